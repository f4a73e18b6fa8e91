package ru.vellanix.apps.ultima.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.graphics.ColorCutQuantizer;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import c.a.t;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.List;
import java.util.Map;

import ru.vellanix.core.util.function.Transformer;

/**
 * source is read directly by PaletteObservable and PaletteOnSubscribe.
 */
public final class PaletteProducer {

    ImagePipeline source;

    public PaletteProducer(ImagePipeline source) {
        this.source = source;
    }

    public c.a.b_2 generate(final ImageRequest request) {
        return c.a.b_2.a(new PaletteOnSubscribe(this, request));
    }

    /**
     * Builds a Palette from each bitmap it receives, after filter may adjust the Palette.Builder.
     */
    static final class PaletteSubscriber extends BaseBitmapDataSubscriber {

        private final t<Palette> emitter;
        private final Transformer<Palette.Builder, Palette.Builder> filter;

        public PaletteSubscriber(final t<Palette> emitter, final Transformer<Palette.Builder, Palette.Builder> filter) {
            this.emitter = emitter;
            this.filter = filter;
        }

        @Override
        protected void e(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            emitter.a(dataSource.e());
        }

        @Override
        protected void onNewResultImpl(final Bitmap bitmap) {
            try {
                Palette.Builder paletteBuilder = Palette.a(bitmap);
                // filter may be null. Otherwise the builder it returns is the one used.
                if (filter != null) {
                    paletteBuilder = filter.transform(paletteBuilder);
                }
                final List<Palette.Swatch> swatches;
                if (paletteBuilder.b != null) {
                    // Scale the source bitmap down to the builder's limits, then quantize its colors
                    Bitmap scaledBitmap = paletteBuilder.b;
                    double scaleRatio = -1.0;
                    // A positive e limits area: 1000x1000 with e 12544 gives sqrt(0.012544) =
                    // 0.112 and a 112x112 bitmap. Otherwise f limits the longer side: 400x200 with
                    // f 100 gives 0.25 and 100x50.
                    if (paletteBuilder.e > 0) {
                        final int bitmapArea = scaledBitmap.getWidth() * scaledBitmap.getHeight();
                        if (bitmapArea > paletteBuilder.e) {
                            scaleRatio = Math.sqrt((double) paletteBuilder.e / bitmapArea);
                        }
                    } else if (paletteBuilder.f > 0) {
                        final int maxDimension = Math.max(scaledBitmap.getWidth(), scaledBitmap.getHeight());
                        if (maxDimension > paletteBuilder.f) {
                            scaleRatio = (double) paletteBuilder.f / maxDimension;
                        }
                    }
                    // scaleRatio stays -1 when no limit is exceeded, and the builder's bitmap is
                    // used as is.
                    if (!(scaleRatio <= 0.0)) {
                        scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int) Math.ceil(scaledBitmap.getWidth() * scaleRatio),
                                (int) Math.ceil(scaleRatio * scaledBitmap.getHeight()), false);
                    }
                    final Rect region = paletteBuilder.h;
                    // The builder's region is rescaled in place, using the width ratio for both
                    // axes. Left and top round down; right and bottom round up and are clamped to
                    // the scaled size.
                    if (scaledBitmap != paletteBuilder.b && region != null) {
                        final double regionScale = (double) scaledBitmap.getWidth() / paletteBuilder.b.getWidth();
                        region.left = (int) Math.floor(region.left * regionScale);
                        region.top = (int) Math.floor(region.top * regionScale);
                        region.right = Math.min((int) Math.ceil(region.right * regionScale), scaledBitmap.getWidth());
                        region.bottom = Math.min((int) Math.ceil(regionScale * region.bottom), scaledBitmap.getHeight());
                    }
                    final ColorCutQuantizer quantizer = new ColorCutQuantizer(paletteBuilder.a(scaledBitmap), paletteBuilder.d,
                            paletteBuilder.g.isEmpty() ? null : paletteBuilder.g.toArray(new Palette.Filter[paletteBuilder.g.size()]));
                    // Only the scaled copy is recycled. The builder's own bitmap is left
                    // untouched.
                    if (scaledBitmap != paletteBuilder.b) {
                        scaledBitmap.recycle();
                    }
                    swatches = quantizer.c;
                } else {
                    swatches = paletteBuilder.a;
                }
                final Palette palette = new Palette(swatches, paletteBuilder.c);
                // Pick the best scoring swatch for every target
                final int targetCount = palette.b.size();
                for (int i = 0; i < targetCount; i++) {
                    final Target target = palette.b.get(i);
                    final int weightCount = target.i.length;
                    float weightSum = 0.0F;
                    for (int j = 0; j < weightCount; j++) {
                        final float weight = target.i[j];
                        if (weight > 0.0F) {
                            weightSum += weight;
                        }
                    }
                    // Positive weights are divided by their sum and written back, so 1, 2, 1
                    // become 0.25, 0.5, 0.25. Weights of 0 or less stay and add nothing to the
                    // score, and a sum of 0 skips this.
                    if (weightSum != 0.0F) {
                        final int normalizeCount = target.i.length;
                        for (int j = 0; j < normalizeCount; j++) {
                            if (target.i[j] > 0.0F) {
                                target.i[j] /= weightSum;
                            }
                        }
                    }
                    final Map<Target, Palette.Swatch> selectedSwatches = palette.c;
                    float maxScore = 0.0F;
                    Palette.Swatch maxScoreSwatch = null;
                    final int swatchCount = palette.a.size();
                    int j = 0;
                    while (j < swatchCount) {
                        Palette.Swatch swatch = palette.a.get(j);
                        final float[] hsl = swatch.a();
                        float score;
                        // A swatch competes only if saturation lies between g[0] and g[2],
                        // lightness between h[0] and h[2], and its key is not yet marked in
                        // palette.d.
                        if (hsl[1] >= target.g[0] && hsl[1] <= target.g[2] && hsl[2] >= target.h[0] && hsl[2] <= target.h[2]
                                && !palette.d.get(swatch.a)) {
                            final float[] swatchHsl = swatch.a();
                            float saturationScore = 0.0F;
                            float lightnessScore = 0.0F;
                            float populationScore = 0.0F;
                            // Population is divided by palette.e.b, or by 1 when palette.e is
                            // null.
                            final int maxPopulation = palette.e != null ? palette.e.b : 1;
                            if (target.i[0] > 0.0F) {
                                saturationScore = target.i[0] * (1.0F - Math.abs(swatchHsl[1] - target.g[1]));
                            }
                            if (target.i[1] > 0.0F) {
                                lightnessScore = target.i[1] * (1.0F - Math.abs(swatchHsl[2] - target.h[1]));
                            }
                            if (target.i[2] > 0.0F) {
                                populationScore = target.i[2] * ((float) swatch.b / maxPopulation);
                            }
                            // With weights 0.25, 0.5, 0.25: saturation 0.8 against g[1] 1.0 gives
                            // 0.2, and lightness 0.5 against h[1] 0.5 gives 0.5. Population 500 of
                            // 1000 gives 0.125, for a total of 0.825.
                            score = populationScore + (lightnessScore + saturationScore);
                            // Only a strictly higher score replaces the best, so on a tie the
                            // earlier swatch wins.
                            if (maxScoreSwatch != null && !(score > maxScore)) {
                                swatch = maxScoreSwatch;
                                score = maxScore;
                            }
                        } else {
                            // A swatch that does not qualify carries the current best forward.
                            swatch = maxScoreSwatch;
                            score = maxScore;
                        }
                        j++;
                        maxScore = score;
                        maxScoreSwatch = swatch;
                    }
                    // When target.j is set, the winner is marked in palette.d so later targets
                    // cannot pick it. Earlier targets choose first.
                    if (maxScoreSwatch != null && target.j) {
                        palette.d.append(maxScoreSwatch.a, true);
                    }
                    // Stores null for a target no swatch qualified for.
                    selectedSwatches.put(target, maxScoreSwatch);
                }
                // Marks are cleared only after every target has been handled.
                palette.d.clear();
                emitter.a(palette);
            } catch (final Throwable tr) {
                // Any failure here, including from filter, goes to emitter.a instead of being
                // thrown.
                emitter.a(tr);
            }
        }
    }

    static final class CompletionSubscriber extends BaseDataSubscriber<Void> {

        private final c.a.c_2 emitter;

        public CompletionSubscriber(final c.a.c_2 emitter) {
            this.emitter = emitter;
        }

        @Override
        protected void d(final DataSource<Void> dataSource) {
            if (dataSource.b()) {
                emitter.c();
            }
        }

        @Override
        protected void e(final DataSource<Void> dataSource) {
            emitter.a(dataSource.e());
        }
    }
}
