/*
 * Turns raw JPEG bytes from a capture into the image used for recognition. The bytes are decoded
 * at a sample size that keeps the short side near 1080 pixels, optionally cropped to the on-screen
 * frame, rotated 90 degrees, and written as a full-quality JPEG to the path ScanStorage.getScanDir
 * returns, which is the path PreviewView's uploads read. Returns the final bitmap, or null when
 * the file cannot be written.
 */
package com.dratetia.support.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.dratetia.support.clutils.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

class ScanImageProcessor {

    /**
     * 根据当前视窗，对传入的图片按照长宽比进行压缩，如果可以，则裁剪
     *
     * @param data     当前的图片数据
     * @param frameRect 画框坐标
     * @param position 传入的图片的长宽
     * @param crop     是否需要裁剪当前图片
     */
    static Bitmap processScanImage(Context context, final byte[] data, RectF frameRect, Pair<Integer, Integer> position, boolean crop) {
        Rect cropRect = new Rect();
        cropRect.set((int) frameRect.left, (int) frameRect.top, (int) frameRect.right, (int) frameRect.bottom);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // This decode only fills outWidth and outHeight and allocates no pixels, so the sample
        // size can be chosen before the real decode.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        int x = options.outWidth, y = options.outHeight;
        int scaleWidth = (int) (1.0f * x / y * 1080);
        // Doubles the sample size while both sides stay above target. For example, 4000x3000 gives
        // scaleWidth 1440; 1500 and 2000 are still above, so it moves to 4; 750 is not above 1080,
        // so it stops and the decode is about 1000x750.
        while (y / sampleSize > 1080 && x / sampleSize > scaleWidth) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        // 比目标稍微大一点
        options.outHeight = (int) (1.1 * scaleWidth);
        options.outWidth = (int) (1.1 * 1080);

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if (crop) {
            Rect rect = new Rect();
            // The frame's vertical span becomes the horizontal crop range and its horizontal span
            // the vertical range, matching the unrotated image that is turned 90 degrees below.
            rect.set(cropRect.centerY() - cropRect.height() / 2, cropRect.centerX() - cropRect.width() / 2,
                    cropRect.centerY() - cropRect.height() / 2 + cropRect.height(),
                    cropRect.centerX() - cropRect.width() / 2 + cropRect.width());
            // Maps frame coordinates to bitmap pixels, dividing horizontal values by
            // position.second and vertical values by position.first.
            int left = rect.left * bitmap.getWidth() / position.second;
            int top = rect.top * bitmap.getHeight() / position.first;
            int width = rect.width() * bitmap.getWidth() / position.second;
            int height = rect.height() * bitmap.getHeight() / position.first;
            // If the rectangle falls outside the bitmap, createBitmap throws, and the uncropped
            // image is kept and still rotated and saved.
            try {
                bitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
            } catch (Exception e) {
                // 即使没取好也应该提交
            }
        }

        bitmap = rotateBitmap(bitmap, 90);
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // If the write fails, the file at that path is deleted so a partly written image is not
        // left behind.
        try {
            IoUtils.writeToFile(new File(ScanStorage.getScanDir(context)), baos.toByteArray());
        } catch (Exception e) {
            IoUtils.deleteFile(new File(ScanStorage.getScanDir(context)));
            return null;
        }
        return bitmap;
    }

    /**
     * Returns the rotated copy and recycles the source. If the copy runs out of memory, the source
     * comes back unrotated and intact, so callers should only keep using the returned bitmap.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError oom) {
            // 发生OOM时，生成失败
        }
        if (bmp == null) {
            bmp = bitmap;
        }
        if (bitmap != bmp) {
            bitmap.recycle();
        }
        return bmp;
    }

}
