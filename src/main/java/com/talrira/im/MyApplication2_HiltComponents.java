/*
 * Declares the application's Hilt component hierarchy as abstract classes, each implementing a
 * Hilt Android component interface plus GeneratedComponent and carrying a nested Builder. Parent
 * components expose builders for their children. SingletonC is the root and hands out
 * ActivityRetainedC and ServiceC builders. ActivityRetainedC yields ActivityC, which yields
 * FragmentC, ViewC and ViewModelC, and FragmentC yields ViewWithFragmentC. Most builders must be
 * given their Android object (activity, fragment, view, service or SavedStateHandle) before
 * build(). The trailing BuilderModule interfaces each map a component's own Builder to the general
 * Hilt builder type it extends.
 */
package com.talrira.im;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;
import java.util.Set;

public final class MyApplication2_HiltComponents {
  /**
   * The private constructor keeps this outer class from being instantiated; it serves only as a
   * namespace for the nested component types.
   */
  private MyApplication2_HiltComponents() {
  }

  /**
   * This is the innermost component, reached only through
   * FragmentC.viewWithFragmentComponentBuilder(), so it is created beneath an existing fragment
   * component.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    public interface Builder extends ViewWithFragmentComponentBuilder {
      ViewWithFragmentComponent build();

      /**
       * The view must be supplied before build(); it is the instance this component is created
       * for.
       */
      ViewWithFragmentComponentBuilder view(View view);
    }
  }

  public abstract static class FragmentC implements FragmentComponent, GeneratedComponent {
    /**
     * Supplies the internal factory that DefaultViewModelFactories uses to create view models for
     * a fragment.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    public interface Builder extends FragmentComponentBuilder {
      FragmentComponent build();

      FragmentComponentBuilder fragment(Fragment fragment);
    }
  }

  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    public interface Builder extends ViewComponentBuilder {
      ViewComponent build();

      ViewComponentBuilder view(View view);
    }
  }

  /**
   * Its builder takes a SavedStateHandle, so each instance is tied to the saved state of one view
   * model.
   */
  public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent {
    /**
     * Holds the view models this component can supply, keyed by string.
     */
    public abstract Map<String, ?> getHiltViewModelMap();

    public interface Builder extends ViewModelComponentBuilder {
      ViewModelComponent build();

      ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);
    }
  }

  /**
   * The activity-level component, and the point where fragment, view and view-model builders
   * branch off.
   */
  public abstract static class ActivityC implements ActivityComponent, GeneratedComponent {
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    /**
     * Returns a set of string keys for view models, paired with getViewModelMap on ViewModelC.
     */
    public abstract Set<String> getViewModelKeys();

    public abstract ViewComponentBuilder viewComponentBuilder();

    public interface Builder extends ActivityComponentBuilder {
      ActivityComponentBuilder activity(Activity activity);

      ActivityComponent build();
    }
  }

  /**
   * Created from SingletonC and parent of ActivityC; its lifecycle object is reachable through
   * getActivityRetainedLifecycle.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent {
    public abstract ActivityComponentBuilder activityComponentBuilder();

    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    /**
     * Unlike the other builders, this one takes no Android object before build().
     */
    public interface Builder extends ActivityRetainedComponentBuilder {
      ActivityRetainedComponent build();
    }
  }

  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    public interface Builder extends ServiceComponentBuilder {
      ServiceComponent build();

      ServiceComponentBuilder service(Service service);
    }
  }

  /**
   * The root component: the only one here not built from a parent builder, and the source of the
   * retained and service component builders.
   */
  public abstract static class SingletonC implements MyApplication2_GeneratedInjector, GeneratedComponent {
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    public abstract ServiceComponentBuilder serviceComponentBuilder();
  }

  /**
   * Each BuilderModule interface declares one bind method that maps a component-specific Builder
   * to the Hilt builder interface it extends.
   */
  public interface ViewWithFragmentCBuilderModule {
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  public interface FragmentCBuilderModule {
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  public interface ViewCBuilderModule {
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  public interface ViewModelCBuilderModule {
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  public interface ActivityCBuilderModule {
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  public interface ActivityRetainedCBuilderModule {
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  public interface ServiceCBuilderModule {
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
