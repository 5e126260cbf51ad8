/*
 * Runs the startup pre-configuration before the host activity goes on. When the
 * useVerifyDevicePolicy build flag is set, it first verifies the device and starts the config load
 * only if that succeeds; otherwise it loads the app configuration straight away, then calls the
 * host's afterPreConfig. Both steps show a loading hint through the splash view model, retry
 * failures every 5 seconds up to the appconfigRetryTimes limit, and then fall back to a
 * PreConfigDialog whose retry button restarts the step. The two flows share mRetryTimes, and
 * onVerifyKeyEvent feeds mKeyStatus, which halts verification under the solid key strategy while
 * the key is offline.
 */
package com.talrira.feature.verifydevice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.business.config.IAppConfigBehaviorListener;
import com.talrira.business.deviceverify.DeviceVerifyCallback;
import com.talrira.business.deviceverify.VerifyDeviceEntity;
import com.talrira.business.deviceverify.VerifyKeyEvent;
import com.talrira.common.ICommonCallback;
import com.talrira.feature.welcome.SplashConext;
import com.talrira.util.PreConfigDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PreConfigFragment extends PreConfigFragment2 {

    /**
     * The host activity, set in onAttach; releaseData clears it on detach or destroy.
     */
    private OnFragmentInteractionListener listener = null;

    /**
     * Retry dialog for a failed config load, built once and reused; mOnEventListener is the
     * listener that dialog hands over when its retry is pressed, and it receives the result of the
     * retried load.
     */
    private PreConfigDialog mDexLoadDialog;
    private PreConfigDialog.IOnEventListener mOnEventListener;
    /**
     * Verification counterparts of the two fields above.
     */
    private PreConfigDialog mVerifyDeviceDialog;
    private PreConfigDialog.IOnEventListener mVerifyDeviceEventListener;
    private String TAG = "PreConfigFragment";
    /**
     * Whether the verification key is online, as last reported by VerifyKeyEvent. It starts true,
     * so verification proceeds until an offline event arrives, and it is read only when
     * isUsingSolidKey is true.
     */
    private boolean mKeyStatus = true;
    /**
     * Automatic retries used so far, shared by the verification and config flows; reset to 0 when
     * verification succeeds and when a dialog retry is pressed.
     */
    private int mRetryTimes = 0;

    public PreConfigFragment() {
        // Required empty public constructor
    }

    public static PreConfigFragment newInstance() {
        return new PreConfigFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否需要VerifyDevice。
        if (BuildConfigUtil.INSTANCE.getBoolean(("useVerifyDevicePolicy"), false)) {
            verifyDevice(true);
        } else {
            getAppConfig(true);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the callback fails fast here.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PreConfigFragment.OnFragmentInteractionListener");
        }
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // releaseData runs from both onDestroy and onDetach; the second call finds the listeners
        // already null and only hides loading again.
        releaseData();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        releaseData();
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    private void releaseData(){
        listener = null;
        // A dialog still waiting on a retry result is given a final outcome before its listener
        // reference is dropped.
        if (mVerifyDeviceEventListener != null) {
            mVerifyDeviceEventListener.onLoadingSucceed();
            mVerifyDeviceEventListener = null;
        }
        if (mOnEventListener != null) {
            mOnEventListener.onLoadingSucceed();
            mOnEventListener = null;
        }
        loadingDismiss();
    }

    /**
     * 校验 key 的状态.
     */
    @Subscribe
    public void onVerifyKeyEvent(VerifyKeyEvent event) {
        mKeyStatus = event.isOnline();
    }

    /**
     * VerifyDevice
     *
     * @param mShowDialog 首次调用时为true。从对话框重试时为false
     */
    private void verifyDevice(boolean mShowDialog) {
        Log.i(TAG, "verifyDevice()");

        // The dialog retry path passes false because it has already shown its own retry hint.
        if (mShowDialog) {
            loadingShow(deviceVerifyLoadingHint());
        }
        FragmentActivity activity = getActivity();
        BusinessContext.Companion.getDeviceVerify().postVerifyDevice(new WeakReference<>(activity), new DeviceVerifyCallback() {
            @Override
            public void onSuccess(VerifyDeviceEntity verifyDeviceEntity) {

                // Under the solid key strategy an offline key stops the flow: loading is hidden
                // and neither login nor config load follows.
                if (isUsingSolidKey() && !mKeyStatus) {
                    loadingDismiss();
                    return;
                }
                // Stored before the user check; a true result also sends a logged-in user to
                // login().
                boolean deviceVerification = BusinessContext.Companion.getDeviceVerify().setDeviceVerification(new WeakReference<>(activity), verifyDeviceEntity);
                // A logged-in user goes to login() when verifyDevice2User returns false or
                // setDeviceVerification returned true; otherwise the config load starts. Outside
                // solid key mode the callback given to verifyDevice2User logs the user out if
                // still logged in, and in solid key mode null is passed instead.
                if (BusinessContext.Companion.getUser().isLogin() && (
                        !BusinessContext.Companion.getDeviceVerify().verifyDevice2User(new WeakReference<>(activity), BusinessContext.Companion.getUser().getId(), isUsingSolidKey() ? null : () -> {
                            if (BusinessContext.Companion.getUser().isLogin()) {
                                BusinessContext.Companion.getLogin().logout();
                            }
                        }) || deviceVerification)) {
                    loadingDismiss();
                    if (BusinessContext.Companion.getLogin() != null) {
                        BusinessContext.Companion.getLogin().login();
                    }
                } else {
                    if (mVerifyDeviceEventListener != null) {
                        mVerifyDeviceEventListener.onLoadingSucceed();
                        CacheUtils.writeLog2Cache("01 onLoadingSucceed");
                    }
                    // Gives the config load its own full retry budget, since verification retries
                    // may have used part of it.
                    mRetryTimes = 0;
                    CacheUtils.writeLog2Cache("02 getAppConfig(true)");
                    getAppConfig(true);

                }
            }

            @Override
            public void onFail(String errMsg) {
                // Mirrors onSuccess, but returns without hiding loading.
                if (isUsingSolidKey() && !mKeyStatus) {
                    return;
                }
                // Clears any stored verification so an earlier result is not left in place after a
                // failure.
                BusinessContext.Companion.getDeviceVerify().setDeviceVerification(new WeakReference<>(activity), null);
                if (mVerifyDeviceEventListener != null) {
                    mVerifyDeviceEventListener.onLoadingFailed(errMsg);
                }
                CacheUtils.writeLog2Cache("03 onFail(true) " + errMsg);
                // A failure after a dialog retry arrives with false, so the dialog is not
                // reopened; its listener was told through onLoadingFailed above.
                dealVerifyDeviceFailed(mShowDialog, errMsg);
            }
        });
    }

    private void loadingDismiss() {
        getViewModelSplash().loadingDismiss();
    }

    private void loadingShow(String message) {
        getViewModelSplash().loadingShow(message);
    }

    /**
     * True only when verifyDeviceStrategy is exactly "solid"; unset means false.
     */
    private boolean isUsingSolidKey() {
        return BuildConfigUtil.INSTANCE.getString("verifyDeviceStrategy", "").equals("solid");
    }

    private void getAppConfig(final boolean mShowDialog) {
        Log.i(TAG, "getAppConfig()");
        if (mShowDialog) {
            loadingShow(appconfigLoadingHint());
        }
        SplashConext.instance.updateAppConfig(getContext(), new ICommonCallback() {
            @Override
            public void onSuccess(String msg) {
                Log.i(TAG, "getAppConfig.onSuccess,msg is:" + msg);

                loadingDismiss();
                // If a retry was pressed in the dialog, its listener is told; otherwise an open
                // dialog is simply dismissed.
                if (mOnEventListener != null) {
                    CacheUtils.writeLog2Cache("04 mOnEventListener.onLoadingSucceed()");
                    mOnEventListener.onLoadingSucceed();
                } else if (mDexLoadDialog != null) {
                    CacheUtils.writeLog2Cache("05");
                    mDexLoadDialog.dismiss();
                }
                // Behaviour listeners are notified only for a non-public-cloud setup with an empty
                // navi server, each with the Application while an activity is still present.
                if (!BusinessContext.Companion.getAppConfigInfo().getPublicCloud() && TextUtils.isEmpty(BusinessContext.Companion.getAppConfigInfo().getNavi_server())) {
                    // The loop variable shadows the listener field, which is used again below.
                    for (IAppConfigBehaviorListener listener : BusinessContext.Companion.getAppConfigBehaviorListeners()) {
                        if (getActivity() != null)
                            listener.onAppConfigInited(getActivity().getApplication());
                    }
                }
                CacheUtils.writeLog2Cache("06 afterPreConfig");
                // Skipped if the fragment has been detached, since releaseData clears listener.
                if (listener != null) {
                    listener.afterPreConfig();
                }

            }

            @Override
            public void onError(String msg) {
                Log.i(TAG, "getAppConfig.onError,msg is:" + msg);
                if (mOnEventListener != null) {
                    CacheUtils.writeLog2Cache("07 onLoadingFailed " + msg);
                    // Passes null rather than msg, so the dialog gets no error text for config
                    // failures.
                    mOnEventListener.onLoadingFailed(null);
                }
                CacheUtils.writeLog2Cache("08 dealAppConfigFailed(checkDialog)");
                dealAppConfigFailed(mShowDialog);

            }
        });

    }

    private void dealVerifyDeviceFailed(boolean mShowDialog, String alertContent) {
        // A negative limit means endless retries; otherwise retries continue while mRetryTimes is
        // below the limit. With a limit of 3, failures one to three schedule retries (mRetryTimes
        // becomes 1, 2, 3) and the fourth failure reaches the dialog; with 0 the first failure
        // does.
        if (appconfigRegryTimes() < 0 || mRetryTimes < appconfigRegryTimes()) {
            mRetryTimes = mRetryTimes + 1;
            View decorView = null;
            try {
                // getActivity() is null once detached, so the exception is caught and leaves
                // decorView null.
                decorView = getActivity().getWindow().getDecorView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (decorView != null) {
              // Retries pass true, so they show the first-time hint and can still reach the
              // dialog.
              decorView.postDelayed(()->verifyDevice(true),5000);
            } else {
                // With no window to post on, retrying stops and only loading is hidden.
                loadingDismiss();
            }
        } else {
            // Whenever this branch is reached, the limit is zero or used up.
            if (appconfigRegryTimes() == 0 || (appconfigRegryTimes() > 0 && mRetryTimes >= appconfigRegryTimes())) {
                loadingDismiss();
                if (mShowDialog) {
                    if (mVerifyDeviceDialog == null) {
                        // Its retry handler resets the count, shows the retry hint, reruns
                        // verification without a dialog and keeps the dialog's listener to report
                        // the result.
                        mVerifyDeviceDialog = new PreConfigDialog(alertContent, appconfigLoadingHint(), onEventListener -> {
                            mRetryTimes = 0;
                            mVerifyDeviceDialog.dismiss();
                            loadingShow(deviceVerifyRetryLoadingHint());
                            verifyDevice(false);
                            mVerifyDeviceEventListener = onEventListener;
                        });
                    }
                    if (getActivity() != null) {
                        // The dialog is shown on the UI thread; runOnUiThread runs it at once if
                        // already there.
                        getActivity().runOnUiThread(() -> {
                            if (null != mVerifyDeviceDialog) {
                                mVerifyDeviceDialog.showDialog(getActivity());
                            }
                        });
                    }

                }
            }
        }

    }

    private void dealAppConfigFailed(boolean mShowDialog) {
        // Same retry rules as dealVerifyDeviceFailed, but reruns getAppConfig.
        if (appconfigRegryTimes() < 0 || mRetryTimes < appconfigRegryTimes()) {
            mRetryTimes = mRetryTimes + 1;
            View decorView = null;
            try {
                decorView = getActivity().getWindow().getDecorView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (decorView != null) {
                CacheUtils.writeLog2Cache("09");
                decorView.postDelayed(() -> getAppConfig(true), 5000);
            } else {
                CacheUtils.writeLog2Cache("10");
                loadingDismiss();
            }
        } else {
            if (appconfigRegryTimes() == 0 || (appconfigRegryTimes() > 0 && mRetryTimes >= appconfigRegryTimes())) {
                loadingDismiss();
                if (mShowDialog) {
                    if (mDexLoadDialog == null) {
                        // This dialog carries no message text; its retry handler reruns
                        // getAppConfig(false) and keeps the dialog's listener.
                        mDexLoadDialog = new PreConfigDialog(null, appconfigLoadingHint(), onEventListener -> {
                            mRetryTimes = 0;
                            mDexLoadDialog.dismiss();
                            loadingShow(appconfigRetryLoadingHint());
                            CacheUtils.writeLog2Cache("11");
                            getAppConfig(false);
                            mOnEventListener = onEventListener;
                        });
                    }
                    CacheUtils.writeLog2Cache("12");
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> mDexLoadDialog.showDialog(getActivity()));
                }
            }

        }

    }

    private int appconfigRegryTimes() {
        // With the default of 0 there are no automatic retries and the dialog follows the first
        // failure.
        return BuildConfigUtil.INSTANCE.getInt("appconfigRetryTimes", 0);
    }

    /**
     * Each hint getter returns an empty string when its key is unset.
     */
    private String appconfigLoadingHint() {
        return BuildConfigUtil.INSTANCE.getString("appconfigLoadingHint", "");
    }

    private String appconfigRetryLoadingHint() {
        return BuildConfigUtil.INSTANCE.getString("appconfigRetryLoadingHint", "");
    }

    private String deviceVerifyLoadingHint() {
        return BuildConfigUtil.INSTANCE.getString("deviceVerifyLoadingHint", "");
    }

    private String deviceVerifyRetryLoadingHint() {
        return BuildConfigUtil.INSTANCE.getString("deviceVerifyRetryLoadingHint", "");
    }

    /**
     * Implemented by the host activity; afterPreConfig is called after a successful config load
     * while the fragment is still attached.
     */
    public interface OnFragmentInteractionListener {
        void afterPreConfig();
    }


}
