/*
 * Checks the text ShareTextFormatter builds from a Track: "artist - title" within the long
 * template when both are set, the title alone when there is no subtitle, and the short template
 * for Track.NO_TRACK.
 */
package ru.vellanix.apps.ultima.providers.share;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.model.entity.Track;

@RunWith(RobolectricTestRunner.class)
public class ShareTextFormatterTest {
    @Test
    public void aSongGetsTheFullTemplateAndNoSongTheShortOne() {
        final TrackFormatter formatter = new ShareTextFormatter(RuntimeEnvironment.getApplication());

        // The subtitle fills the artist slot, placed ahead of the title with " - " between them.
        assertEquals("Listening to Artist - Title on Ultima radio",
                formatter.format(Track.builder().subtitle("Artist").title("Title").build()));
        assertEquals("Listening to Title on Ultima radio", formatter.format(Track.builder().title("Title").build()));
        assertEquals("Listening to Ultima radio", formatter.format(Track.NO_TRACK));
    }
}
