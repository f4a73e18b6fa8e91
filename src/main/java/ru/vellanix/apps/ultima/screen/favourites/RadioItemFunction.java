/*
 * Maps one stored RadioPlaylistItem to a PlaylistItem row. It reads the played-song id, title and
 * artist, and builds a time label with this thread's PrettyTime measured against the mapper's
 * clock. It also attaches two artwork sources: a lookup that fills the LRU cache and a deferred
 * cache read.
 */
package ru.vellanix.apps.ultima.screen.favourites;

import android.support.v4.util.ObjectsCompat;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.Date;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistItem;

final class RadioItemFunction implements Function {

    private final PlaylistItemMapper mapper;
    private final Track track;

    RadioItemFunction(final PlaylistItemMapper mapper, final Track track) {
        this.mapper = mapper;
        this.track = track;
    }

    @Override
    public Object apply(final Object o) {
        final PlaylistItemMapper mapper = this.mapper;
        final Track track = this.track;
        final RadioPlaylistItem item = (RadioPlaylistItem) o;

        final long id = item.getPlayedSongId();
        final Song song = item.getSong();
        // A missing song leaves both title and artist null, and the artwork lookup then runs with
        // null names.
        final String trackName = (song == null) ? null : song.getTitle();
        final String artistName = (song == null) ? null : song.getArtist();

        final PrettyTime prettyTime = mapper.formatters.get();
        // Resetting the reference on every call makes relative ages count from the clock's current
        // time, not from when the formatter was created.
        prettyTime.setReference(new Date(mapper.clock.now()));
        final Date timestamp = item.getTimestamp();

        final String timeText;
        // With NO_TRACK, every row shows its relative time, or null when it has no timestamp.
        if (track != Track.NO_TRACK) {
            // The currently playing song is labelled as such instead of with its time
            final Song songPlayed = item.getSong();
            // Both fields must match: the artist equals the track subtitle and the title equals
            // the track title. ObjectsCompat.equals treats two nulls as equal.
            final boolean isPlayed = (songPlayed != null)
                    && ObjectsCompat.equals(songPlayed.getArtist(), track.getSubtitle())
                    && ObjectsCompat.equals(songPlayed.getTitle(), track.getTitle());

            timeText = isPlayed
                    ? mapper.resources.getString(R.string.playlist_play_now)
                    : ((timestamp == null) ? null : prettyTime.format(timestamp));
        } else {
            timeText = (timestamp == null) ? null : prettyTime.format(timestamp);
        }

        // Lookup failures become an empty Maybe; a found artwork is written to the cache under
        // this id whenever the Maybe is subscribed and succeeds.
        final Maybe<SizedArtwork> artwork = mapper.repository.findArtwork(artistName, trackName, null)
                .onErrorComplete()
                .doOnSuccess(new CacheStoreConsumer(mapper, id));
        // Deferring the read checks the cache at subscription time, so artwork stored after the
        // row was built is still seen.
        final Maybe<SizedArtwork> cached = Maybe.defer(new CacheLoadCallable(mapper, id));

        return new PlaylistItem(id, trackName, artistName, timeText, artwork, cached, true);
    }
}
