/*
 * Declares the Retrofit call to the iTunes search endpoint, which yields one parsed search reply
 * per request as an RxJava Single.
 */
package ru.vellanix.apps.ultima.providers.itunes;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.vellanix.apps.ultima.model.entity.itunes.ITunesSearchResult;

interface ITunesApi {
    /**
     * The fixed query asks for music with explicit results allowed and limit=1. The term is sent
     * as given, without Retrofit's URL encoding, so its '+' separators reach the server unchanged.
     */
    @GET("/search?explicit=yes&media=music&limit=1")
    Single<ITunesSearchResult> search(@Query(value = "term", encoded = true) String term,
                                 @Query("artistTerm") String artist,
                                 @Query("songTerm") String song,
                                 @Query("albumTerm") String album,
                                 @Query("entity") String entity,
                                 @Query("country") String country);
}
