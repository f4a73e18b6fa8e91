/*
 * Runs the media browser service that owns the app's MediaSessionCompat and connects it to a
 * shared PlaybackController. onCreate builds the session, its token, media-button receiver, launch
 * intent and car/wear extras, then sets the controller's listener so queue, state, metadata and
 * audio-session changes flow back into the session. Session callbacks carry requests the other
 * way: play, pause, skip, seek and repeat act directly on the controller's queue, current item and
 * player. Metadata reaches the session through a handler that must first be given the session by
 * message. Browsing offers one root whose only child is the live-stream item, and only to callers
 * the validator accepts.
 */
package ru.vellanix.apps.ultima.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.intent.FragmentNavigator;
import ru.vellanix.apps.ultima.intent.ScreenType;
import ru.vellanix.apps.ultima.model.entity.Audio;
import ru.vellanix.apps.ultima.player.sleep.SleepCommandHandler;
import ru.vellanix.apps.ultima.screen.PlayerActivity;

public final class MusicBrowserService extends MediaBrowserServiceCompat {

    /**
     * Created in onCreate, its token becomes the service token, and it is released in onDestroy.
     */
    private MediaSessionCompat mediaSession;

    /**
     * Only its player, the sleep command handler, is used, from onCommand.
     */
    private TrackTitleParser commandRouter;

    /**
     * Shared controller from PlayerComponents; the callbacks read and change its queue,
     * currentItem, player and flags directly. It is null after onDestroy.
     */
    private PlaybackController playbackQueue;

    private CallerValidator sessionHelper;

    /**
     * Stays null when its constructor throws RemoteException, so each use checks for null.
     */
    private PlaybackNotifier foregroundNotifier;

    /**
     * Player settings object; onDestroy only clears message 0 from its handler.
     */
    private SleepTimer messageHub;

    private MediaSessionConnector audioEffects;

    /**
     * Applies deferred metadata, but only after it has received the session through SET_SESSION.
     */
    private final Handler handler = new ServiceHandler();

    /**
     * One bundle holds the car/wear flags from onCreate and the audio session id added later; the
     * whole bundle is resent each time, so earlier keys stay set.
     */
    private final Bundle extras = new Bundle();

    /**
     * Set on the controller in onCreate and detached in onDestroy before the controller is
     * released.
     */
    private final PlaybackController.PlaybackListener queueListener = new PlaybackController.PlaybackListener() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Only the latest metadata within a short window reaches the session
            handler.removeMessages(ServiceHandler.METADATA_CHANGED);
            Message message = handler.obtainMessage(ServiceHandler.METADATA_CHANGED, metadata);
            // Example: updates at 0 ms and 60 ms leave one pending message, so only the second is
            // applied, at about 160 ms.
            handler.sendMessageDelayed(message, 100L);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Any state change activates the session if it is not active yet.
            if (!mediaSession.isActive())
                mediaSession.setActive(true);
            int stateCode = state.getState();
            // Playing or paused also starts the service, so it stays alive when clients unbind;
            // any Throwable from startService is ignored so the state still reaches the session.
            if (stateCode == PlaybackStateCompat.STATE_PLAYING || stateCode == PlaybackStateCompat.STATE_PAUSED) {
                try {
                    startService(new Intent(getApplicationContext(), MusicBrowserService.class));
                } catch (Throwable ignored) {}
            }
            if (foregroundNotifier != null) {
                // An active state promotes the service once: the notification is posted with id
                // 123, then startForeground uses the same id. isForeground blocks repeats, and a
                // null notification leaves the flag unset so the next state tries again.
                if (PlaybackUtils.isActiveState(stateCode)) {
                    PlaybackNotifier notifier = foregroundNotifier;
                    if (!notifier.isForeground) {
                        Notification notification = notifier.buildNotification();
                        if (notification != null) {
                            notifier.isForeground = true;
                            notifier.notificationManager.notify(123, notification);
                            notifier.service.startForeground(123, notification);
                        }
                    }
                } else if (stateCode == PlaybackStateCompat.STATE_STOPPED) {
                    foregroundNotifier.stopForeground(true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    foregroundNotifier.stopForeground(false);
                }
            }
            // The state is set only after the foreground handling above.
            mediaSession.setPlaybackState(state);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            MediaControllerCompat controller = mediaSession.getController();
            // The title is reset to null when there is no controller or the current title is not
            // null; a null title already in place is left alone.
            if (controller == null || !TextUtils.equals(controller.getQueueTitle(), null)) {
                mediaSession.setQueueTitle(null);
            }
            mediaSession.setQueue(queue);
        }

