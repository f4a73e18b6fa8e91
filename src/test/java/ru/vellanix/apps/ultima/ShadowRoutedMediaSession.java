/*
 * Shadow of MediaSession that routes a session and its controllers through one in-memory Record.
 * The constructor swaps the session's binder and its token's binder for two dynamic proxies over
 * the same Record. Session calls then store state and notify the controller callbacks. Controller
 * calls either read that state or are forwarded to the session's callback stub. Calls are routed
 * by method name, using reflection over interfaces loaded by name.
 */
package ru.vellanix.apps.ultima;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.media.session.MediaSession;
import android.os.Binder;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part (registered in robolectric.properties): what a device's system media session service does
 * for a session and Robolectric doesn't. It keeps the state the session publishes (metadata, playback state,
 * queue, queue title, extras, flags, launch intent) and tells every registered controller of each change,
 * and it hands a controller's transport controls, commands and media buttons to the session's callback:
 * x becomes onX, sendCommand onCommand, skipToQueueItem onSkipToTrack, sendCustomAction onCustomAction,
 * sendMediaButton onMediaButtonFromController (the key in a media button intent), each with the caller's
 * package, pid and uid put first.
 */
@Implements(MediaSession.class)
public class ShadowRoutedMediaSession extends ShadowMediaSession {
    @RealObject
    private MediaSession session;

    @Implementation
    @Override
    protected void __constructor__(Context context, String tag) {
        // The usual construction runs first, so mCbStub and the token exist before they are read
        // and replaced.
        super.__constructor__(context, tag);
        // mCbStub receives every forwarded controller call as an ISessionCallback method.
        final Record record = new Record(context, tag, ReflectionHelpers.getField(session, "mCbStub"));
        // Both proxies share this Record, so what the session sets is what controllers built from
        // the token read.
        ReflectionHelpers.setField(session, "mBinder", record.proxy("android.media.session.ISession"));
        ReflectionHelpers.setField(session.getSessionToken(), "mBinder",
                record.proxy("android.media.session.ISessionController"));
    }

    /** The system's record of one session: the session's side (ISession) and the controllers' side. */
    private static final class Record {
        private final Context context;
        private final String tag;
        private final Object sessionCallback;
        /**
         * One Binder answers asBinder for both proxies.
         */
        private final Binder binder = new Binder();
        /**
         * The list is copy-on-write, so a callback may unregister while tell iterates, without a
         * ConcurrentModificationException.
         */
        private final List<Object> controllerCallbacks = new CopyOnWriteArrayList<>();
        /**
         * Keys are the method name after its set or get prefix, such as "Metadata" or "Flags", so
         * a getter finds its value by name.
         */
        private final Map<String, Object> state = new HashMap<>();

        Record(Context context, String tag, Object sessionCallback) {
            this.context = context;
            this.tag = tag;
            this.sessionCallback = sessionCallback;
        }

        Object proxy(String type) {
            final Class<?> face = type(type);
            // A call with no arguments arrives with null args. The empty array keeps args.length
            // usable in handle.
            return Proxy.newProxyInstance(face.getClassLoader(), new Class<?>[] {face},
                    (proxy, method, args) -> handle(proxy, method, args == null ? new Object[0] : args));
        }

