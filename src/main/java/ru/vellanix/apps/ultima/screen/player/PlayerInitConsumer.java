/*
 * Applies a newly resolved colour scheme to the player view binder, together with the artwork
 * source and cover URI captured at construction.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.net.Uri;

import io.reactivex.functions.Consumer;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorScheme;

final class PlayerInitConsumer implements Consumer<ColorScheme> {

    private final PlayerViewBinder presenter;
    private final SizedArtwork mediaSource;
    private final Uri uri;

    PlayerInitConsumer(final PlayerViewBinder presenter, final SizedArtwork mediaSource, final Uri uri) {
        this.presenter = presenter;
        this.mediaSource = mediaSource;
        this.uri = uri;
    }

    @Override
    public void accept(final ColorScheme value) {
        final PlayerViewBinder presenter = this.presenter;
        final SizedArtwork mediaSource = this.mediaSource;
        final Uri uri = this.uri;
        // Both pending loads are cancelled first. The source is then stored before setCoverUri
        // runs, and the swatch from the emitted scheme is applied last.
        presenter.cancelImageLoading();
        presenter.cancelColorLoading();
        presenter.imageSource = mediaSource;
        presenter.setCoverUri(uri);
        presenter.resetSwatch(value);
    }

}
