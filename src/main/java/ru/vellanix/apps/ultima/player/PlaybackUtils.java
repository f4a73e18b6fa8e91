/*
 * Static helpers over PlaybackStateCompat: they classify a state as active and estimate the
 * current position from the last reported one.
 */
package ru.vellanix.apps.ultima.player;

import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.Formatter;
import java.util.Locale;

public final class PlaybackUtils {

    private static final StringBuilder formatBuilder = new StringBuilder();
    private static final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * True for playing and for the transitional states that lead to it; every other state, such as
     * paused, stopped, none or error, returns false.
     */
    public static boolean isActiveState(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                return true;
            default:
                return false;
        }
    }

    public static boolean isActive(PlaybackStateCompat state) {
        // A null state counts as STATE_NONE, so it is never active.
        return isActiveState(state == null ? PlaybackStateCompat.STATE_NONE : state.getState());
    }


    /**
     * Get current playback position by reckoning it
     */
    public static long getPlaybackPosition(PlaybackStateCompat state) {
        if (state == null) {
            return 0;
        }
        long position = state.getPosition();
        // Only a playing state advances; otherwise the stored position is returned. For example,
        // position 10000 ms, last update 2000 ms ago and speed 1.0 give 12000.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            final int timeDelta = (int) (SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime());
            position += timeDelta * state.getPlaybackSpeed();
        }
        return position;
    }

}
