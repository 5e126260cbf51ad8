/*
 * Declares what the remote-file module needs from its host: opening, previewing and deleting
 * files, host flags such as yunpan mode, background state and whether file preview or local
 * storage is enabled, plus saving, sending and moving files and resolving type icons and open
 * intents. A host implementation is handed to RemotefileContext.init and read from its static
 * field.
 */
package com.talrira.remotefile;

import android.content.Context;
import android.content.Intent;

import com.talrira.common.ICallback;

import java.io.File;
import java.util.HashMap;

/**
 * 模块需要和宿主交互的能力
 */
public interface IRemotefileContext {
    public void openfile(String uuid, String fileType, String filePath, long size, String type);

    /***
     * @param url 接口地址
     * @param param 参数
     * @param appCallback 回调
     */
    public void getPreviewurl(Context context, String url, HashMap<String, String> param, ICallback appCallback);

    public void previewFileByWebview(Context context, String url, String title);

    public void deleteFile(String path);

    public String getShare_module();

    public boolean isYunpan();

    public boolean appIsInBackground();

    public boolean isApp_preview_file();

    public boolean isApp_file_local_storage();

    public boolean hasfileInMyFile(String fileId);

    public void saveTomyfile(String fileId, long fileSize, String fileType, String filePath);

    public void sendMyFile(Context activity, File file, String fileId);

    public void movetoyun(Context activity, String fileId, String fileType);

    public int getFileTypeImgId(String type);

    public Intent getOpenFileIntent(String filepath, String fileType);
}
