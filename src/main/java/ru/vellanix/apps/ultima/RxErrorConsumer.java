package ru.vellanix.apps.ultima;

import c.a.d.f_2;

import com.yandex.metrica.YandexMetrica;

final class RxErrorConsumer implements f_2 {
    private RxErrorConsumer() {
    }

    static final f_2 INSTANCE = new RxErrorConsumer();

    @Override
    public final void b(Object error) {
        // Every uncaught error goes under one fixed event name; a non-Throwable argument fails the
        // cast.
        YandexMetrica.reportError("RxJavaUncaughtError", (Throwable) error);
    }
}
