/*
 * Creates a Wi-Fi lock and a partial wake lock whose tags end with the given tag, but acquires
 * neither. Acquiring and releasing them is left to the player, and UltimaPlayer takes wifiLock in
 * playMedia.
 */
package ru.vellanix.apps.ultima.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

final class PlayerLocks {

    final WifiManager.WifiLock wifiLock;
    final PowerManager.WakeLock wakeLock;

    @SuppressLint("WifiManagerPotentialLeak")
    PlayerLocks(Context context, String tag) {

        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing system service fails the constructor at once rather than leaving a null lock.
        if (manager == null) {
            throw new NullPointerException();
        }

        // Create the Wi-Fi lock (this does not acquire the lock, this just
        // creates it)
        wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "RadioWifiLock_" + tag);

        PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pManager == null) {
            throw new NullPointerException();
        }

        wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RadioCpuLock_" + tag);
    }
}
