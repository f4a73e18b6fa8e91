package ru.vellanix.apps.ultima.providers.mediacontroller;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.a.h;
import android.support.v4.a.i;

import c.a.h_2;

import java.lang.ref.WeakReference;

/**
 * Re-publishes the activity's controller holders for one fragment, from its start until its
 * destroy.
 */
public final class FragmentMediaControllerProvider implements LifecycleObserver,
        MediaControllerProvider {

    public FragmentMediaControllerProvider(h fragment) {
        // Held weakly, so this observer does not keep the fragment alive.
        fragmentRef = new WeakReference<>(fragment);
        fragment.a().a(this);
    }

    @Override
    public final h_2<MediaControllerHolder> observe() {
        return relay.a(c.a.a_2.LATEST);
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.h_();
        }
        subscription = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onFragmentDestroy() {
        unsubscribe();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onFragmentStart() {
        // The old subscription is dropped first, so repeated starts never leave two subscriptions
        // feeding the relay.
        unsubscribe();
        h fragment = fragmentRef.get();
        if (fragment != null) {
            i activity = fragment.h();
            // Without an attached activity nothing is subscribed and the relay keeps its last
            // holder.
            if (activity != null) {
                subscription = MediaBrowserHelper.getInstance(activity).observe()
                        .a(new MediaControllerConsumer(this), NoOpConsumer.NO_OP);
            }
        }
    }

    final com.a.a.b_2<MediaControllerHolder> relay = com.a.a.b_2.a();
    private final WeakReference<h> fragmentRef;
    private c.a.b.b_2 subscription;
}
