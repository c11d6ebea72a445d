package com.dratetia.support.clsan;

import android.graphics.Bitmap;
import android.util.Pair;

import com.google.zxing.MultiFormatReader;
import com.jinpin_tech.LPRLib;
import com.jinpin_tech.PlateResult;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.SourceData;

/**
 * The decoder of the plate mode: {@link DecoderThread} hands it each frame's framed part, which the
 * plate recognizer (LPRLib) reads.
 */
class PlateDecoder extends Decoder {

    PlateDecoder() {
        super(new MultiFormatReader());
    }

    PlateResult recognize(SourceData sourceData, String workDir) {
        Bitmap bitmap = sourceData.getBitmap();
        Pair<String, Float> plate = LPRLib.recognize(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1, workDir);
        return plate == null ? null : new PlateResult(plate.first);
    }
}
