/*
 * A section of an upload form with three photo slots: the license front, the license back and a
 * policy. bindLicenseDocument makes the slots either editable or read-only. In editable mode,
 * tapping a slot opens a dialog that stores the slot in pictureType and passes the user's choice
 * to the host through takePhotoCallBack. The host then calls showSelectedPhoto with the chosen
 * files. That method uses the stored pictureType to pick the slot, shows the image and reports it
 * through selectPhotoCallBack.
 */
package com.dratetia.module.inspection.ui.online.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.branonex.clbussinesscommon.core.RoundedCornersTransformation
import cn.branonex.clbussinesscommon.core.UrlStreamLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.dratetia.module.inspection.R
import com.dratetia.module.inspection.model.OnlineDocument
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest

class CLILicenseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val descView: TextView

    private val frontImageView: ImageView
    private val frontRetakeView: TextView

    private val backImageView: ImageView
    private val backRetakeView: TextView

    private val policyImageView: ImageView
    private val policyRetakeView: TextView

    // 1 = license front, 2 = license back, 3 = policy
    private var pictureType = 0

    init {
        // Inflates the layout into this frame, so every lookup below needs these ids in
        // cli_license_view.
        View.inflate(context, R.layout.cli_license_view, this)

        titleView = findViewById(R.id.cli_lv_title)
        descView = findViewById(R.id.cli_lv_desc)

        frontImageView = findViewById(R.id.cli_lv_license_front)
        frontRetakeView = findViewById(R.id.cli_lv_license_front_retake)

        backImageView = findViewById(R.id.cli_lv_license_back)
        backRetakeView = findViewById(R.id.cli_lv_license_back_retake)

        policyImageView = findViewById(R.id.cli_lv_license_policy)
        policyRetakeView = findViewById(R.id.cli_lv_license_policy_retake)
    }

    /**
     * When isOpen is true the slots become tappable and may be prefilled from the document. When
     * it is false, the document is ignored and each slot shows a fixed sample image with clicks
     * turned off.
     */
    fun bindLicenseDocument(document: OnlineDocument?, isOpen: Boolean) {
        if (isOpen) {
            // setOnClickListener also marks each view clickable, which undoes the isClickable =
            // false set by an earlier read-only bind.
            frontImageView.setOnClickListener { showPictureDialog(1) }
            backImageView.setOnClickListener { showPictureDialog(2) }
            policyImageView.setOnClickListener { showPictureDialog(3) }

            titleView.text = "请上传证件资料"
            descView.text = "无异常情况一个工作日内审核完毕"
            descView.visibility = View.VISIBLE
            // Prefill runs only when need_notice is 1 and covers just the front and back slots,
            // never the policy. showTipsCallBack fires whenever this branch runs, even if both
            // URLs are blank.
            if (document != null && document.need_notice == 1) {
                if (!document.licensefront_img.isNullOrBlank()) {
                    Glide.with(context).asBitmap()
                        .load(UrlStreamLoader().load(context, document.licensefront_img))
                        .transform(
                            CenterCrop(), RoundedCornersTransformation(context, 10)
                        ).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(frontImageView)
                    // Prefilled images are reported as [empty, url]: index 0 is the local path,
                    // which is empty here, and index 1 is the remote URL. Fresh picks in
                    // showSelectedPhoto use the opposite layout, [path, empty].
                    val imgList = arrayListOf<String>()
                    imgList.add("")
                    imgList.add(document.licensefront_img ?: "")
                    // This fires synchronously during the bind, so selectPhotoCallBack must be set
                    // before bindLicenseDocument or the prefill report is lost.
                    selectPhotoCallBack?.invoke(1, imgList)
                }

                if (!document.licenseback_img.isNullOrBlank()) {
                    Glide.with(context).asBitmap()
                        .load(UrlStreamLoader().load(context, document.licenseback_img))
                        .transform(
                            CenterCrop(), RoundedCornersTransformation(context, 10)
                        ).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(backImageView)
                    val imgList = arrayListOf<String>()
                    imgList.add("")
                    imgList.add(document.licenseback_img ?: "")
                    selectPhotoCallBack?.invoke(2, imgList)
                }
                showTipsCallBack?.invoke()
            }
        } else {
            titleView.text = "证件资料"
            descView.visibility = View.GONE

            frontImageView.setImageResource(R.drawable.cli_front_license)
            frontImageView.scaleType = ImageView.ScaleType.FIT_XY
            frontRetakeView.visibility = View.GONE

            backImageView.setImageResource(R.drawable.cli_back_license)
            backImageView.scaleType = ImageView.ScaleType.FIT_XY
            backRetakeView.visibility = View.GONE

            policyImageView.setImageResource(R.drawable.cli_policy_demo)
            policyImageView.scaleType = ImageView.ScaleType.FIT_XY
            policyRetakeView.visibility = View.GONE

            // Only clickability is turned off; any listeners from an earlier editable bind stay
            // attached.
            frontImageView.isClickable = false
            backImageView.isClickable = false
            policyImageView.isClickable = false
        }
    }


    /**
     * The first argument is 0 for taking a photo and 1 for picking an existing picture. It is
     * followed by the tip strings and the camera frame drawable ids for that slot.
     */
    var takePhotoCallBack: ((isSelect: Int, tipsArray: Array<String>, camera: IntArray?) -> Unit)? = null
    /**
     * type is the slot number (1 to 3), and path always holds two entries whose order depends on
     * the source, as noted where each list is built.
     */
    var selectPhotoCallBack: ((type: Int, path: ArrayList<String>) -> Unit)? = null

    var showTipsCallBack: (() -> Unit)? = null

    private fun showPictureDialog(type: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.cli_layout_select_picture_dialog)

        // The slot is remembered here, before any button is pressed, and it stays set even if the
        // dialog is cancelled. The next showSelectedPhoto uses it.
        pictureType = type

        var example = 0
        var desc = arrayOf<String>()
        var frame = intArrayOf()
        when (type) {
            1 -> {
                example = R.drawable.clcs_license_front
                desc = arrayOf(resources.getString(R.string.cli_camera_bottom_desc, "行驶证"))
                frame = intArrayOf(R.drawable.clcs_camera_frame_bg)
            }

            2 -> {
                example = R.drawable.clcs_license_back
                desc = arrayOf(resources.getString(R.string.cli_camera_bottom_inverse_desc, "行驶证"))
                frame = intArrayOf(R.drawable.clcs_camera_frame_inverse_bg)
            }

            // The policy slot keeps desc and frame as empty arrays, so its callback gets no tips
            // and no frame.
            3 -> {
                example = R.drawable.clcs_insurance_example
            }

            else -> return
        }

        // Hides the example image when a type supplies no drawable.
        if (example != 0) {
            dialog.findViewById<ImageView>(R.id.imageview_example).setImageResource(example)
        } else {
            dialog.findViewById<View>(R.id.imageview_example).visibility = View.GONE
        }

        dialog.findViewById<View>(R.id.textview_take_photo).setOnClickListener {
            // Tapping take photo or select picture only forwards the request to the host. The
            // result comes back later through showSelectedPhoto.
            takePhotoCallBack?.invoke(0, desc, frame)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.textview_select_picture).setOnClickListener {
            takePhotoCallBack?.invoke(1, desc, frame)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.textview_cancel).setOnClickListener(DismissClickListener(dialog))

        dialog.show()

        // The window is sized after show(). It spans the full screen width and matches the
        // parent's height, over a translucent black backdrop with alpha 80 of 255.
        val dm = resources.displayMetrics
        dialog.window?.let { window ->
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.argb(80, 0, 0, 0)))
        }
    }

    /**
     * Closes the given dialog on click; it is used for the cancel button.
     */
    private class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Only files[0] is used. An empty list or an empty first path shows a toast and changes
     * nothing.
     */
    fun showSelectedPhoto(files: List<String>) {
        if (files.isEmpty() || files[0].isEmpty()) {
            Toast.makeText(context, "选择了无效的图片，请重试", Toast.LENGTH_LONG).show()
            return
        }

        // Each matched slot shows its retake label. If pictureType is still 0 because no dialog
        // was opened, nothing is shown and no callback fires.
        val targetView: ImageView? = when (pictureType) {
            1 -> {
                frontRetakeView.visibility = View.VISIBLE
                frontImageView
            }

            2 -> {
                backRetakeView.visibility = View.VISIBLE
                backImageView
            }

            3 -> {
                policyRetakeView.visibility = View.VISIBLE
                policyImageView
            }

            else -> null
        }
        if (targetView != null) {
            // The scale type switches from the FIT_XY used for samples to CENTER_CROP to match the
            // cropped, rounded request.
            targetView.scaleType = ImageView.ScaleType.CENTER_CROP
            val request = ImageRequest.ImageRequestBuilder().url(files[0]).radius(4).centerCrop().cornerType(
                ImageRequest.CornerType.ALL
            ).into(targetView).build()
            val imgList = arrayListOf<String>()
            imgList.add(files[0])
            imgList.add("")
            // The host is told about the new file before the image load is started.
            selectPhotoCallBack?.invoke(pictureType, imgList)
            ImageLoader.display(context, request)
        }
    }

}
