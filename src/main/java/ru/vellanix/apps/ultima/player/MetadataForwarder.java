/*
 * Receives metadata changes from MetadataCache and passes them to the controller's listener; the
 * listener is read on each call, so nothing is forwarded while none is set.
 */
package ru.vellanix.apps.ultima.player;

import android.support.v4.media.MediaMetadataCompat;

final class MetadataForwarder implements MetadataCache.OnMetadataChangedListener {
    private final PlaybackController controller;

    MetadataForwarder(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void onMetadata(MediaMetadataCompat metadata) {
        PlaybackController controller = this.controller;
        if (controller.listener != null) {
            controller.listener.onMetadataChanged(metadata);
        }
    }
}
