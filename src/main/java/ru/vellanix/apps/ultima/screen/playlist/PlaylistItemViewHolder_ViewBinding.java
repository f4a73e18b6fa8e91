/*
 * Connects PlaylistItemViewHolder to its inflated layout. It finds each view by id and assigns it
 * to the matching field, reads the image size dimension, and wires both buttons to their click
 * methods. unbind reverses this once, nulling the fields and detaching the click listeners.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.ultima.R;

public final class PlaylistItemViewHolder_ViewBinding implements Unbinder {

    private PlaylistItemViewHolder target;

    private View favouriteView;
    private View actionsView;

    @UiThread
    public PlaylistItemViewHolder_ViewBinding(final PlaylistItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType raises an error carrying the description string when a view is
        // missing or has another type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
        // The button is looked up as a plain View first, so the same instance can be cast to the
        // field type and kept for detaching its listener.
        View favButtonV = Utils.findRequiredView(source, R.id.like_button, "field 'mFavouriteButton' and method 'onFavouriteButtonClick'");
        target.mFavouriteButton = Utils.castView(favButtonV, R.id.like_button, "field 'mFavouriteButton'", AppCompatImageButton.class);
        favouriteView = favButtonV;
        // DebouncingOnClickListener ignores clicks arriving in quick succession, so a fast double
        // tap runs the handler once.
        favButtonV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFavouriteButtonClick();
            }
        });
        View actionsButtonV = Utils.findRequiredView(source, R.id.actions_button, "field 'mActionsButton' and method 'onActionsButtonClick'");
        target.mActionsButton = Utils.castView(actionsButtonV, R.id.actions_button, "field 'mActionsButton'", AppCompatImageButton.class);
        actionsView = actionsButtonV;
        actionsButtonV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionsButtonClick();
            }
        });

        Resources res = source.getContext().getResources();
        // getDimensionPixelSize converts the dimension to whole pixels.
        target.mImageSize = res.getDimensionPixelSize(R.dimen.playlist_image_size);
    }

    @Override
    @CallSuper
    public void unbind() {
        final PlaylistItemViewHolder target = this.target;
        // A second unbind fails because the first one already cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTitle = null;
        target.mSubtitle = null;
        target.mStatus = null;
        target.mImage = null;
        target.mFavouriteButton = null;
        target.mActionsButton = null;

        // Listeners are removed from the kept views so that they no longer reference the holder.
        favouriteView.setOnClickListener(null);
        favouriteView = null;
        actionsView.setOnClickListener(null);
        actionsView = null;
    }

}
