/*
 * Lists what the update feature needs from its host: API URLs, device and user identity, the
 * token, error toasts, and the version-check request whose result arrives through a callback.
 */
package com.talrira.feature.appupdate;

import com.talrira.im.api.CheckAppUpdateResponse;
import com.talrira.im.api.base.BaseModelCallback;

public interface IAppUpdateContext {
    String getApiUrl(String path);

    String getDid();

    String getUserId();

    String getUserToken();

    boolean showApiSucceedErrorToast(CheckAppUpdateResponse response);

    void checkAppUpdate(String version, BaseModelCallback<CheckAppUpdateResponse> callback);

    void showApiErrorToast();
}
