/*
 * Completion action of the sleep fade: it stops playback through stopAll and clears the
 * controller's fade holder, so the next playItem restores full volume.
 */
package ru.vellanix.apps.ultima.player;

import ru.vellanix.core.util.function.Action;

final class StopListener implements Action {
    private final PlaybackController controller;

    /**
     * Stops playback unconditionally.
     */
    StopListener(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void execute() {
        PlaybackController controller = this.controller;
        controller.stopAll();
        controller.cancelFade();
    }
}
