package ru.vellanix.apps.ultima.screen.playlist;

import android.net.Uri;

import c.a.d.a_2;
import c.a.l;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;

final class ImageLoadAction implements a_2 {

    private final PlaylistItemViewHolder holder;
    private final l placeholder;

    ImageLoadAction(PlaylistItemViewHolder holder, l placeholder) {
        this.holder = holder;
        this.placeholder = placeholder;
    }

    /**
     * Clears the image first, so a recycled row shows no artwork from its previous item while
     * loading.
     */
    @Override
    public void a() {
        final PlaylistItemViewHolder h = this.holder;
        final l placeholder = this.placeholder;

        // nothing cached: clear the image and load the artwork in the background
        h.mImage.setImageURI(Uri.EMPTY);
        // Stored on the holder so the adapter can release it when the row is rebound.
        h.imageSubscription = placeholder
                .b(c.a.h.a_2.b())
                .a(c.a.a.b.a_2.a())
                .d()
                .a(artwork -> h.setImage((SizedArtwork) artwork), NoOpCallbackConsumer.INSTANCE);
    }

}
