/*
 * Runs a camera screen that captures or picks a photo of a vehicle licence (licenseType 0) or a
 * driving licence (other values), sends it to TakeLicenseViewModel for recognition, and passes the
 * filled LicenseModel to the parent fragment through ViolationCallback. The CLPMScanView reports
 * masks, save paths and saved pictures through a CameraActions object, and each saved picture is
 * shown in a preview whose complete button starts recognition. LiveData observers merge
 * recognition results into driveLicense or vehicleLicense. When side is 2, a front-side result
 * advances the camera to the back mask instead of reporting, so one licence object collects both
 * sides before it is sent.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.car.LicenseModel
import cn.branonex.violationqueryverycool.state.LoadState
import cn.branonex.violationqueryverycool.ui.PhotoFragment
import cn.branonex.violationqueryverycool.ui.license.vm.TakeLicenseViewModel
import cn.branonex.violationqueryverycool.utils.PermissionUtils
import cn.branonex.violationqueryverycool.utils.prefs.OnlineParamsPref
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.photomaster.PhotoException
import com.dratetia.support.photomaster.camera.CameraActions
import com.dratetia.support.photomaster.camera.PhotoFiles
import com.dratetia.support.photomaster.takephoto.CLPMScanView

/**
 * 拍摄或选择行驶证/驾驶证照片并进行识别的相机页面
 */
class FragmentAddCarScan : PhotoFragment() {

    /**
     * 0 and 2 show the front-side wording at start, 1 selects the back side, and 2 makes a front
     * result move on to the back mask instead of finishing.
     */
    private var side = 0
    private var licenseType = 0
    /**
     * Mask/background index last reported by the camera callbacks; together with side it decides
     * whether a picture is the back (index 1) or the front.
     */
    var index = 0
    private var actionListener: ViolationCallback? = null
    // 照片来源："0" 拍照，"1" 相册
    private var lastImagePath: String = ""
    /**
     * Guards the save-tips preference write in onDestroy.
     */
    private var saveEnabled = true
    /**
     * When non-empty, overrides the plate number recognised from a vehicle licence.
     */
    private var plateNo: String = ""
    /**
     * Filled field by field across several observer callbacks, so one instance accumulates front
     * and back results before being sent.
     */
    private val driveLicense = LicenseModel.DriveLicense()
    private val vehicleLicense = LicenseModel.VehicleLicense()

    private lateinit var flashView: ImageView
    private lateinit var selectImageView: ImageView

    private lateinit var cameraView: CLPMScanView

    private lateinit var previewGroup: Group
    private lateinit var previewView: ImageView
    private lateinit var retakeButton: View
    private lateinit var completeButton: TextView
    private lateinit var saveTips: TextView
    private lateinit var descView: TextView

    private lateinit var baseView: View

    private lateinit var tipDialog: TipDialog

