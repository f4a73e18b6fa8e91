/*
 * Holds the controller's long-lived main player and the player currently attached. clear detaches
 * and stops the attached player but leaves mainPlayer and the current field as they are.
 */
package ru.vellanix.apps.ultima.player;

import android.content.Context;

import ru.vellanix.apps.ultima.player.exo.ExoMediaController;

/**
 * The players of one PlaybackController. The main player, the ExoPlayer wrapper every UltimaPlayer
 * of the controller plays through, lives as long as the pool: a stop releases its ExoPlayer only
 * while it plays, so the service releases it when it is destroyed.
 */
final class PlayerPool {

    final ExoMediaController mainPlayer;

    // The player the controller plays through, or null.
    PlaybackController.Player current;

    PlayerPool(Context context) {
        mainPlayer = new ExoMediaController(context);
    }

    /**
     * Detaches the current player from the controller and stops it.
     */
    void clear() {
        if (current != null) {
            // The listener is removed before stop, so callbacks raised while stopping reach no
            // controller.
            current.setListener(null);
            current.stop();
        }
    }
}
