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
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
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

/**
 * Browser service that owns the media session, passes session callbacks to the PlaybackController,
 * and keeps itself started and in the foreground while playback is active.
 */
public final class MusicBrowserService extends android.support.v4.media.d_2 {

    private MediaSessionCompat mediaSession;

    private TrackTitleParser commandRouter;

    private PlaybackController playbackQueue;

    private CallerValidator sessionHelper;

    private PlaybackNotifier foregroundNotifier;

    private SleepTimer messageHub;

    private MediaSessionConnector audioEffects;

    private final Handler handler = new ServiceHandler();

    /**
     * This one Bundle is reused as the session extras. The car and wearable hints put in onCreate
     * stay in it, so each audio session id update republishes them too.
     */
    private final Bundle extras = new Bundle();

    private final PlaybackController.PlaybackListener queueListener = new PlaybackController.PlaybackListener() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Only the latest metadata within a short window reaches the session
            handler.removeMessages(ServiceHandler.METADATA_CHANGED);
            // The 100 ms delay lets a burst collapse into one update. For example, three changes
            // 30 ms apart produce only the third.
            Message message = handler.obtainMessage(ServiceHandler.METADATA_CHANGED, metadata);
            handler.sendMessageDelayed(message, 100L);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (!mediaSession.a())
                mediaSession.a(true);
            int stateCode = state.a;
            // Starting the service for playing or paused states keeps it alive after clients
            // unbind. startService can throw when the app may not start services from the
            // background, and the state is still published below.
            if (stateCode == PlaybackStateCompat.STATE_PLAYING || stateCode == PlaybackStateCompat.STATE_PAUSED) {
                try {
                    startService(new Intent(getApplicationContext(), MusicBrowserService.class));
                } catch (Throwable ignored) {}
            }
            if (foregroundNotifier != null) {
                if (PlaybackUtils.isActiveState(stateCode)) {
                    PlaybackNotifier notifier = foregroundNotifier;
                    // The flag makes startForeground run once per active period. With no
                    // notification the flag stays false and the next active state retries.
                    if (!notifier.foreground) {
                        Notification notification = notifier.buildNotification();
                        if (notification != null) {
                            notifier.foreground = true;
                            notifier.notificationUpdater.update(notification);
                            notifier.service.startForeground(123, notification);
                        }
                    }
                } else if (stateCode == PlaybackStateCompat.STATE_STOPPED) {
                    // Stopped removes the notification. Other inactive states keep it, and below
                    // Lollipop they leave the service in the foreground.
                    foregroundNotifier.stopForeground(true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    foregroundNotifier.stopForeground(false);
                }
            }
            // The state is published last, after the foreground handling above.
            mediaSession.a.a(state);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            MediaControllerCompat controller = mediaSession.b;
            if (controller == null || !TextUtils.equals(controller.a.d(), null)) {
                mediaSession.a.f();
            }
            mediaSession.a.a(queue);
        }

