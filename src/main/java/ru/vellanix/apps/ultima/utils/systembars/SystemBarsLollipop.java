/*
 * Adds no behaviour of its own and inherits the KitKat steps unchanged, so API 21 and 22 run the
 * same steps as KitKat.
 */
package ru.vellanix.apps.ultima.utils.systembars;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

@SuppressLint("ResourceType")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class SystemBarsLollipop extends SystemBarsKitKat {

    private static final int[] statusBarColorAttrs = { android.R.attr.statusBarColor };

}
