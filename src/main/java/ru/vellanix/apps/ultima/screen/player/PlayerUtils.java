/*
 * Colour and drawable helpers for the player screen: a translucent scrim derived from the FAB
 * colour, and a tintable icon.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;

import ru.vellanix.apps.ultima.utils.DrawableUtils;

public final class PlayerUtils {

    public static int getScrimColor(final int fabColor) {
        int alpha = 51; // 20% - on light background
        // Example: pure black has luminance 0 and gets alpha 31, while white has luminance 1 and
        // keeps 51.
        if (ColorUtils.calculateLuminance(fabColor) <= 0.5d) { // dark background
            alpha = 31; // 12%
        }
        return ColorUtils.setAlphaComponent(fabColor, alpha);
    }

    public static Drawable getTintedIcon(Context context, @DrawableRes int rsId) {
        Drawable icon = DrawableUtils.mutateCompat(DrawableCompat.wrap(ContextCompat.getDrawable(context, rsId)));
        // SRC_IN makes a later tint replace the icon's colours while keeping its alpha shape.
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
        return icon;
    }

}
