/*
 * Retrofit description of the playlist endpoint: the station id fills the path segment, and offset
 * and count become query parameters.
 */
package ru.vellanix.apps.ultima.api.network;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;

interface RadioToolkitApi {
    @GET("/playlist/{id}/")
    Single<RadioPlaylistItem[]> playlist(@Path("id") String id, @Query("offset") Integer offset, @Query("count") Integer count);
}
