/*
 * Singleton context that connects the contact and call library to the rest of the app. init
 * prepares preferences, opens the bridge database for the current user, installs the call bridge,
 * app utilities and toasts, and only then creates the single instance. The constructor registers
 * that instance as BusinessContext's contact provider and starts ContactContext. Afterwards it
 * answers library callbacks by delegating to the IM provider, the web view, the common API
 * callback and the local DAO. It also turns contact-picker results into IM id lists and UserInfo
 * objects for group creation and selection.
 */
package com.talrira.feature.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import cn.talrira.feature.contact.ContactContextVariant;

import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactChooseCallback;
import com.talrira.business.contact.IContactProvider;
import com.talrira.business.im.IIMProvider;
import com.talrira.business.im.api.JoinGroupData;
import com.talrira.common.CommonContext;
import com.talrira.common.ICallback;
import com.talrira.common.preference.provider.UserIdProvider;
import com.talrira.contactkit.R;
import com.mivinia.call.AddressBookSyncManager;
import com.mivinia.call.ContactContext;
import com.mivinia.call.activity.UserDetailActivity;
import com.mivinia.call.bridge.AppUtils;
import com.mivinia.call.bridge.CallBridgeManager;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.choosecontact.ChooseContactActivity2;
import com.mivinia.call.choosecontact.IChooseContactBehaviorListener;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.util.PreferenceUtil;
import com.mivinia.call.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class SealContactContext extends ContactContextVariant {
    public final static String TAG = "SealContactContext";
    /**
     * 单例
     */
    private static SealContactContext mRongCloudInstance;


    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Application context) {
        PreferenceUtil.init(context);
        // The database is opened for the current user's id, so init must run after BusinessContext
        // already holds a logged-in user.
        CallBridgeManager.getInstance().initDB(context, BusinessContext.Companion.getUser().getId(), AppUtils.getJ_ECODE());
        CallBridgeManager.getInstance().init(new CallBridgeImpl());
        AppUtils.init(context);
        ToastUtils.init(new WeakReference<>(context));
        // The instance is created last, after the preferences, bridge and utilities it relies on
        // are ready.
        getInstance(context);
    }

    private SealContactContext(Application mContext) {
        super();
        BusinessContext.Companion.setContact(this);
        // A second CallBridgeImpl is given to ContactContext; that class keeps no fields, so both
        // instances behave the same. The user id provider reads BusinessContext on every call, so
        // it follows later user changes.
        ContactContext.init(mContext, new CallBridgeImpl(), this,new UserIdProvider() {
            @Override
            public String getUserId() {
                return BusinessContext.Companion.getUser().getId();
            }
        });
    }

    /**
     * Synchronized, so concurrent calls create only one instance; later calls, even with another
     * Application, keep the first one.
     */
    private static synchronized void getInstance(Application context) {
        if (mRongCloudInstance == null) {
            mRongCloudInstance = new SealContactContext(context);
        }
    }

    /**
     * 获取实例。
     *
     * @return 实例，未初始化时为 null。
     */
    public static SealContactContext getInstance() {
        return mRongCloudInstance;
    }

    @Override
    public void startPublicHistoryPage(Activity aContext, String aId, String aReceiverName) {
        IIMProvider im = BusinessContext.Companion.getIm();
        if (im != null) {
            // The page title comes from a string resource, not from aReceiverName.
            im.startPublicHistoryPage(aContext,aId, aContext.getString(R.string.contact_public_service_history));
        }
    }

    @Override
    public void openWorkApp(Context context, String empName, String title, String personId) {
        String baseUrl = BusinessContext.Companion.getAppConfigInfo().getUser_email_url();
        // A null or empty base URL shows an error toast and opens nothing.
        if (baseUrl == null || baseUrl.equals("")) {
            com.talrira.im.utils.ToastUtils.show(context.getString(R.string.contact_user_email_error));
            return;
        }
        try {
            // URLEncoder writes spaces as '+', which are replaced with %20, so "Ann Lee" becomes
            // "Ann%20Lee". If encoding fails, the raw name is used.
            empName = URLEncoder.encode(empName, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = baseUrl + "?openType=personSend&empName=" + empName +
                "&personId=" + personId;
        Log.d("url", url);
        BusinessContext.Companion.getWebView().openWebView(context, url, title);
    }

    @Override
    public boolean isUseTheme() {
        return CommonContext.getComonCheckApiCallback().isUseTheme();
    }

    @Override
    public Object getConfig(Context context) {
        return BusinessContext.Companion.getAppConfigInfo();
    }

    @Override
    public int getThemeColor() {

        // Defaults to blue and is replaced by the configured theme color only when theming is on.
        int color = Color.parseColor("#2f92f8");
        if (isUseTheme()) {
            color = CommonContext.getComonCheckApiCallback().getThemeColor();
        }
        return color;
    }


    @Override
    public boolean isUseWorkcircle(Context context) {
        return CommonContext.getComonCheckApiCallback().isUseWorkcircle();
    }


    @Override
    public void openUserCircle(Context context, String userId) {
        CommonContext.getComonCheckApiCallback().openUserCircle(context, userId);
    }



    @Override
    public IContactProvider.UserInfo getUserInfoByImid(String imid) {
        // Returns null when no stored member has this IM id; otherwise it copies id, IM id, name
        // and icon into a UserInfo.
        DepartmentMemberBean user = DaoUtils.Companion.getInstance().getUserByImid(imid);
        if (user != null) {
            return new IContactProvider.UserInfo(user.getId(),user.getImid(),user.getName(),user.getIcon());
        } else
            return null;
    }

    @Override
    public IContactProvider.UserInfo getUserInfoById(String id) {
        DepartmentMemberBean user = DaoUtils.Companion.getInstance().getUserById(id);
        if (user != null) {
            return new IContactProvider.UserInfo(user.getId(),user.getImid(),user.getName(),user.getIcon());
        } else
            return null;
    }

    @Override
    public void chooseCreateGroup(final Activity activity, final String[] userIds) {
        // Opens the picker with userIds preselected. On submit it builds the member list, adds
        // your own IM id and each userIds entry as given, with no duplicate check, and asks the IM
        // provider to join the group. If there is no IM provider, nothing more happens and the
        // picker stays open.
        ChooseContactActivity2.startCreateGroup(activity, userIds, null, new IChooseContactBehaviorListener() {
            @Override
            public void onChooseContactSubmit(final Activity chooseContactActivity, String groupID,
                                              List<DepartmentMemberBean> users, List<String> fullDepartSelectionList) {

                // Must run before transformToImid, so that members picked without an IM id are
                // first replaced by their stored records.
                CheckForImid(users);
                ArrayList<String> imids = transformToImid(users);
                //add self
                imids.add(BusinessContext.Companion.getUser().getImid());
                for (String userid : userIds) {
                    imids.add(userid);
                }
                IIMProvider im = BusinessContext.Companion.getIm();
                if (im != null) {
                    im.joinGroup(groupID,null, imids, new ICallback<JoinGroupData>(JoinGroupData.class) {
                        @Override
                        public void onSuccess(JoinGroupData data) {
                            // On success, other screens are told through EventBus that the
                            // selection is done, the picker closes, and the new group's chat opens
                            // from the original activity.
                            super.onSuccess(data);
                            EventBus.getDefault().post(new EventManager.OnFriendSelect());
                            chooseContactActivity.finish();
                            im.startGroupChat(activity,data.getId(),data.getName());
                        }

                        @Override
                        public void onError() {
                            // Only the base error handling runs, so the picker stays open.
                            super.onError();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void startUserDetailById(Context context, String userid) {
        UserDetailActivity.startById(context, userid);
    }

    @Override
    public void startUserDetialByImid(Context context, String userimid) {
        UserDetailActivity.startByImid(context, userimid);
    }


    @Override
    public void chooseCreateGroup(Context activity, String[] selectImids, String groupId, final IContactChooseCallback callback) {
        // Same picker flow as the group-creation overload, but the chosen IM ids and user infos go
        // to the caller's callback instead of joining a group.
        ChooseContactActivity2.startCreateGroup(activity, selectImids, null, (chooseContactActivity, groupID, users, fullDepartSelectionList) -> {

            CheckForImid(users);
            ArrayList<String> imids = transformToImid(users);
            ArrayList<IContactProvider.UserInfo> userInfoList = transformToUserInfo(users);
            callback.onSuccess(chooseContactActivity, imids, userInfoList);
        });
    }

    @Override
    public void choose(Activity activity, final IContactChooseCallback callback) {
        // Unlike the group-creation pickers, chosen members are not reloaded from the database
        // before conversion.
        ChooseContactActivity2.startSelectUsers(activity, null, null, null, false, (chooseContactActivity, groupID, users, fullDepartSelectionList) -> {
            ArrayList<String> imids = transformToImid(users);

            ArrayList<IContactProvider.UserInfo> userInfoList = transformToUserInfo(users);
            callback.onSuccess(chooseContactActivity, imids, userInfoList);
        });
    }

    @Override
    public void startSelectForResult(Activity activity, String[] disableuids,
                                     int mode,
                                     int max,
                                     int startWithDepartmentId,
                                     boolean multiple,
                                     boolean isNeedSearch,
                                     String[] selecteduids,
                                     String limitTips, int reqCode) {
        // While the address book is syncing, selection is refused and a syncing dialog is shown
        // instead.
        if (AddressBookSyncManager.instance().isSyncing()) {
            if (activity instanceof Activity) {
                AddressBookSyncManager.instance().showSyncingDialog(activity);
            }
            return;
        }
        ChooseContactActivity2.startSelectForResult(activity, disableuids, mode, max, startWithDepartmentId, multiple, isNeedSearch, selecteduids, limitTips, reqCode);
    }

    /**
     * Replaces, in place, each member whose IM id is empty with the stored record that has the
     * same id. indexOf finds the slot by equality. set does not change the list's size, so the
     * loop can continue over it.
     */
    private void CheckForImid(List<DepartmentMemberBean> users) {
        for (DepartmentMemberBean bean : users) {
            if (TextUtils.isEmpty(bean.getImid())) {
                DepartmentMemberBean bean2 = DaoUtils.Companion.getInstance().getUserById(bean.getId());
                users.set(users.indexOf(bean),bean2);
            }
        }
    }

    @Override
    public void refreshContact(String id, String name, String icon) {
        // Only members already stored are updated: name and icon come from IM data, and the record
        // is saved without touching department links. Unknown ids are ignored.
        DepartmentMemberBean user = DaoUtils.Companion.getInstance().getUserById(id);
        if (user != null) {
            user.syncFromIMUser(id,icon,name);
            List<DepartmentMemberBean> list = new ArrayList<>();
            list.add(user);
            DaoUtils.Companion.getInstance().saveUserListWithoutDept(list);
        }
    }
}
