/*
 * Serializable result of a media download holding one localId, which toString prints in quotes.
 */
package com.talrira.plugins.api;

import java.io.Serializable;

public class DownloadFileData implements Serializable {
    public String localId;

    @Override
    public String toString() {
        return "DownloadFileData{" +
                "localId='" + localId + '\'' +
                '}';
    }
}
