/*
 * Bootstraps the component framework once per process. The singleton's init registers a lifecycle
 * hook that records each resumed activity, builds a Config with module auto-registration turned
 * off, and initialises Component. It then scans the app's dex files for generated module classes
 * and fills two synchronized lists. Afterwards it posts a callback to the main looper that loads
 * each found module class, reads its host, registers all hosts with ModuleManager and then runs
 * Component.check. getJsApiModuleClassNames returns the live shared list that the scan filled.
 */
package cn.talrira.emp.service.helper;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.Config;
import com.xiaojinzi.component.impl.application.ModuleManager;

import dalvik.system.DexFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComponentHelper {

    /**
     * Prefix a generated module application class must start with to be collected by the scan.
     */
    private static final String COMPONENT_APPLICATION_PACKAGE = "com.xiaojinzi.component.impl.application";
    /**
     * Appended to by up to three scan threads at once, hence synchronized; read by
     * registerModuleHosts only after every task has returned.
     */
    private List<String> componentClassNames = Collections.synchronizedList(new ArrayList<>());
    /**
     * Class names of generated JS API modules; the getter hands out this same list, not a copy.
     */
    private List<String> jsApiModuleClassNames = Collections.synchronizedList(new ArrayList<>());

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    private volatile static ComponentHelper instance = null;

    private ComponentHelper() {
    }

    public static ComponentHelper getInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (ComponentHelper.class) {
                if (instance == null) {
                    instance = new ComponentHelper();
                }
            }
        }
        return instance;
    }

    public void init(Application application, boolean isDebug) {

        // Registered first so the current activity is tracked from the first screen resumed after
        // init.
        registerActivityLifecycle(application);

        Config config = Config.with(application)
                .defaultScheme("router")
                // 防爆相关的东西可以开始，也可以关闭
                .useRouteRepeatCheckInterceptor(false)
                .routeRepeatCheckDuration(1000)
                // 这里不提示使用Application的错误
                .tipWhenUseApplication(false)
                // 这里设置通知模块的延迟时间
                .notifyModuleChangedDelayTime(200)
                // 不使用优化方案来初始化组件化框架,维持默认行为
                .optimizeInit(false)
                // 不使用组件的自动注册, 模块在扫描类名后手动注册
                .autoRegisterModule(false)
                .build();

        // The framework is initialised with this config before the scan, so it is already
        // configured when the callback registers hosts and calls check.
        Component.init(isDebug, config);

        // 耗时的方法，放到子线程下执行
        initClassNamesMap(application, () -> {
            // Runs on the main looper after every scan task has returned, so componentClassNames
            // is complete by this point.
            registerModuleHosts();

            //下面的代码应该是在所有的Module初始化好了之后进行
            Component.check();

        });

    }

    /**
     * Returns the activity last stored by onActivityResumed.
     */
    public Activity getCurrentActivity() {
        return ActivityManager.getInstance().getCurrentActivity();
    }

    public List<String> getJsApiModuleClassNames() {
        return jsApiModuleClassNames;
    }

    private void registerActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the stored activity, so the most recently resumed one
                // wins.
                ActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private List<String> getComponentClassNames() {
        return componentClassNames;
    }

    /**
     * 此方法加载有点耗时，放到子线程执行
     */
    private void initClassNamesMap(Application application, AfterClassNamesInitCallback afterClassNamesInitCallback) {

        // The scan itself runs inside this call, because invokeAll returns only after every task
        // has finished; only the callback is deferred to the main looper.
        try {
            PackageManager pm = application.getPackageManager();
            String packageName = application.getPackageName();
            // Flag 0 is enough, since only sourceDir and splitSourceDirs are read.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);

            String[] paths;
            // When split APKs exist the base sourceDir and all splits are scanned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && appInfo.splitSourceDirs != null) {
                // With two splits the array has three slots: the base APK at index 0 and the
                // splits at 1 and 2.
                paths = new String[appInfo.splitSourceDirs.length + 1];
                paths[0] = appInfo.sourceDir;
                System.arraycopy(appInfo.splitSourceDirs, 0, paths, 1, appInfo.splitSourceDirs.length);
            } else {
                // Before Lollipop, or when there are no splits, only the base APK is scanned.
                paths = new String[]{appInfo.sourceDir};
            }

            // Up to three paths are scanned in parallel, and each task appends to the same shared
            // synchronized lists.
            ExecutorService executorService = Executors.newFixedThreadPool(3);
            List<Callable<Void>> taskList = new ArrayList<>();
            for (String path : paths) {
                taskList.add(() -> {
                    // An exception while opening or reading this path is swallowed, so one failing
                    // path does not affect results from the others.
                    try {
                        DexFile dexFile = new DexFile(path);
                        Enumeration<String> entries = dexFile.entries();
                        while (entries.hasMoreElements()) {
                            String className = entries.nextElement();
                            // Names containing $ are nested or anonymous classes and are skipped,
                            // so only top-level generated classes are kept.
                            if (className.contains("$")) {
                                continue;
                            }
                            // A match is a generated module application class; the continue keeps
                            // it from also being tested against the JS API rule.
                            if (className.startsWith(COMPONENT_APPLICATION_PACKAGE) && className.endsWith("ModuleAppGeneratedDefault")) {
                                componentClassNames.add(className);
                                continue;
                            }

                            // Generated JS API module classes are only collected here, for
                            // getJsApiModuleClassNames; they are not registered.
                            if (className.startsWith("cn.talrira.emp.jsapi.module") && className.endsWith("ModuleGenerated")) {
                                jsApiModuleClassNames.add(className);
                                continue;
                            }
                        }
                        dexFile.close();

                    } catch (Exception e) {

                    }
                    return null;
                });
            }
            try {
                // Blocks until every task completes; the pool is shut down afterwards so its
                // threads can end.
                executorService.invokeAll(taskList);
                executorService.shutdown();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The callback is still posted when invokeAll is interrupted, because that exception
            // is caught above.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                afterClassNamesInitCallback.onAfterInit();
            });

        } catch (Exception e) {
            // A NameNotFoundException from getApplicationInfo ends up here, and then the callback
            // is never posted, so no hosts are registered.
            e.printStackTrace();
        }
    }

    private void registerModuleHosts() {
        // Each scanned class is built with its no-arg constructor and its getHost method is called
        // by reflection; the hosts are then registered in one registerArr call.
        List<String> diskClassNames = getComponentClassNames();
        List<String> hostList = new ArrayList<>();
        for (String className : diskClassNames) {
            try {
                Class<?> clz = Class.forName(className);
                String host = (String) clz.getMethod("getHost").invoke(clz.newInstance());
                hostList.add(host);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 注册找到的所有组件
        ModuleManager.getInstance().registerArr(hostList.toArray(new String[]{}));
    }

    /**
     * Single-method hook run on the main looper once the class-name scan is done.
     */
    public interface AfterClassNamesInitCallback {
        void onAfterInit();
    }
}
