package ru.vellanix.apps.ultima;

import ru.vellanix.stubs.StubServer;

/**
 * The host's part that the launcher and the tests share: what a device and its network give the app and
 * Robolectric doesn't.
 */
public final class Host {
    private Host() {
    }

    /** Starts the stand-in server and points the app's fixed hosts at it. */
    public static StubServer startStubServer() {
        final StubServer server = StubServer.start(0);
        System.setProperty("ultima.radiotoolkit.url", server.baseUrl() + "/");
        System.setProperty("ultima.itunes.url", server.baseUrl());
        return server;
    }
}
