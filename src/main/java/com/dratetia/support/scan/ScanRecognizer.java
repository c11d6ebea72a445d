package com.dratetia.support.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.google.O000000o.O00000o0.O0000o0;
import com.google.O000000o.O00000oo.O000000o.O0000o00;
import com.google.O000000o.O0000OOo_2;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.RGBLuminanceSource;
import com.jinpin_tech.LPRLib;

public class ScanRecognizer {

    public static class Decoder {
        /**
         * Decodes a QR code from an image file; returns null if the file is unreadable or nothing
         * decodes.
         */
        public static String decodeQrCode(String path) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null)
                return null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Needs width*height ints, e.g. 4000x3000 is 12M ints, about 48 MB, so large photos
            // can run out of memory.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels are already copied, so the bitmap is freed before the slower decode.
            bitmap.recycle();
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new O0000o0(source));
            O0000o00 reader = new O0000o00();
            try {
                return reader.O000000o(binaryBitmap).O000000o();
            } catch (com.google.O000000o.O0000o00 | ChecksumException | O0000OOo_2 e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Same as decodeQrCode but uses the other reader, built with null hints.
         */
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
            BinaryBitmap binaryBitmap = new BinaryBitmap(new O0000o0(source));
            com.google.O000000o.O0000O0o.O0000o00 reader = new com.google.O000000o.O0000O0o.O0000o00(null);
            try {
                return reader.O000000o(binaryBitmap).O000000o();
            } catch (com.google.O000000o.O0000o00 | O0000OOo_2 e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs the plate recognizer over the whole image, using the app cache dir as its working
         * dir; returns null on any failure.
         */
        static String recognizePlate(Context context, String path) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            String result = null;
            if (bitmap != null && context != null) {
                Pair pair = LPRLib.recognize(bitmap,
                        0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1,
                        context.getCacheDir().getAbsolutePath());
                if (pair != null) {
                    result = (String) pair.first;
                }
            }
            return result;
        }
    }

}
