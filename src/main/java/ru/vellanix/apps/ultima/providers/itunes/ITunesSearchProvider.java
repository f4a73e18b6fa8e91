/*
 * Searches the iTunes catalogue for a track or album. The constructor builds the Retrofit client
 * once. Each searchSongs call then picks a country from the current locale and builds a cleaned
 * term through SearchTermBuilder. It maps the reply to its results array. An empty term returns an
 * empty array at once, with no network call.
 */
package ru.vellanix.apps.ultima.providers.itunes;

import android.text.TextUtils;

import io.reactivex.Single;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Locale;

import ru.vellanix.apps.ultima.model.entity.itunes.ITunesItem;
import ru.vellanix.apps.ultima.model.entity.itunes.ITunesSearchResult;
import ru.vellanix.core.util.function.Provider;

public final class ITunesSearchProvider implements ITunesSearcher {

    private final ITunesApi api;
    private final Provider<Locale> localeProvider;

    public ITunesSearchProvider(OkHttpClient client, Provider<Locale> localeProvider) {
        this.localeProvider = localeProvider;

        // The base URL can be replaced through the ultima.itunes.url system property. IDENTITY
        // naming maps JSON keys to fields of the same name.
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("ultima.itunes.url", "https://itunes.apple.com"))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                        .create()))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ITunesApi.class);
    }

    @Override
    public Single<ITunesItem[]> searchSongs(String artist, String song, String album) {
        final Locale locale = localeProvider.provide();
        String country;
        // Falls back to "ru" when there is no locale or its country is not a two-letter code, for
        // example the empty country of a language-only locale.
        if (locale == null || (country = locale.getCountry()) == null || country.length() != 2) {
            country = "ru";
        }

        final boolean hasAlbum = !TextUtils.isEmpty(album);
        String term;

        // When an album is given, it takes the song's place in the term. For artist "A", song "S"
        // and album "B", the term is "A+B" and the entity is "album".
        if (!TextUtils.isEmpty(album)) {
            term = SearchTermBuilder.buildSearchTerm(artist, album);
        } else {
            term = SearchTermBuilder.buildSearchTerm(artist, song);
        }

        if (TextUtils.isEmpty(term)) {
            return Single.just(new ITunesItem[0]);
        }

        final String entity = hasAlbum ? "album" : "song";

        return api.search(term, artist, song, album, entity, country)
                .map(ITunesSearchResult::getResults);
    }
}
