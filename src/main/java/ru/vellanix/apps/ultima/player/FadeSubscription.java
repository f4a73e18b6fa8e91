package ru.vellanix.apps.ultima.player;

import c.a.b.b_2;

final class FadeSubscription {
    /**
     * Fixed at creation; the fade keeps driving this player even if the controller swaps players.
     */
    final PlaybackController.Player player;
    b_2 subscription;

    public FadeSubscription(PlaybackController.Player player) {
        this.player = player;
    }

    /**
     * Safe to call repeatedly.
     */
    final void dispose() {
        if (this.subscription != null) {
            this.subscription.h_();
            this.subscription = null;
        }
    }
}
