/*
 * Groups the app's event payload types as static nested classes. Each instance carries the data
 * for one kind of event between components. The outer class has no state or methods of its own.
 * Many nested classes are empty, so their type alone is the signal. The rest hold plain fields,
 * usually public and set once in a constructor, with a few getter/setter pairs. Types that take a
 * member collection flatten it into a comma-joined string, except OnGroupJoin, which keeps the
 * collection itself.
 */
package com.talrira.im.event;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class EventManager {
    /**
     * The no-argument constructor leaves both groupId and imids null. Readers must handle that
     * case as well as the filled form.
     */
    public static class OnGroupJoin {

        private String groupId;
        private Collection<String> imids;

        public OnGroupJoin() {
        }

        public OnGroupJoin(String groupId, Collection<String> imids) {
            this.groupId = groupId;
            // Stores the caller's collection itself rather than a copy, so later changes to it
            // show through getImids.
            this.imids = imids;
        }

        public String getGroupId() {
            return this.groupId;
        }

        public Collection<String> getImids() {
            return this.imids;
        }
    }

    /**
     * Members are held as one comma-separated string. Both constructors end with uids in that
     * form.
     */
    public static class OnGroupQuit {
        public String groupId = "";
        public String uids = "";

        public OnGroupQuit(String groupId, String uids) {
            this.groupId = groupId;
            this.uids = uids;
        }

        public OnGroupQuit(String groupId, Collection<String> imids) {
            // Joins the IDs with ",". For example, ["u1", "u2"] becomes "u1,u2", and an empty
            // collection becomes "".
            this(groupId, TextUtils.join(",", imids));
        }
    }

    public static class OnGroupOver {
        public String groupId = "";
        public String uids = "";

        public OnGroupOver(String groupId, String uids) {
            this.groupId = groupId;
            this.uids = uids;
        }

        public OnGroupOver(String groupId, Collection<String> imids) {
            // Same flattening as OnGroupQuit: ["a", "b", "c"] gives uids "a,b,c".
            this(groupId, TextUtils.join(",", imids));
        }
    }

    /**
     * Both uid and type are free-form strings. Neither constructor checks or limits the allowed
     * values of type.
     */
    public static class OnlineStatus {
        public String uid = "";
        public String type = "";

        public OnlineStatus(String uid, String type) {
            this.uid = uid;
            this.type = type;
        }
    }

    public static class OnGroupDismiss {
        public String groupId = "";

        public OnGroupDismiss(String groupId) {
            this.groupId = groupId;
        }
    }

    public static class OnChatQuit {
        public String userId;

        public OnChatQuit(String userId) {
            this.userId = userId;
        }
    }

    public static class WorkAppList2AppWidget {
        /**
         * Implements Serializable so a list of items can be put into an Intent or Bundle extra.
         * Every field is a String or a primitive, so the whole object serializes.
         */
        public static class Item implements Serializable {
            public String name = null;
            public String icon = null;
            public String localPath = null;
            public String type = null;
            public String oriType = null;
            public String appId = null;
            public String version = null;
            public String url = null;
            public String title = null;

            /**
             * reminder defaults to 0. Only direct field assignment changes it, because no
             * constructor sets it.
             */
            public int reminder = 0;
            public boolean isHeader = false;
            public boolean isHeaderPlaceHolder = false;
            public boolean isItemPlaceHolder = false;
            public boolean isItemAdd = false;
            public boolean isBanner = false;

            public Item(String name, String icon, String type) {
                this.name = name;
                this.icon = icon;
                this.type = type;
            }

            public Item(String name, String icon, String type, String ori_type, String app_id, String version, String url, String title) {
                this.name = name;
                this.icon = icon;
                this.type = type;
                this.oriType = ori_type;
                this.appId = app_id;
                this.version = version;
                this.url = url;
                this.title = title;
            }

            public Item(String name, boolean isHeader) {
                this.name = name;
                this.isHeader = isHeader;
            }

            /**
             * A banner stores its URL in icon. The url field stays null for banners.
             */
            public Item(boolean isBanner, String url) {
                this.isBanner = isBanner;
                this.icon = url;
            }

            /**
             * The placeholder and add-tile form. It sets no name, icon or type, so those fields
             * stay null.
             */
            public Item(boolean isHeader, boolean isHeaderPlaceHolder, boolean isItemPlaceHolder, boolean isItemAdd) {
                this.isHeader = isHeader;
                this.isHeaderPlaceHolder = isHeaderPlaceHolder;
                this.isItemPlaceHolder = isItemPlaceHolder;
                this.isItemAdd = isItemAdd;
            }

            /**
             * Counts only header, header-placeholder and item-placeholder flags. An add tile
             * (isItemAdd) or a banner still counts as an item. For example, new Item(false, false,
             * false, true) returns true.
             */
            public boolean isItem() {
                return !this.isHeader && !this.isHeaderPlaceHolder && !this.isItemPlaceHolder;
            }
        }

        public List<Item> applist = null;

        /**
         * Keeps the caller's list reference directly, so later edits to that list are visible to
         * whoever receives the event.
         */
        public WorkAppList2AppWidget(List<Item> applist) {
            this.applist = applist;
        }
    }

    public static class OnLoginSucceed {
    }

    public static class OnGroupInfoModify {

        /**
         * Both fields are free-form strings. The constructor does not check which kind of change
         * mGroupInfoType names.
         */
        public String mGroupInfoType;
        public String content;

        public OnGroupInfoModify(String mGroupInfoType, String content) {
            this.mGroupInfoType = mGroupInfoType;
            this.content = content;
        }
    }

    public static class OnRongConnected {
    }

    public static class OnRongDisconnected {
    }

    public static class OnRongNetworkUnavailable {
    }

    public static class OnRongKICKED_OFFLINE_BY_OTHER_CLIENT {
    }

    public static class OnRNcancelHiddenTabBar {
    }

    public static class OnRNhiddenTabBar {
    }

    public static class OnMainActivityResume {
    }

    public static class OnH5SideBarShow {
    }

    public static class OnH5SideBarHide {
    }

    /**
     * Unlike most events here, it has setters, so a receiver can change tabName and count after
     * the event is created. Any other holder of the same instance would then see those changes.
     */
    public static class OnTabBadgeChange {
        private String tabName = "";
        private int count = 0;

        public OnTabBadgeChange(String tabName, int count) {
            this.tabName = tabName;
            this.count = count;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Has only the default constructor, so userId stays null until setUserId is called.
     */
    public static class OnRNLogout {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class OnLogout {
    }

    public static class OnRNUnLock {
    }

    public static class OnRNShowGesturePassword {
    }

    public static class OnRNSetGesturePasswordSuccess {
    }

    public static class OnRNDissMissAddressBookViewController {
    }

    public static class OnRNFinishAndroidCurrentActivity {
    }

    public static class OnRNSkipGesturePassword {
    }

    public static class OnAppVersionCheck {
    }

    public static class OnRNGoToNewFeatures {
    }

    public static class OnRNUpdateIcon {
        public String userIcon;

        public OnRNUpdateIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }

    /**
     * result is an untyped Object and starts null. Receivers must cast it to whatever type the
     * sender used.
     */
    public static class OnRNLoginSuccess {
        private Object result;

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }
    }

    public static class OnRNcancelHiddenStatusBar {
    }

    public static class OnRNhiddenStatusBar {
    }

    public static class OnRNkickedOfflineByOtherClient {
    }

    public static class OnGnetClient {
    }

    public static class OnCollectionChanged {
    }

    public static class OnRNcloseGesturePasswordView {
    }

    public static class OnLoginCancled {
    }

    public static class OnRNopenFingerprintUnlockPage {
    }

    public static class OnConversationNotificationStatusChanged {
    }

    public static class OnGroupListSelectChanged {
    }

    public static class OnSettingGesturePasswordPassed {
    }

    public static class OnSettingFingerPrintPassed {
    }

    public static class OnSettingFingerPrintDisable {
    }

    public static class OnSettingFingerPrintEable {
    }

    public static class OnSettingHasNoFingerPrint {
    }

    public static class OnSettingHasNoLockPassword {
    }

    public static class OnGesturePasswordMatchOutLimit {
    }

    public static class OnDeviceDataChanged {
        public Object data;

        public OnDeviceDataChanged(Object data) {
            this.data = data;
        }
    }

    public static class OnPersonalDetailChanged {
        public Object result;

        public OnPersonalDetailChanged(Object result) {
            this.result = result;
        }
    }

    public static class OnSectionIdsChanged {
    }

    public static class OnCatchCleaned {
    }

    /**
     * Uses a boxed Boolean, so isSwitchOn can be null as well as true or false.
     */
    public static class OnFaceRecognitionSwitchChange {
        public Boolean isSwitchOn;

        public OnFaceRecognitionSwitchChange(Boolean isSwitchOn) {
            this.isSwitchOn = isSwitchOn;
        }
    }

    /**
     * isSuccess is a boxed Boolean, so a null passed in replaces the false default. The same holds
     * for the two face-recognition types that follow.
     */
    public static class OnFaceLiveRecognition {
        public String faceImgPath = "";
        public Boolean isSuccess = false;
        public String msg = "";

        public OnFaceLiveRecognition(String faceImgPath, Boolean isSuccess, String msg) {
            this.faceImgPath = faceImgPath;
            this.isSuccess = isSuccess;
            this.msg = msg;
        }
    }

    public static class OnFacePhotoRecognition {
        public String faceImgPath = "";
        public Boolean isSuccess = false;
        public String msg = "";

        public OnFacePhotoRecognition(String faceImgPath, Boolean isSuccess, String msg) {
            this.faceImgPath = faceImgPath;
            this.isSuccess = isSuccess;
            this.msg = msg;
        }
    }

    public static class OnFaceRecognition {
        public String faceImgPath = "";
        public Boolean isSuccess = false;
        public String msg = "";

        public OnFaceRecognition(String faceImgPath, Boolean isSuccess, String msg) {
            this.faceImgPath = faceImgPath;
            this.isSuccess = isSuccess;
            this.msg = msg;
        }
    }

    public static class OnChangGroupChat {
        public String groupId = "";

        public OnChangGroupChat(String groupId) {
            this.groupId = groupId;
        }
    }

    public static class OnDingMsg {
        public String id = "";
        public String content = "";

        public OnDingMsg(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }

    public static class getAppListWithReminder {
    }

    /**
     * Carries the message's timeStamp, its sender from, and an int position. Nothing here checks
     * or limits position.
     */
    public static class OnVoiceMessagePlayComplete {
        public long timeStamp;
        public String from;
        public int position;

        public OnVoiceMessagePlayComplete(long timeStamp, String from, int position) {
            this.timeStamp = timeStamp;
            this.from = from;
            this.position = position;
        }
    }

    public static class OnUnLockSuccess {
        public Object result;
        public String instanceId;

        /**
         * The two-argument form ties the result to one instanceId. The one-argument form leaves
         * instanceId null.
         */
        public OnUnLockSuccess(String instanceId, Object result){
            this.instanceId = instanceId;
            this.result = result;
        }

        public OnUnLockSuccess(Object result) {
            this.result = result;
        }
    }

    public static class OnUnLockFail {
        public Object result;
        public String instanceId;

        /**
         * Mirrors OnUnLockSuccess: without an instanceId the field stays null.
         */
        public OnUnLockFail(String instanceId, Object result){
            this.instanceId = instanceId;
            this.result = result;
        }

        public OnUnLockFail(Object result) {
            this.result = result;
        }
    }

    public static class OnJSScanResult {
        public String result = "";

        public OnJSScanResult(String result) {
            this.result = result;
        }
    }

    public static class OnAIUIComplete {
        public String url2Jump = "";
        public String title = "";

        public OnAIUIComplete(String url2Jump,String title) {
            this.url2Jump = url2Jump;
            this.title = title;
        }
    }

    /**
     * isComplete and isSuccess are independent flags, so a receiver can tell a partial result
     * apart from a final success or failure.
     */
    public static class OnOfflineRecognizeEvent {
        public boolean isComplete;
        public boolean isSuccess;
        public String content;

        public OnOfflineRecognizeEvent(boolean isComplete, boolean isSuccess, String content) {
            this.isComplete = isComplete;
            this.isSuccess = isSuccess;
            this.content = content;
        }
    }

    public static class WindowClose {
        public String windowId = "";

        public WindowClose(String windowId) {
            this.windowId = windowId;
        }
    }

    public static class WebviewLoadingDialog {
        /**
         * canNotCancel and isShow default to false, and instanceId defaults to "", until a
         * constructor overwrites them.
         */
        public Boolean canNotCancel = false;
        public Boolean isShow = false;
        public String instanceId = "";

        @Deprecated
        public WebviewLoadingDialog( Boolean isShow) {
            this.isShow = isShow;
        }

        @Deprecated
        public WebviewLoadingDialog(Boolean isShow, Boolean canNotCancel) {
            this.isShow = isShow;
            this.canNotCancel = canNotCancel;
        }

        /**
         * The non-deprecated forms tie the show/hide request to one instanceId. The three-argument
         * form also sets whether the dialog can be cancelled.
         */
        public WebviewLoadingDialog(String instanceId, Boolean isShow) {
            this.isShow = isShow;
            this.instanceId = instanceId;
        }

        public WebviewLoadingDialog(String instanceId, Boolean isShow, Boolean canNotCancel) {
            this.instanceId = instanceId;
            this.isShow = isShow;
            this.canNotCancel = canNotCancel;
        }
    }


    public static class OnApiBadge {

    }

}
