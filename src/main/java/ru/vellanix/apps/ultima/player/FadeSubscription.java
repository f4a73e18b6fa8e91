/*
 * Pairs the player being faded with the Rx subscription that drives it; dispose can be called
 * repeatedly, because it nulls the subscription after the first call.
 */
package ru.vellanix.apps.ultima.player;

import io.reactivex.disposables.Disposable;

final class FadeSubscription {
    final PlaybackController.Player player;
    Disposable subscription;

    public FadeSubscription(PlaybackController.Player player) {
        this.player = player;
    }

    final void dispose() {
        if (this.subscription != null) {
            this.subscription.dispose();
            this.subscription = null;
        }
    }
}
