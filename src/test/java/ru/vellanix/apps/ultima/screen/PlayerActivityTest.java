/*
 * Runs PlayerActivity under Robolectric, after Host.bindServices, to check two kinds of intent it
 * handles. Navigation intents from FragmentNavigator arrive through ActivityController.newIntent
 * and change the fragment in R.id.container. The favourites screen is pushed onto the back stack,
 * while the player screen clears that stack. A COPY_TO_CLIPBOARD intent puts its ClipData on the
 * system clipboard, and one without clip data leaves the clipboard as it was. The main looper is
 * idled after each step so that posted work, including the media controller's connection, is done
 * before the asserts.
 */
package ru.vellanix.apps.ultima.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.media.session.MediaControllerCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.vellanix.apps.ultima.Host;
import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.intent.FragmentNavigator;
import ru.vellanix.apps.ultima.intent.ScreenType;
import ru.vellanix.apps.ultima.screen.favourites.FavouritesFragment;
import ru.vellanix.apps.ultima.screen.player.PlayerFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Before
    public void bindServices() throws Exception {
        Host.bindServices(RuntimeEnvironment.getApplication());
    }

    @Test
    public void navigationIntentsPushFavouritesAndClearTheStackForThePlayer() {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity activity = controller.get();
        // The media controller is attached through posted main-thread work; without this idle the
        // next assert could see null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MediaControllerCompat.getMediaController(activity));
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof PlayerFragment);

        // Delivered to the running activity rather than starting a new one, so the stack counts
        // below are for one fragment manager.
        controller.newIntent(FragmentNavigator.createIntent(activity, PlayerActivity.class, ScreenType.FAVOURITES, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof FavouritesFragment);
        // One entry shows the favourites screen was added on top of the player rather than
        // replacing it.
        assertEquals(1, fragments.getBackStackEntryCount());

        controller.newIntent(FragmentNavigator.createIntent(activity, PlayerActivity.class, ScreenType.PLAYER, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentById(R.id.container) instanceof PlayerFragment);
        // Returning to the player pops the stack back to zero entries instead of pushing another
        // player.
        assertEquals(0, fragments.getBackStackEntryCount());
    }

    @Test
    public void copyIntentPutsItsClipOnTheClipboardAndOneWithoutClipLeavesIt() {
        // Naming PlayerActivity as the component lets Robolectric launch it with this intent, so
        // the copy is handled during setup.
        Intent copy = new Intent(PlayerActivity.COPY_TO_CLIPBOARD, null, RuntimeEnvironment.getApplication(), PlayerActivity.class);
        copy.setClipData(ClipData.newPlainText("Ultima", "Artist - Title"));
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, copy).setup();
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Artist - Title", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An intent with the action but no ClipData; the clipboard still holding the earlier text
        // shows such an intent changes nothing.
        controller.newIntent(new Intent(PlayerActivity.COPY_TO_CLIPBOARD));
        assertEquals("Artist - Title", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
