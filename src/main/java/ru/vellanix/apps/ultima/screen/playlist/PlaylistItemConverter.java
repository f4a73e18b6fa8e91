/*
 * Maps one RadioPlaylistItem to a PlaylistItem for the adapter. The status is a "playing now"
 * string when the entry matches the current track, and otherwise a relative time measured from the
 * mapper's clock. Two artwork sources are built: a lazy cache lookup by played-song id, and a
 * provider lookup that writes its result back into the same cache. The favourite flag is set when
 * some favourite has the same song.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import java.util.Date;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import org.ocpsoft.prettytime.PrettyTime;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;
import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.core.util.Collect;

/**
 * Converts {@link RadioPlaylistItem} to {@link PlaylistItem} using
 * previously loaded (cached) {@code images}.
 */
public final class PlaylistItemConverter implements Function {

    private final PlaylistItemMapper mapper;
    private final Track track;
    private final List favourites;

    public PlaylistItemConverter(PlaylistItemMapper mapper,
                                 Track track,
                                 List favourites) {
        this.mapper = mapper;
        this.track = track;
        this.favourites = favourites;
    }

    @Override
    public Object apply(Object source) {
        final PlaylistItemMapper m = this.mapper;
        final Track track = this.track;
        final List favourites = this.favourites;

        final RadioPlaylistItem i = (RadioPlaylistItem) source;
        final long id = i.getPlayedSongId();
        final Song song = i.getSong();
        final String title = song == null ? null : song.getTitle();
        final String artist = song == null ? null : song.getArtist();
        String status = null;

        final PrettyTime prettyTime = m.prettyTimeHolder.get();
        // The per-thread PrettyTime is re-anchored to the clock's current time on every
        // conversion, so relative times are measured from now.
        prettyTime.setReference(new Date(m.clock.now()));

        final Date time = i.getTimestamp();

        // Track.NO_TRACK means there is no current track, so no entry is marked as playing.
        if (track != Track.NO_TRACK && PlaylistItemMapper.matchesTrack(i, track)) {
            status = m.resources.getString(R.string.playlist_play_now);
        } else {
            status = time == null ? null : prettyTime.format(time);
        }

        // Provider errors become an empty result, and a successful lookup stores the artwork in
        // the cache under this item's id.
        final Maybe<SizedArtwork> thumbnail = m.imageProvider
                .findArtwork(artist, title, null)
                .onErrorComplete()
                .doOnSuccess(new CacheStoreConsumer(m, id));
        final Maybe<SizedArtwork> image = Maybe.defer(new CacheLookupCallable(m, id));
        // SameSongFilter accepts a favourite that has the same song as this entry; an index of -1
        // means none does.
        final boolean favourite = Collect.firstIndexOf(favourites, new SameSongFilter(i)) != -1;

        return new PlaylistItem(id, title, artist, status, thumbnail, image, favourite);
    }

}
