/*
 * Shows an order header followed by one image tile per supplement the order asks for, and lets the
 * user take or pick one photo per tile. Local photo paths collect in map, keyed by supplement key.
 * The apply button turns on once every supplement key has a path. Pressing it uploads the images
 * one at a time through uploadNextPending and uploadImage, storing each server address in
 * uploadMap, then submitOrder sends them with the order id. onCreateView must run before
 * onActivityCreated, because refreshList needs the adapter and maps that initViews creates.
 */
package com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.module.carservice.R
import com.dratetia.module.carservice.api.CarServiceApi
import com.dratetia.module.carservice.api.ImageUploadApi
import cn.branonex.violationqueryverycool.model.BaseResponse
import com.dratetia.module.carservice.bean.CLCSInspectionOrderDetail
import com.dratetia.module.carservice.ui.activity.CLCSPhotoFragment
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionMandateActivity
import com.dratetia.module.carservice.ui.activity.yearly_inspection.yearly_inspection_remote_take_car.CarServiceTakeCarRemoteInspectionActivity
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg.adapter.ImageUploadAdapter
import com.dratetia.module.carservice.ui.fragment.yearlyInspection.extraReuploadImg.adapter.InspectionUploadHeadAdapter
import com.dratetia.module.carservice.util.ImageCompressor
import com.dratetia.module.carservice.widget.CustomProgressFragment
import com.dratetia.support.cllistfragment.ListAdapter
import com.dratetia.support.http.ApiClient
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReuploadImgFragment : CLCSPhotoFragment() {
    /**
     * Created on first use by ProgressFragmentFactory. The same instance serves both the upload
     * stage and the submit stage, with only its message changing.
     */
    private val progressFragment: CustomProgressFragment by lazy(ProgressFragmentFactory)
    private lateinit var listRec: RecyclerView
    private lateinit var adapter: ListAdapter
    private lateinit var applyView: TextView
    private lateinit var mainView: View
    private lateinit var orderDetail: CLCSInspectionOrderDetail
    /**
     * Key of the tile whose photo is being picked. A tile click sets it before the dialog opens,
     * and onPhotoCompleted reads it to decide which slot gets the path. The initial value is not
     * one of the five keys uploadNextPending checks.
     */
    private var currentKey = "KEY_SUPPLEMENT_LICENSEFRONT"

    /**
     * 缓存每一个需要补充的图片本地路径
     */
    private lateinit var map: HashMap<String, String>

    /**
     * 每一个需要补充的图片上传后服务端返回的地址
     */
    private lateinit var uploadMap: HashMap<String, String>

    /**
     * Only the first returned path is used. Removing the old server address forces a re-upload: if
     * licensefront was already uploaded and is picked again, uploadMap loses "licensefront", and
     * the next upload run sends the new file.
     */
    override fun onPhotoCompleted(files: List<String>) {
        if (files.isNotEmpty() && !TextUtils.isEmpty(files[0])) {
            map[currentKey] = files[0]
            uploadMap.remove(currentKey)
            refreshList()
            updateApplyButton()
        } else {
            Toast.makeText(context, "选择了无效的图片，请重试", Toast.LENGTH_LONG).show()
        }
    }

    override fun onPhotoFailed(e: Throwable) {

    }

    override fun onPhotoCanceled() {
        Toast.makeText(context, "选择了无效的图片，请重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * The detail comes from the arguments that newInstance sets; if it is missing, the host
     * activity is closed. refreshList here relies on the adapter that onCreateView already built.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val orderDetail = arguments?.getParcelable<CLCSInspectionOrderDetail>("orderDetail")
        if (orderDetail == null) {
            requireActivity().finish()
        } else {
            this.orderDetail = orderDetail
            this.refreshList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and reused, so initViews and the creation of both maps happen
        // once per fragment instance. Picked photos therefore survive when the view is requested
        // again.
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.clcs_fragment_inspection_reupload_img, container, false)
            initViews()
        }
        return mainView
    }

    private fun initViews() {
        map = hashMapOf()
        uploadMap = hashMapOf()
        listRec = mainView.findViewById(R.id.content_list)
        applyView = mainView.findViewById(R.id.clcs_inspection_mandate_upload_data_upload)

        val layoutManager = GridLayoutManager(activity, 2)
        // Two-column grid: position 0, the order header added first by refreshList, spans both
        // columns, and each image tile takes one. A position with no item gets one column.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (adapter.getItem(position) == null) {
                    return 1
                } else if (position == 0) {
                    return 2
                } else {
                    return 1
                }
            }
        }
        // The span lookup reads adapter only during layout, which happens after this assignment,
        // so defining the lookup first is harmless.
        adapter = ListAdapter()
        adapter.setHasMore(false)
        listRec.layoutManager = layoutManager
        listRec.itemAnimator = DefaultItemAnimator()
        listRec.adapter = adapter
        setupAdapter()
    }

    /**
     * Maps item classes to binders: the order detail draws as the header and each ImageItem as an
     * upload tile. A tile click stores the tile's key in currentKey before opening the picker
     * dialog.
     */
    private fun setupAdapter() {
        val imgAdapter = ImageUploadAdapter()
        imgAdapter.setOnItemClickListener(object : ImageUploadAdapter.ItemClickListener {
            override fun onItemClick(imageItem: ImageUploadAdapter.ImageItem, view: View) {
                currentKey = imageItem.type
                showPhotoDialog(currentKey)
            }
        })
        adapter.register(CLCSInspectionOrderDetail::class.java, InspectionUploadHeadAdapter())
        adapter.register(ImageUploadAdapter.ImageItem::class.java, imgAdapter)
    }

    private fun showPhotoDialog(key: String) {

        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.clcs_layout_select_picture_dialog)

        val res: Int
        val titles: Array<String?>
        val bgResIds: IntArray

        // The key selects the example image, camera tip and overlay frame. insurancepicture gets
        // an example but no tips or frames. Any other key gives res 0, which hides the example and
        // starts the camera with empty tips and frames.
        when (key) {
            "idcardfront" -> {
                res = R.drawable.clcarservice_id_card_front
                titles = arrayOf(getString(R.string.clcs_camera_bottom_id_card_desc, "身份证", "正面"))
                bgResIds = intArrayOf(R.drawable.clcs_camera_id_card_bg)
            }

            "idcardback" -> {
                res = R.drawable.clcarservice_id_card_back
                titles = arrayOf(getString(R.string.clcs_camera_bottom_id_card_desc, "身份证", "背面"))
                bgResIds = intArrayOf(R.drawable.clcs_camera_id_card_inverse_bg)
            }

            "insurancepicture" -> {
                res = R.drawable.clcs_insurance_example
                titles = arrayOf()
                bgResIds = intArrayOf()
            }

            "licenseback" -> {
                res = R.drawable.clcs_license_back
                titles = arrayOf(getString(R.string.clcs_camera_bottom_inverse_desc, "行驶证"))
                bgResIds = intArrayOf(R.drawable.clcs_camera_frame_inverse_bg)
            }

            "licensefront" -> {
                res = R.drawable.clcs_license_front
                titles = arrayOf(getString(R.string.clcs_camera_bottom_desc, "行驶证"))
                bgResIds = intArrayOf(R.drawable.clcs_camera_frame_bg)
            }

            else -> {
                res = 0
                titles = arrayOf()
                bgResIds = intArrayOf()
            }
        }
        if (res != 0) {
            val imageView = dialog.findViewById<ImageView>(R.id.imageview_example)
            imageView.setImageResource(res)
        } else {
            dialog.findViewById<View>(R.id.imageview_example).visibility = View.GONE
        }
        // The camera path passes the tips and frames for its overlay; the album path does not.
        // Both allow one photo, and the result returns through onPhotoCompleted.
        dialog.findViewById<View>(R.id.textview_take_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                takePhoto().camera()
                        .count(1)
                        .tips(*titles)
                        .frames(*bgResIds)
                        .start()
                dialog.dismiss()
            }

        })
        dialog.findViewById<View>(R.id.textview_select_picture).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                takePhoto().album().count(1).enableCamera().start()
                dialog.dismiss()
            }

        })
        dialog.findViewById<View>(R.id.textview_cancel).setOnClickListener(DismissDialogListener(dialog))
        dialog.setOwnerActivity(activity)
        dialog.show()

        // Stretches the dialog window to the screen width and full height, over a black background
        // with alpha 80 of 255.
        val displayMetrics = resources.displayMetrics
        val window = dialog.window
        if (window != null) {
            window.setLayout(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))
        }
    }

    /**
     * With no supplements this returns without touching the button, leaving its state and listener
     * unchanged. Otherwise the first supplement key with an empty local path disables the button
     * and stops the loop.
     */
    private fun updateApplyButton() {
        if (orderDetail.supplements == null || orderDetail.supplements.size == 0) {
            return
        }
        for (chargeInfo in orderDetail.supplements) {
            if (TextUtils.isEmpty(map[chargeInfo.key])) {
                applyView.isEnabled = false
                return
            }
        }
        applyView.isEnabled = true
        // The listener is only installed once every slot is filled. Each press shows progress and
        // restarts the upload chain, which skips keys that already have a server address.
        applyView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                progressFragment.setMessage("正在上传照片…")
                progressFragment.showSafely(childFragmentManager)
                uploadNextPending()
            }
        })
    }

    /**
     * Rebuilds the whole list each time: the header first, then one tile per supplement in
     * supplement order. A tile's path is null until a photo is picked for its key.
     */
    private fun refreshList() {
        val list = MultiTypeList()
        list.add(orderDetail)
        if (orderDetail.supplements != null && orderDetail.supplements.size != 0) {
            for (chargeInfo in orderDetail.supplements) {
                val item = ImageUploadAdapter.ImageItem()
                item.type = chargeInfo.key
                item.path = map[chargeInfo.key]
                list.add(item)
            }
        }
        adapter.replaceItems(list)
    }

    /**
     * Compresses the file at map[key] to bytes and posts it as a multipart body. On code 0,
     * data.temp is stored under the key and uploadNextPending is called again, so uploads run
     * strictly one after another. Any other response stops the chain, closes progress and shows a
     * message for that key.
     */
    private fun uploadImage(key: String) {
        val type = MediaType.parse("multipart/form-data")
        val mRequestBody = RequestBody.create(type, ImageCompressor.compressToBytes(map[key]))
        ApiClient.createService(ImageUploadApi::class.java)
                .uploadImageWithId(1, mRequestBody)
                .enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        // Returns early once the host is finishing, so no toast or dialog work
                        // runs against a closing screen.
                        if (isHostFinishing()) {
                            return
                        }
                        val obj = response.body()
                        if (obj != null && obj["code"].asInt == 0) {
                            val dataObj = obj["data"].asJsonObject
                            val result = dataObj["temp"].asString
                            uploadMap[key] = result
                            uploadNextPending()
                            return
                        }
                        progressFragment.dismissAllowingStateLoss()
                        var errMsg: String? = null
                        if (TextUtils.equals(key, "licensefront")) {
                            errMsg = "上传行驶证正本照片失败"
                        } else if (TextUtils.equals(key, "licenseback")) {
                            errMsg = "上传行驶证副本照片失败"
                        } else if (TextUtils.equals(key, "idcardfront")) {
                            errMsg = "上传身份证正面照片失败"
                        } else if (TextUtils.equals(key, "idcardback")) {
                            errMsg = "上传身份证反面照片失败"
                        } else if (TextUtils.equals(key, "insurancepicture")) {
                            errMsg = "上传交强险副本失败"
                        }

                        // Keys outside the five listed get the generic retry message.
                        Toast.makeText(context, if (TextUtils.isEmpty(errMsg)) "上传图片失败,请重新尝试" else errMsg, Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        if (isHostFinishing()) {
                            return
                        }
                        // A transport failure stops the chain the same way; addresses already
                        // stored in uploadMap are kept for the next attempt.
                        progressFragment.dismissAllowingStateLoss()
                        Toast.makeText(context, "上传图片失败,请重新尝试", Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * Checks keys in fixed order: licensefront, licenseback, idcardfront, idcardback,
     * insurancepicture. The first one with a local path but no server address is uploaded, and the
     * method returns until that upload's success calls it again. Example: licensefront and
     * idcardback picked, licensefront already uploaded → idcardback is uploaded; the next call
     * finds nothing pending and submits. Supplement keys other than these five are never uploaded.
     */
    fun uploadNextPending() {
        if (!TextUtils.isEmpty(map["licensefront"])) {
            if (TextUtils.isEmpty(uploadMap["licensefront"])) {
                uploadImage("licensefront")
                return
            }
        }
        if (!TextUtils.isEmpty(map["licenseback"])) {
            if (TextUtils.isEmpty(uploadMap["licenseback"])) {
                uploadImage("licenseback")
                return
            }
        }
        if (!TextUtils.isEmpty(map["idcardfront"])) {
            if (TextUtils.isEmpty(uploadMap["idcardfront"])) {
                uploadImage("idcardfront")
                return
            }
        }
        if (!TextUtils.isEmpty(map["idcardback"])) {
            if (TextUtils.isEmpty(uploadMap["idcardback"])) {
                uploadImage("idcardback")
                return
            }
        }
        if (!TextUtils.isEmpty(map["insurancepicture"])) {
            if (TextUtils.isEmpty(uploadMap["insurancepicture"])) {
                uploadImage("insurancepicture")
                return
            }
        }

        // Upload progress is closed here, and submitOrder reopens it with its own message.
        progressFragment.dismissAllowingStateLoss()
        //提交申请
        submitOrder()
    }

    /**
     * Sends the order id and the five server addresses; any key never uploaded is passed as null.
     * Failure, a missing body or a non-zero code shows the server message or the network-error
     * string. A zero code tells the host activity to refresh, based on its type.
     */
    private fun submitOrder() {
        progressFragment.setMessage("正在提交…")
        progressFragment.showSafely(childFragmentManager)
        val api = ApiClient.createService(CarServiceApi::class.java)
        api.supplementOrder(orderDetail.orderId,
                uploadMap["licensefront"],
                uploadMap["licenseback"],
                uploadMap["idcardfront"],
                uploadMap["idcardback"],
                uploadMap["insurancepicture"]
        ).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
                if (isHostFinishing()) {
                    return
                }
                progressFragment.dismissAllowingStateLoss()
                Toast.makeText(context, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
                if (isHostFinishing()) {
                    return
                }
                progressFragment.dismissAllowingStateLoss()
                val res = response?.body()
                if (res != null) {
                    if (res.code == 0) {
                        // Each type check is separate, so every matching branch runs; a host of
                        // none of these types gets no notice.
                        val activity = activity
                        if (activity is CLCSInspectionMandateActivity) {
                            activity.reloadOrderDetail()
                        }
                        if (activity is CLCSInspectionFreeCheckActivity) {
                            activity.clearInputMethodReferences()
                        }
                        if(activity is CarServiceTakeCarRemoteInspectionActivity){
                            activity.refreshOrder()
                        }
                    } else {
                        Toast.makeText(context, if (TextUtils.isEmpty(res.msg)) getString(R.string.clcs_network_error) else res.msg, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(context, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    companion object {
        /**
         * Stores the detail under "orderDetail", the same key onActivityCreated reads back.
         */
        fun newInstance(orderDetail: CLCSInspectionOrderDetail): ReuploadImgFragment {

            val args = Bundle()
            args.putParcelable("orderDetail", orderDetail)

            val fragment = ReuploadImgFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Closes the dialog it was built with; used for the picker's cancel button.
     */
    private class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Implements Function0 so it can be handed straight to lazy. Each invoke builds a new
     * fragment, but lazy calls it only once.
     */
    private object ProgressFragmentFactory : Function0<CustomProgressFragment> {
        fun createProgressFragment(): CustomProgressFragment {
            return CustomProgressFragment()
        }

        override fun invoke(): CustomProgressFragment {
            return createProgressFragment()
        }
    }
}
