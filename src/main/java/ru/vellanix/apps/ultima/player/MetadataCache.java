/*
 * Keeps metadata per media id, follows a live song metadata feed and fetches album art for the
 * metadata currently shown. The constructor connects the feed and subscribes at once, and
 * MetadataUpdater receives each feed item on the main thread. It stores the item and, while the
 * live stream is current, calls loadAlbumArt. loadAlbumArt notifies the listener, records
 * currentMetadata and starts an art request. AlbumArtUpdater feeds the result back through
 * cacheMetadata, which caches the enriched copy and calls loadAlbumArt again. Each load cancels
 * the one before it, and the second pass requests again only if some art key is still missing.
 */
package ru.vellanix.apps.ultima.player;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import ru.vellanix.apps.ultima.providers.artwork.AlbumArt;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.livebroadcastsong.LiveBroadcastSongClient;

final class MetadataCache {

    /**
     * Told of every metadata passed to loadAlbumArt, including null, and told before any art is
     * fetched.
     */
    interface OnMetadataChangedListener {

        void onMetadata(MediaMetadataCompat metadata);
    }

    /**
     * Keyed by description media id and read and written directly by MetadataUpdater and
     * MetadataListener; ArrayMap is not synchronized.
     */
    final Map<String, MediaMetadataCompat> metadataById = new android.support.v4.util.ArrayMap<>();

    /**
     * Ожидающие обработки метаданные
     */
    MediaMetadataCompat pendingMetadata;

    /**
     * Текущие метаданные
     */
    MediaMetadataCompat currentMetadata;

    /**
     * The live feed, with the placeholder EMPTY_METADATA object filtered out by identity.
     */
    private final Flowable<MediaMetadataCompat> metadataStream;
    private final ArtworkProvider dataSource;
    /**
     * Holds only the current art request. It is cleared at the start of each loadAlbumArt, by
     * clear() and by cancelPending().
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the live feed subscription, kept apart so that clearing art requests leaves the feed
     * running.
     */
    final CompositeDisposable subscriptions = new CompositeDisposable();

    private final OnMetadataChangedListener listener;

    final Context context;

    public MetadataCache(Context context, ArtworkProvider dataSource, OnMetadataChangedListener listener) {
        super();

        this.context = context;

        this.dataSource = dataSource;
        this.listener = listener;
        Flowable<MediaMetadataCompat> liveMetadata = LiveBroadcastSongClient.connectWithFlags(context, true, true);
        // Skip the empty placeholder metadata
        this.metadataStream = liveMetadata.filter(NonEmptyPredicate.nonEmpty);

        // Must stay after metadataStream is assigned, since subscribe() reads it and the feed
        // starts as soon as the cache exists.
        subscribe();
    }

    /**
     * True when the title or subtitle differs. TextUtils.equals treats two nulls as equal, so
     * these two fields alone decide whether new metadata counts as a change.
     */
    static boolean hasDifferentDescription(MediaDescriptionCompat description, MediaDescriptionCompat metadata) {
        return !TextUtils.equals(description.getTitle(), metadata.getTitle()) || !TextUtils.equals(description.getSubtitle(), metadata.getSubtitle());
    }

    /**
     * Leaves the live feed subscription and pendingMetadata alone; only cached entries, art
     * requests and currentMetadata are reset.
     */
    public final void clear() {
        metadataById.clear();
        disposables.clear();
        currentMetadata = null;
    }

    final void loadAlbumArt(MediaMetadataCompat metadata) {
        // Cancelling first drops any art request for earlier metadata, so a late result cannot
        // overwrite newer metadata through cacheMetadata.
        disposables.clear();

        // The listener hears the metadata before art is loaded, and again when the enriched copy
        // comes back through cacheMetadata.
        listener.onMetadata(metadata);

        currentMetadata = metadata;
        // Null clears the current item after the listener has been told, and starts no request.
        if (metadata == null) {
            return;
        }

        // Art is looked up only when there is a title and at least one of the three art keys is
        // missing. Metadata without a title is shown as it is.
        boolean hasTitle = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_TITLE);
        boolean hasArtworkUrl = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
        boolean hasArtwork = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
        boolean hasIcon = metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
        // Metadata does not have all required fields, try
        // to fill artwork from fields.
        if (hasTitle && (!hasArtworkUrl || !hasArtwork || !hasIcon)) {
            String url = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            Maybe<AlbumArt> request;
            // Without a URL the lookup goes by text. Artist falls back to album artist and then to
            // the description's subtitle; title falls back to the description's title.
            if (TextUtils.isEmpty(url)) {

                String artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
                if (TextUtils.isEmpty(artist)) {

                    artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST);
                    if (TextUtils.isEmpty(artist)) {

                        CharSequence subtitle = metadata.getDescription().getSubtitle();
                        artist = subtitle == null ? null : subtitle.toString();
                    }
                }

                String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
                if (TextUtils.isEmpty(title)) {

                    CharSequence descriptionTitle = metadata.getDescription().getTitle();
                    title = descriptionTitle == null ? null : descriptionTitle.toString();
                }

                String album = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);

                // No artist and title and album ,
                // so don't waste resources and skip this stage.
                if (TextUtils.isEmpty(artist) && TextUtils.isEmpty(title) && TextUtils.isEmpty(album)) {

                    request = Maybe.empty();
                } else {
                    request = dataSource.findAlbumArt(artist, title, album);
                }
            } else {
                // Fetch remote album art.
                request = dataSource.loadAlbumArt(Uri.parse(url)).toMaybe();
            }
            // The request runs on the io scheduler and delivers on the main thread, where the map
            // and currentMetadata are changed. Errors and an empty Maybe are ignored, so the
            // metadata simply stays without art.
            Disposable disposable = request.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AlbumArtUpdater(this, metadata), NoOpConsumer.instance);
            disposables.add(disposable);
        }
    }

    /**
     * Cancels the pending art loads, as clear() does, but keeps the metadata.
     */
    final void cancelPending() {
        disposables.clear();
    }

    final void subscribe() {
        // The earlier live stream binding is dropped, so one stays bound however often this runs.
        subscriptions.clear();
        Disposable disposableMetadataStream = metadataStream.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MetadataUpdater(this), EmptyConsumer.instance);
        subscriptions.add(disposableMetadataStream);
    }

    /**
     * Replaces any earlier entry under the description's media id, then reloads art.
     */
    final void cacheMetadata(MediaMetadataCompat metadata) {
        // ArrayMap accepts a null key, so all metadata without a media id shares a single slot.
        metadataById.put(metadata.getDescription().getMediaId(), metadata);
        loadAlbumArt(metadata);
    }
}
