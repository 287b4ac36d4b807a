/*
 * Builds the app's Dagger object graph: initialize wires the application-wide providers once, each
 * wrapped in DoubleCheck so every consumer shares one instance. BaseActivity injection uses these
 * providers directly. Each call to compassComponent, settingsComponent or splashComponent creates
 * a fresh inner component whose own cached providers hold its presenters and compass objects,
 * while reaching the outer singletons through DaggerApplicationComponent.this. No object is built
 * until a provider's get() is first called.
 */
package tap.truecompass.injection;

import android.content.Context;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tap.truecompass.bus.Bus;
import tap.truecompass.bus.BusFactory;
import tap.truecompass.rateus.RateUsPrompt;
import tap.truecompass.rateus.RateUsPromptFactory;
import tap.truecompass.analytics.AnalyticsTracker;
import tap.truecompass.analytics.AnalyticsTrackerFactory;
import tap.truecompass.data.AppUsageStore;
import tap.truecompass.data.AppUsageStoreFactory;
import tap.truecompass.data.DirectionFormatter;
import tap.truecompass.data.DirectionFormatterFactory;
import tap.truecompass.data.MeasureCounter;
import tap.truecompass.data.MeasureCounterFactory;
import tap.truecompass.data.PrefsStorage;
import tap.truecompass.data.PrefsStorageFactory;
import tap.truecompass.sensing.LocationTracker;
import tap.truecompass.sensing.LocationTrackerFactory;
import tap.truecompass.sensing.OrientationSensor;
import tap.truecompass.sensing.OrientationSensorFactory;
import tap.truecompass.presentation.base.BaseActivity;
import tap.truecompass.presentation.base.BaseActivity_MembersInjector;
import tap.truecompass.presentation.compass.presenter.CalibratePresenter;
import tap.truecompass.presentation.compass.presenter.CalibratePresenterFactory;
import tap.truecompass.presentation.compass.presenter.CompassPresenter;
import tap.truecompass.presentation.compass.presenter.CompassPresenterFactory;
import tap.truecompass.presentation.compass.presenter.StartPresenter;
import tap.truecompass.presentation.compass.presenter.StartPresenterFactory;
import tap.truecompass.presentation.compass.ui.DataFragment;
import tap.truecompass.presentation.compass.ui.DataFragmentMembersInjector;
import tap.truecompass.presentation.compass.ui.MainFragment;
import tap.truecompass.presentation.compass.ui.MainFragmentMembersInjector;
import tap.truecompass.presentation.settings.presenter.SettingsPresenter;
import tap.truecompass.presentation.settings.presenter.SettingsPresenterFactory;
import tap.truecompass.presentation.splash.presenter.SplashPresenter;
import tap.truecompass.presentation.splash.presenter.SplashPresenterFactory;
import tap.truecompass.sensors.SensorDataMapper;
import tap.truecompass.sensors.SensorDataMapperFactory;
import tap.truecompass.sensors.SensorRepository;
import tap.truecompass.sensors.SensorRepositoryFactory;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Read each provider by its type parameter: contextHelper yields PrefsStorage, preferences
   * MeasureCounter, dataSource AppUsageStore, dataRepository RateUsPrompt, and eventBus the
   * NavigatorHolder.
   */
  private Provider<Bus> bus;
  private Provider<Cicerone<Bus>> busSource;
  private Provider<NavigatorHolder> eventBus;
  private Provider<Context> context;
  private Provider<PrefsStorage> contextHelper;
  private Provider<MeasureCounter> preferences;
  private Provider<AppUsageStore> dataSource;
  private Provider<RateUsPrompt> dataRepository;
  private MembersInjector<BaseActivity> activityInjector;
  private Provider<AnalyticsTracker> analyticsTracker;
  private Provider<DirectionFormatter> directionFormatter;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider field value it is passed at this moment, so
   * a field must be assigned before a later line hands it on; swapping the bus and busSource lines
   * would give BusProviderFactory a null provider. The chains run Bus to Cicerone to
   * NavigatorHolder, and Context to PrefsStorage to MeasureCounter and AppUsageStore, then
   * RateUsPrompt.
   */
  private void initialize(final Builder builder) {
    // Bus needs no member injection, so a no-op injector is used; DoubleCheck turns the
    // new-Bus-per-call BusFactory into one shared Bus.
    this.bus = DoubleCheck.provider(BusFactory.create(MembersInjectors.<Bus>noOp()));
    this.busSource = DoubleCheck.provider(BusProviderFactory.create(bus));
    this.eventBus = DoubleCheck.provider(EventBusFactory.create(busSource));
    // ContextFactory reads the static field that the AppModule constructor sets, so an AppModule
    // must exist before anything depending on Context is first resolved; building the component
    // itself does not touch it.
    this.context = DoubleCheck.provider(ContextFactory.create());
    this.contextHelper = DoubleCheck.provider(PrefsStorageFactory.create(context));
    this.preferences = DoubleCheck.provider(MeasureCounterFactory.create(contextHelper));
    this.dataSource = DoubleCheck.provider(AppUsageStoreFactory.create(contextHelper));
    this.dataRepository =
        DoubleCheck.provider(RateUsPromptFactory.create(context, dataSource));
    // Not cached: each BaseActivity passed to injectActivity receives the shared NavigatorHolder,
    // MeasureCounter and RateUsPrompt.
    this.activityInjector =
        BaseActivity_MembersInjector.create(eventBus, preferences, dataRepository);
    // Only CompassComponentImpl consumes these two, but defining them here lets every compass
    // component instance share them.
    this.analyticsTracker = DoubleCheck.provider(AnalyticsTrackerFactory.create(context));
    this.directionFormatter = DoubleCheck.provider(DirectionFormatterFactory.create(context));
  }

  @Override
  public void injectActivity(BaseActivity baseActivity) {
    activityInjector.injectMembers(baseActivity);
  }

  /**
   * Each call returns a new subcomponent with its own cached presenters, so callers must keep the
   * returned instance to get the same presenter again.
   */
  @Override
  public CompassSubcomponent compassComponent() {
    return new CompassComponentImpl();
  }

  @Override
  public SettingsSubcomponent settingsComponent() {
    return new SettingsComponentImpl();
  }

  @Override
  public SplashSubcomponent splashComponent() {
    return new SplashComponentImpl();
  }

  public static final class Builder {
    private Builder() {}

    /**
     * Only checks that the module is non-null and then drops it; the builder stores nothing, so
     * the module matters only because its constructor has already stored the Context.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public ApplicationComponent build() {
      return new DaggerApplicationComponent(this);
    }
  }

  /**
   * OrientationSensor (compassDataProvider), LocationTracker and SensorDataMapper feed one
   * SensorRepository, which the start, compass and calibrate presenters share within this
   * component instance.
   */
  private final class CompassComponentImpl implements CompassSubcomponent {
    private Provider<OrientationSensor> compassDataProvider;
    private Provider<LocationTracker> compassRepositoryProvider;
    private Provider<SensorDataMapper> compassLocalProvider;
    private Provider<SensorRepository> compassModelProvider;
    private Provider<StartPresenter> startPresenterProvider;
    private Provider<CompassPresenter> compassPresenterProvider;
    private Provider<CalibratePresenter> calibratePresenterProvider;
    private MembersInjector<MainFragment> mainFragmentInjector;
    private MembersInjector<DataFragment> dataFragmentInjector;

    private CompassComponentImpl() {
      initialize();
    }

    /**
     * Same ordering rule as the outer initialize: the three sensor-side providers are set before
     * compassModelProvider captures them, and compassModelProvider before the presenters.
     */
    private void initialize() {
      this.compassDataProvider =
          DoubleCheck.provider(
              OrientationSensorFactory.create(
                  MembersInjectors.<OrientationSensor>noOp(), DaggerApplicationComponent.this.context));
      this.compassRepositoryProvider =
          DoubleCheck.provider(
              LocationTrackerFactory.create(
                  MembersInjectors.<LocationTracker>noOp(),
                  DaggerApplicationComponent.this.context,
                  DaggerApplicationComponent.this.analyticsTracker));
      // Gets the application-wide MeasureCounter, the same instance given to BaseActivity and to
      // the settings and splash presenters.
      this.compassLocalProvider =
          DoubleCheck.provider(
              SensorDataMapperFactory.create(
                  DaggerApplicationComponent.this.context, DaggerApplicationComponent.this.preferences));
      this.compassModelProvider =
          DoubleCheck.provider(
              SensorRepositoryFactory.create(
                  compassDataProvider, compassRepositoryProvider, compassLocalProvider));
      // Every presenter receives the outer Bus provider, so they all reach the single Bus behind
      // the shared Cicerone.
      this.startPresenterProvider =
          DoubleCheck.provider(
              StartPresenterFactory.create(
                  MembersInjectors.<StartPresenter>noOp(),
                  DaggerApplicationComponent.this.bus,
                  compassModelProvider));
      this.compassPresenterProvider =
          DoubleCheck.provider(
              CompassPresenterFactory.create(
                  MembersInjectors.<CompassPresenter>noOp(),
                  DaggerApplicationComponent.this.bus,
                  compassModelProvider,
                  DaggerApplicationComponent.this.directionFormatter));
      this.calibratePresenterProvider =
          DoubleCheck.provider(
              CalibratePresenterFactory.create(
                  MembersInjectors.<CalibratePresenter>noOp(),
                  DaggerApplicationComponent.this.bus,
                  compassModelProvider,
                  DaggerApplicationComponent.this.directionFormatter));
      // Fragment injectors are not cached; they run on every injectMainFragment or
      // injectDataFragment call, giving MainFragment the shared AnalyticsTracker and DataFragment
      // the shared RateUsPrompt.
      this.mainFragmentInjector =
          MainFragmentMembersInjector.create(DaggerApplicationComponent.this.analyticsTracker);
      this.dataFragmentInjector =
          DataFragmentMembersInjector.create(DaggerApplicationComponent.this.dataRepository);
    }

    @Override
    public StartPresenter startPresenter() {
      return startPresenterProvider.get();
    }

    @Override
    public CompassPresenter compassPresenter() {
      return compassPresenterProvider.get();
    }

    @Override
    public CalibratePresenter calibratePresenter() {
      return calibratePresenterProvider.get();
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {
      mainFragmentInjector.injectMembers(mainFragment);
    }

    @Override
    public void injectDataFragment(DataFragment dataFragment) {
      dataFragmentInjector.injectMembers(dataFragment);
    }
  }

  /**
   * Holds one presenter, built from the shared Bus and MeasureCounter and cached per component
   * instance.
   */
  private final class SettingsComponentImpl implements SettingsSubcomponent {
    private Provider<SettingsPresenter> settingsPresenterProvider;

    private SettingsComponentImpl() {
      initialize();
    }

    private void initialize() {
      this.settingsPresenterProvider =
          DoubleCheck.provider(
              SettingsPresenterFactory.create(
                  MembersInjectors.<SettingsPresenter>noOp(),
                  DaggerApplicationComponent.this.bus,
                  DaggerApplicationComponent.this.preferences));
    }

    @Override
    public SettingsPresenter settingsPresenter() {
      return settingsPresenterProvider.get();
    }
  }

  /**
   * Mirrors the settings graph: one presenter cached per instance, built from the shared Bus and
   * MeasureCounter.
   */
  private final class SplashComponentImpl implements SplashSubcomponent {
    private Provider<SplashPresenter> splashPresenterProvider;

    private SplashComponentImpl() {
      initialize();
    }

    private void initialize() {
      this.splashPresenterProvider =
          DoubleCheck.provider(
              SplashPresenterFactory.create(
                  MembersInjectors.<SplashPresenter>noOp(),
                  DaggerApplicationComponent.this.bus,
                  DaggerApplicationComponent.this.preferences));
    }

    @Override
    public SplashPresenter splashPresenter() {
      return splashPresenterProvider.get();
    }
  }
}
