// Stand-in for com.xiaojinzi.component.Config of the xiaojinzi Component router (not served).
package com.xiaojinzi.component;

import android.app.Application;

public class Config {
    private final Application application;
    private final String defaultScheme;
    private final boolean useRouteRepeatCheckInterceptor;
    private final long routeRepeatCheckDuration;
    private final boolean tipWhenUseApplication;
    private final long notifyModuleChangedDelayTime;
    private final boolean optimizeInit;
    private final boolean autoRegisterModule;

    private Config(Builder b) {
        this.application = b.application;
        this.defaultScheme = b.defaultScheme;
        this.useRouteRepeatCheckInterceptor = b.useRouteRepeatCheckInterceptor;
        this.routeRepeatCheckDuration = b.routeRepeatCheckDuration;
        this.tipWhenUseApplication = b.tipWhenUseApplication;
        this.notifyModuleChangedDelayTime = b.notifyModuleChangedDelayTime;
        this.optimizeInit = b.optimizeInit;
        this.autoRegisterModule = b.autoRegisterModule;
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public Application getApplication() {
        return application;
    }

    public String getDefaultScheme() {
        return defaultScheme;
    }

    public boolean isUseRouteRepeatCheckInterceptor() {
        return useRouteRepeatCheckInterceptor;
    }

    public long getRouteRepeatCheckDuration() {
        return routeRepeatCheckDuration;
    }

    public boolean isTipWhenUseApplication() {
        return tipWhenUseApplication;
    }

    public long getNotifyModuleChangedDelayTime() {
        return notifyModuleChangedDelayTime;
    }

    public boolean isOptimizeInit() {
        return optimizeInit;
    }

    public boolean isAutoRegisterModule() {
        return autoRegisterModule;
    }

    public static class Builder {
        private final Application application;
        private String defaultScheme = "router";
        private boolean useRouteRepeatCheckInterceptor = true;
        private long routeRepeatCheckDuration = 1000;
        private boolean tipWhenUseApplication = true;
        private long notifyModuleChangedDelayTime = 0;
        private boolean optimizeInit = false;
        private boolean autoRegisterModule = false;

        Builder(Application application) {
            if (application == null) {
                throw new NullPointerException("application");
            }
            this.application = application;
        }

        public Builder defaultScheme(String defaultScheme) {
            this.defaultScheme = defaultScheme;
            return this;
        }

        public Builder useRouteRepeatCheckInterceptor(boolean use) {
            this.useRouteRepeatCheckInterceptor = use;
            return this;
        }

        public Builder routeRepeatCheckDuration(long duration) {
            this.routeRepeatCheckDuration = duration;
            return this;
        }

        public Builder tipWhenUseApplication(boolean tip) {
            this.tipWhenUseApplication = tip;
            return this;
        }

        public Builder notifyModuleChangedDelayTime(long delay) {
            this.notifyModuleChangedDelayTime = delay;
            return this;
        }

        public Builder optimizeInit(boolean optimizeInit) {
            this.optimizeInit = optimizeInit;
            return this;
        }

        public Builder autoRegisterModule(boolean autoRegisterModule) {
            this.autoRegisterModule = autoRegisterModule;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
