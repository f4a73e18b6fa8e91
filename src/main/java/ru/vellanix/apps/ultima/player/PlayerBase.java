/*
 * Shares audio focus, wake and Wi-Fi locks and broadcast receivers for player implementations.
 * startPlayback adds this player as a focus requester on the shared AudioFocusController, requests
 * focus when it is not held and subscribes to focus changes; stopPlayback removes the requester
 * and gives up focus only when none remain. Subclasses get focus changes through onFocusChanged
 * and noisy-audio broadcasts through onPlaybackEnded. The register, unregister, acquire and
 * release helpers check a flag or isHeld first, so repeated calls do nothing extra.
 */
package ru.vellanix.apps.ultima.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.disposables.Disposable;

public abstract class PlayerBase {

    private final Context context;
    /**
     * Shared between players; its requesters map and focusState decide when focus is requested and
     * abandoned.
     */
    final AudioFocusController audioFocus;
    final PlayerLocks wakeLocks;

    private final IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    private boolean connectivityRegistered;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
                return;

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null)
                return;

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null)
                return;

            info.isConnected();
        }

    };

    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    private boolean noisyRegistered;

    /**
     * Headphone unplug and similar noisy-audio broadcasts end playback through the subclass hook.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action))
                return;

            onPlaybackEnded();
        }

    };

    /**
     * Subscription to shared focus changes; at most one at a time for each player.
     */
    private Disposable subscription;

    @SuppressLint("WifiManagerPotentialLeak")
    protected PlayerBase(Context context, String tag, AudioFocusController audioFocus) {
        this.context = context;
        this.audioFocus = audioFocus;
        this.wakeLocks = new PlayerLocks(context, tag);
    }

    /**
     * Called when audio becomes noisy.
     */
    protected abstract void onPlaybackEnded();

    /**
     * Receives each focus change from the shared controller while subscribed.
     */
    protected abstract void onFocusChanged(int focusType);

    protected final void startPlayback() {
        AudioFocusController focus = audioFocus;
        focus.requesters.put(this, true);
        // Focus is requested only when the state is not already 1. Example: a second player
        // starting while focus is 1 is only added to requesters.
        if (focus.focusState != 1
                && focus.audioManager.requestAudioFocus(focus.focusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focus.focusState = 1;
        }
        if (subscription == null)
            subscription = audioFocus.focusChanges.subscribe(this::onFocusChanged, error -> { });
    }

    protected final void stopPlayback() {
        // The focus state is read before any abandon, so the subscription is disposed only when
        // focus was not 0 on entry.
        int old = audioFocus.focusState;
        AudioFocusController focus = audioFocus;
        focus.requesters.remove(this);
        // Focus is given up only when no player holds it any more
        if (focus.focusState != 0 && focus.requesters.isEmpty()
                && focus.audioManager.abandonAudioFocus(focus.focusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focus.focusState = 0;
        }
        if (subscription != null && old != 0) {
            subscription.dispose();
            subscription = null;
        }
    }

    protected final void acquireWakeLock() {
        PlayerLocks locks = wakeLocks;
        // The wake lock is acquired only if not already held.
        if (!locks.wakeLock.isHeld())
            locks.wakeLock.acquire();
    }

    protected final void releaseWakeLock() {
        PlayerLocks locks = wakeLocks;
        if (locks.wakeLock.isHeld())
            locks.wakeLock.release();
    }

    protected final void releaseWifiLock() {
        PlayerLocks locks = wakeLocks;
        // The Wi-Fi lock is only released here; nothing in this class acquires it.
        if (locks.wifiLock.isHeld())
            locks.wifiLock.release();
    }

    protected final void registerNoisyReceiver() {
        // The flag keeps the receiver from being registered twice; unregistering resets it.
        if (!noisyRegistered) {
            context.registerReceiver(noisyReceiver, noisyFilter);
            noisyRegistered = true;
        }
    }

    protected final void unregisterNoisyReceiver() {
        if (noisyRegistered) {
            context.unregisterReceiver(noisyReceiver);
            noisyRegistered = false;
        }
    }

    protected final void registerConnectivityReceiver() {
        // Registered at most once, like the noisy receiver.
        if (!connectivityRegistered) {
            context.registerReceiver(connectivityReceiver, connectivityFilter);
            connectivityRegistered = true;
        }
    }

    protected final void unregisterConnectivityReceiver() {
        if (connectivityRegistered) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityRegistered = false;
        }
    }

}
