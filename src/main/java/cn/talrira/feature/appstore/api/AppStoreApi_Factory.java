/*
 * Supplies AppStoreApi objects through a javax.inject Provider: create() hands back one shared
 * factory, while get() and newInstance() build a new AppStoreApi on every call.
 */
package cn.talrira.feature.appstore.api;

import javax.inject.Provider;

public final class AppStoreApi_Factory implements Provider {
  @Override
  public AppStoreApi get() {
    return newInstance();
  }

  public static AppStoreApi_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppStoreApi newInstance() {
    return new AppStoreApi();
  }

  public static final class InstanceHolder {
    private static final AppStoreApi_Factory INSTANCE = new AppStoreApi_Factory();

    private InstanceHolder() {
    }
  }
}
