/*
 * Translates system focus callbacks into the controller's three-level focusState, then publishes
 * that state on focusChanges, so subscribers see one value per callback, even when the state did
 * not change.
 */
package ru.vellanix.apps.ultima.player;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final AudioFocusController controller;

    AudioFocusListener(AudioFocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        AudioFocusController controller = this.controller;
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            controller.focusState = AudioManager.AUDIOFOCUS_GAIN;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            controller.focusState = AudioManager.AUDIOFOCUS_NONE;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            controller.focusState = 2;
        }
        // Runs for every callback, including codes that no branch matches; those leave focusState
        // as it was and publish the old value again.
        controller.focusChanges.accept(controller.focusState);
    }
}
