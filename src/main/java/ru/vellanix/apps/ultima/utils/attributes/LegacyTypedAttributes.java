/*
 * Stores the style lookup inputs and a copy of the attribute ids. Each query builds a fresh
 * one-element TypedArray for just the requested id and recycles it before returning. Nothing is
 * held between reads, so recycle only sets a flag. The lookup id goes through one static
 * single-element array shared by all instances.
 */
package ru.vellanix.apps.ultima.utils.attributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Arrays;

final class LegacyTypedAttributes implements TypedAttributes {

    private final Context context;
    private final AttributeSet attributeSet;
    private final int[] indices;
    private final int defStyleAttr;
    private final int defStyleRes;

    private boolean recycled;

    private static final int[] singleIndexCache = new int[1];

    LegacyTypedAttributes(Context context, AttributeSet attributeSet, int[] indices, int defStyleAttr, int defStyleRes) {

        this.context = context;
        this.attributeSet = attributeSet;
        // The copy keeps later changes to the caller's array from altering which attributes are
        // read.
        this.indices = Arrays.copyOf(indices, indices.length);

        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;

    }

    private TypedArray obtainAttribute(int index) {

        singleIndexCache[0] = index;

        return context.obtainStyledAttributes(attributeSet, singleIndexCache, defStyleAttr, defStyleRes);
    }

    @Override
    public final int getDimensionSize() {

        TypedArray attribute = obtainAttribute(indices[0]);

        try {

            return attribute.getDimensionPixelSize(0, -1);

        } finally {

            attribute.recycle();
        }

    }

    @Override
    public final boolean getBoolean(int index, boolean defaultValue) {

        // The index selects from the copied ids; an index at or past the array length throws
        // ArrayIndexOutOfBoundsException before any lookup.
        TypedArray attribute = obtainAttribute(indices[index]);

        try {

            return attribute.getBoolean(0, defaultValue);

        } finally {

            attribute.recycle();
        }

    }

    @Override
    public final void recycle() {

        recycled = true;
    }

}
