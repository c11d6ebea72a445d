/*
 * Turns an image file into JPEG bytes under a size budget. It reads only the dimensions to pick a
 * subsampling factor for a 640x960 box, decodes the smaller bitmap, then re-encodes at falling
 * quality until the output fits. Any failure yields null, and a decoded bitmap is recycled before
 * returning.
 */
package com.dratetia.module.carservice.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

    /**
     * Takes the smaller of the rounded height and width ratios. Example: a 3000x4000 image against
     * 640x960 gives widthRatio round(4.69)=5 and heightRatio round(4.17)=4, so 4. An image within
     * both bounds keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * @param srcPath 源文件
     * @param sizeKB  目标大小
     * @return byte[]
     */
    public static byte[] compressToBytes(String srcPath, int sizeKB) {
        byte[] bytes = null;
        Bitmap bm = null;
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this only fills outWidth and outHeight without
            // allocating pixels.
            BitmapFactory.decodeFile(srcPath, newOpts);
            // 1、计算 inSampleSize
            newOpts.inSampleSize = calculateInSampleSize(newOpts, 640, 960);
            // 2、让图片按计算的inSampleSize缩放
            newOpts.inJustDecodeBounds = false;
            // An undecodable file gives a null bitmap; compress then throws, and the method
            // returns null.
            bm = BitmapFactory.decodeFile(srcPath, newOpts);
            // 3、质量压缩
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int quality = 100;
            // Lowers JPEG quality by 5 until size in whole KB is at most sizeKB; quality stops
            // at 0 if the target is never met.
            while (baos.toByteArray().length / 1024 > sizeKB && quality > 0) {
                // Example: with sizeKB 100, an output of 103,423 bytes divides to 100 and ends the
                // loop.
                quality -= 5;
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 这里压缩quality%，把压缩后的数据存放到baos中
            }
            bytes = baos.toByteArray();
            baos.flush();
            baos.close();
        } catch (Exception exception) {
        } finally {
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        return bytes;
    }

    public static byte[] compressToBytes(String srcPath) {
        // Uses a 100 KB budget.
        return compressToBytes(srcPath, 100);
    }
}
