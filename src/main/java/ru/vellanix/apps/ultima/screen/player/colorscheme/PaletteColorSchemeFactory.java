/*
 * Picks background and element colors from a Palette. It prefers a palette pair whose contrast
 * ratio exceeds 5.5, then falls back step by step to the dominant swatch, and finally to white on
 * black.
 */
package ru.vellanix.apps.ultima.screen.player.colorscheme;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

public final class PaletteColorSchemeFactory implements ColorSchemeFactory {

    @Override
    public ColorScheme create(@NonNull Palette palette) {
        // 0 is the default returned when the palette has no swatch for the target, so 0 marks a
        // missing color below.
        @ColorInt final int dark = palette.getColorForTarget(Target.DARK_VIBRANT, 0);
        @ColorInt final int light = palette.getColorForTarget(Target.LIGHT_VIBRANT, 0);

        // if text color have proper contrast use only palette colors
        if (light != 0 && dark != 0 && ColorUtils.calculateContrast(light, dark) > 5.5) {
            return new ColorScheme(dark, light);
        } else {
            Palette.Swatch vibrant = palette.getDominantSwatch();

            if (vibrant != null) {
                @ColorInt final int vibrantRgb = vibrant.getRgb();

                if (light != 0 && ColorUtils.calculateContrast(light, vibrantRgb) > 5.5) {
                    return new ColorScheme(vibrantRgb, light);
                } else {
                    // The swatch's title text color may be translucent, so forcing alpha to 0xFF
                    // keeps the element color opaque.
                    return new ColorScheme(vibrantRgb, ColorUtils.setAlphaComponent(vibrant.getTitleTextColor(), 0xFF));
                }
            } else {
                // With no dominant swatch there is nothing to derive from, so plain white on black
                // is used.
                return new ColorScheme(Color.BLACK, Color.WHITE);
            }
        }
    }

}
