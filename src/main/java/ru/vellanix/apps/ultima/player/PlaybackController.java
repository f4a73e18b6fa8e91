/*
 * Owns the play queue, the current item and the active player, and turns player callbacks into
 * PlaybackStateCompat updates for a single listener. Commands such as setQueue, playItem and
 * skipToNext pick a playable item and start it. The player calls back into onPauseStateChanged,
 * onTrackCompleted and onAudioSessionId, and each of these ignores any player other than the
 * active one. Unexpected pauses are retried by posting message 1, which QueueAdvanceCallback
 * answers by restarting the item; the fader field is shared with SleepTimer.
 */
package ru.vellanix.apps.ultima.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.MediaSessionCompat.QueueItem;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.ultima.providers.ProviderRegistry;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;

/**
 * Controls playback state, i.e. current queue, current track and connected player.
 */
public final class PlaybackController {
    /**
     * Delay before each retry after an unexpected pause.
     */
    private static final long PROGRESS_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5);

    /**
     * Retries stop once this much time has passed since pausedAt, the first retry.
     */
    private static final long PAUSE_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(1);

    static final long SEEK_BACK_MS = TimeUnit.SECONDS.toMillis(10);
    static final long SEEK_FORWARD_MS = TimeUnit.SECONDS.toMillis(10);

    private final Handler.Callback messageCallback;
    /**
     * Delivers message 1 to QueueAdvanceCallback; cancelPendingAutoNext removes it.
     */
    private final Handler handler;

    private Context context;
    // Handles track metadata updates
    final MetadataCache metadata;
    // Handles Android audio focus
    private final AudioFocusController audioFocus;


    // Active sleep fade subscription, initialized on demand.
    FadeSubscription fader;
    // Secondary player driven alongside the active one.
    private Player fadingPlayer;


    // When set, the current item is restarted instead of advancing, and pauses are retried.
    boolean pendingResume;

    // Active player
    Player player;

    // The players this controller has made
    final PlayerPool playerPool;

    // Elapsed realtime of the first retry after an unexpected pause, or -1.
    private long pausedAt = -1L;
    // Current playback state
    private int state = PlaybackStateCompat.STATE_NONE;

    /**
     * The queue as last set; findPlayableItem and indexOfItem search it, and buildActions reads
     * its first and last ids.
     */
    final ArrayList<MediaSessionCompat.QueueItem> queue = new ArrayList<>();

    // Currently loaded item
    MediaSessionCompat.QueueItem currentItem;
    // Current playback listener, only one can be added.
    PlaybackListener listener;


    /**
     * MetadataForwarder relays cache updates to the listener, and the handler runs on the looper
     * of the thread that constructs this controller.
     */
    PlaybackController(Context context) {
        this.context = context;
        ProviderRegistry registry = ProviderRegistryImpl.getInstance(this.context);
        ArtworkProvider artworkProvider = registry.getRadioProvider();

        final AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.audioFocus = new AudioFocusController(am);
        this.playerPool = new PlayerPool(this.context);
        this.metadata = new MetadataCache(this.context, artworkProvider, new MetadataForwarder(this));
        this.messageCallback = new QueueAdvanceCallback(this);
        this.handler = new Handler(this.messageCallback);
    }

    /**
     * Returns the first item at or after startIndex whose description has both a media id and a
     * media uri, or null. For example, with [A without uri, B complete] and startIndex 0 it skips
     * A and returns B; an index of -1 or past the end returns null at once.
     */
    static MediaSessionCompat.QueueItem findPlayableItem(List<MediaSessionCompat.QueueItem> queue, int startIndex) {
        if (startIndex < 0 || startIndex >= queue.size()) {
            // Doesn't exist, bail.
            return null;
        }
        for (ListIterator<MediaSessionCompat.QueueItem> i = queue.listIterator(startIndex); i.hasNext();) {
            final MediaSessionCompat.QueueItem item = i.next();
            final MediaDescriptionCompat description = item.getDescription();

            // Playable items need both a media id and a media uri
            if (description.getMediaId() == null || description.getMediaUri() == null) {
                continue;
            }

            return item;
        }

        // Reached end of queue without finding a playable item
        return null;
    }

    /**
     * Linear search by queue id; returns -1 when no item matches.
     */
    static int indexOfItem(List<QueueItem> queue, long queueId) {
        for (int i = 0, size = queue.size(); i < size; i++) {
            if (queue.get(i).getQueueId() == queueId) {
                return i;
            }
        }
        return -1;
    }

    private void dispatchState(PlaybackStateCompat playbackState) {
        if (listener != null) {
            listener.onPlaybackStateChanged(playbackState);
        }
    }

    /**
     * Starts from the player's own action flags, strips those this controller decides, then adds
     * back what the current position allows. For a non-live item in the middle of a three-item
     * queue, the result includes skip to queue item, previous and next; the first item gets no
     * previous and the last no next.
     */
    private long buildActions(Player player, long queueId) {
        long actions = player.getActions();

        actions &= ~PlaybackStateCompat.ACTION_STOP;
        actions &= ~PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        actions &= ~PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        actions &= ~PlaybackStateCompat.ACTION_SET_RATING;
        actions &= ~PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
        actions &= ~PlaybackStateCompat.ACTION_PLAY_FROM_URI;
        actions &= ~PlaybackStateCompat.ACTION_PREPARE;
        actions &= ~PlaybackStateCompat.ACTION_PREPARE_FROM_URI;
        actions &= ~PlaybackStateCompat.ACTION_SET_REPEAT_MODE;
        actions &= ~PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE_ENABLED;

        actions |= PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                | PlaybackStateCompat.ACTION_STOP;
        actions |= PlaybackStateCompat.ACTION_SET_REPEAT_MODE;

        // Live streams lose all seeking and queue navigation, including the repeat mode added just
        // above.
        if (MediaUtils.isLiveStream(this.currentItem)) {
            actions &= ~PlaybackStateCompat.ACTION_REWIND;
            actions &= ~PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
            actions &= ~PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
            actions &= ~PlaybackStateCompat.ACTION_FAST_FORWARD;
            actions &= ~PlaybackStateCompat.ACTION_SEEK_TO;
            actions &= ~PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
            actions &= ~PlaybackStateCompat.ACTION_SET_REPEAT_MODE;
        } else if (queueId != MediaSessionCompat.QueueItem.UNKNOWN_ID && queue.size() > 1) {
            // Skipping within the queue needs a known current id and at least two items.
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
            // Don't show skip back button if we're at the start
            if (this.queue.get(0).getQueueId() != queueId) {
                actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
            }
            if (this.queue.get(this.queue.size() - 1).getQueueId() != queueId) {
                actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
            }
        }
        return actions;
    }

    /*
    Commands
     */

    final void stopAll() {
        // Also runs as the sleep fade's end action, through StopListener; it first drops any
        // pending retry and any running fade.
        cancelPendingAutoNext();
        cancelFade();

        if (this.player != null) {
            if (MediaUtils.isLiveStream(this.currentItem)) {
                this.player.stop();
                updatePlaybackState(this.player, PlaybackStateCompat.STATE_PAUSED);
            } else {
                this.player.play();
            }
        }
    }

    final void onPauseStateChanged(Player player, int pauseReason) {
        if (player != this.player) {
            return;
        }
        // Live streams and items with pendingResume are retried instead of skipped.
        final boolean forceLoop = MediaUtils.isLiveStream(this.currentItem) || this.pendingResume;
        final long now = SystemClock.elapsedRealtime();
        // True only after a retry has begun and PAUSE_TIMEOUT_MS has passed since then. For
        // example, a first pause at t=0 sets pausedAt, and a pause reported at t=61 s takes the
        // skip branch.
        final boolean timeout = this.pausedAt != -1L && (now - this.pausedAt >= PAUSE_TIMEOUT_MS);

        if (forceLoop && !timeout) {
            // Only the first retry's time is kept, so repeated pauses do not extend the timeout.
            if (this.pausedAt == -1L) {
                this.pausedAt = now;
            }

            // Try to restart only if we were not paused for too long
            cancelPendingAutoNext();

            if (this.state == PlaybackStateCompat.STATE_PLAYING && this.fadingPlayer != null) {
                this.fadingPlayer.pause();
            }

            updatePlaybackState(this.player, PlaybackStateCompat.STATE_CONNECTING);
            // Message 1 restarts the item after PROGRESS_INTERVAL_MS; the cancel above leaves at
            // most one such message pending.
            Message message = this.handler.obtainMessage(1);
            this.handler.sendMessageDelayed(message, PROGRESS_INTERVAL_MS);
        } else {
            // Cleared so that a later pause starts a fresh timeout window.
            this.pausedAt = -1L;

            // Don't try indefinitely if it stalls now, skip to next track instead.
            if (!skipToNext()) {
                if (this.fadingPlayer != null) {
                    this.fadingPlayer.play();
                }

                final long activeQueueId = this.currentItem == null ? MediaSessionCompat.QueueItem.UNKNOWN_ID : this.currentItem.getQueueId();
                final long actions = buildActions(player, activeQueueId);
                // Stored and dispatched here because updatePlaybackState takes no error code to
                // carry pauseReason.
                this.state = PlaybackStateCompat.STATE_ERROR;

                PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_ERROR , player.getPosition(), 1.0f);
                builder.setBufferedPosition(player.getBufferedPosition());
                builder.setErrorMessage(pauseReason, null);
                builder.setActiveQueueItemId(activeQueueId);
                builder.setActions(actions);

                dispatchState(builder.build());
            }
        }
    }

    /**
     * Forwards the active player's audio session id through the listener's onIndexChanged.
     */
    final void onAudioSessionId(Player player, int audioSessionId) {
        // The id is only forwarded for the active player and only when a listener is set.
        if (this.listener == null || player != this.player) {
            return;
        }
        this.listener.onIndexChanged(audioSessionId);
    }

    // Creates and setups a new player instance on demand.
    final void playItem(QueueItem item, boolean impulsePlayback) {
        final MediaDescriptionCompat description = item.getDescription();
        final String mediaId = description.getMediaId();


        // Album art loads only when the item object changes, from the metadata stored under its
        // media id.
        if (this.currentItem != item) {
            this.currentItem = item;
            this.metadata.loadAlbumArt(this.metadata.metadataById.get(mediaId));
        }

        final Player player;

        // An existing UltimaPlayer is reused; any other player is stopped, detached and replaced
        // by a new UltimaPlayer built on the pool's main player.
        if (this.player instanceof UltimaPlayer) {
            player = this.player;
        } else {
            if (this.player != null) {
                this.player.stop();
                this.player.setListener(null);
                this.player = null;
            }
            player = this.player = new UltimaPlayer(this.context, this.audioFocus, this.playerPool.mainPlayer);
            this.player.setListener(this);
            this.playerPool.current = player;

        }

        // The secondary player is created once, lazily, and kept across items until release.
        if (fadingPlayer == null) {
            fadingPlayer = new PlaceholderPlayer(this.context, this.audioFocus);
            fadingPlayer.setListener(this);
        }

        // This state is neither buffering, playing nor paused, so updatePlaybackState leaves the
        // secondary player untouched.
        updatePlaybackState(player, PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM);

        // While a sleep fade runs, its volume is kept so that changing track does not undo the
        // fade; otherwise full volume is restored.
        if (this.fader == null) {
            player.setVolume(1);
        }

        player.playMedia(mediaId, description.getMediaUri(), impulsePlayback);
    }

    final void setQueue(List<QueueItem> queue, Map<String, MediaMetadataCompat> metadataStore, int newQueueIndex, boolean playImmediately) {

        // Pending retries and fades belong to the old queue, so they are dropped before anything
        // else.
        cancelPendingAutoNext();
        cancelFade();

        if (this.player != null) {
            this.player.stop();
        }

        // Reset resources

        this.metadata.metadataById.clear();

        // Reinitialize them
        if (metadataStore != null) {
            this.metadata.metadataById.putAll(metadataStore);
        }
        // Pending metadata replaces the stored copy only when the new store already has an entry
        // under its media id.
        if (this.metadata.pendingMetadata!=null) {
            final String id = this.metadata.pendingMetadata.getDescription().getMediaId();
            if (this.metadata.metadataById.containsKey(id)) {
                this.metadata.metadataById.put(id, this.metadata.pendingMetadata);
            }
        }
        this.metadata.cancelPending();
        this.metadata.subscribe();

        // Copied into the controller's own list, so later changes to the caller's list are not
        // seen here.
        this.queue.clear();
        this.queue.ensureCapacity(queue.size());
        this.queue.addAll(queue);
        publishQueue();

        // Cleared so that playItem sees the chosen item as a change and loads its art.
        this.currentItem = null;

        // newQueueIndex is a starting point: unplayable items from there on are skipped, and an
        // out-of-range index gives null.
        MediaSessionCompat.QueueItem bestChoice = findPlayableItem(this.queue, newQueueIndex);

        // With no playable item currentItem stays null, so any reported state carries no active
        // queue id.
        if (bestChoice == null) {
            this.metadata.loadAlbumArt(null);
            if (this.player != null) {
                updatePlaybackState(this.player, PlaybackStateCompat.STATE_PAUSED);
            }
        } else {
            playItem(bestChoice, playImmediately);
        }

    }

    /**
     * Stops the fade stream without setting the volume, which stays where the fade left it until
     * playItem runs with no fader.
     */
    final void cancelFade() {
        if (this.fader != null) {
            this.fader.dispose();
            this.fader = null;
        }
    }

    /**
     * Ignored for inactive players or when nothing is loaded. pendingResume replays the same item;
     * otherwise the next playable item plays, and at the end of the queue the item is cleared and
     * the state reported as paused.
     */
    final void onTrackCompleted(Player player) {
        if (player != this.player || this.currentItem == null) {
            return;
        }
        if (this.pendingResume) {
            playItem(this.currentItem, true);
        } else if (!skipToNext()) {
            this.currentItem = null;
            updatePlaybackState(player, PlaybackStateCompat.STATE_PAUSED);
        }
    }

    /**
     * The empty queue is published, and STATE_NONE is reported while this.player is still set,
     * because updatePlaybackState reads that player's positions; only then are the players
     * detached.
     */
    final void release() {
        cancelPendingAutoNext();

        if (this.player != null) {
            this.player.stop();
        }

        this.queue.clear();
        this.metadata.clear();
        cancelFade();

        publishQueue();

        this.currentItem = null;
        this.metadata.loadAlbumArt(null);
        if (this.player != null) {
            updatePlaybackState(this.player, PlaybackStateCompat.STATE_NONE);
            this.player.setListener(null);
            this.player = null;
        }
        if (this.fadingPlayer != null) {
            this.fadingPlayer.setListener(null);
            this.fadingPlayer.stop();
            this.fadingPlayer = null;
        }
    }

    /**
     * Receives the queue, metadata and playback state that this controller publishes.
     */
    interface PlaybackListener extends IndexListener {

        void onQueueChanged(List<QueueItem> queue);
        void onMetadataChanged(MediaMetadataCompat metadata);
        void onPlaybackStateChanged(PlaybackStateCompat playbackState);

    }

    /**
     * Removes any pending message 1, the delayed restart posted after an unexpected pause.
     */
    void cancelPendingAutoNext() {
        this.handler.removeMessages(1);
    }

    /**
     * Stores and publishes a state only for the active player, with its position, buffered
     * position, the active queue id and the current actions. It then pauses the secondary player
     * while buffering and resumes it when playing or paused.
     */
    void updatePlaybackState(Player player, int state) {
        if (player != this.player) {
            return;
        }
        this.state = state;
        // Reset the pause retry timestamp once playback resumes.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            this.pausedAt = -1L;
        }

        final long activeQueueId = this.currentItem == null ? MediaSessionCompat.QueueItem.UNKNOWN_ID : this.currentItem.getQueueId();
        final long actions = buildActions(player, activeQueueId);


        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setState(state, player.getPosition(), 1.0f);
        builder.setBufferedPosition(player.getBufferedPosition());
        builder.setActiveQueueItemId(activeQueueId);
        builder.setActions(actions);

        dispatchState(builder.build());

        if (state == PlaybackStateCompat.STATE_BUFFERING) {

            this.fadingPlayer.pause();

        } else if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            this.fadingPlayer.play();
        }
    }

    /**
     * Plays the next playable item after the current one and reports whether it did. For example,
     * with the current item at index 2 the search starts at 3; if the current item is no longer in
     * the queue, index -1 makes the search start at 0.
     */
    boolean skipToNext() {
        cancelPendingAutoNext();
        if (this.currentItem == null) {
            return false;
        }
        final int currentIdx = indexOfItem(this.queue, this.currentItem.getQueueId());
        final QueueItem bestChoice = findPlayableItem(this.queue, currentIdx + 1);
        if (bestChoice == null) {
            return false;
        }
        playItem(bestChoice, true);
        return true;
    }

    /**
     * Hands the listener the controller's own queue list, not a copy.
     */
    void publishQueue() {
        if (this.listener != null) {
            this.listener.onQueueChanged(this.queue);
        }
    }
    /**
     * Operations the controller needs from a player; the controller passes itself to setListener
     * to receive callbacks, and passes null when it drops a player.
     */
    interface Player {

        void setVolume(float volume);
        float getVolume();

        void playMedia(String mediaId, Uri mediaUri, boolean playImmediately);
        void pause();
        void play();
        void stop();

        long getPosition();
        long getActions();
        long getBufferedPosition();

        void seekTo(int position);

        void setRepeatMode(int repeatMode);

        void setListener(PlaybackController listener);

    }

}
