/*
 * Shared stateless error consumer that swallows every Throwable, so the subscription's errors are
 * discarded silently.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

final class NoOpErrorConsumer2 implements Consumer<Throwable> {

    static final Consumer<Throwable> INSTANCE = new NoOpErrorConsumer2();

    private NoOpErrorConsumer2() {
    }

    @Override
    public void accept(Throwable value) {
        // doesn't do smth
    }

}
