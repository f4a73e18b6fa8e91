/*
 * Holds the shared dependencies used while converting playlist entries: resources, an artwork
 * provider, a clock, the artwork cache keyed by played-song id, and one PrettyTime per thread. It
 * also defines how a playlist entry is matched against the current track.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.util.ObjectsCompat;
import android.util.LruCache;

import org.ocpsoft.prettytime.PrettyTime;

import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.core.clock.Clock;

public final class PlaylistItemMapper {

    final Resources resources;
    final ArtworkProvider imageProvider;
    Clock clock;
    final LruCache<Long, SizedArtwork> imageCache;
    /**
     * Each thread gets its own PrettyTime because the converter changes its reference time before
     * formatting.
     */
    final ThreadLocal<PrettyTime> prettyTimeHolder = new ThreadLocal<PrettyTime>() {
        @Override
        protected PrettyTime initialValue() {
            return new PrettyTime();
        }
    };

    public PlaylistItemMapper(Resources resources,
                              ArtworkProvider imageProvider,
                              Clock clock,
                              LruCache<Long, SizedArtwork> imageCache) {
        this.resources = resources;
        this.imageProvider = imageProvider;
        this.clock = clock;
        this.imageCache = imageCache;
    }

    /**
     * Matches when the entry has a song whose artist equals the track's subtitle and whose title
     * equals the track's title. ObjectsCompat.equals counts two nulls as equal, and an entry
     * without a song never matches.
     */
    static boolean matchesTrack(@NonNull RadioPlaylistItem item, @NonNull Track track) {
        final Song song = item.getSong();

        return song != null
                && ObjectsCompat.equals(song.getArtist(), track.getSubtitle())
                && ObjectsCompat.equals(song.getTitle(), track.getTitle());
    }

}
