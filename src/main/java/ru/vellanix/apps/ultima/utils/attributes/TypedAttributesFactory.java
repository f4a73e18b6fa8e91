/*
 * Picks the attribute reader by platform level. On API 23 (M) and above, one TypedArray is
 * obtained for all ids at construction; below that, each read obtains its own. The two-argument
 * form passes no AttributeSet and no default style, so values come from the context's theme.
 */
package ru.vellanix.apps.ultima.utils.attributes;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public final class TypedAttributesFactory {

    public static TypedAttributes obtain(Context context, AttributeSet attributeSet, int[] attributes, int defStyleAttr, int defStyleRes) {

        TypedAttributes typedAttributes;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            typedAttributes = new ApiTypedAttributes(context, attributeSet, attributes, defStyleAttr, defStyleRes);

        } else {

            typedAttributes = new LegacyTypedAttributes(context, attributeSet, attributes, defStyleAttr, defStyleRes);

        }

        return typedAttributes;
    }

    public static TypedAttributes obtain(Context context, int[] attributes) {
        return obtain(context, null, attributes, 0, 0);
    }

}
