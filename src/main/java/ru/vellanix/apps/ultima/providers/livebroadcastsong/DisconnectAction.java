/*
 * Runs when a client's Flowable is cancelled. It tells the service that this client is leaving,
 * then unbinds and drops the service messenger.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import android.os.Message;

final class DisconnectAction implements io.reactivex.functions.Cancellable {

    private final LiveBroadcastSongClient client;

    DisconnectAction(LiveBroadcastSongClient client) {
        this.client = client;
    }

    @Override
    public final void cancel() {
        final LiveBroadcastSongClient c = client;

        // The bound check turns a second cancel into a no-op. The disconnect message is sent only
        // if the connection has already delivered a messenger.
        if (c.bound) {
            c.bound = false;

            if (c.serviceMessenger != null) {
                final Message message = Message.obtain();
                message.what = LiveBroadcastSongClient.MESSAGE_DISCONNECT;
                c.sendMessage(message);
            }

            c.context.unbindService(c.connection);
            c.serviceMessenger = null;
        }
    }
}
