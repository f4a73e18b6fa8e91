/*
 * Builds Gson instances that read and write Date fields in one fixed pattern.
 */
package ru.vellanix.apps.ultima.model.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson for the playlist API and for the stored song.
 */
public final class GsonFactory {

    /**
     * The playlist API's timestamps, e.g. "2026-12-15T21:30:00+0000".
     */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private GsonFactory() {
    }

    /**
     * Each call returns a new Gson. The Z zone part expects offsets such as +0000.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .create();
    }
}
