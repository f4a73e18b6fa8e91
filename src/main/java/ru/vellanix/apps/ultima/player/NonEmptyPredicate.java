package ru.vellanix.apps.ultima.player;

import android.support.v4.media.MediaMetadataCompat;

import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;

/**
 * Passes everything except the EMPTY_METADATA instance itself. The comparison is by reference, so
 * a separate but equal empty object still passes.
 */
final class NonEmptyPredicate implements c.a.d.k {

    static final c.a.d.k nonEmpty = new NonEmptyPredicate();

    private NonEmptyPredicate() {
    }

    @Override
    public final boolean a(Object metadata) {
        return (MediaMetadataCompat) metadata != LiveBroadcastSongClient.EMPTY_METADATA;
    }
}
