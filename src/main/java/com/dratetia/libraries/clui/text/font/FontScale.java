/*
 * Turns a numeric font level and a text-slot index into a size in pixels. The level picks one of
 * the FontLevel styles, that style is read for the four font attributes, and the dimension for the
 * requested slot is returned.
 */
package com.dratetia.libraries.clui.text.font;

import android.content.Context;
import android.content.res.TypedArray;

import com.dratetia.libraries.clui.R;

public class FontScale {

    /**
     * Order matters: the index constants below are positions in this array, which is the attribute
     * list passed to obtainStyledAttributes.
     */
    private static int[] attrIds = {R.attr.title_font, R.attr.content_font, R.attr.tips_font, R.attr.best_topic_font};

    public static int titleIndex = 0;
    public static int contentIndex = 1;
    public static int tipsIndex = 2;
    public static int bestTopicIndex = 3;

    public enum FontLevel {
        MIN(R.style.ClFontMin, "极小"),
        SMALL(R.style.ClFontSmall, "小"),
        MEDIUM(R.style.ClFontMedium, "中"),
        LARGE(R.style.ClFontLarge, "大"),
        MAXIMUM(R.style.ClFontXLarge, "极大"),;

        private String label;
        private int styleRes;

        FontLevel(int styleRes, String label) {
            this.styleRes = styleRes;
            this.label = label;
        }

        public int getStyleRes() {
            return styleRes;
        }

    }

    public static float getFontSize(Context context, int level, int idx) {
        // A level at or past the number of FontLevel values falls back to the medium style; for
        // example, level 7 with five values reads ClFontMedium.
        int l = level < FontLevel.values().length ? FontLevel.values()[level].getStyleRes() : R.style.ClFontMedium;
        TypedArray a = context.obtainStyledAttributes(l, attrIds);
        // getIndex gives the attrIds position of the idx-th attribute the style defines; past that
        // count, slot 0 is read, and a missing value yields 15.
        float fontSize = a.getDimension(idx < a.getIndexCount() ? a.getIndex(idx) : 0, 15);
        a.recycle();
        return fontSize;
    }
}
