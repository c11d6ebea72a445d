package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dratetia.libraries.clui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The pictures shown inside text: emoji (by resource name, else the emoji drawn as text), images
 * from the network (fetched in the background: null until they are there), and the link icon.
 * It works on the application's context, which the first view or helper that has one hands it
 * (init).
 */
public final class DrawableLoader {

    private static final DrawableLoader INSTANCE = new DrawableLoader();

    private Context context;
    private final Map<String, FutureTarget<Drawable>> loads = new HashMap<>();

    private DrawableLoader() {
    }

    public static DrawableLoader getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        if (INSTANCE.context == null && context != null) {
            INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The drawable of that resource name, else a drawable that draws the text (an emoji) itself. */
    public Drawable getDrawable(String resCode) {
        if (context == null || TextUtils.isEmpty(resCode)) {
            return null;
        }
        int id = context.getResources().getIdentifier(resCode, "drawable", context.getPackageName());
        if (id != 0) {
            return context.getResources().getDrawable(id);
        }
        return new TextDrawable(resCode, context.getResources().getDisplayMetrics().scaledDensity * 24);
    }

    /** The image at the address once it has been fetched, else null (the fetch goes on). */
    public Drawable loadDrawable(String source) {
        if (context == null || TextUtils.isEmpty(source)) {
            return null;
        }
        FutureTarget<Drawable> load = loads.get(source);
        if (load == null) {
            load = Glide.with(context).load(source).submit();
            loads.put(source, load);
        }
        if (!load.isDone()) {
            return null;
        }
        try {
            return load.get();
        } catch (Exception e) {
            loads.remove(source);
            return null;
        }
    }

    /** The link icon, size pixels square. */
    public Drawable getLinkIcon(int size) {
        if (context == null) {
            return null;
        }
        Drawable icon = context.getResources().getDrawable(R.drawable.clui_link_icon);
        icon.setBounds(0, 0, size, size);
        return icon;
    }

    private static final class TextDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        TextDrawable(String text, float size) {
            this.text = text;
            this.size = (int) size;
            paint.setTextSize(size * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
