/*
 * Reacts to stream metadata from the ExoMediaController while the live stream is the current queue
 * item of this player's PlaybackController. The title or subtitle may differ from what is cached
 * for the current item. In that case it replaces the current queue item with one carrying the new
 * description and republishes the queue. It then stores the metadata in MetadataCache, which
 * starts an art lookup, and triggers a one-shot live song fetch. Nothing happens unless the player
 * has a listener and that listener's player is this same player.
 */
package ru.vellanix.apps.ultima.player;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import ru.vellanix.apps.ultima.player.exo.ExoMediaController;
import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;

final class MetadataListener implements ExoMediaController.MetadataCallback {

    private final UltimaPlayer player;

    MetadataListener(UltimaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onMetadata(MediaMetadataCompat metadata) {
        MediaDescriptionCompat cachedDescription = null;
        UltimaPlayer player = this.player;
        if (player.listener != null) {
            PlaybackController listener = player.listener;
            // The identity check ignores callbacks from a player that the controller no longer
            // drives.
            if (player == listener.player && MediaUtils.isLiveStream(listener.currentItem)) {
                String currentId = listener.currentItem.getDescription().getMediaId();
                // Looked up by the current queue item's id, not by the incoming metadata's id; the
                // incoming id is checked again below.
                MediaMetadataCompat currentMetadata = listener.metadata.metadataById.get(currentId);
                MediaDescriptionCompat currentDescription;
                if (currentMetadata == null) {
                    currentDescription = null;
                } else {
                    currentDescription = currentMetadata.getDescription();
                }
                MediaDescriptionCompat newDescription = metadata.getDescription();
                // Compared on title and subtitle. With no cached metadata for the current id, the
                // item always counts as changed.
                if (currentDescription == null || !TextUtils.equals(currentDescription.getTitle(), newDescription.getTitle())
                        || !TextUtils.equals(currentDescription.getSubtitle(), newDescription.getSubtitle())) {
                    // Replace the live queue item with the new description
                    listener.currentItem = new MediaSessionCompat.QueueItem(newDescription, listener.currentItem.getQueueId());
                    for (int i = 0; i < listener.queue.size(); i++) {
                        // Matched on the queue id, the value the new item was built with, so the queue entry
                        // keeps its position.
                        if (listener.queue.get(i).getQueueId() == listener.currentItem.getQueueId()) {
                            listener.queue.set(i, listener.currentItem);
                            break;
                        }
                    }
                    // Published before the cache step, so observers see the new title even when
                    // that step returns early.
                    listener.publishQueue();
                    MetadataCache cache = listener.metadata;
                    String mediaId = metadata.getDescription().getMediaId();
                    // Only metadata whose own id is the live stream id is cached. For any other id
                    // the queue is updated but nothing is stored.
                    if (MediaUtils.isLiveStreamId(mediaId)) {
                        MediaMetadataCompat cached = cache.metadataById.get(mediaId);
                        if (cached != null) {
                            cachedDescription = cached.getDescription();
                        }
                        MediaDescriptionCompat description = metadata.getDescription();
                        // Second check, against the entry for the incoming id: an identical title
                        // and subtitle end the call without caching again.
                        if (cachedDescription != null && !MetadataCache.hasDifferentDescription(cachedDescription, description)) {
                            return;
                        }
                        cache.cacheMetadata(metadata);
                        // Only the first emitted element is requested, and neither the value nor
                        // an error is used here.
                        LiveBroadcastSongClient.connectWithFlags(cache.context, false, true)
                                .firstElement().subscribe(StackTraceLogger.errorLogger, ErrorLogger.errorLogger);
                    }
                }
            }
        }
    }
}
