/*
 * OkGo callback base that passes kick-offline, logout and API error events on to the callback held
 * by CommonContext. Subclasses decide when to raise them.
 */
package com.talrira.im.api.base;

import com.talrira.common.CommonContext;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

public abstract class AbsCallbackWithDeviceCheck<T> extends AbsCallback<T> {

    /**
     * A body code of 403 marks the session as kicked offline.
     */
    public static final int KICK_OFF_LINE = 403;

    /**
     * The response argument is not used.
     */
    public void onOffLine(Response response) {
        CommonContext.getComonCheckApiCallback().onKickOffLine();
    }

    public void onLogout() {
        CommonContext.getComonCheckApiCallback().onLogout();
    }

    public void onApiError(int apiErrorCode) {
        CommonContext.getCommonCheckApiCallback().onApiError(apiErrorCode);
    }
}
