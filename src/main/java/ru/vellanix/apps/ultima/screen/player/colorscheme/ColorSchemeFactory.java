package ru.vellanix.apps.ultima.screen.player.colorscheme;

import android.support.annotation.NonNull;
import android.support.v7.c.b_2;

/**
 * Turns the given non-null palette into a background and element color pair.
 */
public interface ColorSchemeFactory {

    ColorScheme create(@NonNull b_2 palette);

}
