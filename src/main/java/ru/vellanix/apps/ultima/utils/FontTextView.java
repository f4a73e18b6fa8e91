/*
 * An AppCompatTextView that hands paint flags, line spacing, and drawable state jumps to a
 * TextViewHelper. Each constructor builds the helper with the same attrs and default style it
 * passes to super.
 */
package ru.vellanix.apps.ultima.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextView extends AppCompatTextView {

    private final TextViewHelper textViewHelper;

    public FontTextView(final Context context) {
        super(context);
        textViewHelper = new TextViewHelper(this);
    }

    public FontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        textViewHelper = new TextViewHelper(this, attrs);
    }

    public FontTextView(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textViewHelper = new TextViewHelper(this, attrs, defStyleAttr);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void jumpDrawablesToCurrentState() {
        // Does not call super. The helper covers compound drawables, background, state list
        // animator, and foreground.
        textViewHelper.jumpDrawablesToCurrentState();
    }

    @Override
    public void setTextAppearance(int resId) {
        super.setTextAppearance(resId);
        // Applies the appearance's line spacing after the base appearance has been applied.
        textViewHelper.applyTextAppearance(getContext(), resId);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // From M on, the base two-argument method calls the one-argument override, which already
        // applies the helper. This check keeps line spacing from being applied twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textViewHelper.applyTextAppearance(context, resId);
        }
    }
}
