package ru.vellanix.apps.ultima.intent;

import android.support.v4.a.h;
import android.support.v4.a.i;
import android.support.v4.a.m;
import android.support.v4.a.r;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds or creates the object stored under retainTag for an activity, and caches it per activity.
 */
final class FragmentRetainer {
    private static final String retainTag = FragmentRetainer.class.getCanonicalName() + ".retainFragment";
    /**
     * Weak keys and weak values let finished activities and their objects be collected. All access
     * synchronizes on this map.
     */
    private static final Map<i, WeakReference<h>> retainedFragments = new WeakHashMap<>();

    final h fragment;

    public FragmentRetainer(i activity) {
        synchronized (retainedFragments) {
            WeakReference<h> fragmentRef = retainedFragments.get(activity);
            h retainFragment = fragmentRef == null ? null : fragmentRef.get();
            if (retainFragment == null) {
                // When the cache has no entry, the manager is searched by tag first, so an
                // existing object is reused instead of adding a second one.
                m manager = activity.d();
                retainFragment = manager.a(retainTag);
                if (retainFragment == null) {
                    retainFragment = new h();
                    retainFragment.K = true;
                    r transaction = manager.a();
                    transaction.a(retainFragment, retainTag);
                    transaction.b();
                }
                retainedFragments.put(activity, new WeakReference<>(retainFragment));
            }
            fragment = retainFragment;
        }
    }
}
