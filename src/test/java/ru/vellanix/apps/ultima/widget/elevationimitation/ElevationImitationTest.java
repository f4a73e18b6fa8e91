/*
 * Checks that ElevationImitation's two-argument constructor passes layout attributes on to View:
 * "@+id/toolbar" becomes R.id.toolbar and "invisible" becomes View.INVISIBLE.
 */
package ru.vellanix.apps.ultima.widget.elevationimitation;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.vellanix.apps.ultima.R;

@RunWith(RobolectricTestRunner.class)
public class ElevationImitationTest {
    @Test
    public void theIdAndAnInvisibleVisibilityFromTheLayoutReachTheView() {
        // Robolectric resolves these strings against the app's resources, so the toolbar id must
        // exist in R.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@+id/toolbar")
                .addAttribute(android.R.attr.visibility, "invisible")
                .build();
        View view = new ElevationImitation(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(R.id.toolbar, view.getId());
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
