package ru.vellanix.apps.ultima.player;

import c.a.d.k;

final class NegativeFloatPredicate implements k {
    static final k INSTANCE = new NegativeFloatPredicate();

    /**
     * Allows terminating the fade stream once the volume drops below zero.
     */
    private NegativeFloatPredicate() {
    }

    @Override
    public boolean a(Object o) {
        // True only for values below zero; 0 itself does not match.
        return (Float) o < 0f;
    }
}
