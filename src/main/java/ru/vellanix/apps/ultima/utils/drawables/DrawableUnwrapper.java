/*
 * Selects an unwrapping strategy once, by platform level, and delegates each call to it. The call
 * yields the wrapped drawable, or null when no known wrapper type matches.
 */
package ru.vellanix.apps.ultima.utils.drawables;

import android.graphics.drawable.Drawable;
import android.os.Build;

public final class DrawableUnwrapper {

    private static DrawableUnwrapperImpl impl;

    static {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            impl = new DrawableUnwrapperApi23();
        } else {
            impl = new DrawableUnwrapperPreM();
        }

    }

    public static Drawable unwrap(Drawable drawable) {
        return impl.unwrap(drawable);
    }

}
