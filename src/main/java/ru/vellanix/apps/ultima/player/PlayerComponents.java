/*
 * Lazily creates and caches the player's PlaybackController and SleepTimer for a context, with the
 * registry instance fetched once in the constructor. Asking for the SleepTimer first also creates
 * the PlaybackController, since the timer is built from it, the registry's core service and the
 * default shared preferences.
 */
package ru.vellanix.apps.ultima.player;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.vellanix.apps.ultima.providers.ProviderRegistry;
import ru.vellanix.apps.ultima.providers.ProviderRegistryImpl;

final class PlayerComponents {
    private final Context context;
    private final ProviderRegistry dataStore;

    final SleepTimer getPlayerSettings() {
        if (this.playerSettings == null) {
            this.playerSettings = new SleepTimer(this.getQueue(), this.dataStore.getCoreService(), PreferenceManager.getDefaultSharedPreferences(this.context));
        }
        return this.playerSettings;
    }

    private PlaybackController queue;
    private SleepTimer playerSettings;
    final PlaybackController getQueue() {
        if (this.queue == null) {
            this.queue = new PlaybackController(this.context);
        }
        return this.queue;
    }

    public PlayerComponents(Context context) {
        this.context = context;
        this.dataStore = ProviderRegistryImpl.getInstance(context);
    }
}
