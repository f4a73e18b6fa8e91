/*
 * Runnable holding a PlayerViewBinder; running it refreshes the binder from its own colors field,
 * with no other input.
 */
package ru.vellanix.apps.ultima.screen.player;

final class PlayerStartRunnable implements Runnable {

    private final PlayerViewBinder presenter;

    PlayerStartRunnable(PlayerViewBinder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Re-applies the binder's current swatch.
        presenter.resetSwatch(presenter.colors);
    }
}
