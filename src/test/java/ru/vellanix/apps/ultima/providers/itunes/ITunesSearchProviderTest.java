/*
 * Checks how the search provider turns artist, title and album into search requests. An
 * interceptor records every URL the OkHttp client sends to the stub server, so tests can inspect
 * the query and confirm that no request was made. The locale supplier, fixed to the UK, decides
 * the country parameter.
 */
package ru.vellanix.apps.ultima.providers.itunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.apps.ultima.model.entity.itunes.ITunesItem;
import ru.vellanix.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ITunesSearchProviderTest {
    private final StubServer server = Host.startStubServer();
    /**
     * Filled by the interceptor in request order, so get(0) is the first search and get(1) the
     * second.
     */
    private final List<HttpUrl> requests = new ArrayList<>();
    private final ITunesSearchProvider searcher = new ITunesSearchProvider(new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                requests.add(chain.request().url());
                return chain.proceed(chain.request());
            }).build(), () -> Locale.UK);

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anEmptyTermMakesNoRequest() {
        // An empty artist, a null title and an empty album give an empty array without any network
        // call.
        assertEquals(0, searcher.searchSongs("", null, "").blockingGet().length);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void theTermDropsBracketsAndPunctuationAndAnAlbumSearchesAlbums() {
        final ITunesItem[] songs = searcher.searchSongs("The Paper-Lanterns", "Harbour Lights (Live)", null).blockingGet();
        assertEquals("Harbour Lights", songs[0].getTrackName());
        // The hyphen becomes a space and the bracketed "(Live)" is dropped, giving "The Paper
        // Lanterns Harbour Lights" encoded with + for spaces. The trailing & shows that more
        // parameters follow.
        assertTrue(requests.get(0).encodedQuery().contains("term=The+Paper+Lanterns+Harbour+Lights&"));
        assertEquals("song", requests.get(0).queryParameter("entity"));
        // Locale.UK maps to the country code GB.
        assertEquals("GB", requests.get(0).queryParameter("country"));

        final ITunesItem[] albums = searcher.searchSongs("The Paper Lanterns", "Harbour Lights", "Night Ferry").blockingGet();
        assertEquals("Night Ferry", albums[0].getCollectionName());
        // With an album, the term is the artist plus the album, the title is left out, and the
        // entity switches to album.
        assertTrue(requests.get(1).encodedQuery().contains("term=The+Paper+Lanterns+Night+Ferry&"));
        assertEquals("album", requests.get(1).queryParameter("entity"));
    }
}
