/*
 * Gives each activity a UI-less, instance-retained fragment through which callers can reach
 * whichever activity currently hosts it. Lookup tries a synchronized weak cache, then the fragment
 * manager by tag, and only then adds a new fragment.
 */
package ru.vellanix.apps.ultima.intent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

final class FragmentRetainer {
    private static final String retainTag = FragmentRetainer.class.getCanonicalName() + ".retainFragment";
    /**
     * Weakly keyed by activity, so finished activities drop out of the cache.
     */
    private static final Map<FragmentActivity, WeakReference<Fragment>> retainedFragments = new WeakHashMap<>();

    final Fragment fragment;

    public FragmentRetainer(FragmentActivity activity) {
        synchronized (retainedFragments) {
            WeakReference<Fragment> fragmentRef = retainedFragments.get(activity);
            Fragment retainFragment = fragmentRef == null ? null : fragmentRef.get();
            if (retainFragment == null) {
                FragmentManager manager = activity.getSupportFragmentManager();
                retainFragment = manager.findFragmentByTag(retainTag);
                if (retainFragment == null) {
                    retainFragment = new Fragment();
                    retainFragment.setRetainInstance(true);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(retainFragment, retainTag);
                    // commit is asynchronous, so until the transaction runs the new fragment is
                    // unattached and getActivity on it returns null.
                    transaction.commit();
                }
                retainedFragments.put(activity, new WeakReference<>(retainFragment));
            }
            fragment = retainFragment;
        }
    }
}
