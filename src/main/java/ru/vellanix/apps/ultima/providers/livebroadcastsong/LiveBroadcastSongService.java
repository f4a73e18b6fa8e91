/*
 * A bound service that owns a SongUpdateScheduler and sends its song updates to connected clients
 * over Messenger IPC. ServiceSongListener turns each song change into metadata and posts it to the
 * handler as message 4. The handler caches that metadata and sends it to every registered client.
 * Clients register with message 1 and leave with message 2. On destroy, message 3 drops them all.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaMetadataCompat;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.ultima.model.json.GsonFactory;
import ru.vellanix.apps.ultima.providers.PlaylistProvider;
import ru.vellanix.apps.ultima.providers.ProviderRegistry;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.apps.ultima.utils.AppUtils;
import ru.vellanix.core.clock.Clock;

public final class LiveBroadcastSongService extends Service {

    /**
     * Package-visible so that ServiceSongListener can post metadata to it.
     */
    final Handler handler = new ServiceMessageHandler(this);
    private final Messenger messenger = new Messenger(handler);
    private SongUpdateScheduler scheduler;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final ProviderRegistry registry = ProviderRegistryImpl.getInstance(this);
        final PlaylistProvider source = registry.getPlaylistProvider();
        final Clock clock = registry.getCoreService();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final Gson gson = GsonFactory.createGson();
        final SongStorage storage = new SongStorage(prefs, gson);
        scheduler = new SongUpdateScheduler(source, clock, storage, new ServiceSongListener(this));
        // Starts the first fetch, timed from the song and last fetch time that the scheduler's
        // constructor restored from storage.
        scheduler.scheduleFor(scheduler.current);
    }

    @Override
    public void onDestroy() {
        // Message 3 is queued, so it runs after messages already waiting in the handler.
        // Cancelling the scheduler then stops further fetches.
        handler.sendEmptyMessage(3);
        scheduler.cancel();
        super.onDestroy();
    }

    private static final class ServiceMessageHandler extends Handler {
        private final List<Messenger> clients = new ArrayList<>();
        /**
         * Held weakly so that a queued message does not keep a destroyed service alive. A
         * force-fetch is skipped once the reference is cleared.
         */
        private final WeakReference<LiveBroadcastSongService> serviceRef;
        /**
         * The last metadata posted by the listener, sent to each client that connects with
         * FLAG_METADATA. It is null until the first song update.
         */
        private MediaMetadataCompat metadata;

        public ServiceMessageHandler(LiveBroadcastSongService service) {
            serviceRef = new WeakReference<>(service);
        }

        private void sendMetadata(Messenger messenger, Bundle data) {
            final Message message = Message.obtain();
            message.what = 4;
            message.setData(data);

            try {
                messenger.send(message);
            } catch (RemoteException e) {
                // The client's process is gone: it sends no disconnect, so it is dropped here.
                clients.remove(messenger);
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == LiveBroadcastSongClient.MESSAGE_CONNECT) {
                if (msg.replyTo != null) {
                    // A client that connects again is not added twice, because Messenger equality
                    // compares the underlying binder.
                    if (!clients.contains(msg.replyTo)) {
                        clients.add(msg.replyTo);
                    }

                    final int flags = msg.arg1;

                    if (AppUtils.hasFlag(flags, LiveBroadcastSongClient.FLAG_METADATA)) {
                        final Bundle data = new Bundle();
                        data.setClassLoader(MediaMetadataCompat.class.getClassLoader());
                        data.putParcelable("ru.vellanix.apps.ultima.MEDIA_METADATA", metadata);

                        sendMetadata(msg.replyTo, data);
                    }

                    if (AppUtils.hasFlag(flags, LiveBroadcastSongClient.FLAG_FORCE_FETCH)) {
                        final LiveBroadcastSongService service = serviceRef.get();

                        if (service != null) {
                            // Replaces a pending delay timer, but is ignored while a fetch is
                            // already past its timer. The scheduleNext throttle still applies, so
                            // the fetch can run up to 5 s later.
                            service.scheduler.scheduleNext(0);
                        }
                    }
                }
            } else if (msg.what == LiveBroadcastSongClient.MESSAGE_DISCONNECT) {
                if (msg.replyTo != null) {
                    clients.remove(msg.replyTo);
                }
            } else if (msg.what == 3) {
                clients.clear();
            } else if (msg.what == 4) {
                // msg.obj is null when ServiceSongListener reports no song, and that null is
                // cached and broadcast as well.
                metadata = (MediaMetadataCompat) msg.obj;
                final Bundle data = new Bundle();
                data.setClassLoader(MediaMetadataCompat.class.getClassLoader());
                data.putParcelable("ru.vellanix.apps.ultima.MEDIA_METADATA", metadata);

                // Iterates over a copy, because sendMetadata removes clients whose process has
                // died.
                for (Messenger messenger : new ArrayList<>(clients)) {
                    sendMetadata(messenger, data);
                }
            }
        }
    }
}
