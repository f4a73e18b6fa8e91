/*
 * Implements the playlist service over HTTP by building a Retrofit instance on the given OkHttp
 * client and Gson, then forwarding each call to the generated endpoint interface. Responses are
 * parsed with Gson. The call adapter wraps the RxJava2 adapter with the supplied error factory, so
 * failed calls surface through it.
 */
package ru.vellanix.apps.ultima.api.network;

import io.reactivex.Single;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.vellanix.apps.ultima.api.RadioPlaylistService;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.core.util.retrofit.ErrorFactory;
import ru.vellanix.core.util.retrofit.RxCallAdapterFactory;

public final class RadioToolkitClient implements RadioPlaylistService {

    private final RadioToolkitApi api;

    public RadioToolkitClient(OkHttpClient client, Gson gson, ErrorFactory<?> errorFactory) {
        // A system property can override the base URL; without it the built-in metadata host is
        // used.
        final String baseHost = System.getProperty("ultima.radiotoolkit.url", "https://metadata.radiotoolkit.com/");
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseHost)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new RxCallAdapterFactory(RxJava2CallAdapterFactory.create(), errorFactory))
                .client(client)
                .build();
        this.api = retrofit.create(RadioToolkitApi.class);
    }

    @Override
    public Single<RadioPlaylistItem[]> loadPlaylist(String station, Integer offset, Integer count) {
        return api.playlist(station, offset, count);
    }
}
