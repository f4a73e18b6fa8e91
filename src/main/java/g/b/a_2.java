package g.b;

import g.a.b_2;
import g.a.c_2;

/**
 * Utility class to override the default base (const) behavior of some classes.
 * <p>
 * This class provides various hooks to modify some properties and behavior.
 */
public final class a_2 {
    // When set, the error handler can no longer be replaced.
    static volatile boolean a;

    /**
     * Each hook starts as an empty instance rather than null, and every field is volatile so a
     * replacement is seen by all threads without locking.
     */
    static volatile g.a.a_2<Throwable> b = new g.a.a_2<Throwable>() {};

    static volatile c_2<Object, Object, Object> f = new c_2<Object, Object, Object>() {};

    static volatile b_2<Object, Object> j = new b_2<Object, Object>() {};

    static volatile c_2<Object, Object, Object> g = new c_2<Object, Object, Object>() {};

    static volatile b_2<Object, Object> k = new b_2<Object, Object>() {};

    static volatile c_2<Object, Object, Object> h = new c_2<Object, Object, Object>() {};

    static volatile b_2<Object, Object> i = new b_2<Object, Object>() {};

    static volatile b_2<Throwable, Throwable> l = new b_2<Throwable, Throwable>() {};

    static volatile b_2<Object, Object> o = new b_2<Object, Object>() {};

    static volatile b_2<Throwable, Throwable> m = new b_2<Throwable, Throwable>() {};

    static volatile b_2<Object, Object> p = new b_2<Object, Object>() {};

    static volatile b_2<Throwable, Throwable> n = new b_2<Throwable, Throwable>() {};

    static volatile b_2<Object, Object> q = new b_2<Object, Object>() {};

    static volatile b_2<Object, Object> c = new b_2<Object, Object>() {};

    static volatile b_2<Object, Object> d = new b_2<Object, Object>() {};

    static volatile b_2<Object, Object> e = new b_2<Object, Object>() {};



    /**
     * Sets the error handler unless the hooks are locked down.
     * @param handler the error handler to set
     */
    public static void a(g.a.a_2<Throwable> handler) {
        // Once a is set, the call is silently ignored and the current handler stays.
        if (!a) {
            b = handler;
        }
    }
}