        private Object handle(Object proxy, Method method, Object[] args) {
            final String name = method.getName();
            switch (name) {
                case "asBinder":
                    return binder;
                case "equals":
                    // Equality and hash use identity, since a proxy has no other identity.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "MediaSessionRecord(" + tag + ")";
                // The session's side.
                case "getController":
                    // Each call makes a new proxy over the same Record.
                    return proxy("android.media.session.ISessionController");
                case "setMetadata":
                    return publish("Metadata", args[0]);
                case "setPlaybackState":
                    return publish("PlaybackState", args[0]);
                case "setQueueTitle":
                    return publish("QueueTitle", args[0]);
                case "setExtras":
                    return publish("Extras", args[0]);
                case "resetQueue":
                    // A reset stores null as the queue and tells the controllers.
                    return publish("Queue", null);
                case "getBinderForSetQueue":
                    // The binder collects the queue the session sends and passes it to the lambda,
                    // which publishes it as a ParceledListSlice.
                    return new android.media.session.ParcelableListBinder<>(MediaSession.QueueItem.class,
                            queue -> publish("Queue", new ParceledListSlice<>(queue)));
                case "setFlags":
                    // The int argument is stored as a Long, the boxed type that a getFlags
                    // returning long must give back.
                    state.put("Flags", (long) (int) args[0]);
                    return null;
                case "setLaunchPendingIntent":
                    // Stored without telling the controllers.
                    state.put("LaunchPendingIntent", args[0]);
                    return null;
                case "destroySession":
                    return tell("onSessionDestroyed");
                case "sendEvent":
                    return tell("onEvent", args);
                // The controllers' side.
                case "registerCallback":
                    // The controller's callback is the second argument; the first is its package
                    // name.
                    controllerCallbacks.add(args[1]);
                    return null;
                case "unregisterCallback":
                    controllerCallbacks.remove(args[0]);
                    return null;
                case "getPackageName":
                    return context.getPackageName();
                case "getTag":
                    return tag;
                case "sendMediaButton":
                    // args[0] is the caller's package and args[1] the KeyEvent. The session
                    // receives the package, this process's pid and uid, and a media button intent
                    // that carries the key.
                    invoke(sessionCallbackMethod("onMediaButtonFromController"), sessionCallback, new Object[] {args[0],
                            Process.myPid(), Process.myUid(),
                            new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1])});
                    return true;
                default:
                    break;
            }
            // Example: getMetadata reads the key "Metadata". A getter whose value was never set
            // falls through and ends at the default return.
            if (name.startsWith("get") && state.containsKey(name.substring(3))) {
                return state.get(name.substring(3));
            }
            // Example: seekTo(package, 5000) maps to onSeekTo with four parameters and is
            // forwarded as (package, pid, uid, 5000). A callback method whose parameter count
            // differs is not called.
            final Method target = sessionCallbackMethod(callbackName(name));
            if (target != null && target.getParameterCount() == args.length + 2) {
                final Object[] forwarded = new Object[args.length + 2];
                forwarded[0] = args[0];
                forwarded[1] = Process.myPid();
                forwarded[2] = Process.myUid();
                System.arraycopy(args, 1, forwarded, 3, args.length - 1);
                invoke(target, sessionCallback, forwarded);
            }
            // A proxy must not return null for a primitive return type, so the zero of that type
            // is returned.
            return defaultValue(method.getReturnType());
        }

        private Object publish(String key, Object value) {
            state.put(key, value);
            // Example: the key "Queue" tells "onQueueChanged" with the value.
            return tell("on" + key + "Changed", value);
        }

        private Object tell(String name, Object... args) {
            for (Object callback : controllerCallbacks) {
                // Matches by name and argument count, and calls each registered callback in
                // registration order.
                for (Method method : type("android.media.session.ISessionControllerCallback").getMethods()) {
                    if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                        invoke(method, callback, args);
                    }
                }
            }
            return null;
        }

        /** The name of the session callback method the system calls for a controller call. */
        private static String callbackName(String name) {
            switch (name) {
                case "sendCommand":
                    return "onCommand";
                case "skipToQueueItem":
                    return "onSkipToTrack";
                case "sendCustomAction":
                    return "onCustomAction";
                default:
                    // Example: fastForward gives onFastForward.
                    return "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            }
        }

        /** The session callback method of that name, or null (for a getter). */
        private static Method sessionCallbackMethod(String name) {
            for (Method method : type("android.media.session.ISessionCallback").getMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
            return null;
        }

        private static void invoke(Method method, Object target, Object[] args) {
            try {
                // Exceptions from the target are unwrapped. Runtime exceptions and errors are
                // rethrown as they are, so the caller sees the original failure; anything else is
                // wrapped in IllegalStateException.
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                } else if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Class<?> type(String name) {
            // These interfaces are hidden framework types, so they are loaded by name through
            // MediaSession's class loader.
            return ReflectionHelpers.loadClass(MediaSession.class.getClassLoader(), name);
        }

        private static Object defaultValue(Class<?> type) {
            if (type == boolean.class) {
                return false;
            } else if (type == long.class) {
                return 0L;
            } else if (type == int.class) {
                return 0;
            } else if (type == float.class) {
                return 0f;
            }
            return null;
        }
    }
}
