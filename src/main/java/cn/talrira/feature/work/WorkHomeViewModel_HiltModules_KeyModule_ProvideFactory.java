/*
 * Delivers the WorkHomeViewModel key string through a Provider. get() and provide() both pass
 * KeyModule.provide() through checkNotNullFromProvides, which throws if that value is null.
 */
package cn.talrira.feature.work;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WorkHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static WorkHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same factory, which is created when InstanceHolder is first touched.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WorkHomeViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final WorkHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkHomeViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
