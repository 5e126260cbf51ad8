/*
 * Gives TransferActivity its Hilt wiring: generatedComponent() reads the activity component from
 * the shared ActivityComponentManager, and inject() casts that component to the generated injector
 * to fill TransferActivity's fields. Subclasses can override createComponentManager to supply a
 * different manager.
 */
package cn.talrira.feature.push.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for TransferActivity; it builds the activity component lazily and
 * injects once, when the context first becomes available.
 */
public abstract class Hilt_TransferActivity extends AppCompatActivity implements
    GeneratedComponentManager {
  public GeneratedComponentManager componentManager() {
    return activityComponentManager();
  }

  @Override
  public final Object generatedComponent() {
    return activityComponentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Double-checked locking: the volatile field lets other threads see a fully built manager, and
   * the lock ensures only one manager is ever created per activity.
   */
  public final ActivityComponentManager activityComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    // The flag is set before injecting, so a second context-available callback or a direct call
    // does nothing.
    if (!injected) {
      injected = true;
      ((TransferActivity_GeneratedInjector) generatedComponent()).injectTransferActivity(UnsafeCasts.<TransferActivity>unsafeCast(this));
    }
  }

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void _initHiltInternal() {
    // Registered in the constructor so the listener is in place before the activity's context
    // becomes available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public Hilt_TransferActivity() {
    super();
    _initHiltInternal();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models get their dependencies, while other view
    // models still use the default.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
