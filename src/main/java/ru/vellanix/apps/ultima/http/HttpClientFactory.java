/*
 * Builds the app's OkHttp client. If no process-wide cookie handler exists, the first call
 * installs one. It puts user-agent and retry interceptors at application level and a date-sync
 * interceptor at network level, sets timeouts and a disk response cache, and installs a TLS socket
 * factory on devices before API 21. Each call returns a new client with its own interceptor
 * instances.
 */
package ru.vellanix.apps.ultima.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ru.vellanix.core.clock.ServerClock;
import ru.vellanix.core.ssl.OkHttpBuilders;
import ru.vellanix.core.ssl.TlsSocketFactory;
import ru.vellanix.core.interceptor.DateSyncInterceptor;
import ru.vellanix.core.interceptor.UserAgentInterceptor;
import ru.vellanix.core.retry.DoublingBackoff;
import ru.vellanix.core.retry.RetryInterceptor;

final public class HttpClientFactory {

    private static final String userAgent = String.format("Radio.example/Android %s", "3.0.0");

    /**
     * Connect and read timeout, in seconds.
     */
    private static final int TIMEOUT_SECONDS = 15;

    /**
     * Size of the response cache, in bytes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    public static OkHttpClient createHttpClient(Context appContext) {
        // Reusing the JVM default handler shares cookies with other code that uses it; a new
        // CookieManager becomes the default only when none was set.
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler == null) {
            cookieHandler = new CookieManager();
            CookieHandler.setDefault(cookieHandler);
        }

        ServerClock serverClock = ServerClock.getInstance();
        Interceptor dateSyncInterceptor = new DateSyncInterceptor(serverClock);
        DoublingBackoff backoffPolicy = new DoublingBackoff();
        RetryInterceptor retryInterceptor = new RetryInterceptor(backoffPolicy);
        Interceptor userAgentInterceptor = new UserAgentInterceptor(userAgent);

        // User agent and retry sit at application level, which OkHttp invokes once per call rather
        // than once per network attempt.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(userAgentInterceptor);
        interceptors.add(retryInterceptor);

        // At network level the date-sync interceptor sees each real network response, but not
        // responses served entirely from cache.
        List<Interceptor> networkInterceptors = Collections.singletonList(dateSyncInterceptor);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

        // cookie handler
        JavaNetCookieJar cookieJar = new JavaNetCookieJar(cookieHandler);
        builder.cookieJar(cookieJar);

        // caching
        String cacheDir = appContext.getCacheDir().getAbsolutePath() + "/httpCache";
        File cache = new File(cacheDir);
        builder.cache(new Cache(cache, CACHE_SIZE));

        OkHttpBuilders.addInterceptors(builder, interceptors);
        OkHttpBuilders.addNetworkInterceptors(builder, networkInterceptors);

        // Before API 21, sockets may not have TLS 1.2 enabled by default, so a custom socket
        // factory is paired with the platform's default X509 trust manager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility with TLS 1.2
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore initializes the factory with the system's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp needs exactly one X509 trust manager to pair with the socket factory; any
                // other result aborts this setup.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }

                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                SSLSocketFactory socketFactory = TlsSocketFactory.create();
                if (trustManager == null) {
                    throw new NullPointerException("trustManager == null");
                }
                builder.sslSocketFactory(socketFactory, trustManager);
                List<ConnectionSpec> specs = new ArrayList<>();
                // Modern and compatible TLS specs are listed first, and cleartext is kept so plain
                // HTTP URLs still connect.
                specs.add(ConnectionSpec.MODERN_TLS);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);

            } catch (Exception e) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", e);
            }
        }

        return builder.build();
    }
}
