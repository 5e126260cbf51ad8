/*
 * Serializable download request holding one media_id. ApiUtils fills it from the first id in its
 * list.
 */
package com.talrira.plugins.api;

import java.io.Serializable;

public class DownloadFileParam implements Serializable {
    public static final String DIRTYPE = "MEDIA_DOWNLOAD";
    public String media_id;
}
