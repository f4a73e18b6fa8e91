package ru.vellanix.apps.ultima.player;

import c.a.d.f_2;

final class NoopConsumer implements f_2 {
    /**
     * Ignores every value it receives; one shared instance.
     */
    static final f_2 INSTANCE = new NoopConsumer();

    private NoopConsumer() {
    }

    @Override
    public void b(Object o) {
    }
}
