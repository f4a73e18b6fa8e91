/*
 * View that draws a shadow drawable as its background only below Lollipop. On Lollipop and above,
 * init marks it non-compat and turns a visible instance GONE, and draw then skips all drawing.
 * Below Lollipop, shadowPosition picks the background: 1 selects the bottom shadow and any other
 * value the top one. Every constructor ends in init with the style arguments it received.
 */
package ru.vellanix.apps.ultima.widget.elevationimitation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import ru.vellanix.apps.ultima.R;
import ru.vellanix.apps.ultima.Styleables;

public final class ElevationImitation extends View {

    private boolean compat;
    private int shadowPosition;

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            compat = false;

            if (getVisibility() == View.VISIBLE) {
                // Only VISIBLE is changed, so an INVISIBLE setting stays as given.
                setVisibility(View.GONE);
            }

        } else {

            compat = true;

            // Without an AttributeSet, shadowPosition keeps its field default of 0, so the top
            // shadow is used. The default of 1 applies only when attributes are present.
            if (attrs != null) {

                TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.Styleable.ElevationImitation, defStyleAttr, defStyleRes);

                shadowPosition = attributes.getInt(0, 1);

                attributes.recycle();

            }

            setBackgroundResource(
                    shadowPosition == 1 ? R.drawable.toolbar_bottom_shadow_compat : R.drawable.toolbar_top_shadow_compat
            );

        }

    }

    public ElevationImitation(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr, 0);

    }

    /**
     * The four-argument View constructor exists only from Lollipop on, so this path always takes
     * the non-compat branch.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ElevationImitation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        init(context, attrs, defStyleAttr, defStyleRes);

    }

    public ElevationImitation(Context context, AttributeSet attrs) {

        super(context, attrs);

        init(context, attrs, 0, 0);

    }

    public ElevationImitation(Context context) {

        super(context);

        init(context, null, 0, 0);

    }

    @Override
    @SuppressLint("MissingSuperCall")
    public final void draw(Canvas canvas) {

        // Returning early skips super.draw, so neither the background nor anything else is drawn.
        if (!compat) {
            return;
        }

        super.draw(canvas);

    }

}
