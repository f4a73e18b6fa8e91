package ru.vellanix.apps.ultima.screen.playlist;

import c.a.d.f_2;

final class NoOpConsumer implements f_2 {

    /**
     * Stateless, so one shared instance serves every subscription.
     */
    static final f_2 INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {}

    // errors are ignored
    @Override
    public void b(Object source) {
    }

}
