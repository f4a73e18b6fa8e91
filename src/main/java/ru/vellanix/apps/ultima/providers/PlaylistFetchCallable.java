package ru.vellanix.apps.ultima.providers;

import c.a.e.e.d.ab;
import c.a.e.e.d.ai;
import c.a.o;
import c.a.s;

import java.util.concurrent.Callable;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

/**
 * Chooses the sync fetch: a full playlist when nothing is cached, otherwise paged requests
 * filtered against the cached first item.
 */
final class PlaylistFetchCallable implements Callable {
    private final PlaylistProviderImpl provider;
    PlaylistFetchCallable(final PlaylistProviderImpl provider) {
        this.provider = provider;
    }
    @Override
    public final Object call() {
        final PlaylistProviderImpl provider = this.provider;
        o result;
        // With an empty cache, one request is made with null paging arguments, and its array is
        // flattened into single items.
        if (provider.items.isEmpty()) {
            final s request = provider.api.loadPlaylist("59b175c29611400007743b32", null, null);
            final c.a.d.g_2 fromArray = (c.a.d.g_2<Object[], o>) o::a;
            result = request.c().b(fromArray);
        } else {
            // Cached item 0 is the reference: results with its played song id or an earlier
            // timestamp are excluded.
            final RadioPlaylistItem latest = provider.items.get(0);
            final long playedSongId = latest.getPlayedSongId();
            final long timestamp = PlaylistProviderImpl.toMillis(latest.getTimestamp());
            final o pageIndexes = o.d();
            final PageFetchFunction fetchPage = new PageFetchFunction(provider);
            c.a.e.b.b_2.a(fetchPage, "mapper is null");
            // Prefetch of 2 pages.
            c.a.e.b.b_2.a(2, "prefetch");
            o pages;
            // A source that yields its value through call() is mapped directly. A null value gives
            // an empty result.
            if (pageIndexes instanceof c.a.e.c.g_2) {
                final Object value = ((c.a.e.c.g_2) pageIndexes).call();
                pages = value == null ? o.c() : ab.a(value, fetchPage);
            } else {
                pages = c.a.g.a_2.a(new c.a.e.e.d.c_2(pageIndexes, fetchPage, 2, c.a.e.j.d_2.a));
            }
            final o pageItems = pages.b((c.a.d.g_2<Object[], o>) o::a);
            final NewerItemPredicate isNewer = new NewerItemPredicate(playedSongId, timestamp);
            c.a.e.b.b_2.a(isNewer, "predicate is null");
            result = c.a.g.a_2.a(new ai(pageItems, isNewer)).a((c.a.d.g_2<RadioPlaylistItem, Long>) RadioPlaylistItem::getPlayedSongId)
                    .j();
        }
        return result;
    }
}
