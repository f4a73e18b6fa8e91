package ru.vellanix.apps.ultima.player;

import io.reactivex.functions.Predicate;

final class NegativeFloatPredicate implements Predicate {
    static final Predicate INSTANCE = new NegativeFloatPredicate();

    /**
     * Allows terminating the fade stream once the volume drops below zero.
     */
    private NegativeFloatPredicate() {
    }

    @Override
    public boolean test(Object o) {
        // True only for values below zero; 0 itself does not match.
        return (Float) o < 0f;
    }
}
