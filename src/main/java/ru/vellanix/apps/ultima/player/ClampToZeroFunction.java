/*
 * Clamps each fade volume at zero, so a final negative step such as -0.006 becomes 0.
 */
package ru.vellanix.apps.ultima.player;

import io.reactivex.functions.Function;

final class ClampToZeroFunction implements Function {
    static final Function INSTANCE = new ClampToZeroFunction();

    private ClampToZeroFunction() {
    }

    @Override
    public Object apply(Object o) {
        return Math.max(((Float) o).floatValue(), 0f);
    }
}