        @Override
        public void onAudioSessionIdChanged(int sessionId) {
            // The key is added next to the hints from onCreate rather than replacing them.
            extras.putInt("ru.vellanix.apps.ultima.AUDIO_SESSION_ID", sessionId);
            mediaSession.a(extras);
        }
    };

    private final MediaSessionCompat.a_2 sessionCallback = new MediaSessionCompat.a_2() {

        @Override
        public void a(String mediaId, Bundle extras) {
            playFromMedia(mediaId, extras, false);
        }

        @Override
        public void b(String mediaId, Bundle extras) {
            playFromMedia(mediaId, extras, true);
        }

        @Override
        public void a(String query) {
            playFromSearch(query, false);
        }

        @Override
        public void b(String query) {
            playFromSearch(query, true);
        }

        @Override
        public void a(String action, final Bundle extras, final ResultReceiver cb) {
            TrackTitleParser router = commandRouter;
            // Commands have the form "<command><separator><argument>"
            String[] parts = TrackTitleParser.COMMAND_SEPARATOR.split(action, 2);
            // The split limit of 2 keeps any further separators inside the argument. An action
            // without a separator throws back to the caller.
            if (parts.length < 2) {
                throw new IllegalArgumentException("wrong command format");
            }
            String command = parts[0];
            String argument = parts[1];
            switch (command) {
                // SleepTimer is the only command; any other name throws.
                case "SleepTimer":
                    router.sleepCommandHandler.handleCommand(argument, extras, cb);
                    return;
                default:
                    throw new IllegalArgumentException("unknown command");
            }
        }

        @Override
        public void b() {
            playCurrentOrLive(false);
        }

        @Override
        public void c() {
            playCurrentOrLive(true);
        }

        @Override
        public void d() {
            playbackQueue.stopAll();
        }

        @Override
        public void e() {
            playbackQueue.skipToNext();
        }

        @Override
        public void f() {
            PlaybackController queue = playbackQueue;
            queue.cancelPendingAutoNext();
            // With no current item, or no playable item before it, nothing changes.
            if (queue.currentItem != null) {
                int currentIndex = PlaybackController.indexOfItem(queue.queue, queue.currentItem.b);
                MediaSessionCompat.QueueItem previousItem = PlaybackController.findPlayableItem(queue.queue, currentIndex - 1);
                if (previousItem != null)
                    queue.playItem(previousItem, true);
            }
        }

        @Override
        public void g() {
            PlaybackController queue = playbackQueue;
            if (queue.player != null)
                queue.player.seekTo((int) (queue.player.getPosition() + PlaybackController.FAST_FORWARD_STEP));
        }

        @Override
        public void h() {
            PlaybackController queue = playbackQueue;
            if (queue.player != null)
                queue.player.seekTo((int) (queue.player.getPosition() - PlaybackController.REWIND_STEP));
        }

        @Override
        public void a(long queueId) {
            PlaybackController queue = playbackQueue;
            queue.cancelPendingAutoNext();
            // Choosing the item that is already current does not restart it.
            if (queue.currentItem == null || queue.currentItem.b != queueId) {
                int index = PlaybackController.indexOfItem(queue.queue, queueId);
                MediaSessionCompat.QueueItem item = PlaybackController.findPlayableItem(queue.queue, index);
                if (item != null)
                    queue.playItem(item, true);
            }
        }

        @Override
        public void a(int mode) {
            mediaSession.a.a(mode);

            // Any repeat mode except none sets pendingResume. The mode reaches the session first.
            playbackQueue.pendingResume = (mode != PlaybackStateCompat.REPEAT_MODE_NONE);
        }

        @Override
        public void b(long pos) {
            PlaybackController queue = playbackQueue;
            int position = (int) pos;
            if (queue.player != null)
                queue.player.seekTo(position);
        }

        @Override
        public void i() {
            // Pending messages are dropped before the metadata is cleared, so a delayed
            // METADATA_CHANGED cannot restore it afterwards.
            playbackQueue.release();
            handler.removeCallbacksAndMessages(null);
            mediaSession.a((MediaMetadataCompat) null);
            if (mediaSession.a())
                mediaSession.a(false);
            stopSelf();
        }

        // With playWhenReady false this always loads the live stream without starting it. With
        // true it resumes the current item, or moves off a live stream to the next playable
        // non-live item. It falls back to the live stream when neither applies.
        private void playCurrentOrLive(boolean playWhenReady) {
            boolean requestUsed = false;
            if (playWhenReady) {
                PlaybackController queue = playbackQueue;
                queue.cancelFade();
                queue.cancelPendingAutoNext();
                if (queue.currentItem == null || MediaUtils.isLiveStream(queue.currentItem)) {
                    int currentIndex = queue.currentItem == null ? 0 : MediaUtils.indexOfQueueItem(queue.queue, queue.currentItem.a.a);
                    MediaSessionCompat.QueueItem nextItem = PlaybackController.findPlayableItem(queue.queue, currentIndex);
                    if (nextItem != null && !MediaUtils.isLiveStream(nextItem)) {
                        queue.playItem(nextItem, true);
                        requestUsed = true;
                    }
                } else if (queue.player != null) {
                    if (queue.fader == null)
                        queue.player.setVolume(1F);
                    // On a Player, pause() is the call that starts output, as PlaceholderPlayer
                    // shows.
                    queue.player.pause();
                    requestUsed = true;
                }
            }
            if (!requestUsed)
                playFromMedia("ID_LIVE_STREAM", null, playWhenReady);
        }

        // A live id gives a one-item queue whose metadata comes from the extras or the default
        // live metadata. Otherwise the queue is built from MEDIA_QUEUE_AUDIOS, with each Audio id
        // as its queue id.
        private void playFromMedia(String mediaId, Bundle extras, final boolean playWhenReady) {
            MediaMetadataCompat metadata = extractMetadata(extras);
            if (MediaUtils.isLiveStreamId(mediaId)) {
                if (metadata == null)
                    metadata = MediaUtils.liveStreamMetadata;
                // Long.MIN_VALUE is the queue id given to items not taken from the Audio list.
                List<MediaSessionCompat.QueueItem> queue = Collections.singletonList(new MediaSessionCompat.QueueItem(metadata.a(), Long.MIN_VALUE));
                Map<String, MediaMetadataCompat> metadataMap = Collections.singletonMap("ID_LIVE_STREAM", metadata);
                playbackQueue.setQueue(queue, metadataMap, 0, playWhenReady);
                return;
            }

            List<Audio> data = extras == null ? null
                    : extras.getParcelableArrayList("ru.vellanix.apps.ultima.MEDIA_QUEUE_AUDIOS");

            ArrayList<MediaSessionCompat.QueueItem> queue = new ArrayList<MediaSessionCompat.QueueItem>();
            android.support.v4.h.a_2<String, MediaMetadataCompat> metadataMap = new android.support.v4.h.a_2<String, MediaMetadataCompat>();
            if (data != null && data.size() > 0) {
                queue.ensureCapacity(data.size());
                for (Audio audio : data) {
                    MediaMetadataCompat meta = audio.getMediaMetadata();
                    queue.add(new MediaSessionCompat.QueueItem(meta.a(), audio.getId()));
                    // A repeated key replaces the earlier map entry, but both items stay in the
                    // queue.
                    metadataMap.put(meta.a().a, meta);
                }
            }
            // Metadata from the extras never overrides metadata from the Audio list.
            if (!metadataMap.containsKey(mediaId) && metadata != null)
                metadataMap.put(mediaId, metadata);

            int index = MediaUtils.indexOfQueueItem(queue, mediaId);
            // An id missing from the list is put at the front when metadata came with it. Without
            // metadata the index stays negative and nothing plays.
            if (index < 0 && metadata != null) {
                index = 0;
                queue.add(index, new MediaSessionCompat.QueueItem(metadata.a(), Long.MIN_VALUE));
            }

            if (index >= 0)
                playbackQueue.setQueue(queue, metadataMap, index, playWhenReady);
        }

        private void playFromSearch(String query, boolean playWhenReady) {
            new StringBuilder("process from search {").append(query).append("} play when ready ").append(playWhenReady);
            c();
            if (TextUtils.isEmpty(query)) {
                return;
            }
        }

    };

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate() {
        super.onCreate();

        PlayerComponents interactor = new PlayerComponents(this);
        commandRouter = new TrackTitleParser(new SleepCommandHandler(interactor.getPlayerSettings()));

        ComponentName mediaReceiver = new ComponentName(this, MediaButtonReceiver.class);
        Context sessionContext = new android.support.v7.view.d_2(this, R.style.MainActivityTheme);
        mediaSession = new MediaSessionCompat(sessionContext, "ru.example.apps.ultima", mediaReceiver);
        MediaSessionCompat.Token token = mediaSession.b();
        // A null token or a second assignment throws, so this block runs once per service
        // instance.
        if (token == null) {
            throw new IllegalArgumentException("Session token may not be null.");
        }
        if (f != null) {
            throw new IllegalStateException("The session token has already been set.");
        }
        f = token;
        b.a(token);

        Intent intent = new Intent();
        intent.setComponent(mediaReceiver);
        // Media button intents that reach onStartCommand are handed with the session to
        // MediaButtonReceiver.
        PendingIntent mediaButton = PendingIntent.getBroadcast(this, 0, intent, 0);
        mediaSession.a.b(mediaButton);

        mediaSession.a(sessionCallback);
        mediaSession.a.a();

        Context context = getApplicationContext();
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request code
        // 77. The same intent also goes to the notifier.
        PendingIntent launchIntent = PendingIntent.getActivity(context, 77, FragmentNavigator.createIntent(context, PlayerActivity.class, ScreenType.PLAYER, 1), PendingIntent.FLAG_UPDATE_CURRENT);
        mediaSession.a.a(launchIntent);

        // These keys ask car and wearable UIs to keep space for skip and queue controls.
        extras.clear();
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true);
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true);
        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE", true);
        extras.putBoolean("android.support.wearable.media.extra.BACKGROUND_COLOR_FROM_THEME", true);
        extras.putBoolean("android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_PREVIOUS", true);
        extras.putBoolean("android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_NEXT", true);
        mediaSession.a(extras);

        // Sent through the queue, the session reaches ServiceHandler before any delayed metadata
        // message posted later.
        handler.obtainMessage(ServiceHandler.SET_SESSION, mediaSession).sendToTarget();

        playbackQueue = interactor.getQueue();
        // The listener is attached after the session and handler exist, because its callbacks use
        // both. Until the notifier exists, foreground handling is skipped.
        playbackQueue.listener = queueListener;

        try {
            // On RemoteException the notifier stays null, and playback runs without a foreground
            // notification.
            foregroundNotifier = new PlaybackNotifier(this, launchIntent);
        } catch (RemoteException e) {}

        sessionHelper = new CallerValidator(this);
        audioEffects = new MediaSessionConnector(this);

        messageHub = interactor.getPlayerSettings();
    }

    @Override
    public void onDestroy() {
        // Removes the sleep timer's pending messages of what 0.
        messageHub.handler.removeMessages(0);

        // Delayed metadata is dropped so none reaches the session after destruction.
        handler.removeCallbacksAndMessages(null);
        // A message without a session detaches the handler from the session
        handler.sendEmptyMessage(ServiceHandler.SET_SESSION);

        if (foregroundNotifier != null) {
            foregroundNotifier.stopForeground(true);
            foregroundNotifier = null;
        }

        // The listener is detached before release, so release cannot call back into the service.
        playbackQueue.listener = null;
        playbackQueue.release();
        PlayerPool pool = playbackQueue.playerPool;
        pool.clear();
        pool.current = null;
        pool.mainPlayer.release();

        mediaSession.a(false);
        mediaSession.a.c();

        playbackQueue = null;
        sessionHelper = null;
        audioEffects = null;
        commandRouter = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        if (startIntent != null) {
            MediaButtonReceiver.a(mediaSession, startIntent);
        }
        // Not recreated by the system after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public android.support.v4.media.d_2.a_2 a(String clientPackageName, int clientUid) {
        // Callers that CallerValidator rejects get no root.
        if (!sessionHelper.isCallerAllowed(this, clientPackageName, clientUid))
            return null;
        return new android.support.v4.media.d_2.a_2("ID_ROOT");
    }

    @Override
    public void a(String parentId, android.support.v4.media.d_2.h<List<MediaBrowserCompat.MediaItem>> result) {
        // The root holds only the live stream item. Other unknown ids get an empty list.
        if (!"ID_ROOT".equals(parentId)) {
            if (!"ID_PLAYED_SONGS_LAST_HOUR".equals(parentId))
                result.b(Collections.<MediaBrowserCompat.MediaItem> emptyList());
            return;
        }
        List<MediaBrowserCompat.MediaItem> itemList = new ArrayList<MediaBrowserCompat.MediaItem>(2);
        itemList.add(MediaUtils.createLiveStreamItem(this));
        result.b(itemList);
    }

    /**
     * As a static class it holds no reference to the service. It knows the session only through
     * SET_SESSION, and a message without an object sets it to null.
     */
    private static final class ServiceHandler extends Handler {

        private static final int SET_SESSION = 1;
        private static final int METADATA_CHANGED = 2;

        private MediaSessionCompat session;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SET_SESSION) {
                session = (MediaSessionCompat) msg.obj;
            } else if (msg.what == METADATA_CHANGED) {
                // Metadata that arrives with no session set is dropped.
                if (session == null)
                    return;
                session.a((MediaMetadataCompat) msg.obj);
            }
        }

    }

    /**
     * Returns null when extras are null, or when the key is missing or holds another type.
     */
    public static MediaMetadataCompat extractMetadata(Bundle extras) {
        if (extras != null) {
            // Without the class loader, a Bundle that came from another process cannot unparcel
            // MediaMetadataCompat.
            extras.setClassLoader(MediaMetadataCompat.class.getClassLoader());
            Parcelable metaObj = extras.getParcelable("ru.vellanix.apps.ultima.MEDIA_METADATA");
            if (metaObj instanceof MediaMetadataCompat)
                return (MediaMetadataCompat) metaObj;
        }
        return null;
    }

}
