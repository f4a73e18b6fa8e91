package ru.vellanix.apps.ultima.utils.drawables;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

class DrawableUnwrapperImpl {

    /**
     * Returns the wrapped drawable for the one type checked here, otherwise null.
     */
    @SuppressLint("RestrictedApi")
    Drawable unwrap(Drawable drawable) {

        if (drawable instanceof android.support.v4.c.a.b_2) {
            return ((android.support.v4.c.a.b_2) drawable).a();
        }

        return null;
    }

}
