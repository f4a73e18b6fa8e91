/*
 * Drawable and theme helpers: a mutate that avoids shared state on older platforms, a state jump
 * that also reaches the layers inside nested drawables before N, and lookup of the theme's accent
 * color.
 */
package ru.vellanix.apps.ultima.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.utils.drawables.DrawableUnwrapper;

public final class DrawableUtils {

    public static final String GENRE_EXTRA = "android.intent.extra.genre";

    public static Drawable mutateCompat(final Drawable drawable) {
        // Before Lollipop, the drawable is rebuilt from its constant state and that new instance
        // is mutated, so the result shares no state with the argument. Otherwise, or when there is
        // no constant state, the argument itself is mutated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState != null) {
                return constantState.newDrawable().mutate();
            }
        }
        return drawable.mutate();
    }

    public static void jumpToCurrentStateRecursive(final Drawable drawable) {
        // Below N, the walk goes down through wrappers and current children looking for a
        // LayerDrawable, and gives each of its layers the full recursive treatment. From N on,
        // only the outer call below runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Drawable _drawable = drawable;
            do {
                if (_drawable instanceof LayerDrawable) {
                    final LayerDrawable layerDrawable = (LayerDrawable) _drawable;
                    for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                        jumpToCurrentStateRecursive(layerDrawable.getDrawable(i));
                    }
                    // The layers were handled by the recursion, so the walk ends here.
                    break;
                } else {
                    // Unwrapping is tried first. When DrawableUnwrapper returns nothing, the walk
                    // follows getCurrent, for example a state list's selected child, until a
                    // drawable returns itself.
                    final Drawable original = DrawableUnwrapper.unwrap(_drawable);
                    if (original != null) {
                        _drawable = original;
                    } else if (_drawable.getCurrent() == _drawable) {
                        break;
                    } else {
                        _drawable = _drawable.getCurrent();
                    }
                }
            } while (true);
        }
        // Runs on the passed drawable on every platform, after any layers found by the walk have
        // jumped.
        drawable.jumpToCurrentState();
    }

    public static int getAccentColor(final Context context) {
        final Resources.Theme theme = context.getTheme();
        TypedValue value = new TypedValue();
        // resolveRefs set to true follows attribute references to a final value. An unresolved
        // attribute throws NotFoundException with its id in hex.
        if (!theme.resolveAttribute(R.attr.colorAccent, value, true)) {
            value = null;
        }
        if (value == null) {
            throw new Resources.NotFoundException("Unable to find attribute #0x" + Integer.toHexString(R.attr.colorAccent));
        }
        // A non-zero resourceId means the value points at a color resource, which is read through
        // ContextCompat. Otherwise data already holds the color int.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }
}
