/*
 * Performs app-wide setup and holds process-wide settings in static fields. init(app) sets up
 * file-type, album-cache, emoji, toast, preference, configuration, application and
 * activity-sequence helpers, the image loader and the internal cache paths (the second path is the
 * data directory on Android N and later, otherwise the cache directory), and switches logging off.
 * The overloads build on it: init(app, b) runs it and then sets the log flag, and the
 * four-argument init runs that and then stores the screenshot flag and the API callback.
 * getCommonCheckApiCallback returns that callback, or a placeholder created on first use.
 */
package com.talrira.common;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import cn.talrira.common.sequence.ActivitySequenceManager;
import cn.talrira.io.rong.imageloader.core.DisplayImageOptions;
import cn.talrira.io.rong.imageloader.core.ImageLoader;
import cn.talrira.io.rong.imageloader.core.ImageLoaderConfiguration;
import cn.talrira.io.rong.imageloader.core.assist.ImageScaleType;
import cn.talrira.io.rong.imkit.emoticon.AndroidEmoji;
import cn.talrira.io.rong.imkit.plugin.image.AlbumBitmapCacheHelper;
import cn.talrira.io.rong.imkit.utils.FileTypeUtils;
import cn.talrira.io.rong.imkit.utils.RongAuthImageDownloader;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.common.preference.PreferenceHelper;
import com.talrira.common.preference.UserAppPreferenceHelper;
import com.talrira.configuration.Configuration;
import com.talrira.im.utils.ApplicationUtils;
import com.talrira.im.utils.LogUtils;
import com.talrira.im.utils.ToastUtils;
import com.talrira.util.PathUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CommonContext {
    /**
     * 是否禁用截屏功能
     */
    public static boolean isScreenShotForbidden = false;

    /**
     * 全局初始化
     *
     * @param app
     */
    public static void init(final Application app) {

        // ToastUtils gets only a WeakReference, which stays valid here because the Application
        // object lives as long as the process.
        FileTypeUtils.init(app);
        AlbumBitmapCacheHelper.init(app);
        //表情初始化
        AndroidEmoji.Companion.init(app);

        ToastUtils.init(new WeakReference<Context>(app));
        // Logging is always switched off at this point; the two-argument init sets the real value
        // afterwards.
        LogUtils.mLogEnable = false;
        PreferenceHelper.INSTANCE.init(app);

        //配置初始化
        Configuration.init(app, com.talrira.im.common.R.raw.config);

        ApplicationUtils.init(app);
        //图片加载初始化
        initImageLoader(app);

        //缓存目录初始化
        PathUtil.Companion.initBaseInternalCachePath(
                app.getCacheDir().getPath(),
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        app.getDataDir() :
                        app.getCacheDir()).getPath()
        );

        //activity序列管理
        ActivitySequenceManager.INSTANCE.init(app);
    }

    /**
     * 全局初始化
     *
     * @param app
     */
    public static void init(final Application app, boolean b) {
        // The full setup must run first so the flag written next replaces the false that init(app)
        // stores; swapping these two lines would always leave logging off.
        init(app);
        LogUtils.mLogEnable = b;
    }

    /**
     * Every image falls back to the default avatar while loading, for an empty URI and on failure,
     * is cached in memory and on disk, and is decoded with power-of-two sampling in ARGB_8888.
     */
    private static void initImageLoader(Context context) {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.talrira.im.common.R.drawable.default_useravatar)
                .showImageForEmptyUri(com.talrira.im.common.R.drawable.default_useravatar).showImageOnFail(com.talrira.im.common.R.drawable.default_useravatar)
                .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        // If the cert.crt asset cannot be opened, the error is only printed and the downloader
        // below receives a null stream.
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("cert.crt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The memory cache gets 13 percent of the app's available memory and keeps only one size
        // of each image; the disk cache is capped at 200 * 1024 * 1024 = 209,715,200 bytes and 200
        // files. The downloader is also given the useSSLTrustManager build-config flag.
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(13)
                .diskCacheSize(200 * 1024 * 1024) // 200 Mb
                .diskCacheFileCount(200)
                .imageDownloader(new RongAuthImageDownloader(context, BuildConfigUtil.INSTANCE.getBoolean("useSSLTrustManager"), inputStream))
                .defaultDisplayImageOptions(defaultOptions).build();

        // The same config is posted again to run 4000 ms later. The Handler below uses the
        // no-argument constructor, which binds it to the calling thread's Looper, so init must run
        // on a thread that has one, such as the main thread, or the constructor throws.
        ImageLoader.getInstance().init(config);
        //4秒后再次初始化imageloader
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().init(config);
            }
        };
        handler.postDelayed(runnable,4000);

    }


    /**
     * 全局初始化
     *
     * @param app
     * @param isDebug
     * @param isScreenShotForbidden
     */
    public static void init(final Application app, boolean isDebug,boolean isScreenShotForbidden,ICheckApiCallBack commonCallback) {
        // Logging follows isDebug through the chained call. A null commonCallback here leaves
        // getCommonCheckApiCallback to create its placeholder later.
        init(app, isDebug);
        CommonContext.isScreenShotForbidden = isScreenShotForbidden;
        CommonContext.comonCheckApiCallback = commonCallback;

    }

    /**
     * Set by the four-argument init, or filled with the placeholder by getCommonCheckApiCallback
     * when still null.
     */
    private static ICheckApiCallBack comonCheckApiCallback;

    /**
     * 请使用{@link #getCommonCheckApiCallback()}
     *
     * @return
     */
    @Deprecated
    public static ICheckApiCallBack getComonCheckApiCallback() {
        // Delegates, so both getters return the same instance and share the lazily created
        // placeholder.
        return getCommonCheckApiCallback();
    }

    /**
     * Once the placeholder is cached, later calls keep returning it until the four-argument init
     * stores another callback.
     */
    public static ICheckApiCallBack getCommonCheckApiCallback(){
        if(null==comonCheckApiCallback){
            // The placeholder's getTheme returns the blue no-action-bar style and isShowH5Menu
            // returns true; every other method returns null, false or 0, or does nothing.
            // isUseWorkcircle and isUseTheme return a null Boolean, so a caller that unboxes them
            // gets a NullPointerException.
            comonCheckApiCallback = new ICheckApiCallBack() {
                @Override
                public String getUserId() {
                    return null;
                }

                @Override
                public String getUsername() {
                    return null;
                }

                @Override
                public String getECode() {
                    return null;
                }

                @Override
                public String getUserCipher() {
                    return null;
                }

                @Override
                public String getUserToken() {
                    return null;
                }

                @Override
                public String getColorByType(String typeStr) {
                    return null;
                }

                @Override
                public Boolean isUseThemeWhite() {
                    return false;
                }

                @Override
                public int getTheme() {
                    return com.talrira.im.common.R.style.AppThemeNoActionBar_blue;
                }

                @Override
                public Boolean isShowH5Menu() {
                    return true;
                }

                @Override
                public Boolean isUseWorkcircle() {
                    return null;
                }

                @Override
                public void openUserCircle(Context context, String url) {

                }

                @Override
                public String getPinYin(String oriStr) {
                    return null;
                }

                @Override
                public String getFirstSpell(String oriStr) {
                    return null;
                }

                @Override
                public void onLogout() {

                }

                @Override
                public void onKickOffLine() {

                }

                @Override
                public void onApiError(int errorCode) {

                }

                @Override
                public UserAppPreferenceHelper getUserAppPreferenceHelper() {
                    return null;
                }

                @Override
                public String makeAppAgentInfo() {
                    return null;
                }

                @Override
                public String makeUrl(String url) {
                    return null;
                }

                @Override
                public String getBuildConfigString(String key, String defalueValue) {
                    // Ignores defalueValue and returns null; the boolean, int and long variants
                    // below likewise return false or 0 whatever default is passed.
                    return null;
                }

                @Override
                public boolean getBuildConfigBoolean(String key, boolean defalueValue) {
                    return false;
                }

                @Override
                public int getBuildConfigInt(String key, int defalueValue) {
                    return 0;
                }

                @Override
                public long getBuildConfigLong(String key, long defalueValue) {
                    return 0;
                }

                @Override
                public Boolean isUseUIVersion2() {
                    return false;
                }

                @Override
                public boolean useTheme() {
                    return false;
                }

                @Override
                public Boolean isUseTheme() {
                    return null;
                }

                @Override
                public int getColorByName(String colorName){
                    return 0;
                }
                @Override
                public int getThemeColor(){
                    return 0;
                }
            };
        }
        return comonCheckApiCallback;
    }
}
