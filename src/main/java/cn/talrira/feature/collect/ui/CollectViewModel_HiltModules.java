/*
 * Holds two nested module types for CollectViewModel: BindsModule exposes it as a ViewModel, and
 * KeyModule returns its package-qualified class name as a key string.
 */
package cn.talrira.feature.collect.ui;

import androidx.lifecycle.ViewModel;

public final class CollectViewModel_HiltModules {
  private CollectViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CollectViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "cn.talrira.feature.collect.ui.CollectViewModel";
    }
  }
}
