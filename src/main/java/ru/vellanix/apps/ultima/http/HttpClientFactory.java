package ru.vellanix.apps.ultima.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import d.a.g.e_2;
import d.c_2;
import d.k;
import d.u;
import d.v;
import d.y;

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

    public static y createHttpClient(Context appContext) {
        // A process-wide cookie handler is installed only when none exists yet, so one set
        // elsewhere in the process is reused rather than replaced.
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler == null) {
            cookieHandler = new CookieManager();
            CookieHandler.setDefault(cookieHandler);
        }

        ServerClock serverClock = ServerClock.getInstance();
        u dateSyncInterceptor = new DateSyncInterceptor(serverClock);
        DoublingBackoff backoffPolicy = new DoublingBackoff();
        RetryInterceptor retryInterceptor = new RetryInterceptor(backoffPolicy);
        u userAgentInterceptor = new UserAgentInterceptor(userAgent);

        // These go to addInterceptors in list order, the user agent first and then retry.
        List<u> interceptors = new ArrayList<>();
        interceptors.add(userAgentInterceptor);
        interceptors.add(retryInterceptor);

        List<u> networkInterceptors = Collections.singletonList(dateSyncInterceptor);

        y.a_2 builder = new y.a_2();
        builder.y_2 = y.a_2.a("timeout", TimeUnit.SECONDS);
        builder.x = y.a_2.a("timeout", TimeUnit.SECONDS);

        // cookie handler
        v cookieJar = new v(cookieHandler);
        builder.i = cookieJar;

        // caching
        String cacheDir = appContext.getCacheDir().getAbsolutePath() + "/httpCache";
        File cache = new File(cacheDir);
        builder.j = new c_2(cache);
        builder.k = null;

        OkHttpBuilders.addInterceptors(builder, interceptors);
        OkHttpBuilders.addNetworkInterceptors(builder, networkInterceptors);

        // Runs only below Lollipop; on newer releases the builder keeps its default socket factory
        // and specs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility with TLS 1.2
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Exactly one X509TrustManager is required; any other result aborts this setup
                // through the catch below.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }

                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                SSLSocketFactory socketFactory = TlsSocketFactory.create();
                if (trustManager == null) {
                    throw new NullPointerException("trustManager == null");
                }
                builder.m_2 = socketFactory;
                builder.n = e_2.b().a(trustManager);
                List<k> specs = new ArrayList<>();
                specs.add(k.a);
                specs.add(k.b);
                specs.add(k.c);
                builder.d_4 = d.a.c_2.a(specs);

            } catch (Exception e) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", e);
            }
        }

        return new y(builder);
    }
}
