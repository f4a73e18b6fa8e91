/*
 * Turns an array of iTunes search results into a Maybe of the first artwork URL found. Items are
 * scanned in order, and each item prefers artworkUrl100, then artworkUrl60, then artworkUrl30. The
 * size marker stored with the URL lets ScaledArtworkUrl later swap in another size.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import android.text.TextUtils;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import ru.vellanix.apps.ultima.model.entity.itunes.ITunesItem;

final class FirstArtworkSelector implements Function {
    /**
     * Holds no state, so one shared instance serves every search.
     */
    static final Function INSTANCE = new FirstArtworkSelector();

    private FirstArtworkSelector() {
    }

    @Override
    public final Object apply(Object t) {
        ItunesArtworkSearch.ScaledArtworkUrl artwork = null;
        ITunesItem[] items = (ITunesItem[]) t;
        if (items.length > 0) {
            // The first item with any non-empty URL wins: if item 0 has only a 30 URL and item 1
            // has a 100 URL, the 30 URL of item 0 is used.
            for (ITunesItem item : items) {
                if (!TextUtils.isEmpty(item.getArtworkUrl100())) {
                    artwork = new ItunesArtworkSearch.ScaledArtworkUrl(item.getArtworkUrl100(), "100x100bb");
                    break;
                } else if (!TextUtils.isEmpty(item.getArtworkUrl60())) {
                    artwork = new ItunesArtworkSearch.ScaledArtworkUrl(item.getArtworkUrl60(), "60x60bb");
                    break;
                } else if (!TextUtils.isEmpty(item.getArtworkUrl30())) {
                    artwork = new ItunesArtworkSearch.ScaledArtworkUrl(item.getArtworkUrl30(), "30x30bb");
                    break;
                }
            }
        }
        // An empty array, or no item with a URL, gives an empty Maybe, so this source contributes
        // nothing.
        return artwork == null ? Maybe.empty() : Maybe.just(artwork);
    }
}
