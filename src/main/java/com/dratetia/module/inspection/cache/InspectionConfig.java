/*
 * Holds process-wide inspection settings: the courier client, the Application and environment
 * flags, each resolved through a Kotlin lazy that wraps a no-argument getter singleton, so the
 * first read runs the courier lookup and later reads return the cached value. It also keeps a
 * per-page flag recording whether a location tip was shown, stored in app preferences, and
 * compresses image files to small JPEG bytes. The preference methods go through getApplication, so
 * the courier manager's app info must be ready before they are first called.
 */
package com.dratetia.module.inspection.cache;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.math.MathKt;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dratetia.support.courier.AppCourierClient;

import java.io.ByteArrayOutputStream;

public final class InspectionConfig {
    public static final InspectionConfig INSTANCE = new InspectionConfig();

    private InspectionConfig(){}

    private static final Lazy clientLazy = LazyKt.lazy(ClientGetter.INSTANCE);
    public final AppCourierClient getClient() {
        return (AppCourierClient) clientLazy.getValue();
    }

    private static final Lazy applicationLazy = LazyKt.lazy(ApplicationGetter.INSTANCE);
    public static final Application getApplication() {
        return (Application) applicationLazy.getValue();
    }

    private static final Lazy testLazy = LazyKt.lazy(TestChecker.INSTANCE);
    public static final boolean isTest() {
        return (Boolean) testLazy.getValue();
    }

    private static final Lazy prePublishLazy = LazyKt.lazy(PrePublishChecker.INSTANCE);
    public static final boolean isPrePublish() {
        return (Boolean) prePublishLazy.getValue();
    }

    private static final Lazy productLazy = LazyKt.lazy(ProductChecker.INSTANCE);

    private static final Lazy orderUrlLazy = LazyKt.lazy(OrderUrlGetter.INSTANCE);

    /**
     * Reads the page's flag from the private preferences file; a page that was never set reports
     * false.
     */
    public final boolean isLocationTipShown(String page) {
        return getApplication()
                .getSharedPreferences("cli_location_tip", 0)
                .getBoolean(page, false);
    }

    /**
     * apply writes asynchronously: isLocationTipShown sees the new value at once in this process,
     * while the disk write happens later.
     */
    public final void setLocationTipShown(String page, boolean shown) {
        getApplication().getSharedPreferences("cli_location_tip", 0)
                .edit()
                .putBoolean(page, shown)
                .apply();
    }

    /**
     * Decodes the file downsampled toward 640x960, then re-encodes it as JPEG with falling
     * quality. Any exception leaves the result null, including an undecodable file, where
     * decodeFile returns null and compress fails. The finally block recycles the bitmap on both
     * paths.
     */
    public final byte[] compressImage(String filePath) {
        Bitmap bm = null;
        byte[] compressedPhotoBytes = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight without allocating pixels, and
            // calculateSampleSize needs those values.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            options.inSampleSize = calculateSampleSize(options, 640, 960);
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(filePath, options);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality starts at 100. Because the loop check uses integer division, output up to
            // 103423 bytes already counts as at most 100 KB.
            int options2 = 100;
            bm.compress(Bitmap.CompressFormat.JPEG, options2, bos);
            // Lower the JPEG quality in steps of 5 until the result is at most 100 KB; quality stops
            // at 0 if that is never met
            while (bos.toByteArray().length / 1024 > 100 && options2 > 0) {
                options2 -= 5;
                bos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, options2, bos);
            }

            compressedPhotoBytes = bos.toByteArray();
            bos.flush();
            bos.close();
        } catch (Exception ex) {
        } finally {
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        return compressedPhotoBytes;
    }

    /**
     * Returns 1 when the image fits within both limits. Otherwise it divides each side by its
     * limit and rounds, so 1280x1920 against 640x960 gives 2 on both sides and a sample size of 2.
     */
    private final int calculateSampleSize(BitmapFactory.Options options,
                                    int reqWidth, int reqHeight) {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = MathKt.roundToInt((float) height / (float) reqHeight);
            int halfWidth = MathKt.roundToInt((float) width / (float) reqWidth);
            // Taking the smaller ratio keeps one side near its limit. A 3000x1000 image gives
            // round(4.69)=5 and round(1.04)=1, so the sample size is 1.
            sampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        return sampleSize;
    }
}
