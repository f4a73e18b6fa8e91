/*
 * Final link for API 26 and above. After the inherited chain (base flags, then the translucency
 * check) runs, it reads the app attribute windowLightNavigationBar and sets or clears
 * SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR. Other visibility bits are left as they are.
 */
package ru.vellanix.apps.ultima.utils.systembars;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributes;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributesFactory;

@SuppressLint("ResourceType")
@TargetApi(Build.VERSION_CODES.O)
final class SystemBarsOreo extends SystemBarsMarshmallow {

    private static final int[] lightNavigationBarAttrs = { R.attr.windowLightNavigationBar };

    @Override
    final void applyFlags(Window window, Context context) {

        super.applyFlags(window, context);

        TypedAttributes typedAttributes = TypedAttributesFactory.obtain(context, lightNavigationBarAttrs);

        boolean lightNavigationBar = typedAttributes.getBoolean(0, false);

        typedAttributes.recycle();

        View decorView = window.getDecorView();
        // Read after super has written its flags, so this update builds on them instead of
        // replacing them.
        int systemUiVisibility = decorView.getSystemUiVisibility();

        // The default of false clears the flag when the theme leaves the attribute unset.
        decorView.setSystemUiVisibility(
                lightNavigationBar ? systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        );
    }

}
