/*
 * Supplies the update feature with URLs and user identity from BusinessContext, and sends the
 * version check as a JSON POST through OkGo. The constructor registers the instance with
 * BusinessContext, and init also hands a new instance to AppUpdateContext. Each checkUpdate
 * overload creates a new CheckAppUpdateControl, so no check state is kept between calls.
 */
package com.talrira.feature.appupdate;

import android.app.Application;
import android.content.Context;

import com.talrira.api.ApiUtils;
import com.talrira.business.BusinessContext;
import com.talrira.im.api.CheckAppUpdateResponse;
import com.talrira.im.api.UserAgent;
import com.talrira.im.api.base.BaseModelCallback;
import com.talrira.im.utils.JSONUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class SealAppUpdateContext extends SealAppUpdateContext2 {
    public SealAppUpdateContext(Application application) {
        super(application);
        BusinessContext.Companion.setAppUpdate(this);
    }

    public static void init(Application application) {
        // Creates the instance and registers it with both BusinessContext and AppUpdateContext, so
        // this should run before any update check.
        AppUpdateContext.init(new SealAppUpdateContext(application));
    }

    public String getApiUrl(String v) {
        return BusinessContext.Companion.getApi().getApiUrl(v);
    }

    public String getDid() {
        return BusinessContext.Companion.getUser().getDeviceId();
    }

    public String getUserId() {
        return BusinessContext.Companion.getUser().getId();
    }

    public String getUserToken() {
        return BusinessContext.Companion.getUser().getUserToken();
    }

    public boolean showApiSucceedErrorToast(CheckAppUpdateResponse data) {
        return new ApiUtils(this.getApplication()).showApiSucceedErrorToast(data);
    }

    /**
     * Sends {"version": androidVersion} as the body to "am/app/publish/check.do", with caller
     * identity in the "Emp-Info" header. The URL is resolved through AppUpdateContext.instance,
     * and the callback receives the response.
     */
    public void checkAppUpdate(String androidVersion, BaseModelCallback<CheckAppUpdateResponse> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", androidVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String agent;
        // A logged-out user sends a UserAgent built from two empty strings; a logged-in user sends
        // the token and the device id.
        if (!BusinessContext.Companion.getUser().isLogin()) {
            agent = JSONUtils.toJsonString(new UserAgent("", ""));
        } else {
            agent = JSONUtils.toJsonString(new UserAgent(this.getUserToken(), this.getDid()));
        }

        ((PostRequest) OkGo.post(AppUpdateContext.instance.getApiUrl("am/app/publish/check.do"))
                .headers("Emp-Info", agent)
                .upJson(json.toString()))
                .execute(callback);
    }

    @Override
    public void checkUpdate(Context context, CheckCallBack checkCallBack) {
        CheckAppUpdateControl checkAppUpdateControl = new CheckAppUpdateControl();
        checkAppUpdateControl.checkUpdate(context, checkCallBack);
    }

    @Override
    public void checkUpdate(Context context, boolean isDialogHintNewVersion, CheckCallBack checkCallBack) {
        CheckAppUpdateControl checkAppUpdateControl = new CheckAppUpdateControl();
        checkAppUpdateControl.checkUpdate(context, isDialogHintNewVersion, checkCallBack);
    }

    @Override
    public void checkUpdate(Context context, boolean isDialogHintNewVersion, boolean isHandUpgrade, CheckCallBack checkCallBack) {
        CheckAppUpdateControl checkAppUpdateControl = new CheckAppUpdateControl();
        checkAppUpdateControl.checkUpdate(context, isDialogHintNewVersion, isHandUpgrade, checkCallBack);
    }
}
