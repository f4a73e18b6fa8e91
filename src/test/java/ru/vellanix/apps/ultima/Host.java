package ru.vellanix.apps.ultima;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.service.quicksettings.TileService;
import android.support.v4.media.MediaBrowserServiceCompat;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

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

    /**
     * A device's system creates a bound service of the app; Robolectric only records the binding. So each service of
     * the manifest that is in the build (but the tile, which only the system binds) is created here and its binder
     * registered for the intent the app binds it with: its component, and for a media browser service its action too.
     */
    public static void bindServices(Application app) throws PackageManager.NameNotFoundException {
        for (ServiceInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            final Class<? extends Service> type;
            try {
                type = Class.forName(info.name).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (TileService.class.isAssignableFrom(type)) {
                continue;
            }
            final Intent intent = new Intent(MediaBrowserServiceCompat.class.isAssignableFrom(type)
                    ? MediaBrowserServiceCompat.SERVICE_INTERFACE : null).setComponent(new ComponentName(app, type));
            final Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    service.onBind(intent));
        }
    }

    /**
     * Creates one service and registers its binder for the app's binding by its component, as {@link #bindServices}
     * does for all of them; the controller lets a test destroy it, so its work stops.
     */
    public static <T extends Service> ServiceController<T> bindService(Application app, Class<T> type) {
        final Intent intent = new Intent(app, type);
        final ServiceController<T> controller = Robolectric.buildService(type, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                controller.get().onBind(intent));
        return controller;
    }
}
