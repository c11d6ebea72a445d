/*
 * Collects a recipient's name, phone, region and address, plus four document photos, for an
 * inspection order, uploads the photos and then submits everything against the order. The order
 * detail arrives through fragment arguments and fills a paid-amount subtitle. Tapping a photo slot
 * opens a chooser dialog that records the slot in selectedSlot and starts the camera or album
 * picker inherited from CLCSPhotoFragment; the result comes back in onPhotoCompleted, which stores
 * it in selectedPics under slots 1 to 4. On submit, validateInput gates the flow, then
 * checkPicturesAndSubmit and uploadPicture call each other through network callbacks to upload one
 * slot at a time. Once all four slots hold server values, submitMandate sends the order update and
 * asks the host activity to reload.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.mandate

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
import com.dratetia.module.carservice.R
import com.dratetia.module.carservice.api.CarServiceApi
import com.dratetia.module.carservice.api.ImageUploadApi
import cn.branonex.violationqueryverycool.model.BaseResponse
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail
import com.dratetia.module.carservice.bean.CarServiceRegionModel
import com.dratetia.module.carservice.ui.activity.CLCSPhotoFragment
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionMandateActivity
import com.dratetia.module.carservice.ui.activity.yearly_inspection.SelectRegionActivity
import com.dratetia.module.carservice.util.ImageCompressor
import com.dratetia.module.carservice.widget.CustomProgressFragment
import com.dratetia.support.clutils.util.StringUtils
import com.dratetia.support.http.ApiClient
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 上传资料
 */
class CLCSInspectionMandateUploadDataFragment : CLCSPhotoFragment() {

    /**
     * Inflated once and kept for the fragment's lifetime, so a later onCreateView returns the same
     * view tree with its entered text and loaded photos intact.
     */
    private lateinit var contentView: View

    /**
     * These are assigned only in bindViews, which runs on first inflation; reading any of them
     * before onCreateView throws for an uninitialized lateinit.
     */
    private lateinit var successSubtitleTextView: TextView
    private lateinit var receiverEditText: EditText
    private lateinit var phoneEditText: EditText
    private lateinit var cityTextView: TextView
    private lateinit var addressEditText: EditText
    private lateinit var licenseFontImageView: ImageView
    private lateinit var licenseFontDescTextView: TextView
    private lateinit var licenseBackImageView: ImageView
    private lateinit var licenseBackDescTextView: TextView
    private lateinit var idCardFontImageView: ImageView
    private lateinit var idCardFontDescTextView: TextView
    private lateinit var idCardBackImageView: ImageView
    private lateinit var idCardBackDescTextView: TextView
    private lateinit var submitTextView: TextView
    private lateinit var pickDescTextView: TextView

    /**
     * Assigned in onActivityCreated from the arguments; bindOrderDetail, submitMandate and the
     * click handlers all read it and depend on that having happened first.
     */
    private lateinit var orderDetail: CLCSInspectionOrderDetail

    // 1=行驶证正页 2=行驶证反页 3=身份证正页 4=身份证反页
    private var selectedSlot: Int = 0

    // 行驶证正页的来源: "0"=拍照 "1"=相册
    private var photoSource: String = ""

    // key 为照片位置, value 为 [本地路径, 上传后的地址]
    private val selectedPics by lazy {
        // Entries are added only by onPhotoCompleted. Index 1 of each list starts as an empty
        // string and is filled by a successful upload, and checkPicturesAndSubmit uses that
        // emptiness to decide what still needs uploading.
        SparseArray<MutableList<String>>()
    }

    /**
     * A single dialog instance is shared by the upload phase and the submit phase, and only its
     * message changes between them.
     */
    private val progressFragment by lazy {
        CustomProgressFragment()
    }

