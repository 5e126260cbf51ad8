package com.talrira.im.utils;

import java.io.File;
import java.io.Serializable;

/**
 * Form fields of a cloud-disk upload (i/yunpan/file/upload): the local file, its md5, the name to
 * store, the target folder (unset for the root) and, for a save-by-url, the remote address.
 */
public class YunpanFileParam implements Serializable {
    private File file;
    private String md5;
    private String name;
    private String folderId;
    private String url;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
