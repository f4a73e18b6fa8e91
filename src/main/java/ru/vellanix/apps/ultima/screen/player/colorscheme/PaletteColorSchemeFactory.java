package ru.vellanix.apps.ultima.screen.player.colorscheme;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.c.a_2;
import android.support.v7.c.b_2;
import android.support.v7.c.c_2;

public final class PaletteColorSchemeFactory implements ColorSchemeFactory {

    @Override
    public ColorScheme create(@NonNull b_2 palette) {
        // A zero from either lookup counts as absent and skips the first branch.
        @ColorInt final int dark = palette.a(c_2.c);
        @ColorInt final int light = palette.a(c_2.a);

        // if text color have proper contrast use only palette colors
        if (light != 0 && dark != 0 && a_2.b(light, dark) > 5.5) {
            return new ColorScheme(dark, light);
        } else {
            // Fallback order: vibrant with light elements, then vibrant with a derived element
            // color, then fixed colors.
            b_2.c_2 vibrant = palette.e;

            if (vibrant != null) {
                @ColorInt final int vibrantRgb = vibrant.a;

                if (light != 0 && a_2.b(light, vibrantRgb) > 5.5) {
                    return new ColorScheme(vibrantRgb, light);
                } else {
                    // Reached when light is zero or fails the 5.5 test against the vibrant color.
                    return new ColorScheme(vibrantRgb, a_2.c(vibrant.b(), 0xFF));
                }
            } else {
                // No vibrant entry: white elements on a black background.
                return new ColorScheme(Color.BLACK, Color.WHITE);
            }
        }
    }

}
