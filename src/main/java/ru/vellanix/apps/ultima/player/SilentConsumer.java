package ru.vellanix.apps.ultima.player;

import c.a.d.f_2;

final class SilentConsumer implements f_2 {
    /**
     * Ignores every value it receives; one shared instance.
     */
    static final f_2 INSTANCE = new SilentConsumer();

    private SilentConsumer() {
    }

    @Override
    public void b(Object obj) {
    }
}
