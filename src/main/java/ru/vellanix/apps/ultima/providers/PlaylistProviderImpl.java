package ru.vellanix.apps.ultima.providers;

import c.a.h_2;
import c.a.l;
import c.a.o;
import c.a.p;
import c.a.s;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import ru.vellanix.apps.ultima.api.RadioPlaylistService;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

public final class PlaylistProviderImpl implements PlaylistProvider {

    final RadioPlaylistService api;

    /**
     * Cache of the last synced items. Index 0 is the reference for the next incremental fetch.
     * Replaced wholesale by PlaylistReplacer.
     */
    final List<RadioPlaylistItem> items = new ArrayList<>();

    private final com.a.a.b_2<List<RadioPlaylistItem>> latestSubject = com.a.a.b_2.a();
    /**
     * One permit: only one sync reads and replaces items at a time.
     */
    private final Semaphore semaphore = new Semaphore(1);

    public PlaylistProviderImpl(final RadioPlaylistService api) {
        this.api = api;
    }

    /**
     * A missing date counts as 0, older than any real timestamp.
     */
    static long toMillis(final Date date) {
        return date == null ? 0L : date.getTime();
    }

    @Override
    public final l<RadioPlaylistItem> observe() {
        // NonEmptyPredicate drops an empty response before FirstItemFunction reads element 0.
        final s request = api.loadPlaylist("59b175c29611400007743b32", null, 1);
        final c.a.d.k nonEmpty = NonEmptyPredicate.NON_EMPTY;
        c.a.e.b.b_2.a(nonEmpty, "predicate is null");
        return c.a.g.a_2.a(new c.a.e.e.c.g_2(request, nonEmpty))
                .d(FirstItemFunction.FIRST);
    }

    @Override
    public final h_2<List<RadioPlaylistItem>> getLatest() {
        return latestSubject.a(c.a.a_2.LATEST);
    }

    @Override
    public final c.a.b_2 sync() {

        // semaphore::acquire is passed as an action, not called here. When run, it blocks until
        // the previous sync releases.
        final c.a.b_2 acquired = c.a.b_2.a((c.a.d.a_2) semaphore::acquire);
        final o newRequest = o.a(new PlaylistFetchCallable(this));
        c.a.e.b.b_2.a(newRequest, "next is null");
        final o newPage = c.a.g.a_2.a(new c.a.e.e.d.e_2(newRequest,
                acquired instanceof c.a.e.c.c_2 ? ((c.a.e.c.c_2) acquired).g_() : c.a.g.a_2.a(new c.a.e.e.a.l(acquired))));

        // New items come before cached ones in the merged stream. The result is keyed by played
        // song id and written back through PlaylistReplacer.
        final o playedPage = o.a(items);
        c.a.e.b.b_2.a(playedPage, "other is null");
        c.a.e.b.b_2.a(newPage, "source1 is null");
        c.a.e.b.b_2.a(playedPage, "source2 is null");
        final p[] pages = {newPage, playedPage};

        final s result = c.a.g.a_2.a(new c.a.e.e.d.c_2(o.a(pages), c.a.e.b.a_2.a(), o.b(), c.a.e.j.d_2.b))
                .a((c.a.d.g_2<RadioPlaylistItem, Long>) RadioPlaylistItem::getPlayedSongId)
                .j()
                .k()
                .a(new PlaylistReplacer(this));

        // Release runs as a finally step, so a failed sync does not leave the next one blocked.
        final c.a.d.a_2 release = semaphore::release;
        c.a.e.b.b_2.a(release, "onFinally is null");
        // Each written list is also pushed to latestSubject, which getLatest reads.
        final s released = c.a.g.a_2.a(new c.a.e.e.e.c_2(result, release))
                .a((c.a.d.f_2<List>) latestSubject::b);
        return c.a.g.a_2.a(new c.a.e.e.a.e_2(released));
    }
}
