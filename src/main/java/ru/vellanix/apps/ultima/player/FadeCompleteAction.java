/*
 * Runs when the sleep fade stream completes: it drops the subscription, forces the faded player to
 * silence, then runs the optional follow-up action.
 */
package ru.vellanix.apps.ultima.player;


import ru.vellanix.core.util.function.Action;

final class FadeCompleteAction implements io.reactivex.functions.Action {
    private final FadeSubscription fader;
    private final Action onComplete;

    FadeCompleteAction(FadeSubscription fader, Action onComplete) {
        this.fader = fader;
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        FadeSubscription fader = this.fader;
        Action onComplete = this.onComplete;
        fader.dispose();
        fader.player.setVolume(0f);
        // A null action just ends the fade with the player silent.
        if (onComplete != null) {
            onComplete.execute();
        }
    }
}
