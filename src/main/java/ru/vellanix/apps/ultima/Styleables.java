/*
 * Exposes the R.styleable arrays under one holder so that views and layouts read their attributes
 * through fixed indexes. Neither class can be instantiated; only the static arrays are used.
 */
package ru.vellanix.apps.ultima;

/**
 * The app's mirror of the R.styleable arrays its views read (res/values/attrs.xml). Callers read
 * the attributes by fixed index, so the order of each array is part of the contract.
 */
public final class Styleables {

    private Styleables() {
    }

    /**
     * Each array is the same object as its R.styleable field, so reading it here or from R gives
     * identical indexes.
     */
    public static final class Styleable {

        private Styleable() {
        }

        /** Index 0: textLineSpacing, a dimension (utils.TextViewHelper). */
        public static final int[] TextViewAppearanceHelper = R.styleable.TextViewAppearanceHelper;

        /** Index 0: shadowPosition, an enum with top = 0 and bottom = 1 (ElevationImitation). */
        public static final int[] ElevationImitation = R.styleable.ElevationImitation;

        /**
         * Layout params of MultiInsetConstraintLayout, booleans: index 0 layout_insetBottom,
         * 1 layout_insetLeft, 2 layout_insetRight, 3 layout_insetTop.
         */
        public static final int[] MultiInsetConstraintLayout = R.styleable.MultiInsetConstraintLayout;

    }

}
