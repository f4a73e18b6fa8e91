/*
 * Tests RxCallAdapterFactory, which wraps RxJava2CallAdapterFactory together with an error-mapping
 * function, against a local stub server. The server answers /missing with 404. Every Rx return
 * type of Missing must fail with the mapped exception. A plain Call must still reach Retrofit's
 * built-in adapter and give the raw 404 response.
 */
package ru.vellanix.core.util.retrofit;

import static org.junit.Assert.assertEquals;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import ru.vellanix.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RxCallAdapterFactoryTest {
    /**
     * Every method requests the same unknown path, so only the return type varies, and that type
     * decides which adapter Retrofit picks.
     */
    interface Missing {
        @GET("/missing")
        Observable<Object> observable();

        @GET("/missing")
        Single<Object> single();

        @GET("/missing")
        Maybe<Object> maybe();

        @GET("/missing")
        Completable completable();

        @GET("/missing")
        Call<Object> call();
    }

    /**
     * Port 0 lets the system pick a free port, and baseUrl() reads the chosen port back.
     */
    private final StubServer server = StubServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void httpErrorsOfEveryStreamTypeGoThroughTheErrorFactory() {
        // The mapper puts e.code() into its message, so a 404 answer turns into an
        // IllegalStateException whose message is "mapped 404".
        final Missing api = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RxCallAdapterFactory(RxJava2CallAdapterFactory.create(),
                        e -> new IllegalStateException("mapped " + e.code())))
                .build().create(Missing.class);
        api.observable().test().assertError(e -> "mapped 404".equals(e.getMessage()));
        api.single().test().assertError(e -> "mapped 404".equals(e.getMessage()));
        api.maybe().test().assertError(e -> "mapped 404".equals(e.getMessage()));
        // Completable has no body to convert, yet its HTTP error must go through the mapper as
        // well.
        api.completable().test().assertError(e -> "mapped 404".equals(e.getMessage()));
    }

    @Test
    public void aPlainCallIsLeftToRetrofitsOwnAdapter() throws Exception {
        // The mapper here is the identity, and it has no effect on the check below: a Call is not
        // handled by the Rx wrapper.
        final Missing api = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RxCallAdapterFactory(RxJava2CallAdapterFactory.create(), e -> e))
                .build().create(Missing.class);
        // execute() runs synchronously and returns a Response instead of throwing on a 404, so the
        // status can be read directly.
        assertEquals(404, api.call().execute().code());
    }
}
