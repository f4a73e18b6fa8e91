/*
 * Builds share text for a track. The subtitle and title, joined with a dash, fill the full
 * template, and when only one of them is present that one is used alone. With no track, the
 * no-track marker, or both fields empty, the short template is used.
 */
package ru.vellanix.apps.ultima.providers.share;

import android.content.Context;
import android.text.TextUtils;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.model.entity.Track;

public final class ShareTextFormatter implements TrackFormatter {

    private final Context context;

    public ShareTextFormatter(Context context) {
        // Keeps the application context, so the formatter does not retain a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public final String format(Track track) {
        StringBuilder builder = new StringBuilder();

        if (track != null && track != Track.NO_TRACK && (!TextUtils.isEmpty(track.getTitle()) || !TextUtils.isEmpty(track.getSubtitle()))) {
            // For subtitle "A" and title "B" the result is "A - B". A subtitle alone gives "A",
            // and a title alone gives "B".
            builder.append(TextUtils.isEmpty(track.getSubtitle()) ? track.getTitle() : track.getSubtitle());
            if (!TextUtils.isEmpty(track.getSubtitle()) && !TextUtils.isEmpty(track.getTitle())) {
                builder.append(" - ").append(track.getTitle());
            }
        }

        String trackInfo = builder.toString();
        return TextUtils.isEmpty(trackInfo) ? context.getString(R.string.share_template_short) : context.getString(R.string.share_template_full, trackInfo);
    }
}
