/*
 * Tests the app's HTTP stack against a local server. The factory's client must replace the
 * caller's User-Agent and set ServerClock from the response. A RetryInterceptor must retry a
 * refused connection three times, with delays doubling from 250 ms.
 */
package ru.vellanix.apps.ultima.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.core.clock.ServerClock;
import ru.vellanix.core.retry.DoublingBackoff;
import ru.vellanix.core.retry.RetryInterceptor;
import ru.vellanix.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {
    @Test
    public void theServerDateSetsTheClockAndTheUserAgentIsTheApps() throws IOException {
        final StubServer server = Host.startStubServer();
        try {
            // Zero puts the clock far from now, so the later check near the current time shows
            // that the response reset it.
            ServerClock.getInstance().setServerTime(0, TimeUnit.MILLISECONDS);
            final OkHttpClient client = HttpClientFactory.createHttpClient(RuntimeEnvironment.getApplication());
            try (Response response = client.newCall(new Request.Builder()
                    .url(server.baseUrl() + "/playlist/station/?count=1").header("User-Agent", "other").build()).execute()) {
                // response.request() is the request as finally sent after the client's
                // interceptors, so it carries the replaced header.
                assertEquals("Radio.example/Android 3.0.0", response.request().header("User-Agent"));
            }
            // The clock must be within 3000 ms of device time.
            assertEquals(System.currentTimeMillis(), ServerClock.getInstance().now(), 3000);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailingConnectionIsRetriedThreeTimesWithDoublingDelays() throws IOException {
        final int closedPort;
        // Binding a socket and then closing it leaves a free loopback port with no listener, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        final List<Long> delays = new ArrayList<>();
        final DoublingBackoff doubling = new DoublingBackoff();
        // The delay function records each attempt's delay before returning it, so the test can
        // read the sequence afterwards.
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(attempt -> {
            delays.add(doubling.delayFor(attempt));
            return delays.get(delays.size() - 1);
        })).build();
        try {
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + closedPort + "/").build()).execute();
            fail("no connection, so the call must fail");
        } catch (IOException expected) {
            // Three retries after the first failure give delays of 250, 500 and 1000 ms.
            assertEquals(Arrays.asList(250L, 500L, 1000L), delays);
        }
    }
}
