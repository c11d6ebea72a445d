/*
 * Decodes, downsizes, rotates, composes and saves bitmaps for upload and sharing. A photo path
 * goes through getCompressedImageStream, which reads the image bounds and EXIF rotation, picks a
 * target size, decodes with a power-of-two sample size, and lets rotateAndScale produce the exact
 * size before JPEG encoding; compressToCacheFile copies those bytes into a cache file. Share cards
 * are built by drawing a text icon, a picture and a logo, each scaled to one common width, onto a
 * cropped or stretched background. overlayFileImage instead stacks a file image above a banner on
 * a white, screen-wide canvas. saveShareImageWithIcons, saveBitmapAsPng and overlayFileImage
 * recycle the bitmap passed to them, so callers must not use it afterwards.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.common.file.CacheFiles;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description: 图片处理类
 */
public class BitmapUtils {

    /** A drawable resource as a bitmap (the welfare result page's background). */
    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 把原始图片采样后压缩输出
     *
     * @param photoPath 原始图片的路径
     * @return InputStream
     */
    public static InputStream getCompressedImageStream(String photoPath) {
        // Stays null until the JPEG bytes are ready, so any exception caught below makes the
        // method return null.
        InputStream stream = null;

        Bitmap resizeBitmap = null;
        Bitmap bitmap = null;

        try {
            // 只解码图片边沿
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
            // memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options); // 此时返回值是null

            // The rotation is read now but applied only after decoding, inside rotateAndScale.
            int degree = readExifRotation(photoPath);

            // 长宽原始大小
            int origingWidth = options.outWidth;
            int origingHeight = options.outHeight;
            // BitmapFactory leaves -1 when it cannot read a dimension; the EXIF size tags are
            // tried then, each defaulting to 1.
            if (origingWidth == -1 || origingHeight == -1) {
                // 拿不到大小时从 exif 中读取
                ExifInterface exifInterface = new ExifInterface(photoPath);
                origingHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                origingWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
            }

            // 长宽目标大小
            double outWidth;
            double outHeight;
            // Square images are capped at 640x640, landscape images at a height of 960 and
            // portrait images at a width of 640, with the other side scaled to keep the aspect
            // ratio. For example, 4000x3000 gives ratio 3000/960 = 3.125, so the target is
            // 1280x960.
            if (origingHeight == origingWidth) {
                // 正方形
                if (origingWidth > 640) {
                    outHeight = outWidth = 640d;
                } else {
                    outWidth = origingWidth;
                    outHeight = origingHeight;
                }
            } else if (origingWidth > origingHeight) {
                // 水平横向的图片
                if (origingHeight > 960) {
                    outHeight = 960d;
                    float ratio = origingHeight * 1f / 960f;
                    outWidth = (int) (origingWidth / ratio);
                } else {
                    outWidth = origingWidth;
                    outHeight = origingHeight;
                }
            } else {
                // 垂直纵向的图片
                if (origingWidth > 640) {
                    outWidth = 640d;
                    float ratio = origingWidth * 1f / 640f;
                    outHeight = (int) (origingHeight / ratio);
                } else {
                    outWidth = origingWidth;
                    outHeight = origingHeight;
                }
            }

            // 限制总像素数不超过 1500*3000
            double maxWidth = 1500;
            double maxHeight = 3000;
            double maxSize = maxWidth * maxHeight;
            double currentSize = outWidth * outHeight;
            // The pixel count is capped at 4,500,000, with both sides multiplied by the same
            // square-root factor so the aspect ratio holds. For example, 9600x1920 first becomes
            // 4800x960 (4,608,000 pixels); the factor sqrt(0.9766) ≈ 0.988 brings it to about
            // 4743x949.
            if (currentSize > maxSize) {
                double ratio = (double) Math.sqrt(maxSize / currentSize);
                outWidth = outWidth * ratio;
                outHeight = outHeight * ratio;
            }

            // 计算inSampleSize
            options = new BitmapFactory.Options();

            int ratio = 1;
            int halfHeight = origingHeight / 2;
            int halfWidth = origingWidth / 2;
            // Doubles the sample size while both halved source sides, divided by it, still exceed
            // the target, so the decoded bitmap stays at least as large as the target. For
            // 4000x3000 with target 1280x960: halves 2000x1500 pass at 1 and fail at 2, so
            // inSampleSize is 2 and the decode is about 2000x1500.
            while ((halfHeight / ratio) > outHeight && (halfWidth / ratio) > outWidth) {
                ratio *= 2;
            }
            options.inSampleSize = ratio;
            options.inJustDecodeBounds = false;

            // 放大预留
            int reqHeight = (int) (outHeight * 1.1);
            int reqWidth = (int) (outWidth * 1.1);
            options.outHeight = reqHeight;
            options.outWidth = reqWidth;

            bitmap = BitmapFactory.decodeFile(photoPath, options);

            // The sampled bitmap is only approximately sized; this step rotates it and scales it
            // to exactly outWidth by outHeight.
            resizeBitmap = rotateAndScale(bitmap, degree, outWidth, outHeight);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 75 goes into memory, and the returned stream reads a copy of those
            // bytes, so both bitmaps can be recycled in the finally block.
            resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            stream = new ByteArrayInputStream(baos.toByteArray());
            baos.flush();
            baos.close();

        } catch (Exception e) {
            return stream;
        } finally {
            // Runs on success and failure alike; only the encoded bytes outlive this method.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (resizeBitmap != null && !resizeBitmap.isRecycled()) {
                resizeBitmap.recycle();
            }
        }
        return stream;
    }


    /**
     * 把原始图片压缩后写入缓存文件
     *
     * @param photoFile 原始图片文件
     * @return 压缩后的文件，失败时为 null
     */
    public static File compressToCacheFile(Context context, File photoFile) {
        File file = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // A null or missing photo file skips all work and returns null without creating a cache
        // file.
        if (photoFile != null && photoFile.exists()) {

            inputStream = getCompressedImageStream(photoFile.getAbsolutePath());
            file = CacheFiles.createTempFile(context, "");
            try {
                fileOutputStream = new FileOutputStream(file);
                IoUtils.copy(inputStream, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
                // A write failure returns null; the finally block still closes both streams.
                return null;
            } finally {
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(fileOutputStream);
            }
        }

        return file;
    }

    /**
     * 旋转并且缩放图片
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, int angle, double outWidth, double outHeight) {

        // The matrix rotates about the origin first and then applies scale factors that map the
        // source width and height to outWidth and outHeight; filtering is on. For example,
        // 2000x1500 to 1280x960 scales both axes by 0.64. The source bitmap stays the caller's to
        // recycle.
        int origingWidth = bitmap.getWidth();
        int origingHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();

        // 先旋转再缩放
        if (angle != 0) {
            matrix.postRotate(angle);
        }
        matrix.postScale((float) outWidth / origingWidth, (float) outHeight / origingHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, origingWidth, origingHeight, matrix, true);
    }


    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return角度
     */
    public static int readExifRotation(String path) {
        // Only the three plain rotation orientations map to 90, 180 or 270. Any other orientation
        // value, a missing tag or an IOException yields 0.
        int degree = 0;
        //通过ExifInterface类读取图片信息
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
            //通过图片信息中的旋转角度参数将图片旋转到正确角度
            int angle =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (angle) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * The banner drawable's bitmap becomes the lower image, and the file decoded from url becomes
     * the upper one; overlayFileImage does the layout.
     */
    public static Bitmap addViolationBanner(Context context, String url) {
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.share_violation_bottom);
        return overlayFileImage(context, drawable.getBitmap(), url);
    }


    /**
     * Loads the text icon and logo drawables and builds the card in memory through
     * composeShareCard.
     */
    public static Bitmap composeShareImage(Context context, Bitmap pic) {
        BitmapDrawable emotionTxtIcon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.tucao_share_emotion_txt_icon);
        BitmapDrawable logo = (BitmapDrawable) context.getResources().getDrawable(R.drawable.tucao_share_logo);
        return composeShareCard(context, emotionTxtIcon.getBitmap(), logo.getBitmap(), pic);
    }

    /**
     * Same card as composeShareImage with the default logo and text icon, but written to a cache
     * file and returned as a path.
     */
    public static String saveShareImage(Context context, Bitmap pic) {
        return saveShareImageWithIcons(context, pic, R.drawable.tucao_share_logo, R.drawable.tucao_share_emotion_txt_icon);
    }

    /**
     * Returns the written file's absolute path, or an empty string when anything throws; a null
     * result from writeShareCard also ends up as the empty string through the caught exception.
     * pic is recycled in every case.
     */
    public static String saveShareImageWithIcons(Context context, Bitmap pic, int logoRes, int textRes) {
        try {
            File outputDir = StorageUtils.getDiskCacheDir(context);
            File file = new File(outputDir, "");
            if (!file.exists()) {
                file.createNewFile();
            }

            BitmapDrawable emotionTxtIcon = (BitmapDrawable) context.getResources().getDrawable(textRes);
            BitmapDrawable logo = (BitmapDrawable) context.getResources().getDrawable(logoRes);
            File res = writeShareCard(context, emotionTxtIcon.getBitmap(), logo.getBitmap(), pic, file);
            return res.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pic != null && !pic.isRecycled()) {
                pic.recycle();
            }
        }
        return "";
    }

    /**
     * Writes PNG, whose encoder ignores the quality argument. Returns the path, or an empty string
     * when the bitmap is null or writing fails; the bitmap is recycled either way.
     */
    public static String saveBitmapAsPng(Context context, Bitmap bitmap) {
        try {
            File outputDir = StorageUtils.getDiskCacheDir(context);
            File file = new File(outputDir, "");
            if (!file.exists()) {
                file.createNewFile();
            }
            if (bitmap != null) {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return "";
    }

    @Deprecated
    public static File writeShareCard(Context context, Bitmap emotionTxtIcon, Bitmap logo, Bitmap pic, File file) {
        // A null icon or picture returns null before anything is decoded.
        if (emotionTxtIcon == null || pic == null) {
            return null;
        }

        // The background is copied as a mutable RGB_565 bitmap so a Canvas can draw on it.
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.tucao_share_main_bg).copy(Bitmap.Config.RGB_565, true);
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        // Every element is scaled to this width, the background width minus 10dp on each side, and
        // keeps its own aspect ratio. For example, with width 700, a 1400x1000 picture has ratio
        // 1.4 and scales to 700x500.
        int width = bgWidth - DensityUtils.dpToPx(20f);

        int picHeight = pic.getHeight();
        float picWidth = pic.getWidth();
        float picRatio = picWidth / (picHeight * 1.0F);
        int picScaledHeight = (int) (width / picRatio);


        int iconHeight = emotionTxtIcon.getHeight();
        float iconWidth = emotionTxtIcon.getWidth();
        float iconRatio = iconWidth / (iconHeight * 1.0F);
        int iconScaledHeight = (int) (width / iconRatio);

        int logoHeight = logo.getHeight();
        float logoWidth = logo.getWidth();
        float logoRatio = logoWidth / (logoHeight * 1.0F);
        int logoScaledHeight = (int) (width / logoRatio);

        // 根据背景图大小计算缩放比例和实际需要的裁剪图片大小
        int realImageHeight = picScaledHeight + iconScaledHeight + logoScaledHeight + DensityUtils.dpToPx(30f);
        int offset = DensityUtils.dpToPx(10f);
        Bitmap cardBg;
        // When the background is taller than the content, its bottom realImageHeight rows are
        // cropped, no wider than the screen or the background. Otherwise the whole background is
        // stretched to screen width by realImageHeight. For example, a 1080x2400 background with
        // content height 1500 keeps rows 900 to 2400.
        if (bgHeight > realImageHeight) {
            cardBg = Bitmap.createBitmap(background, 0, bgHeight - realImageHeight, Math.min(context.getResources().getDisplayMetrics().widthPixels, background.getWidth()), realImageHeight);
        } else {
            cardBg = rotateAndScale(background, 0, context.getResources().getDisplayMetrics().widthPixels, realImageHeight);
        }

        Canvas canvas = new Canvas(cardBg);
        offset = DensityUtils.dpToPx(10f);

        Bitmap scaledIcon = rotateAndScale(emotionTxtIcon, 0, width, iconScaledHeight);
        canvas.drawBitmap(scaledIcon, offset, offset, null);

        Bitmap scaledPic = rotateAndScale(pic, 0, width, picScaledHeight);
        // The picture starts half an offset below the icon; the logo below starts exactly where
        // the picture ends.
        canvas.drawBitmap(scaledPic, offset, offset + iconScaledHeight + offset / 2, null);

        Bitmap scaledLogo = rotateAndScale(logo, 0, width, logoScaledHeight);
        canvas.drawBitmap(scaledLogo, offset, offset + iconScaledHeight + picScaledHeight + offset / 2, null);

        // The finished card is re-encoded and decoded at inSampleSize 2, which halves each side
        // before it is saved.
        Bitmap viewBitmap = scaleDownBySampling(cardBg, 2);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            viewBitmap.compress(Bitmap.CompressFormat.PNG, 95, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Only the scaled copies and the sampled result are recycled here; the returned File
            // is the one passed in.
            scaledIcon.recycle();
            scaledLogo.recycle();
            scaledPic.recycle();
            viewBitmap.recycle();
        }
        return file;
    }

    public static Bitmap composeShareCard(Context context, Bitmap emotionTxtIcon, Bitmap logo, Bitmap pic) {
        // Same layout as writeShareCard, but the card is returned in memory at full size instead
        // of being sampled down and saved.
        if (emotionTxtIcon == null || pic == null) {
            return null;
        }

        // 尚未缩放完成时，出错回收的是传入的原图
        Bitmap scaledIcon = emotionTxtIcon;
        Bitmap scaledLogo = logo;
        Bitmap scaledPic = pic;
        try {
            Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.tucao_share_main_bg).copy(Bitmap.Config.RGB_565, true);
            int bgWidth = background.getWidth();
            int bgHeight = background.getHeight();
            int width = bgWidth - DensityUtils.dpToPx(20f);

            int picHeight = pic.getHeight();
            float picWidth = pic.getWidth();
            float picRatio = picWidth / (picHeight * 1.0F);
            int picScaledHeight = (int) (width / picRatio);


            int iconHeight = emotionTxtIcon.getHeight();
            float iconWidth = emotionTxtIcon.getWidth();
            float iconRatio = iconWidth / (iconHeight * 1.0F);
            int iconScaledHeight = (int) (width / iconRatio);

            int logoHeight = logo.getHeight();
            float logoWidth = logo.getWidth();
            float logoRatio = logoWidth / (logoHeight * 1.0F);
            int logoScaledHeight = (int) (width / logoRatio);

            // 根据背景图大小计算缩放比例和实际需要的裁剪图片大小
            int realImageHeight = picScaledHeight + iconScaledHeight + logoScaledHeight + DensityUtils.dpToPx(30f);
            int offset = DensityUtils.dpToPx(10f);
            Bitmap cardBg;
            if (bgHeight > realImageHeight) {
                // Unlike writeShareCard, the crop width here is the screen width without a limit
                // from the background width.
                cardBg = Bitmap.createBitmap(background, 0, bgHeight - realImageHeight, context.getResources().getDisplayMetrics().widthPixels, realImageHeight);
            } else {
                cardBg = rotateAndScale(background, 0, context.getResources().getDisplayMetrics().widthPixels, realImageHeight);
            }

            Canvas canvas = new Canvas(cardBg);
            offset = DensityUtils.dpToPx(10f);

            scaledIcon = rotateAndScale(emotionTxtIcon, 0, width, iconScaledHeight);
            canvas.drawBitmap(scaledIcon, offset, offset, null);

            scaledPic = rotateAndScale(pic, 0, width, picScaledHeight);
            canvas.drawBitmap(scaledPic, offset, offset + iconScaledHeight + offset / 2, null);

            scaledLogo = rotateAndScale(logo, 0, width, logoScaledHeight);
            canvas.drawBitmap(scaledLogo, offset, offset + iconScaledHeight + picScaledHeight + offset / 2, null);
            // The finally block still runs after this return, so the scaled copies are recycled
            // while the returned card keeps what was drawn onto it.
            return cardBg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            scaledIcon.recycle();
            scaledLogo.recycle();
            scaledPic.recycle();
        }
    }

    public static Bitmap overlayFileImage(Context context, final Bitmap mainImage, String filePath) {
        // A null main image or an empty path returns null without recycling anything.
        if (mainImage == null || TextUtils.isEmpty(filePath)) return null;
        Bitmap merge = null, overlay = null;
        try {
            // 解码文件图片并重新编码为 PNG 后再读取
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The file is decoded, re-encoded as PNG in memory and decoded again; the second
            // decode becomes the overlay drawn at the top.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, byteArrayOutputStream);
            bitmap.recycle();

            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            overlay = BitmapFactory.decodeStream(inputStream);

            // 上下 padding 10dp
            int offset = DensityUtils.dpToPx(10f);
            // The canvas is screen-wide, with a height equal to the overlay plus the main image
            // plus 20dp, filled white first.
            merge = Bitmap.createBitmap(DeviceInfo.getScreenWidth(context), overlay.getHeight()
                    + mainImage.getHeight() + 2 * offset, Bitmap.Config.RGB_565);
            merge.eraseColor(Color.WHITE);

            Canvas canvas = new Canvas(merge);
            int spaceX = 0;
            // An overlay wider than the screen is squeezed to screen width at its original height,
            // so its aspect ratio changes. A narrower overlay is centered; for example, an 800px
            // overlay on a 1080px screen gets spaceX 140.
            if (overlay.getWidth() > DeviceInfo.getScreenWidth(context)) {
                // 存在需要压缩的情况
                Bitmap scaledOverlay = rotateAndScale(overlay, 0, DeviceInfo.getScreenWidth(context), overlay.getHeight());
                overlay.recycle();
                overlay = scaledOverlay;
            } else {
                spaceX = (DeviceInfo.getScreenWidth(context) - overlay.getWidth()) / 2;
            }


            // The main image is drawn one offset, 10dp, below the bottom of the overlay.
            int offsetY = overlay.getHeight();
            canvas.drawBitmap(overlay, spaceX, 0, null);
            overlay.recycle();

            // The main image goes through the same check. When it is narrower than the screen it
            // gets its own centering; when it is wider, it is squeezed and drawn at the spaceX
            // left from the overlay.
            if (mainImage.getWidth() > DeviceInfo.getScreenWidth(context)) {
                // 存在需要压缩的情况
                Bitmap scaledMain = rotateAndScale(mainImage, 0, DeviceInfo.getScreenWidth(context), mainImage.getHeight());
                mainImage.recycle();
                canvas.drawBitmap(scaledMain, spaceX, offsetY + offset, null);
                scaledMain.recycle();
            } else {
                spaceX = (DeviceInfo.getScreenWidth(context) - mainImage.getWidth()) / 2;
                canvas.drawBitmap(mainImage, spaceX, offsetY + offset, null);
                mainImage.recycle();
            }

            return merge;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (mainImage != null && !mainImage.isRecycled()) {
                mainImage.recycle();
            }
            if (overlay != null && !overlay.isRecycled()) {
                overlay.recycle();
            }
        }

        return null;
    }

    public static Bitmap scaleDownBySampling(Bitmap bitmap, int inSampleSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at JPEG quality 100 and, if the result is over 1024 KB, re-encodes at quality
        // 50. The bytes are then decoded with the given sample size, so 2 turns 2000x1500 into
        // about 1000x750. The input bitmap is not recycled.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) // 判断如果图片大于1M,降低质量重新压缩
        {
            baos.reset(); // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos); // 以质量50重新压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = inSampleSize;// 设置缩放比例
        Bitmap resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        return resultBitmap;
    }

    public static Bitmap captureView(View view) {
        // Needs a view that has been laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha, so the page background colour is painted first and shows through
        // any transparent parts of the view.
        canvas.drawColor(view.getResources().getColor(R.color.all_page_bg_color));
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap origin, double targetSize) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        // One uniform factor makes the width equal targetSize, and the height follows; for
        // example, 800x600 with targetSize 400 scales by 0.5 to 400x300.
        float scale = (float) targetSize / width;
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
    }
}
