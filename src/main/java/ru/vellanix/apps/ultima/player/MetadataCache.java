package ru.vellanix.apps.ultima.player;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import c.a.h_2;
import c.a.l;

import java.util.Map;

import ru.vellanix.apps.ultima.providers.artwork.AlbumArt;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;

/**
 * Keeps metadata per media id, fed by the live-song stream, and fills in missing album art before
 * the listener sees the final metadata. The constructor already subscribes.
 */
final class MetadataCache {

    interface OnMetadataChangedListener {

        void onMetadata(MediaMetadataCompat metadata);
    }

    final Map<String, MediaMetadataCompat> metadataById = new android.support.v4.h.a_2<>();

    /**
     * Ожидающие обработки метаданные
     */
    MediaMetadataCompat pendingMetadata;

    /**
     * Текущие метаданные
     */
    MediaMetadataCompat currentMetadata;

    private final h_2<MediaMetadataCompat> metadataStream;
    private final ArtworkProvider dataSource;
    private final c.a.b.a_2 disposables = new c.a.b.a_2();
    final c.a.b.a_2 subscriptions = new c.a.b.a_2();

    private final OnMetadataChangedListener listener;

    final Context context;

    public MetadataCache(Context context, ArtworkProvider dataSource, OnMetadataChangedListener listener) {
        super();

        this.context = context;

        this.dataSource = dataSource;
        this.listener = listener;
        h_2 liveMetadata = LiveBroadcastSongClient.connectWithFlags(context, true, true);
        // Skip the empty placeholder metadata
        c.a.d.k predicate = NonEmptyPredicate.nonEmpty;
        c.a.e.b.b_2.a(predicate, "predicate is null");
        this.metadataStream = c.a.g.a_2.a(new c.a.e.e.b.h(liveMetadata, predicate));

        subscribe();
    }

    static boolean hasDifferentDescription(MediaDescriptionCompat description, MediaDescriptionCompat metadata) {
        return !TextUtils.equals(description.b, metadata.b) || !TextUtils.equals(description.c, metadata.c);
    }

    /**
     * Cancels pending art loads but keeps the live stream subscription, which sits in
     * subscriptions and not in disposables.
     */
    public final void clear() {
        metadataById.clear();
        disposables.c();
        currentMetadata = null;
    }

    final void loadAlbumArt(MediaMetadataCompat metadata) {
        // Cancelling the previous load keeps a late answer for older metadata from overwriting
        // newer metadata.
        disposables.c();

        // The listener gets the metadata at once, null included; the art arrives later through
        // cacheMetadata, which calls this method again.
        listener.onMetadata(metadata);

        currentMetadata = metadata;
        if (metadata == null) {
            return;
        }

        boolean hasTitle = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_TITLE);
        boolean hasArtworkUrl = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
        boolean hasArtwork = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
        boolean hasIcon = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
        // Metadata does not have all required fields, try
        // to fill artwork from fields.
        if (hasTitle && (!hasArtworkUrl || !hasArtwork || !hasIcon)) {
            String url = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            l<AlbumArt> request;
            // Without a URL the lookup goes by text. Artist falls back to album artist and then to
            // the description's c; title falls back to the description's b.
            if (TextUtils.isEmpty(url)) {

                String artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
                if (TextUtils.isEmpty(artist)) {

                    artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST);
                    if (TextUtils.isEmpty(artist)) {

                        CharSequence subtitle = metadata.getDescription().c;
                        artist = subtitle == null ? null : subtitle.toString();
                    }
                }

                String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
                if (TextUtils.isEmpty(title)) {

                    CharSequence descriptionTitle = metadata.getDescription().b;
                    title = descriptionTitle == null ? null : descriptionTitle.toString();
                }

                String album = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);

                // No artist and title and album ,
                // so don't waste resources and skip this stage.
                if (TextUtils.isEmpty(artist) && TextUtils.isEmpty(title) && TextUtils.isEmpty(album)) {

                    request = l.a();
                } else {
                    request = dataSource.b(artist, title, album);
                }
            } else {
                // Fetch remote album art.
                request = dataSource.a(Uri.parse(url)).b();
            }
            c.a.b.b_2 disposable = request.b(c.a.h.a_2.b())
                    .a(c.a.a.b.a_2.a())
                    .a(new AlbumArtUpdater(this, metadata), NoOpConsumer.instance);
            // Failed lookups go to NoOpConsumer, so the metadata keeps whatever the listener was
            // already given.
            disposables.a(disposable);
        }
    }

    final void subscribe() {
        c.a.b.b_2 disposableMetadataStream = metadataStream.a(c.a.a.b.a_2.a())
                .a(new MetadataUpdater(this), EmptyConsumer.instance);
        subscriptions.a(disposableMetadataStream);
    }

    /**
     * Replaces any earlier entry under the description's a value, then reloads art.
     */
    final void cacheMetadata(MediaMetadataCompat metadata) {
        metadataById.put(metadata.getDescription().a, metadata);
        loadAlbumArt(metadata);
    }
}
