/*
 * Runs the base step, then reads the theme's windowTranslucentStatus and
 * windowTranslucentNavigation. It checks them against the layout flags the base step just wrote to
 * the decor view. IllegalStateException is thrown when a bar is both translucent and laid out
 * under. This step changes no flags itself.
 */
package ru.vellanix.apps.ultima.utils.systembars;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import ru.vellanix.apps.ultima.utils.attributes.TypedAttributes;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributesFactory;

@SuppressLint("ResourceType")
@TargetApi(Build.VERSION_CODES.KITKAT)
class SystemBarsKitKat extends SystemBarsImpl {

    private static final int[] translucentAttrs = { android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation };

    @Override
    void applyFlags(Window window, Context context) {

        super.applyFlags(window, context);

        TypedAttributes attributes = TypedAttributesFactory.obtain(context, translucentAttrs);

        boolean translucentStatus = attributes.getBoolean(0, false);
        boolean translucentNavigation = attributes.getBoolean(1, false);

        attributes.recycle();

        View decorView = window.getDecorView();
        // The flags are reread from the decor view rather than the theme, so they hold what
        // super.applyFlags just set or cleared.
        int flags = decorView.getSystemUiVisibility();

        boolean hideStatus = (flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        boolean hideNavigation = (flags & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        // Example: layoutHideStatus true together with windowTranslucentStatus true throws here;
        // either one alone passes.
        if (hideStatus && translucentStatus) {
            throw new IllegalStateException("Can't set windowTranslucentStatus with layoutHideStatus");
        }

        if (hideNavigation && translucentNavigation) {
            throw new IllegalStateException("Can't set windowTranslucentNavigation with layoutHideNavigation");
        }

    }

}
