/*
 * Republishes the activity-wide MediaBrowserHelper controller stream to one fragment and ties that
 * subscription to the fragment's lifecycle. The constructor registers the provider as a lifecycle
 * observer of the fragment. Each ON_START drops any earlier subscription and subscribes to the
 * helper of the fragment's current activity, and ON_DESTROY disposes the subscription. Incoming
 * holders go through MediaControllerConsumer into the shared relay field, and observe exposes that
 * relay, which replays its last holder to new subscribers.
 */
package ru.vellanix.apps.ultima.providers.mediacontroller;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Flowable;

import java.lang.ref.WeakReference;

public final class FragmentMediaControllerProvider implements LifecycleObserver,
        MediaControllerProvider {

    public FragmentMediaControllerProvider(Fragment fragment) {
        // Held weakly, so this provider does not keep the fragment reachable.
        fragmentRef = new WeakReference<>(fragment);
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public final Flowable<MediaControllerHolder> observe() {
        // LATEST keeps only the newest holder when a downstream subscriber is slow.
        return relay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onFragmentDestroy() {
        unsubscribe();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onFragmentStart() {
        // Disposing first means repeated starts never stack up several subscriptions.
        unsubscribe();
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Errors go to NO_OP, so a failing helper stream just ends quietly.
                subscription = MediaBrowserHelper.getInstance(activity).observe()
                        .subscribe(new MediaControllerConsumer(this), NoOpConsumer.NO_OP);
            }
        }
    }

    /**
     * Package-private so MediaControllerConsumer can read its current value and push new holders
     * into it.
     */
    final com.jakewharton.rxrelay2.BehaviorRelay<MediaControllerHolder> relay = com.jakewharton.rxrelay2.BehaviorRelay.create();
    private final WeakReference<Fragment> fragmentRef;
    private io.reactivex.disposables.Disposable subscription;
}
