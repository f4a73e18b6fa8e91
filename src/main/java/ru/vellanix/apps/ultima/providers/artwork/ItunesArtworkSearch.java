package ru.vellanix.apps.ultima.providers.artwork;

import android.net.Uri;

import io.reactivex.Maybe;

import ru.vellanix.apps.ultima.model.entity.itunes.ITunesItem;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;

import java.util.Locale;

public final class ItunesArtworkSearch implements ArtworkSearch {
    private final ITunesSearcher itunesSearch;

    public ItunesArtworkSearch(ITunesSearcher itunesSearch) {
        this.itunesSearch = itunesSearch;
    }

    /**
     * Searches for an artwork of the songs.
     * @param artist Name of the artist.
     * @param trackTitle Name of the track.
     * @param album Name of the album.
     * @return Maybe of the artwork of the first result that has one.
     */
    @Override
    public final Maybe<SizedArtwork> search(String artist, String trackTitle, String album) {
        return itunesSearch.searchSongs(artist, trackTitle, album).flatMapMaybe(FirstArtworkSelector.INSTANCE);
    }

    /**
     * Resizes by replacing the size marker in the URL. For example, "100x100bb" becomes "600x600"
     * for size 600.
     */
    static final class ScaledArtworkUrl implements SizedArtwork {
        private final String url;
        private final String sizeMarker;

        public ScaledArtworkUrl(String url, String sizeMarker) {
            this.url = url;
            this.sizeMarker = sizeMarker;
        }

        @Override
        public final Uri uriOfSize(int size) {
            // Clamps to 1..2048, so 0 or a negative size gives 1 and 4000 gives 2048.
            size = (size > 0 ? (size > 2048 ? 2048 : size) : 1);
            String newSizeMarker = String.format(Locale.ENGLISH, ITunesItem.ARTWORK_SIZE_FORMAT, size, size);
            // Replaces every occurrence of the marker. If the marker is absent, the URI is
            // unchanged.
            return Uri.parse(url.replace(sizeMarker, newSizeMarker));
        }
    }
}
