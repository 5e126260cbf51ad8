/*
 * Gives MyApplication2 its Hilt singleton component and injects it. componentManager holds a
 * supplier that builds the Dagger component with this application as its context module.
 * generatedComponent hands that component out through the manager. onCreate calls
 * hiltInternalInject, which casts the component to the generated injector and injects this object
 * as MyApplication2.
 */
package com.talrira.im;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Builds the application's singleton component on first use and injects MyApplication2 before its
 * onCreate runs.
 */
public abstract class Hilt_MyApplication2 extends MyApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * Building the component is left to the manager through this supplier; nothing is built while
   * this field is initialised.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerMyApplication2_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MyApplication2.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so the injected fields are already set when
    // MyApplication's onCreate runs.
    hiltInternalInject();
    super.onCreate();
  }

  // Hilt generated entry point
  protected void hiltInternalInject() {
    // The guard makes injection run at most once.
    if (!injected) {
      injected = true;
      ((MyApplication2_GeneratedInjector) generatedComponent()).injectMyApplication2(UnsafeCasts.<MyApplication2>unsafeCast(this));
    }
  }
}
