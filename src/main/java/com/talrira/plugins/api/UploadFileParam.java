/*
 * Serializable upload request. ApiUtils fills files only with files that exist on disk.
 */
package com.talrira.plugins.api;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class UploadFileParam implements Serializable {

    public  static final String DIRTYPE = "MEDIA_UPLOAD";

    public List<File> files;
}