    private lateinit var viewModel: TakeLicenseViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated view is kept and reused, so views, the camera actions and the LiveData
        // observers are set up once per fragment instance rather than on every view recreation.
        if (!this::baseView.isInitialized) {
            baseView = inflater.inflate(R.layout.fragment_add_car_scan, container, false)
            // Results only reach the parent if the parent fragment implements ViolationCallback;
            // otherwise they are dropped.
            parentFragment?.let{
                if (it is ViolationCallback) {
                    actionListener = it
                }
            }
            initViews()
        }
        return baseView
    }

    /**
     * Generic lookup on the cached root; the caller's declared type decides the cast, so a wrong
     * type fails at the assignment.
     */
    fun <T : View> findView(@IdRes id: Int): T {
        return baseView.findViewById(id)
    }

    private fun initViews() {
        tipDialog = TipDialog(requireContext())

        viewModel = ViewModelProviders.of(this).get(TakeLicenseViewModel::class.java)
        cameraView = findView(R.id.camera)

        // The meaning of these mask parameters is defined by CLPMScanView.
        cameraView.setMaskParams(1, 50f)
        cameraView.actions = object : CameraActions {

            // Only permissions[0] is passed on; a denial closes the whole activity rather than
            // leaving a dead camera.
            override fun requestPermissions(permissions: Array<String>) {
                PermissionUtils.requestStoragePermission(requireContext(), permissions[0], "相机权限", object : PermissionUtils.PermissionCallback {
                    override fun callBack(granted: Boolean) {
                        if (granted) {
                            cameraView.reinitialize()
                        } else {
                            requireActivity().finish()
                        }
                    }
                })
            }

            // Creates a fresh image file per capture and ensures its directory exists before the
            // camera writes to it.
            override fun getSavePath(cameraIndex: Int): String {
                index = cameraIndex
                val image = PhotoFiles.createImageFile(requireContext())
                if (!image.parentFile.exists()) {
                    image.parentFile.mkdirs()
                }
                return image.absolutePath
            }

            @DrawableRes
            override fun getMask(bgIndex: Int): Int? {
                index = bgIndex
                // descView is only updated on the main thread; off it, the mask drawable is still
                // returned but the description is left unchanged.
                val run = Looper.getMainLooper().thread == Thread.currentThread()
                // Example: licenseType 1, side 2, bgIndex 1 takes the inverse branch and returns
                // the driving-licence back mask with the back-side wording; licenseType 0, side 0,
                // bgIndex 0 returns the plain vehicle frame.
                return if (licenseType != 0) {
                    if (side == 1 || bgIndex == 1) {
                        if (run) descView.text = Html.fromHtml(
                                getString(
                                        R.string.camera_bottom_inverse_desc,
                                        "驾驶证"
                                )
                        )
                        R.drawable.camera_driving_license_inverse_bg
                    } else {
                        if (run) descView.text =
                                Html.fromHtml(getString(R.string.camera_bottom_desc, "驾驶证"))
                        R.drawable.camera_driving_license_bg
                    }
                } else {
                    if (side == 1 || bgIndex == 1) {
                        if (run) descView.text = Html.fromHtml(
                                getString(
                                        R.string.camera_bottom_inverse_desc,
                                        "行驶证"
                                )
                        )
                        R.drawable.camera_frame_inverse_bg
                    } else {
                        if (run) descView.text = Html.fromHtml(
                                getString(
                                        R.string.camera_bottom_desc,
                                        "行驶证"
                                )
                        )
                        R.drawable.camera_frame_bg
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                Tips.showError(requireContext(), "相机初始化失败")
            }

            // Recording bgIndex keeps index in step with the mask that failed, so a retry targets
            // the same side.
            override fun onError(bgIndex: Int, throwable: Exception) {
                index = bgIndex
                Tips.showError(requireContext(), "拍照失败")
            }

            // Shows the saved file in the preview; skipping the memory cache avoids showing an
            // older image loaded from a reused path.
            override fun onPictureSaved(bgIndex: Int, imagePath: String) {
                previewGroup.visibility = View.VISIBLE
                ImageLoader.load(
                        requireContext(),
                        ImageRequest.ImageRequestBuilder()
                                .url(imagePath)
                                .into(previewView)
                                .skipMemoryCache()
                                .build()
                )
                // index is updated before bindCompleteButton because the button label and
                // recognizeImage read it.
                index = bgIndex
                bindCompleteButton(imagePath)
            }

            override fun getMaxSize(bgIndex: Int): Int {
                // 2 × 1024 × 1024 = 2,097,152, the limit reported for every mask index.
                return 2 * 1024 * 1024
            }
        }
        flashView = findView(R.id.scan_flash)
        selectImageView = findView(R.id.scan_select_img)

        flashView.setOnClickListener {
            // The torch state is derived from the toggled selection, so the icon and torch stay in
            // step.
            flashView.isSelected = !flashView.isSelected
            cameraView.setTorch(flashView.isSelected)
        }
        selectImageView.setOnClickListener {
            // Album picks end in onPhotoCompleted; count(1) means only one path comes back.
            takePhoto.album().count(1).done().compress().maxSize(200).start()

            lastImagePath = "1"
        }
        descView = findView(R.id.bottom_desc_tv)
        // Sets the initial wording before any getMask call; side 0 or 2 starts on the front,
        // anything else on the back.
        descView.text = Html.fromHtml(
                getString(
                        if (side == 0 || side == 2) R.string.camera_bottom_desc else R.string.camera_bottom_inverse_desc,
                        if (licenseType == 1) "驾驶证" else "行驶证"
                )
        )

        saveTips = findView(R.id.save_license)
        // Selected by default; onDestroy stores the inverse of this selection.
        saveTips.isSelected = true
        saveTips.setOnClickListener {
            saveTips.isSelected = !saveTips.isSelected
        }

        saveTips.text = "备份我的" + if (licenseType == 0) "行驶证" else "驾驶证"

        findView<View>(R.id.camera_take_btn).setOnClickListener {
            cameraView.capture()
            lastImagePath = "0"
        }

        previewGroup = findView(R.id.preview_group)
        previewView = findView(R.id.preview_image)
        retakeButton = findView(R.id.reset_take_btn)
        retakeButton.setOnClickListener {
            stopPreview()
        }
        completeButton = findView(R.id.complete_btn)

        // Maps recognition state to the dialog; a failure also returns to the live camera so the
        // user can shoot again.
        viewModel.status.observe(this, Observer {
            when (it?.status) {
                LoadState.Status.LOADING -> {
                    tipDialog.showLoading("正在识别中")
                }
                LoadState.Status.SUCCESS -> {
                    tipDialog.showSuccess("识别成功")
                }
                LoadState.Status.FAILED -> {
                    tipDialog.showFail("识别失败")
                    stopPreview()
                }
                else -> {
                }
            }
        })
        // A non-null image path becomes the driving licence's chief image; in the two-sided flow
        // the camera switches to the next mask and the preview is hidden so the other side can be
        // shot.
        viewModel.driveImagePath.observe(this, Observer {
            if (it != null) {
                driveLicense.chiefImg = it
                if (side == 2) {
                    cameraView.nextMask()
                    previewGroup.visibility = View.GONE
                } else {
                    sendDriveLicense()
                }
            }
        })
        viewModel.driveLicense.observe(this, Observer {
            if (it != null) {
                driveLicense.fileNo = it.fileNo
                driveLicense.licenseNo = it.licenseNo
                // A result without an image path is treated as a recognition failure even though
                // fileNo and licenseNo were already copied.
                if (it.imagePath != null) {
                    driveLicense.deputyImg = it.imagePath!!
                    sendDriveLicense()
                } else {
                    tipDialog.showFail("识别失败")
                    stopPreview()
                }
            }
        })
        viewModel.vehicleLicense.observe(this, Observer {
            if (it != null) {
                vehicleLicense.engineNo = it.engineNo
                vehicleLicense.registerDate = it.registerDate
                vehicleLicense.owner = it.owner
                vehicleLicense.vin = it.vin
                vehicleLicense.chiefImg = it.imagePath
                // Example: plateNo "" takes the recognised plate; a preset plateNo always wins.
                vehicleLicense.plateNo = if (TextUtils.isEmpty(plateNo)) it.plateNo else plateNo
                if (side == 2) {
                    cameraView.nextMask()
                    previewGroup.visibility = View.GONE
                } else {
                    sendVehicleLicense()
                }
            }
        })
        // Unlike the other observers, a null value here is handled as a failure.
        viewModel.vehicleImagePath.observe(this, Observer {
            if (it != null) {
                vehicleLicense.deputyImg = it
                sendVehicleLicense()
            } else {
                tipDialog.showFail("识别失败")
                stopPreview()
            }
        })
    }

    /**
     * Key "driver" tells the parent which licence type the bundle carries.
     */
    private fun sendDriveLicense() {
        val bundle = Bundle()
        bundle.putParcelable("driver", driveLicense)
        actionListener?.onRestore(bundle)
    }

    /**
     * Key "vehicle" distinguishes this result from the driving-licence bundle.
     */
    private fun sendVehicleLicense() {
        val bundle = Bundle()
        bundle.putParcelable("vehicle", vehicleLicense)
        actionListener?.onRestore(bundle)
    }

    /**
     * Hides the preview and resumes the live camera; used for retake and every failure path.
     */
    private fun stopPreview() {
        cameraView.resumePreview()
        previewGroup.visibility = View.GONE
    }

    /**
     * Label is "识别" (recognise) for the front when side is 2 and index is 0, and "完成" (done)
     * otherwise (for a driving licence, any side other than 0, 1 or 2 also gets "识别"); both labels
     * lead to recognizeImage.
     */
    private fun bindCompleteButton(imagePath: String) {
        completeButton.text = if (licenseType != 0) {
            if (side == 1 || side == 0 || (side == 2 && index == 1)) {
                "完成"
            } else {
                "识别"
            }
        } else {
            if (side == 2 && index == 0) {
                "识别"
            } else {
                "完成"
            }
        }
        // Rebound on each saved picture so the button always recognises the latest image path.
        completeButton.setOnClickListener {
            recognizeImage(imagePath)
        }
    }

    private fun recognizeImage(imagePath: String) {
        if (licenseType != 0) {
            // Side 1 or index 1 means the back of the licence.
            if (side == 1 || index == 1) {
                viewModel.recognizeDriveLicenseBack(imagePath, lastImagePath)
            } else {
                viewModel.recognizeDriveLicense(imagePath, lastImagePath)
            }
        } else {
            if (side == 1 || index == 1) {
                // The vehicle back call passes the plate number stored from the front result or
                // preset plateNo.
                viewModel.recognizeVehicleLicenseBack(imagePath, vehicleLicense.plateNo, lastImagePath)
            } else {
                viewModel.recognizeVehicleLicense(imagePath, lastImagePath)
            }
        }
    }

    override fun onPhotoCompleted(result: MutableList<String>) {
        // Only the first path is used; the album request asks for exactly one image.
        recognizeImage(result[0])
    }

    override fun onPhotoFailed(throwable: Throwable?) {
        // For error code 3, the message is compared with permission names to pick a hint; any
        // other message under code 3 returns without a tip.
        if (throwable is PhotoException && throwable.errorCode == 3) {
            if (TextUtils.equals(throwable.message, Manifest.permission.CAMERA)) {
                Tips.showTip(requireContext(), "无法打开相机，请检查是否授予了相机权限")
            } else if (TextUtils.equals(throwable.message, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Tips.showTip(requireContext(), "无法打开存储设备，请检查是否授予了存储权限")
            }
            return
        }
        Tips.showTip(requireContext(), "获取照片失败，请重试")
    }

    override fun onPhotoCanceled() {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Checking initialisation avoids reading saveTips when the view was never created.
        if (this::saveTips.isInitialized && saveEnabled) {
            OnlineParamsPref.setShowSaveTips(!saveTips.isSelected)
        }
    }
}
