/*
 * Fires a sleep stop at a stored time, fades the active player's volume to zero, then stops
 * playback. The time is read from SharedPreferences under SLEEP_TIME_KEY and rescheduled on
 * construction. scheduleSleep posts message 0, and the handler builds the fade into the
 * controller's shared FadeSubscription, which FadeCompleteAction ends through StopListener.
 */
package ru.vellanix.apps.ultima.player;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import ru.vellanix.core.clock.Clock;
import ru.vellanix.core.util.function.Action;

public class SleepTimer {

    private static final String TAG = SleepTimer.class.getSimpleName();

    private final PlaybackController controller;

    public static final String SLEEP_TIME_KEY = TAG + ".sleepTime";

    public final Clock clock;
    public final SharedPreferences preferences;

    public final Handler handler = new SleepTimerHandler(this);

    private static final class SleepTimerHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the timer alive; once the timer is
         * collected, the message does nothing.
         */
        private final WeakReference<SleepTimer> timerRef;

        public SleepTimerHandler(SleepTimer timer) {
            this.timerRef = new WeakReference<>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                return;
            }

            final SleepTimer self = timerRef.get();
            if (self == null) {
                return;
            }

            // The stored time is cleared before fading, so a later construction does not schedule
            // it again.
            self.clearSleepTime();
            final PlaybackController controller = self.controller;

            if (controller.player == null) {
                return;
            }

            // Reuses an existing fade holder; otherwise it wraps the current player.
            controller.fader = controller.fader == null ? new FadeSubscription(controller.player) : controller.fader;

            FadeSubscription fader = controller.fader;
            Action listener = new StopListener(controller);

            float startVolume = fader.player.getVolume();
            // Each step is 1/151 of the starting volume: from 1.0 the value reaches about 0 at
            // tick 151 and goes negative at 152.
            float decayRate = startVolume / 151f;

            // One step every 100 ms, so a fade from full volume lasts about 15 s.
            Observable<Float> timerFunction = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .map(new FadeFunction(startVolume, decayRate));
            Predicate<Float> stopCondition = NegativeFloatPredicate.INSTANCE;
            // takeUntil lets the first negative value through before completing, and the clamp
            // turns that value into 0.
            Observable<Float> volumes = timerFunction.takeUntil(stopCondition)
                    .map(ClampToZeroFunction.INSTANCE);

            fader.subscription = volumes.observeOn(AndroidSchedulers.mainThread())
            .subscribe(fader.player::setVolume, NoopConsumer.INSTANCE, new FadeCompleteAction(fader, listener));
        }
    }

    public SleepTimer(PlaybackController controller, Clock clock, SharedPreferences preferences) {
        this.preferences = preferences;
        this.controller = controller;
        this.clock = clock;
        // Try scheduling an old one, cancel it if enqueue failed
        final long sleepTime = getSleepTime();
        // A stored time that has already passed is dropped instead of firing.
        if (sleepTime != -1L && !scheduleSleep(sleepTime)) {
            clearSleepTime();
        }
    }

    public final long getSleepTime() {
        return this.preferences.getLong(SLEEP_TIME_KEY, -1L);
    }

    /**
     * Posts message 0 to fire after sleepTime minus now, replacing any earlier one; returns false
     * and schedules nothing when that time has passed. A delay of exactly zero still fires.
     */
    public final boolean scheduleSleep(long sleepTime) {
        long now = this.clock.now();
        long delay = sleepTime - now;
        if (delay < 0) {
            return false;
        } else {
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, delay);
            return true;
        }
    }

    public final void clearSleepTime() {
        this.preferences.edit().remove(SLEEP_TIME_KEY).apply();
    }

}
