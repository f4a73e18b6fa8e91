/*
 * Streams the current live-broadcast song as MediaMetadataCompat. Each subscription binds to
 * LiveBroadcastSongService and, once the service's Messenger arrives, sends a connect message
 * carrying flags. Every metadata reply (message 4) is then forwarded to the emitter. Cancelling
 * the subscription runs DisconnectAction.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;

import io.reactivex.Flowable;

import ru.vellanix.apps.ultima.player.MusicBrowserService;

public final class LiveBroadcastSongClient implements Handler.Callback {

    public static final MediaMetadataCompat EMPTY_METADATA = new MediaMetadataCompat.Builder().build();

    /**
     * Bit flags sent in arg1 of the connect message. FLAG_METADATA asks the service to reply at
     * once with its last metadata, and FLAG_FORCE_FETCH asks it to fetch the song now.
     */
    public static final int FLAG_METADATA = 1;
    public static final int FLAG_FORCE_FETCH = 2;
    /**
     * Message codes shared with LiveBroadcastSongService. Codes 3 (clear clients) and 4 (metadata)
     * appear as bare numbers on both sides.
     */
    public static final int MESSAGE_CONNECT = 1;
    public static final int MESSAGE_DISCONNECT = 2;
    private final MetadataCallback listener;
    private final Messenger replyMessenger = new Messenger(new Handler(this));
    final Context context;
    /**
     * Non-null only from onServiceConnected until a disconnect or unbind. sendMessage dereferences
     * it, so it must be set before that call.
     */
    Messenger serviceMessenger;
    boolean bound;
    private int clientFlags;
    final ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            sendStartMessage();
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // The binding stays, and connects again when the service is back, until
            // DisconnectAction unbinds it.
            serviceMessenger = null;
        }
    };

    private LiveBroadcastSongClient(Context context, MetadataCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Flowable<MediaMetadataCompat> connect(Context context) {
        return connectWithFlags(context, true, false);
    }

    public static Flowable<MediaMetadataCompat> connectWithFlags(Context context, boolean wantsMetadata, boolean forceFetch) {
        return Flowable.create((emitter) -> {
            // Each subscriber gets its own client. A null metadata is emitted as EMPTY_METADATA,
            // because RxJava rejects null items.
            final LiveBroadcastSongClient client = new LiveBroadcastSongClient(context, (metadata) -> emitter.onNext(metadata == null ? EMPTY_METADATA : metadata));
            client.clientFlags |= wantsMetadata ? FLAG_METADATA : 0;
            client.clientFlags |= forceFetch ? FLAG_FORCE_FETCH : 0;

            if (client.bound) {
                if (client.serviceMessenger != null) {
                    client.sendStartMessage();
                }
            } else {
                final Intent intent = new Intent(client.context, LiveBroadcastSongService.class);
                // The result of bindService is kept in bound, so DisconnectAction unbinds only a
                // binding that was actually made.
                client.bound = client.context.bindService(intent, client.connection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            }

            emitter.setCancellable(new DisconnectAction(client));
        }, io.reactivex.BackpressureStrategy.LATEST);
    }

    private void sendStartMessage() {
        final Message message = Message.obtain();
        message.what = MESSAGE_CONNECT;
        message.arg1 = clientFlags;
        sendMessage(message);
    }

    /**
     * Setting replyTo tells the service where to send metadata and which client to add or remove.
     * A RemoteException means the service process is gone, and it is ignored.
     */
    final void sendMessage(Message message) {
        try {
            message.replyTo = replyMessenger;
            serviceMessenger.send(message);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Message 4 carries the service's metadata Bundle. Any other code returns false and is
        // left to the Handler's own handling.
        if (msg.what == 4) {
            final MediaMetadataCompat metadata = MusicBrowserService.extractMetadata(msg.getData());
            listener.onMetadata(metadata);
            return true;
        }

        return false;
    }

    public interface MetadataCallback {

        void onMetadata(MediaMetadataCompat metadata);
    }
}
