/*
 * Lets a ViewGroup pass window insets to each child, filtered by the sides that child's layout
 * params ask for; those params must implement InsetSides. On API 20 and above,
 * dispatchApplyWindowInsets gives each child the insets with unwanted sides zeroed. Below 20,
 * dispatchFitSystemWindows does the same through View.fitSystemWindows, found by reflection. When
 * no child consumes the insets, the owner's own handling runs: through the null return on the new
 * path and through the FitCallback on the old one.
 */
package ru.vellanix.apps.ultima.widget.multiinset;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import java.lang.reflect.Method;

final class ChildInsetsDispatcher {

    interface FitCallback {

        boolean fitSystemWindows(Rect insets);

    }

    private final FitCallback callback;

    final View view;

    ChildInsetsDispatcher(View view, FitCallback callback) {

        this.view = view;
        this.callback = callback;

    }

    /**
     * Keeps the system-window inset of each requested side and zeroes the rest. Example: insets
     * 0,24,0,48 with only top requested become 0,24,0,0. With all four sides requested, the same
     * object is returned.
     */
    @TargetApi(20)
    static WindowInsets applyInsets(WindowInsets insets, boolean left, boolean top, boolean right, boolean bottom) {

        if (left && top && right &&bottom) {
            return insets;
        } else {
            return insets.replaceSystemWindowInsets(
                    left ? insets.getSystemWindowInsetLeft() : 0,
                    top ? insets.getSystemWindowInsetTop() : 0,
                    right ?  insets.getSystemWindowInsetRight() : 0,
                    bottom ?  insets.getSystemWindowInsetBottom() : 0
            );
        }

    }

    @TargetApi(20)
    WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {

        boolean noneConsumed = true;
        WindowInsets returnedInsets = null;

        if (view instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) view;

            int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {

                View child = viewGroup.getChildAt(i);

                // Throws ClassCastException if a child's params do not implement InsetSides.
                InsetSides insetSides = (InsetSides) child.getLayoutParams();

                WindowInsets childReturnedInsets = child.dispatchApplyWindowInsets(
                        applyInsets(insets, insetSides.isLeft(), insetSides.isTop(), insetSides.isRight(), insetSides.isBottom())
                );

                // A child that returns insets with nothing left counts as consuming them. When
                // several children do, the last one's result is used.
                if (!childReturnedInsets.hasInsets()) {
                    noneConsumed = false;
                    returnedInsets = childReturnedInsets;
                }

            }

        }

        // Taken when no child returned empty insets, or when the view is not a ViewGroup. The
        // caller then hands the unfiltered insets to its own super implementation.
        if (noneConsumed) {
            return null;
        } else {
            return new WindowInsets(returnedInsets);
        }

    }

    /**
     * Resolved once at class load. It is null when the lookup throws, which turns off the
     * reflective child dispatch.
     */
    private static final Method fitSystemWindowsMethod = findFitSystemWindowsMethod();

    private static Method findFitSystemWindowsMethod() {

        Method method;

        try {

            method = View.class.getDeclaredMethod("fitSystemWindows", Rect.class);
            method.setAccessible(true);

        } catch (Throwable th) {

            method = null;
        }

        return method;
    }

    final boolean dispatchFitSystemWindows(Rect insets) {

        boolean returnValue = false;

        // Applies below API 20 only. On newer levels, or when the method was not found, children
        // are skipped and only the callback can run.
        if (Build.VERSION.SDK_INT < 20 && fitSystemWindowsMethod != null) {
            if (view instanceof ViewGroup) {

                ViewGroup viewGroup = (ViewGroup) view;

                int childCount = viewGroup.getChildCount();

                for (int i = 0; i < childCount; i++) {

                    try {

                        View child = viewGroup.getChildAt(i);
                        InsetSides insetSides = (InsetSides) child.getLayoutParams();

                        boolean left = insetSides.isLeft();
                        boolean top = insetSides.isTop();
                        boolean right = insetSides.isRight();
                        boolean bottom = insetSides.isBottom();

                        int insetLeft = left ? insets.left : 0;
                        int insetTop = top ? insets.top : 0;
                        int insetRight = right ? insets.right : 0;
                        int insetBottom = bottom ? insets.bottom : 0;

                        Rect childInsets = new Rect(insetLeft, insetTop, insetRight, insetBottom);

                        boolean childReturnedInsets = (Boolean) fitSystemWindowsMethod.invoke(viewGroup.getChildAt(i), childInsets);

                        // Any child that returns true marks the insets as consumed.
                        returnValue |= childReturnedInsets;

                    } catch (Throwable e) {
                        // A reflection or cast failure stops dispatch to the remaining children;
                        // results gathered so far still count.
                        break;
                    }

                }

            }

        }

        // The callback receives the unfiltered rectangle and runs only when no child consumed the
        // insets.
        if (!returnValue) {
            returnValue |= callback.fitSystemWindows(insets);
        }

        return returnValue;
    }

}
