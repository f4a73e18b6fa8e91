/*
 * Chooses the system-bar handler for the running platform once, in the static initializer; each
 * level's class subclasses the one below it. apply runs that handler on the activity's window and
 * reads the attributes from the activity's theme.
 */
package ru.vellanix.apps.ultima.utils.systembars;

import android.app.Activity;
import android.os.Build;

public final class SystemBars {

    private static SystemBarsImpl impl;

    static {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            impl = new SystemBarsOreo();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            impl = new SystemBarsMarshmallow();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            impl = new SystemBarsLollipop();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            impl = new SystemBarsKitKat();

        } else {

            impl = new SystemBarsImpl();

        }

    }

    public static void apply(Activity activity) {
        impl.applyFlags(activity.getWindow(), activity);
    }

}
