/*
 * Registers two lifecycle observers, such as BasePresenter implementations, on the owner's
 * Lifecycle in argument order, observer1 before observer2.
 */
package ru.vellanix.core.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;

public final class LifecycleUtils {
    public static void addObservers(LifecycleOwner owner,
                                    LifecycleObserver observer1,
                                    LifecycleObserver observer2) {
        Lifecycle lifecycle = owner.getLifecycle();
        lifecycle.addObserver(observer1);
        lifecycle.addObserver(observer2);
    }
}
