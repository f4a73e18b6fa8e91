/*
 * ConstraintLayout whose children each receive only the window-inset sides their layout params
 * request, all four by default. The generate and check overrides give every child
 * InsetLayoutParams, because ChildInsetsDispatcher casts each child's params to InsetSides. Both
 * inset entry points go to that dispatcher. The layout's own ConstraintLayout handling runs only
 * when no child consumed the insets: through the callback for fitSystemWindows and through the
 * null result for onApplyWindowInsets.
 */
package ru.vellanix.apps.ultima.widget.multiinset;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowInsets;

import ru.vellanix.apps.ultima.Styleables;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributes;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributesFactory;

public final class MultiInsetConstraintLayout extends ConstraintLayout {

    private final ChildInsetsDispatcher insetsDispatcher;

    public MultiInsetConstraintLayout(Context context) {
        super(context);

        // The lambda calls ConstraintLayout's fitSystemWindows directly. Calling
        // this.fitSystemWindows would go back into the dispatcher and recurse.
        insetsDispatcher = new ChildInsetsDispatcher(this, rect -> MultiInsetConstraintLayout.super.fitSystemWindows(rect));
    }

    public MultiInsetConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        insetsDispatcher = new ChildInsetsDispatcher(this, rect -> MultiInsetConstraintLayout.super.fitSystemWindows(rect));
    }

    public MultiInsetConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        insetsDispatcher = new ChildInsetsDispatcher(this, rect -> MultiInsetConstraintLayout.super.fitSystemWindows(rect));
    }

    public static final class InsetLayoutParams extends ConstraintLayout.LayoutParams implements InsetSides {

        /**
         * All sides default to true, so params built without XML attributes, by
         * generateDefaultLayoutParams or from other params pass every inset.
         */
        private boolean leftInset = true;
        private boolean topInset = true;
        private boolean rightInset = true;
        private boolean bottomInset = true;

        public InsetLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            if (attrs != null) {

                TypedAttributes attributes = TypedAttributesFactory.obtain(context, attrs,
                        Styleables.Styleable.MultiInsetConstraintLayout, 0, 0);

                // Styleable indices are read as 1 for left, 3 for top, 2 for right and 0 for
                // bottom. This mapping must match the order of the
                // Styleables.Styleable.MultiInsetConstraintLayout array.
                leftInset = attributes.getBoolean(1, true);
                topInset = attributes.getBoolean(3, true);
                rightInset = attributes.getBoolean(2, true);
                bottomInset = attributes.getBoolean(0, true);

                // Called only after all four reads, since on M and above it releases the
                // TypedArray they use.
                attributes.recycle();
            }

        }

        public InsetLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        /**
         * Inset sides are not taken from the source params and stay true.
         */
        InsetLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        @Override
        public final boolean isLeft() {
            return leftInset;
        }

        @Override
        public final boolean isTop() {
            return topInset;
        }

        @Override
        public final boolean isRight() {
            return rightInset;
        }

        @Override
        public final boolean isBottom() {
            return bottomInset;
        }

    }

    private InsetLayoutParams createLayoutParams(AttributeSet attrs) {
        return new InsetLayoutParams(getContext(), attrs);
    }

    @Override
    protected final ConstraintLayout.LayoutParams generateDefaultLayoutParams() {
        return new InsetLayoutParams();
    }

    @Override
    public final ConstraintLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes ViewGroup convert them through generateLayoutParams(p) when
        // a child is added, so the dispatcher's cast to InsetSides holds.
        return p instanceof InsetLayoutParams;
    }

    @Override
    protected final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new InsetLayoutParams(p);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        return insetsDispatcher.dispatchFitSystemWindows(insets);
    }

    @Override
    @TargetApi(20)
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // A null result means no child consumed the insets.
        final WindowInsets dispatched = insetsDispatcher.dispatchApplyWindowInsets(insets);
        // No child took the insets: the ConstraintLayout implementation gets them, as in fitSystemWindows.
        return dispatched != null ? dispatched : super.onApplyWindowInsets(insets);
    }

}
