package ru.vellanix.apps.ultima.player;

import c.a.d.g_2;

final class ClampToZeroFunction implements g_2 {
    static final g_2 INSTANCE = new ClampToZeroFunction();

    private ClampToZeroFunction() {
    }

    @Override
    public Object a(Object o) {
        // Keeps emitted volumes from dropping below 0.
        return Math.max(((Float) o).floatValue(), 0f);
    }
}
