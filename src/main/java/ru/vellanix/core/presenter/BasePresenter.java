/*
 * Lifecycle observer contract: once added to a Lifecycle, start, stop and destroy run on the
 * owner's ON_START, ON_STOP and ON_DESTROY events.
 */
package ru.vellanix.core.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public interface BasePresenter extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
