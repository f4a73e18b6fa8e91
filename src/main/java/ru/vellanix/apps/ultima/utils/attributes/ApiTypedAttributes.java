/*
 * Wraps one styled-attribute TypedArray, obtained for all requested ids in the constructor, and
 * answers each query from it by index. Once recycle releases the array, no getter may be called.
 */
package ru.vellanix.apps.ultima.utils.attributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

final class ApiTypedAttributes implements TypedAttributes {

    private final TypedArray typedArray;

    ApiTypedAttributes(Context context, AttributeSet attributeSet, int[] indices, int defStyleAttr, int defStyleRes) {

        typedArray = context.obtainStyledAttributes(attributeSet, indices, defStyleAttr, defStyleRes);

    }

    @Override
    public final int getDimensionSize() {
        // Reads the dimension at index 0 only, and returns -1 when that attribute is unset.
        return typedArray.getDimensionPixelSize(0, -1);
    }

    @Override
    public final boolean getBoolean(int index, boolean defaultValue) {
        return typedArray.getBoolean(index, defaultValue);
    }

    @Override
    public final void recycle() {
        typedArray.recycle();
    }

}
