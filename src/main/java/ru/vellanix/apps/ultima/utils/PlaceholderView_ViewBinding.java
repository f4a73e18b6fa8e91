/*
 * A ButterKnife binding that fills PlaceholderView's five view fields from a root view and clears
 * them on unbind. Constructing it is the bind step, and unbind may succeed only once.
 */
package ru.vellanix.apps.ultima.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.ultima.R;

public final class PlaceholderView_ViewBinding implements Unbinder {

    private PlaceholderView target;

    public PlaceholderView_ViewBinding(final PlaceholderView target, final View source) {
        this.target = target;
        // Each lookup requires the id under the root and casts the view to the given type. The
        // quoted field name labels the error ButterKnife raises when a view is missing or has the
        // wrong type.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.placeholder_image_view, "field 'mImageView'", ImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.placeholder_title, "field 'mTitleTextView'", TextView.class);
        target.mSubtitleImageView = Utils.findRequiredViewAsType(source, R.id.placeholder_subtitle, "field 'mSubtitleImageView'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.placeholder_button, "field 'mButton'", Button.class);
        target.mDebugTextView = Utils.findRequiredViewAsType(source, R.id.placeholder_debug_message, "field 'mDebugTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        final PlaceholderView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind fails the check above.
        this.target = null;

        // Dropping these references lets the views be collected while the PlaceholderView object
        // lives on.
        target.mImageView = null;
        target.mTitleTextView = null;
        target.mSubtitleImageView = null;
        target.mButton = null;
        target.mDebugTextView = null;
    }
}
