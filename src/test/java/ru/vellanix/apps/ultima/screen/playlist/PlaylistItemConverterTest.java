/*
 * Tests two steps that turn a playlist into rows. PlaylistTrackFilter drops entries listed before
 * the one that matches the current track, and returns the very same list when nothing matches.
 * PlaylistItemConverter, fed with the current track and a list of favourites, marks rows whose
 * song is a favourite and labels the current track "Playing now". Items are made with id N and a
 * timestamp of N minutes, and the lists run newest first.
 */
package ru.vellanix.apps.ultima.screen.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.LruCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.model.entity.Track;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.Song;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;

@RunWith(RobolectricTestRunner.class)
public class PlaylistItemConverterTest {
    private static final Track CURRENT = Track.builder().subtitle("B").title("b").build();

    private final RadioPlaylistItem newer = item(3, "C", "c");
    private final RadioPlaylistItem current = item(2, "B", "b");
    private final RadioPlaylistItem older = item(1, "A", "a");

    @Test
    public void itemsBeforeTheCurrentTrackAreDropped() {
        final List<RadioPlaylistItem> playlist = Arrays.asList(newer, current, older);

        // The match is on artist and title: CURRENT's subtitle "B" and title "b" find item 2, so
        // [newer, current, older] becomes [current, older].
        assertEquals(Arrays.asList(current, older), new PlaylistTrackFilter(CURRENT).apply(playlist));
        // An unmatched track and NO_TRACK both return the input instance itself, not a copy.
        assertSame(playlist, new PlaylistTrackFilter(Track.builder().title("x").build()).apply(playlist));
        assertSame(playlist, new PlaylistTrackFilter(Track.NO_TRACK).apply(playlist));
    }

    @Test
    public void aFavouriteWithTheSameSongMarksTheRowAndTheCurrentTrackPlaysNow() {
        final Application app = RuntimeEnvironment.getApplication();
        final ProviderRegistryImpl registry = ProviderRegistryImpl.getInstance(app);
        final PlaylistItemMapper mapper = new PlaylistItemMapper(app.getResources(), registry.getRadioProvider(),
                registry.getCoreService(), new LruCache<Long, ru.vellanix.apps.ultima.providers.artwork.SizedArtwork>(10));
        final PlaylistItemConverter converter =
                new PlaylistItemConverter(mapper, CURRENT, Collections.singletonList(item(40, "A", "a")));

        final PlaylistItem liked = (PlaylistItem) converter.apply(older);
        final PlaylistItem playing = (PlaylistItem) converter.apply(current);

        assertTrue(liked.favourite);
        assertEquals("a", liked.title);
        assertEquals("A", liked.subtitle);
        assertFalse(playing.favourite);
        assertEquals("Playing now", playing.status);
    }

    private static RadioPlaylistItem item(long id, String artist, String title) {
        // Id 1 gets a timestamp of 60 000 ms, so later ids are later in time.
        return new RadioPlaylistItem(id, new Date(id * 60000), new Song(artist, title));
    }
}
