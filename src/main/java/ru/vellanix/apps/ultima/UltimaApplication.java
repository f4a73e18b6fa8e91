/*
 * Process-wide startup that activates AppMetrica analytics, installs the error hooks, and
 * initialises Fresco in the main process only.
 */
package ru.vellanix.apps.ultima;

import io.reactivex.plugins.RxJavaPlugins;

import com.yandex.metrica.YandexMetrica;

import ru.vellanix.apps.ultima.utils.AppUtils;

public class UltimaApplication extends android.support.multidex.MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetrica.activate(getApplicationContext(), "YOUR_APPMETRICA_API_KEY");
        YandexMetrica.enableActivityAutoTracking(this);
        // Has no effect if the flag a in g.b.a_2 is already set.
        g.b.a_2.a(EmptyErrorConsumer.INSTANCE);
        // RxJavaPlugins.setErrorHandler refuses changes after lockdown, so checking first fails
        // fast with an explicit message.
        if (RxJavaPlugins.isLockdown()) {
            throw new IllegalStateException("Plugins can't be changed anymore");
        }
        RxJavaPlugins.setErrorHandler(RxErrorConsumer.INSTANCE);
        // Application.onCreate runs in every process of the app, so Fresco is set up only where
        // AppUtils.isMainProcess returns true.
        if (AppUtils.isMainProcess(this)) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        }
    }
}
