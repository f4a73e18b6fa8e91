/*
 * Adds the support v7 DrawableWrapper to the base step. It is consulted only when the v4 check
 * returned null, and the result is the inner drawable or null.
 */
package ru.vellanix.apps.ultima.utils.drawables;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

class DrawableUnwrapperPreM extends DrawableUnwrapperImpl {

    @Override
    @SuppressLint("RestrictedApi")
    Drawable unwrap(Drawable drawable) {

        Drawable unwrapped = super.unwrap(drawable);

        if (unwrapped == null && drawable instanceof android.support.v7.graphics.drawable.DrawableWrapper) {
            unwrapped = ((android.support.v7.graphics.drawable.DrawableWrapper) drawable).getWrappedDrawable();
        }

        return unwrapped;
    }

}
