/*
 * Inflates fragment_player2 under the app theme and adds one more plain child. It then checks that
 * the system window insets dispatched to the layout come back from dispatchApplyWindowInsets with
 * top and bottom unchanged.
 */
package ru.vellanix.apps.ultima.widget.multiinset;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Insets;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.R;

@RunWith(RobolectricTestRunner.class)
public class MultiInsetConstraintLayoutTest {
    @Test
    public void insetsThatNoChildTakesComeBackFromTheLayoutEvenWithAnAddedPlainChild() {
        // Inflating through the app theme lets theme attributes used in the layout resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.MainActivityTheme);
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_player2, null);
        // A child with no inset handling of its own, added after inflation, must not change what
        // the layout returns.
        layout.addView(new View(context), new ViewGroup.LayoutParams(10, 10));

        // 72 on top and 48 at the bottom. Both are expected back as they are, so nothing was
        // consumed.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 72, 0, 48)).build();
        WindowInsets left = layout.dispatchApplyWindowInsets(insets);
        assertEquals(72, left.getSystemWindowInsetTop());
        assertEquals(48, left.getSystemWindowInsetBottom());
    }
}
