/*
 * Inherits the Lollipop steps without overriding them, so from API 23 up to Oreo the KitKat
 * behaviour applies as is.
 */
package ru.vellanix.apps.ultima.utils.systembars;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

@SuppressLint("ResourceType")
@TargetApi(Build.VERSION_CODES.M)
class SystemBarsMarshmallow extends SystemBarsLollipop {

    private static final int[] lightStatusBarAttrs = { android.R.attr.windowLightStatusBar };

}
