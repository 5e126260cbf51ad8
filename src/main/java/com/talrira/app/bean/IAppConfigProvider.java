package com.talrira.app.bean;

/**
 * Gives the app config of the current environment.
 */
public interface IAppConfigProvider {
    AppConfigInfo getAppConfigInfo();
}
