/*
 * Maps an interval tick count to a volume that falls linearly from startVolume by decayRate per
 * tick.
 */
package ru.vellanix.apps.ultima.player;

import io.reactivex.functions.Function;

final class FadeFunction implements Function {
    private final float startVolume;
    private final float decayRate;

    /**
     * Smooth audio fade by decaying each iteration.
     */
    FadeFunction(float startVolume, float decayRate) {
        this.startVolume = startVolume;
        this.decayRate = decayRate;
    }

    @Override
    public Object apply(Object o) {
        // For example, start 1.0, rate 1/151 and tick 10 give about 0.934; later ticks can go
        // below zero.
        return this.startVolume - ((Long) o) * decayRate;
    }
}
