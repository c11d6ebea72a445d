/*
 * Collects the mailing details and three vehicle document photos for a free-check inspection
 * order, then uploads the photos and submits the order. onCreateView inflates once and reads the
 * order from arguments. Tapping a photo slot opens a picker dialog, and the result lands in
 * onPhotoCompleted, which stores the local path in photoPaths under that slot's type. On upload,
 * submitIfReady runs a sequential chain: each successful upload writes its server temp URL back
 * into photoPaths and calls submitIfReady again, until all three are set and submitOrder sends the
 * form.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.freeCheck

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import cn.branonex.clbussinesscommon.core.UrlStreamLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.dratetia.module.carservice.R
import com.dratetia.module.carservice.api.CarServiceApi
import com.dratetia.module.carservice.api.FileUploadApi
import com.dratetia.module.carservice.api.ImageUploadApi
import cn.branonex.violationqueryverycool.model.BaseResponse
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail
import com.dratetia.module.carservice.bean.CarServiceRegionModel
import com.dratetia.module.carservice.ui.activity.CLCSPhotoFragment
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity
import com.dratetia.module.carservice.ui.activity.yearly_inspection.SelectRegionActivity
import com.dratetia.module.carservice.util.ImageCompressor
import com.dratetia.module.carservice.util.RoundedCornerTransformation
import com.dratetia.module.carservice.widget.CustomProgressFragment
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clutils.util.StringUtils
import com.dratetia.support.http.ApiClient
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class CLCSInspectionFreeCheckUploadDataFragment : CLCSPhotoFragment() {

    private lateinit var contentView: View
    private lateinit var successSubtitleTextView: TextView
    private lateinit var nameEditText: EditText
    private lateinit var phoneEditText: EditText
    private lateinit var cityTextView: TextView
    private lateinit var addressEditText: EditText
    private lateinit var picturesDescTextView: TextView
    private lateinit var licenseFontImageView: ImageView
    private lateinit var licenseFontDescTextView: TextView
    private lateinit var licenseBackDescTextView: TextView
    private lateinit var licenseBackImageView: ImageView
    private lateinit var insuranceImageView: ImageView
    private lateinit var insuranceDescTextView: TextView
    private lateinit var uploadButton: TextView
    /**
     * Photo slot (1, 2 or 3) of the most recently opened picker; showPhotoPicker sets it and
     * onPhotoCompleted reads it to decide which slot the returned file belongs to.
     */
    private var photoType = 0
    private lateinit var orderDetail: CLCSInspectionOrderDetail

    // "0" when the license front was taken with the camera, "1" when picked from the album
    private var pendingPhotoTag = ""

    // per photo type: [local path, uploaded temp url]
    private val photoPaths = SparseArray<MutableList<String>>()
    /**
     * A single dialog instance serves both the photo upload phase and the submit phase; only its
     * message changes.
     */
    private val progressFragment: CustomProgressFragment by lazy { CustomProgressFragment() }

    private fun bindViews() {
        successSubtitleTextView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_success_subtitle)
        nameEditText = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_receiver_input)
        phoneEditText = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_phone_input)
        cityTextView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_location_input)
        addressEditText = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_address_input)
        picturesDescTextView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_pics_subtitle)
        licenseFontImageView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_license_font)
        licenseFontDescTextView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_license_desc)
        licenseBackImageView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_license_back)
        licenseBackDescTextView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_license_back_desc)
        insuranceImageView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_insurance_back)
        insuranceDescTextView = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_insurance_back_desc)
        uploadButton = contentView.findViewById(R.id.clcs_inspection_free_check_upload_data_upload)
    }

    /**
     * contentView is kept across view recreation, so inflating, binding and loading the order
     * happen only the first time and later calls return the same view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::contentView.isInitialized) {
            contentView = inflater.inflate(R.layout.clcs_fragment_inspection_free_check_upload_data, container, false)
            bindViews()
            loadOrderDetail();
        }
        return contentView
    }

    /**
     * Reads the parcelable stored by newInstance under the same key. If it is absent, the host
     * activity is finished and orderDetail stays uninitialized, so populateOrderView must not run.
     */
    private fun loadOrderDetail() {
        val orderDetailParam = arguments?.getParcelable<CLCSInspectionOrderDetail>("orderDetail")
        if (orderDetailParam != null) {
            orderDetail = orderDetailParam
            populateOrderView()
        } else {
            requireActivity().finish()
        }
    }

    private fun populateOrderView() {
        contentView.visibility = View.VISIBLE
        successSubtitleTextView.text = "${orderDetail.carNumber} 支付金额\u00a5${orderDetail.money}"
        picturesDescTextView.text = HtmlCompat.fromHtml("无异常情况<font color='#4F91F3'>1个工作日内</font>审核完毕", HtmlCompat.FROM_HTML_MODE_LEGACY)
        // When the order asks for notice, the license front and back already on the order are
        // loaded from their URLs with disk caching off. This only fills the image views; it adds
        // nothing to photoPaths, so validateInput still requires all three photos to be picked.
        if (orderDetail.need_notice == 1) {
            Glide.with(this).asBitmap()
                    .load(UrlStreamLoader().load(requireContext(), orderDetail.licensefront_img))
                    .transform(CenterCrop(), RoundedCornerTransformation(activity, 10))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .into(licenseFontImageView)
            Glide.with(this).asBitmap()
                    .load(UrlStreamLoader().load(requireContext(), orderDetail.licenseback_img))
                    .transform(CenterCrop(), RoundedCornerTransformation(activity, 10))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .into(licenseBackImageView)
            (activity as? CLCSInspectionFreeCheckActivity)?.showMessageTips()
        }
        // The numbers 1, 2 and 3 passed here are the slot keys used throughout: the picker setup,
        // photoPaths, the checks in validateInput and the upload order in submitIfReady.
        licenseFontImageView.setOnClickListener {
            showPhotoPicker(1)
        }
        licenseBackImageView.setOnClickListener {
            showPhotoPicker(2)
        }
        insuranceImageView.setOnClickListener {
            showPhotoPicker(3)
        }
        cityTextView.setOnClickListener {
            // 101 is the request code that onActivityResult matches to read the chosen region.
            SelectRegionActivity.start(this, 1, 2, 101)
        }
        // Validation runs first. Only when it passes does the progress dialog appear and the
        // upload chain start.
        uploadButton.setOnClickListener {
            if (validateInput()) {
                progressFragment.setMessage("正在上传照片…")
                progressFragment.showSafely(fragmentManager)
                submitIfReady()
            }
        }
        nameEditText.requestFocus()
    }

    /**
     * Checks run in a fixed order and return at the first failure, so the user sees one toast at a
     * time. The phone number is checked for emptiness before its format. Photos count as present
     * only if onPhotoCompleted stored an entry for their slot.
     */
    private fun validateInput(): Boolean {
        if (nameEditText.text.toString().isEmpty()) {
            Toast.makeText(context, "请输入收件人姓名", Toast.LENGTH_SHORT).show()
            return false
        }
        if (phoneEditText.text.toString().isEmpty()) {
            Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show()
            return false
        }
        if (!StringUtils.isPhoneNumber(phoneEditText.text.toString())) {
            Toast.makeText(context, "联系电话格式不正确，请重新输入", Toast.LENGTH_SHORT).show()
            return false
        }
        if (cityTextView.text.toString().isEmpty()) {
            Toast.makeText(context, "请选择所在省市", Toast.LENGTH_SHORT).show()
            return false
        }
        if (addressEditText.text.toString().isEmpty()) {
            Toast.makeText(context, "请填写详细地址", Toast.LENGTH_SHORT).show()
            return false
        }
        // SparseArray.indexOfKey returns a negative value when the key was never put, i.e. no
        // valid photo was returned for slot 1.
        if (photoPaths.indexOfKey(1) < 0) {
            Toast.makeText(context, "请选择行驶证主页照片", Toast.LENGTH_SHORT).show()
            return false
        }
        if (photoPaths.indexOfKey(2) < 0) {
            Toast.makeText(context, "请选择行驶证副页照片", Toast.LENGTH_SHORT).show()
            return false
        }
        if (photoPaths.indexOfKey(3) < 0) {
            Toast.makeText(context, "请选择交强险副本照片", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Builds a title-less dialog offering camera, album or cancel. The slot decides the example
     * image, the camera tip text and the frame overlay. Slot 3 leaves tips and frames empty, so
     * its camera opens without them. Any other slot returns before the dialog is shown.
     */
    private fun showPhotoPicker(type: Int) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.clcs_layout_select_picture_dialog)
        // Stored before the dialog opens, because onPhotoCompleted has no other way to know which
        // slot the result is for.
        photoType = type
        var exampleResId = 0
        var tipsMessages = arrayOf<String>()
        var cameraFrameResIds = intArrayOf()
        when (type) {
            1 -> {
                exampleResId = R.drawable.clcs_license_front
                tipsMessages =  arrayOf(getString(R.string.clcs_camera_bottom_desc, "行驶证"))
                cameraFrameResIds = intArrayOf(R.drawable.clcs_camera_frame_bg)
            }
            2 -> {
                exampleResId = R.drawable.clcs_license_back
                tipsMessages = arrayOf(getString(R.string.clcs_camera_bottom_inverse_desc, "行驶证"))
                cameraFrameResIds = intArrayOf(R.drawable.clcs_camera_frame_inverse_bg)
            }
            3 -> {
                exampleResId = R.drawable.clcs_insurance_example
            }
            else -> {
                return
            }
        }
        if (exampleResId != 0) {
            dialog.findViewById<ImageView>(R.id.imageview_example).setImageResource(exampleResId)
        } else {
            dialog.findViewById<View>(R.id.imageview_example).visibility = View.GONE
        }
        dialog.findViewById<View>(R.id.textview_take_photo).setOnClickListener {
            // Only the license front records its source: "0" for camera here, "1" for album below.
            // The value is sent as-is in submitOrder, and it reflects the latest attempt even if
            // that attempt is later canceled.
            if (type == 1) {
                pendingPhotoTag = "0"
            }
            // The spread operator passes the arrays as varargs, so for slot 3 no tips and no
            // frames are passed.
            takePhoto().camera()
                    .count(1)
                    .tips(*tipsMessages)
                    .frames(*cameraFrameResIds)
                    .start()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.textview_select_picture).setOnClickListener {
            if (type == 1) {
                pendingPhotoTag = "1"
            }
            takePhoto().album()
                    .count(1)
                    .start()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.textview_cancel).setOnClickListener {
            dialog.dismiss()
        }
        // The window is resized after show(), when the dialog window exists. It spans the full
        // screen width and height over a black background with alpha 0x50 (80/255, about 31%
        // opacity).
        dialog.ownerActivity = requireActivity()
        dialog.show()
        val dm = this.resources.displayMetrics
        dialog.window?.run {
            setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.argb(0x50, 0, 0, 0)))
        }
    }

    /**
     * Only a successful result for request 101 is handled here. Province, city and county names
     * are joined with commas in that order, for example "A,B,C". A missing province with a present
     * city gives ",B". An empty result leaves the previous text untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                if (data != null) {
                    val provinceRegion = data.getParcelableExtra<CarServiceRegionModel>("selectedProvince")
                    val cityRegion = data.getParcelableExtra<CarServiceRegionModel>("selectedCity")
                    val countyRegion = data.getParcelableExtra<CarServiceRegionModel>("selectedCounty")
                    val regionBuilder = StringBuilder()
                    if (provinceRegion != null) {
                        regionBuilder.append(provinceRegion.name)
                    }
                    if (cityRegion != null) {
                        regionBuilder.append(",").append(cityRegion.name)
                    }
                    if (countyRegion != null) {
                        regionBuilder.append(",").append(countyRegion.name)
                    }
                    val locationText = regionBuilder.toString()
                    if (locationText.isNotEmpty()) {
                        cityTextView.text = locationText
                    }
                }
            }
        }
    }

    /**
     * Only the first returned file is used. An empty list or an empty first path is rejected with
     * a toast, and nothing is stored.
     */
    override fun onPhotoCompleted(files: List<String>) {
        if (files.isEmpty() || files[0].isEmpty()) {
            Toast.makeText(context, "选择了无效的图片，请重试", Toast.LENGTH_LONG).show()
            return
        }
        // Routes the file to the slot chosen in showPhotoPicker and reveals that slot's
        // description label. An unknown slot yields null, and the file is dropped.
        val imageView: ImageView? = when (photoType) {
            1 -> {
                licenseFontDescTextView.visibility = View.VISIBLE
                licenseFontImageView
            }
            2 -> {
                licenseBackDescTextView.visibility = View.VISIBLE
                licenseBackImageView
            }
            3 -> {
                insuranceDescTextView.visibility = View.VISIBLE
                insuranceImageView
            }
            else -> null
        }
        imageView?.let {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val builder = ImageRequest.Builder()
                    .url(files[0])
                    .cornerRadius(4)
                    .centerCrop()
                    .cacheStrategy(ImageRequest.CacheStrategy.ALL)
                    .into(imageView).build()
            // Storing an empty temp URL marks the photo as not uploaded. Re-picking a photo after
            // an earlier upload therefore resets its slot, and the next submission uploads it
            // again.
            photoPaths.put(photoType, arrayListOf(files[0], ""))
            ImageLoader.display(context, builder)
        }
    }

    override fun onPhotoFailed(e: Throwable?) {

    }

    /**
     * A canceled pick shows the same toast as an invalid image.
     */
    override fun onPhotoCanceled() {
        Toast.makeText(context, "选择了无效的图片，请重试", Toast.LENGTH_LONG).show()
    }

    /**
     * Each call uploads the first slot whose temp URL is still empty, in the order 1, 2, 3, and
     * submits once all three are filled. For example, on first tap slot 1 uploads; its success
     * fills slot 1 and calls back here, which starts slot 2, and so on. After a failure, a retry
     * skips slots already uploaded. All three keys must exist, which validateInput ensures before
     * this is first called.
     */
    private fun submitIfReady() {
        if (photoPaths[1][1].isEmpty()) {
            uploadPhoto(1)
        } else if (photoPaths[2][1].isEmpty()) {
            uploadPhoto(2)
        } else if (TextUtils.isEmpty(photoPaths[3][1])) {
            uploadInsurancePhoto()
        } else {
            // The upload-phase dialog is dismissed so submitOrder can show it again with its own
            // message.
            progressFragment.dismissAllowingStateLoss()
            submitOrder()
        }
    }

    /**
     * License photos are compressed to bytes before sending, unlike the insurance photo, which is
     * sent as the raw file.
     */
    private fun uploadPhoto(type: Int) {
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), ImageCompressor.compressToBytes(photoPaths[type][0]))
        ApiClient.createService(ImageUploadApi::class.java).uploadImageWithId(1, body).enqueue(object : Callback<JsonObject> {

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // Once the host is finishing, the response is ignored, so no dialog or toast is
                // touched and the chain stops.
                if (isHostFinishing) {
                    return
                }
                // Retrofit gives a null body for non-success HTTP responses. That case and a JSON
                // code other than 0 both fall through to the error toast below. Success expects
                // data.temp, which becomes the slot's temp URL.
                val jsonObject = response.body()
                if (jsonObject != null) {
                    val code = jsonObject["code"].asInt
                    if (code == 0) {
                        val data = jsonObject["data"].asJsonObject
                        photoPaths[type][1] = data["temp"].asString
                        submitIfReady()
                        return
                    }
                }
                progressFragment.dismissAllowingStateLoss()
                // The toast names the slot that failed, so the user knows which photo to retry.
                val errMsg = when (type) {
                    1 -> {
                        "上传行驶证正本照片失败"
                    }
                    2 -> {
                        "上传行驶证副本照片失败"
                    }
                    3 -> {
                        "上传交强险副本失败"
                    }
                    else -> {
                        "上传图片失败,请重新尝试"
                    }
                }
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show()
            }

            // Network or conversion failures end the chain with a generic toast, and any temp URLs
            // already stored are kept for the next attempt.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (isHostFinishing) {
                    return
                }
                progressFragment.dismissAllowingStateLoss()
                Toast.makeText(context, "上传图片失败,请重新尝试", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Same response handling as uploadPhoto, but it always fills slot 3 and sends the unmodified
     * file from the stored local path.
     */
    private fun uploadInsurancePhoto() {
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), File(photoPaths[3][0]))
        ApiClient.createService(FileUploadApi::class.java).uploadFile(1, 1, 31, body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (isHostFinishing) {
                    return
                }
                val jsonObject = response.body()
                if (jsonObject != null) {
                    val code = jsonObject["code"].asInt
                    if (code == 0) {
                        val data = jsonObject["data"].asJsonObject
                        photoPaths[3][1] = data["temp"].asString
                        // Re-enters the chain, which now finds all slots filled and submits the
                        // order.
                        submitIfReady()
                        return
                    }
                }
                progressFragment.dismissAllowingStateLoss()
                Toast.makeText(context, "上传交强险副本失败", Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (isHostFinishing) {
                    return
                }
                progressFragment.dismissAllowingStateLoss()
                Toast.makeText(context, "上传图片失败,请重新尝试", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Sends the order id, the form text fields, the front-photo source tag and the three temp
     * URLs, in the parameter order modifyInspectionOrder expects. Text fields are read at call
     * time, so edits made during the upload chain are included.
     */
    private fun submitOrder() {
        progressFragment.setMessage("正在提交…")
        progressFragment.showSafely(fragmentManager)
        ApiClient.createService(CarServiceApi::class.java).modifyInspectionOrder(
                orderDetail.orderId,
                2,
                cityTextView.text.toString(),
                addressEditText.text.toString(),
                nameEditText.text.toString(),
                phoneEditText.text.toString(),
                pendingPhotoTag,
                photoPaths[1]?.get(1),
                photoPaths[2]?.get(1),
                photoPaths[3][1]).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                if (isHostFinishing) {
                    return
                }
                progressFragment.dismissAllowingStateLoss()
                val body = response?.body()
                if (body != null) {
                    // On code 0 the host activity is cast directly, not with as?, so this fragment
                    // must be hosted by CLCSInspectionFreeCheckActivity at that point.
                    if (body.code == 0) {
                        (activity as CLCSInspectionFreeCheckActivity).clearInputMethodReferences()
                    } else {
                        // A non-zero code, a null response or a null body all show the same
                        // network error toast.
                        Toast.makeText(context, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                if (isHostFinishing) {
                    return
                }
                progressFragment.dismissAllowingStateLoss()
                Toast.makeText(context, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
            }
        })
    }

    companion object {

        /**
         * Stores the order under the same "orderDetail" key that loadOrderDetail reads. Building
         * the fragment another way leaves that key missing, and the host is finished on first view
         * creation.
         */
        @JvmStatic
        fun newInstance(orderDetail: CLCSInspectionOrderDetail): CLCSInspectionFreeCheckUploadDataFragment {
            val fragment = CLCSInspectionFreeCheckUploadDataFragment()
            val arguments = Bundle()
            arguments.putParcelable("orderDetail", orderDetail)
            fragment.arguments = arguments
            return fragment
        }
    }
}
