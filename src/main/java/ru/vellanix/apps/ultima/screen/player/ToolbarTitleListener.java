/*
 * Shows the app name in the fragment's toolbar only while the observed view is at least 360dp
 * wide, checking again after each layout change.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.util.TypedValue;
import android.view.View;

import ru.vellanix.apps.ultima.R;

final class ToolbarTitleListener implements  View.OnLayoutChangeListener {

    private final PlayerFragment fragment;

    ToolbarTitleListener(final PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final PlayerFragment fragment = this.fragment;
        final int width = right - left;

        // Skips layouts where the width is unchanged or not positive, so the title changes only on
        // a real resize.
        if (width == (oldRight - oldLeft) || width <= 0) {
            return;
        }

        // Example: at density 2.0, 360dp is 720px, so a width of 700px clears the title.
        final float minWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                360,
                fragment.getResources().getDisplayMetrics()
        );

        if (width >= minWidth) {
            fragment.mToolbar.setTitle(R.string.app_name);
        } else {
            fragment.mToolbar.setTitle(null);
        }
    }

}
