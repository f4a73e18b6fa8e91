/*
 * Shared stateless consumer that ignores every value, for subscriptions whose items need no
 * handling.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

final class NoOpConsumer2 implements Consumer<Object> {

    static final Consumer<Object> INSTANCE = new NoOpConsumer2();

    private NoOpConsumer2() {
    }

    @Override
    public void accept(Object value) {
        // doesn't do smth
    }

}
