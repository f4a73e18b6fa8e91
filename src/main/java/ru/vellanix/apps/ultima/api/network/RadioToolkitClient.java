package ru.vellanix.apps.ultima.api.network;

import c.a.s;

import com.google.gson.e_2;

import d.y;

import f.n;

import ru.vellanix.apps.ultima.api.RadioPlaylistService;
import ru.vellanix.apps.ultima.model.entity.radiotoolkit.RadioPlaylistItem;
import ru.vellanix.core.util.retrofit.ErrorFactory;
import ru.vellanix.core.util.retrofit.RxCallAdapterFactory;

public final class RadioToolkitClient implements RadioPlaylistService {

    private final RadioToolkitApi api;

    /**
     * Builds its own service for the fixed host from the given client, gson converter and error
     * factory; create once and reuse it.
     */
    public RadioToolkitClient(y client, e_2 gson, ErrorFactory<?> errorFactory) {
        final String baseHost = "https://metadata.radiotoolkit.com/";
        n retrofit = new n.a_2().a(baseHost)
                .a(f.b.a.a_2.a(gson))
                .a(new RxCallAdapterFactory(new f.a.a.h(), errorFactory))
                .a(client)
                .a();
        this.api = retrofit.a(RadioToolkitApi.class);
    }

    @Override
    public s<RadioPlaylistItem[]> loadPlaylist(String station, Integer offset, Integer count) {
        // Delegates as is; station, offset and count reach the request unchanged.
        return api.playlist(station, offset, count);
    }
}
