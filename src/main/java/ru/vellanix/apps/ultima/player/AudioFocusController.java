/*
 * Holds audio focus state for the player: the system AudioManager, a listener that rewrites
 * focusState on each focus callback, and a relay that republishes every resulting state to
 * subscribers.
 */
package ru.vellanix.apps.ultima.player;

import android.media.AudioManager;

import java.util.WeakHashMap;

public final class AudioFocusController {
    final WeakHashMap<Object, Boolean> requesters = new WeakHashMap<>();

    // Publishes focus state changes.
    final com.jakewharton.rxrelay2.PublishRelay<Integer> focusChanges = com.jakewharton.rxrelay2.PublishRelay.create();
    // Current focus state: 0 none, 1 gained, 2 ducked
    int focusState;
    final AudioManager audioManager;
    final AudioManager.OnAudioFocusChangeListener focusListener;


    public AudioFocusController(AudioManager audioManager) {
        // Starts with no focus, the AudioManager constant 0, which is the bottom of the scale
        // given for focusState.
        this.focusState = AudioManager.AUDIOFOCUS_NONE;
        this.audioManager = audioManager;
        this.focusListener = new AudioFocusListener(this);
    }

}
