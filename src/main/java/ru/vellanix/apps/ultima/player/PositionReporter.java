/*
 * Handles poll message 0: for a live stream in the connected session, it reports the estimated
 * playback position in whole seconds as a "Playing" analytics event.
 */
package ru.vellanix.apps.ultima.player;

import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.PlaybackStateCompat;

import com.yandex.metrica.YandexMetrica;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

final class PositionReporter implements Handler.Callback {
    private final MediaSessionConnector owner;

    PositionReporter(MediaSessionConnector owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        MediaSessionConnector owner = this.owner;
        if (msg.what != 0) {
            // Other codes are returned as unhandled.
            return false;
        }
        if (owner.controller == null || owner.token == null) {
            // The message is consumed but nothing is reported while no session is connected.
            return true;
        }
        final String activeMediaId = MediaUtils.getMediaId(owner.controller);
        final PlaybackStateCompat state = owner.controller.getPlaybackState();
        if (MediaUtils.isLiveStreamId(activeMediaId) && state != null) {
            final long stopPosition = PlaybackUtils.getPlaybackPosition(state);
            // Truncated to whole seconds; for example, 125900 ms gives the payload
            // {"Live":{"Duration":"125"}}.
            final long duration = TimeUnit.MILLISECONDS.toSeconds(stopPosition);

            final String eventName = "Playing";
            final String format = "{\"Live\":{\"Duration\":\"%d\"}}";
            final String payload = String.format(Locale.US, format, duration);

            YandexMetrica.reportEvent(eventName, payload);
        }

        return true;
    }
}