        @Override
        public void onIndexChanged(int sessionId) {
            // The int is stored as the audio session id in the shared extras, which then replace
            // the session extras.
            extras.putInt("ru.vellanix.apps.ultima.AUDIO_SESSION_ID", sessionId);
            mediaSession.setExtras(extras);
        }
    };

    /**
     * Turns session transport requests into calls on playbackQueue and on helpers below.
     */
    private final MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            playFromMedia(mediaId, extras, false);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            playFromMedia(mediaId, extras, true);
        }

        @Override
        public void onPrepareFromSearch(String query, Bundle extras) {
            playFromSearch(query, false);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            playFromSearch(query, true);
        }

        @Override
        public void onCommand(String action, final Bundle extras, final ResultReceiver cb) {
            TrackTitleParser router = commandRouter;
            // Commands have the form "<command><separator><argument>"
            String[] parts = TrackTitleParser.SEPARATOR.split(action, 2);
            // An action without the separator throws IllegalArgumentException to the caller.
            if (parts.length < 2) {
                throw new IllegalArgumentException("wrong command format");
            }
            String command = parts[0];
            String argument = parts[1];
            // SleepTimer is the only command; the argument, extras and receiver go to the sleep
            // handler, and any other command throws.
            switch (command) {
                case "SleepTimer":
                    router.player.handleCommand(argument, extras, cb);
                    return;
                default:
                    throw new IllegalArgumentException("unknown command");
            }
        }

        @Override
        public void onPrepare() {
            // With false, playCurrentOrLive never takes its playing branch, so prepare always
            // prepares the live stream.
            playCurrentOrLive(false);
        }

        @Override
        public void onPlay() {
            playCurrentOrLive(true);
        }

        @Override
        public void onPause() {
            // Pause maps to stopAll on the controller.
            playbackQueue.stopAll();
        }

        @Override
        public void onSkipToNext() {
            playbackQueue.skipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            PlaybackController queue = playbackQueue;
            // The pending automatic advance is cancelled first so it cannot override the manual
            // skip.
            queue.cancelPendingAutoNext();
            if (queue.currentItem != null) {
                int currentIndex = PlaybackController.indexOfItem(queue.queue, queue.currentItem.getQueueId());
                // Looks for a playable item starting one before the current index; when none is
                // found nothing changes.
                MediaSessionCompat.QueueItem previousItem = PlaybackController.findPlayableItem(queue.queue, currentIndex - 1);
                if (previousItem != null)
                    queue.playItem(previousItem, true);
            }
        }

        @Override
        public void onFastForward() {
            PlaybackController queue = playbackQueue;
            if (queue.player != null)
                queue.player.seekTo((int) (queue.player.getPosition() + PlaybackController.SEEK_FORWARD_MS));
        }

        @Override
        public void onRewind() {
            PlaybackController queue = playbackQueue;
            if (queue.player != null)
                queue.player.seekTo((int) (queue.player.getPosition() - PlaybackController.SEEK_BACK_MS));
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            PlaybackController queue = playbackQueue;
            queue.cancelPendingAutoNext();
            // Asking for the item already current does nothing; otherwise the id is looked up and
            // the playable item found from that index is played, if any.
            if (queue.currentItem == null || queue.currentItem.getQueueId() != queueId) {
                int index = PlaybackController.indexOfItem(queue.queue, queueId);
                MediaSessionCompat.QueueItem item = PlaybackController.findPlayableItem(queue.queue, index);
                if (item != null)
                    queue.playItem(item, true);
            }
        }

        @Override
        public void onSetRepeatMode(int mode) {
            // The mode goes to the session and, when present, the player.
            mediaSession.setRepeatMode(mode);
            if (playbackQueue.player != null)
                playbackQueue.player.setRepeatMode(mode);

            // Any mode other than REPEAT_MODE_NONE sets pendingResume.
            playbackQueue.pendingResume = (mode != PlaybackStateCompat.REPEAT_MODE_NONE);
        }

        @Override
        public void onSeekTo(long pos) {
            PlaybackController queue = playbackQueue;
            // The long position is narrowed to int for the player's seekTo.
            int position = (int) pos;
            if (queue.player != null)
                queue.player.seekTo(position);
        }

        @Override
        public void onStop() {
            // Releases the controller, drops pending metadata messages, clears metadata and
            // deactivates the session before stopSelf.
            playbackQueue.release();
            handler.removeCallbacksAndMessages(null);
            mediaSession.setMetadata(null);
            if (mediaSession.isActive())
                mediaSession.setActive(false);
            stopSelf();
        }

        // Resumes or starts playback when asked to play; every path that does not play falls back
        // to the live stream via playFromMedia.
        private void playCurrentOrLive(boolean playWhenReady) {
            boolean requestUsed = false;
            if (playWhenReady) {
                PlaybackController queue = playbackQueue;
                // Any fade and pending automatic advance are cancelled before choosing what to
                // play.
                queue.cancelFade();
                queue.cancelPendingAutoNext();
                // With no current item, or a live one, it searches for a playable item from the
                // current index (0 when none). Example: nothing current and queue[0] playable and
                // not live, so queue[0] plays; if it is live, the live stream is loaded instead.
                if (queue.currentItem == null || MediaUtils.isLiveStream(queue.currentItem)) {
                    int currentIndex = queue.currentItem == null ? 0 : MediaUtils.indexOfQueueItem(queue.queue, queue.currentItem.getDescription().getMediaId());
                    MediaSessionCompat.QueueItem nextItem = PlaybackController.findPlayableItem(queue.queue, currentIndex);
                    if (nextItem != null && !MediaUtils.isLiveStream(nextItem)) {
                        queue.playItem(nextItem, true);
                        requestUsed = true;
                    }
                } else if (queue.player != null) {
                    // Full volume is restored unless a fade is running, then the current item's
                    // player receives pause(), and no fallback follows.
                    if (queue.fader == null)
                        queue.player.setVolume(1F);
                    queue.player.pause();
                    requestUsed = true;
                }
            }
            if (!requestUsed)
                playFromMedia("ID_LIVE_STREAM", null, playWhenReady);
        }

        // Builds a queue and metadata map for mediaId and hands them to the controller at the
        // index of mediaId; metadata may come from extras.
        private void playFromMedia(String mediaId, Bundle extras, final boolean playWhenReady) {
            MediaMetadataCompat metadata = extractMetadata(extras);
            // The live stream gets a one-item queue with queue id Long.MIN_VALUE, using default
            // live metadata when extras carry none.
            if (MediaUtils.isLiveStreamId(mediaId)) {
                if (metadata == null)
                    metadata = MediaUtils.liveStreamMetadata;
                List<MediaSessionCompat.QueueItem> queue = Collections.singletonList(new MediaSessionCompat.QueueItem(metadata.getDescription(), Long.MIN_VALUE));
                Map<String, MediaMetadataCompat> metadataMap = Collections.singletonMap("ID_LIVE_STREAM", metadata);
                playbackQueue.setQueue(queue, metadataMap, 0, playWhenReady);
                return;
            }

            List<Audio> data = extras == null ? null
                    : extras.getParcelableArrayList("ru.vellanix.apps.ultima.MEDIA_QUEUE_AUDIOS");

            ArrayList<MediaSessionCompat.QueueItem> queue = new ArrayList<MediaSessionCompat.QueueItem>();
            ArrayMap<String, MediaMetadataCompat> metadataMap = new ArrayMap<String, MediaMetadataCompat>();
            if (data != null && data.size() > 0) {
                queue.ensureCapacity(data.size());
                // Each Audio becomes a queue item with its own id, and its metadata is keyed by
                // media id.
                for (Audio audio : data) {
                    MediaMetadataCompat meta = audio.getMediaMetadata();
                    queue.add(new MediaSessionCompat.QueueItem(meta.getDescription(), audio.getId()));
                    metadataMap.put(meta.getDescription().getMediaId(), meta);
                }
            }
            // Metadata from extras is added for mediaId only when the audio list gave none for it.
            if (!metadataMap.containsKey(mediaId) && metadata != null)
                metadataMap.put(mediaId, metadata);

            // Example: three audios with mediaId matching the second gives index 1. An unknown
            // mediaId with metadata inserts that item at index 0 with queue id Long.MIN_VALUE;
            // without metadata the index stays negative and nothing is queued.
            int index = MediaUtils.indexOfQueueItem(queue, mediaId);
            if (index < 0 && metadata != null) {
                index = 0;
                queue.add(index, new MediaSessionCompat.QueueItem(metadata.getDescription(), Long.MIN_VALUE));
            }

            if (index >= 0)
                playbackQueue.setQueue(queue, metadataMap, index, playWhenReady);
        }

        // Both search callbacks end in onPlay whatever the query or playWhenReady.
        private void playFromSearch(String query, boolean playWhenReady) {
            new StringBuilder("process from search {").append(query).append("} play when ready ").append(playWhenReady);
            onPlay();
            if (TextUtils.isEmpty(query)) {
                return;
            }
        }

    };

    /**
     * Order matters: the session and token come first, then receiver, callback and flags, then
     * extras, the handler's session and finally the controller listener, so later metadata finds
     * the session.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate() {
        super.onCreate();

        PlayerComponents interactor = new PlayerComponents(this);
        commandRouter = new TrackTitleParser(new SleepCommandHandler(interactor.getPlayerSettings()));

        ComponentName mediaReceiver = new ComponentName(this, MediaButtonReceiver.class);
        Context sessionContext = new ContextThemeWrapper(this, R.style.MainActivityTheme);
        // The session is built with a themed context and the media-button receiver component.
        mediaSession = new MediaSessionCompat(sessionContext, "ru.example.apps.ultima", mediaReceiver, null);
        MediaSessionCompat.Token token = mediaSession.getSessionToken();
        // The service token must be non-null and may be set only once.
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null.");
        }
        if (getSessionToken() != null) {
            throw new IllegalStateException("The session token has already been set.");
        }
        setSessionToken(token);

        Intent intent = new Intent();
        intent.setComponent(mediaReceiver);
        // Media buttons are broadcast to MediaButtonReceiver through this PendingIntent.
        PendingIntent mediaButton = PendingIntent.getBroadcast(this, 0, intent, 0);
        mediaSession.setMediaButtonReceiver(mediaButton);

        mediaSession.setCallback(sessionCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Context context = getApplicationContext();
        // Opens PlayerActivity on the player screen; FLAG_UPDATE_CURRENT replaces extras of an
        // existing matching PendingIntent. The notifier gets the same intent.
        PendingIntent launchIntent = PendingIntent.getActivity(context, 77, FragmentNavigator.createIntent(context, PlayerActivity.class, ScreenType.PLAYER, 1), PendingIntent.FLAG_UPDATE_CURRENT);
        mediaSession.setSessionActivity(launchIntent);

        extras.clear();
        // Car and wear clients reserve space for skip and queue controls and take the background
        // colour from the theme.
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true);
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true);
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE", true);
        extras.putBoolean("android.support.wearable.media.extra.BACKGROUND_COLOR_FROM_THEME", true);
        extras.putBoolean("android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_PREVIOUS", true);
        extras.putBoolean("android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_NEXT", true);
        mediaSession.setExtras(extras);

        // The handler gets the session by message, so metadata sent earlier would be dropped.
        handler.obtainMessage(ServiceHandler.SET_SESSION, mediaSession).sendToTarget();

        playbackQueue = interactor.getQueue();
        playbackQueue.listener = queueListener;

        try {
            // When the notifier cannot be built the service runs without foreground handling.
            foregroundNotifier = new PlaybackNotifier(this, launchIntent);
        } catch (RemoteException e) {}

        sessionHelper = new CallerValidator(this);
        audioEffects = new MediaSessionConnector(this);

        messageHub = interactor.getPlayerSettings();
    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: pending work is cleared, foreground ends, the controller is
        // detached and released, the pool's players are released, then the session.
        messageHub.handler.removeMessages(0);

        handler.removeCallbacksAndMessages(null);
        // A message without a session detaches the handler from the session
        handler.sendEmptyMessage(ServiceHandler.SET_SESSION);

        if (foregroundNotifier != null) {
            foregroundNotifier.stopForeground(true);
            foregroundNotifier = null;
        }

        // The listener is detached first so release does not push state into a session being
        // destroyed.
        playbackQueue.listener = null;
        playbackQueue.release();
        PlayerPool pool = playbackQueue.playerPool;
        // The pool is emptied and its current reference dropped before the main player is
        // released.
        pool.clear();
        pool.current = null;
        pool.mainPlayer.release();

        mediaSession.setActive(false);
        mediaSession.release();

        playbackQueue = null;
        sessionHelper = null;
        audioEffects = null;
        commandRouter = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        if (startIntent != null) {
            // Start intents are passed to MediaButtonReceiver.handleIntent, which dispatches
            // media-button events to the session; null intents are ignored.
            MediaButtonReceiver.handleIntent(mediaSession, startIntent);
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Returning null refuses the connection to callers the validator rejects.
        if (!sessionHelper.isCallerAllowed(this, clientPackageName, clientUid))
            return null;
        return new BrowserRoot("ID_ROOT", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Any parent other than the root gets an empty list.
        if (!"ID_ROOT".equals(parentId)) {
            result.sendResult(Collections.<MediaBrowserCompat.MediaItem> emptyList());
            return;
        }
        List<MediaBrowserCompat.MediaItem> itemList = new ArrayList<MediaBrowserCompat.MediaItem>(2);
        itemList.add(MediaUtils.createLiveStreamItem(this));
        result.sendResult(itemList);
    }

    /**
     * Static, so it holds only the session it was given and no reference to the service.
     */
    private static final class ServiceHandler extends Handler {

        private static final int SET_SESSION = 1;
        private static final int METADATA_CHANGED = 2;

        private MediaSessionCompat session;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // SET_SESSION replaces the stored session, including with null; METADATA_CHANGED
            // applies its metadata to it.
            if (msg.what == SET_SESSION) {
                session = (MediaSessionCompat) msg.obj;
            } else if (msg.what == METADATA_CHANGED) {
                // Metadata that arrives before a session is set, or after it is cleared, is
                // dropped.
                if (session == null)
                    return;
                session.setMetadata((MediaMetadataCompat) msg.obj);
            }
        }

    }

    /**
     * Returns the MediaMetadataCompat under the MEDIA_METADATA key, or null when extras are null,
     * the key is missing or the value has another type.
     */
    public static MediaMetadataCompat extractMetadata(Bundle extras) {
        if (extras != null) {
            // The class loader must be set before unparcelling, or the metadata class cannot be
            // read from the bundle.
            extras.setClassLoader(MediaMetadataCompat.class.getClassLoader());
            Parcelable metaObj = extras.getParcelable("ru.vellanix.apps.ultima.MEDIA_METADATA");
            if (metaObj instanceof MediaMetadataCompat)
                return (MediaMetadataCompat) metaObj;
        }
        return null;
    }

}
