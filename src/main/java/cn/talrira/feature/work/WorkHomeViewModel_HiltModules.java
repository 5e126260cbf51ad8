/*
 * Groups the module types for WorkHomeViewModel: BindsModule maps it to ViewModel through an
 * abstract binds method, and KeyModule returns its qualified class name as the key.
 */
package cn.talrira.feature.work;

import androidx.lifecycle.ViewModel;

public final class WorkHomeViewModel_HiltModules {
  private WorkHomeViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(WorkHomeViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "cn.talrira.feature.work.WorkHomeViewModel";
    }
  }
}
