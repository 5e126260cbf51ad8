package com.talrira;

import java.io.Serializable;

/**
 * A group member in the file download record of a chat file (i/im/filedown/queryAll): name and
 * avatar shown in the list.
 */
public class UnDownloadUser implements Serializable {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
