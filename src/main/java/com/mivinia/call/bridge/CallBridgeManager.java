/*
 * Eagerly created singleton that forwards each ICallBridge UI action to the host-supplied bridge
 * set by init, and handles logout and database setup itself through ContactShortcutManager and
 * RealmManager. init must be called before any forwarded method, because mBridge stays null until
 * then.
 */
package com.mivinia.call.bridge;

import android.app.Activity;
import android.content.Context;

import com.talrira.common.preference.BasePreferenceHelper;
import com.mivinia.call.ContactContext;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.manager.ContactShortcutManager;
import com.mivinia.call.realm.RealmManager;

public class CallBridgeManager implements ICallBridge {
    private static CallBridgeManager ourInstance = new CallBridgeManager();
    /**
     * Host implementation that receives the forwarded calls; each call to init replaces it.
     */
    private ICallBridge mBridge;

    public static CallBridgeManager getInstance() {
        return ourInstance;
    }

    private CallBridgeManager() {
    }

    public void init(ICallBridge bridge) {
        mBridge = bridge;
    }
    @Override
    public void startPrivateChat( Activity activity,DepartmentMemberBean bean) {
        mBridge.startPrivateChat(  activity,bean);
    }

    @Override
    public void showLoadingDialog(Context context) {
        mBridge.showLoadingDialog(context);
    }

    @Override
    public void dismissLoadingDialog(Context context) {
        mBridge.dismissLoadingDialog(context);
    }

    @Override
    public void startWebView(Context context, String url, String title) {
        mBridge.startWebView( context,  url,  title);
    }

    @Override
    public void startGroupListActivity(Activity activity, boolean showAll) {
        mBridge.startGroupListActivity(activity, showAll);
    }


    /**
     * Passes the context and both ids straight to RealmManager's init to set up the contact
     * database.
     */
    public void initDB(Context context, String id, String goodeid) {
        //init call db
            RealmManager.getInstance().init(context, id, goodeid);
    }

    @Override
    public void onLogout() {
        ContactShortcutManager.getInstance().onLogout();
    }

    private void cleanDB() {

        try {
            BasePreferenceHelper helper = ContactContext.createUserAppPreferenceHelper();
            helper.removeString("time");
            helper.removeString("rangeMD5Str");
        } catch (Exception e) {
            e.printStackTrace();
        }
        DaoUtils.Companion.getInstance().cleanData();
    }

    public void disposeDB() {
    }


}
