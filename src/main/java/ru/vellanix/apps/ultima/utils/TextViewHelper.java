/*
 * Shared TextView behavior: it forces anti-aliased, subpixel-positioned text and sets line spacing
 * from a styleable dimension taken as a target line height. It also jumps every drawable the view
 * draws to its current state. The constructor reads line spacing from XML attributes when they are
 * given, and applyTextAppearance reads it from a text appearance style. Each TypedAttributes comes
 * from TypedAttributesFactory and is recycled right after use.
 */
package ru.vellanix.apps.ultima.utils;

import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.vellanix.apps.ultima.Styleables;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributes;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributesFactory;

final class TextViewHelper {

    /**
     * The view this helper acts on; FontTextView passes itself.
     */
    final TextView textView;

    TextViewHelper(final TextView textView) {
        // Views built in code have no attrs, so only the paint flags get set.
        this(textView, null);
    }

    TextViewHelper(final TextView textView, final AttributeSet attrs) {
        this(textView, attrs, 0);
    }

    TextViewHelper(final TextView textView, final AttributeSet attrs, final int defStyleAttr) {
        this.textView = textView;
        // Always render text with anti-aliasing and subpixel positioning
        int paintFlags = this.textView.getPaintFlags();
        // Flags are written back only when a bit is missing. For example, flags with only
        // ANTI_ALIAS_FLAG gain SUBPIXEL_TEXT_FLAG, and the view gets the merged value.
        if ((paintFlags & (Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG)) != (Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG)) {
            paintFlags |= Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG;
            this.textView.setPaintFlags(paintFlags);
        }
        // Without attrs no styled attributes are read, so line spacing stays as the view has it.
        if (attrs != null) {
            final TypedAttributes typedAttributes = TypedAttributesFactory.obtain(this.textView.getContext(), attrs, Styleables.Styleable.TextViewAppearanceHelper, defStyleAttr, 0);
            applyLineSpacing(typedAttributes);
            // Recycled as soon as the line spacing has been read.
            typedAttributes.recycle();
        }
    }

    void jumpDrawablesToCurrentState() {
        // getCompoundDrawables returns four slots, and any of them can be null.
        for (final Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                DrawableUtils.jumpToCurrentStateRecursive(drawable);
            }
        }
        if (textView.getBackground() != null) {
            DrawableUtils.jumpToCurrentStateRecursive(textView.getBackground());
        }
        // StateListAnimator exists from Lollipop and View foreground from M, so each is touched
        // only where the platform has it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final StateListAnimator animator = textView.getStateListAnimator();
            if (animator != null) {
                animator.jumpToCurrentState();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && textView.getForeground() != null) {
            DrawableUtils.jumpToCurrentStateRecursive(textView.getForeground());
        }
    }

    private void applyLineSpacing(final TypedAttributes typedAttributes) {
        final int lineSpacing = typedAttributes.getDimensionSize();
        // Only non-negative sizes are applied. The size is a target line height turned into a
        // multiplier of the font's recommended spacing. For example, 24px with
        // getFontMetrics(null) returning 20 gives 1.2, with 0 extra spacing.
        if (lineSpacing >= 0) {
            final float fontMetricsFactor = textView.getPaint().getFontMetrics(null);
            textView.setLineSpacing(0, lineSpacing / fontMetricsFactor);
        }
    }

    void applyTextAppearance(final Context context, final int resId) {
        // Null attrs with the style given as defStyleRes makes the lookup read only the appearance
        // resource.
        final TypedAttributes appearance = TypedAttributesFactory.obtain(context, null, Styleables.Styleable.TextViewAppearanceHelper, 0, resId);
        applyLineSpacing(appearance);
        appearance.recycle();
    }
}
