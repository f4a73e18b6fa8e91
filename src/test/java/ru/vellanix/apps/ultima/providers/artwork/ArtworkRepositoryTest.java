/*
 * Checks artwork lookup through the radio provider against the stub server. A known artist and
 * title yield artwork whose URI depends on the requested size, and an unknown pair yields no
 * result.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;
import ru.vellanix.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArtworkRepositoryTest {
    private final StubServer server = Host.startStubServer();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void findsASizedArtworkForAKnownSongAndNothingForAnUnknownOne() {
        final ArtworkProvider artworks =
                ProviderRegistryImpl.getInstance(RuntimeEnvironment.getApplication()).getRadioProvider();
        final SizedArtwork artwork = artworks.findArtwork("The Paper Lanterns", "Harbour Lights", null).blockingGet();
        // A request for 600 gets the 600x600 image, while 5000 exceeds what is offered and comes
        // back as 2048x2048.
        assertEquals(server.baseUrl() + "/artwork/1001/600x600.jpg", artwork.uriOfSize(600).toString());
        assertEquals(server.baseUrl() + "/artwork/1001/2048x2048.jpg", artwork.uriOfSize(5000).toString());
        // Null here means the lookup completed without finding artwork.
        assertNull(artworks.findArtwork("Nobody Known", "No Such Song", null).blockingGet());
    }
}
