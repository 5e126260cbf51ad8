/*
 * Host-implemented callbacks for private chat, loading dialogs, web pages, group lists and logout;
 * CallBridgeManager forwards this contract's UI actions to the one implementation registered
 * through its init.
 */
package com.mivinia.call.bridge;

import android.app.Activity;
import android.content.Context;

import com.mivinia.call.dao.DepartmentMemberBean;

public interface ICallBridge {
    void startPrivateChat(Activity activity, DepartmentMemberBean bean);
    void showLoadingDialog(Context context);
    void dismissLoadingDialog(Context context);
    void startWebView(Context context, String url, String title);
    void startGroupListActivity(Activity activity, boolean showExternal);
    void onLogout();
}