    companion object {
        /**
         * Stores the order under the "orderDetail" key, which is the key onActivityCreated reads
         * back. Because it goes in the arguments, the order is restored when the fragment is
         * recreated.
         */
        fun newInstance(orderDetail: CLCSInspectionOrderDetail): CLCSInspectionMandateUploadDataFragment {
            val fragment = CLCSInspectionMandateUploadDataFragment()
            val bundle = Bundle()
            bundle.putParcelable("orderDetail", orderDetail)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation and view lookup happen only on the first call, which keeps the cached view
        // fields pointing at the view that is returned.
        if (!::contentView.isInitialized) {
            contentView = inflater.inflate(R.layout.clcs_fragment_inspection_mandate_upload_data, container, false)
            bindViews()
        }
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without an order the screen cannot work, so a missing argument finishes the host
        // activity instead of leaving orderDetail uninitialized.
        val orderDetail = arguments?.getParcelable<CLCSInspectionOrderDetail>("orderDetail")
        if (orderDetail != null) {
            this.orderDetail = orderDetail
            bindOrderDetail()
        } else {
            requireActivity().finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 101 matches the one passed to SelectRegionActivity.start in
        // bindOrderDetail; other results and cancellations leave the city text untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            val selectedProvince = data.getParcelableExtra<CarServiceRegionModel>("selectedProvince")
            val selectedCity = data.getParcelableExtra<CarServiceRegionModel>("selectedCity")
            val selectedCounty = data.getParcelableExtra<CarServiceRegionModel>("selectedCounty")
            // Joins whichever region names are present with commas. For example, a province of A,
            // a city of B and no county give "A,B", while a province alone gives "A".
            val stringBuilder = StringBuilder()
            if (selectedProvince != null) {
                stringBuilder.append(selectedProvince.name)
            }
            if (selectedCity != null) {
                stringBuilder.append(",")
                stringBuilder.append(selectedCity.name)
            }
            if (selectedCounty != null) {
                stringBuilder.append(",")
                stringBuilder.append(selectedCounty.name)
            }
            val cityRegion = stringBuilder.toString()
            // An empty join keeps the previous city text, so validateInput still sees the earlier
            // selection.
            if (!TextUtils.isEmpty(cityRegion)) {
                cityTextView.text = cityRegion
            }
        }
    }

    private fun bindViews() {
        successSubtitleTextView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_success_subtitle)
        receiverEditText = contentView.findViewById(R.id.clcs_inspection_free_mandate_data_receiver_input)
        phoneEditText = contentView.findViewById(R.id.clcs_inspection_free_mandate_data_phone_input)
        cityTextView = contentView.findViewById(R.id.clcs_inspection_free_mandate_data_location_input)
        addressEditText = contentView.findViewById(R.id.clcs_inspection_free_mandate_data_address_input)
        licenseFontImageView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_license_font)
        licenseFontDescTextView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_license_font_desc)
        licenseBackImageView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_license_back)
        licenseBackDescTextView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_license_back_desc)
        idCardFontImageView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_id_card_font)
        idCardFontDescTextView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_id_card_font_desc)
        idCardBackImageView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_id_card_back)
        idCardBackDescTextView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_id_card_back_desc)
        submitTextView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_upload)
        pickDescTextView = contentView.findViewById(R.id.clcs_inspection_mandate_upload_data_pics_subtitle)
    }

    private fun bindOrderDetail() {
        // Builds the subtitle from the car number, a no-break space-free separator and the amount.
        // For example, carNumber "X" and money 100 produce "X 支付金额¥100".
        var subTitle = "${orderDetail.carNumber} " + "支付金额\u00a5"
        subTitle += orderDetail.money
        successSubtitleTextView.text = subTitle

        // Legacy HTML mode renders the font tag, so only the working-day phrase appears in the
        // blue #4F91F3.
        pickDescTextView.text = HtmlCompat.fromHtml("无异常情况<font color='#4F91F3'>" + "1个工作日内" + "</font>审核完毕", HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Each photo view opens the chooser with its slot number (1 to 4), and that number later
        // decides where onPhotoCompleted puts the picked image.
        licenseFontImageView.setOnClickListener {
            showPhotoDialog(1)
        }
        licenseBackImageView.setOnClickListener {
            showPhotoDialog(2)
        }
        idCardFontImageView.setOnClickListener {
            showPhotoDialog(3)
        }
        idCardBackImageView.setOnClickListener {
            showPhotoDialog(4)
        }
        cityTextView.setOnClickListener {
            SelectRegionActivity.start(this, 1, 2, 101)
        }
        // Validation runs before the progress dialog appears, so a rejected form shows only a
        // toast and never leaves a spinner on screen.
        submitTextView.setOnClickListener {
            if (!validateInput()) {
                return@setOnClickListener
            }
            progressFragment.setMessage("正在上传照片…")
            progressFragment.showSafely(childFragmentManager)
            checkPicturesAndSubmit()
        }
    }

    private fun checkPicturesAndSubmit() {
        // Checks the slots in a fixed order and uploads only the first one with no server value.
        // This relies on validateInput having confirmed that all four keys exist, because
        // SparseArray.get returns null for a missing key. Slots uploaded on an earlier attempt are
        // skipped, so a retry resumes at the slot that failed.
        if (TextUtils.isEmpty(selectedPics.get(1)[1])) {
            uploadPicture(1)
        }
        else if (TextUtils.isEmpty(selectedPics.get(2)[1])) {
            uploadPicture(2)
        }
        else if (TextUtils.isEmpty(selectedPics.get(3)[1])) {
            uploadPicture(3)
        }
        else if (TextUtils.isEmpty(selectedPics.get(4)[1])) {
            uploadPicture(4)
        }
        else {
            progressFragment.dismissAllowingStateLoss()
            submitMandate()
        }
    }

    private fun uploadPicture(type: Int) {
        // Compresses the local file at index 0 of the slot's list and sends the bytes as the body
        // of a multipart/form-data request.
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), ImageCompressor.compressToBytes(selectedPics.get(type)[0]))
        ApiClient.createService(ImageUploadApi::class.java)
            .uploadImageWithId(1, requestBody)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>?) {
                    if (isHostFinishing) {
                        return
                    }
                    val body = response?.body()
                    var success = false
                    if (body != null) {
                        val code = body.get("code")
                        // A code of 0 counts as success. The value at data.temp replaces the empty
                        // marker at index 1, and checkPicturesAndSubmit is called again, which
                        // continues the chain with the next empty slot.
                        if (code.asInt == 0) {
                            //已上传成功
                            success = true
                            val tempStr = body.get("data").asJsonObject.get("temp").asString
                            selectedPics.get(type)[1] = tempStr
                            checkPicturesAndSubmit()
                        }
                    }
                    // A null body or a non-zero code stops the chain. The dialog is closed, and
                    // the toast names the slot that failed, falling back to a generic message for
                    // any slot outside 1 to 4.
                    if (!success) {
                        progressFragment.dismissAllowingStateLoss()
                        var message = "上传图片失败,请重新尝试"
                        when (type) {
                            1 -> {
                                message = "上传行驶证正本照片失败"
                            }
                            2 -> {
                                message = "上传行驶证副本照片失败"
                            }
                            3 -> {
                                message = "上传身份证正面照片失败"
                            }
                            4 -> {
                                message = "上传身份证反面照片失败"
                            }
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                }

                // A transport failure also stops the chain with a generic message. Slots uploaded
                // before the failure keep their server values for the next attempt.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    if (isHostFinishing) {
                        return
                    }
                    progressFragment.dismissAllowingStateLoss()
                    Toast.makeText(context, "上传图片失败,请重新尝试", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun submitMandate() {
        progressFragment.setMessage("正在提交…")
        progressFragment.showSafely(childFragmentManager)
        // Sends the city text exactly as displayed (comma-joined names), the three text fields,
        // photoSource, and the four server values in slot order 1 to 4.
        ApiClient.createService(CarServiceApi::class.java)
            .modifyOrderAddress(orderDetail.orderId,
                    cityTextView.text.toString(),
                    addressEditText.text.toString(),
                    receiverEditText.text.toString(),
                    phoneEditText.text.toString(),
                    photoSource,
                    selectedPics.get(1)[1],
                    selectedPics.get(2)[1],
                    selectedPics.get(3)[1],
                    selectedPics.get(4)[1])
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>?) {
                    if (isHostFinishing) {
                        return
                    }
                    progressFragment.dismissAllowingStateLoss()
                    val body = response?.body()
                    if (body != null) {
                        // On code 0 the host activity is cast to CLCSInspectionMandateActivity and
                        // told to reload the order, so this fragment must be hosted by that
                        // activity. Any other code, a null body or a failure shows the shared
                        // network-error string.
                        if (body.code == 0) {
                            (activity as CLCSInspectionMandateActivity).reloadOrderDetail()
                        } else {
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

    /**
     * The checks run in on-screen order and stop at the first failure, which shows a toast and
     * returns false. The phone is checked for emptiness first and then for format with
     * StringUtils.isPhoneNumber.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(receiverEditText.text.toString())) {
            Toast.makeText(context, "请输入收件人姓名", Toast.LENGTH_SHORT).show()
            return false
        }
        if (TextUtils.isEmpty(phoneEditText.text.toString())) {
            Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show()
            return false
        }

        if (!StringUtils.isPhoneNumber(phoneEditText.text.toString())) {
            Toast.makeText(context, "联系电话格式不正确，请重新输入", Toast.LENGTH_SHORT).show()
            return false
        }

        if (TextUtils.isEmpty(cityTextView.text.toString())) {
            Toast.makeText(context, "请选择所在省市", Toast.LENGTH_SHORT).show()
            return false
        }

        if (TextUtils.isEmpty(addressEditText.text.toString())) {
            Toast.makeText(context, "请填写详细地址", Toast.LENGTH_SHORT).show()
            return false
        }

        // Photo slots are checked only for presence of a key, not for an upload result, because
        // uploading happens after validation.
        if (selectedPics.indexOfKey(1) < 0) {
            Toast.makeText(context, "请选择行驶证主页照片", Toast.LENGTH_SHORT).show()
            return false
        }

        if (selectedPics.indexOfKey(2) < 0) {
            Toast.makeText(context, "请选择行驶证副页照片", Toast.LENGTH_SHORT).show()
            return false
        }

        if (selectedPics.indexOfKey(3) < 0) {
            Toast.makeText(context, "请选择身份证正面照片", Toast.LENGTH_SHORT).show()
            return false
        }

        if (selectedPics.indexOfKey(4) < 0) {
            Toast.makeText(context, "请选择身份证反面照片", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    private fun showPhotoDialog(type: Int) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.clcs_layout_select_picture_dialog)
        // The slot is recorded before the picker starts, because onPhotoCompleted gets only file
        // paths and uses selectedSlot to know which view and key the image belongs to.
        selectedSlot = type
        val example: Int
        val descs: Array<String>
        val bgs: IntArray
        // Each slot selects its example drawable, one camera tip string and one matching frame
        // background. Any other value yields no example and empty arrays, so the camera starts
        // with no tips or frames.
        when (type) {
            1 -> {
                example = R.drawable.clcs_license_front
                descs = arrayOf(
                        getString(R.string.clcs_camera_bottom_desc, "行驶证")
                )
                bgs = intArrayOf(
                        R.drawable.clcs_camera_frame_bg
                )
            }
            2 -> {
                example = R.drawable.clcs_license_back
                descs = arrayOf(
                        getString(R.string.clcs_camera_bottom_inverse_desc, "行驶证")
                )
                bgs = intArrayOf(
                        R.drawable.clcs_camera_frame_inverse_bg
                )
            }
            3 -> {
                example = R.drawable.clcarservice_id_card_front
                descs = arrayOf(
                        getString(R.string.clcs_camera_bottom_id_card_desc, "身份证", "正面")
                )
                bgs = intArrayOf(
                        R.drawable.clcs_camera_id_card_bg
                )
            }
            4 -> {
                example = R.drawable.clcarservice_id_card_back
                descs = arrayOf(
                        getString(R.string.clcs_camera_bottom_id_card_desc, "身份证", "背面")
                )
                bgs = intArrayOf(
                        R.drawable.clcs_camera_id_card_inverse_bg
                )
            }
            else -> {
                example = 0
                descs = arrayOf()
                bgs = intArrayOf()
            }
        }
        // A zero example means no slot matched, so the example image is hidden instead of being
        // set to resource 0.
        if (example != 0) {
            dialog.findViewById<ImageView>(R.id.imageview_example).setImageResource(example)
        } else {
            dialog.findViewById<View>(R.id.imageview_example).visibility = View.GONE
        }
        dialog.findViewById<View>(R.id.textview_take_photo).setOnClickListener {
            // photoSource is written only for slot 1 (camera "0", album "1"), so the value
            // submitted reflects how the front of the vehicle licence was last picked and is
            // unaffected by the other slots.
            when (type) {
                1 -> {
                    photoSource = "0"
                }
            }
            // Only the camera path receives the tips and frames; the album path further down
            // starts without them but lets the user switch to the camera.
            takePhoto().camera()
                    .count(1)
                    .tips(*descs)
                    .frames(*bgs)
                    .start()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.textview_select_picture).setOnClickListener {
            when (type) {
                1 -> {
                    photoSource = "1"
                }
            }
            takePhoto().album()
                    .count(1)
                    .enableCamera()
                    .start()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.textview_cancel).setOnClickListener {
            dialog.dismiss()
        }
        // The dialog is sized after show(): full screen width and matching parent height, with a
        // translucent black background whose alpha is 0x50 out of 0xFF.
        dialog.setOwnerActivity(activity)
        dialog.show()
        val dm = resources.displayMetrics
        dialog.window?.setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.argb(0x50, 0x00, 0x00, 0x00)))
    }

    override fun onPhotoCompleted(files: List<String>) {
        // Only the first file is used, since both pickers are started with a count of 1. An empty
        // list or an empty first path shows the invalid-image toast and leaves selectedPics
        // unchanged.
        if (files.isNotEmpty() && !TextUtils.isEmpty(files[0])) {
            // 拍照成功
            var imageView: ImageView? = null
            // The slot recorded by showPhotoDialog chooses the target view and reveals that slot's
            // description text; a slot outside 1 to 4 leaves imageView null, so nothing is shown
            // or stored.
            when (selectedSlot) {
                1 -> {
                    imageView = licenseFontImageView
                    licenseFontDescTextView.visibility = View.VISIBLE
                }
                2 -> {
                    imageView = licenseBackImageView
                    licenseBackDescTextView.visibility = View.VISIBLE
                }
                3 -> {
                    imageView = idCardFontImageView
                    idCardFontDescTextView.visibility = View.VISIBLE
                }
                4 -> {
                    imageView = idCardBackImageView
                    idCardBackDescTextView.visibility = View.VISIBLE
                }
            }
            if (imageView != null) {
                // Loads the picked file into the slot's view with 4-pixel rounded corners, full
                // caching and no animation.
                val request = ImageRequest.ImageRequestBuilder()
                        .url(files[0]).into(imageView).roundCorner(4)
                        .cacheStrategy(ImageRequest.CacheStrategy.ALL)
                        .dontAnimate()
                        .build()
                ImageLoader.displayImage(context, request)
                // A new list replaces any earlier one for this slot and resets the server value to
                // empty, so a re-picked photo is uploaded again on the next submit.
                val pictureList = arrayListOf(files[0], "")
                selectedPics.put(selectedSlot, pictureList)
            }
        } else {
            Toast.makeText(context, "选择了无效的图片，请重试", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPhotoCanceled() {
        // A cancelled pick reuses the invalid-image toast and leaves the slot's previous photo and
        // upload state as they were.
        Toast.makeText(context, "选择了无效的图片，请重试", Toast.LENGTH_SHORT).show()
    }

    override fun onPhotoFailed(throwable: Throwable) {

    }
}
