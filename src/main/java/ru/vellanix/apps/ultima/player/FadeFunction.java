package ru.vellanix.apps.ultima.player;

import c.a.d.g_2;

final class FadeFunction implements g_2 {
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
    public Object a(Object o) {
        // Value at step n is startVolume - n * decayRate, e.g. 1.0 - 75 * (1.0 / 151) ≈ 0.503.
        return this.startVolume - ((Long) o) * decayRate;
    }
}
