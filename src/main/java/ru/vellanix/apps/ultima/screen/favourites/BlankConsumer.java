/*
 * Shared consumer that takes any emitted value and ignores it, for subscriptions whose values need
 * no handling.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import io.reactivex.functions.Consumer;

final class BlankConsumer implements Consumer {
    /**
     * One stateless instance serves every caller, so the constructor stays private.
     */
    static final Consumer INSTANCE = new BlankConsumer();

    private BlankConsumer() {
        // Do nothing
    }

    @Override
    public void accept(Object t) {
        // Do nothing
    }
}
