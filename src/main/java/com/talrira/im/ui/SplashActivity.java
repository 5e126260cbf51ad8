/*
 * Runs the app's startup chain behind a full-screen splash, where each step is done by a headless
 * fragment that calls back into this activity when it finishes. onCreate prepares the window,
 * optional log collection and a signing check, then shows the splash through doSplash and adds the
 * permission fragment. afterEnsurePermissions then tries app-update data clearing, then the VPN
 * check, then pre-config, and afterPreConfig shows loading and hands off to SplashConext after 500
 * ms. mIsSplashFinish is shared by the video listeners and the lifecycle callbacks, and it makes
 * onResume replay the splash after any pause or after playback ends. When SplashConext reports the
 * dex-preload flag, onCreate skips all of this and calls SplashConext directly.
 */
package com.talrira.im.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import cn.talrira.business.thirdlogin.ThirdLoginManager;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.common.preference.AppPreferenceHelper;
import com.talrira.cycle.ActivityCycleManager;
import com.talrira.feature.splash.EnsurePermissionFragment;
import com.talrira.feature.splash.R;
import com.talrira.feature.verifydevice.PreConfigFragment;
import com.talrira.feature.vpn.VPNCheckFragment;
import com.talrira.feature.welcome.SplashConext;
import com.talrira.im.utils.LogcatManager;
import com.talrira.im.utils.ToastUtils;
import com.talrira.util.SignCredentialCheckUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends SplashActivity2 
    implements EnsurePermissionFragment.OnFragmentInteractionListener
    , VPNCheckFragment.OnFragmentInteractionListener
    , PreConfigFragment.OnFragmentInteractionListener
    {

    public static final String CYCLE_GROUP = "SplashActivity";

    /**
     * getResources runs before super so the forced default configuration is applied again before
     * the base class handles the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * When the build flag forcedFontScale is true, every call resets the resources' configuration
     * to defaults, such as font scale 1.0, so the system font size setting does not resize this
     * screen.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Boolean use = BuildConfigUtil.INSTANCE.getBoolean("forcedFontScale", false);
        if (use) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Read from SplashConext in onCreate; when true, onCreate skips its own setup and onDestroy
     * skips loadingDismiss.
     */
    private boolean mIfNeedDexPreload = false;

    /**
     * Set true when the video completes or fails and on every onPause; onResume then runs doSplash
     * again.
     */
    private boolean mIsSplashFinish = false;

    public String TAG = "SplashActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.println(Log.INFO, "splash", "create........");

        // In the preload path only super.onCreate runs, the flag is cleared so the next creation
        // takes the normal path, and SplashConext is called with the negated video flag.
        mIfNeedDexPreload = SplashConext.instance.getIfNeedDexPreload(new WeakReference<>(this));
        if (mIfNeedDexPreload){
            super.onCreate(savedInstanceState);
            SplashConext.instance.setIfNeedDexPreload(new WeakReference<>(this), false);
            SplashConext.instance.onAfterEnsurePermission(SplashActivity.this, !getIfUseVideoInSplash(), false);
            return;
        }

        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){

            notSetStatusBarColor();

        }
        // The extra is added before super.onCreate, so it is already on the intent when the base
        // class's onCreate runs.
        getIntent().putExtra("skipMonitorLocktime", true);

        // Window features must be requested before any content view is set, which is why this
        // precedes super.onCreate and doSplash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置该界面全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        //判断当前Activity是否已经启动成功
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

            finish();
            return;

        }

        supportActionBar(false);

        // Log collection starts from the build flag, with an optional toast, or, when that flag is
        // off, from the debug preference debug_logcat_is_on; output goes to empLog under the
        // external cache directory.
        if (BuildConfigUtil.INSTANCE.getBoolean("logcatCollectorStart", false)) {

            if (BuildConfigUtil.INSTANCE.getBoolean("logcatCollectorToast", true))
                toast("运行日志收集器已开启,请在打包配置项关闭,并重新打包");

            //开启控制台日志 start
            LogcatManager.getInstance().start(getExternalCacheDir().getAbsolutePath() + "/empLog");
            Log.i(TAG, "日志收集器已开启");
        }	else {

            boolean logcatOn = new AppPreferenceHelper().getBoolean("debug_logcat_is_on",false);
            if (logcatOn) {

                toast("运行日志收集器已开启,请在调试模式页关闭");
                LogcatManager.getInstance().start(getExternalCacheDir().getAbsolutePath() + "/empLog");
                Log.i(TAG, "日志收集器已开启");

            }

        }

        // With useSignCredentialCheck on, a failed check finishes the activity before the splash,
        // third-party login, permissions or lifecycle registration run.
        if(BuildConfigUtil.INSTANCE.getBoolean("useSignCredentialCheck", false) && !SignCredentialCheckUtil.check(this)){
            toast("签名证书异常");
            finish();
            return;
        }
        // The content is set first, third-party login starts next (on by default), and the
        // permission fragment begins the chain; lifecycle registration comes last, so early
        // returns never register.
        doSplash();

        if(BuildConfigUtil.INSTANCE.getBoolean("thirdLoginStartInSplash", true)) doThirdLogin();

        doEnsurePermission();

        ActivityCycleManager.Companion.onCreate(CYCLE_GROUP, this, (Bundle) savedInstanceState);
    }

    /**
     * With video on and no preload, the video layout is inflated only while splash_video is null,
     * then the raw splash_video resource plays; otherwise the plain layout is inflated only if
     * splash_root is absent, so repeat calls from onResume never inflate twice.
     */
    private void doSplash() {

        Log.i(TAG, "onCreate():mIfNeedDexPreload is:" + mIfNeedDexPreload + ";getIfUseVideoInSplash is:" + getIfUseVideoInSplash());

        if (getIfUseVideoInSplash() && !mIfNeedDexPreload) {

            if (splash_video == null) setContentView(R.layout.activity_splash_video);

            splash_video = (CustomVideoView) findViewById(R.id.splash_video);

            splash_video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video));
            //播放完成回调
            splash_video.setOnCompletionListener(mp -> mIsSplashFinish = true);
            //设置播放加载图
            splash_video.setOnPreparedListener(mp -> mp.setOnInfoListener((mp1, what, extra) -> {
                boolean retval = false;
                switch (what) {
                    // 视频开始渲染后去掉背景
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        splash_video.setBackgroundColor(Color.TRANSPARENT);
                        retval = true;
                        break;
                }
                return retval;
            }));
            //错误监听
            splash_video.setOnErrorListener((mp, what, extra) -> {

                ToastUtils.showWithoutDelay(what + " - " + extra);

                mIsSplashFinish = true;

                return true;

            });

            // Reset before start so an onResume during playback does not restart it.
            mIsSplashFinish = false;
            splash_video.start();

        } else if (findViewById(R.id.splash_root) == null) setContentView(R.layout.activity_splash);

        SplashConext.instance.setIfNeedDexPreload(new WeakReference<>(this), false);

    }

    @Override
    public void onDestroy() {

        // Only the normal path shows loading, in afterPreConfig; the preload path in onCreate
        // never reaches it.
        if (!mIfNeedDexPreload) getViewModel().loadingDismiss();
        super.onDestroy();

        ActivityCycleManager.Companion.onDestroy(CYCLE_GROUP, this);
    }

    @Override
    public void onPause() {

        super.onPause();
        // Any pause marks the splash finished, so resuming replays it through doSplash.
        mIsSplashFinish = true;
        if (splash_video != null) splash_video.pause();

        ActivityCycleManager.Companion.onPause(CYCLE_GROUP, this);
    }
    @Override
    public void onResume() {
        super.onResume();

        if (mIsSplashFinish) doSplash();

        ActivityCycleManager.Companion.onResume(CYCLE_GROUP, this);
    }
    /**
     * These fields hold the headless step fragments so their callbacks can remove them and
     * onActivityResult can forward to them.
     */
    private VPNCheckFragment vpnCheckFragment;
    private EnsurePermissionFragment ensurePermissionFragment;
    private PreConfigFragment preConfigFragment;
    /**
     * Returns true only when a VPN provider is registered and the check fragment was added; the
     * chain then continues in afterEnsureVPN, and on false the caller moves on itself.
     */
    private boolean doVpnConnect() {

        if (BusinessContext.Companion.getMVPNProvider() != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            vpnCheckFragment = VPNCheckFragment.newInstance();
            // commitAllowingStateLoss does not throw if the activity state was already saved when
            // this callback chain runs.
            transaction.add(vpnCheckFragment, "VPNCheckFragment").commitAllowingStateLoss();

            return true;

        } else return false;

    }

    /**
     * After the VPN step, its fragment is removed and pre-config starts.
     */
    @Override
    public void afterEnsureVPN() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (vpnCheckFragment != null) transaction.remove(vpnCheckFragment);
        transaction.commit();

        notSetStatusBarColor();
        doPreConfigCheck();

    }
    /**
     * Returns true only when useAppUpdateClearData is on and needClearData says so; the fragment
     * goes into the splash_frame container, and this activity does not continue the chain after
     * it.
     */
    private boolean doAppUpdateClearData() {

        if (BuildConfigUtil.INSTANCE.getBoolean("useAppUpdateClearData")) {

            if(BusinessContext.Companion.getAppUpdate().needClearData(this)) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.splash_frame, BusinessContext.Companion.getAppUpdate().newClearDataCheckFragment(mContext), "appupdate_cleardata");
                transaction.commit();

                return true;

            }

        }

        return false;

    }
    /**
     * A new fragment is added when none exists or the old one is detached; otherwise the chain
     * skips straight to afterEnsurePermissions.
     */
    private void doEnsurePermission() {

        if (ensurePermissionFragment == null || ensurePermissionFragment.isDetached()) {

            ensurePermissionFragment = EnsurePermissionFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(ensurePermissionFragment, "EnsurePermissionFragment").commitAllowingStateLoss();

        } else afterEnsurePermissions();

    }

    @Override
    public void afterEnsurePermissions() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(ensurePermissionFragment != null)transaction.remove(ensurePermissionFragment);

        // Steps run in the order clear-data, VPN, pre-config; the first that returns true takes
        // over the chain.
        if(doAppUpdateClearData())return;

        if(doVpnConnect())return;

        doPreConfigCheck();

    }
    /**
     * Always returns true; afterPreConfig resumes the chain.
     */
    private boolean doPreConfigCheck(){

        preConfigFragment = PreConfigFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(preConfigFragment, "PreConfigFragment").commitAllowingStateLoss();

        return true;

    }
    /**
     * Last step: remove the pre-config fragment, show loading, then hand off in process.
     */
    @Override
    public void afterPreConfig() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (preConfigFragment != null) transaction.remove(preConfigFragment);
        transaction.commitAllowingStateLoss();
        getViewModel().loadingShow();
        notSetStatusBarColor();
        process();

    }
    /**
     * Results go to both step fragments and, when enabled, to third-party login before the base
     * class gets them.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (vpnCheckFragment!=null){
            vpnCheckFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (ensurePermissionFragment!=null){
            ensurePermissionFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(ThirdLoginManager.INSTANCE.getUseThirdLogin()){
            ThirdLoginManager.INSTANCE.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A failed user refresh is only printed, so the handoff still happens; onAfterEnsurePermission
     * runs 500 ms later on the Timer's own thread, not the main thread.
     */
    private void process() {

        try {
            if (BusinessContext.Companion.getUser().isLogin()) {
                SplashConext.instance.refreshUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SplashConext.instance.onCreate(SplashActivity.this);

        new Timer().schedule(new TimerTask() {
            public void run() {
                SplashConext.instance.onAfterEnsurePermission(SplashActivity.this, !getIfUseVideoInSplash());
            }

        }, 500);
    }

    /**
     * Empty override: the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Read from the build configuration on every call.
     */
    private boolean getIfUseVideoInSplash() { return BuildConfigUtil.INSTANCE.getBoolean("useVideoInSplash"); }
}
