/*
 * Wires the application's object graph for Hilt. The singleton component is built once from the
 * application context module and hands out builders for activity-retained and service components.
 * Each retained component builds activity components, which in turn build fragment, view and
 * view-model components. Components that need the application reach it through the singleton's
 * context module. Only the retained lifecycle is cached; the device service, the app store chain,
 * repositories, injected services and view models are created anew on each request. View models
 * are found by class-name key, and the key set and the provider map must list the same names.
 */
package com.talrira.im;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import cn.talrira.feature.appstore.api.AppStoreApi_Factory;
import cn.talrira.feature.appstore.core.AppExtensionEntryRepository_Factory;
import cn.talrira.feature.appstore.plugin.AppStoreService_Factory;
import cn.talrira.feature.collect.CollectRepository;
import cn.talrira.feature.collect.ui.CollectViewModel;
import cn.talrira.feature.collect.ui.CollectViewModel_HiltModules_KeyModule_ProvideFactory;
import cn.talrira.feature.home.ui.MainViewModel;
import cn.talrira.feature.push.DeviceService;
import cn.talrira.feature.push.IDeviceService;
import cn.talrira.feature.push.PushManager;
import cn.talrira.feature.push.WebViewService;
import cn.talrira.feature.push.ui.TransferActivity;
import cn.talrira.feature.push.ui.TransferActivity_GeneratedInjector;
import cn.talrira.feature.push.ui.TransferActivity_MembersInjector;
import com.talrira.im.ui.SplashActivity;
import com.talrira.im.ui.SplashActivity_GeneratedInjector;
import com.talrira.im.ui.home.MainActivity2;
import com.talrira.im.ui.home.MainActivity2_GeneratedInjector;
import com.talrira.feature.work.activity.WorkAppManagerVariantsActivity;
import com.talrira.feature.work.activity.WorkAppManagerVariantsActivity_GeneratedInjector;
import cn.talrira.feature.work.repositories.WorkApplicationInfoRepository;
import cn.talrira.plugins.AppStorePlugin;
import com.talrira.business.appstore.IAppStoreProvider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The application's component tree: singleton, activity-retained, activity, fragment, view,
 * view-model and service components, as the Hilt processor lays it out: the activity component
 * injects the splash and push-transfer screens, the view-model component creates the Hilt view
 * models by key, and the singleton component answers the push manager's and the app-store plugin's
 * entry points.
 */
