/*
 * Abstract Application base that runs startup configuration and tracks whether the app is in the
 * foreground. onICreate leads to initBasicAppInfo, which fetches configuration synchronously and
 * then runs appInitAfterConfig. If that fetch fails under an on-demand VPN, it instead starts the
 * VPN and waits for a local broadcast that re-enters onICreate. Lifecycle callbacks keep
 * mFinalCount of started activities, and the foreground, background and lock checks read the
 * subclass's getFinalCount. On going to the background with a lock set, a per-second Timer counts
 * down and sets the static isLock, which the next resumed activity turns into an unlock request.
 */
package com.talrira.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.talrira.im.common.navigation.ActivityFragmentKt;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.business.app.IAppBehaviorListener;
import com.talrira.business.im.IIMProvider;
import com.talrira.common.CommonContext;
import com.talrira.cycle.ActivityCycleManager;
import com.talrira.cycle.IActivityCycle;
import com.talrira.dexload.PreLoadDexActivity;
import com.talrira.feature.faceId.FaceIDExport;
import com.talrira.feature.faceId.SealFaceIDCallback;
import com.talrira.feature.login.LoginActivity;
import com.talrira.feature.login.LoginSecondStyleActivity;
import com.talrira.feature.newlock.LockContext;
import com.talrira.feature.newlock.LockManager;
import com.talrira.feature.personal.ui.ChangePasswordActivity;
import com.talrira.feature.personal.ui.FindBackPasswordActivity;
import com.talrira.feature.personal.ui.ResetPasswordActivity;
import com.talrira.feature.sensitiveword.SealSensitiveWordContext;
import com.talrira.feature.sensitiveword.SensitiveWordContext;
import com.talrira.feature.webview.CordovaWebViewActivity;
import com.talrira.feature.webview.WebViewActivity0;
import com.talrira.feature.webview.WebViewActivity1;
import com.talrira.feature.webview.WebViewActivity2;
import com.talrira.feature.webview.WebViewActivity3;
import com.talrira.feature.webview.WebViewActivity4;
import com.talrira.im.api.UserAgent;
import com.talrira.im.base.MyActivityManager;
import com.talrira.im.feature.aiassistant.DaggerApplication;
import com.talrira.im.ui.LoadingActivity;
import com.talrira.im.ui.SplashActivity;
import com.talrira.im.utils.AppConfigUtils;
import com.talrira.im.utils.AppUtils;
import com.talrira.im.utils.JSONUtils;
import com.talrira.im.utils.LogUtils;
import com.talrira.im.utils.MultiLanguageUtil;
import com.talrira.im.view.LoadDialog;
import com.talrira.util.AppEventType;
import com.talrira.util.AppEventUtil;
import com.talrira.util.DeviceHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class MyApplication extends DaggerApplication {

    /**
     * One comma-separated string of plugin names; each entry is the text between commas, so adding
     * a plugin means appending a comma and its name.
     */
    public static String PLUGIN_NAMES = "TbsX5Plugin,SsoPlugin,KoalCAPlugin,NQSkyUEMPlugin,LocationPlugin,FastMeetingPlugin,AnhuiPoliceAuthPlugin,ThemePlugin,UiPlugin," +
            "JsonRenderPlugin,DevelopStethoPlugin,HomeTabPlugin,LockPlugin,IAppPdfPlugin,IAppPdfJSApiPlugin,WpsPlugin," +
            "EaseMobIMPlugin,JpushPlugin,ContactPlugin," +
            "ContactJSPlugin,AppStorePlugin," +
            "RongPlugin,LoginPlugin,GnetPlugin," +
            "RongGnetPlugin," +
            "StatisticsPlugin,UMengPlugin,VoiceAssistantPlugin," +
            "VPNPlugin,AppUpdatePlugin,CollectPlugin,WelcomePlugin,DevelopPlugin,NewsPlugin,WorkPlugin,AIAssistantPlugin,AIAssistantBaiduPlugin,VoiceRecognizeOfflinePlugin,WorkCirclePlugin," +
            "PersonalPlugin,BambooCloudPlugin,XxxxxxxxPlugin,PluginsPlugin,IAppOfficeJSApiPlugin," +
            "CalendarPlugin,XinbuyunPlugin,AppWidgetPlugin,XinanPlugin,DebugPlugin,CalldialogPlugin,DeviceVerifyPlugin,YdjwPlugin,GXQPlugin," +
            "FileManagerPlugin";

    // 已启动（未停止）的Activity计数
    public int mFinalCount;

    /**
     * Set to true on the countdown Timer's thread, and read and cleared in checkLock2foreground
     * when an activity resumes.
     */
    public static boolean isLock;

    /**
     * Zero-length array used only as a monitor: lockWait waits on it and the
     * DexInstallDeamonThread handler notifies it.
     */
    public static final byte[] lock = new byte[0];

    public SharedPreferences preferences;

    /**
     * Countdown timer created when the app goes to the background with a lock set;
     * checkLock2foreground cancels it and sets it back to null.
     */
    public Timer timer;
    // 计时
    private int time = 0;

    /**
     * Each entry receives onResume for every resumed activity, before ActivityCycleManager's own
     * onResume dispatch.
     */
    private List<IActivityCycle> all_cycles = new ArrayList<>(0);
    // 所有用于周期处理的插件
    public List<IActivityCycle> cycles = new ArrayList<>(0);

    public MyApplication() {
        super();
        Log.println(Log.INFO, "application", "application MyApplication..............");
    }

    /**
     * Defaults to true; when false, destroying the last tracked activity leaves the VPN connected.
     */
    private boolean canDisconnectVpn = true;
    public boolean isCanDisconnectVpn() {
        return canDisconnectVpn;
    }

    public void setCanDisconnectVpn(boolean canDisconnectVpn) {
        this.canDisconnectVpn = canDisconnectVpn;
    }

    /**
     * Abstract hook each subclass must implement; no method in this class calls it.
     */
    public abstract void appInitBeforeConfig();

    /**
     * 网络配置信息获取结束后的后续初始化
     */
    public void appInitAfterConfig() {
        Log.println(Log.INFO, "application", "application appInitAfterConfig..............");
        // BusinessContext is notified before the IM provider, and a null provider is simply
        // skipped.
        BusinessContext.Companion.onAppConfigInited(this);
        IIMProvider im = BusinessContext.Companion.getIm();
        if(im != null)
            im.onAppConfigInited(this);
        FaceIDExport.Companion.moduleInit(new SealFaceIDCallback());

        // Voice setup needs the app-level flag, a loaded config and its yuyin switch on, and the
        // assistant must exist. Because this test already required isYuyinEnabled, the first init
        // argument is always true.
        if (AppUtils.useVoiceAssistant() && BusinessContext.Companion.getAppConfigInfo() != null && BusinessContext.Companion.getAppConfigInfo().isYuyinEnabled()) {
            // 初始化VoiceAssistant
            if(BusinessContext.Companion.getMVoiceAssistant() != null) {
                BusinessContext.Companion.getMVoiceAssistant().init(
                        BusinessContext.Companion.getAppConfigInfo().isYuyinEnabled(),
                        BusinessContext.Companion.getAppConfigInfo().getYuyinAwakenWord(),
                        BusinessContext.Companion.getAppConfigInfo().getYuyin_baidu_app_id(),
                        BusinessContext.Companion.getAppConfigInfo().getYuyin_baidu_app_key(),
                        BusinessContext.Companion.getAppConfigInfo().getYuyin_baidu_app_secret()
                );
            }
        }

        // Sensitive-word setup runs last, whatever the voice branch decided.
        SensitiveWordContext.init(this,new SealSensitiveWordContext());
    }

    /**
     * 仅根据基础配置信息进行有关配置的初始化
     */
    public void initBasicAppInfo() {
        // Registration happens before the config fetch and repeats each time this method runs,
        // including the re-entry after a VPN broadcast.
        if(AppUtils.isUsingSolidKey() && BusinessContext.Companion.getDeviceVerify() != null){
            BusinessContext.Companion.getDeviceVerify().registerSlidKeyReceiver(this);
        }
        Log.i(TAG, "initBasicAppInfo()");
        // Returns only after the configuration attempt, so the branch below sees its outcome.
        boolean result = AppConfigUtils.getAppConfigSync(this);
        Log.i(TAG, "initBasicAppInfo:getAppConfigSync result is:" + result);
        if (result) {
            //网络配置信息
            appInitAfterConfig();
        } else {
            // Any connect-mode string containing demand selects the VPN path; the empty default
            // never does.
            if (AppUtils.useVPN() && BuildConfigUtil.INSTANCE.getString("setVPN_ConnectMode","").contains("demand")) {
                // The receiver is registered before the VPN init so it is already listening when
                // the VPN reports its result. A nonzero result calls onICreate, which runs this
                // method again.
                registVPNBroadcastReceiver(this);
                //连接VPN,成功后会在上述广播里触发onICreate()
                BusinessContext.Companion.getMVPNProvider().init(AppUtils.getVPNAddress(), AppUtils.getVPNUsername(), AppUtils.getVPNPassword(), AppUtils.getVPNNtlsAddress());
            } else {
                // Without an on-demand VPN, initialization proceeds despite the failed fetch.
                appInitAfterConfig();
            }

        }
    }

    /**
     * Each call registers a further callback set, so calling it twice would double every count
     * change and event below.
     */
    public void addActivityLifeCallbackListener() {

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                // FLAG_SECURE is added before the activity's onCreate, so its window content is
                // excluded from screenshots.
                if (CommonContext.isScreenShotForbidden) {
                    Log.i(TAG, "onActivityPreCreated().ScreenShotForbidden");
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.i(activity.getClass().getName() + "");
                // Registered on creation; onActivityDestroyed removes it, and that removal drives
                // the VPN disconnect check.
                MyActivityManager.getInstance().add(activity);
                ActivityCycleManager.Companion.onCreate("All", activity, savedInstanceState);
                //初始化语言相关
                if (!(MultiLanguageUtil.isAutoBySystem(activity) || MultiLanguageUtil.isSameWithSetting(activity))) {
                    MultiLanguageUtil.changeAppLanguage(activity, MultiLanguageUtil.makeAppLocale(), false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.i(activity.getClass().getName() + "");
                // Activity fragments are skipped here and in onActivityStopped alike, which keeps
                // each increment paired with its decrement.
                if (ActivityFragmentKt.isActivityFragment(activity)) {
                    return;
                }
                // Incremented before checkApp2Foreground, which fires only at a count of 1.
                // Android starts the next activity before stopping the previous one, so moving
                // between screens takes the count 1, 2, 1 and fires nothing.
                mFinalCount++;
                checkApp2Foreground(activity.getClass().getName());
                // When the build flag is on, sensor orientation is applied on every start,
                // replacing whatever orientation the activity requested.
                if (BuildConfigUtil.INSTANCE.getBoolean("enableAutoScreenOrientation")) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing before adding re-registers the resumed activity without a second entry
                // from onActivityCreated.
                MyActivityManager.getInstance().remove(activity);
                MyActivityManager.getInstance().add(activity);
                for (IActivityCycle cycle : all_cycles) {
                    cycle.onResume(activity);
                }
                ActivityCycleManager.Companion.onResume("All", activity);
                // Runs after the cycle callbacks; it cancels any background countdown and, if
                // isLock was set, may request an unlock.
                checkLock2foreground(activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.i(activity.getClass().getName() + "");
                ActivityCycleManager.Companion.onPause("All", activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (ActivityFragmentKt.isActivityFragment(activity)) {
                    return;
                }
                // Decremented before the checks so the last stop sees 0: checkLock2background
                // starts the countdown and checkApp2Background fires the background events.
                mFinalCount--;
                LogUtils.i(activity.getClass().getName() + "");
                checkLock2background(activity.getClass().getName());
                checkApp2Background();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtils.i(activity.getClass().getName() + "");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.i(activity.getClass().getName() + "");
                MyActivityManager.getInstance().remove(activity);
                ActivityCycleManager.Companion.onDestroy("All", activity);
                // When the manager's list is empty and disconnecting is allowed, the VPN is
                // dropped. Any exception, such as from an absent VPN provider, is printed and
                // ignored so destruction continues.
                if ((MyActivityManager.getInstance().getActivityList().size() <= 0) && isCanDisconnectVpn()) {
                    try {
                        BusinessContext.Companion.getMVPNProvider().disconnectVPN();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 在Activity停止时，判断应用是否执行锁定操作（启动定时器）
     *
     * @param activityName 当前Activity的名字
     */
    public void checkLock2background(String activityName) {
        // 判断本应用在后台
        if (getFinalCount() == 0 && AppUtils.useLock() && LockManager.Companion.getInstance().isSetLock()) {
            // A skipped activity, such as login or splash, starts no countdown even when it is the
            // last to stop.
            if (!inSkipActivityList((activityName))) {
                // 启动定时器
                timer = new Timer();
                // Converts minutes to whole seconds, truncating. For example, 2.5 gives 150; the
                // first tick runs at once and decrements, so the lock is set about 149 seconds
                // later. A value of 0 locks on the first tick because time becomes -1.
                time = (int) (AppConfigUtils.getAppConfigInfo(this).getPassword_use_minutes() * 60f);
                // 每秒减少一次time的值，倒计时结束后锁定
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the main thread.
                        time--;
                        Log.i("Lock", time + "s");

                        if (time <= 0) {
                            // Only sets the flag, and checkLock2foreground requests the unlock on
                            // a later resume. time is then set to Integer.MAX_VALUE so further
                            // ticks cannot reach 0 again.
                            isLock = true;
                            // 锁屏时间到，锁屏且停止计时
                            time = Integer.MAX_VALUE;
                            // timer may already be null here, because checkLock2foreground clears
                            // it on the main thread.
                            if (timer != null)
                                timer.cancel();
                        }
                    }
                };
                // 计时器计时
                timer.schedule(timerTask, 0, 1000);
            }
        }

    }

    /**
     * 检测是否需要处于解锁状态,(1.停止定时器; 2.isLock=false;3.解锁)
     *
     * @param activityName
     */
    public void checkLock2foreground(String activityName) {

        // 判断应用回到前台时停止计时
        if (timer != null) {
            // Cancelling on every resume means returning before the countdown ends never sets
            // isLock.
            timer.cancel();
            timer = null;
        }

        // 判断是否需要手势解锁
        if (isLock && AppUtils.useLock() && LockManager.Companion.getInstance().isSetLock()) {
            // On a skipped activity, isLock is cleared without any unlock, so resuming into a
            // login or splash screen drops the pending lock.
            if (!inSkipActivityList(activityName)) {

                // If the activity below the current one is the login screen, the method returns
                // with isLock still true, so the next qualifying resume tries again.
                Activity secondLastActivity = MyActivityManager.getInstance().getSecLastActivity();
                //如果栈内页面有登录页面，说明是登出后切换应用造成的，则不显示手势密码的登录界面
                if (secondLastActivity != null && secondLastActivity.getClass().getName().equals(LoginActivity.class.getName())) {
                    return;
                }
                // Cleared before doUnLock so further resumes while unlocking do not request
                // another unlock.
                isLock = false;
                // 作为activity首次启动入口的解锁操作
                if (LockManager.Companion.getInstance().isSetLock()) {
                    // The lock module is set up with this application as its context before the
                    // automatic unlock request.
                    LockContext.instance.onModuleCreate(getAppContext());
                    LockManager.Companion.getInstance().doUnLock(LockManager.Companion.getLOCK_TYPE_AUTO());
                }
            } else
                isLock = false;
        }

    }

    /**
     * 检测当前activity是否在排除解锁个操作的名单中，是则返回true,否则false
     */
    private boolean inSkipActivityList(String activityName) {
        // A fresh copy is built on each call so the added names never change the BusinessContext
        // list; lookup is an exact class-name match.
        ArrayList<String> skipActivityList = new ArrayList<>(BusinessContext.Companion.getLockIgnoreActivityNameList());
        skipActivityList.add(PreLoadDexActivity.class.getName());
        skipActivityList.add(LoginActivity.class.getName());
        skipActivityList.add(LoginSecondStyleActivity.class.getName());
        skipActivityList.add(LoadingActivity.class.getName());
        skipActivityList.add(FindBackPasswordActivity.class.getName());
        skipActivityList.add(ChangePasswordActivity.class.getName());
        skipActivityList.add(ResetPasswordActivity.class.getName());
        skipActivityList.add(SplashActivity.class.getName());
        // Web view activities are exempt unless useLockForWebview is true; its default is false.
        if (!BuildConfigUtil.INSTANCE.getBoolean("useLockForWebview", false)) {
            skipActivityList.add(WebViewActivity0.class.getName());
            skipActivityList.add(WebViewActivity1.class.getName());
            skipActivityList.add(WebViewActivity2.class.getName());
            skipActivityList.add(WebViewActivity3.class.getName());
            skipActivityList.add(WebViewActivity4.class.getName());
            // cordova webview
            skipActivityList.add(CordovaWebViewActivity.class.getName());
        }
        return skipActivityList.contains(activityName);
    }

    /**
     * The subclass supplies the started-activity count that the foreground, background and lock
     * checks compare with 1 and 0.
     */
    public abstract int getFinalCount();

    /**
     * 检测App是否即将转到前台，是则执行初始化操作
     *
     * @param activityName
     */
    public void checkApp2Foreground(String activityName) {
        // A count of 1 means this start ended a period with no started activity; a second
        // concurrent activity gives 2 and is ignored.
        if (getFinalCount() == 1) {//应用由后台切换到前台
            //应用处于前台的时间
            AppEventUtil.writeLandingState(AppEventType.App2Foreground);
            if (BusinessContext.Companion.getMVoiceAssistant() != null) {
                BusinessContext.Companion.getMVoiceAssistant().onAppToForeground(activityName);
            }
            for (IAppBehaviorListener listener : BusinessContext.Companion.getAppBehaviorListeners()){
                listener.onApp2Foreground();
            }
            // Socket reconnection runs after the listeners, on every return to the foreground.
            this.reConnectSocket();
        }
    }

    /**
     * 检测App是否已经转到后台，是则执行销毁操作
     */
    public boolean checkApp2Background() {
        // Returns true only at a count of 0, after logging the state and notifying the hook, the
        // assistant and every listener.
        if (getFinalCount() == 0) {
            AppEventUtil.writeLandingState(AppEventType.App2Background);
            showToastWhenApp2Background();
            if (BusinessContext.Companion.getMVoiceAssistant() != null) {
                BusinessContext.Companion.getMVoiceAssistant().onAppToBackground();
            }
            for (IAppBehaviorListener listener : BusinessContext.Companion.getAppBehaviorListeners()){
                listener.onApp2Background();
            }
            return true;
        }
        return false;
    }

    /**
     * Empty hook that checkApp2Background calls on each move to the background; subclasses may
     * override it.
     */
    public void showToastWhenApp2Background() {

    }

    /**
     * 初始化Okgo
     */
    public void initOkGo() {
        // OkGo.init must run before getInstance is configured below.
        OkGo.init(this);
        //默认的用户代理
        HttpHeaders headers = new HttpHeaders();
        // The default UserAgent starts with empty arguments, and only its emp_version is filled
        // in, from codeVersion.
        UserAgent.defaultInstance = new UserAgent("", "");
        UserAgent.defaultInstance.emp_version = AppUtils.getString("codeVersion", "");
        headers.put("Content-Type", "application/json");

        // Emp-Info is serialized once here from the current token and device id, so later token
        // changes do not alter this header value.
        headers.put("Emp-Info", JSONUtils.toJsonString(new UserAgent(this, AppUtils.getTokenInfo().getUserToken(), DeviceHelper.getDeviceID(this))));

        HttpParams params = new HttpParams();
        try {
            // Connect timeout is 10 * 1000 = 10,000 ms (10 s). Read and write timeouts are 30 * 60
            // * 1000 = 1,800,000 ms (30 minutes). A retry count of 0 disables automatic retries.
            OkGo.getInstance()
                    //全局连接超时时间
                    .setConnectTimeout(10 * 1000)
                    //全局读取超时时间
                    .setReadTimeOut(30 * 60 * 1000)
                    //全局写入超时时间
                    .setWriteTimeOut(30 * 60 * 1000)
                    .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//使用缓存模式
                    .setCacheTime(-1)//默认永久时间
                    .setRetryCount(0)
                    .setCookieStore(new PersistentCookieStore())//使用持久化Cookie
                    .addCommonHeaders(headers)
                    .addCommonParams(params);


            if (BuildConfigUtil.INSTANCE.getBoolean("useSSLTrustManager")) {
                // If the asset cannot be opened, the exception is caught below after the settings
                // above were applied, so the client runs without these certificates.
                OkGo.getInstance().setCertificates(getAssets().open("cert.crt"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Initialization entry point, also re-entered from the VPN broadcast on a nonzero result.
     */
    public void onICreate() {
        Log.i(TAG, "onICreate()");
        initBasicAppInfo();
    }


    /**
     * Holds the simple name of MyApplication itself, not of the running subclass.
     */
    private String TAG = MyApplication.class.getSimpleName();
    private final String ACTION_VPN_CONFIG = "action_vpn_config";
    private final String ACTION_QUIT = "action_quit";

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    public void registVPNBroadcastReceiver(Context context) {

        Log.i(TAG, "registVPNBroadcastReceiver");
        // Any earlier receiver is unregistered first, so repeated VPN attempts leave one active
        // receiver.
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "registVPNBroadcastReceiver.BroadcastReceiver().onReceive");
                if (intent != null) {
                    // ACTION_QUIT ends the process at once.
                    if (intent.getAction().equals(ACTION_QUIT)) {
                        killProcess();
                    } else if (intent.getAction().equals(ACTION_VPN_CONFIG)) {
                        // A missing result extra reads as 0 and is ignored, like an explicit 0.
                        // Any other value restarts initialization and dismisses the loading
                        // dialog.
                        if (intent.getIntExtra("result", 0) != 0) {
                            onICreate();
                            LoadDialog.dismiss(context);
                        }
                    }

                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VPN_CONFIG);
        filter.addAction(ACTION_QUIT);

        broadcastManager.registerReceiver(broadcastReceiver, filter);

    }



    /**
     * Blocks the caller until a notify on lock, such as from DexInstallDeamonThread; an interrupt
     * is printed and the method returns. The wait must begin before the notify, since
     * Object.notify wakes only threads already waiting.
     */
    public void lockWait() {
        try {
            if (lock != null) {
                // wait() requires holding the monitor
                synchronized (lock) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Worker thread with its own Looper; it launches PreLoadDexActivity and wakes the lockWait
     * caller when that activity sends a message back.
     */
    public static class DexInstallDeamonThread extends Thread {
        private Handler handler;
        private Looper looper;
        private Context base;

        public DexInstallDeamonThread(Context base) {
            this.base = base;
        }

        @Override
        @SuppressLint("HandlerLeak")
        public void run() {
            // Looper.prepare must precede the Handler, since the no-argument Handler binds to the
            // current thread's Looper and handles messages on this thread.
            Looper.prepare();
            looper = Looper.myLooper();
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    synchronized (lock) {
                        // 通知父线程，继续执行
                        MyApplication.lock.notify();
                    }
                }
            };
            // The Messenger lets PreLoadDexActivity send into this handler; any message, whatever
            // its content, triggers the notify.
            Messenger messenger = new Messenger(handler);
            //启动PreLoadDexActivity来执行安装操作
            Intent intent = new Intent(base, PreLoadDexActivity.class);
            // NEW_TASK lets startActivity work from a non-Activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("MESSENGER", messenger);
            intent.putExtra("useVideoInSplash", true);
            base.startActivity(intent);
            // Blocks this thread until exit() quits the Looper.
            Looper.loop();
        }

        public void exit() {
            // looper is null until run has prepared it, and in that case exit does nothing.
            if (looper != null) looper.quit();
        }
    }


    /**
     * Ends the whole process; the ACTION_QUIT broadcast leads here.
     */
    public void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * checkApp2Foreground calls it on each return to the foreground.
     */
    public abstract void reConnectSocket();

    /**
     * Returns the application itself, used as the context for LockContext.
     */
    private Context getAppContext() {
        return this;
    }
}
