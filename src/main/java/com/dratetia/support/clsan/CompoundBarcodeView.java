package com.dratetia.support.clsan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DecoderFactory;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

import java.io.ByteArrayOutputStream;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The scanner: the camera preview ({@link BarcodeView}) with a status line under it. It scans in
 * one of three modes: barcodes (all formats, or the one-dimensional ones of a ticket), licence
 * plates, or pictures, which {@link #takePicture} takes from the preview. It also drives the
 * torch (volume keys too) and the zoom.
 */
public class CompoundBarcodeView extends FrameLayout {

    /** The one-dimensional barcode formats, as on a traffic ticket. */
    public static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    private enum Mode { BARCODE, PLATE, PICTURE }

    private final BarcodeView barcodeView;
    private final TextView statusView;
    private TorchListener torchListener;
    private ScanResultCallback callback;
    private Mode mode = Mode.BARCODE;
    private DecoderFactory barcodeDecoderFactory = new DefaultDecoderFactory();

    public CompoundBarcodeView(Context context) {
        this(context, null);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barcodeView = new BarcodeView(context, attrs);
        barcodeView.setId(NO_ID);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
        addView(statusView, params);
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    public void resume() {
        barcodeView.resume();
    }

    public void pause() {
        barcodeView.pause();
    }

    /** Decodes in the current mode (none in the picture mode) and tells the callback. */
    public void decodeContinuous(ScanResultCallback callback) {
        this.callback = callback;
        if (mode != Mode.PICTURE) {
            barcodeView.startDecoding(callback);
        }
    }

    public void switchToBarcodeMode() {
        switchMode(Mode.BARCODE, barcodeDecoderFactory);
    }

    public void switchToPlateMode() {
        switchMode(Mode.PLATE, new DecoderFactory() {
            @Override
            public com.journeyapps.barcodescanner.Decoder createDecoder(Map<com.google.zxing.DecodeHintType, ?> hints) {
                return new PlateDecoder();
            }
        });
    }

    public void switchToPictureMode() {
        mode = Mode.PICTURE;
        statusView.setText(null);
        barcodeView.stopDecoding();
    }

    private void switchMode(Mode mode, DecoderFactory factory) {
        this.mode = mode;
        barcodeView.setDecoderFactory(factory);
        if (callback != null) {
            barcodeView.startDecoding(callback);
        }
    }

    public void setTicketDecodeFormats() {
        setDecodeFormats(new DefaultDecoderFactory(ONE_D_FORMATS));
    }

    public void setDefaultDecodeFormats() {
        setDecodeFormats(new DefaultDecoderFactory());
    }

    /** The barcode formats to read, from the intent's extras (zxing's Intents.Scan). */
    void setDecodeFormats(DecoderFactory factory) {
        barcodeDecoderFactory = factory;
        if (mode == Mode.BARCODE) {
            barcodeView.setDecoderFactory(factory);
        }
    }

    public void setStatusText(CharSequence text) {
        statusView.setText(text);
    }

    /** Takes the preview's next frame as a JPEG picture, handed to the callback's onPictureTaken. */
    public void takePicture() {
        CameraInstance camera = barcodeView.getCameraInstance();
        if (camera == null || !camera.isOpen()) {
            return;
        }
        camera.requestPreview(new PreviewCallback() {
            @Override
            public void onPreview(SourceData sourceData) {
                YuvImage image = new YuvImage(sourceData.getData(), ImageFormat.NV21,
                        sourceData.getDataWidth(), sourceData.getDataHeight(), null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, out);
                final byte[] picture = out.toByteArray();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPictureTaken(picture);
                        }
                    }
                });
            }

            @Override
            public void onPreviewError(Exception e) {
            }
        });
    }

    public boolean isZoomSupported() {
        Camera.Parameters parameters = barcodeView.getCameraParameters();
        return parameters != null && parameters.isZoomSupported();
    }

    public int getMaxZoom() {
        Camera.Parameters parameters = barcodeView.getCameraParameters();
        return parameters == null ? 0 : parameters.getMaxZoom();
    }

    public void setZoom(final int zoom) {
        barcodeView.changeCameraParameters(new com.journeyapps.barcodescanner.camera.CameraParametersCallback() {
            @Override
            public Camera.Parameters changeCameraParameters(Camera.Parameters parameters) {
                if (parameters.isZoomSupported()) {
                    parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
                }
                return parameters;
            }
        });
    }

    public void setTorchOn() {
        barcodeView.setTorch(true);
        if (torchListener != null) {
            torchListener.onTorchOn();
        }
    }

    public void setTorchOff() {
        barcodeView.setTorch(false);
        if (torchListener != null) {
            torchListener.onTorchOff();
        }
    }

    public void setTorchListener(TorchListener listener) {
        this.torchListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            setTorchOn();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            setTorchOff();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
