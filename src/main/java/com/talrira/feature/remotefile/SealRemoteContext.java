/*
 * Answers the remote-file feature's host callbacks by forwarding each one to app services.
 * BusinessContext supplies config, the file manager, IM, web view and API; FileDaoUtils holds the
 * local downloaded-file records; file-type helpers give icons and open intents. Config flags are
 * read from the AppConfigInfo fetched once in the constructor. getPreviewurl posts a request and
 * reports to an ICallback asynchronously, and openfile launches H5FilePreviewActivity from the
 * application context.
 */
package com.talrira.feature.remotefile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.talrira.io.rong.imkit.utils.FileTypeUtils;
import io.rong.imkit.utils.MyFileTypeUtils;

import com.talrira.api.ApiUtils;
import com.talrira.app.bean.AppConfigInfo;
import com.talrira.business.BusinessContext;
import com.talrira.common.ICallback;
import com.talrira.feature.filemanager.dao.FileDaoUtils;
import com.talrira.feature.filemanager.dao.bean.FileBean;
import com.talrira.im.MyApplication;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.remotefile.IRemotefileContext;
import com.talrira.remotefile.ui.H5FilePreviewActivity;
import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.io.FilenameUtils;

public class SealRemoteContext implements IRemotefileContext {
    private final MyApplication application;
    /**
     * Fetched once at construction; the local-storage, yunpan, preview and share-module getters
     * all read from this object.
     */
    public AppConfigInfo appConfigInfo;

    public SealRemoteContext(MyApplication application) {
        // The config is fetched before application is stored, which works because getConfig does
        // not read that field.
        appConfigInfo = (AppConfigInfo) getConfig(application);
        this.application = application;
    }

    @Override
    public boolean appIsInBackground() {
        return application.checkApp2Background();
    }

    /**
     * Returns the app-wide config held by BusinessContext; the context argument is not used.
     */
    public Object getConfig(Context context) {
        return BusinessContext.Companion.getAppConfigInfo();
    }

    @Override
    public int getFileTypeImgId(String name) {
        return MyFileTypeUtils.getInstance().fileTypeImageId(name);
    }

    @Override
    public android.content.Intent getOpenFileIntent(String name, String filePath) {
        return FileTypeUtils.getOpenFileIntent(name, filePath);
    }

    /**
     * Records a downloaded file under the given id, stamped with the current time and typed by the
     * name's extension. For example, "report.pdf" gives "pdf", and a name without a dot gives an
     * empty type.
     */
    @Override
    public void saveTomyfile(String name, long size, String id, String localpath) {
        try {

            FileBean fileBean = new FileBean();
            fileBean.setId(id);
            fileBean.setLocalPath(localpath);
            fileBean.setName(name);
            fileBean.setSize(size);
            fileBean.setTime(System.currentTimeMillis());
            fileBean.setType(FilenameUtils.getExtension(name));
            FileDaoUtils.Companion.getInstance().saveDownloadFile(fileBean);

        } catch (Exception e) {
            // Failures are only printed; the method returns normally either way.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isApp_file_local_storage() {
        return appConfigInfo.isApp_file_local_storage();
    }


    @Override
    public boolean isYunpan() {
        return appConfigInfo.isYunpan();
    }

    @Override
    public void movetoyun(Context context, String name, String localPath) {
        // The file is handed to the folder picker as a Uri parsed from localPath.
        BusinessContext.Companion.getFileManager().startSelectFolderActivity(context, "0", name, Uri.parse(localPath), true);
    }


    @Override
    public void deleteFile(String id) {
        FileDaoUtils.Companion.getInstance().deleteMyFilesById(id);
    }

    @Override
    public void sendMyFile(Context context, File file, String name) {
        BusinessContext.Companion.getIm().sendFileMessage(context, file, name);
    }


    @Override
    public boolean isApp_preview_file() {
        return appConfigInfo.isApp_preview_file();
    }

    @Override
    public void getPreviewurl(Context context, String serverId, HashMap<String, String> hashMap, ICallback callback) {
        ApiUtils apiUtils = new ApiUtils(context);
        BusinessContext.Companion.getApi().post(serverId, hashMap, new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {
            @Override
            public void onSuccess(BaseResponse2 baseResponse, Call call, Response response) {
                super.onSuccess(baseResponse, call, response);
                // A true result from showApiSucceedErrorToast is treated as failure and sends
                // onError; otherwise the response's data goes to onSuccess.
                if (apiUtils.showApiSucceedErrorToast(baseResponse))
                    callback.onError();
                else
                    callback.onSuccess(baseResponse.getData());
            }


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Request or parse errors also end in callback.onError, so callers see failure
                // through the same path.
                callback.onError();
            }

            @Override
            public void onBefore(BaseRequest baseRequest) {
                super.onBefore(baseRequest);
            }

            @Override
            public void onAfter(BaseResponse2 baseResponse2, Exception e) {
                super.onAfter(baseResponse2, e);
            }
        });

    }

    @Override
    public void previewFileByWebview(Context context, String url, String title) {
        BusinessContext.Companion.getWebView().openWebView(context, url, title);
    }

    @Override
    public String getShare_module() {
        return appConfigInfo.getShare_module();
    }

    @Override
    public boolean hasfileInMyFile(String id) {
        // True when a record with this id exists in the downloaded-file store.
        return FileDaoUtils.Companion.getInstance().getMyFilesById(id) != null;
    }


    @Override
    public void openfile(String md5, String name, String type, long size, String url) {
        Intent i = new Intent(application, H5FilePreviewActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file's details go in as extras under these keys, with size stored as a long.
        i.putExtra("md5", md5);
        i.putExtra("name", name);
        i.putExtra("type", type);
        i.putExtra("size", size);
        i.putExtra("url", url);
        application.startActivity(i);

    }


}
