/*
 * Consumer that ignores its input; the sleep fade passes it as the error handler.
 */
package ru.vellanix.apps.ultima.player;

import io.reactivex.functions.Consumer;

final class NoopConsumer implements Consumer {
    static final Consumer INSTANCE = new NoopConsumer();

    private NoopConsumer() {
    }

    @Override
    public void accept(Object o) {
    }
}
