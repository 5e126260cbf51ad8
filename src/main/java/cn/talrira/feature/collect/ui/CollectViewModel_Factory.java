/*
 * Builds CollectViewModel objects from an Application and an ICollectRepository. Both come from
 * Providers held in final fields that the constructor sets once. get() reads each provider and
 * forwards the values to newInstance(), which invokes the view model constructor.
 */
package cn.talrira.feature.collect.ui;

import android.app.Application;

import cn.talrira.feature.collect.ICollectRepository;

import javax.inject.Provider;

public final class CollectViewModel_Factory implements Provider {
  private final Provider<Application> applicationProvider;

  private final Provider<ICollectRepository> collectRepositoryProvider;

  public CollectViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ICollectRepository> collectRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.collectRepositoryProvider = collectRepositoryProvider;
  }

  @Override
  public CollectViewModel get() {
    return newInstance(applicationProvider.get(), collectRepositoryProvider.get());
  }

  public static CollectViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ICollectRepository> collectRepositoryProvider) {
    return new CollectViewModel_Factory(applicationProvider, collectRepositoryProvider);
  }

  /**
   * Callers that already hold both dependencies can call this directly and skip the providers; it
   * does not check its arguments for null.
   */
  public static CollectViewModel newInstance(Application application,
      ICollectRepository collectRepository) {
    return new CollectViewModel(application, collectRepository);
  }
}
