/*
 * Runs a camera screen that captures a vehicle photo, or takes one from the album, sends it for
 * recognition and opens the returned page in a browser activity. After the camera permission is
 * granted, the camera is opened and configured, and the preview starts once the surface reports a
 * size. A capture is decoded on a worker thread, cropped to the on-screen frame, rotated, saved as
 * a JPEG and shown over the frame. That file is then uploaded, and the returned photo URL is sent
 * to a recognition call. The frame rectangle and the preview size are shared between layout,
 * configuration and cropping, and every failure path calls resetRecognize to restore the idle
 * state.
 */
package cn.branonex.violationqueryverycool.ui.scan;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.PhotoUploadApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.RecognizeResult;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.PhotoActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.custom_camera.CameraWrapper;
import cn.branonex.violationqueryverycool.utils.PermissionUtils;
import cn.branonex.violationqueryverycool.app.ImageUrls;

import com.dratetia.libraries.clui.mask.MaskView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import cn.branonex.violationqueryverycool.ui.tab_main.custom_camera.CameraSizeUtils;
import com.dratetia.support.photomaster.PhotoException;
import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RecognizeCarActivity extends PhotoActivity implements SurfaceHolder.Callback {

    /**
     * Log tag used by setAutoFocus.
     */
    public static final String TAG = RecognizeCarActivity.class.getSimpleName();
    private SurfaceView previewView;
    private ImageView showImageView;
    private View takeAnimateView;
    private TextView takeButton;
    private MaskView recognizeRectView;

    /**
     * The preview fields start at the full screen size in getLayoutId, and configureCamera
     * replaces them with the laid-out preview size; the capture crop divides by them, so they must
     * be nonzero before a picture is taken.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Passed both to openCamera and to the display-orientation call; this class leaves it at 0.
     */
    private int cameraId = 0;
    /**
     * True between surfaceChanged and surfaceDestroyed; openCamera reads it to decide whether to
     * start the preview now or wait for surfaceChanged.
     */
    private boolean surfaceReady = false;
    private CameraWrapper cameraHelper;
    /**
     * Frame rectangle in preview pixels; it stays null until the first pre-draw pass, and both the
     * album crop size and the capture crop read it.
     */
    private Rect recognizeRect;

    /**
     * Autofocus callback body: it cancels the focus run after each attempt and ignores the success
     * flag.
     */
    private static void cancelFocus(boolean success, Camera camera) {
        camera.cancelAutoFocus();
    }

    @Override
    protected int getLayoutId() {
        // Defaults that stand until configureCamera measures the real preview.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        previewWidth = screenWidth;
        previewHeight = screenHeight;
        return R.layout.recognize_car_layout;
    }

    @Override
    protected void init() {
        cameraHelper = new CameraWrapper();
        initViews();
        // A refused permission closes the screen; a granted one still closes it when the device
        // reports no camera feature, and otherwise opens the camera.
        PermissionUtils.requestStoragePermission(this, Manifest.permission.CAMERA, "相机权限", granted -> {
            if (!granted) {
                finish();
                return;
            }

            if (!hasCamera(RecognizeCarActivity.this)) {
                Toast.makeText(RecognizeCarActivity.this, "无法获取相机数据，请检查是否打开了相机权限", Toast.LENGTH_SHORT)
                        .show();
                finish();
                return;
            }

            openCamera();
        });
    }

    private void initViews() {
        initToolbar();

        recognizeRectView = findViewById(R.id.recognize_rect);
        recognizeRectView.setVisibility(View.VISIBLE);

        showImageView = findViewById(R.id.show_iv);

        takeButton = findViewById(R.id.camera_take_btn);
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The busy state is shown before the capture, and the preview is disabled until
                // resetRecognize enables it again.
                showRecognizing();
                if (cameraHelper != null) {
                    cameraHelper.takePicture(pictureCallback);
                    previewView.setEnabled(false);
                }
            }
        });

        previewView = (SurfaceView) findViewById(R.id.camera_preview);
        previewView.getHolder().addCallback(this);
        previewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Each touch on the preview asks for one autofocus; returning false leaves the event
        // unconsumed.
        previewView.setOnTouchListener((v, event) -> {
            if (cameraHelper != null) {
                cameraHelper.autoFocus(autoFocusCallback);
            }
            return false;
        });
        // Runs once, since it removes itself on the first call, when the mask has its measured
        // height. The frame is inset 10dp on both sides and centred vertically, with height equal
        // to width. Example: 1080 px width at density 3 gives left 30 and right 1050, so width
        // 1020; a mask height of 1800 gives top 390 and bottom 1410. Returning false skips this
        // draw pass so that the next one uses the new mask config.
        recognizeRectView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recognizeRectView.getViewTreeObserver().removeOnPreDrawListener(this);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                recognizeRect = new Rect();
                recognizeRect.left = DensityUtils.dpToPx(10.0f);
                recognizeRect.right = screenWidth - DensityUtils.dpToPx(10.0f);
                recognizeRect.top = (recognizeRectView.getMeasuredHeight() - recognizeRect.width()) / 2;
                recognizeRect.bottom = recognizeRectView.getMeasuredHeight() - recognizeRect.top;

                recognizeRectView.applyConfig(new MaskView.MaskConfig().setRect(recognizeRect));
                recognizeRectView.invalidate();

                // Places the result image exactly over the frame; the cast requires the image's
                // parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) showImageView.getLayoutParams();
                layoutParams.width = recognizeRect.width();
                layoutParams.height = recognizeRect.height();
                layoutParams.topMargin = recognizeRect.top;
                layoutParams.leftMargin = recognizeRect.left;
                showImageView.setLayoutParams(layoutParams);
                return false;
            }
        });
        takeAnimateView = findViewById(R.id.camera_take_animate);
    }

    Camera.AutoFocusCallback autoFocusCallback = (success, camera) -> cancelFocus(success, camera);

    /**
     * Busy state: the button can't be clicked and loses its background, and the spinner turns
     * about its own centre once a second until stopTakeAnimation cancels it.
     */
    private void showRecognizing() {

        takeButton.setText("识别中");
        takeButton.setClickable(false);
        takeButton.setBackground(null);

        takeAnimateView.setVisibility(View.VISIBLE);
        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        takeAnimateView.startAnimation(animation);
    }

    private void initToolbar() {
        getToolbar().setTitle("拍照识车");
        getToolbar().addMenuItem(0, R.id.decode_from_photo, 1, "相册");
        getToolbar().setOnMenuItemClickListener(this::onRecognizeMenuClick);
    }

    /**
     * Opens the album for one image, cropped to the frame's pixel size; the result comes back
     * through onPhotoCompleted or onPhotoFailed. recognizeRect must already be set by the first
     * draw. Returning false leaves the item unconsumed.
     */
    private boolean onRecognizeMenuClick(MenuItem item) {
        if (item.getItemId() == R.id.decode_from_photo) {
            takePhoto()
                    .album()
                    .count(1)
                    .done()
                    .crop()
                    .size(recognizeRect.width(), recognizeRect.height())
                    .start();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with releaseCamera in onPause, so that returning to the screen reacquires the
        // camera.
        openCamera();
    }

    private void openCamera() {
        // Releases first so that repeated calls from init and onResume never stack camera
        // sessions.
        releaseCamera();
        if (cameraHelper == null) {
            return;
        }
        if (cameraHelper.getCamera() == null) {
            if (cameraHelper.openCamera(cameraId) < 0 || cameraHelper.getCamera() == null) {
                Toast.makeText(this, "无法获取相机数据，请检查是否打开了相机权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A negative result from the orientation step aborts the method before sizes are
        // configured or the preview is started.
        if (cameraHelper.setCameraDisplayOrientation(this, cameraId) < 0) {
            return;
        }

        if (cameraHelper.getCamera() != null) {
            configureCamera(cameraHelper.getCamera());
        }

        if (takeButton != null && !takeButton.isEnabled()) {
            takeButton.setEnabled(true);
        }

        // With no surface yet, the preview is left to surfaceChanged, which calls startPreview
        // when the surface gets a size.
        if (surfaceReady) {
            startPreview();
        } else {
            if (previewView != null) {
                previewView.getHolder().addCallback(this);
            }
            if (previewView != null) {
                previewView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void releaseCamera() {
        if (cameraHelper == null) {
            return;
        }
        // The preview is stopped before the camera is released.
        cameraHelper.stopPreview();
        cameraHelper.releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while the screen is not visible; the holder callback is
        // removed only when no surface is ready.
        releaseCamera();
        if (previewView != null) {
            previewView.setVisibility(View.INVISIBLE);
            if (!surfaceReady) {
                previewView.getHolder().removeCallback(this);
            }
        }
    }

    /**
     * Binds the holder before starting the preview, then triggers one autofocus pass.
     */
    private void startPreview() {
        if (cameraHelper != null) {
            cameraHelper.setPreviewDisplay(previewView.getHolder());
            cameraHelper.startPreview();

            cameraHelper.autoFocus(autoFocusCallback);
        }
    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running spinner when the screen goes away.
        stopTakeAnimation();
    }

    /**
     * Undoes showRecognizing, restarts the preview and hides the captured image; each upload,
     * recognition and decode failure ends here.
     */
    private void resetRecognize() {
        if (cameraHelper != null) {
            previewView.setEnabled(true);
            cameraHelper.startPreview();
        }
        takeButton.setText("识别");
        takeButton.setClickable(true);
        takeButton.setBackgroundResource(R.drawable.white_line_circle_bg);
        showImageView.setVisibility(View.GONE);
        stopTakeAnimation();
    }

    private void stopTakeAnimation() {
        if (takeAnimateView != null) {
            // Cancels the animation before clearing it so that a repeating spin stops.
            if (takeAnimateView.getAnimation() != null) {
                takeAnimateView.getAnimation().cancel();
            }
            takeAnimateView.clearAnimation();
            takeAnimateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(getLocalClassName(), "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes openCamera wait for the next surfaceChanged instead of binding a surface that is
        // gone.
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder == null) {
            return;
        }
        // This is where the preview actually begins whenever the camera was opened before the
        // surface existed.
        surfaceReady = true;
        startPreview();
    }


    /**
     * Picks a picture size close to the screen and a preview size of the same aspect ratio, then
     * sizes the SurfaceView to the full screen width. Example: a 1920x1080 picture gives a ratio
     * of 0.5625, so a width of 1080 gives a height of 1920. previewHeight is then capped at the
     * display height minus the toolbar and status bar; with 2160, 168 and 72 that cap is 1920. The
     * layout height itself is not capped.
     */
    public void configureCamera(Camera camera) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = getDisplaySize(display);
        // Camera sizes are landscape, so match against the screen size with the long side first
        Point screenRes = new Point();
        screenRes.x = point.x;
        screenRes.y = point.y;
        if (point.x < point.y) {
            screenRes.x = point.y;
            screenRes.y = point.x;
        }
        Camera.Parameters cameraParameters = camera.getParameters();

        CameraSizeUtils cameraSizeUtils = new CameraSizeUtils();
        Camera.Size pictureSize = cameraSizeUtils.getOptimalPictureSize(cameraParameters, screenRes.x, screenRes.y);
        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
        List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
        Camera.Size previewSize = CameraSizeUtils
                .getOptimalPreviewSize(this, previewSizes, (double) pictureSize.width / pictureSize.height);

        // Camera.Size equality compares width and height, so the preview size is set only when it
        // differs.
        if (!cameraParameters.getPreviewSize().equals(previewSize)) {
            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        float previewSizeRatio = 1.0f * pictureSize.height / pictureSize.width;

        ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (layoutParams.width / previewSizeRatio);
        previewView.setLayoutParams(layoutParams);
        int statusBarHeight = 0;
        // Reads the platform status bar height; when it can't be found, 14dp is used instead.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        previewWidth = layoutParams.width;
        previewHeight = layoutParams.height;

        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtils.dpToPx(14.0f);
        }
        int maxHeight = point.y - (int) getResources().getDimension(R.dimen.tool_bar_height) - statusBarHeight;
        if (previewHeight >= maxHeight) {
            previewHeight = maxHeight;
        }
        setAutoFocus(cameraParameters);
        camera.setParameters(cameraParameters);
    }

    /**
     * Returns 1 when auto focus is set, -2 when it is unsupported, and -1 if reading or setting
     * parameters throws. Whenever auto is supported it overrides the continuous mode chosen just
     * above, so continuous focus remains only on devices without auto. configureCamera ignores the
     * result.
     */
    public int setAutoFocus(Camera.Parameters cameraParameters) {
        List<String> focusModes;
        try {
            focusModes = cameraParameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Log.d(TAG, "support auto focus");
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                return 1;
            }

            Log.d(TAG, "not support continuous video or auto focus");
            return -2;
        } catch (Exception ex) {
            Log.d(TAG, "set focus ex:" + ex.getMessage());
            return -1;
        }
    }


    /**
     * Uses the older width and height getters on platforms without Display.getSize.
     */
    private Point getDisplaySize(Display display) {
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError ignore) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    /**
     * Returns a new rotated bitmap and recycles the input. If the allocation runs out of memory,
     * the input comes back unrotated and is not recycled, so callers must use only the returned
     * bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError err) {
        }
        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Names the file by the capture time to the second in the public Pictures directory; decoding
     * and cropping run on a new thread.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                    File.separator + new DateFormat()
                    .format("yyyyMMddHHmmss", new Date())
                    .toString() + ".jpg";
            final int cameraid = cameraId;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final File file = new File(filePath);
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode reads the dimensions without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        int width = options.outWidth;
                        int height = options.outHeight;
                        // The target keeps the aspect ratio at a width of 1080, and the sample
                        // size doubles while both sides exceed the target. Example: 4000x3000
                        // gives a target of 810; scale 2 still leaves 1500 and 2000 above it,
                        // scale 4 gives 750, so the image decodes at 1000x750.
                        int targetDecodeHeight = (int) (1080 * (height * 1.0f / width));
                        int scale = 1;
                        while (height / scale > targetDecodeHeight && width / scale > 1080) {
                            scale *= 2;
                        }
                        options.inSampleSize = scale;
                        options.inJustDecodeBounds = false;
                        options.outHeight = (int) (1.1 * targetDecodeHeight);
                        options.outWidth = (int) (1.1 * 1080);
                        // Skips the full decode if the screen was closed meanwhile.
                        if (isActivityDead()) {
                            return;
                        }
                        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);

                        // The picture is landscape, so the preview rect's axes are swapped before rotating
                        int x = recognizeRect.left * bm.getHeight() / previewWidth;
                        int y = recognizeRect.top * bm.getWidth() / previewHeight;
                        int widthCrop = recognizeRect.width() * bm.getHeight() / previewWidth;
                        int heightCrop = recognizeRect.height() * bm.getWidth() / previewHeight;

                        if (isActivityDead()) {
                            bm.recycle();
                            return;
                        }
                        // The crop passes the mapped top as x and the mapped left as y because the
                        // bitmap axes are swapped. Example: bitmap 1000x750, preview 1080x1920 and
                        // frame 30,390 with size 1020 give y 203, x 20, height 531 and width 708.
                        // The region therefore starts at column 203 and row 20, is 531 wide and
                        // 708 tall, and fits inside the bitmap.
                        Bitmap bmTmp = Bitmap.createBitmap(bm, y, x, heightCrop, widthCrop);
                        bm.recycle();
                        // A 90 degree turn brings the landscape crop upright.
                        final Bitmap rotated = rotateBitmap(bmTmp, 90);

                        // This JPEG at quality 90 is the file that gets uploaded.
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        rotated.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        bos.flush();
                        bos.close();
                        // Posts through the button to reach the main thread.
                        takeButton.post(() -> showOnUi(rotated, file));
                    } catch (Exception e) {
                        e.printStackTrace();
                        takeButton.post(() -> {
                            if (!isActivityDead()) {
                                resetRecognize();
                            }
                        });
                    }
                }

                private void showOnUi(final Bitmap bm, final File file) {
                    RecognizeCarActivity.this.runOnUiThread(() -> showResult(bm, file));
                }

                // Shows the crop over the frame, starts the upload and stops the preview so that
                // the live view stays still behind the result.
                private void showResult(Bitmap bm, File file) {
                    if (isActivityDead()) {
                        bm.recycle();
                        return;
                    }
                    showImageView.setImageBitmap(bm);
                    showImageView.setVisibility(View.VISIBLE);
                    uploadPhoto(file);
                    cameraHelper.stopPreview();
                }
            }).start();
        }
    };

    /**
     * Sends the file as a multipart body. Success needs an HTTP success, code 0 and non-null data;
     * the returned temp path then becomes a full photo URL for recognition. Every other response,
     * and every transport failure, shows the upload-failed tip and resets.
     */
    private void uploadPhoto(File file) {
        PhotoUploadApi photoUploadApi = ApiClient.createService(PhotoUploadApi.class);
        Call<ApiResponse<RecognizeResult>> call =
                photoUploadApi.uploadPhoto(5, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        call.enqueue(new Callback<ApiResponse<RecognizeResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<RecognizeResult>> call,
                                 Response<ApiResponse<RecognizeResult>> response) {
                if (isActivityDead()) {
                    return;
                }
                if (response.isSuccessful() && response.body().getCode() == 0 && response.body()
                        .getData() != null) {
                    String photoUrl = ImageUrls.getPhotoUrl(response.body().getData().getTemp());
                    requestRecognition(photoUrl);
                } else {
                    Tips.show(RecognizeCarActivity.this, "上传图片失败");
                    resetRecognize();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<RecognizeResult>> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                Tips.show(RecognizeCarActivity.this, "上传图片失败");
                resetRecognize();
            }
        });
    }

    /**
     * Code 0 opens the returned URL in the browser activity and closes this screen. Any other code
     * shows the server message and resets. An empty body or a transport failure resets without a
     * message.
     */
    private void requestRecognition(String photoUrl) {
        CouponApi couponApi = ApiClient.createService(CouponApi.class);
        Call<JsonObject> call = couponApi.createKnowCar(photoUrl);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (isActivityDead()) {
                    return;
                }
                JsonObject asJsonObject = response.body();
                if (asJsonObject == null) {
                    resetRecognize();
                    return;
                }
                if (asJsonObject.get("code").getAsInt() == 0) {
                    String finalUrl = asJsonObject.getAsJsonObject("data").get("url").getAsString();
                    CommonBrowserActivity.startWithUrl(RecognizeCarActivity.this, finalUrl);
                    finish();
                } else {
                    Tips.show(RecognizeCarActivity.this, asJsonObject.get("msg").getAsString());
                    resetRecognize();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                resetRecognize();
            }
        });
    }

    @Override
    public void onPhotoCanceled() {
    }

    /**
     * Takes the first picked path, which the picker has already cropped to the frame size, shows
     * the busy state, uploads it and displays it over the frame.
     */
    @Override
    public void onPhotoCompleted(List<String> list) {
        showRecognizing();
        uploadPhoto(new File(list.get(0)));
        ImageLoader.load(this, new ImageRequest.ImageRequestBuilder()
                .url(list.get(0))
                .into(showImageView).build());
        showImageView.setVisibility(View.VISIBLE);
    }

    /**
     * For error code 3, a message equal to the camera or storage permission name shows the
     * matching permission tip, and any other code-3 message shows nothing. Every other failure
     * shows the generic retry tip.
     */
    @Override
    public void onPhotoFailed(Throwable t) {
        if (t instanceof PhotoException) {
            PhotoException photoException = (PhotoException) t;
            if (photoException.getErrorCode() == 3) {
                if (TextUtils.equals(photoException.getMessage(), Manifest.permission.CAMERA)) {
                    Tips.show(this, "无法打开相机，请检查是否授予了相机权限");
                } else if (TextUtils.equals(photoException.getMessage(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Tips.show(this, "无法打开存储设备，请检查是否授予了存储权限");
                }
                return;
            }
        }
        Tips.show(this, "获取照片失败，请重试");
    }
}
