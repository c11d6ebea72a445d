/*
 * Camera preview that runs a DecoderThread over frames and turns the thread's messages into
 * ScanResultCallback calls. startDecoding stores the callback and sets continuous mode. A thread
 * is started only while the preview is active, so onPreviewStarted tries again once the preview
 * comes up. Results arrive as messages to decodeHandler, whose callback dispatches barcode, plate,
 * picture and result-point payloads and drops them when no callback or mode is set. The camera
 * methods pass a status and the current framing rectangle to the live thread, and stopDecoding or
 * pause stops it.
 */
package com.dratetia.support.clsan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.dratetia.support.clscan.R;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.jinpin_tech.PlateResult;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.DecoderFactory;
import com.journeyapps.barcodescanner.DecoderResultPointCallback;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeView extends CameraPreview {

    private enum DecodeMode {
        /**
         * Default mode. Does nothing.
         */
        NONE,

        /**
         * Decodes a single frame, and then returns to NONE mode.
         */
        SINGLE,

        /**
         * Keep decoding frames, until requested otherwise.
         */
        CONTINUOUS
    }

    private DecoderFactory decoderFactory;

    private Handler decodeHandler;

    /**
     * Results are delivered only while this is not NONE; SINGLE calls stopDecoding after the first
     * delivered result.
     */
    private DecodeMode decodeMode = DecodeMode.NONE;

    private ScanResultCallback callback = null;

    /**
     * At most one live thread, because startCamera stops the old one before creating another.
     */
    private DecoderThread cameraDecoder;

    private final Handler.Callback resultCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == R.id.zxing_decode_succeeded) {
                // A success message with no payload is consumed and ignored.
                if (message.obj == null) {
                    return true;
                }

                if (message.obj instanceof BarcodeResult) {
                    BarcodeResult result = (BarcodeResult) message.obj;
                    // Both guards drop results that arrive after stopDecoding has cleared the
                    // callback and the mode.
                    if (callback != null && decodeMode != DecodeMode.NONE) {
                        callback.onBarcodeResult(result);
                        if (decodeMode == DecodeMode.SINGLE) {
                            stopDecoding();
                        }
                    }
                } else if (message.obj instanceof PlateResult) {
                    PlateResult result = (PlateResult) message.obj;
                    if (callback != null && decodeMode != DecodeMode.NONE) {
                        callback.onPlateResult(result);
                        if (decodeMode == DecodeMode.SINGLE) {
                            stopDecoding();
                        }
                    }
                } else if (message.obj instanceof byte[]) {
                    byte[] result = (byte[]) message.obj;
                    if (callback != null && decodeMode != DecodeMode.NONE) {
                        callback.onPictureTaken(result);
                        if (decodeMode == DecodeMode.SINGLE) {
                            stopDecoding();
                        }
                    }
                }
                return true;
            } else if (message.what == R.id.zxing_decode_failed) {
                // Failed frames are consumed without telling the callback.
                return true;
            } else if (message.what == R.id.zxing_possible_result_points) {
                List<ResultPoint> resultPoints = (List<ResultPoint>) message.obj;
                if (callback != null && decodeMode != DecodeMode.NONE) {
                    callback.onResultPoints(resultPoints);
                }
                return true;
            }
            // Unknown message codes return false, so the Handler's own handleMessage receives
            // them.
            return false;
        }
    };

    public BarcodeView(Context context) {
        super(context);
        initialize();
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        decoderFactory = new DefaultDecoderFactory();
        // A Handler built with only a callback binds to the looper of the thread running the
        // constructor, so the result callbacks run on that thread.
        decodeHandler = new Handler(resultCallback);
    }

    /**
     * @param decoderFactory A DecoderFactory builds decoders used for decoding at runtime.
     */
    public void setDecoderFactory(DecoderFactory decoderFactory) {
        // Throws unless called on the main thread.
        Util.validateMainThread();
        this.decoderFactory = decoderFactory;

        if (cameraDecoder != null) {
            // Swaps the decoder on the running thread without restarting it.
            cameraDecoder.setDecoder(createDecoder());
        }
    }

    private Decoder createDecoder() {
        if (decoderFactory == null) {
            // Default
            decoderFactory = createDefaultDecoderFactory();
        }
        DecoderResultPointCallback resultPointCallback = new DecoderResultPointCallback();
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        Decoder decoder = decoderFactory.createDecoder(hints);
        // The callback goes into the hints before the decoder exists, so it is linked to the
        // decoder afterwards.
        resultPointCallback.setDecoder(decoder);
        return decoder;
    }

    public DecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    /**
     * Start decoding.
     *
     * @param callback The callback for decoding and possible result points.
     */
    public void startDecoding(ScanResultCallback callback) {
        // Decoding begins at once only if the preview is already active; otherwise
        // onPreviewStarted starts the thread later.
        this.decodeMode = DecodeMode.CONTINUOUS;
        this.callback = callback;
        startCamera();
    }

    /**
     * Stop decoding, but do not stop the camera preview.
     */
    public void stopDecoding() {
        this.decodeMode = DecodeMode.NONE;
        this.callback = null;
        // Stops the decoder thread; the preview itself is left running for CameraPreview.
        releaseCamera();
    }

    /**
     * Creates a DecoderFactory with default parameters.
     *
     * @return a default decoder factory
     */
    protected DecoderFactory createDefaultDecoderFactory() {
        return new DefaultDecoderFactory();
    }

    private void startCamera() {
        releaseCamera();
        // Mode NONE or an inactive preview leaves no thread running after the release above.
        if (decodeMode != DecodeMode.NONE && isPreviewActive()) {
            cameraDecoder = new DecoderThread(
                    getContext(), getCameraInstance(), createDecoder(), decodeHandler);
            cameraDecoder.setCropRect(getPreviewFramingRect());
            // The new thread starts with the inherited cameraStatus, not a fixed value.
            cameraDecoder.setCameraStatus(cameraStatus);
            cameraDecoder.start();
        }
    }

    @Override
    public void openCamera() {
        super.openCamera();
        if (cameraDecoder != null) {
            cameraDecoder.setCropRect(getPreviewFramingRect());
            // The framing rectangle is sent again with every status change.
            cameraDecoder.setCameraStatus(1);
        }
    }

    @Override
    public void closeCamera() {
        super.closeCamera();
        if (cameraDecoder != null) {
            cameraDecoder.setCropRect(getPreviewFramingRect());
            cameraDecoder.setCameraStatus(0);
        }
    }

    /**
     * Sets the camera status to -1 and passes it on to the decoder thread.
     */
    public void stopCamera() {
        stopPreview();
        // A repeated call skips notifying the thread, though stopPreview still runs each time.
        if (cameraStatus == -1)
            return;
        cameraStatus = -1;
        if (cameraDecoder != null) {
            cameraDecoder.setCropRect(getPreviewFramingRect());
            cameraDecoder.setCameraStatus(-1);
        }
    }

    /**
     * Calls {@link #stopCamera()}, then sets the decoder thread's status to 2.
     */
    public void suspendCamera() {
        stopCamera();
        // Runs even when stopCamera returned early, so status 2 always reaches a live thread.
        if (cameraDecoder != null) {
            cameraDecoder.setCropRect(getPreviewFramingRect());
            cameraDecoder.setCameraStatus(2);
        }
    }

    @Override
    protected void onPreviewStarted() {
        super.onPreviewStarted();
        // This is where a startDecoding made before the preview was active gets its thread.
        startCamera();
    }

    private void releaseCamera() {
        if (cameraDecoder != null) {
            cameraDecoder.stop();
            cameraDecoder = null;
        }
    }

    @Override
    public void pause() {
        // Stops the decoder thread before the inherited pause runs.
        releaseCamera();
        super.pause();
    }

    /**
     * Releases the decoder thread and starts a new one.
     */
    public void restartCamera() {
        // Replaces the thread only while decoding is on and the preview is active; otherwise it
        // just releases the current one.
        startCamera();
    }
}
