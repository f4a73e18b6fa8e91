// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib), an analytics service that can't be had here:
// only the calls the app makes; each report is written to the log under the tag "AppMetrica" and nothing is sent.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class YandexMetrica {
    private static final String TAG = "AppMetrica";

    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
        Log.i(TAG, "activate " + context.getPackageName());
    }

    public static void enableActivityAutoTracking(Application application) {
        // Only logs and registers no activity lifecycle callbacks, whereas the library tracks
        // sessions from activity starts and pauses.
        Log.i(TAG, "activity auto tracking " + application.getPackageName());
    }

    public static void reportError(String message, Throwable error) {
        Log.e(TAG, "error " + message, error);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i(TAG, "event " + eventName + " " + attributes);
    }

    public static void reportEvent(String eventName, String jsonValue) {
        Log.i(TAG, "event " + eventName + " " + jsonValue);
    }
}
