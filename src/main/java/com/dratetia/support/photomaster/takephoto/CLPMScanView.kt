/*
 * A FrameLayout that shows a live camera preview through the legacy Camera API, draws a template
 * overlay over it, and crops, rotates, compresses and saves each shot. The constructors either ask
 * the host for camera permission through actions or inflate the layout; once the surface exists,
 * surfaceCreated opens camera 0, sets orientation, sizes and focus, builds the mask and starts the
 * preview. capture hands the JPEG bytes to PictureTakenHandler, whose background task crops by
 * maskRect, rotates 90°, writes the file and posts the result back to the UI thread. camera,
 * previewWidth, previewHeight, maskRect and maskIndex are shared between the UI callbacks and that
 * task.
 */
package com.dratetia.support.photomaster.takephoto

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.os.AsyncTask
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.photomaster.util.BitmapUtils
import com.dratetia.support.photomaster.camera.CameraActions
import com.dratetia.support.photomaster.camera.CameraUtils
import com.dratetia.support.photomaster.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 相机拍照预览View，按模板显示遮罩并裁剪保存照片
 */
class CLPMScanView : FrameLayout, SurfaceHolder.Callback {

    /**
     * The view is made visible again only when a non-null actions arrives while no camera is open,
     * for example after surfaceCreated hid it on failure.
     */
    var actions: CameraActions? = null
        set(actions) {
            if (actions != null && camera == null) {
                visibility = View.VISIBLE
            }
            field = actions
        }

    /**
     * Never reassigned in this class, so Camera.open and getCameraInfo always get 0.
     */
    private var cameraId: Int = 0
    private var camera: Camera? = null

    private lateinit var maskView: ImageView
    private lateinit var surfaceView: SurfaceView

    /**
     * Start at 1, become the display size in initViews, then the view's own size in
     * surfaceCreated; updateMask and the crop math both divide by or scale with these.
     */
    private var previewWidth = 1
    private var previewHeight = 1
    /**
     * In view pixels, the area the template image covers; written by updateMask on the UI thread
     * and read by PictureSaveTask on a pool thread.
     */
    private var maskRect = RectF()

    /**
     * Advanced only by nextMask and passed to every actions callback that concerns a shot or
     * template.
     */
    private var maskIndex: Int = 0
    private var maskOffset: Float = 0.toFloat() //模板偏移。向上为负数，向下为正数。单位为dp
    private var maskMode: Int = 0//0：相对y轴居中。 1: 相对y轴指定偏移量。

    private val autoFocusCallback = AutoFocusCanceler

    private val pictureCallback = PictureTakenHandler()

