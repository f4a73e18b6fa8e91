/*
 * Immutable pair of packed ARGB colors: a background color and the color drawn over it. Lombok's
 * @Data supplies value-based equals and hashCode.
 */
package ru.vellanix.apps.ultima.screen.player.colorscheme;

import android.support.annotation.ColorInt;

import lombok.Data;

@Data
public final class ColorScheme {

    @ColorInt
    public final int backgroundColor;

    @ColorInt
    public final int elementColor;

    public ColorScheme(@ColorInt int backgroundColor, @ColorInt int elementColor) {
        this.backgroundColor = backgroundColor;
        this.elementColor = elementColor;
    }

}
