/*
 * Small static helpers for null-safe equality, bit-flag tests, a plain-text share intent, and
 * checking whether the caller runs in the app's default process.
 */
package ru.vellanix.apps.ultima.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class AppUtils {

    public static boolean objectsEqual(final Object a, final Object b) {
        // Returns true for two nulls or the same reference. Otherwise a's equals decides, and a
        // null a with a non-null b gives false.
        return a == b
                || (a != null && a.equals(b));
    }

    public static boolean hasFlag(final long flags, final long flag) {
        // Every bit of flag must be set in flags: flags 0b0110 with flag 0b0010 gives true, with
        // flag 0b1010 gives false, and flag 0 always gives true.
        return (flags & flag) == flag;
    }

    public static Intent createShareIntent(final String text) {
        final Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        return share;
    }

    public static boolean isMainProcess(final Context context) {
        final String processName = context.getApplicationInfo().processName;
        final ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int myPid = android.os.Process.myPid();
        final List<ActivityManager.RunningAppProcessInfo> procInfos = actManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null. In that case, or when no entry has this pid, the
        // result is false.
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo.pid == myPid) {
                    // Compares the name of the process with this pid against the application's
                    // default process name.
                    return objectsEqual(processName, procInfo.processName);
                }
            }
        }
        return false;
    }
}
