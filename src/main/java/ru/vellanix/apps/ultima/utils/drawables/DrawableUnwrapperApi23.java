/*
 * Extends the pre-M chain with the platform DrawableWrapper. The support-library wrapper types are
 * tried first, and a platform wrapper's inner drawable is returned only when they yield null.
 */
package ru.vellanix.apps.ultima.utils.drawables;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
final class DrawableUnwrapperApi23 extends DrawableUnwrapperPreM {

    @Override
    @SuppressLint("RestrictedApi")
    final Drawable unwrap(Drawable drawable) {

        Drawable unwrapped = super.unwrap(drawable);

        if (unwrapped == null && drawable instanceof DrawableWrapper) {
            unwrapped = ((DrawableWrapper) drawable).getDrawable();
        }

        return unwrapped;
    }

}
