/*
 * Builds AppExtensionEntryRepository objects from an Application and an IAppStoreApi, each pulled
 * from its own Provider when get() runs. create() wraps the two providers, and newInstance() is
 * the plain constructor call that get() delegates to.
 */
package cn.talrira.feature.appstore.core;

import android.app.Application;

import cn.talrira.feature.appstore.api.IAppStoreApi;

import javax.inject.Provider;

public final class AppExtensionEntryRepository_Factory implements Provider {
  private final Provider<Application> applicationProvider;

  private final Provider<IAppStoreApi> apiProvider;

  public AppExtensionEntryRepository_Factory(Provider<Application> applicationProvider,
      Provider<IAppStoreApi> apiProvider) {
    this.applicationProvider = applicationProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public AppExtensionEntryRepository get() {
    // Java evaluates arguments left to right, so the Application provider is queried before the
    // API provider on every get().
    return newInstance(applicationProvider.get(), apiProvider.get());
  }

  public static AppExtensionEntryRepository_Factory create(
      Provider<Application> applicationProvider, Provider<IAppStoreApi> apiProvider) {
    return new AppExtensionEntryRepository_Factory(applicationProvider, apiProvider);
  }

  public static AppExtensionEntryRepository newInstance(Application application,
      IAppStoreApi api) {
    return new AppExtensionEntryRepository(application, api);
  }
}
