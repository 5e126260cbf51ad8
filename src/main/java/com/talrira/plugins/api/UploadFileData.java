/*
 * Serializable upload result holding one serverId, which toString prints in quotes.
 */
package com.talrira.plugins.api;

import java.io.Serializable;

public class UploadFileData implements Serializable {
    public String serverId;

    @Override
    public String toString() {
        return "UploadFileData{" +
                "serverId='" + serverId + '\'' +
                '}';
    }
}
