/*
 * Binds PlaylistItem rows to PlaylistItemViewHolder views, recoloring each holder only when the
 * adapter's ColorScheme differs from the one that holder last applied. Images are bound in two
 * stages: a synchronous cache lookup and, on a miss, a background thumbnail load whose result is
 * cached for the next bind. Clicks travel from the holder through one shared callback object,
 * which resolves the adapter position to an item before calling the public Listener. Items are
 * identified by id, both for stable ids and for diffing.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.ObjectsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.reactivex.Maybe;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.player.PlayerUtils;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorScheme;
import ru.vellanix.core.diff.AsyncListAdapter;

public final class PlaylistAdapter extends AsyncListAdapter {

    public interface Listener {
        void onItemClick(PlaylistItem item);
        void onActionsClick(PlaylistItem item);
    }

    public Listener listener;
    public ColorScheme colorScheme = new ColorScheme(Color.WHITE, Color.BLACK);

    private final PlaylistItemViewHolder.ViewHolderListener itemCallbacks = new PlaylistItemViewHolder.ViewHolderListener() {

        @Override
        public void onFavouriteClick(PlaylistItemViewHolder viewHolder) {
            // getAdapterPosition is -1 while the row is removed or not yet laid out, so the bounds
            // check keeps getItem from being called with an invalid index.
            final int pos = viewHolder.getAdapterPosition();
            if (listener != null && pos >= 0 && pos < getItemCount()) {
                listener.onItemClick((PlaylistItem) getItem(pos));
            }
        }

        @Override
        public void onActionsClick(PlaylistItemViewHolder viewHolder) {
            final int pos = viewHolder.getAdapterPosition();
            if (listener != null && pos >= 0 && pos < getItemCount()) {
                listener.onActionsClick((PlaylistItem) getItem(pos));
            }
        }
    };

    public PlaylistAdapter() {
        // enable stable ids
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    /**
     * Stable ids come from the playlist item id, the same identity used in areItemsTheSame.
     */
    @Override
    public long getItemId(int position) {
        return ((PlaylistItem) getItem(position)).id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaylistItemViewHolder(parent);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object item) {
        final PlaylistItemViewHolder h = (PlaylistItemViewHolder) viewHolder;
        final PlaylistItem i = (PlaylistItem) item;
        final ColorScheme c = colorScheme;
        final PlaylistItemViewHolder.ViewHolderListener l = itemCallbacks;

        // ColorScheme compares by value and a fresh holder starts with null, so the first bind
        // always paints, and later binds with an equal scheme skip all the tinting.
        if (!ObjectsCompat.equals(h.colorScheme, c)) {
            h.colorScheme = c;

            // update colors

            @ColorInt final int elementColor = c.elementColor;
            final double luminance = ColorUtils.calculateLuminance(elementColor);
            // Light element colors stay fully opaque and darker ones get alpha 0xDD. For example,
            // white (luminance 1.0) stays as is, while black (luminance 0.0) becomes black at
            // alpha 0xDD.
            h.mTitle.setTextColor(luminance > 0.5 ? elementColor : ColorUtils.setAlphaComponent(elementColor, 0xDD));
            h.mSubtitle.setTextColor(ColorUtils.setAlphaComponent(elementColor, 0xB7));
            h.mStatus.setTextColor(ColorUtils.setAlphaComponent(elementColor, 0x89));

            final int iconColor = ColorUtils.setAlphaComponent(elementColor, 0x89);
            DrawableCompat.setTint(h.likeDrawable, iconColor);
            DrawableCompat.setTint(h.moreDrawable, iconColor);

            final int scrimColor = PlayerUtils.getScrimColor(elementColor);
            // On API 21+ the backgrounds were created as RippleDrawable, so the casts hold and
            // only the ripple color changes; older backgrounds are tinted instead.
            if (Build.VERSION.SDK_INT >= 21) {
                ((RippleDrawable) h.favouriteBackground).setColor(ColorStateList.valueOf(scrimColor));
                ((RippleDrawable) h.actionsBackground).setColor(ColorStateList.valueOf(scrimColor));
            } else {
                DrawableCompat.setTint(h.favouriteBackground, scrimColor);
                DrawableCompat.setTint(h.actionsBackground, scrimColor);
            }
        }

        h.mTitle.setText(i.title);
        h.mSubtitle.setText(i.subtitle);
        h.mStatus.setText(i.status);
        h.mFavouriteButton.setActivated(i.favourite);

        final Maybe<SizedArtwork> thumbnail = i.thumbnail;
        final Maybe<SizedArtwork> image = i.image;

        // Cancels a thumbnail load still running for the item this holder showed before, so its
        // late result cannot overwrite the new item's image.
        if (h.imageSubscription != null) {
            h.imageSubscription.dispose();
            h.imageSubscription = null;
        }

        // Cached artwork is set synchronously. An empty lookup completes instead, and
        // ImageLoadAction then starts the thumbnail load.
        image
                .onErrorComplete()
                .onTerminateDetach()
                .subscribe(h::setImage, NoOpConsumer.INSTANCE, new ImageLoadAction(h, thumbnail));

        // Assigned last and cleared in onViewRecycled, so clicks reach the adapter only while the
        // holder is bound.
        h.listener = l;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return ((PlaylistItem) oldItem).id == ((PlaylistItem) newItem).id;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        PlaylistItemViewHolder h = (PlaylistItemViewHolder) vh;
        super.onViewRecycled(h);
        h.listener = null;
    }

}
