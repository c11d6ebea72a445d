/*
 * Prepares images for sharing. It decodes bitmaps from resources, files, Base64 text or a
 * downloaded URL, shrinks them, and either returns JPEG bytes or writes them to one fixed file,
 * sharepic.jpg, in a cache subdirectory. decodeThumbnail aims for a short side of about 72 px.
 * decodeScaledImage aims for about 720 px and then centre-crops to 5:4 through scaleAndCrop.
 * compressJpeg lowers the quality until the output is near 128 KB. Every save and download reuses
 * the same path, so each call overwrites the file from the previous one.
 */
package com.dratetia.clshare.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ShareImageUtils {
    /**
     * Evaluated once when the class loads, so ShareClient must already hold a context at that
     * point. The path ends with a separator, as writeBytesToFile needs.
     */
    public static final String WECHAT_DIR = AppCacheDirs.getCacheDir() + "/dratetia/clshare/wechat/";
    public static final String SHARE_PIC_PATH = WECHAT_DIR + "sharepic.jpg";

    /**
     * Compresses the bitmap with compressJpeg to about 128 KB before writing. The return value is
     * always the fixed SHARE_PIC_PATH.
     */
    public static String saveResourceImage(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        byte[] bytes = compressJpeg(bitmap);
        bitmap.recycle();
        FileUtils.writeBytesToFile(WECHAT_DIR, "sharepic.jpg", bytes);
        return SHARE_PIC_PATH;
    }

    public static String saveBase64Image(String base64) {
        // Flag 0 is Base64.DEFAULT. The decoded bytes are written as they are, with no re-encoding
        // and no size limit.
        byte[] bytes = Base64.decode(base64, 0);
        FileUtils.writeBytesToFile(WECHAT_DIR, "sharepic.jpg", bytes);
        return SHARE_PIC_PATH;
    }

    public static byte[] loadResourceBytes(Context context, int resId) {
        // The resource id is turned into a string here and parsed back inside decodeThumbnail,
        // because that method takes either a path or an id as text.
        return decodeThumbnail(context, resId + "", false);
    }

    public static byte[] loadFileBytes(Context context, String filePath) {
        return decodeThumbnail(context, filePath, true);
    }

    /**
     * Downloads url into sharepic.jpg and returns thumbnail bytes of it, through loadSharePicBytes
     * with isFPath false.
     */
    public static byte[] loadResourceBytesById(Context context, String url) {
        return loadSharePicBytes(context, url, false);
    }

    /**
     * Any non-zero result from FileDownloader.download gives null. Both branches decode the
     * downloaded file by path; isFPath only chooses between the large 5:4 image (true) and the
     * thumbnail (false).
     */
    public static byte[] loadSharePicBytes(Context context, String picUrl, boolean isFPath) {
        if (FileDownloader.download(picUrl, WECHAT_DIR, "sharepic.jpg") != 0) {
            return null;
        }
        byte[] decodeScaledImage;
        if (isFPath) {
            decodeScaledImage = decodeScaledImage(context, SHARE_PIC_PATH, true);
        } else {
            decodeScaledImage = decodeThumbnail(context, SHARE_PIC_PATH, true);
        }
        return decodeScaledImage;
    }

    /**
     * Returns JPEG bytes at quality 95 whose shorter side is about 72 px or less, or null if
     * decoding fails. When isFPath is false, the string must parse as an int resource id;
     * otherwise a NumberFormatException is thrown before the try block.
     */
    public static byte[] decodeThumbnail(Context context, String pathOrResUrl, boolean isFPath) {
        int id = 0;

        if (!isFPath) {
            id = Integer.parseInt(pathOrResUrl);
        }
        Bitmap bitmap = null;

        byte[] bytes = null;

        try {
            // Read only the image bounds first
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            if (isFPath) {
                BitmapFactory.decodeFile(pathOrResUrl, opts);
            } else {
                BitmapFactory.decodeResource(context.getResources(), id, opts);
            }
            int originalWidth = opts.outWidth;
            int originalHeight = opts.outHeight;
            double targetWidth = 72.0d;
            double targetHeight;
            // The shorter side is capped at 72 and the longer side scaled in proportion. For
            // example, 200x100 gives 144 by 72, since (int)(200 / (100/72f)) = 144, and 100x300
            // gives 72 by 216. Images whose short side is 72 or less keep their size.
            if (originalWidth == originalHeight) {
                if (originalWidth > 72) {
                    targetHeight = 72.0d;
                } else {
                    targetWidth = (double) originalWidth;
                    targetHeight = (double) originalHeight;
                }
            } else if (originalWidth > originalHeight) {
                if (originalHeight > 72) {
                    targetWidth = (int) (((float) originalWidth) / (((float) originalHeight) / 72.0f));
                    targetHeight = 72.0d;
                } else {
                    targetWidth = (double) originalWidth;
                    targetHeight = (double) originalHeight;
                }
            } else if (originalWidth > 72) {
                targetHeight = (int) (((float) originalHeight) / (((float) originalWidth) / 72.0f));
            } else {
                targetWidth = (double) originalWidth;
                targetHeight = (double) originalHeight;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();

            int halfHeight = originalHeight / 2;
            int halfWidth = originalWidth / 2;
            int inSampleSize = 1;
            // Doubles inSampleSize until half of either side, divided by it, is within its target.
            // For a 1000x1000 image with a target of 72, the halves go 500, 250, 125, 62, so
            // inSampleSize ends at 8 and the decoded bitmap is 125x125.
            while (true) {
                if ((halfHeight / inSampleSize <= targetHeight) || (halfWidth / inSampleSize <= targetWidth)) {
                    break;
                }
                inSampleSize *= 2;
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            options.outHeight = (int) (targetHeight * 1.1d);
            options.outWidth = (int) (targetWidth * 1.1d);
            if (isFPath) {
                bitmap = BitmapFactory.decodeFile(pathOrResUrl, options);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, byteArrayOutputStream);
            bitmap.recycle();
            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Recycles the bitmap only if the normal path did not, for example when compress
            // threw.
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
            }
        }

        return bytes;
    }

    /**
     * Works like decodeThumbnail but with larger targets, then applies a 5:4 centre crop and
     * compresses to about 128 KB. OutOfMemoryError is also caught and gives null.
     */
    public static byte[] decodeScaledImage(Context context, String pathOrResUrl, boolean isFPath) {
        int id = 0;
        if (!isFPath) {
            id = Integer.parseInt(pathOrResUrl);
        }
        Bitmap bitmap = null;
        byte[] bytes = null;
        Bitmap scaledBitmap = null;
        try {
            // Read only the image bounds first
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            if (isFPath) {
                BitmapFactory.decodeFile(pathOrResUrl, opts);
            } else {
                BitmapFactory.decodeResource(context.getResources(), id, opts);

            }
            int originalWidth = opts.outWidth;
            int originalHeight = opts.outHeight;
            BitmapFactory.Options options = new BitmapFactory.Options();
            double targetWidth = 720.0d;
            double targetHeight;
            // Square and portrait images cap the width at 720, and landscape images cap the height
            // at 576. For example, 2000x1000 gives targets of 1152 by 576, since (int)(2000 /
            // (1000/576f)) = 1152.
            if (originalWidth == originalHeight) {
                if (originalWidth > 720) {
                    targetHeight = 720.0d;
                } else {
                    targetWidth = (double) originalWidth;
                    targetHeight = (double) originalHeight;
                }
            } else if (originalWidth > originalHeight) {
                if (originalHeight > 576) {
                    targetWidth = (int) (((float) originalWidth) / (((float) originalHeight) / 576.0f));
                    targetHeight = 576.0d;
                } else {
                    targetWidth = (double) originalWidth;
                    targetHeight = (double) originalHeight;
                }
            } else if (originalWidth > 720) {
                targetHeight = (int) (((float) originalHeight) / (((float) originalWidth) / 720.0f));
            } else {
                targetWidth = (double) originalWidth;
                targetHeight = (double) originalHeight;
            }
            int halfHeight = originalHeight / 2;
            int halfWidth = originalWidth / 2;
            int inSampleSize = 1;
            while (true) {
                // Halves are compared against their matching targets, as in decodeThumbnail.
                if ((halfHeight / inSampleSize <= targetHeight) || (halfWidth / inSampleSize <= targetWidth)) {
                    break;
                }
                inSampleSize *= 2;
            }
            // For 2000x1000, the half height 500 is already within 576, so inSampleSize stays 1
            // and the full image is decoded.
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            if (isFPath) {
                bitmap = BitmapFactory.decodeFile(pathOrResUrl, options);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
            }
            int originalWidth2 = bitmap.getWidth();
            int originalHeight2 = bitmap.getHeight();
            // Crop to a 5:4 aspect ratio
            if (((double) originalWidth2) * 0.8d > ((double) originalHeight2)) {
                // An image wider than 5:4 keeps its height and has its width cut to height * 1.25,
                // so 2000x1000 becomes 1250x1000. Otherwise the width is kept and the height set
                // to width * 0.8, so 800x1000 becomes 800x640.
                scaledBitmap = scaleAndCrop(bitmap, (int) (((float) originalHeight2) * 1.25f), originalHeight2);
            } else {
                scaledBitmap = scaleAndCrop(bitmap, originalWidth2, (int) (((float) originalWidth2) * 0.8f));
            }
            // scaleAndCrop returns its input when the size already matches. The original is
            // recycled only when a new bitmap was made, because otherwise recycling it would
            // destroy the bitmap about to be compressed.
            if (bitmap != scaledBitmap) {
                bitmap.recycle();
            }
            bytes = compressJpeg(scaledBitmap);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (!(bitmap == null || bitmap.isRecycled())) {
                bitmap.recycle();
            }
            if (!(scaledBitmap == null || scaledBitmap.isRecycled())) {
                scaledBitmap.recycle();
            }
        }

        return bytes;
    }

    /**
     * Centre-crops src into a new bitmap of destWidth by destHeight. It scales src until it covers
     * the target on both axes and shifts it so the overflow is split evenly. For 2000x1000 into
     * 1250x1000, the scale is 1.0 and dx = (1250 - 2000) * 0.5 = -375, which (int)(-374.5)
     * truncates to -374. A null src gives null, and an exact size match gives src itself.
     */
    private static Bitmap scaleAndCrop(Bitmap src, int destWidth, int destHeight) {
        if (src == null) {
            return null;
        }
        if (src.getWidth() == destWidth && src.getHeight() == destHeight) {
            return src;
        }
        Matrix matrix = new Matrix();
        float scale;
        float dx = 0.0f;
        float dy;
        // Compares aspect ratios by cross-multiplying. The result is true when src is relatively
        // wider than the target, so the height decides the scale and the width is cropped.
        if (src.getWidth() * destHeight > src.getHeight() * destWidth) {
            scale = ((float) destHeight) / ((float) src.getHeight());
            dx = (((float) destWidth) - (((float) src.getWidth()) * scale)) * 0.5f;
            dy = 0.0f;
        } else {
            scale = ((float) destWidth) / ((float) src.getWidth());
            dy = (((float) destHeight) - (((float) src.getHeight()) * scale)) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((float) ((int) (dx + 0.5f)), (float) ((int) (dy + 0.5f)));
        Bitmap result = Bitmap.createBitmap(destWidth, destHeight, getBitmapConfig(src));
        copyAlpha(src, result);
        // Flag 6 is FILTER_BITMAP_FLAG | DITHER_FLAG, which smooths the scaled pixels.
        new Canvas(result).drawBitmap(src, matrix, new Paint(6));
        return result;
    }

    /**
     * getConfig can return null for some bitmaps, so ARGB_8888 serves as the fallback config for
     * createBitmap.
     */
    private static Bitmap.Config getBitmapConfig(Bitmap bitmap) {
        if (bitmap.getConfig() != null) {
            return bitmap.getConfig();
        }
        return Bitmap.Config.ARGB_8888;
    }

    private static void copyAlpha(Bitmap src, Bitmap dst) {
        if (dst != null) dst.setHasAlpha(src.hasAlpha());
    }

    private static byte[] compressJpeg(Bitmap bitmap) {
        // Lower the JPEG quality until the result is at most 128 KB
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer KB division means up to 128.99 KB passes. The first pass reuses quality 100, so
        // each step lags one behind; once quality 0 has been tried the loop stops and keeps that result.
        while (baos.toByteArray().length / 1024 > 128 && quality >= 0) {
            // reset clears the stream so the length check sees only the newest pass.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
