package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorScheme;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorSchemeFactory;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistAdapter;
import ru.vellanix.apps.ultima.utils.PaletteProducer;
import ru.vellanix.apps.ultima.utils.palette.PaletteFilter;

/**
 * Holds the player views plus the last applied colours and cover; the owner must set the view
 * fields before the apply methods run.
 */
final class PlayerViewBinder {

    /**
     * SRC_IN keeps each icon's alpha shape and paints it in the tint colour.
     */
    static final PorterDuff.Mode TINT_MODE = PorterDuff.Mode.SRC_IN;
    static final ColorScheme DEFAULT_COLORS;

    static final Uri EMPTY_URI = Uri.EMPTY;

    final PaletteProducer utils;
    final ColorSchemeFactory view;

    c.a.b.b_2 uriSubscription;
    c.a.b.b_2 colorSubscription;
    ColorScheme colors = DEFAULT_COLORS;
    Uri coverUri = EMPTY_URI;

    SimpleDraweeView coverImage;
    PlaylistAdapter playlistAdapter;
    Toolbar toolbar;
    View contentBackground;
    AppCompatImageView prevButton;
    AppCompatImageView playButton;
    AppCompatImageView nextButton;
    Context context;
    SizedArtwork imageSource;
    Window window;

    public PlayerViewBinder(final PaletteProducer utils, final ColorSchemeFactory view) {
        this.utils = utils;
        this.view = view;
    }

    final void cancelImageLoading() {
        if (uriSubscription != null) {
            uriSubscription.h_();
        }
        uriSubscription = null;
    }

    final void cancelColorLoading() {
        if (colorSubscription != null) {
            colorSubscription.h_();
        }
        colorSubscription = null;
    }

    final void tintMenu(final int toolbarTextColor) {
        Menu menu = toolbar.getMenu();
        int size = menu.size();
        int menuTint = android.support.v4.c.a_2.c(toolbarTextColor, 137);
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            android.support.v4.view.g_2.a(menuItem, TINT_MODE);
            android.support.v4.view.g_2.a(menuItem, ColorStateList.valueOf(menuTint));
            // RippleDrawable exists only from API 21, so older devices get the menu tint alone.
            if (Build.VERSION.SDK_INT < 21) {
                continue;
            }

            View view = toolbar.findViewById(menuItem.getItemId());
            // Items with no view in the toolbar keep their background untouched.
            Drawable background = view == null ? null : view.getBackground();
            if (Build.VERSION.SDK_INT >= 21 && background instanceof RippleDrawable) {
                int rippleTintColor = PlayerUtils.getScrimColor(toolbarTextColor);
                ColorStateList tint = ColorStateList.valueOf(rippleTintColor);
                ((RippleDrawable) background).setColor(tint);
            }
        }
        toolbar.setTitleTextColor(toolbarTextColor);
    }

    final void showCover(final Uri coverUri) {
        coverImage.setImageURI(coverUri);
    }

    static final android.support.v7.c.b_2.a_2 resetSwatch(final android.support.v7.c.b_2.a_2 builder) {
        builder.e = -1;
        builder.f = -1;
        // Removes any earlier filters so PaletteFilter is the only one applied.
        builder.g.clear();
        PaletteFilter filter = new PaletteFilter();
        builder.g.add(filter);
        return builder;
    }

    final void applyColors(final ColorScheme colors) {
        final int background = colors.backgroundColor;
        ColorStateList controlsStateList = ColorStateList.valueOf(background);
        android.support.v4.widget.g_2.a(prevButton, controlsStateList);
        android.support.v4.widget.g_2.a(playButton, controlsStateList);
        // The layout may lack a next button; prev and play must be present.
        if (nextButton != null) {
            android.support.v4.widget.g_2.a(nextButton, controlsStateList);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 23) {
                final View decor = window.getDecorView();
                int systemUiVisibility = decor.getSystemUiVisibility();
                final double luminance = android.support.v4.c.a_2.a(background);
                // A background brighter than 0.5 luminance needs dark status-bar icons. The flag
                // exists only from API 23, and it is cleared again for dark backgrounds.
                final int systemWindowFlag = luminance > .5D ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
                if (systemWindowFlag != 0) {
                    systemUiVisibility |= systemWindowFlag;
                } else {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(systemUiVisibility);
            }
            int opaqueBackground = android.support.v4.c.a_2.c(background, 221);
            window.setStatusBarColor(opaqueBackground);
        }
        contentBackground.setBackgroundColor(background);
        PlaylistAdapter playlistAdapter = this.playlistAdapter;
        // Rows are refreshed one by one only when the scheme actually changed.
        if (!android.support.v4.h.i.a(playlistAdapter.colorScheme, colors)) {
            playlistAdapter.colorScheme = colors;
            for (int i = 0; i < playlistAdapter.a(); i++) {
                playlistAdapter.a.a(i, 1, colors);
            }
        }
        tintMenu(colors.elementColor);
    }

    final void setColors(final ColorScheme colors) {
        this.colors = colors;
        applyColors(colors);
    }

    final void setCoverUri(final Uri coverUri) {
        this.coverUri = coverUri;
        showCover(coverUri);
    }

    static {
        // As ARGB ints, -1 is opaque white and -16777216 is opaque black.
        DEFAULT_COLORS = new ColorScheme(-1, -16777216);
    }
}