public final class DaggerMyApplication2_HiltComponents_SingletonC extends MyApplication2_HiltComponents.SingletonC
    implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    PushManager.PushManagerEntryPoint,
    AppStorePlugin.AppStoreEntryPoint {
  /**
   * Sole source of the Application for every binding here and in the activity and view-model
   * components, which read it through their singletonC reference.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Passed to each child builder so every component built from this one shares it as its root.
   */
  private final DaggerMyApplication2_HiltComponents_SingletonC singletonC = this;

  /**
   * Private, so a graph can only come from Builder.build after its module check.
   */
  private DaggerMyApplication2_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  /**
   * Starts an empty builder; the module still has to be given before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * No members of the application are injected, so this leaves it unchanged.
   */
  @Override
  public void injectMyApplication2(MyApplication2 myApplication2) {
  }

  /**
   * Returns a new DeviceService on each call; a caller that needs one shared instance must keep
   * the first.
   */
  @Override
  public IDeviceService deviceService() {
    return new DeviceService();
  }

  /**
   * Builds the chain from the bottom up: first the API, then the extension entry repository over
   * the application and the API, then the app store service over the application and that
   * repository. Each call builds the whole chain again.
   */
  @Override
  public IAppStoreProvider appStore() {
    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
    return AppStoreService_Factory.newInstance(application, AppExtensionEntryRepository_Factory.newInstance(application, AppStoreApi_Factory.newInstance()));
  }

  /**
   * Each call gives a builder for a fresh retained component, with its own lifecycle object.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(singletonC);
  }

  /**
   * The way in: set the application context module, then call build; a null module is refused at
   * once, and build without one throws.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public MyApplication2_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new DaggerMyApplication2_HiltComponents_SingletonC(applicationContextModule);
    }
  }

  /**
   * Needs nothing beyond the singleton root, so build can be called directly.
   */
  private static final class ActivityRetainedCBuilder implements MyApplication2_HiltComponents.ActivityRetainedC.Builder {
    private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerMyApplication2_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public MyApplication2_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  /**
   * Carries the root and the retained component down to the activity component; the activity must
   * be set before build.
   */
  private static final class ActivityCBuilder implements MyApplication2_HiltComponents.ActivityC.Builder {
    private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerMyApplication2_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * A null activity fails here through Preconditions.checkNotNull rather than later in build.
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MyApplication2_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  /**
   * Carries all three ancestors so the fragment component can ask its activity component for the
   * view-model factory.
   */
  private static final class FragmentCBuilder implements MyApplication2_HiltComponents.FragmentC.Builder {
    private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerMyApplication2_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MyApplication2_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * The view must be set before build, as in the other builders.
   */
  private static final class ViewWithFragmentCBuilder implements MyApplication2_HiltComponents.ViewWithFragmentC.Builder {
    private View view;

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyApplication2_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl();
    }
  }

  private static final class ViewCBuilder implements MyApplication2_HiltComponents.ViewC.Builder {
    private View view;

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyApplication2_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl();
    }
  }

  /**
   * A view-model component needs a SavedStateHandle, checked for null when set and for presence in
   * build.
   */
  private static final class ViewModelCBuilder implements MyApplication2_HiltComponents.ViewModelC.Builder {
    private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerMyApplication2_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public MyApplication2_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * The service must be set before build; null is refused when set.
   */
  private static final class ServiceCBuilder implements MyApplication2_HiltComponents.ServiceC.Builder {
    private Service service;

    private ServiceCBuilder(DaggerMyApplication2_HiltComponents_SingletonC singletonC) {
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MyApplication2_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl();
    }
  }

  /**
   * Empty: views inside fragments get no bindings here.
   */
  private static final class ViewWithFragmentCImpl extends MyApplication2_HiltComponents.ViewWithFragmentC {
  }

  /**
   * Takes its view-model factory from the activity component, so a fragment sees the same
   * view-model keys as its activity, and builds the components for views that sit under fragments.
   */
  private static final class FragmentCImpl extends MyApplication2_HiltComponents.FragmentC
      implements DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(DaggerMyApplication2_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Asks the activity component on each call, so each call makes a new factory with a new
      // view-model component builder.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder();
    }
  }

  /**
   * Empty: views get no bindings from this graph.
   */
  private static final class ViewCImpl extends MyApplication2_HiltComponents.ViewC {
  }

  /**
   * Injects four activity types; splash and MainActivity2 have nothing to set, while the transfer
   * and work manager screens each receive a new object.
   */
  private static final class ActivityCImpl extends MyApplication2_HiltComponents.ActivityC
      implements SplashActivity_GeneratedInjector,
      TransferActivity_GeneratedInjector,
      MainActivity2_GeneratedInjector,
      WorkAppManagerVariantsActivity_GeneratedInjector,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint {
    private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerMyApplication2_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    @Override
    public void injectMainActivity2(MainActivity2 mainActivity2) {
    }

    /**
     * Goes through a private helper that sets the web view service and hands back the same
     * instance.
     */
    @Override
    public void injectTransferActivity(TransferActivity transferActivity) {
      injectTransferActivity2(transferActivity);
    }

    @Override
    public void injectWorkAppManagerVariantsActivity(
        WorkAppManagerVariantsActivity workAppManagerVariantsActivity) {
      // A new repository for each injected screen, so two screens never share one.
      workAppManagerVariantsActivity.setWorkApplicationInfoRepository(new WorkApplicationInfoRepository());
    }

    private TransferActivity injectTransferActivity2(TransferActivity instance) {
      TransferActivity_MembersInjector.injectWebViewService(instance, new WebViewService());
      return instance;
    }

    /**
     * Combines the application, the allowed view-model keys and a builder for a new view-model
     * component; the Hilt factory only makes view models whose key is in that set.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule),
          getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    /**
     * Gives a builder tied to the same retained component as the factory above.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonC, activityRetainedCImpl);
    }

    /**
     * Holds two keys: one read from the collect view model's key module and one written out as the
     * main view model's class name. Both must match the keys of getHiltViewModelMap, or that view
     * model cannot be made through Hilt.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(2).add(CollectViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add("cn.talrira.feature.home.ui.MainViewModel").build();
    }

    /**
     * Each fragment component gets this activity component as its parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
    }
  }

  /**
   * One per view-model component; holds one provider per Hilt view model and creates each view
   * model through its factory method below.
   */
  private static final class ViewModelCImpl extends MyApplication2_HiltComponents.ViewModelC
      implements HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<CollectViewModel> collectViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private ViewModelCImpl(DaggerMyApplication2_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Must run here, before any provider field is read.
      initialize(savedStateHandleParam);

    }

    /**
     * A new repository for each collect view model, built over the application.
     */
    private CollectRepository collectRepository() {
      return new CollectRepository(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule));
    }

    private CollectViewModel collectViewModel() {
      return new CollectViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), collectRepository());
    }

    private MainViewModel mainViewModel() {
      // Needs only the application.
      return new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Ids 0 and 1 select the factory in SwitchingProvider.get; a new view model needs a new id
      // and a matching case there.
      this.collectViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are full class names; the raw Provider cast lets typed providers sit in a map of
      // Provider of ViewModel.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(2).put("cn.talrira.feature.collect.ui.CollectViewModel", (Provider) collectViewModelProvider).put("cn.talrira.feature.home.ui.MainViewModel", (Provider) mainViewModelProvider).build();
    }

    /**
     * One class serves every view model: get switches on the id fixed at construction and caches
     * nothing, so each call creates a new instance.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(DaggerMyApplication2_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // cn.talrira.feature.collect.ui.CollectViewModel 
          return (T) viewModelCImpl.collectViewModel();

          case 1: // cn.talrira.feature.home.ui.MainViewModel 
          return (T) viewModelCImpl.mainViewModel();

          // An id other than 0 or 1 has no binding and throws AssertionError with that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Parent of activity components; holds the one lifecycle object its activities share.
   */
  private static final class ActivityRetainedCImpl extends MyApplication2_HiltComponents.ActivityRetainedC
      implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    @SuppressWarnings("rawtypes")
    private Provider lifecycleProvider;

    private ActivityRetainedCImpl(DaggerMyApplication2_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;

      // The lifecycle provider is set up once, when the retained component is made.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck memoizes the provider: the first get creates the lifecycle and every later get
      // returns that same object, even across threads.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<Object>(singletonC, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity component builder gets this retained component as its parent.
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Cast from the raw provider; the object is a lifecycle, since id 0 is the only case.
      return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    /**
     * Same id switch as the view-model one, with a single case for the lifecycle.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerMyApplication2_HiltComponents_SingletonC singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(DaggerMyApplication2_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.Lifecycle 
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          // Any id but 0 throws AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Empty: services get no injected members from this graph.
   */
  private static final class ServiceCImpl extends MyApplication2_HiltComponents.ServiceC {
  }
}
