/*
 * Consumer that ignores its input; the fragment provider uses it as its error handler, so errors
 * are dropped.
 */
package ru.vellanix.apps.ultima.providers.mediacontroller;

import io.reactivex.functions.Consumer;

final class NoOpConsumer implements Consumer {

    private NoOpConsumer() {
    }

    @Override
    public final void accept(Object o) {
    }

    static final Consumer NO_OP = new NoOpConsumer();
}
