/*
 * Service locator keyed by application context: getInstance returns one registry per application
 * context, and each getter builds its service on first call. The HTTP client, API client, artwork
 * and iTunes providers are cached strongly through getOrCreate. The playlist provider and
 * favourites repository are held through WeakReferences and rebuilt once collected. Factories such
 * as ApiFactory call back into the registry for shared pieces like the HTTP client.
 */
package ru.vellanix.apps.ultima.providers;

import android.content.Context;

import okhttp3.OkHttpClient;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.ultima.api.RadioPlaylistService;
import ru.vellanix.apps.ultima.providers.artwork.ArtworkProvider;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepository;
import ru.vellanix.apps.ultima.providers.favorites.FavouritesRepositoryImpl;
import ru.vellanix.apps.ultima.providers.itunes.ITunesSearcher;
import ru.vellanix.core.clock.Clock;
import ru.vellanix.core.clock.ServerClock;
import ru.vellanix.core.util.function.Provider;

public final class ProviderRegistryImpl implements ProviderRegistry {

    /**
     * Weak keys let an entry be dropped once its Context is no longer reachable; every access
     * synchronizes on the map.
     */
    private static WeakHashMap<Context, ProviderRegistry> instances = new WeakHashMap<>();

    /**
     * Locks on the reference itself, so concurrent first calls build the value only once; if the
     * supplier returns null, the slot stays empty and the next call tries again.
     */
    private static <T> T getOrCreate(AtomicReference<T> reference, Provider<T> supplier) {
        synchronized (reference) {
            T ref = reference.get();
            if (ref == null) {
                ref = supplier.provide();
                reference.set(ref);
            }
            return ref;
        }
    }

    public static ProviderRegistryImpl getInstance(final Context context) {
        // Normalizing to the application context gives every caller in the app the same registry.
        final Context applicationContext = context.getApplicationContext();
        synchronized (instances) {
            ProviderRegistry instance = instances.get(applicationContext);
            if (instance == null) {
                instance = new ProviderRegistryImpl(applicationContext);
                instances.put(applicationContext, instance);
            }
            return (ProviderRegistryImpl) instance;
        }
    }

    final Context context;

    private ProviderRegistryImpl(final Context context) {
        this.context = context;
    }

    private final AtomicReference<OkHttpClient> httpClient = new AtomicReference<>();

    private final AtomicReference<RadioPlaylistService> api = new AtomicReference<>();
    /**
     * Weakly held: once callers drop the provider, a later call builds a fresh one with an empty
     * cache, so its next sync makes a full unpaged fetch.
     */
    private final AtomicReference<WeakReference<PlaylistProvider>> playlistProvider = new AtomicReference<>();

    private final AtomicReference<ArtworkProvider> radioProvider = new AtomicReference<>();
    private final AtomicReference<ITunesSearcher> itunesProvider = new AtomicReference<>();
    private final AtomicReference<WeakReference<FavouritesRepository>> favoritesProvider = new AtomicReference<>();

    @Override
    public final Clock getCoreService() {
        // Not cached here; the clock comes from its own shared instance.
        return ServerClock.getInstance();
    }

    @Override
    public final PlaylistProvider getPlaylistProvider() {
        // The weak reference and its target can each be null; either case builds a new provider
        // under this lock.
        synchronized (playlistProvider) {
            WeakReference<PlaylistProvider> reference = playlistProvider.get();
            PlaylistProvider provider = reference == null ? null : reference.get();
            if (provider == null) {
                // The API client is cached strongly, so every new playlist provider reuses the
                // same one.
                provider = new PlaylistProviderImpl(getOrCreate(api, new ApiFactory(this)));
                reference = new WeakReference<PlaylistProvider>(provider);
                playlistProvider.set(reference);
            }
            return provider;
        }
    }

    @Override
    public final ArtworkProvider getRadioProvider() {
        return getOrCreate(radioProvider, new ArtworkProviderFactory(this));
    }

    @Override
    public final ITunesSearcher getItunesProvider() {
        return getOrCreate(itunesProvider, new ItunesProviderFactory(this));
    }

    @Override
    public final FavouritesRepository getFavoritesProvider() {
        synchronized (favoritesProvider) {
            WeakReference<FavouritesRepository> reference = favoritesProvider.get();
            FavouritesRepository provider = reference == null ? null : reference.get();
            if (provider == null) {
                // Uses the same ServerClock instance that getCoreService returns.
                provider = new FavouritesRepositoryImpl(context, ServerClock.getInstance());
                reference = new WeakReference<FavouritesRepository>(provider);
                favoritesProvider.set(reference);
            }
            return provider;
        }
    }

    public final OkHttpClient getHttpClient() {
        // Single slot shared by ApiFactory and ItunesProviderFactory.
        return getOrCreate(httpClient, new HttpClientSupplier(this));
    }
}
