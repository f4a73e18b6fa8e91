/*
 * Persists the current song as Gson JSON, plus the last fetch time, in SharedPreferences. Both
 * keys are prefixed with the class's simple name.
 */
package ru.vellanix.apps.ultima.providers.livebroadcastsong;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

final class SongStorage {

    private static final String TAG = SongStorage.class.getSimpleName();
    static final String SONG_KEY = TAG + ".song";
    static final String TIME_KEY = TAG + ".time";
    final SharedPreferences prefs;
    final Gson gson;

    public SongStorage(SharedPreferences prefs, Gson gson) {
        this.prefs = prefs;
        this.gson = gson;
    }

    public final void saveSong(SongInfo song) {
        final SharedPreferences.Editor editor = prefs.edit();

        // A null song removes the key, so loadSong then returns null.
        if (song == null) {
            editor.remove(SONG_KEY);
        } else {
            editor.putString(SONG_KEY, gson.toJson(song));
        }

        editor.apply();
    }

    public final SongInfo loadSong() {
        final String songJson = prefs.getString(SONG_KEY, null);

        if (TextUtils.isEmpty(songJson)) {
            return null;
        }

        // Malformed JSON yields null, the same as no stored song, so a bad entry cannot break the
        // scheduler's constructor.
        try {
            return gson.fromJson(songJson, SongInfo.class);
        } catch (Throwable t) {
            return null;
        }
    }
}
