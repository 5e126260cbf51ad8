/*
 * Creates CollectRepository objects from the Application given by a stored Provider. get() reads
 * that provider and hands the value to newInstance(), which constructs the repository.
 */
package cn.talrira.feature.collect;

import android.app.Application;

import javax.inject.Provider;

public final class CollectRepository_Factory implements Provider {
  private final Provider<Application> applicationProvider;

  public CollectRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CollectRepository get() {
    // No instance is kept here, so each get() builds a new repository.
    return newInstance(applicationProvider.get());
  }

  public static CollectRepository_Factory create(Provider<Application> applicationProvider) {
    return new CollectRepository_Factory(applicationProvider);
  }

  public static CollectRepository newInstance(Application application) {
    return new CollectRepository(application);
  }
}
