/*
 * Handles message 1, the delayed retry after an unexpected pause, by replaying the first playable
 * item from the current item's position in the queue.
 */
package ru.vellanix.apps.ultima.player;

import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;

final class QueueAdvanceCallback implements Handler.Callback {
    private final PlaybackController controller;

    QueueAdvanceCallback(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        PlaybackController controller = this.controller;
        boolean handled = true;
        switch (msg.what) {
            default:
                handled = false;
                break;
            case 1:
                // Drops any other queued message 1, so the restart happens once.
                controller.cancelPendingAutoNext();
                // With nothing loaded, the search starts at the head of the queue; a negative
                // index makes findPlayableItem return null, and nothing plays.
                int index = controller.currentItem == null ? 0 : MediaUtils.indexOfQueueItem(controller.queue, controller.currentItem.getDescription().getMediaId());
                final MediaSessionCompat.QueueItem nextItem = PlaybackController.findPlayableItem(controller.queue, index);
                if (nextItem != null) {
                    controller.playItem(nextItem, true);
                }
                break;
        }
        return handled;
    }
}
