/*
 * Row view for one playlist entry. The constructor inflates the layout, binds the views, and
 * builds the like and more icons plus their button backgrounds, keeping all four drawables in
 * fields so the adapter can recolor them later. Button clicks are forwarded with the holder itself
 * to the current listener, which the adapter sets while binding. The holder also keeps the last
 * applied ColorScheme and the Disposable of a thumbnail load still in progress.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.player.PlayerUtils;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorScheme;

final class PlaylistItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the holder rather than a position, so the receiver resolves the current adapter
     * position itself.
     */
    interface ViewHolderListener {
        void onFavouriteClick(PlaylistItemViewHolder viewHolder);
        void onActionsClick(PlaylistItemViewHolder viewHolder);
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subtitle)
    TextView mSubtitle;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.image)
    SimpleDraweeView mImage;
    /**
     * Image size in pixels, used to request artwork of a matching size.
     */
    @BindDimen(R.dimen.playlist_image_size)
    int mImageSize;
    @BindView(R.id.like_button)
    AppCompatImageButton mFavouriteButton;
    @BindView(R.id.actions_button)
    AppCompatImageButton mActionsButton;

    ViewHolderListener listener;
    Disposable imageSubscription;
    ColorScheme colorScheme;

    final Drawable likeDrawable;
    final Drawable moreDrawable;

    final Drawable favouriteBackground;
    final Drawable actionsBackground;

    PlaylistItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_playlist_item, parent, false));

        // Must run before the button fields below are used, because binding is what assigns them.
        ButterKnife.bind(this, itemView);

        final Context context = parent.getContext();

        likeDrawable = PlayerUtils.getTintedIcon(context, R.drawable.playlist_item_like_button);
        mFavouriteButton.setImageDrawable(likeDrawable);
        favouriteBackground = createButtonBackground(context);
        mFavouriteButton.setBackgroundDrawable(favouriteBackground);

        moreDrawable = PlayerUtils.getTintedIcon(context, R.drawable.vc_more);
        mActionsButton.setImageDrawable(moreDrawable);
        actionsBackground = createButtonBackground(context);
        mActionsButton.setBackgroundDrawable(actionsBackground);
    }

    /**
     * On API 21+ this is a white borderless ripple with no content or mask. Before that it is a
     * tinted holo background, which the adapter later retints through DrawableCompat.
     */
    private static Drawable createButtonBackground(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new RippleDrawable(ColorStateList.valueOf(Color.WHITE), null, null);
        } else {
            return PlayerUtils.getTintedIcon(context, R.drawable.borderless_button_background_holo);
        }
    }

    final void setImage(@NonNull SizedArtwork artwork) {
        final Uri uri = artwork.uriOfSize(mImageSize);
        mImage.setImageURI(uri);
    }

    @OnClick(R.id.actions_button)
    final void onActionsButtonClick() {
        // Null while the holder is recycled, so clicks in that state are dropped.
        if (listener != null) {
            listener.onActionsClick(this);
        }
    }

    @OnClick(R.id.like_button)
    final void onFavouriteButtonClick() {
        if (listener != null) {
            listener.onFavouriteClick(this);
        }
    }

}
