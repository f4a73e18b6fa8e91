/*
 * Palette filter that rejects near-black and near-white colours (lightness at most 0.02 or at
 * least 0.98). It also rejects colours with hue 10 to 37 degrees and saturation at most 0.82.
 */
package ru.vellanix.apps.ultima.utils.palette;

import android.support.v7.graphics.Palette;

public final class PaletteFilter implements Palette.Filter {

    private final float minLuminance = 0.02f;
    private final float maxLuminance = 0.98f;

    @Override
    public final boolean isAllowed(int rgb, float[] hsl) {

        return !(hsl[2] >= maxLuminance) &&
                !(hsl[2] <= minLuminance) &&
                !(hsl[0] >= 10.0f && hsl[0] <= 37 && hsl[1] <= 0.82f);
    }

}
