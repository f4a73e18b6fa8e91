/*
 * Consumer that discards every value it receives, exposed as one shared instance.
 */
package ru.vellanix.apps.ultima.player;

import io.reactivex.functions.Consumer;

final class SilentConsumer implements Consumer {
    static final Consumer INSTANCE = new SilentConsumer();

    private SilentConsumer() {
    }

    @Override
    public void accept(Object obj) {
    }
}