    /**
     * Without camera permission on API 23+ nothing is inflated and the lateinit views stay unset,
     * so reinitialize must run before any call that touches maskView or surfaceView; post delays
     * the request until after construction so a host can set actions first.
     */
    constructor(context: Context) : super(context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            post { actions?.requestPermissions(arrayOf(Manifest.permission.CAMERA)) }
        } else {
            initViews()
        }
    }

    /**
     * Same permission gate as the single-argument constructor; the next two constructors repeat
     * it.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            post { actions?.requestPermissions(arrayOf(Manifest.permission.CAMERA)) }
        } else {
            initViews()
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            post { actions?.requestPermissions(arrayOf(Manifest.permission.CAMERA)) }
        } else {
            initViews()
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            post { actions?.requestPermissions(arrayOf(Manifest.permission.CAMERA)) }
        } else {
            initViews()
        }
    }

    /**
     * Runs the setup the constructors skip when permission was missing; each call inflates another
     * copy of the layout into this frame and registers another surface callback.
     */
    fun reinitialize() {
        initViews()
    }

    /**
     * Registering this as the surface callback is what makes the camera open, configure and start
     * once the surface exists; tapping the surface requests one autofocus pass.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.clpm_camera_view, this)
        surfaceView = findViewById(R.id.clpm_camera_surface_view)
        maskView = findViewById(R.id.clpm_camera_mask)
        surfaceView.holder.addCallback(this)
        surfaceView.setOnClickListener {
            try {
                // Errors are swallowed, e.g. when no camera is open or autofocus fails.
                camera?.autoFocus(autoFocusCallback)
            } catch (ignored: Exception) {
            }
        } // autofocus

        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        previewWidth = dm.widthPixels
        previewHeight = dm.heightPixels

        // Only reported; setup continues and surfaceCreated will still try to open the camera.
        if (!CameraUtils.hasCamera(context)) {
            post { actions?.onError(IllegalStateException("No Camera!")) }
        }

    }

    /**
     * Disabling blocks repeated taps; isEnabled is set back to true here only when takePicture
     * throws, and success leaves it false.
     */
    fun capture() {
        isEnabled = false
        try {
            camera?.takePicture(null, null, pictureCallback)
        } catch (e: Exception) {
            isEnabled = true
            actions?.onError(maskIndex, e)
        }
    }

    /**
     * PictureSaveTask stops the preview after each shot, so this restarts it and redraws the mask
     * for the current index.
     */
    fun resumePreview() {
        try {
            camera?.startPreview()
        } catch (ignored: Exception) {
        }

        updateMask()
    }

    /**
     * No upper bound on maskIndex; when getMask returns null for the new index, updateMask hides
     * the overlay.
     */
    fun nextMask() {
        maskIndex += 1

        try {
            camera?.startPreview()
        } catch (ignored: Exception) {
        }

        updateMask()
    }

    /**
     * Scales the template to fill the preview height if it is taller than wide, otherwise the
     * width. Example: preview 1080x1920, mask 600x800 gives realHeight 1920, realWidth 1440, left
     * -180 clamped to 0, right 1260 clamped to 1080, top 0, bottom 1920 in mode 0.
     */
    private fun updateMask() {
        if (actions == null) {
            maskView.visibility = View.GONE
            // Kotlin's indexed set calls RectF.set(left, top, right, bottom), here the whole
            // preview.
            maskRect[0f, 0f, previewWidth.toFloat()] = previewHeight.toFloat()
            return
        }

        val mask = actions!!.getMask(maskIndex)
        if (mask == null) {
            maskView.visibility = View.GONE
            maskRect[0f, 0f, previewWidth.toFloat()] = previewHeight.toFloat()
        } else {
            val drawable = resources.getDrawable(mask)
            val maskHeight = drawable.intrinsicHeight
            val maskWidth = drawable.intrinsicWidth
            val realHeight: Float
            val realWidth: Float
            // Square templates take the width branch.
            if (maskHeight > maskWidth) {
                realHeight = previewHeight.toFloat()
                realWidth = realHeight * maskWidth / maskHeight
            } else {
                realWidth = previewWidth.toFloat()
                realHeight = realWidth * maskHeight / maskWidth
            }

            maskRect.setEmpty()
            var top: Float
            var bottom: Float
            val left = previewWidth / 2.0f - realWidth / 2.0f
            if (maskMode == 0) {
                top = previewHeight / 2.0f - realHeight / 2.0f
                bottom = previewHeight / 2.0f + realHeight / 2.0f
            } else {
                // Bottom is computed before top is clamped, so a negative offset such as -20dp
                // gives top 0 and bottom realHeight minus 20dp in pixels, shortening the rect.
                top = DensityUtils.dpToPxFloat(maskOffset)
                bottom = top + realHeight
            }
            val right = previewWidth / 2.0f + realWidth / 2.0f
            top = if (top < 0) 0f else top
            bottom = if (bottom > previewHeight) previewHeight.toFloat() else bottom
            // The whole drawable is later stretched into this clamped rect, so clamping changes
            // its aspect ratio.
            maskRect[if (left < 0) 0f else left, top, if (right > previewWidth) previewWidth.toFloat() else right] =
                bottom

            // A full-preview overlay: background colour everywhere, then the template drawn in SRC
            // mode so its pixels, alpha included, replace the background inside maskRect and
            // transparent parts show the preview.
            val bitmap =
                Bitmap.createBitmap(
                    previewWidth,
                    previewHeight,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            canvas.drawColor(resources.getColor(R.color.clpm_camera_backgroud))
            canvas.drawBitmap(
                BitmapFactory.decodeResource(resources, mask),
                Rect(0, 0, maskWidth, maskHeight),
                maskRect, paint
            )
            maskView.setImageDrawable(BitmapDrawable(resources, bitmap))
            maskView.visibility = View.VISIBLE
        }
    }

    /**
     * Rotation codes 0 to 3 map to 0, 90, 180, 270 degrees; e.g. a sensor orientation of 90 with
     * display rotation 0 gives (90 - 0 + 360) % 360 = 90.
     */
    private fun setCameraDisplayOrientation(camera: Camera) {
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, cameraInfo)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val display = windowManager.defaultDisplay
        val rotation = display.rotation
        var degrees = 0
        when (rotation) {
            0 -> degrees = 0
            1 -> degrees = 90
            2 -> degrees = 180
            3 -> degrees = 270
        }

        val result = (cameraInfo.orientation - degrees + 360) % 360

        camera.setDisplayOrientation(result)
    }

    /**
     * Height is passed before width to pickPictureSize; the preview size is chosen to match the
     * picture's aspect ratio. When no picture size comes back, no parameter is changed and the
     * surface is not resized.
     */
    private fun configureCamera(camera: Camera) {
        val parameters = camera.parameters

        val pictureSize = CameraSizes.pictureSize(
            parameters,
            previewHeight,
            previewWidth
        )
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height)

            val previewSizes = parameters.supportedPreviewSizes
            val targetRatio = pictureSize.width.toDouble() / pictureSize.height
            val previewSize = CameraSizes.previewSize(context, previewSizes, targetRatio)
            // Camera.Size equality compares width and height, so an unchanged size is not set
            // again.
            if (previewSize != null && parameters.previewSize != previewSize) {

                parameters.setPreviewSize(previewSize.width, previewSize.height)
            }

            val params = surfaceView.layoutParams
            // Sizing the surface to exactly the preview makes the centring offsets in the crop
            // maths zero.
            params.width = previewWidth
            params.height = previewHeight
            surfaceView.layoutParams = params

            setAutoFocus(parameters)
            camera.parameters = parameters
        }

    }

    /**
     * Prefers continuous picture focus, then continuous video; otherwise the device default mode
     * stays and tap-to-focus is the only focus control.
     */
    private fun setAutoFocus(parameters: Camera.Parameters) {
        val supported = parameters.supportedFocusModes
        if (supported.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        } else if (supported.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        }

    }

    /**
     * Re-attaches the holder only; the preview is not restarted here.
     */
    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        if (holder != null) {
            try {
                camera?.setPreviewDisplay(holder)
            } catch (e: Exception) {
            }

        }

    }

    /**
     * Clearing the callback and stopping before release, then nulling the field, lets every
     * camera?. call become a no-op and surfaceCreated open a fresh instance.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        try {
            val cam = camera
            if (cam != null) {
                cam.setPreviewCallback(null)
                cam.stopPreview()
                cam.release()
                camera = null
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * The view has been laid out by now, so its width and height replace the display metrics.
     * Configuration errors are reported but the preview is still attached and started; a failing
     * Camera.open lands in the outer catch.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            camera = Camera.open(cameraId)
            if (camera == null) {
                actions?.onError(IllegalStateException("cannot get camera"))
                visibility = View.GONE
                return
            }

            previewWidth = this.width
            previewHeight = this.height

            val cam = camera
            if (cam != null) {
                try {
                    setCameraDisplayOrientation(cam)
                    configureCamera(cam)
                    updateMask()

                } catch (e: Exception) {
                    actions?.onError(e)
                }

            }

            camera?.setPreviewDisplay(holder)

            camera?.startPreview()

        } catch (e: Exception) {
            actions?.onError(e)
        }

    }

    /**
     * Returns null only on OutOfMemoryError; the caller reports that as a compress error.
     */
    private fun rotateBitmap(bitmap: Bitmap, degree: Float): Bitmap? {
        val matrix = Matrix()
        matrix.postRotate(degree)

        var result: Bitmap? = null
        try {
            result =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
        }

        return result
    }

    /**
     * Switches only between OFF and TORCH; any other mode, or a null mode on devices without
     * flash, is left unchanged.
     */
    fun setTorch(on: Boolean) {
        camera?.let {
            try {
                if (on) {
                    val cp = it.parameters
                    if (cp.flashMode == Camera.Parameters.FLASH_MODE_OFF) {
                        cp.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                        it.parameters = cp
                    }
                } else {
                    val cp = it.parameters
                    if (cp.flashMode == Camera.Parameters.FLASH_MODE_TORCH) {
                        cp.flashMode = Camera.Parameters.FLASH_MODE_OFF
                        it.parameters = cp
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Takes effect on the next updateMask, from resumePreview, nextMask or surfaceCreated.
     */
    fun setMaskParams(maskMode: Int, maskOffset: Float) {
        this.maskMode = maskMode
        this.maskOffset = maskOffset
    }

    /**
     * When getSavePath returns null nothing is saved, no callback fires and the view stays
     * disabled.
     */
    private inner class PictureTakenHandler : Camera.PictureCallback {

        override fun onPictureTaken(data: ByteArray, camera: Camera) {

            val path = actions?.getSavePath(maskIndex)
            if (path != null) {
                val dir = File(path).parentFile
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                AsyncTask.THREAD_POOL_EXECUTOR.execute(PictureSaveTask(path, data, camera))
            }

        }

        /**
         * Runs on the AsyncTask thread pool; every result reaches actions through post on the UI
         * thread.
         */
        private inner class PictureSaveTask(
            private val path: String, private val data: ByteArray,
            private val camera: Camera
        ) : Runnable {

            override fun run() {

                try {
                    val opt = BitmapFactory.Options()
                    opt.inJustDecodeBounds = false
                    var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, opt)

                    // The sensor JPEG is landscape relative to the portrait view, so view y maps
                    // to bitmap x and view x to bitmap y. Example: view 1080x1920, maskRect
                    // (0,240,1080,1680), bitmap 4000x3000 gives left 500, top 0, width 3000,
                    // height 3000.
                    if (actions?.getMask(maskIndex) != null) {
                        val params = surfaceView.layoutParams
                        val left =
                            ((maskRect.top + (params.height - previewHeight) / 2.0f) / params.height * bitmap.width).toInt()
                        val top =
                            ((maskRect.left + (params.width - previewWidth) / 2.0f) / params.width * bitmap.height).toInt()
                        val width = (maskRect.height() / params.height * bitmap.width).toInt()
                        val height = (maskRect.width() / params.width * bitmap.height).toInt()
                        bitmap = Bitmap.createBitmap(bitmap, left, top, width, height)
                    }

                    // Always 90 degrees, regardless of display rotation or camera orientation.
                    bitmap = rotateBitmap(bitmap, 90f)

                    if (bitmap == null) {
                        post {
                            try {
                                camera.stopPreview()
                            } catch (ignored: Exception) {

                            }

                            actions?.onError(maskIndex, Exception("compress error"))
                        }
                        return
                    }

                    val compressOs = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, compressOs)

                    actions?.let {
                        val maxSize = it.getMaxSize(maskIndex)
                        // A negative maxSize disables the limit; the re-encoded bytes are written
                        // without a second size check.
                        if (maxSize >= 0 && compressOs.toByteArray().size > maxSize) {
                            bitmap = BitmapUtils.decodeBytes(compressOs.toByteArray())

                            compressOs.reset()

                            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, compressOs)
                        }
                    }

                    //保存图片到本地
                    FileOutputStream(path).use { outputStream ->
                        outputStream.write(
                            compressOs.toByteArray()
                        )
                    }

                    // The preview stays stopped on the last frame until the host calls
                    // resumePreview or nextMask.
                    post {
                        try {
                            camera.stopPreview()
                        } catch (ignored: Exception) {
                        }
                        actions?.onPictureSaved(maskIndex, path)

                    }

                } catch (exception: Exception) {
                    // Covers decode, crop-bounds, compression and file errors.
                    post { actions?.onError(maskIndex, exception) }
                }

            }

        }
    }

    /**
     * cancelAutoFocus releases the lock taken by autoFocus, which lets continuous focus modes
     * resume.
     */
    private object AutoFocusCanceler : Camera.AutoFocusCallback {

        override fun onAutoFocus(
            success: Boolean,
            camera: Camera
        ) {
            try {
                camera.cancelAutoFocus()
            } catch (ignored: Exception) {
            }

        }

    }

    companion object

}
