/*
 * Shared stateless consumer that receives a Subscription and ignores it, issuing no request or
 * cancellation on it.
 */
package ru.vellanix.apps.ultima.screen.player;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

final class NoOpSubscriber implements Consumer<Subscription> {

    static final Consumer<Subscription> INSTANCE = new NoOpSubscriber();

    private NoOpSubscriber() {
    }

    @Override
    public void accept(Subscription value) {
    }

}
