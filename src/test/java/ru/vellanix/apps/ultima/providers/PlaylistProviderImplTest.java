/*
 * Checks the playlist provider against the stub server. A first sync stores the newest songs.
 * After the stub's clock is moved on, a second sync puts only the newer songs in front of those
 * already stored.
 */
package ru.vellanix.apps.ultima.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaylistProviderImplTest {
    /**
     * Started for each test instance, before the provider is used, and stopped after each test.
     */
    private final StubServer server = Host.startStubServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void syncKeepsTheNewestSongsAndASecondSyncAddsOnlyNewerOnes() {
        final PlaylistProvider provider =
                ProviderRegistryImpl.getInstance(RuntimeEnvironment.getApplication()).getPlaylistProvider();
        provider.sync().blockingAwait();
        final List<RadioPlaylistItem> first = provider.getLatest().blockingFirst();
        assertEquals(20, first.size());
        // The song on air must equal the first, newest item of the latest list.
        assertEquals(provider.observe().blockingGet(), first.get(0));

        // Moving the stub clock two hours ahead makes the stub report songs played since the first
        // sync.
        server.setClockOffset(2 * 60 * 60 * 1000L);
        provider.sync().blockingAwait();
        final List<RadioPlaylistItem> second = provider.getLatest().blockingFirst();
        final RadioPlaylistItem onAir = provider.observe().blockingGet();
        final int added = second.size() - first.size();
        assertTrue(added > 0);
        assertEquals(onAir, second.get(0));
        // Played song ids grow by one per song, so the newest id is the old newest plus the count
        // added. The old list must follow unchanged after the new items.
        assertEquals(first.get(0).getPlayedSongId() + added, onAir.getPlayedSongId());
        assertEquals(first, second.subList(added, second.size()));
    }
}
