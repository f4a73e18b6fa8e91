/*
 * Contract for deriving a ColorScheme from a Palette extracted from an image.
 */
package ru.vellanix.apps.ultima.screen.player.colorscheme;

import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;

public interface ColorSchemeFactory {

    ColorScheme create(@NonNull Palette palette);

}
