/*
 * Produces the stream of new playlist items for a sync, and runs only when subscribed, so it reads
 * the provider's cached list at that moment. With an empty cache it makes one request without
 * offset or limit and emits every item; otherwise it fetches pages of 20 in order and emits items
 * until it reaches the newest cached one.
 */
package ru.vellanix.apps.ultima.providers;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

final class PlaylistFetchCallable implements Callable {
    private final PlaylistProviderImpl provider;
    PlaylistFetchCallable(final PlaylistProviderImpl provider) {
        this.provider = provider;
    }
    @Override
    public final Object call() {
        final PlaylistProviderImpl provider = this.provider;
        Observable result;
        // Nothing cached to compare against, so a single request passing null offset and limit
        // stands in for paging.
        if (provider.items.isEmpty()) {
            final Single request = provider.api.loadPlaylist("59b175c29611400007743b32", null, null);
            result = request.toObservable().flatMap((Function<Object[], Observable>) Observable::fromArray);
        } else {
            // Index 0 is the newest cached item, since sync stores its list newest first.
            final RadioPlaylistItem latest = provider.items.get(0);
            final long playedSongId = latest.getPlayedSongId();
            final long timestamp = PlaylistProviderImpl.toMillis(latest.getTimestamp());
            // Pages of 20 up to the list cap; takeWhile stops the fetching at the first known item.
            final Observable pageIndexes = Observable.range(0, PlaylistProviderImpl.MAX_ITEMS / 20);
            // MAX_ITEMS / 20 gives 5 pages, indexes 0 to 4, covering offsets 0 to 80; concatMap
            // keeps them in page order.
            final PageFetchFunction fetchPage = new PageFetchFunction(provider);
            final Observable pages = pageIndexes.concatMap(fetchPage);
            final Observable pageItems = pages.flatMap((Function<Object[], Observable>) Observable::fromArray);
            final NewerItemPredicate isNewer = new NewerItemPredicate(playedSongId, timestamp);
            // distinct drops a song id seen on an earlier page, and take caps the output at
            // MAX_ITEMS.
            result = pageItems.takeWhile(isNewer).distinct((Function<RadioPlaylistItem, Long>) RadioPlaylistItem::getPlayedSongId)
                    .take(PlaylistProviderImpl.MAX_ITEMS);
        }
        return result;
    }
}
