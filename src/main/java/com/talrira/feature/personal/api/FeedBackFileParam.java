/*
 * Upload request holding a directory type and local files; ApiUtils adds only existing files.
 */
package com.talrira.feature.personal.api;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class FeedBackFileParam implements Serializable{

    public String dirType;     //固定值 feedback
    public List<File> files;        //图片地址
}
