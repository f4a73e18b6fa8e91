package ru.vellanix.apps.ultima.providers.mediacontroller;

import c.a.d.f_2;

/**
 * Discards every value it receives; one shared instance serves all callers.
 */
final class NoOpConsumer implements f_2 {

    private NoOpConsumer() {
    }

    @Override
    public final void b(Object o) {
    }

    static final f_2 NO_OP = new NoOpConsumer();
}
