/*
 * Static helpers that turn a null string into an empty one, test for a web-address prefix, and
 * load a GIF file into a ToolsShowViewHolder icon.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import kotlin.text.StringsKt;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;

public final class ImageLoadUtils {
    public static final String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * A null file does nothing. Any exception while decoding or setting the GIF is swallowed, so
     * the icon stays as it was. A loop count of 0 makes the animation repeat without end.
     */
    public static final void loadGifInto(File file, final ToolsShowViewHolder holder) {
        if (file != null) {
            try {
                GifDrawable gifDrawable = new GifDrawable(file);
                gifDrawable.setLoopCount(0);
                holder.getIcon().setImageDrawable((Drawable) gifDrawable);
            } catch (Exception e) {
            }
        }
    }

    public static final boolean isUrl(final String value) {
        return !TextUtils.isEmpty(value) && (StringsKt.startsWith(value, "http", false) || StringsKt.startsWith(value, "https", false));
    }
}
