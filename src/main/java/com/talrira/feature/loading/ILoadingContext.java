/*
 * Hooks the host provides to the loading feature: API URLs, the device id, error toasts for
 * startup image responses, and entering the app.
 */
package com.talrira.feature.loading;

import android.app.Activity;

import com.talrira.im.api.StartupImageListResponse;

public interface ILoadingContext {

  boolean showApiSucceedErrorToast(StartupImageListResponse feature);

  void doEnter(Activity context, boolean force);

  String getApiUrl(String rest_metting);

  void toLoading(Activity activity);

  void doEnter(Activity activity);

  String getDid();

}
