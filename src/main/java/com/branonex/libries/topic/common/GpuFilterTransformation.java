/*
 * Plugs a GPUImage filter into Glide as a bitmap transformation. transform runs the filter on the
 * decoded bitmap through the GPUImage instance each transformation owns. updateDiskCacheKey feeds
 * getId into Glide's cache key, so results are keyed by this class plus the filter's class name.
 */
package com.branonex.libries.topic.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

// 滤镜转换
public final class GpuFilterTransformation extends BitmapTransformation {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so filtering is serialized across all instances, not only within one.
     */
    private static final Object lock = new Object();
    private GPUImageFilter filter;
    private final GPUImage gpuImage;

    public GpuFilterTransformation(Context context, GPUImageFilter ico) {
        super();
        Intrinsics.checkParameterIsNotNull((Object) context, "context");
        this.filter = ico;
        // Uses the application context so the GPUImage holds no reference to the caller's context.
        this.gpuImage = new GPUImage(context.getApplicationContext());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }

    public String getId() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        GPUImageFilter ico = this.filter;
        Class<?> cls;
        // A null filter appends the text "null", giving a key distinct from one built with a
        // filter's class name.
        String simpleName = (ico == null || (cls = ico.getClass()) == null) ? null : cls.getSimpleName();
        sb.append(simpleName);
        return sb.toString();
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int i, int i2) {
        // With no filter the input bitmap is returned unchanged and no GPU work happens.
        if (this.filter == null) {
            return bitmap;
        }
        synchronized (lock) {
            // setImage, setFilter and the read-back share gpuImage state and must run as one unit;
            // the lock stops another thread from swapping the image or filter in between.
            this.gpuImage.setImage(bitmap);
            this.gpuImage.setFilter(this.filter);
            bitmap = this.gpuImage.getBitmapWithFilterApplied();
        }
        return bitmap;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
