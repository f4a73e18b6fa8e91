/*
 * Base system-bar step, used below KitKat and run first by every subclass. It reads the
 * layoutHideStatus and layoutHideNavigation theme booleans and sets or clears the matching layout
 * flags on the decor view. All other visibility bits are kept.
 */
package ru.vellanix.apps.ultima.utils.systembars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.Window;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributes;
import ru.vellanix.apps.ultima.utils.attributes.TypedAttributesFactory;

@SuppressLint("ResourceType")
class SystemBarsImpl {

    private static final int[] hideStatusAttrs = { R.attr.layoutHideStatus };
    private static final int[] hideBarsAttrs = { R.attr.layoutHideStatus, R.attr.layoutHideNavigation };

    void applyFlags(Window window, Context context) {

        TypedAttributes attrs = TypedAttributesFactory.obtain(context, hideBarsAttrs);

        boolean hideStatus = attrs.getBoolean(0, false);
        boolean hideNavigation = attrs.getBoolean(1, false);

        // Both values are read before recycle, since the attributes must not be queried
        // afterwards.
        attrs.recycle();

        View decorView = window.getDecorView();

        int systemUiVisibility = decorView.getSystemUiVisibility();
        int flags = systemUiVisibility;

        if (hideStatus) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        if (hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }

        // Example: hideStatus true and hideNavigation false set LAYOUT_FULLSCREEN and
        // LAYOUT_STABLE and clear LAYOUT_HIDE_NAVIGATION. With both false, all three flags are
        // cleared.
        if (hideStatus || hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }

        decorView.setSystemUiVisibility(flags);
    }

}
