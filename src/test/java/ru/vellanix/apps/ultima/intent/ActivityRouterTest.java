/*
 * Checks the share choosers the activity router builds. Each test starts a real PlayerActivity
 * under Robolectric, gets the router for that activity and reads back the chooser Intent the
 * activity was asked to start. The app's services are bound before every test.
 */
package ru.vellanix.apps.ultima.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.os.Looper;
import android.os.Parcelable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.apps.ultima.screen.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {
    @Before
    public void bindServices() throws Exception {
        Host.bindServices(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shareSongOpensAChooserWithCopyAndSearchTargets() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        AppRouter router = ActivityRouter.getInstance(activity);
        // Runs the tasks posted to the main looper during setup before the share call, so the next
        // started activity read below belongs to the share call.
        shadowOf(Looper.getMainLooper()).idle();

        router.shareSong("Artist", "Title", "https://music.example/album?i=7");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Artist - Title", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Artist - Title", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // The chooser offers its extra targets in a fixed order, copy first and then the four
        // searches; each is a LabeledIntent whose label and data string the two arrays below match
        // by index.
        Parcelable[] targets = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        String[] labels = {"Copy", "Search on Google", "Find on YouTube", "Find in Google Play Music", "Find in Apple Music"};
        // Copy has no data. The searches carry "Artist - Title" percent-encoded, so each space
        // becomes %20. The last target reuses the given link with an app=music parameter appended.
        String[] data = {null, "https://www.google.ru/search?q=Artist%20-%20Title",
                "https://www.youtube.com/results?search_query=Artist%20-%20Title",
                "https://play.google.com/store/search?c=music&q=Artist%20-%20Title", "https://music.example/album?i=7&app=music"};
        assertEquals(labels.length, targets.length);
        for (int i = 0; i < targets.length; i++) {
            assertEquals(labels[i], ((LabeledIntent) targets[i]).getNonLocalizedLabel());
            assertEquals(data[i], ((LabeledIntent) targets[i]).getDataString());
        }
        // The copy target carries PlayerActivity.COPY_TO_CLIPBOARD as its action and the song text
        // as its first clip item, not as a data URI.
        Intent copy = (Intent) targets[0];
        assertEquals(PlayerActivity.COPY_TO_CLIPBOARD, copy.getAction());
        assertEquals("Artist - Title", copy.getClipData().getItemAt(0).getText().toString());

        // With a null link one target fewer is offered, so five becomes four.
        router.shareSong("Artist", "Title", null);
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    }

    @Test
    public void shareTextOpensAChooserWithTheText() {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        AppRouter router = ActivityRouter.getInstance(activity);
        shadowOf(Looper.getMainLooper()).idle();

        router.shareText("Listening to Artist - Title on Ultima radio");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Free text gets a generic chooser title, not the "Artist - Title" that shareSong uses.
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Listening to Artist - Title on Ultima radio",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
