/*
 * Bridges the Rong IM SDK and the app's business layer, so that chat screens get user and group
 * data, click handling and message processing from one object. `init` builds a single
 * `SealAppContext2` and runs `initRong` on every call. The constructor registers this object with
 * the SDK as the info provider and the behaviour listener, and as the handler for received and
 * sent messages. Custom message types, display templates and the replacement recall action are
 * installed only in the main process or in the `io.rong.push` process. Most methods delegate to
 * the providers behind `BusinessContext.Companion`, and `doOnReceived` decides for each incoming
 * message whether the SDK shows its own notification.
 */
package com.talrira.im.ui.rong.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.talrira.im.rong.burn.message.BurnDestroyNotificationMessageContent;
import cn.talrira.im.rong.burn.message.BurnImageDestroyMessageContent;
import cn.talrira.im.rong.burn.message.BurnTextDestroyMessageContent;
import cn.talrira.io.rong.imkit.widget.provider.MyLocationMessageItemProvider;
import cn.talrira.io.rong.imkit.widget.provider.MyRichContentMessageItemProvider;
import cn.talrira.io.rong.imkit.widget.provider.MyRichContentMessageSmallItemProvider;
import cn.talrira.util.BuildConfigUtil;
import cn.rongcloud.rce.lib.GroupTask2;
import cn.rongcloud.rce.lib.OnlineMeetingHelper;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.model.GroupMemberInfo;

import com.talrira.api.ApiUtils;
import com.talrira.app.bean.AppConfigInfo;
import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider;
import com.talrira.business.im.IIMProvider;
import com.talrira.business.im.api.JoinGroupData;
import com.talrira.business.webview.IWebViewProvider;
import com.talrira.common.ICallback;
import com.talrira.feature.rong.RongKitContext;
import com.talrira.feature.sensitiveword.SensitiveWord;
import com.talrira.feature.sensitiveword.SensitiveWordInfo;
import com.talrira.talrira_rong.R;
import com.talrira.im.IRongContext;
import com.talrira.im.RongContext2;
import com.talrira.im.api.RongAPIUtils;
import com.talrira.im.api.RongAPIUtilsProvider;
import com.talrira.im.api.RongApiUtils2;
import com.talrira.im.api.base.BaseModelCallback2;
import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.base.MyActivityManager;
import com.talrira.im.db.DBUtils;
import com.talrira.im.event.EventManager;
import com.talrira.im.model.BaseModel;
import com.talrira.im.model.Group;
import com.talrira.im.model.User;
import com.talrira.im.model.UserCreator;
import com.talrira.im.sync.DataSyncManager;
import com.talrira.im.ui.rong.CommonSigleTextActivity;
import com.talrira.im.ui.rong.GroupDetailActivityKt;
import com.talrira.im.ui.rong.GroupDetailBehaviorListener;
import com.talrira.im.ui.rong.GroupFriendListBehaviorListener;
import com.talrira.im.ui.rong.GroupFriendSelectActivity;
import com.talrira.im.ui.rong.GroupFriendSelectBehaviorListener;
import com.talrira.im.ui.rong.IConversationBehaviorListener;
import com.talrira.im.ui.rong.IGroupDetailBehaviorListener;
import com.talrira.im.ui.rong.SearchMessageResultBehaviorListener;
import com.talrira.im.ui.rong.provider.UserProvider;
import com.talrira.im.utils.AppUtils;
import com.talrira.im.utils.ApplicationUtils;
import com.talrira.im.utils.CustomNotificationUtils;
import com.talrira.im.utils.JSONUtils;
import com.talrira.im.utils.LogUtils;
import com.talrira.im.utils.RongAppUtils;
import com.talrira.util.UrlUtil;
import com.google.common.collect.FluentIterable;
import com.lzy.okgo.request.BaseRequest;
import com.mivinia.call.api.JoinGroupResponse;
import com.mivinia.call.util.PinyinUtils;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMKt;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.GroupNotificationMessageData;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imkit.widget.message.DingMessage;
import io.rong.imkit.widget.message.FileResponseMessage;
import io.rong.imkit.widget.message.GroupRefreshMessage;
import io.rong.imkit.widget.message.NotifyMessage;
import io.rong.imkit.widget.message.ShakeMessage;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imkit.widget.provider.MyAppServiceConversationProvider;
import io.rong.imkit.widget.provider.MyDingMessageProvider;
import io.rong.imkit.widget.provider.MyFileMessageItemProvider;
import io.rong.imkit.widget.provider.MyFileResponseMessageProvider;
import io.rong.imkit.widget.provider.MyImageMessageItemProvider;
import io.rong.imkit.widget.provider.MyProviderListener;
import io.rong.imkit.widget.provider.MyPublicServiceMultiRichContentMessageProvider;
import io.rong.imkit.widget.provider.MyPublicServiceRichContentMessageProvider;
import io.rong.imkit.widget.provider.MyTextMessageItemProvider;
import io.rong.imkit.widget.provider.MyVoiceMessageItemProvider;
import io.rong.imkit.widget.provider.ShakeMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.HandshakeMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.NotificationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.push.common.PushCacheHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract base that subclasses complete with the long-click action title lookup, extension module
 * registration, portrait click handling and group lookup. `init` always builds the
 * `SealAppContext2` subclass.
 */
