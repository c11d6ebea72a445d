/*
 * Decodes image files on the calling thread: QR codes and one-dimensional barcodes through ZXing,
 * and car plates through LPRLib. Each method returns the recognised text, or null when the file
 * cannot be decoded or nothing is found, so callers must check for an empty result.
 */
package com.dratetia.support.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.qrcode.QRCodeReader;
import com.jinpin_tech.LPRLib;

public class ScanRecognizer {

    public static class Decoder {
        public static String decodeQrCode(String path) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null)
                return null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // Copies every ARGB pixel with a stride equal to the width, then recycles the bitmap
            // early, since ZXing works only on the copied array.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            try {
                return reader.decode(binaryBitmap).getText();
            } catch (NotFoundException | ChecksumException | FormatException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static String decodeBarcode(String path) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null)
                return null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // Null hints let the reader try its default set of one-dimensional formats.
            MultiFormatOneDReader reader = new MultiFormatOneDReader(null);
            try {
                return reader.decode(binaryBitmap).getText();
            } catch (NotFoundException | FormatException e) {
                e.printStackTrace();
                return null;
            }
        }

        static String recognizePlate(Context context, String path) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            String result = null;
            if (bitmap != null && context != null) {
                // Passes the whole image as the search region with inclusive bounds 0 to width-1
                // and 0 to height-1, plus the app cache directory path.
                Pair pair = LPRLib.recognize(bitmap,
                        0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1,
                        context.getCacheDir().getAbsolutePath());
                if (pair != null) {
                    // Only the first element of the returned pair, the plate text, is used.
                    result = (String) pair.first;
                }
            }
            return result;
        }
    }

}
