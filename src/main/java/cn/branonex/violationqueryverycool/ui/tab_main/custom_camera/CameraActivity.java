/*
 * Guides the user through photographing one or both sides of a document with the back camera,
 * framed by an overlay, and returns the saved crops to the caller. init reads the title,
 * capture-type flags and starting side from the intent, then sizes the overlay and the crop
 * rectangle; onResume opens and configures the camera, and the surface callbacks attach and start
 * the preview. A shutter tap hands the JPEG to pictureCallback, which decodes, crops, rotates and
 * writes it on a worker thread, then posts the path and bitmap back to the UI thread. currentStep
 * moves from 1 (first side) through 2 (second side) to 3 (done), and the complete button either
 * switches to the reverse side or finishes with every collected path.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.custom_camera;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.widget.HintBar;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DensityUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//相机界面

@Deprecated
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * All camera access goes through this wrapper; onResume opens the camera and onPause releases
     * it, so any call between those two points acts on an open camera.
     */
    CameraWrapper cameraManager;
    /**
     * Back-facing camera; passed to openCamera and setCameraDisplayOrientation.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    int screenWidth;
    int screenHeight;

    /**
     * Size of the visible preview in screen pixels, used to scale previewRect into photo pixels;
     * full screen until configureCamera replaces it with the surface view size.
     */
    int previewWidth;
    int previewHeight;

    ImageView showIv;//预览区域
    SurfaceView cameraPreview;//相机区域
    private ImageView takeBtn;//拍照按钮
    ImageView bgIv;//边框
    TextView bottomDescTv;
    private HintBar topHintBar;

    Button resetTakeBtn;//重拍
    Button completeBtn;//下一步
    /**
     * Screen-space crop area; after showIv is sized from it, it is widened by 10dp on each side
     * before being used to crop photos.
     */
    Rect previewRect;

    String title = "行驶证";
    /**
     * Bit flags: bit 1 picks the hint text and the "完成" rather than "识别" button label; bit 4 ends
     * the session after a single shot.
     */
    int captureType = 1;//拍照的类型
    boolean isFrontSide;//当前拍摄的是正面还是反面
    /**
     * Stays null until the worker has written the JPEG; onCompleteClick refuses to go on while it
     * is null or empty.
     */
    String capturedPath;//当前拍照的文件路径
    /**
     * Collects one path per accepted shot across both sides and is returned as
     * "result_image_path".
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * False only until the first onResume, so the surface is made visible again only on later
     * resumes after onPause hid it.
     */
    boolean previewShown;

    @Override
    protected int getLayoutId() {
        // Seeds both size pairs with the full screen before any camera is configured.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        previewWidth = screenWidth;
        previewHeight = screenHeight;
        return R.layout.camera_layout;
    }

    @Override
    protected void init() {
        cameraManager = new CameraWrapper();

        title = getIntent().getStringExtra("extra_title_name");
        captureType = getIntent().getIntExtra("extra_type", 1);
        // A missing extra is treated as the front side.
        isFrontSide = getIntent().getBooleanExtra("extra_font", true);
        if (TextUtils.isEmpty(title)) {
            title = "行驶证";
        }
        EventLogger.logEventWithKey(this, "603_xsz", String.format("页面_拍摄%s", title));
        // Without a camera feature the views are never wired, so the buttons and preview callbacks
        // stay inactive.
        if (!checkCameraSupport(this)) {
            Toast.makeText(this, "相机无法使用", Toast.LENGTH_SHORT).show();
        } else {
            initViews();
        }
    }

    /**
     * Step 1 waits for the first side, step 2 for the second side, and step 3 means no more shots;
     * takePicture refuses at step 3.
     */
    final int stepOne = 1, stepTwo = 2, stepThree = 3;
    int currentStep = stepOne;

    private void initViews() {
        setupTitleBar();

        takeBtn = (ImageView) findViewById(R.id.camera_take_btn);
        showIv = (ImageView) findViewById(R.id.show_iv);
        showIv.setScaleType(ImageView.ScaleType.FIT_XY);
        bgIv = (ImageView) findViewById(R.id.bg_iv);
        takeBtn.setOnClickListener(view -> takePicture(view));
        resetTakeBtn = (Button) findViewById(R.id.reset_take_btn);
        completeBtn = (Button) findViewById(R.id.complete_btn);
        resetTakeBtn.setOnClickListener(view -> resetPreview(view));
        completeBtn.setOnClickListener(view -> onCompleteClick(view));

        cameraPreview = (SurfaceView) findViewById(R.id.camera_preview);
        cameraPreview.getHolder().addCallback(CameraActivity.this);
        // Older Android versions need this surface type for a camera preview; newer versions
        // ignore the call.
        cameraPreview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The listener returns false, so each touch triggers a focus pass without consuming the
        // event.
        cameraPreview.setOnTouchListener((view, event) -> onTouchFocus(view, event));

        bottomDescTv = (TextView) findViewById(R.id.bottom_desc_tv);
        topHintBar = (HintBar) findViewById(R.id.top_hint_bar);

        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps the overlay at the 960x675 aspect of its artwork; for a 1080-pixel-wide screen
        // bgHeight is 1080*675/960 = 759.
        int bgHeight = windowWidth * 675 / 960;
        ViewGroup.LayoutParams params = bgIv.getLayoutParams();
        params.width = windowWidth;
        params.height = bgHeight;
        bgIv.setLayoutParams(params);

        // Title values select the artwork: "驾驶证" and "行驶证" get their own frames and any other
        // title gets the ID-card frame, each in a front or reverse variant.
        if ("驾驶证".equals(title)) {
            if (isFrontSide) {
                bgIv.setBackgroundResource(R.drawable.camera_driving_license_bg);
            } else {
                bgIv.setBackgroundResource(R.drawable.camera_driving_license_inverse_bg);
            }
        } else if ("行驶证".equals(title)) {
            if (isFrontSide) {
                bgIv.setBackgroundResource(R.drawable.camera_frame_bg);
            } else {
                bgIv.setBackgroundResource(R.drawable.camera_frame_inverse_bg);
            }
        } else {
            if (isFrontSide) {
                bgIv.setBackgroundResource(R.drawable.camera_id_card_bg);
            } else {
                bgIv.setBackgroundResource(R.drawable.camera_id_card_inverse_bg);
            }
        }

        previewRect = new Rect();
        // The frame's inner window is found by scaling fixed artwork offsets; for width 1080 and
        // bgHeight 759, left = 31, width = 1017, top = 100dp + 39 and height = 691.
        previewRect.left = windowWidth * 28 / 960;
        previewRect.top = DensityUtils.dpToPx(100.0f) + bgHeight * 35 / 675;
        previewRect.right = previewRect.left + windowWidth * 904 / 960;
        previewRect.bottom = previewRect.top + bgHeight * 615 / 675;

        // showIv is sized to the inner window before widening, so the shown result sits exactly
        // inside the frame.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) showIv.getLayoutParams();
        lp.width = previewRect.width();
        lp.height = previewRect.height();
        lp.topMargin = previewRect.top;
        lp.leftMargin = previewRect.left;
        showIv.setLayoutParams(lp);

        // The crop is taken 20dp wider and 20dp taller than the displayed window, leaving a margin
        // around the document.
        previewRect.left = previewRect.left - DensityUtils.dpToPx(10.0f);
        previewRect.right = previewRect.right + DensityUtils.dpToPx(10.0f);

        previewRect.top = previewRect.top - DensityUtils.dpToPx(10.0f);
        previewRect.bottom = previewRect.bottom + DensityUtils.dpToPx(10.0f);

        // ID-card capture hides the top hint bar and names the side in the bottom text; other
        // documents show a hint chosen by bit 1.
        if ("身份证".equals(title)) {
            topHintBar.setVisibility(View.GONE);
            bottomDescTv.setText(Html.fromHtml(getString(R.string.camera_bottom_id_card_desc,
                    title, isFrontSide ? "正面" : "背面")));
        } else {
            topHintBar.setMessage((captureType & 1) == 1 ? getString(R.string.camera_top_desc, title) :
                    "避免反光影响，确保图像清晰，可以提高识别正确率");
            bottomDescTv.setText(Html.fromHtml(getString(isFrontSide ?
                    R.string.camera_bottom_desc : R.string.camera_bottom_inverse_desc, title)));
        }
        // Starting on the reverse side skips step 1, so one shot reaches step 3 and completion
        // finishes with a single path.
        currentStep = isFrontSide ? stepOne : stepTwo;
    }

    /**
     * Traced without bit 4: front start goes 1 -> 2 on the shot, completion switches to the
     * reverse, the next shot goes 2 -> 3 and completion returns two paths.
     */
    private void takePicture(View view) {
        if (currentStep >= stepThree || !takeBtn.isEnabled()) {
            return;
        }
        // Disabling the shutter and the preview blocks double taps and touch focus until the
        // result is shown or the preview is reset.
        takeBtn.setEnabled(false);
        cameraPreview.setEnabled(false);
        if (cameraManager != null) {
            cameraManager.takePicture(pictureCallback);
            hideSplash();
        }
        currentStep += 1;

        // With bit 4 any shot jumps straight to step 3, so completion returns after one image.
        if ((captureType & 0x4) == 0x4) {
            // 设置为拍摄结束状态
            currentStep = stepThree;
        }
    }

    /**
     * Undoes the increment made by takePicture; with bit 4 the increment was replaced by step 3,
     * so the starting step is restored from the side instead. Also posted from the save worker
     * when saving fails.
     */
    private void resetPreview(View view) {
        currentStep -= 1;

        if ((captureType & 0x4) == 0x4) {
            currentStep = isFrontSide ? stepOne : stepTwo;
        }

        cameraPreview.setEnabled(true);
        cameraManager.startPreview();
        takeBtn.setEnabled(true);
        updateUiForStep();
    }

    /**
     * Expects a saved shot: the path is moved into imagePaths and cleared so the next side needs
     * its own shot.
     */
    private void onCompleteClick(View view) {
        // 完成
        if (TextUtils.isEmpty(capturedPath)) {
            Tips.show(view.getContext(), "图片正在保存..");
            return;
        }

        imagePaths.add(capturedPath);
        capturedPath = null;

        if (currentStep == stepThree) {
            // 结束
            Intent intent = new Intent();
            intent.putStringArrayListExtra("result_image_path", imagePaths);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // 下一步
            if ("驾驶证".equals(title)) {
                bgIv.setBackgroundResource(R.drawable.camera_driving_license_inverse_bg);
                bottomDescTv.setText(Html.fromHtml(getString(R.string.camera_bottom_inverse_desc, title)));
            } else if ("行驶证".equals(title)) {
                bgIv.setBackgroundResource(R.drawable.camera_frame_inverse_bg);
                bottomDescTv.setText(Html.fromHtml(getString(R.string.camera_bottom_inverse_desc, title)));
            } else {
                bgIv.setBackgroundResource(R.drawable.camera_id_card_inverse_bg);
                bottomDescTv.setText(Html.fromHtml(getString(R.string.camera_bottom_id_card_desc, title, "背面")));
            }
            cameraPreview.setEnabled(true);
            cameraManager.startPreview();
            takeBtn.setEnabled(true);
            updateUiForStep();
        }
    }

    private boolean onTouchFocus(View view, MotionEvent event) {
        if (cameraManager != null) {
            cameraManager.autoFocus(autoFocusCallback);
        }
        return false;
    }

    /**
     * ID-card titles end in "正面" or "反面", other documents in "主页" or "副页"; updateUiForStep later
     * rewrites the title with the same suffixes.
     */
    void setupTitleBar() {
        titleBar.setNavigationIcon(R.drawable.svg_generic_back_btn);
        titleBar.setNavigationOnClickListener(view -> onBackClick(view));
        if ("身份证".equals(title)) {
            titleBar.setTitle(String.format("拍摄%s%s", title, isFrontSide ? "正面" : "反面"));
        } else {
            titleBar.setTitle(String.format("拍摄%s%s", title, isFrontSide ? "主页" : "副页"));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any negative return or a null camera is treated as failure; the caller gets result code
        // -10 and the screen closes.
        if (cameraManager.openCamera(cameraId) < 0 || cameraManager.getCamera() == null) {
            setResult(-10);
            finish();
            return;
        }

        if (cameraManager.setCameraDisplayOrientation(this, cameraId) < 0) {
            setResult(-10);
            finish();
            return;
        }

        // Parameters must be set on each resume because onPause released the camera.
        if (cameraManager.getCamera() != null) {
            configureCamera(cameraManager.getCamera());
        }

        if (previewShown && cameraPreview != null) {
            cameraPreview.setVisibility(View.VISIBLE);
        } else {
            previewShown = true;
        }

        // Re-enables a shutter left disabled if the activity was paused between a shot and its
        // result.
        if (takeBtn != null && !takeBtn.isEnabled()) {
            takeBtn.setEnabled(true);
        }
    }


    /**
     * Cancels focus once each pass completes, so the next touch or surface start can run a fresh
     * pass.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            camera.cancelAutoFocus();
        }
    };

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // The file name has one-second resolution, so two saves within the same second write
            // the same file.
            final String filePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES)
                    + File.separator
                    + new DateFormat().format("yyyyMMddHHmmss",new Date()).toString()
                    + ".jpg";

            final int cameraId = CameraActivity.this.cameraId;
            // start saving file
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    final File file = new File(filePath);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    BitmapFactory.Options options;
                    int maxHeight;
                    try {
                        options = new BitmapFactory.Options();
                        // First pass reads only the image dimensions, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        int maxWidth = 1080;

                        int resultH = options.outHeight;
                        int resultW = options.outWidth;
                        // maxHeight keeps the photo's aspect at width 1080; for a 4000x3000 JPEG
                        // it is 810, and the loop doubles inSampleSize while both sides exceed
                        // their limits: 1 -> 2 -> 4, giving a decode near 1000x750.
                        maxHeight = (int) (resultH * 1.0f / resultW * maxWidth);
                        int inSampleSize = 1;
                        while (resultH / inSampleSize > maxHeight && resultW / inSampleSize > maxWidth) {
                            inSampleSize *= 2;
                        }
                        options.inSampleSize = inSampleSize;
                        options.inJustDecodeBounds = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failure leaves capturedPath null, so the complete button keeps showing
                        // the saving hint; the preview is reset so the shot can be taken again.
                        capturedPath = null;
                        takeBtn.post(() -> resetPreview(takeBtn));
                        return;
                    }

                    try {
                        options.outHeight = (int) (maxHeight * 1.1);
                        options.outWidth = (int) (1080 * 1.1);

                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        // The sensor image is landscape while the screen is portrait, so screen x
                        // scales along the bitmap height and screen y along the bitmap width; for
                        // a 750-pixel-high bitmap and previewWidth 1080, a rect left of 31 maps to
                        // 21.
                        int left = previewRect.left * bitmap.getHeight() / previewWidth;
                        int top = previewRect.top * bitmap.getWidth() / previewHeight;
                        int width = previewRect.width() * bitmap.getHeight() / previewWidth;
                        int height = previewRect.height() * bitmap.getWidth() / previewHeight;
                        // Arguments follow that swap: x comes from the screen top and y from the
                        // screen left, with width and height exchanged likewise.
                        final Bitmap b = Bitmap.createBitmap(bitmap, top, left, height, width);
                        bitmap.recycle();
                        // A 90-degree clockwise turn brings the landscape crop upright for the
                        // portrait screen.
                        final Bitmap rotated = rotateBitmap(b, 90);
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        // Saved as JPEG at quality 90.
                        rotated.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        bos.flush();
                        bos.close();
                        // capturedPath is set from the UI thread after the file is written, so
                        // the complete button only accepts a path whose JPEG is saved.
                        takeBtn.post(() -> postResult(filePath, rotated));
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        capturedPath = null;
                        takeBtn.post(() -> resetPreview(takeBtn));
                    }
                }

                // Already on the UI thread via post, so runOnUiThread runs showResult at once
                // rather than queueing it.
                private void postResult(String path, Bitmap bitmap) {
                    capturedPath = path;
                    runOnUiThread(() -> showResult(bitmap));
                }

                // Shows the saved crop in place of the live preview and switches to the retake and
                // complete buttons.
                private void showResult(Bitmap bitmap) {
                    showIv.setImageBitmap(bitmap);
                    cameraPreview.setEnabled(false);
                    cameraManager.stopPreview();
                    showCompleteState();
                }

            }).start();
        }
    };

    @Override
    protected void onPause() {
        // The camera is stopped and released before super.onPause so it is free for other apps;
        // onResume reopens it.
        cameraManager.stopPreview();
        cameraManager.releaseCamera();
        if (previewShown && cameraPreview != null) {
            cameraPreview.setVisibility(View.INVISIBLE);
        }
        super.onPause();
    }

    /**
     * FEATURE_CAMERA reports a back-facing camera only.
     */
    private boolean checkCameraSupport(Context context) {
        PackageManager manager = context.getPackageManager();
        if (manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(getLocalClassName(), "surfaceCreated");
        cameraManager.setPreviewDisplay(holder);
        cameraManager.startPreview();
        cameraManager.autoFocus(autoFocusCallback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }

        try {
            cameraManager.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cameraManager.setPreviewDisplay(holder);
            cameraManager.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    ObjectAnimator splashAnimator;

    /**
     * The animator is built once and reused, fading splash_view from fully opaque to transparent
     * over 100ms on every shot.
     */
    void hideSplash() {
        final View view = findViewById(R.id.splash_view);
        if (splashAnimator == null) {
            splashAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            splashAnimator.setDuration(100);
            splashAnimator.setInterpolator(new AccelerateInterpolator());
        }

        splashAnimator.start();
    }

    /**
     * Step 3 shows the captured result like showCompleteState but leaves the button label alone;
     * steps 1 and 2 restore the live capture layout and differ only in the title suffix.
     */
    void updateUiForStep() {
        if (currentStep == stepThree) {
            findViewById(R.id.top_bg).setBackgroundColor(0xFF313131);
            findViewById(R.id.bottom_bg).setBackgroundColor(0xFF313131);
            takeBtn.setVisibility(View.GONE);
            findViewById(R.id.bottom_btn_layout).setVisibility(View.VISIBLE);
            showIv.setVisibility(View.VISIBLE);
            bgIv.setVisibility(View.GONE);
            findViewById(R.id.bottom_desc_tv).setVisibility(View.GONE);
            findViewById(R.id.top_hint_bar).setVisibility(View.GONE);
        } else if (currentStep == stepTwo) {
            findViewById(R.id.top_bg).setBackgroundColor(0xB2000000);
            findViewById(R.id.bottom_bg).setBackgroundColor(0xB2000000);
            takeBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_btn_layout).setVisibility(View.GONE);
            showIv.setVisibility(View.INVISIBLE);
            bgIv.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_desc_tv).setVisibility(View.VISIBLE);
            if ("身份证".equals(title)) {
                topHintBar.setVisibility(View.GONE);
            } else {
                topHintBar.setVisibility(View.VISIBLE);
            }
            titleBar.setTitle(String.format("拍摄%s%s", title, "身份证".equals(title) ? "反面" : "副页"));
        } else {
            findViewById(R.id.top_bg).setBackgroundColor(0xB2000000);
            findViewById(R.id.bottom_bg).setBackgroundColor(0xB2000000);
            takeBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_btn_layout).setVisibility(View.GONE);
            showIv.setVisibility(View.INVISIBLE);
            bgIv.setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_desc_tv).setVisibility(View.VISIBLE);
            if ("身份证".equals(title)) {
                topHintBar.setVisibility(View.GONE);
            } else {
                topHintBar.setVisibility(View.VISIBLE);
            }
            titleBar.setTitle(String.format("拍摄%s%s", title, "身份证".equals(title) ? "正面" : "主页"));
        }
    }

    /**
     * Dark solid backgrounds replace the translucent ones so only the cropped image is visible.
     */
    private void showCompleteState() {
        findViewById(R.id.top_bg).setBackgroundColor(0xFF313131);
        findViewById(R.id.bottom_bg).setBackgroundColor(0xFF313131);
        takeBtn.setVisibility(View.GONE);
        findViewById(R.id.bottom_btn_layout).setVisibility(View.VISIBLE);
        showIv.setVisibility(View.VISIBLE);
        bgIv.setVisibility(View.GONE);
        findViewById(R.id.bottom_desc_tv).setVisibility(View.GONE);
        findViewById(R.id.top_hint_bar).setVisibility(View.GONE);
        completeBtn.setText((captureType & 1) == 1 ? "完成" : "识别");
    }

    /**
     * Picks sizes and focus mode for an opened camera and records the visible preview size that
     * the crop scaling depends on.
     */
    public void configureCamera(Camera camera) {
        CameraSizeUtils sizeUtils = new CameraSizeUtils();

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        Point displaySize = getDisplaySize(display);
        Point defaultDisplaySize = new Point();
        defaultDisplaySize.x = displaySize.x;
        defaultDisplaySize.y = displaySize.y;

        // Normalises to landscape, longer side first, to match how camera sizes are listed.
        if (displaySize.x < displaySize.y) {
            defaultDisplaySize.x = displaySize.y;
            defaultDisplaySize.y = displaySize.x;
        }

        // These locals shadow the fields of the same name; the fields are assigned through this
        // further down.
        int previewWidth = defaultDisplaySize.x;
        int previewHeight = defaultDisplaySize.y;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size picSize = sizeUtils.getOptimalPictureSize(parameters, previewWidth, previewHeight);

        parameters.setPictureSize(picSize.width, picSize.height);

        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // The preview size is matched to the picture's aspect so the on-screen framing matches the
        // captured photo.
        double aspectRatio = picSize.width / (double) (picSize.height);
        Camera.Size previewSize = CameraSizeUtils.getOptimalPreviewSize(this, previewSizes, aspectRatio);
        Camera.Size oldSize = parameters.getPreviewSize();

        if (!oldSize.equals(previewSize)) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        /////////////////////////////////////////////////////////
        // calculate the valid preview area.
        float ratio = picSize.height * 1.0f / picSize.width;
        // The surface view spans the screen width with the picture's aspect; for a 4000x3000
        // picture ratio is 0.75, so a 1080-wide view is 1440 high.
        ViewGroup.LayoutParams params = cameraPreview.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = (int) (params.width / ratio);
        cameraPreview.setLayoutParams(params);

        ///状态栏高度
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the resource is absent, which leaves the 14dp fallback
        // below.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        this.previewWidth = params.width;
        this.previewHeight = params.height;


        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtils.dpToPx(14.0f);
        }
        // Visible height is the screen height minus toolbar and status bar; for 2340 - 168 - 72 =
        // 2100 a 1440 preview stays unchanged.
        int realPreviewHeight = displaySize.y - (int) getResources().getDimension(R.dimen.tool_bar_height) - statusBarHeight;

        this.previewHeight = this.previewHeight >= realPreviewHeight ? realPreviewHeight : this.previewHeight;
        ////////////////////////////////////////////////////////

        this.setFocusMode(parameters);

        camera.setParameters(parameters);
    }

    /**
     * A continuous mode is chosen first, but when AUTO is supported it overrides that choice and 1
     * is returned; without AUTO any continuous mode stays set and -2 is returned, and -1 on an
     * exception.
     */
    public int setFocusMode(Camera.Parameters parameters) {
        int result = 0;
        try {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Log.d("CameraSimple", "support auto focus");
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                result = 1;
            } else {
                Log.d("CameraSimple", "not support continuous video or auto focus");
                result = -2;
            }
        } catch (Exception e) {
            Log.d("CameraSimple", "set focus ex:" + e.getMessage());
            result = -1;
        }
        return result;
    }

    /**
     * Display.getSize is missing on early Android versions, so the deprecated width and height
     * getters serve as the fallback.
     */
    private Point getDisplaySize(final Display display) {
        Point point = new Point();
        try {
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Returns the rotated copy, or the original bitmap if memory runs out; the source is recycled
     * only when a distinct bitmap came back, so the returned one is never recycled.
     */
    public static Bitmap rotateBitmap(Bitmap b, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap b2 = null;
        try {
            b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        } catch (OutOfMemoryError ignored) {
        }
        if (b2 == null) {
            b2 = b;
        }
        if (b != b2) {
            b.recycle();
        }
        return b2;
    }
}
