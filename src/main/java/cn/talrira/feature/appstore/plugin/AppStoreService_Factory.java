/*
 * Produces AppStoreService objects that need an Application and an IAppExtensionEntryRepository.
 * The constructor or create() stores one Provider for each. get() asks both providers for a value
 * and passes them to newInstance(), which calls the AppStoreService constructor directly.
 */
package cn.talrira.feature.appstore.plugin;

import android.app.Application;

import cn.talrira.feature.appstore.core.IAppExtensionEntryRepository;

import javax.inject.Provider;

public final class AppStoreService_Factory implements Provider {
  private final Provider<Application> applicationProvider;

  private final Provider<IAppExtensionEntryRepository> appExtensionEntryRepositoryProvider;

  public AppStoreService_Factory(Provider<Application> applicationProvider,
      Provider<IAppExtensionEntryRepository> appExtensionEntryRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.appExtensionEntryRepositoryProvider = appExtensionEntryRepositoryProvider;
  }

  @Override
  public AppStoreService get() {
    // Both providers are queried on each call and nothing is cached here. Whether services share
    // one repository therefore depends on what that provider returns, not on this factory.
    return newInstance(applicationProvider.get(), appExtensionEntryRepositoryProvider.get());
  }

  public static AppStoreService_Factory create(Provider<Application> applicationProvider,
      Provider<IAppExtensionEntryRepository> appExtensionEntryRepositoryProvider) {
    return new AppStoreService_Factory(applicationProvider, appExtensionEntryRepositoryProvider);
  }

  public static AppStoreService newInstance(Application application,
      IAppExtensionEntryRepository appExtensionEntryRepository) {
    return new AppStoreService(application, appExtensionEntryRepository);
  }
}
