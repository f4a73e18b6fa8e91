/*
 * Passes the given list through unchanged when no track is set or no entry matches it. Otherwise
 * it copies the entries from the first match onward into a new list.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * Drops the items preceding the <em>current</em> track from a list of {@link RadioPlaylistItem}
 * when the track is found in it.
 */
public final class PlaylistTrackFilter implements Function {

    private final Track track;

    public PlaylistTrackFilter(Track track) {
        this.track = track;
    }

    @Override
    public Object apply(Object source) {
        // current track
        final Track track = this.track;
        final List<RadioPlaylistItem> list = (List<RadioPlaylistItem>) source;

        if (track != Track.NO_TRACK) {
            List<RadioPlaylistItem> filtered = new ArrayList<>(list.size());
            // empty stays true until the first match, and from then on every entry is kept. For
            // example, with entries A, B, C, D and the track matching B, the result is B, C, D;
            // with no match the original list is returned.
            boolean empty = true;
            for (RadioPlaylistItem item: list) {
                if (PlaylistItemMapper.matchesTrack(item, track)) {
                    empty = false;
                }
                if (!empty) {
                    filtered.add(item);
                }
            }
            if (!empty) {
                return filtered;
            }
        }
        return list;
    }

}
