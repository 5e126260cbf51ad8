/*
 * Adapts the call module's bridge callbacks to the app's business providers: chat and group-list
 * requests go to the IM provider, web pages to the web-view provider, and loading indicators to
 * LoadDialog. Each provider is read from BusinessContext at call time, and a request is silently
 * dropped when that provider is null. Logout needs no work here.
 */
package com.talrira.feature.contact;

import android.app.Activity;
import android.content.Context;

import com.talrira.business.BusinessContext;
import com.talrira.business.im.IIMProvider;
import com.talrira.business.webview.IWebViewProvider;
import com.talrira.im.view.LoadDialog;
import com.mivinia.call.bridge.ICallBridge;
import com.mivinia.call.dao.DepartmentMemberBean;

public class CallBridgeImpl implements ICallBridge {
    @Override
    public void onLogout() {

    }

    @Override
    public void startPrivateChat(Activity activity, DepartmentMemberBean bean) {
        IIMProvider im = BusinessContext.Companion.getIm();
        if (im != null) {
            // The member's IM id and display name are enough to open the one-to-one chat, so the
            // rest of the bean is not passed on.
            im.startPrivateChatByImid(activity,bean.getImid(),bean.getName());
        }
    }

    @Override
    public void showLoadingDialog(Context context) {
        LoadDialog.show(context);
    }

    @Override
    public void dismissLoadingDialog(Context context) {
        LoadDialog.dismiss(context);
    }

    @Override
    public void startWebView(Context context, String url, String title) {
        IWebViewProvider provider = BusinessContext.Companion.getWebView();
        if (provider != null) {
            provider.openWebView(context,url,title);
        }
    }

    @Override
    public void startGroupListActivity(Activity activity,boolean isSelectMode) {
        IIMProvider im = BusinessContext.Companion.getIm();
        if (im != null) {
            im.startGroupList(activity,isSelectMode);
        }
    }
}
