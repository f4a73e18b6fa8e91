/*
 * Filter for the live feed that rejects the placeholder metadata. It compares by reference, so
 * only that exact object is dropped and an equal-looking copy passes.
 */
package ru.vellanix.apps.ultima.player;

import android.support.v4.media.MediaMetadataCompat;

import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;

final class NonEmptyPredicate implements io.reactivex.functions.Predicate {

    static final io.reactivex.functions.Predicate nonEmpty = new NonEmptyPredicate();

    private NonEmptyPredicate() {
    }

    @Override
    public final boolean test(Object metadata) {
        return (MediaMetadataCompat) metadata != LiveBroadcastSongClient.EMPTY_METADATA;
    }
}
