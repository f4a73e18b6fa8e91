package ru.vellanix.apps.ultima;

import c.a.d.f_2;

import com.yandex.metrica.YandexMetrica;

import ru.vellanix.apps.ultima.utils.AppUtils;

public final class UltimaApplication extends android.support.d.b_2 {
    @Override
    public final void onCreate() {
        super.onCreate();
        YandexMetrica.activate(getApplicationContext(), "YOUR_APPMETRICA_API_KEY");
        YandexMetrica.enableActivityAutoTracking(this);
        g.b.a_2.a(EmptyErrorConsumer.INSTANCE);
        f_2 errorHandler = RxErrorConsumer.INSTANCE;
        // Unlike g.b.a_2.a, which silently skips when locked, setting this handler after lockdown
        // throws.
        if (c.a.g.a_2.t) {
            throw new IllegalStateException("Plugins can't be changed anymore");
        }
        c.a.g.a_2.a = errorHandler;
        // Initialised only in the main process; other processes of the app skip it.
        if (AppUtils.isMainProcess(this)) {
            com.facebook.drawee.a.a.a_2.a(this);
        }
    }
}
