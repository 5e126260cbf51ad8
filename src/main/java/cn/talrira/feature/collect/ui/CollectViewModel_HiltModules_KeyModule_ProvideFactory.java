/*
 * Supplies the CollectViewModel key string through a Provider. get() and the static provide() both
 * return KeyModule.provide() after checkNotNullFromProvides, which throws if that value is null.
 * create() returns the single instance kept in InstanceHolder.
 */
package cn.talrira.feature.collect.ui;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CollectViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static CollectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CollectViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this holder class once, on first access, so the instance is created
     * lazily and then shared.
     */
    private static final CollectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
