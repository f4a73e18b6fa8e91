/*
 * Holds the player screen's views and applies a ColorScheme and a cover image to them. applyColors
 * tints the controls, the status bar, the background, the playlist rows and the toolbar menu from
 * one scheme. resetSwatch and setCoverUri store the value before applying it, so colors and
 * coverUri track what is shown. The view fields are package-private and assigned from outside.
 * toolbar, window, contentBackground and playlistAdapter must be set before applyColors runs,
 * while nextButton may stay null. uriSubscription and colorSubscription hold pending loads, which
 * the cancel methods dispose and reset.
 */
package ru.vellanix.apps.ultima.screen.player;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.util.ObjectsCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;

import ru.vellanix.apps.ultima.providers.artwork.SizedArtwork;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorScheme;
import ru.vellanix.apps.ultima.screen.player.colorscheme.ColorSchemeFactory;
import ru.vellanix.apps.ultima.screen.playlist.PlaylistAdapter;
import ru.vellanix.apps.ultima.utils.PaletteProducer;
import ru.vellanix.apps.ultima.utils.palette.PaletteFilter;

final class PlayerViewBinder {

    /**
     * SRC_IN keeps each icon's shape and replaces its color with the tint.
     */
    static final PorterDuff.Mode TINT_MODE = PorterDuff.Mode.SRC_IN;
    static final ColorScheme DEFAULT_COLORS;

    static final Uri EMPTY_URI = Uri.EMPTY;
    /**
     * The gradients stay black over any cover, so the toolbar and the play button read on light
     * artwork too.
     */
    static final ColorStateList GRADIENT_TINT = ColorStateList.valueOf(Color.BLACK);

    final PaletteProducer utils;
    final ColorSchemeFactory view;

    Disposable uriSubscription;
    Disposable colorSubscription;
    ColorScheme colors = DEFAULT_COLORS;
    Uri coverUri = EMPTY_URI;

    SimpleDraweeView coverImage;
    PlaylistAdapter playlistAdapter;
    Toolbar toolbar;
    View contentBackground;
    AppCompatImageView prevButton;
    ImageView playButton;
    AppCompatImageView nextButton;
    AppCompatImageView topGradient;
    AppCompatImageView bottomGradient;
    AppCompatImageView rightGradient;
    RecyclerView playlistRecyclerView;
    Context context;
    SizedArtwork imageSource;
    Window window;

    public PlayerViewBinder(final PaletteProducer utils, final ColorSchemeFactory view) {
        this.utils = utils;
        this.view = view;
    }

    final void cancelImageLoading() {
        if (uriSubscription != null) {
            uriSubscription.dispose();
        }
        uriSubscription = null;
    }

    final void cancelColorLoading() {
        if (colorSubscription != null) {
            colorSubscription.dispose();
        }
        colorSubscription = null;
    }

    /**
     * Menu icons get toolbarTextColor at alpha 137 of 255, about 54% opacity, while the title
     * keeps the full color. From API 21, each item view that is found gets its ripple recolored
     * with a scrim color derived from the text color. Below API 21 RippleDrawable does not exist,
     * so that step is skipped.
     */
    final void tintMenu(final int toolbarTextColor) {
        Menu menu = toolbar.getMenu();
        int size = menu.size();
        int menuTint = ColorUtils.setAlphaComponent(toolbarTextColor, 137);
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            MenuItemCompat.setIconTintMode(menuItem, TINT_MODE);
            MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(menuTint));
            if (Build.VERSION.SDK_INT < 21) {
                continue;
            }

            View view = toolbar.findViewById(menuItem.getItemId());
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

    /**
     * Passes a non-positive area, which turns off Palette's downscaling. It also drops the default
     * filters, leaving PaletteFilter as the only filter.
     */
    static final Palette.Builder configurePalette(final Palette.Builder builder) {
        builder.resizeBitmapArea(-1);
        builder.clearFilters();
        PaletteFilter filter = new PaletteFilter();
        builder.addFilter(filter);
        return builder;
    }

    final void applyColors(final ColorScheme colors) {
        // The background color drives the controls, the status bar and the content background;
        // elementColor drives the menu.
        final int background = colors.backgroundColor;
        ColorStateList controlsStateList = ColorStateList.valueOf(background);
        ImageViewCompat.setImageTintList(playButton, controlsStateList);
        if (nextButton != null) {
            ImageViewCompat.setImageTintList(nextButton, controlsStateList);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 23) {
                // The light-status-bar flag, available from API 23, gives dark icons. Luminance
                // above 0.5 sets it and anything else clears it: white has luminance 1.0 and sets
                // it, black has 0 and clears it.
                final View decor = window.getDecorView();
                int systemUiVisibility = decor.getSystemUiVisibility();
                final double luminance = ColorUtils.calculateLuminance(background);
                final int systemWindowFlag = luminance > .5D ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
                if (systemWindowFlag != 0) {
                    systemUiVisibility |= systemWindowFlag;
                } else {
                    systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(systemUiVisibility);
            }
            // The status bar gets the background at alpha 221 of 255, about 87% opacity;
            // setStatusBarColor needs API 21.
            int opaqueBackground = ColorUtils.setAlphaComponent(background, 221);
            window.setStatusBarColor(opaqueBackground);
        }
        contentBackground.setBackgroundColor(background);
        PlaylistAdapter playlistAdapter = this.playlistAdapter;
        // Rows are notified only when the scheme changed, each with the scheme as payload, so a
        // repeated scheme triggers no row updates.
        if (!ObjectsCompat.equals(playlistAdapter.colorScheme, colors)) {
            playlistAdapter.colorScheme = colors;
            for (int i = 0; i < playlistAdapter.getItemCount(); i++) {
                playlistAdapter.notifyItemChanged(i, colors);
            }
        }
        tintMenu(colors.elementColor);
    }

    /**
     * Stores the scheme in colors, then applies it.
     */
    final void resetSwatch(final ColorScheme colors) {
        this.colors = colors;
        applyColors(colors);
    }

    final void setCoverUri(final Uri coverUri) {
        this.coverUri = coverUri;
        showCover(coverUri);
    }

    static {
        // Used for colors until resetSwatch sets another scheme.
        DEFAULT_COLORS = new ColorScheme(Color.WHITE, Color.BLACK);
    }
}
