/*
 * Declares the operations that IM code calls on a host-supplied object; no implementation is given
 * here. The signatures fall into a few groups: actions on a FileMessage, string-to-string
 * conversions of ids or source text, plain getters and boolean flags, and Activity- or
 * Context-bound operations. Those operations return nothing and take an ICallback for any result.
 * Members marked @Deprecated are still abstract, so every implementation must still provide them.
 */
package com.talrira.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.talrira.common.ICallback;
import com.talrira.im.api.base.BaseResponse2;

import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;

import java.io.Serializable;
import java.util.HashMap;

public interface IRongContext {

    void deleteMyFile(FileMessage fileMessage);

    @Deprecated
    void startChooseFileActivity(Activity activity, String target_id, Conversation.ConversationType defaultConversationType);

    void saveDownloadFileInfo(FileMessage fileMessage,long timeconsuming);

    void savePreviewFileInfo(FileMessage fileMessage,String isQueryCache);

    void SubscribeOnlineStatus(String imID);

    String getRongFile();

    String getRongImage();

    String getRongNav();

    String getUserIdByImid(String imid);

    String getImIdByUserid(String userId);

    String getUserImid();

    String getPinYin(String source);

    String getREPLACE(String source);

    boolean isREPLACE(String source);

    String getFirstSpell(String source);

    String getMESSAGE_HISTORY_H5();

    void openMESSAGE_HISTORY_H5(Activity activity, String userId, String mTitle);

    String getShare_module();

    String getAppKey();

    @Deprecated
    String getDeviceId();

    String getApiUrl(String subUrl);

    @Deprecated
    String getUserToken();

    @Deprecated
    String getUserId();

    @Deprecated
    Boolean getRongIsPublic();

    @Deprecated
    boolean isLogin();

    @Deprecated
    boolean isScreenShotForbidden();

    boolean isSensitive_word();

    boolean isYun();

    @Deprecated
    boolean useGroupFavorite();

    boolean isApp_preview_file();

    boolean isApp_file_local_storage();

    boolean isSHIELD(String targetId);

    /**
     * Accepts a response with any Serializable payload type, so one implementation serves every
     * BaseResponse2 subtype, and returns a boolean to the caller.
     */
    boolean showApiSucceedErrorToast(BaseResponse2<? extends Serializable> response);

    /**
     * Returns void, so any preview result can reach the caller only through its arguments, such as
     * the supplied ICallback.
     */
    void getPreviewurl(Context context, String fileurl, HashMap<String, String> url, ICallback iCallback);

    void getOnLineType(Activity activity, String onlineIMID, ICallback callback);

    void saveToYun(String name,Uri picPathUri);


    void sendDingMsg(Activity activity, String targetId, Conversation.ConversationType conversationType);

    void filedowncreateLog(Activity activity,String targetId,String itemId,String name,String filetype,String path,ICallback callback);

    void filedownqueryAll(Activity activity,String targetId,String itemId,ICallback callback);

    void openFileByWebview(Context context,String previewurl,String downUrl, String type);

    void previewFileByWebview(Context context,String url,String language);


}
