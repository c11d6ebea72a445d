package com.dratetia.libraries.clcommunity.extra.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.O00000Oo.O000000o.O00000o0_2;
import com.bumptech.glide.load.resource.bitmap.O00000o;
import com.bumptech.glide.load.resource.bitmap.O000OO00;

public class MirrorXTransformation extends O00000o {

    public MirrorXTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap O000000o(O00000o0_2 pool, Bitmap toTransform, int outWidth, int outHeight) {

        if (toTransform == null) {
            return null;
        }

        // Some bitmaps report a null config, so ARGB_8888 is the fallback for both the pooled and
        // the new bitmap.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.O000000o(toTransform.getWidth(), toTransform.getHeight(), config);
        // The pool may have no matching bitmap, so a fresh one is allocated.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), config);
        }

        O000OO00.O000000o(toTransform, bitmap);

        // Flip horizontally
        Matrix matrix = new Matrix();
        // Scale -1 maps x to -x; translating by the width brings it back into view, e.g. for width
        // 100, x=0 lands at 100 and x=100 at 0.
        matrix.setScale(-1, 1);
        matrix.postTranslate(bitmap.getWidth(), 0);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

        return bitmap;
    }

    @Override
    public String O000000o() {
        // This id string distinguishes the transformation's cached results; change it if the
        // output changes.
        return "MirrorXTransform";
    }
}
