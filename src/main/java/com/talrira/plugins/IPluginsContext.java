/*
 * Host services that plugin code reaches through the static PluginsContext.instance. They cover
 * lookup, opening, sending and deleting of personal and cloud files, gesture and fingerprint lock,
 * theme color, uploads and downloads reported through IProcessCallback, request cancelling,
 * messages and PDF fetching. Only onClickAIVoiceAssistant has a body: it forwards to the assistant
 * held by BusinessContext.
 */
package com.talrira.plugins;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.talrira.common.ICallback;
import com.talrira.common.IProcessCallback;
import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.plugins.api.DownloadFileData;
import com.talrira.plugins.api.DownloadFileParam;
import com.talrira.plugins.api.UploadFileData;
import com.talrira.plugins.api.UploadFileParam;
import com.talrira.plugins.pdf.PdfDownLoadListener;
import com.talrira.util.MyFileBean;
import com.talrira.util.YunpanFiles;

import java.io.File;
import java.io.UnsupportedEncodingException;

public interface IPluginsContext {

    //获取个人文件
    MyFileBean getMyFileById(String id);

    //跳转我的文件
    void startMyFile(Context context, String name, String id, String type);

    //保存我的文件到云盘
    void saveMyFileToYunpan(Context context, String name, Uri uri);

    //获取云盘文件
    YunpanFiles getFileBeanById(String id);

    //跳转云盘
    void startYunFile(Context context, String name, String id, String type);

    //保存下载文件
    void saveDownloadFile(MyFileBean file);

    //文件转发
    void ChangeFile(Context context, String id, String name, ICallback callback);

    //删除文件
    void DeleteFolder(Context context, String id, String name, ICallback callback);

    //选择文件夹
    void startSelectfolderActivity(Context context, String title);

    //删除个人文件
    boolean deleteMyFilesById(String id);

    //删除云盘文件
    boolean deleteYunPanFilesById(String id);

    //跳转文件转发页面
    void sendMyFile(Context context, File file, MyFileBean myFileBean);

    //云盘文件转发
    void sendYunFile(Context context, File file, YunpanFiles yunpanFiles);

    //过滤二维码
    boolean QRCodeFilt(Context context, String message);

    //跳转webview
    void startWebview(Context context, String title, String url);

    /**
     * 手势锁的检查方法
     */
    Boolean doCheckGesture(Context context);

    /**
     * 手势锁的初始化方法
     */
    void doGestureLock(Context context);

    /**
     * 指纹锁的检查方法
     */
    Boolean doCheckFingerPrint(Context context);

    /**
     * 指纹锁的初始化方法
     */
    void doFingerPrintLock(Context context);

    /**
     * 获取皮肤的主题色的方法
     *
     * @return 主题色
     */
    int getThemeColor();

    /**
     * 获取皮肤的主题色的名称
     *
     * @return 主题色名字
     */
    String getThemeColorName();

    /**
     * 是否使用主题色的方法
     *
     * @return 是否使用主题色
     */
    boolean isUseTheme();

    /**
     * 手势锁模块插件类初始化接口
     */
    void initLockModule();

    void initLockModule(Context context);

    /**
     * 图片或文件上传时提供上传路径
     *
     * @param context
     * @param url
     * @param params
     * @param uploadFileCallback
     * @throws UnsupportedEncodingException
     */
    void upLoadFile(Activity context, String url, UploadFileParam params, IProcessCallback<UploadFileData> uploadFileCallback) throws UnsupportedEncodingException;


    /**
     * Takes the same parameter object as upLoadFile but reports a String to the callback.
     * ApiUtils.uploadFileList passes the caller's server URL here, or i/media/upload when that URL
     * is null.
     */
    void upLoadFileList(Activity context, String url, UploadFileParam params, IProcessCallback<String> uploadFileCallback) throws UnsupportedEncodingException;

    /**
     * ApiUtils.downloadFile uses this form for non-public downloads and passes no target folder.
     */
    void downLoadFile(Activity context, String url, DownloadFileParam params, IProcessCallback<DownloadFileData> callback);

    /**
     * ApiUtils.downloadFile uses this form for public downloads, with the public media path as
     * fileDir and null as fileName.
     */
    void downLoadFile(Activity context, String url, DownloadFileParam params, String fileDir, String fileName, IProcessCallback<DownloadFileData> callback);

    UserAppPreferenceHelper getUserAppPreferenceHelper();

    void cancelRequest(String tag);

    /**
     * 发送消息
     *
     * @param uri
     */
    void sendMessage(Context context, String uri);

    /**
     * 把远程服务器的pdf的路径转换成本地的路径，并下载，如果本地有则直接返回本地的pdf
     *
     * @param context
     */
    void getPdf(Context context, String filePath, PdfDownLoadListener pdfDownLoadListener);

    /**
     * The AI avatar on a web page was tapped: opens the voice assistant when one is installed.
     */
    default void onClickAIVoiceAssistant() {
        // The assistant is read on each tap, so one set after startup is still found. A null
        // assistant makes the tap do nothing.
        com.talrira.business.voicerecognize.IVoiceAssistantProvider assistant =
                com.talrira.business.BusinessContext.Companion.getMAIAssistant();
        if (assistant != null) {
            assistant.openVoiceRecognize();
        }
    }

}
