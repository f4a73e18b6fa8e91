/*
 * Main-thread consumer of MetadataCache's live feed. It records every item as pendingMetadata but
 * writes it to metadataById only when the title or subtitle changed.
 */
package ru.vellanix.apps.ultima.player;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

/**
 * Stores incoming live metadata when its description changed and reloads
 * album art if the live stream is the current item.
 */
final class MetadataUpdater implements io.reactivex.functions.Consumer {

    private final MetadataCache owner;

    MetadataUpdater(MetadataCache owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object data) {
        MetadataCache owner = this.owner;

        MediaMetadataCompat newMetadata = (MediaMetadataCompat) data;
        // Set before the change check, so it holds the latest feed item even when nothing else is
        // updated.
        owner.pendingMetadata = newMetadata;
        String key = newMetadata.getDescription().getMediaId();
        MediaMetadataCompat oldMetadata = owner.metadataById.get(key);
        MediaDescriptionCompat oldDescription = null;
        if (oldMetadata != null) {
            oldDescription = oldMetadata.getDescription();
        }
        // A missing entry counts as a change, so the first item for an id is always stored.
        boolean descriptionsDiffers = oldDescription == null ||
                MetadataCache.hasDifferentDescription(oldDescription, newMetadata.getDescription());
        if (descriptionsDiffers) {
            owner.metadataById.put(key, newMetadata);
            // Art reloads only while the current item is the live stream; otherwise the new entry
            // just waits in the map.
            if (owner.currentMetadata == null || !MediaUtils.isLiveStreamId(owner.currentMetadata.getDescription().getMediaId())) {
                return;
            }
            owner.loadAlbumArt(newMetadata);
        }
    }
}
