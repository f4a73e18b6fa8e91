/*
 * Checks which colours PaletteColorSchemeFactory picks, using palettes built from 60 by 60 bitmaps
 * of two colours. With a dark and a light vibrant swatch that contrast, those two give the
 * background and the elements. Otherwise the dominant swatch and its title text colour are used,
 * and with no dominant swatch at all, black and white.
 */
package ru.vellanix.apps.ultima.screen.player.colorscheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaletteColorSchemeFactoryTest {
    private final ColorSchemeFactory factory = new PaletteColorSchemeFactory();

    @Test
    public void contrastingVibrantColoursGiveTheBackgroundAndTheElements() {
        final Palette palette = palette(0xFF0D1B4D, 0xFFFFEB3B);
        // Zero is the default returned when there is no dark vibrant swatch; this makes sure the
        // case tested really has one.
        assertNotEquals(0, palette.getDarkVibrantColor(0));

        assertEquals(new ColorScheme(palette.getDarkVibrantColor(0), palette.getLightVibrantColor(0)),
                factory.create(palette));
    }

    @Test
    public void withoutContrastOrVibrantSwatchesTheDominantOneOrBlackAndWhiteIsUsed() {
        final Palette lowContrast = palette(0xFF1565C0, 0xFF64B5F6);
        final Palette.Swatch blue = lowContrast.getDominantSwatch();
        // The swatch's title text colour can carry partial alpha, and the scheme expects it fully
        // opaque.
        assertEquals(new ColorScheme(blue.getRgb(), blue.getTitleTextColor() | 0xFF000000), factory.create(lowContrast));

        final Palette grey = palette(0xFF808080, 0xFF808080);
        assertEquals(0, grey.getDarkVibrantColor(0));
        final Palette.Swatch greySwatch = grey.getDominantSwatch();
        assertEquals(new ColorScheme(greySwatch.getRgb(), greySwatch.getTitleTextColor() | 0xFF000000),
                factory.create(grey));

        final Palette white = palette(Color.WHITE, Color.WHITE);
        // An all-white bitmap gives the palette no dominant swatch, which is the case that leads
        // to the black and white scheme.
        assertNull(white.getDominantSwatch());
        assertEquals(new ColorScheme(Color.BLACK, Color.WHITE), factory.create(white));
    }

    /** A cover of one colour with a band of another over its top third. */
    private static Palette palette(int colour, int band) {
        final Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // Rows 0 to 19 of 60 are the top third: 1 200 of the 3 600 pixels.
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 60; x++) {
                bitmap.setPixel(x, y, band);
            }
        }
        return Palette.from(bitmap).generate();
    }
}
