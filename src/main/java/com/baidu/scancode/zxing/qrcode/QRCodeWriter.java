/*
 * Renders text as a QR code bitmap. encode checks the arguments and chooses the error correction
 * level and quiet zone from the hints. QRCodeEncoder then builds the module matrix, and
 * renderMatrix scales it by a whole factor and centers it in the requested size.
 */
package com.baidu.scancode.zxing.qrcode;

import android.text.TextUtils;

import com.baidu.scancode.zxing.BarcodeFormat;
import com.baidu.scancode.zxing.BarcodeWriter;
import com.baidu.scancode.zxing.EncodeHintType;
import com.baidu.scancode.zxing.common.BitMatrix;
import com.baidu.scancode.zxing.qrcode.encoder.ByteMatrix;
import com.baidu.scancode.zxing.qrcode.encoder.EncodeResult;
import com.baidu.scancode.zxing.qrcode.encoder.QRCodeEncoder;
import com.baidu.scancode.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Map;

public final class QRCodeWriter implements BarcodeWriter {

	private static BitMatrix renderMatrix(EncodeResult encodeResult, int width, int height, int quietZone) {
		 ByteMatrix input = encodeResult.getMatrix();
	        if (input == null) {
	            throw new IllegalStateException();
	        }

	        int inputWidth = input.getWidth();
	        int inputHeight = input.getHeight();
	        // The quiet zone is added on both sides, so twice its width counts in each axis.
	        int qrWidth = inputWidth + (quietZone << 1);
	        int qrHeight = inputHeight + (quietZone << 1);
	        int outputWidth = Math.max(width, qrWidth);
	        int outputHeight = Math.max(height, qrHeight);

	        // One factor for both axes keeps modules square. Example: a 25×25 matrix with zone 4
	        // gives qrWidth 33. At 200×200 the multiple is 6, and both paddings are (200−150)/2 =
	        // 25. Requested sizes below 33 grow to 33 with multiple 1.
	        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);

	        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
	        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

	        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

	        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
	            // Write the contents of this row of the barcode
	            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
	                if (input.get(inputX, inputY) == 1) {
	                    // Each dark cell, value 1, fills a multiple×multiple square.
	                    output.setRegion(outputX, outputY, multiple, multiple);
	                }
	            }
	        }

	        return output;
	}
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws Exception {
    	
    	if (TextUtils.isEmpty(contents)) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
                    height);
        }

        // The defaults are error correction level H and a four-module quiet zone.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.H;
        int quietZone = 4;
        if (hints != null) {
            ErrorCorrectionLevel requestedECLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
            try {
                // Here MARGIN is read as a String and parsed. A missing, non-numeric or non-String
                // value throws, and the empty catch keeps 4.
                Integer quietZoneInt = Integer.valueOf((String)hints.get(EncodeHintType.MARGIN));
                if (quietZoneInt != null) {
                    quietZone = quietZoneInt;
                }
            } catch (Exception e) {
            	
            }
        }

        // The full hint map is passed to the encoder as well as read here.
        EncodeResult encodeResult = QRCodeEncoder.encode(contents, errorCorrectionLevel, hints);
        return renderMatrix(encodeResult, width, height, quietZone);
    }
}
