/*
 * Application entry point that, on process start, sets up crash reporting, vector resource
 * support, Firebase and Yandex Metrica, then builds the Dagger application component. Static
 * getters hand out three subcomponents created lazily from that component. Each one is cached
 * until its clear method drops it, so the next get builds a fresh one. The getters depend on
 * onCreate having run first, since appComponent is null until initAppComponent assigns it.
 */
package tap.truecompass;

import androidx.multidex.MultiDexApplication;
import androidx.appcompat.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.yandex.metrica.YandexMetrica;

import io.fabric.sdk.android.Fabric;

import tap.truecompass.injection.AppModule;
import tap.truecompass.injection.ApplicationComponent;
import tap.truecompass.injection.CompassSubcomponent;
import tap.truecompass.injection.DaggerApplicationComponent;
import tap.truecompass.injection.SettingsSubcomponent;
import tap.truecompass.injection.SplashSubcomponent;

public class AndroidApplication extends MultiDexApplication {

    private static ApplicationComponent appComponent;
    public static ApplicationComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first, so failures in the later steps are already covered.
        Fabric.with(this, new Crashlytics());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        a.a.a.a.a_2.a(this);
        initFirebase();
        initYandexMetrica();
        initAppComponent();
        initReserved();
    }

    private void initFirebase() {
        FirebaseApp.initializeApp(this);
    }

    private void initYandexMetrica() {
        YandexMetrica.activate(this, "YOUR_YANDEX_METRICA_API_KEY");
        // Activity lifecycle events are recorded automatically from here on.
        YandexMetrica.enableActivityAutoTracking(this);
    }

    private void initAppComponent() {
        appComponent = DaggerApplicationComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    private void initReserved() {
    }

    /**
     * Lazy and unsynchronized, the cache gives every caller the same subcomponent instance until
     * clearCompassComponent resets it.
     */
    private static CompassSubcomponent compassComponent;
    public static CompassSubcomponent getCompassComponent() {
        if (compassComponent == null) {
            compassComponent = appComponent.compassComponent();
        }
        return compassComponent;
    }

    public static void clearCompassComponent() {
        compassComponent = null;
    }

    private static SettingsSubcomponent settingsComponent;

    public static SettingsSubcomponent getSettingsComponent() {
        if (settingsComponent == null) {
            settingsComponent = appComponent.settingsComponent();
        }
        return settingsComponent;
    }

    public static void clearSettingsComponent() {
        settingsComponent = null;
    }

    private static SplashSubcomponent splashComponent;

    public static SplashSubcomponent getSplashComponent() {
        if (splashComponent == null) {
            splashComponent = appComponent.splashComponent();
        }
        return splashComponent;
    }

    public static void clearSplashComponent() {
        splashComponent = null;
    }
}
