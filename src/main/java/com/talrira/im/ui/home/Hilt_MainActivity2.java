/*
 * Gives the main screen its Hilt injection. A listener added in the constructor calls inject()
 * once the context is available; inject() then casts the component from a lazily built
 * ActivityComponentManager to MainActivity2_GeneratedInjector and fills a MainActivity2. The
 * default ViewModel factory is wrapped so view models are supplied through the same setup.
 */
package com.talrira.im.ui.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivity2 extends MainBaseActivity implements GeneratedComponentManager {
  // Generated Component
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_MainActivity2() {
    super();
    _initHiltInternal();
  }

  public GeneratedComponentManager componentManager() {
    return componentManager_2();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager_2().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The volatile field and the second null check under componentManagerLock ensure that at most
   * one manager is created, even when threads race here.
   */
  public final ActivityComponentManager componentManager_2() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  // Hilt generated entry point
  public void inject() {
    // The flag makes inject() run its body once; later calls, including repeated context
    // callbacks, return at once.
    if (!injected) {
      injected = true;
      MainActivity2_GeneratedInjector injector = (MainActivity2_GeneratedInjector) this.generatedComponent();
      // The cast relies on the runtime object being a MainActivity2, a subclass of this class.
      injector.injectMainActivity2(UnsafeCasts.<MainActivity2>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
