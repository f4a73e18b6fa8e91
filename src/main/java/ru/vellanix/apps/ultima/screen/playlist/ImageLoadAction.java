/*
 * Runs when a cache lookup completes empty. It blanks the holder's image and starts the background
 * thumbnail load, keeping the load's Disposable on the holder so a later bind can cancel it.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import android.net.Uri;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;

final class ImageLoadAction implements Action {

    private final PlaylistItemViewHolder holder;
    private final Maybe placeholder;

    ImageLoadAction(PlaylistItemViewHolder holder, Maybe placeholder) {
        this.holder = holder;
        this.placeholder = placeholder;
    }

    @Override
    public void run() {
        final PlaylistItemViewHolder h = this.holder;
        final Maybe placeholder = this.placeholder;

        // nothing cached: clear the image and load the artwork in the background
        h.mImage.setImageURI(Uri.EMPTY);
        // Loads on the io scheduler and delivers on the main thread because setImage touches a
        // view. onTerminateDetach drops references to the holder once the load ends or is
        // disposed, and load errors are ignored.
        h.imageSubscription = placeholder
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(artwork -> h.setImage((SizedArtwork) artwork), NoOpCallbackConsumer.INSTANCE);
    }

}
