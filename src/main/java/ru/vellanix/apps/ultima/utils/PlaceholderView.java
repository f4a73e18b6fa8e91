/*
 * A LinearLayout holding an image, a title, a subtitle, a button, and a debug message.
 * PlaceholderView_ViewBinding fills these fields by id.
 */
package ru.vellanix.apps.ultima.utils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import ru.vellanix.apps.ultima.R;

public final class PlaceholderView extends LinearLayout {

    /**
     * Fields are protected and non-final so the binding class in this package can assign and clear
     * them.
     */
    @BindView(R.id.placeholder_image_view)
    protected ImageView mImageView;

    @BindView(R.id.placeholder_title)
    protected TextView mTitleTextView;

    @BindView(R.id.placeholder_subtitle)
    protected TextView mSubtitleImageView;

    @BindView(R.id.placeholder_button)
    protected Button mButton;

    @BindView(R.id.placeholder_debug_message)
    protected TextView mDebugTextView;

    protected PlaceholderView() {
        super(null);
    }

}
