/*
 * Base unwrap step: returns a support v4 WrappedDrawable's inner drawable, else null, which tells
 * subclasses to try their own wrapper types.
 */
package ru.vellanix.apps.ultima.utils.drawables;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

class DrawableUnwrapperImpl {

    @SuppressLint("RestrictedApi")
    Drawable unwrap(Drawable drawable) {

        if (drawable instanceof android.support.v4.graphics.drawable.WrappedDrawable) {
            return ((android.support.v4.graphics.drawable.WrappedDrawable) drawable).getWrappedDrawable();
        }

        return null;
    }

}
