/*
 * Reduces the session's many playback states to three values the screens tell apart.
 */
package ru.vellanix.apps.ultima.model.entity;

/**
 * Playback state as the screens show it: active states (playing, buffering, connecting...) are
 * PLAYING, STATE_ERROR is ERROR, everything else is NOT_PLAYING.
 */
public enum PlaybackState {
    PLAYING,
    NOT_PLAYING,
    ERROR
}
