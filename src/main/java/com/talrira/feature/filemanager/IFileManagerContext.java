/*
 * Declares what the file manager needs from its host: switches that turn on personal files, local
 * app storage and cloud-drive browsing; icon lookup by file type; opening and sending files from
 * either source; cloud-drive folder, rename, delete, upload, preview and save operations; and the
 * current user id and login state. Methods that take an ICallback return nothing, so their results
 * reach the caller only through that callback. Several methods take a Context so implementations
 * can read configuration or start screens.
 */
package com.talrira.feature.filemanager;

import android.content.Context;

import com.talrira.common.ICallback;
import com.talrira.feature.filemanager.dao.bean.FileBean;
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean;
import com.talrira.im.utils.YunpanFileParam;

import java.io.File;

public interface IFileManagerContext {
    public boolean isMy_file(Context context);

    public boolean isApp_file_local_storage(Context context);

    public boolean isYunPan(Context context);

    public int getFileTypeImgId(String fileType);

    public void openYunPanFile(Context context, String state, String fileName, String fileUrl);

    public void openMyFile(Context context, String state, String fileName, String fileUrl);

    public String getShare_module(Context context);

    public void sendMyFile(Context context, File file, FileBean bean);

    public void sendYunFile(Context context, File file, YunpanFilesBean bean);

    public void getAllYunPan(Context context, String type, String item, final ICallback callback);

    public void CreateFolder(Context context, String id, String Name, ICallback callback);

    public void ChangeFile(Context context, String id, String newName, ICallback callback);

    public void DeleteFolder(Context context, String id, String type, final ICallback callback);

    public void UplodeFile(Context context, String path, YunpanFileParam yunpanFileParam, ICallback callback);

    public void getPreviewurl(Context context, String id, String type, ICallback callback);

    public void saveIMFile(Context context, String path, YunpanFileParam yunpanFileParam, ICallback callback);

    public String getUid();

    public boolean getIsLogin();
}
