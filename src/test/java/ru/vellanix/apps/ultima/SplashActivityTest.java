/*
 * Checks the splash hand-off: after setup, the splash must have started PlayerActivity as its next
 * activity and must be finishing.
 */
package ru.vellanix.apps.ultima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.vellanix.apps.ultima.screen.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashHandsOverToThePlayerAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // getNextStartedActivity gives null when nothing was started, and next.getComponent then
        // fails the test with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
