/*
 * Shows a modal captcha dialog over a LoginBaseActivity, loads the captcha image and passes a
 * non-empty typed answer to a callback. refreshCaptcha loads the image from captchaUrl through
 * Glide and a UrlStreamLoader, and stores into imageCode a value read from that response's
 * Set-Cookie header. showCaptcha clears the field, opens the dialog and routes both OK and the
 * keyboard Done action through one validation step. Callers set captchaUrl, call refreshCaptcha
 * and showCaptcha, read captchaCode and imageCode in the callback, and then call dismiss and reset
 * themselves.
 */
package com.dratetia.libraries.login.util

import android.app.Dialog
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.libraries.login.LoginBaseActivity
import com.dratetia.libraries.login.R
import com.dratetia.libraries.login.loader.UrlStreamLoader
import okhttp3.Response

class CaptchaDialog(private val activity: LoginBaseActivity) {

    var captchaUrl: String = ""
    var cookie: String? = null
    var imageCode: String? = null
    /**
     * Holds the last submitted text, even an empty one; only validateAndSubmit and reset write it.
     */
    var captchaCode: String? = null
        private set

    private val dialog: Dialog = Dialog(activity, R.style.cllg_captcha_dialog)
    private val captchaImage: ImageView
    private val captchaEdit: EditText
    private val refreshView: TextView
    private val cancelView: TextView
    private val okView: TextView
    private val captchaFrame: View
    private val tips: TipDialog

    init {
        dialog.setContentView(R.layout.cllg_dialog_login_captcha)
        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            val dm = activity.resources.displayMetrics
            // Leaves 50dp of total horizontal margin. For example, with a 1080px screen at density
            // 3, the width is 1080 - 150 = 930px.
            layoutParams.width = (dm.widthPixels - 50 * dm.density).toInt()
            layoutParams.gravity = Gravity.CENTER
            window.attributes = layoutParams
        }
        dialog.setCanceledOnTouchOutside(false)
        // Back presses and outside taps do nothing, so the cancel view and dismiss() are the only
        // ways to close the dialog.
        dialog.setCancelable(false)

        captchaImage = dialog.findViewById(R.id.cllg_imageview_captcha)
        captchaEdit = dialog.findViewById(R.id.cllg_edittext_captcha)
        refreshView = dialog.findViewById(R.id.cllg_textview_refresh_captcha)
        cancelView = dialog.findViewById(R.id.cllg_textview_cancel)
        okView = dialog.findViewById(R.id.cllg_textview_ok)
        captchaFrame = dialog.findViewById(R.id.cllg_framelayout_captcha)

        refreshView.setOnClickListener { refreshCaptcha() }
        cancelView.setOnClickListener(CancelClickListener(dialog))
        captchaFrame.setOnClickListener {
            captchaEdit.requestFocus()
            activity.showKeyBoard(captchaEdit)
        }
        dialog.setOnShowListener {
            captchaEdit.requestFocus()
            activity.showKeyBoard(captchaEdit)
        }

        tips = TipDialog(activity)
    }

    /**
     * Does not load an image, so refreshCaptcha must be called separately. The listeners are bound
     * again on each call, so only the latest callback receives submissions.
     */
    fun showCaptcha(callBack: CaptchaCallback) {
        if (activity.isFinishedOrDestroyed) {
            return
        }
        captchaEdit.setText("")
        captchaEdit.setOnEditorActionListener { _, actionId, _ ->
            var handle = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateAndSubmit(callBack)
                handle = true
            }
            handle
        }
        dialog.show()
        okView.setOnClickListener { validateAndSubmit(callBack) }
    }

    /**
     * Does not dismiss the dialog. An empty entry shows a failure tip and leaves the dialog open.
     */
    private fun validateAndSubmit(callBack: CaptchaCallback) {
        captchaCode = captchaEdit.text.toString()
        if (TextUtils.isEmpty(captchaCode)) {
            showToast("验证码不能为空")
        } else {
            callBack.onCaptchaEntered()
        }
    }

    fun refreshCaptcha() {
        // Does nothing until captchaUrl is set. The typed text is cleared so that an old answer is
        // not submitted against a new image.
        if (TextUtils.isEmpty(captchaUrl)) {
            return
        }
        captchaEdit.setText("")
        Glide.with(activity).asBitmap()
                .load(UrlStreamLoader().apply {
                    responseCallback = object : UrlStreamLoader.ResponseCallback {
                        override fun onResponse(response: Response) {
                            if (activity.isFinishedOrDestroyed) {
                                return
                            }
                            var imageCode: String? = null
                            try {
                                // The image code is the first segment of the Set-Cookie header
                                val setCookie = response.header("Set-Cookie")
                                // dropLastWhile removes trailing empty pieces. For a blank header
                                // this leaves an empty array, so get(0) throws and the catch keeps
                                // imageCode null.
                                val fact = setCookie?.split(";")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                                // For example, "ImageCode=ab12; Path=/" yields "ab12". Any other
                                // first segment is kept whole.
                                imageCode = fact?.get(0)?.replace("ImageCode=", "")
                            } catch (ignore: Throwable) {
                            }

                            // A missing or blank value keeps the imageCode from the previous load
                            // instead of clearing it.
                            if (!TextUtils.isEmpty(imageCode)) {
                                this@CaptchaDialog.imageCode = imageCode
                            }
                        }
                    }
                }.load(activity, captchaUrl))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(200, 100)
                .into(object : CustomTarget<Bitmap>() {
                    // The bitmap can arrive after the activity has closed, so it is only shown
                    // while the activity is alive.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (!activity.isFinishedOrDestroyed) {
                            captchaImage.setImageBitmap(resource)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
    }

    private fun showToast(msg: String) {
        tips.showFail(msg, false)
    }

    /**
     * Any Throwable from dismissing, such as one from a dialog that was never attached, is
     * ignored.
     */
    fun dismiss() {
        try {
            dialog.dismiss()
        } catch (ignore: Throwable) {
        }

    }

    /**
     * Clears the values from the last captcha. captchaUrl and the typed text are kept.
     */
    fun reset() {
        captchaCode = null
        imageCode = null
        cookie = null
    }

    /**
     * Called only when the entry is non-empty; the implementation reads captchaCode from the
     * dialog.
     */
    interface CaptchaCallback {

        fun onCaptchaEntered()
    }

    /**
     * Closes the dialog without notifying any CaptchaCallback.
     */
    private class CancelClickListener internal constructor(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }
}
