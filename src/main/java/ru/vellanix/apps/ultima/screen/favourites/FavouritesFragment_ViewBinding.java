/*
 * Binds FavouritesFragment's view fields and click handlers to a view hierarchy and undoes this in
 * unbind. The constructor looks up each required view by id, failing with a message naming the
 * field or method if a view is missing or has the wrong type. It wires the play and actions
 * buttons to the fragment's handlers with debouncing listeners and reads the image size dimension.
 * unbind clears the fields and listeners and can run once per binding.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.ultima.R;

public final class FavouritesFragment_ViewBinding implements Unbinder {

    public FavouritesFragment_ViewBinding(FavouritesFragment target, View source) {
        this.target = target;

        View view;
        // The description text appears only in the error thrown when the view is missing.
        view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onPlayButtonClick'");
        target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
        // Kept so unbind can remove its listener later; actionsButton is kept the same way.
        playButton = view;
        // Rapid repeated clicks are ignored, so the handler does not fire twice for one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onPlayButtonClick();
            }
        });

        target.mPlaylistRecyclerView = Utils.findRequiredViewAsType(source, R.id.playlist_recycler_view, "field 'mPlaylistRecyclerView'", RecyclerView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        target.mNoContentText = Utils.findRequiredViewAsType(source, R.id.no_content_text, "field 'mNoContentText'", TextView.class);

        // The actions button has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.actions_button, "method 'onActionsButtonClick'");
        actionsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onActionsButtonClick();
            }
        });

        // getDimensionPixelSize rounds the dimension to whole pixels.
        target.mImageSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.playlist_image_size);
    }

    @Override
    public final void unbind() {
        FavouritesFragment target = this.target;
        // A second unbind fails here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared first, so any later call sees the binding as already released.
        this.target = null;

        target.mPlayButton = null;
        target.mPlaylistRecyclerView = null;
        target.mImage = null;
        target.mToolbar = null;
        target.mTitle = null;
        target.mSubtitle = null;
        target.mNoContentText = null;

        // Removing the listeners stops the views from reaching the fragment through these
        // handlers.
        playButton.setOnClickListener(null);
        playButton = null;
        actionsButton.setOnClickListener(null);
        actionsButton = null;
    }

    private FavouritesFragment target;
    private View playButton;
    private View actionsButton;
}
