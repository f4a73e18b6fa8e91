/*
 * Singleton RxJava error consumer that forwards each error to AppMetrica as an error named
 * "RxJavaUncaughtError".
 */
package ru.vellanix.apps.ultima;

import io.reactivex.functions.Consumer;

import com.yandex.metrica.YandexMetrica;

final class RxErrorConsumer implements Consumer<Object> {
    private RxErrorConsumer() {
    }

    static final Consumer<Object> INSTANCE = new RxErrorConsumer();

    @Override
    public final void accept(Object error) {
        // The argument must be a Throwable; any other object makes the cast throw
        // ClassCastException.
        YandexMetrica.reportError("RxJavaUncaughtError", (Throwable) error);
    }
}
