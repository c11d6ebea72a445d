/*
 * Turns an image file into JPEG bytes. It reads only the bounds and picks a target size, then
 * decodes with a power-of-two sample size. Finally it rotates per the EXIF orientation and scales
 * to the target before encoding at quality 75. Any failure returns null, and both intermediate
 * bitmaps are recycled in the finally block.
 */
package com.dratetia.module.feedback.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageCompressor {

    // 图片压缩
    public static byte[] compressImage(Context context, String filePath) {
        Bitmap bm = null;
        Bitmap bm2 = null;
        try {
            // 解码原始图片
            // 保存旋转角度
            double targetWidth = 0;
            double targetHeight = 0;
            int rotation = 0; // 初始状态为不旋转
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeFile(filePath, opts); // 读取图片的尺寸
            rotation = readExifRotation(filePath);
            // 计算压缩参数
            int sourceWidth = opts.outWidth;
            int sourceHeight = opts.outHeight;
            // 如果大于640*960，线大于640,960为基准，做等比压缩
            float factor;
            // Squares are capped at 640 per side, landscape images at 960 on their height and
            // portrait images at 640 on their width, keeping the aspect ratio; smaller images keep
            // their size. A 3000x4000 portrait gives factor 4.6875 and a 640x853 target; a
            // 4000x3000 landscape gives 1280x960.
            if (sourceHeight == sourceWidth) {
                // 正方形
                if (sourceWidth > 640) {
                    targetWidth = 640;
                    targetHeight = 640;
                } else {
                    targetWidth = sourceWidth;
                    targetHeight = sourceHeight;
                }
            } else if (sourceWidth > sourceHeight) {
                // 宽大于高
                if (sourceHeight > 960) {
                    factor = sourceHeight * 1.0f / 960;
                    targetHeight = 960;
                    targetWidth = (int) (sourceWidth / factor);
                } else {
                    targetHeight = sourceHeight;
                    targetWidth = sourceWidth;
                }
            } else {
                // 高大于宽
                if (sourceWidth > 640) {
                    factor = sourceWidth * 1.0f / 640;
                    targetWidth = 640;
                    targetHeight = (int) (sourceHeight / factor);
                } else {
                    targetHeight = sourceHeight;
                    targetWidth = sourceWidth;
                }
            }
            // 最终预览压缩的大小不能大于 4500000 个像素
            double maxPixel = 4500000;
            // Scales both sides by the square root of the ratio so the area drops to 4,500,000
            // pixels with the shape unchanged; a 640x12800 target (8,192,000 pixels) becomes about
            // 474x9487.
            if (targetWidth * targetHeight > maxPixel) {
                double ratio = Math.sqrt(maxPixel / (targetWidth * targetHeight));
                targetWidth *= ratio;
                targetHeight *= ratio;
            }
            // 重新压缩原始图片
            opts = new BitmapFactory.Options();
            int scale = 1;
            int _sourceHeight = sourceHeight / 2;
            int _sourceWidth = sourceWidth / 2;
            // Doubles the sample size while half the source, divided by it, still exceeds the
            // target on both sides. For 3000x4000 the halves are 1500x2000, and the loop stops at
            // 4, decoding about 750x1000 before the matrix scales it to 640x853.
            while ((_sourceHeight / scale) > targetHeight && (_sourceWidth / scale) > targetWidth) {
                scale *= 2;
            }
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;
            // 指定压缩后图片的大小
            opts.outHeight = (int) (targetHeight * 1.1);
            opts.outWidth = (int) (targetWidth * 1.1);
            bm = BitmapFactory.decodeFile(filePath, opts);
            bm2 = rotateAndScale(bm, rotation, targetWidth, targetHeight);
            ByteArrayOutputStream tmpOutput = new ByteArrayOutputStream();
            bm2.compress(Bitmap.CompressFormat.JPEG, 75, tmpOutput);
            tmpOutput.flush();
            tmpOutput.close();
            return tmpOutput.toByteArray();
        }catch (Exception e) {
            return null;
        }finally {
            // The isRecycled checks keep a bitmap from being recycled twice if rotateAndScale
            // returned the same object it was given.
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            if (bm2 != null && !bm2.isRecycled()) {
                bm2.recycle();
            }
        }
    }

    /**
     * widthScale and heightScale are taken as target sizes in pixels; dividing them by the
     * bitmap's own width and height gives the scale factors, applied after the rotation.
     */
    public static Bitmap rotateAndScale(Bitmap resBitmap, int rotation, double widthScale, double heightScale) {
        // 获得Bitmap的高和宽
        int w = resBitmap.getWidth();
        int h = resBitmap.getHeight();
        // 设置Matrix
        Matrix m = new Matrix();
        if (rotation != 0) {
            m.postRotate(rotation);
        }
        m.postScale((float) widthScale / w, (float) heightScale / h);
        // 旋转并缩放Bitmap
        return Bitmap.createBitmap(resBitmap, 0, 0, w, h, m, true);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, mirrored or missing
     * orientations and unreadable files give 0.
     */
    public static int readExifRotation(String filepath) {
        int rotation = 0;
        try{
            ExifInterface exifInterface = new ExifInterface(filepath);
            int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

}