public abstract class SealAppContext implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
        RongIM.GroupUserInfoProvider, RongIM.LocationProvider, RongIM.ConversationListBehaviorListener, RongIM.ConversationBehaviorListener, IRongContext, IGroupDetailBehaviorListener,IIMProvider, IConversationBehaviorListener {

    public static final String TAG = "SealAppContext";

    public static final String UID = "：UID";

    /**
     * API helper built once in the constructor from the application context; later network calls
     * in this class create their own helper instances instead.
     */
    public RongApiUtils2 rongAPIUtils;

    /**
     * Singleton slot that only `init` writes, inside a synchronized method, and that `getInstance`
     * returns; it stays null until `init` has run once.
     */
    public static SealAppContext mRongCloudInstance;

    /**
     * Application context kept for the object's lifetime, so dialogs and activities launched from
     * it need their own activity context where one is required.
     */
    public final Application context;

    /**
     * Config snapshot taken once in the constructor through `getConfig`; the file, cloud-drive,
     * sensitive-word, share and ding URL getters read this copy, while the server and app-key
     * getters read `BusinessContext` fresh on each call.
     */
    public AppConfigInfo appConfigInfo;

    /**
     * These identity getters fetch from the current `BusinessContext` user on every call and cache
     * nothing, so they return whatever user is active at call time.
     */
    @Override
    public String getUserToken() {
        return BusinessContext.Companion.getUser().getUserToken();
    }

    @Override
    public String getDeviceId() {
        return BusinessContext.Companion.getUser().getDeviceId();
    }

    @Override
    public String getApiUrl(String path) {
        return BusinessContext.Companion.getApi().getApiUrl(path);
    }

    @Override
    public String getUserId() {
        return BusinessContext.Companion.getUser().getId();
    }

    /**
     * The order matters: `RongKitContext` must hold this instance before the listeners are wired,
     * and `appConfigInfo` must be set before any config-dependent callback fires. `initListener`
     * ends by calling the abstract `registerExtensionModules`, which runs inside this constructor
     * before any field initializers of `SealAppContext2` have run.
     */
    public SealAppContext(Application context) {
        this.context = context;
        RongKitContext.init(context, this);
        // The cast requires that any override of `getConfig` returns an `AppConfigInfo`; any other
        // object type fails here with a `ClassCastException`.
        appConfigInfo = (AppConfigInfo) getConfig(context);
        rongAPIUtils = new RongApiUtils2(context);
        initListener();
    }

    /**
     * The SDK's file, navigation and image server addresses and its app key come from the live app
     * config rather than from the `appConfigInfo` snapshot.
     */
    @Override
    public String getRongFile() {
        return BusinessContext.Companion.getAppConfigInfo().getFile_server();
    }

    @Override
    public String getRongNav() {
        return BusinessContext.Companion.getAppConfigInfo().getNavi_server();
    }

    @Override
    public String getRongImage() {
        return BusinessContext.Companion.getAppConfigInfo().getImage_server();
    }

    @Override
    public String getAppKey() {
        return BusinessContext.Companion.getAppConfigInfo().getApp_key();
    }

    @Deprecated
    @Override
    public Boolean getRongIsPublic() {
        return RongContext2.isRongCloudPublic();
    }

    /**
     * Flag read from build config, falling back to false when the key is absent.
     */
    public static boolean useGnet() {
        return BuildConfigUtil.INSTANCE.getBoolean("useGnet", false);
    }

    /**
     * Falls back to true when the key is absent; `init` passes this value to each
     * forwarding-capable message template.
     */
    public static boolean useForwardToGroup() {
        return BuildConfigUtil.INSTANCE.getBoolean("useForwardToGroup", true);
    }

    /**
     * A fresh `ApiUtils` is built on the application context for each call; callers such as
     * `getPreviewurl` treat a true result as a failed business response.
     */
    @Override
    public boolean showApiSucceedErrorToast(BaseResponse2<? extends Serializable> baseResponse) {
        ApiUtils utils = new ApiUtils(context);
        return utils.showApiSucceedErrorToast(baseResponse);
    }

    @Override
    public String getUserImid() {
        return BusinessContext.Companion.getUser().getImid();
    }

    /**
     * Returns null when no contact provider is registered or no contact matches the imid, so
     * callers must handle null rather than an empty string.
     */
    @Override
    public String getUserIdByImid(String imid) {
        IContactProvider contact = BusinessContext.Companion.getContact();
        if (contact != null) {
            IContactProvider.UserInfo userInfoByImid = contact.getUserInfoByImid(imid);
            if (userInfoByImid != null) {
                return userInfoByImid.getId();
            }
        }
        return null;
    }

    /**
     * Mirror of `getUserIdByImid`: it maps a user id to an imid and returns null on the same two
     * misses.
     */
    @Override
    public String getImIdByUserid(String userId) {
        IContactProvider contact = BusinessContext.Companion.getContact();
        if (contact != null) {
            IContactProvider.UserInfo userInfoById = contact.getUserInfoById(userId);
            if (userInfoById != null) {
                return userInfoById.getImid();
            }
        }
        return null;
    }

    @Override
    public void SubscribeOnlineStatus(String useid) {
        BusinessContext.Companion.getUser().SubscribeOnlineStatus(useid);
    }

    @Override
    public boolean useGroupFavorite() {
        return GroupDetailActivityKt.useGroupFavorite();
    }

    @Override
    public String getPinYin(String originData) {
        return PinyinUtils.getPinYin(originData);
    }

    @Override
    public String getFirstSpell(String chinese) {
        return PinyinUtils.getFirstSpell(chinese);
    }

    @Override
    public boolean isLogin() {
        return BusinessContext.Companion.getUser().isLogin();
    }

    @Deprecated
    @Override
    public boolean isScreenShotForbidden() {
        return BuildConfigUtil.INSTANCE.getBoolean("isScreenShotForbidden");
    }

    @Override
    public void saveDownloadFileInfo(FileMessage message, long time) {
        SealAppContextExtensionKt.saveDownLoadFileInfo(this, message, time);
    }

    @Override
    public void savePreviewFileInfo(FileMessage message, String uid) {
        SealAppContextExtensionKt.savePreviewFileInfo(this, message, uid);
    }

    @Override
    public void deleteMyFile(FileMessage message) {
        SealAppContextExtensionKt.deleteMyFile(this, message);
    }

    /**
     * Build flag that decides whether `doOnReceived` builds its own notification for non-notify
     * messages or leaves that to the SDK.
     */
    private static boolean useCustomNotification(){
        return BuildConfigUtil.INSTANCE.getBoolean("useCustomNotification");
    }

    /**
     * 创建单例并初始化；在主进程和推送进程中注册自定义消息类型和消息展示模板。
     */
    public static synchronized void init(Application context) {

        // The instance is created only on the first call, while `initRong` below runs on every
        // call and reinstalls the static providers each time.
        if (null == mRongCloudInstance) {
            mRongCloudInstance = new SealAppContext2(context);
        }

        mRongCloudInstance.initRong(context);


        // Registration is limited to the main process, whose name equals the package name, and the
        // Rong push process; other processes skip message types and templates.
        if (context.getApplicationInfo().packageName.equals(ApplicationUtils.getCurProcessName(context.getApplicationContext())) ||
                "io.rong.push".equals(ApplicationUtils.getCurProcessName(context.getApplicationContext()))) {

            // Custom message types are registered before their templates below; if registration
            // throws, the trace is printed and template registration still goes ahead.
            try {
                RongIMClient.registerMessageType(ShakeMessage.class);
                RongIMClient.registerMessageType(FileResponseMessage.class);
                RongIMClient.registerMessageType(DingMessage.class);
                RongIMClient.registerMessageType(GroupRefreshMessage.class);
                RongIMClient.registerMessageType(NotifyMessage.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A single listener is shared by every forwarding-capable template and by the
            // long-click actions, so QR codes and web links open the same way from all of them.
            MyProviderListener providerListener = new MyProviderListener(){
                @Override
                public void onQRCode(Context context, String url) {
                    super.onQRCode(context, url);
                    // A `startsWith("http")` check also matches `https`; any other decoded QR text
                    // is shown as plain text instead of being loaded.
                    if (url.startsWith("http")) {
                        BusinessContext.Companion.getWebView().openCommonWebView(context,
                                url,
                                context.getString(R.string.rc_webview_inapp_title),
                                false);
                    } else {
                        CommonSigleTextActivity.start(context, url);
                    }
                }

                @Override
                public void onStartCommonWebView(Context context, String url, String titleText, boolean isFullScreen, String navColor) {
                    super.onStartCommonWebView(context, url, titleText, isFullScreen, navColor);
                    BusinessContext.Companion.getWebView().openWebView(context, url, titleText);
                }
            };

            boolean useForwardToGroup = useForwardToGroup();
            // Only one rich-content template is registered, chosen by build flag: the small-item
            // layout or the regular one.
            if (BuildConfigUtil.INSTANCE.getBoolean("rongPublicServiceUseSmallItem")) {
                RongIM.registerMessageTemplate(new MyRichContentMessageSmallItemProvider());
            } else {
                RongIM.registerMessageTemplate(new MyRichContentMessageItemProvider());
            }
            RongIM.registerMessageTemplate(new MyTextMessageItemProvider(useForwardToGroup, providerListener)); //文本消息显示布局
            RongIM.registerMessageTemplate(new MyVoiceMessageItemProvider(context.getApplicationContext())); //语音消息显示布局
            RongIM.registerMessageTemplate(new MyImageMessageItemProvider(useForwardToGroup, providerListener)); //图片消息显示布局
            RongIM.registerMessageTemplate(new MyFileMessageItemProvider(useForwardToGroup, providerListener)); //文件消息显示布局
            RongIM.registerMessageTemplate(new MyPublicServiceRichContentMessageProvider(useForwardToGroup, providerListener));
            RongIM.registerMessageTemplate(new MyPublicServiceMultiRichContentMessageProvider(useForwardToGroup, providerListener));
            RongIM.registerMessageTemplate(new ShakeMessageItemProvider());
            RongIM.registerMessageTemplate(new MyFileResponseMessageProvider());
            RongIM.registerMessageTemplate(new MyDingMessageProvider(useForwardToGroup, providerListener));
            RongIM.registerMessageTemplate(new MyLocationMessageItemProvider());
            RongIM.getInstance().registerConversationTemplate(new MyAppServiceConversationProvider());


            // The long-click actions are set up after all templates, using the same listener.
            SealAppContext2.initLongClickActions(context, providerListener);
            PushCacheHelper.getInstance().setPushContentShowStatus(context, true);
        }

    }

    @Override
    public void filedowncreateLog(Activity context, String messageId, String groupId, String fileName, String fileSize, String fromImid, ICallback callback) {
        BusinessContext.Companion.getFileManager().filedown_create_log(context, messageId, groupId, fileName, fileSize, fromImid, callback);
    }

    @Override
    public void filedownqueryAll(Activity context, String messageId, String groupId, ICallback callback) {
        BusinessContext.Companion.getFileManager().filedown_query_all(context, messageId, groupId, callback);
    }

    @Override
    public void getOnLineType(Activity context, String userIds, ICallback callback) {
        BusinessContext.Companion.getUser().getOnLineType(context, userIds, callback);
    }

    /**
     * 是否以本地文件存储方式查看文档
     * @return
     */
    @Override
    public boolean isApp_file_local_storage() {
        // These config getters read the constructor-time snapshot, so they fail with a
        // `NullPointerException` if the config was null at construction.
        return appConfigInfo.isApp_file_local_storage();
    }

    @Override
    public boolean isApp_preview_file() {
        return appConfigInfo.isApp_preview_file();
    }

    @Override
    public String getShare_module() {
        return appConfigInfo.getShare_module();
    }

    @Override
    public void openFileByWebview(Context context, String path, String name, String uid) {
        BusinessContext.Companion.getFileManager().openFileByWebView(context, path, name, uid);
    }

    @Override
    public void previewFileByWebview(Context context, String path, String name) {
        BusinessContext.Companion.getWebView().openWebView(context, path, name);
    }

    @Override
    public void getPreviewurl(Context context, String path, HashMap<String, String> params, ICallback callback) {
        ApiUtils apiUtils = new ApiUtils(context);
        // The request goes through the business API, and each outcome reaches the caller's
        // callback exactly once: data on success, `onError` on a business error or a transport
        // error.
        BusinessContext.Companion.getApi().post(path, params, new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {

            @Override
            public void onSuccess(BaseResponse2 baseResponse2, Call call, Response response) {
                super.onSuccess(baseResponse2, call, response);
                // When the response is a business error, the helper shows a toast and returns
                // true, so the caller gets `onError` instead of data.
                if (apiUtils.showApiSucceedErrorToast(baseResponse2)){
                    callback.onError();
                    return;
                }
                callback.onSuccess(baseResponse2.getData());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onError();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(BaseResponse2 baseResponse2, Exception e) {
                super.onAfter(baseResponse2, e);
            }
        });
    }

    /**
     * 是否启用云盘功能
     * @return
     */
    @Override
    public boolean isYun() {
        return appConfigInfo.isYunpan();
    }

    /**
     * 是否启用敏感词过滤
     * @return
     */
    @Override
    public boolean isSensitive_word(){
        return appConfigInfo.isSensitive_word();
    }

    /**
     * 用户是否输入了敏感词
     * @param content
     * @return
     */
    @Override
    public boolean isSHIELD(String content) {
        // Scans every block-list word, even after a match, and returns true if any word occurs in
        // the content; an empty list returns false. Example: with the list ["bad"], "so bad" gives
        // true.
        boolean result = false;
        List<SensitiveWordInfo> list = SensitiveWord.INSTANCE.getSensitive_SHIELD_list();
        for (int i = 0; i < list.size(); i++) {
            if (content.contains(list.get(i).getWord())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isREPLACE(String content) {
        // Same scan as `isSHIELD` but over the replace list; it only reports a match, and
        // `getREPLACE` does the substitution.
        boolean result = false;
        List<SensitiveWordInfo> list = SensitiveWord.INSTANCE.getSensitive_REPLACE_list();
        for (int i = 0; i < list.size(); i++) {
            if (content.contains(list.get(i).getWord())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public String getREPLACE(String content) {
        // Replaces every occurrence of each listed word in list order, so later words are matched
        // against text that earlier replacements already changed. Example: with "ab"→"**", "xaby"
        // becomes "x**y".
        List<SensitiveWordInfo> list = SensitiveWord.INSTANCE.getSensitive_REPLACE_list();
        for (int i = 0; i < list.size(); i++) {
            SensitiveWordInfo sensitiveWordInfo = list.get(i);
            String keyword = sensitiveWordInfo.getWord();
            if (content.contains(keyword)) {
                content = content.replace(keyword, sensitiveWordInfo.getReplaceWord());
            }
        }
        return content;
    }

    /**
     * 保存至云盘
     * @param fileId
     * @param fileUri
     */
    @Override
    public void saveToYun(String fileId, Uri fileUri) {
        // Starts folder selection on the application context, not on an activity.
        BusinessContext.Companion.getFileManager().startSelectFolderActivity(context,"0",fileId,fileUri,true);
    }

    /**
     * 选取文件
     * @param context
     * @param targetId
     * @param conversationType
     */
    @Override
    public void startChooseFileActivity(Activity context, String targetId, io.rong.imlib.model.Conversation.ConversationType conversationType) {
        BusinessContext.Companion.getFileManager().startChooseFileActivityForResult(context, targetId, conversationType);
    }

    /**
     * 发钉
     * @param context
     * @param targetId
     * @param conversationType
     */
    @Override
    public void sendDingMsg(Activity context, String targetId, io.rong.imlib.model.Conversation.ConversationType conversationType) {
        // The query key depends on conversation type. For a group with target "g1" the URL becomes
        // `<ding_msg_h5>?toGroupId=g1`; every other type uses `toImid=<targetId>`.
        String finalurl = "";
        if (conversationType == io.rong.imlib.model.Conversation.ConversationType.GROUP) {
            finalurl = appConfigInfo.getDing_msg_h5()+"?"+"toGroupId="+targetId;
        } else {
            finalurl = appConfigInfo.getDing_msg_h5()+"?"+"toImid="+targetId;
        }
        BusinessContext.Companion.getWebView().openWebView(context, finalurl, context.getString(R.string.rc_plugins_notice));
    }

    /**
     * 发起会议
     * @param context
     * @param meetingType
     * @param userIDs
     */
    @Override
    public void startOnlineMeeting(Activity context, String meetingType, String userIDs) {
        OnlineMeetingHelper.startMettingActivity(context, meetingType, userIDs);
    }

    @Override
    public String getMESSAGE_HISTORY_H5() {
        return BusinessContext.Companion.getAppConfigInfo().getMessage_history_h5();
    }

    @Override
    public void openMESSAGE_HISTORY_H5(Activity context, String url, String title) {
        BusinessContext.Companion.getWebView().openWebView(context, url, title);
    }

    public abstract String getMessageItemLongClickActionTitle(MessageItemLongClickAction messageItemLongClickAction);

    abstract public void registerExtensionModules(RongExtensionManager instance);

    /**
     * Subclasses may override this, but the constructor casts the result to `AppConfigInfo`.
     */
    public Object getConfig(Context context) {
        return BusinessContext.Companion.getAppConfigInfo();
    }

    /**
     * Returns false in every case, so the SDK's default click handling always runs.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof LocationMessage) {
        }
        if (message.getContent() instanceof ImageMessage) {
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        // Only http and https links are consumed and opened in the app web view with an empty
        // title; any other scheme returns false and is left to the SDK.
        if (!TextUtils.isEmpty(s)&&(s.startsWith("http://")|| s.startsWith("https://"))) {
            BusinessContext.Companion.getWebView().openWebView(context, s, "");
            return true;
        }
        return false;
    }


    @Override
    public abstract boolean onUserPortraitClick(Context context, io.rong.imlib.model.Conversation.ConversationType conversationType, UserInfo userInfo);

    /**
     * These long-click callbacks all return false, which leaves the SDK's default menus and
     * behaviour in place.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, io.rong.imlib.model.Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, io.rong.imlib.model.Conversation.ConversationType conversationType, String s) {
        return false;
    }

    /**
     * Resolves the contact and refreshes the local user cache as a side effect, but always returns
     * null, so the SDK gets no group card from this call.
     */
    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        LogUtils.i(String.format("groupId=%s, userId=%s", groupId, userId));
        String id;
        // A literal ":UID" means the current user, whose business id is then used as the imid
        // lookup key.
        if (":UID".equals(userId)) {
            id = BusinessContext.Companion.getUser().getId();
        } else {
            id = userId;
        }
        IContactProvider contact = BusinessContext.Companion.getContact();
        if (contact != null) {
            IContactProvider.UserInfo userInfo = contact.getUserInfoByImid(id);
            if (userInfo != null) {
                refreshUserInfo(userInfo, id, userId);
            }
        }
        return null;
    }

    public static SealAppContext getInstance() {
        return mRongCloudInstance;
    }

    @Override
    public abstract io.rong.imlib.model.Group getGroupInfo(String groupId);

    //用自定义显示条件的撤回操作替换默认的撤回长按操作
    private void replaceRecallMessageItemLongClickAction(Application context) {

        // Finds the SDK's recall entry by comparing its title with the recall string, then puts an
        // equivalent action at the same position with a stricter show filter. If the manager
        // returns null, an empty list stands in, the loop finds nothing and no action is added.
        List<MessageItemLongClickAction> messageItemLongClickActions = RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions();
        if (messageItemLongClickActions == null) {
            messageItemLongClickActions = new ArrayList<>();
        }
        MessageItemLongClickAction recall = null;
        int index = 0;

        // The match is by localized title text, so it depends on
        // `getMessageItemLongClickActionTitle` returning exactly the SDK's recall string; the
        // first match wins.
        for(int i=0; i<messageItemLongClickActions.size(); i++) {
            MessageItemLongClickAction msgItemAction = messageItemLongClickActions.get(i);
            if (context.getResources().getString(io.rong.imkit.R.string.rc_dialog_item_message_recall).equals(getMessageItemLongClickActionTitle(msgItemAction))) {
                recall = msgItemAction;
                index = i;
                break;

            }
        }
        // When a recall action is found, it is removed here and reinserted at its old index, so
        // the position of recall in the menu does not change.
        messageItemLongClickActions.remove(recall);
        if (recall != null) {
            MessageItemLongClickAction listener = recall;
            messageItemLongClickActions.add(index,
                    new MessageItemLongClickAction.Builder().title(getMessageItemLongClickActionTitle(recall))
                            .actionListener((context1, message) -> {return listener.listener.onMessageItemLongClick(context1, message);})
                            .showFilter(message -> {
                                // Notification, handshake, public-service, real-time-location,
                                // unknown and burn-destroy contents, and cancelled messages, never
                                // show recall.
                                if (message.getContent() instanceof NotificationMessage || message.getContent() instanceof HandshakeMessage ||
                                        message.getContent() instanceof PublicServiceRichContentMessage || message.getContent() instanceof RealTimeLocationStartMessage ||
                                        message.getContent() instanceof UnknownMessage || message.getContent() instanceof PublicServiceMultiRichContentMessage ||
                                        message.getSentStatus().equals(Message.SentStatus.CANCELED) || message.getContent() instanceof BurnDestroyNotificationMessageContent ||
                                        message.getContent() instanceof BurnTextDestroyMessageContent || message.getContent() instanceof BurnImageDestroyMessageContent) {
                                    return false;
                                } else {
                                    // Subtracting the SDK's delta time aligns the local clock with
                                    // server time before it is compared with the message's sent
                                    // time.
                                    long recallTime = RongIM.getInstance().getDeltaTime();
                                    long currentTime = System.currentTimeMillis() - recallTime;
                                    Boolean sentStatus = false;
                                    Boolean recallEnable = false;
                                    int messageRecallInterval = -1;
                                    // Messages still sending or that failed to send cannot be
                                    // recalled.
                                    if (!message.getSentStatus().equals(Message.SentStatus.SENDING) && !message.getSentStatus().equals(Message.SentStatus.FAILED)) {
                                        sentStatus = true;
                                    }
                                    // If either resource is missing, the trace is printed,
                                    // `recallEnable` stays false and the interval stays -1, so
                                    // recall stays hidden.
                                    try {

                                        recallEnable = RongContext.getInstance().getResources().getBoolean(io.rong.imkit.R.bool.rc_enable_message_recall);
                                        messageRecallInterval = RongContext.getInstance().getResources().getInteger(io.rong.imkit.R.integer.rc_message_recall_interval);


                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // Recall shows only for the sender's own sent messages inside
                                    // the allowed window and outside customer-service,
                                    // public-service, system and chatroom conversations. Example:
                                    // with an interval of 120, a message sent 100000 ms ago
                                    // passes, since 100000 <= 120000, and one sent 130000 ms ago
                                    // does not.
                                    return sentStatus && recallEnable && currentTime - message.getSentTime() <= (long)(messageRecallInterval * 1000) && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) &&
                                            !message.getConversationType().equals(io.rong.imlib.model.Conversation.ConversationType.CUSTOMER_SERVICE) &&
                                            !message.getConversationType().equals(io.rong.imlib.model.Conversation.ConversationType.APP_PUBLIC_SERVICE) &&
                                            !message.getConversationType().equals(io.rong.imlib.model.Conversation.ConversationType.PUBLIC_SERVICE) &&
                                            !message.getConversationType().equals(io.rong.imlib.model.Conversation.ConversationType.SYSTEM) &&
                                            !message.getConversationType().equals(io.rong.imlib.model.Conversation.ConversationType.CHATROOM) ? true : false;
                                }
                            })
                            .build());
        }

    }

    /**
     * Adapter whose private constructor allows only this class to create it; it sends every SDK
     * receive callback to `doOnReceived`, which subclasses can override.
     */
    public class IOnReceiveMessageWrapperListener extends RongIMClient.OnReceiveMessageWrapperListener{
        private IOnReceiveMessageWrapperListener() {
        }

        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            return doOnReceived(message, left, hasPackage, offline);
        }
    }

    /**
     * One listener instance is created lazily and shared, because both `initListener` and
     * `setInputProvider` register it.
     */
    private IOnReceiveMessageWrapperListener mIOnReceiveMessageWrapperListener;

    /**
     * Makes this object the SDK's user, group and group-user provider and its conversation and
     * conversation-list listener, then installs the receive and send listeners. It is called once,
     * from the constructor.
     */
    private void initListener() {
        RongIM.setUserInfoProvider(this, true);  //设置用户信息提供者
        RongIM.setGroupInfoProvider(this, true);  //设置群信息提供者。
        RongIM.setGroupUserInfoProvider(this, true); //设置群名片信息提供者。
        // The mention picker gets members by loading the group member list and turning each member
        // into an SDK `UserInfo` with id, name and portrait URI, delivered on the UI thread.
        RongMentionManager.getInstance().setGroupMembersProvider((groupId, callback) -> GroupTask2.Companion.getGroupMemberList(context, groupId, new SimpleResultCallback<List<GroupMemberInfo>>() {
            @Override
            public void onSuccessOnUiThread(List<GroupMemberInfo> members) {
                List<UserInfo> users = new ArrayList<>();
                for (GroupMemberInfo member : members) users.add(new UserInfo(member.getMemberId(), member.getName(), Uri.parse(member.getPortraitUrl())));
                callback.onGetGroupMembersResult(users);
            }
        })); //设置@群成员的提供者。
        RongIM.setConversationBehaviorListener(this); //设置会话界面操作的监听器。
        RongIM.setConversationListBehaviorListener(this);  //设置会话列表界面操作的监听器。
        // The null check keeps one listener instance, so registering again in `setInputProvider`
        // replaces it with itself.
        if (mIOnReceiveMessageWrapperListener ==null){
            mIOnReceiveMessageWrapperListener  =new IOnReceiveMessageWrapperListener();
        }
        RongIM.setOnReceiveMessageListener(mIOnReceiveMessageWrapperListener);
        // 设置发送消息的监听器
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener(context));
        // Registers the receive listener a second time and then calls the abstract
        // `registerExtensionModules`.
        setInputProvider();
    }

    private static boolean mIsAppAtBackground = false;

    public static void setIfAppAtBackgroung(boolean ifAppAtBackgroung) {
        mIsAppAtBackground = ifAppAtBackgroung;
    }

    /**
     * Shows the alert on the current foreground activity; when there is none, neither the dialog
     * nor the confirmation request happens.
     */
    private void showDingAlert(String id, String content) {
        Context mycontext = MyActivityManager.getInstance().getCurrentActivity();

        final Dialog dialog;
        if (mycontext != null) {
            dialog = new Dialog(mycontext);
            View view = LayoutInflater.from(mycontext).inflate(R.layout.ding_alert_dialog, null);
            final TextView mtextView = (TextView) view.findViewById(R.id.ding_alert_message);
            Button button = (Button) view.findViewById(R.id.ding_alert_button_ok);
            // Pressing OK closes the dialog and reports the ding as confirmed by id; the success
            // callback does nothing beyond the default.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    RongAPIUtils utils = new RongAPIUtils(mycontext);
                    utils.ding_confirm(id, new BaseModelCallback2<BaseResponse2>(BaseResponse2.class) {
                        @Override
                        public void onSuccess(BaseResponse2 baseResponse2, Call call, Response response) {
                            super.onSuccess(baseResponse2, call, response);
                        }
                    });
                }
            });

            mtextView.setText(content);
            dialog.setContentView(view);
            // The window is given the system-alert type and then pinned to the top center.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The dialog cannot be cancelled, so it can only be closed with the OK button, which
            // always sends the confirmation.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Handles each incoming message in three steps: a ding alert, group notification bookkeeping,
     * then the notification decision. The return value follows the rule noted at the end of the
     * method.
     */
    public boolean doOnReceived(Message message, int left, boolean hasPackage, boolean offline) {
        MessageContent messageContent = message.getContent();

        if ( messageContent instanceof DingMessage) {
            DingMessage dingMessage = (DingMessage) messageContent;
            // Forwarded dings do not pop up an alert.
            if (!dingMessage.isIsforward()) {
                // The dialog is posted to the main looper because Android views must be built on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> showDingAlert(dingMessage.getId(), dingMessage.getContent()));
            }

        }

        // A group notification never returns early, so it still reaches the notification decision
        // below.
        if (messageContent instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage = ((GroupNotificationMessage) messageContent);
            String groupID = message.getTargetId();


            try {
                String currentID = RongIM.getInstance().getCurrentUserId();
                GroupNotificationMessageData data = null;

                try {
                    // If the data fails to parse, `data` stays null: the kick and quit handlers
                    // then do nothing, and a rename skips the database update but still posts the
                    // change event.
                    data = JSONUtils.fromJsonString(groupNotificationMessage.getData(), GroupNotificationMessageData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //作为踢出或者解散的操作(有一个是自己即可)
                if (groupNotificationMessage.getOperation().equals("Dismiss")) {
                    // A dismiss removes the group conversation no matter who is listed in the
                    // data; any operation name not listed here is ignored.
                    handleGroupDismiss(groupID);
                } else if (groupNotificationMessage.getOperation().equals("Kicked")) {
                    // A kick removes the conversation only when the current user is among the
                    // targets; the change event is posted either way.
                    handleGroupKicked(groupID, data, currentID);
                    EventBus.getDefault().post(new EventManager.OnChangGroupChat(groupID));
                } else if (groupNotificationMessage.getOperation().equals("Add")) {
                    EventBus.getDefault().post(new EventManager.OnChangGroupChat(groupID));
                } else if (groupNotificationMessage.getOperation().equals("Quit")) {
                    // A quit, like a dismiss, posts no change event; it removes the conversation
                    // only when the current user is one of the targets.
                    handleGroupQuit(groupID, data, currentID);
                } else if (groupNotificationMessage.getOperation().equals("Rename")) {

                    if (data != null) {
                        handleGroupRename(groupID, data.getTargetGroupName());
                    }
                    EventBus.getDefault().post(new EventManager.OnChangGroupChat(groupID));
                }

            } catch (Exception e) {
                // This catch keeps exceptions from the group handlers, for example a null current
                // user id in the comparison, from stopping the notification decision below.
                e.printStackTrace();
            }

        }
        //处理扫码消息
        boolean processed = false;
        // A notify message is always marked processed, so the SDK never shows its own notification
        // for it.
        if (messageContent instanceof NotifyMessage) {
            NotifyMessage notifyMessage = ((NotifyMessage) messageContent);
            IWebViewProvider provider = BusinessContext.Companion.getWebView();
            // Messages received while offline never open anything.
            if (provider != null && !offline) {
                // Only a web address on the app's own server (its API or H5 host) is opened.
                String notifyHost = Uri.parse(notifyMessage.getUrl()).getHost();
                if (notifyMessage.getUrl().contains("qrcode/login/emp") && UrlUtil.isWebUrl(notifyMessage.getUrl())
                        && (TextUtils.equals(notifyHost, Uri.parse(String.valueOf(AppUtils.BASE_API_URL)).getHost())
                        || TextUtils.equals(notifyHost, Uri.parse(String.valueOf(AppUtils.BASE_H5_URL)).getHost()))) {
                    provider.openApp(context, notifyMessage.getUrl(), null, "notification");
                }
            }
            processed = true;
        } else {

            // Offline messages always fall back to the SDK's default notification.
            if (offline) {
                processed = false;
            } else {
                // With the custom-notification flag on, the helper's result decides whether the
                // SDK's default notification is suppressed.
                if (useCustomNotification()) {
                    processed = CustomNotificationUtils.INSTANCE.sealCustomNotification(context, message);
                } else {
                    processed = false;
                }
            }
        }
        return processed; // 返回 false 会走融云默认通知逻辑，即弹出默认通知, 返回 true 不走融云默认通知逻辑, 即不弹出默认通知.
    }

    /**
     * The quit and kick handlers share one path; they are kept separate so either can change
     * without affecting the other.
     */
    private void handleGroupQuit(String groupID, GroupNotificationMessageData data, String currentID) {
        quitGroup(groupID, data, currentID);
    }

    private void handleGroupDismiss(String groupID) {
        quitGroup(groupID);
    }

    private void handleGroupKicked(String groupID, GroupNotificationMessageData data, String currentID) {
        quitGroup(groupID, data, currentID);
    }

    /**
     * Updates the stored group only when it exists locally and the new name is not empty;
     * `DataSyncManager` then propagates the change.
     */
    private void handleGroupRename(String id, String newName) {
        Group group = DBUtils.getInstance().getModel(Group.class, id);
        if (group != null && !TextUtils.isEmpty(newName)) {
            group.setName(newName);
            DataSyncManager.getInstance().refreshGroup(group);
        }
    }


    /**
     * 退出群组
     *
     * @param groupID
     * @param data
     */
    private void quitGroup(String groupID, GroupNotificationMessageData data, String currentID) {
        // Does nothing when `data` or its target list is null; it stops at the first match, since
        // the conversation only needs removing once.
        if (data != null) {
            List<String> quitIDs;
            if ((quitIDs = data.getTargetUserIds()) == null) {
                return;
            } else {
                // 如果涉及的成员中包含自己，则移除该群会话
                for (String id : quitIDs) {
                    if (currentID.equals(id)) {
                        quitGroup(groupID);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 退出群组
     *
     * @param GroupKey
     */
    private void quitGroup(String GroupKey) {
        // Removes only the local group conversation entry; both callbacks are empty, so failures
        // are ignored silently.
        RongIM.getInstance().removeConversation(io.rong.imlib.model.Conversation.ConversationType.GROUP, GroupKey, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Builds a key from the simple class name and the key. Example: `User.class` and "42" give
     * "User_42".
     */
    private String genApiCacheKey(Class aClzz, String aKey) {
        return aClzz.getSimpleName() + "_" + aKey;
    }
    /**
     * True exactly when the model is non-null; no expiry check is done.
     */
    private boolean checkCacheValidate(BaseModel aBaseModel) {
        boolean ret = false;
        if (aBaseModel != null) {
            ret = true;
        }
        return  ret;
    }


    /**
     * Only logs; it neither stores the callback nor returns a location.
     */
    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
        LogUtils.i("");
    }

    /**
     * Set only through `setLastLocationCallback` in this class.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        mLastLocationCallback = lastLocationCallback;
    }

    /**
     * Installs the static provider instances that other modules read, then makes this object the
     * group detail and conversation behaviour listener. It runs on every `init` call, and each run
     * replaces the instances from the previous one.
     */
    private void initRong(final Application context) {
        // The SDK-side API helper gets the device id and API URLs from the business layer on each
        // call.
        RongAPIUtilsProvider.instance = new RongAPIUtilsProvider() {
            @Override
            public String getDid() {
                return BusinessContext.Companion.getUser().getDeviceId();
            }

            @Override
            public String getApiUrl(String path) {
                return BusinessContext.Companion.getApi().getApiUrl(path);
            }
        };
        RongAppUtils.init(context);
        // Each lookup goes to the contact provider at call time; unlike `getUserIdByImid`, these
        // calls do not check whether a contact provider exists.
        UserProvider.instance = new UserProvider() {
            @Override
            public String getCurrentUserId() {
                return BusinessContext.Companion.getUser().getId();
            }

            @Override
            public String getCurrentUserImId() {
                return BusinessContext.Companion.getUser().getImid();
            }

            @Override
            public String getUserImId(String userImId) {
                // Returns the imid stored on the contact found for this imid, or null when there
                // is no such contact.
                IContactProvider.UserInfo userInfoByImid = BusinessContext.Companion.getContact().getUserInfoByImid(userImId);
                return userInfoByImid != null ? userInfoByImid.getImid() : null;
            }

            @Override
            public String getUserNickNameByImId(String imid) {
                IContactProvider.UserInfo userInfoByImid = BusinessContext.Companion.getContact().getUserInfoByImid(imid);
                return userInfoByImid != null ? userInfoByImid.getName() : null;
            }

            @Override
            public User getUserByImId(String imid) {
                return UserCreator.create(BusinessContext.Companion.getContact().getUserInfoByImid(imid));
            }

            @Override
            public String getCurrentUserToken() {
                return BusinessContext.Companion.getUser().getUserToken();
            }

            @Override
            public void onKickedOfflineByOtherClient() {
                // After the default handling, the business layer is told that another client
                // signed this user out.
                super.onKickedOfflineByOtherClient();
                BusinessContext.Companion.getUser().kickedOfflineByOtherClient(context);
            }

            @Override
            public String getUserImIdByUserId(String userId) {
                // Returns null both when no contact matches the id and when that contact's imid is
                // empty. Example: a contact with imid "" gives null, not "".
                IContactProvider.UserInfo userInfoById = BusinessContext.Companion.getContact().getUserInfoById(userId);
                if (userInfoById == null) {
                    return null;
                } else {
                    if (TextUtils.isEmpty(userInfoById.getImid())) {
                        return null;
                    } else {
                        return userInfoById.getImid();
                    }
                }
            }
        };
        // Group detail callbacks are handled by this object itself: avatar click, remove and
        // info-change are implemented below.
        GroupDetailBehaviorListener.instance = this;
        // The group friend list gets its own listener instance, so its avatar and remove callbacks
        // go through this anonymous class and not through this object's methods.
        GroupFriendListBehaviorListener.instance = new GroupFriendListBehaviorListener() {
            @Override
            public void onClickAvator(Context context, String imid) {
                BusinessContext.Companion.getContact().startUserDetialByImid(context, imid);
            }

            @Override
            public void onClickAdd(Context context1, List<User> selectedUsers, String groupId) {
                final ApiUtils utils = new ApiUtils(context);
                // Collects the ids of the users already selected and passes them to the
                // create-group flow.
                String[] allSelectUid = FluentIterable.from(selectedUsers).transform(User.transformToId()).toArray(String.class);
                BusinessContext.Companion.getContact().startCreateGroup(context1, allSelectUid, groupId, (chooseContactActivity, imids, users) -> {
                    RongAPIUtils apiUtils = new RongAPIUtils(context1);
                    apiUtils.joinGroup(groupId, null, imids, new BaseModelCallback2<JoinGroupResponse>(JoinGroupResponse.class) {
                        @Override
                        public void onSuccess(JoinGroupResponse joinGroupResponse, Call call, Response response) {
                            // When the join returns a business error, the picker activity stays
                            // open; only a clean success finishes it.
                            if (utils.showApiSucceedErrorToast(joinGroupResponse)){
                                return;
                            }
                            chooseContactActivity.finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            utils.showApiErrorToast();
                        }

                        @Override
                        public void onAfter(JoinGroupResponse joinGroupResponse, Exception e) {
                            super.onAfter(joinGroupResponse, e);
                        }
                    });
                });
            }

            @Override
            public void onClickRemove(Context mContext, String groupId, List<User> members, int type, boolean isGroup) {
                // The incoming type and isGroup values are not forwarded; fixed 0 and true are
                // passed.
                GroupFriendSelectActivity.start(mContext,groupId,members,0,true);
            }
        };
        // Search result screens route back navigation and the system conversation to the main
        // module.
        SearchMessageResultBehaviorListener.instance = new SearchMessageResultBehaviorListener() {
            @Override
            public void onLeftClick(Activity activity, View view) {
                BusinessContext.Companion.getMain().startConversation(activity);
            }

            @Override
            public void onStartSystemConversation(Activity activity) {
                super.onStartSystemConversation(activity);
                BusinessContext.Companion.getMain().startSystemConversation(activity);
            }
        };
        // Conference creation from member selection is handed to the conference module with the
        // preselected ids.
        GroupFriendSelectBehaviorListener.instance = new GroupFriendSelectBehaviorListener() {
            @Override
            public void onCreateConference(Activity activity, ArrayList<String> defaultSelectIds) {
                super.onCreateConference(activity, defaultSelectIds);
                BusinessContext.Companion.getConference().createConference(activity, defaultSelectIds);
            }
        };
        // Conversation screens in the kit module call back into this object.
        RongKitContext.setConversationBehaviorListener(this);
        // The recall replacement uses the same main or push process check as `init`, using the
        // SDK's process-name helper.
        if (context.getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(context.getApplicationContext())) || "io.rong.push".equals(SystemUtils.getCurProcessName(context.getApplicationContext()))) {
            replaceRecallMessageItemLongClickAction(context);
        }
    }

    /**
     * Called from `initListener` during construction; it ensures the receive listener exists
     * before it is registered and then lets the subclass register its extension modules.
     */
    private void setInputProvider() {
        if (mIOnReceiveMessageWrapperListener ==null){
            mIOnReceiveMessageWrapperListener  =new IOnReceiveMessageWrapperListener();
        }
        RongIM.setOnReceiveMessageListener(mIOnReceiveMessageWrapperListener);
        registerExtensionModules(RongExtensionManager.getInstance());
    }

    @Override
    public void startPrivateChatByImid(Activity activity, String targetId, String title) {
        RongAPIUtils.startPrivateChatByImid(activity, targetId, title);
    }

    @Override
    public void startGroupChat(Activity activity, String targetId, String title) {
        RongIMKt.startConversationGroup(activity, targetId, title);
    }

    @Override
    public void startSingleMediaCall(Context context1, String targetId, String type) {
        // A type equal to the video value starts a video call; any other string starts an audio
        // call.
        RongCallKit.startSingleCall(context1, targetId, type.equals(IIMProvider.FMediaCallType.VEDIO.getValue()) ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
    }

    /**
     * Wraps the group join API for the business layer: the name argument is not sent, and the
     * response is mapped into the business `JoinGroupData`.
     */
    @Override
    public void joinGroup(String groupId, String groupName, Collection<String> imids, ICallback<JoinGroupData> callback) {
        ApiUtils utils = new ApiUtils(context);
        new RongAPIUtils(context).joinGroup(groupId, null, imids, new BaseModelCallback2<JoinGroupResponse>(JoinGroupResponse.class) {
            @Override
            public void onSuccess(JoinGroupResponse joinGroupResponse, Call call, Response response) {
                super.onSuccess(joinGroupResponse, call, response);
                // A business error shows a toast and reports `onError`, so the caller never sees
                // both outcomes.
                if (utils.showApiSucceedErrorToast(joinGroupResponse)){
                    callback.onError();
                    return;
                }
                // Copies only id, name and icon; a response with no data reports success with
                // null.
                com.mivinia.call.api.model.JoinGroupData oldData = joinGroupResponse.getData();
                JoinGroupData newData = null;
                if (oldData != null) {
                    newData = new JoinGroupData();
                    newData.setId(oldData.getId());
                    newData.setName(oldData.getName());
                    newData.setIcon(oldData.getIcon());
                }
                callback.onSuccess(newData);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                utils.showApiErrorToast();
                callback.onError();
            }

            @Override
            public void onAfter(JoinGroupResponse joinGroupResponse, Exception e) {
                super.onAfter(joinGroupResponse, e);
            }
        });
    }

    @Override
    public void refreshUser(String imid, String name, String portrait) {
        // An empty or null portrait becomes a null URI, so the SDK caches the user without an
        // avatar.
        Uri portraitUri = null;
        if (!TextUtils.isEmpty(portrait)) {
            portraitUri = Uri.parse(portrait);
        }
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(imid, name, portraitUri));
    }

    /**
     * Group detail avatar clicks open the contact's detail page by imid.
     */
    @Override
    public void onClickAvator(Context context, String imId) {
        BusinessContext.Companion.getContact().startUserDetialByImid(context, imId);

    }

    /**
     * Same as the friend-list version: fixed 0 and true are passed, whatever type and isGroup were
     * given.
     */
    @Override
    public void onClickRemove(Context mContext, String groupId, List<User> members, int type, boolean isGroup) {
        GroupFriendSelectActivity.start(mContext,groupId,members,0,true);
    }

    /**
     * Group info changes are pushed through `DataSyncManager`, which also serves rename
     * notifications.
     */
    @Override
    public void onGroupInfoModifyEvent(Activity activity, EventManager.OnGroupInfoModify event, Group group) {
        DataSyncManager.getInstance().refreshGroup(group);
    }

    /**
     * The stored user keeps the caller's original id, such as the special marker, and not the
     * resolved lookup id, so later lookups with that same id match it.
     */
    private void refreshUserInfo(final IContactProvider.UserInfo userInfo, final String userId, final String originUserId) {

        User user = UserCreator.create(userInfo);
        if (user != null) {
            user.setUserId(originUserId);
        }
        DataSyncManager.getInstance().refreshUser(user);

    }

}
