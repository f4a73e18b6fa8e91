/*
 * Receives a navigation intent's tracker and keeps nothing, because ignore has an empty body and
 * the class holds no state.
 */
package ru.vellanix.apps.ultima.intent;

import ru.vellanix.core.BaseParcelable;

/**
 * Takes the screen tracker that a navigation intent carries. Tracking is off (ScreenType.isEnabled), so the tracker
 * is dropped.
 */
final class BaseParcelableHolder {

    private BaseParcelableHolder() {
    }

    static void ignore(BaseParcelable tracker) {
    }
}
