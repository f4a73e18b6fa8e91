/*
 * Synchronized LRU map from three query strings to a found SizedArtwork, shared by the lookup and
 * store steps of ArtworkRepository.findArtwork.
 */
package ru.vellanix.apps.ultima.providers.artwork;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

final class ArtworkCache {
    /**
     * With the default sizeOf of one per entry, 1000 is an entry count, not bytes.
     */
    private final LruCache<String, SizedArtwork> cache = new LruCache<>(1000);

    public ArtworkCache() {
    }

    private static final String buildKey(final String artist, final String album, final String trackTitle) {
        // Null and empty parts both become "", so ("A", null, "T") and ("A", "", "T") share the
        // key a:A/|\t:/|\al:T; get and put must receive the parts in the same order.
        return new StringBuilder("a:").append((TextUtils.isEmpty(artist) ? "" : artist)).append("/|\\t:")
                .append((TextUtils.isEmpty(album) ? "" : album)).append("/|\\al:")
                .append((TextUtils.isEmpty(trackTitle) ? "" : trackTitle))
                .toString();
    }

    public final synchronized SizedArtwork get(String artist, String album, String trackTitle) {
        final String key = buildKey(artist, album, trackTitle);
        return cache.get(key);
    }

    public final synchronized void put(String artist, String album, String trackTitle, SizedArtwork artwork) {
        final String key = buildKey(artist, album, trackTitle);
        cache.put(key, artwork);
    }
}
