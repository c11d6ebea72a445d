/*
 * Runs a phone-number and SMS-code login flow on a three-page ViewFlipper: page 0 takes the phone
 * number, page 1 takes an image code, and page 2 takes the SMS code. submitPhone and the refresh
 * and voice buttons call requestCaptcha. When that request succeeds, the flipper moves to page 2
 * and a countdown starts. When the SMS code is complete, submitCaptchaLogin sends it. If either
 * request returns code 15001, the server's captcha_url and api_ticket are stored and
 * showImageCodePage is shown; the typed image code, the ImageCode cookie from loadCaptchaImage and
 * the ticket are sent on the retry. Every way of leaving the screen without logging in calls
 * CourierLoginBridge.onLoginCancel.
 */
package com.dratetia.libraries.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import cn.branonex.common.account.user.AccountManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.libraries.login.api.PassportApi
import com.dratetia.libraries.login.courier.CourierLoginBridge
import com.dratetia.libraries.login.loader.UrlStreamLoader
import com.dratetia.libraries.login.helper.LoginInfoKt.saveLoginInfo
import com.dratetia.libraries.login.model.CaptchaResponse
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.libraries.login.event.EventLogger
import com.dratetia.libraries.login.util.CaptchaDialog
import com.dratetia.libraries.login.util.LoginHelper
import com.dratetia.libraries.login.util.ViolationQueryChecker
import com.dratetia.libraries.login.widget.VerificationCodeInput
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.http.ApiClient
import java.util.concurrent.TimeUnit
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback

/**
 * 弹框登录Activity
 */
class PassiveLoginActivity : LoginBaseActivity(), View.OnClickListener {

    private var flipper: ViewFlipper? = null
    private var phoneInput: EditText? = null
    private var okButton: TextView? = null
    private var cancelButton: View? = null
    private var imageCodeView: ImageView? = null
    private var imageCodeInput: EditText? = null
    private var imageCodeOkButton: TextView? = null
    private var imageCodeCancelButton: View? = null
    private var phoneHint: TextView? = null
    private var refreshCaptchaButton: TextView? = null
    private var voiceCaptchaButton: TextView? = null
    private var countdownText: TextView? = null
    private var captchaInput: VerificationCodeInput? = null
    private var captchaProgress: View? = null
    private var captchaCancelButton: View? = null

    /**
     * Text typed on the image-code page; it is sent with the retried request and cleared before
     * each fresh SMS request.
     */
    private var imageCode: String? = null
    /**
     * Image-captcha address from the last 15001 response; loadCaptchaImage fetches it.
     */
    private var captchaUrl: String? = null
    /**
     * Value of the ImageCode cookie from the captcha image response; it pairs the image with the
     * code the user types.
     */
    private var cookieImageCode: String? = null
    /**
     * Ticket from the last 15001 response, sent back with the image code; it is reset together
     * with imageCode and cookieImageCode.
     */
    private var apiTicket: String? = null

    /**
     * Set when a countdown starts and cleared in onFinish; startCountdown does nothing while it is
     * set, so repeated requests never stack timers.
     */
    private var countingDown = false
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.cllg_activity_passive_login

    protected override fun initView() {
        // Optional caller tag; when it is present, a second event that includes the tag is logged
        // beside the plain one.
        val comeFrom = intent.getStringExtra("come_from")

        // The portrait lock is applied on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        EventLogger.logEvent(this, "603_dialog", "弹框登录页")
        if (!TextUtils.isEmpty(comeFrom)) {
            EventLogger.logEvent(this, "603_dialog", "弹框登录页-$comeFrom")
        }

        flipper = findViewById(R.id.cllg_viewflipper)
        flipper?.setOnClickListener(this)
        phoneInput = findViewById(R.id.cllg_edittext_phone)

        // A saved number is shown masked, and the real number is kept in a view tag; for example,
        // 13812345678 is shown as 138****5678. The length is unchanged, so the cursor lands at the
        // end.
        val savedPhone = AccountManager.getSavedPhone(this)
        if (!savedPhone.isNullOrEmpty() && savedPhone.length >= 7) {
            phoneInput?.setText(savedPhone.replaceRange(3, 7, "****"))
            phoneInput?.setTag(R.id.cllg_view_tag_phone, savedPhone)
            phoneInput?.setSelection(savedPhone.length)
        }
        // When focus leaves the field, it is checked against the same 11-character pattern that
        // submitPhone uses. An invalid, non-empty value gets a red border and a red inline suffix.
        // When focus returns, that suffix is stripped again, so it is never left in the field and
        // the field can still match the pattern.
        phoneInput?.setOnFocusChangeListener { _, hasFocus ->
            val text = phoneInput?.text.toString()
            if (hasFocus) {
                if (text.contains("(手机号码有误)")) {
                    val replace = text.replace("(手机号码有误)", "").trim()
                    phoneInput?.setText(replace)
                    phoneInput?.setSelection(replace.length)
                }
                phoneInput?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
            } else {
                // The middle four characters may be digits or stars, so a masked saved number such
                // as 138****5678 still counts as valid.
                if (text.matches("1\\d{2}[0-9*]{4}\\d{4}".toRegex())) {
                    phoneInput?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        phoneInput?.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_red_stroke)
                        phoneInput?.setText(Html.fromHtml("$text  <font color='#ff6966' size='1px'>(手机号码有误)</font>"))
                    } else {
                        phoneInput?.setBackgroundResource(R.drawable.cllg_shape_round_gray)
                    }
                }
            }
        }
        // Any delete key press on a masked number clears the whole field and its tag, because the
        // hidden digits cannot be edited in place. Returning false lets the key event continue
        // normally.
        phoneInput?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (phoneInput?.text?.contains("****") == true) {
                    phoneInput?.text = null
                    phoneInput?.setTag(R.id.cllg_view_tag_phone, null)
                }
            }
            false
        }

        if (ViolationQueryChecker.isQueryViolations(this)) {
            EventLogger.logEvent(this, "data_need", "phone_login")
        }

        okButton = findViewById(R.id.cllg_textview_ok)
        okButton?.setOnClickListener(this)
        // Gaining focus on the OK button submits the phone number, just as a click does.
        okButton?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                submitPhone()
            }
        }

        cancelButton = findViewById(R.id.cllg_textview_cancel)
        cancelButton?.setOnClickListener(this)

        imageCodeView = findViewById(R.id.cllg_imageview_image_code)
        imageCodeInput = findViewById(R.id.cllg_edittext_image_code)
        imageCodeOkButton = findViewById(R.id.cllg_textview_image_code_ok)
        imageCodeCancelButton = findViewById(R.id.cllg_textview_image_code_cancel)
        imageCodeCancelButton?.setOnClickListener(this)

        phoneHint = findViewById(R.id.cllg_textview_phone)
        refreshCaptchaButton = findViewById(R.id.cllg_textview_refresh_captcha)
        refreshCaptchaButton?.setOnClickListener(this)
        voiceCaptchaButton = findViewById(R.id.cllg_textview_voice_captcha)
        voiceCaptchaButton?.setOnClickListener(this)
        countdownText = findViewById(R.id.cllg_textview_countdown)
        captchaInput = findViewById(R.id.cllg_edittext_captcha)
        captchaProgress = findViewById(R.id.cllg_captcha_progress)
        captchaCancelButton = findViewById(R.id.cllg_textview_captcha_cancel)
        captchaCancelButton?.setOnClickListener(this)

        // A full SMS code clears any image-code state and swaps the input for a progress view
        // before logging in. Every failure branch of submitCaptchaLogin shows the input again.
        captchaInput?.setOnCompleteListener {
            imageCode = null
            cookieImageCode = null
            apiTicket = null
            captchaInput?.visibility = View.GONE
            captchaProgress?.visibility = View.VISIBLE
            submitCaptchaLogin()
        }

        if (ViolationQueryChecker.isQueryViolations(this)) {
            EventLogger.logEvent(this, "data_page", "login")
        }

        applyMainColor()
    }

    /**
     * Reads an optional mainColor extra, with or without a leading '#', and uses it to tint the
     * refresh button's border and text and both OK buttons. An unparsable value becomes 1, which
     * the positive-value check then discards. For example, "FF0000" parses to 0xFFFF0000, which is
     * negative as an Int, so it is applied.
     */
    private fun applyMainColor() {
        val colorText = intent?.extras?.getString("mainColor")
        var mainColor: Int? = null
        if (colorText != null) {
            mainColor = try {
                Color.parseColor(if (!colorText.startsWith("#")) "#$colorText" else colorText)
            } catch (e: Throwable) {
                1
            }
            // only colors with a high alpha byte (negative ints) are applied
            if (mainColor!! > 0) mainColor = null
        }

        if (mainColor != null) {
            val drawable = GradientDrawable()
            drawable.cornerRadius = DensityUtils.dpToPxFloat(5f)
            drawable.setStroke(DensityUtils.dpToPx(1f), mainColor)
            drawable.gradientType = GradientDrawable.RECTANGLE
            refreshCaptchaButton?.background = drawable
            refreshCaptchaButton?.setTextColor(mainColor)
            okButton?.setTextColor(mainColor)
            imageCodeOkButton?.setTextColor(mainColor)
        }
    }

    /**
     * Checks the field against the 11-character pattern and then asks for a fresh text SMS code.
     * All stale image-code state is dropped first, so the server treats it as a new request.
     */
    private fun submitPhone() {
        val phone = phoneInput?.text.toString()
        if (phone.matches("1\\d{2}[0-9*]{4}\\d{4}".toRegex())) {
            imageCode = null
            cookieImageCode = null
            apiTicket = null
            requestCaptcha(false)
        } else {
            Tips.showToast(applicationContext, "请输入正确的手机号码")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cllg_textview_ok -> submitPhone()
            // All three cancel buttons, one on each page, end the flow the same way: the bridge is
            // told first, and then the activity finishes.
            R.id.cllg_textview_captcha_cancel, R.id.cllg_textview_image_code_cancel, R.id.cllg_textview_cancel -> {
                CourierLoginBridge.onLoginCancel()
                finish()
            }
            R.id.cllg_textview_refresh_captcha -> {
                imageCode = null
                cookieImageCode = null
                apiTicket = null
                requestCaptcha(false)
            }
            // Same as refresh, but with the voice flag set, so the code is delivered by phone call
            // instead of SMS.
            R.id.cllg_textview_voice_captcha -> {
                imageCode = null
                cookieImageCode = null
                apiTicket = null
                requestCaptcha(true)
            }
        }
    }

    /**
     * The bridge is notified before the back press finishes the activity, so leaving through the
     * back key also counts as a cancel.
     */
    override fun onBackPressed() {
        CourierLoginBridge.onLoginCancel()
        super.onBackPressed()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled here so its callbacks stop touching views after teardown; the
        // callbacks also check isFinishedOrDestroyed.
        CourierLoginBridge.onLoginDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Resolves the real phone number, using the tag when the field is masked (an empty string if
     * the tag is missing). It then asks for a code, sending 1 for voice and 0 for SMS, along with
     * any image-code state. Code 1 moves to page 2, code 15001 goes to the image-code page, code
     * 18005 shows a message and then finishes the activity, and any other code just shows the
     * server message. A null body, a failed HTTP status or a network error shows a retry toast.
     */
    private fun requestCaptcha(requestVoice: Boolean) {
        var phone = phoneInput?.text?.toString() ?: ""
        if (phone.contains("****")) {
            phone = (phoneInput?.getTag(R.id.cllg_view_tag_phone) as? String) ?: ""
        }
        ApiClient.createService(PassportApi::class.java)
            .getSmsCaptcha(phone, imageCode, cookieImageCode, apiTicket, if (requestVoice) 1 else 0)
            .enqueue(object : Callback<CaptchaResponse> {
                override fun onResponse(
                    call: Call<CaptchaResponse>,
                    response: retrofit2.Response<CaptchaResponse>
                ) {
                    if (response.isSuccessful) {
                        val captchaResponse = response.body()
                        try {
                            if (captchaResponse != null) {
                                if (captchaResponse.code == 1) {
                                    if (requestVoice) {
                                        Tips.showToast(applicationContext, "发送成功,请注意接听来电")
                                    }
                                    // The hint is built from the visible field, so a masked number
                                    // appears as 138-****-5678 and an unmasked one as
                                    // 138-1234-5678.
                                    val phone = phoneInput?.text.toString()
                                    phoneHint?.text =
                                        "已发送至" + phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7)
                                    // Slide direction follows page order: coming from a lower page
                                    // slides left, and any other page slides right. The SMS input
                                    // is cleared only when the flipper actually changes page.
                                    val displayedChild = flipper?.displayedChild ?: 0
                                    if (displayedChild != 2) {
                                        captchaInput?.clear()
                                        if (displayedChild < 2) {
                                            flipper?.outAnimation = AnimationUtils.loadAnimation(
                                                this@PassiveLoginActivity, R.anim.cllg_activity_slide_out_left
                                            )
                                            flipper?.inAnimation = AnimationUtils.loadAnimation(
                                                this@PassiveLoginActivity, R.anim.cllg_activity_slide_in_right
                                            )
                                        } else {
                                            flipper?.outAnimation = AnimationUtils.loadAnimation(
                                                this@PassiveLoginActivity, R.anim.cllg_activity_slide_out_right
                                            )
                                            flipper?.inAnimation = AnimationUtils.loadAnimation(
                                                this@PassiveLoginActivity, R.anim.cllg_activity_slide_in_left
                                            )
                                        }
                                        flipper?.displayedChild = 2
                                    }

                                    // Only text SMS requests start the countdown. A positive
                                    // get_captcha_interval from the server replaces
                                    // countdownSeconds. That value lives in the companion object,
                                    // so it also applies to later requests and later instances in
                                    // the same process.
                                    if (!requestVoice) {
                                        captchaResponse.data?.let {
                                            if (it.get_captcha_interval > 0) {
                                                countdownSeconds = it.get_captcha_interval
                                            }
                                        }
                                        startCountdown()
                                    }

                                    // The voice option appears 20 seconds after the first
                                    // successful request, and only if it is still hidden then.
                                    if (voiceCaptchaButton == null || voiceCaptchaButton?.visibility != View.VISIBLE) {
                                        val runnable = object : Runnable {
                                            override fun run() {
                                                voiceCaptchaButton?.visibility = View.VISIBLE
                                            }
                                        }
                                        handler.postDelayed(runnable, 20 * 1000L)
                                    }
                                } else if (captchaResponse.code == 15001) {
                                    // Stores the image-captcha address and ticket. Once the user
                                    // enters a code, the same mode (voice or SMS) is requested
                                    // again. The OK button's tag is then cleared.
                                    val data = captchaResponse.data
                                    captchaUrl = data.captcha_url
                                    apiTicket = data.api_ticket
                                    val message = captchaResponse.msg
                                    if (!TextUtils.isEmpty(message)) {
                                        Tips.showToast(applicationContext, message)
                                    }
                                    showImageCodePage(object : CaptchaDialog.CaptchaCallback {
                                        override fun onCaptchaEntered() {
                                            requestCaptcha(requestVoice)
                                            imageCodeOkButton?.tag = null
                                        }
                                    })
                                } else if (captchaResponse.code == 18005) {
                                    val msg2 = captchaResponse.msg
                                    if (!TextUtils.isEmpty(msg2)) {
                                        // The message is shown in the tip dialog, and the activity
                                        // finishes when that dialog is dismissed. If the message
                                        // is empty, nothing is shown and the screen stays open.
                                        loadingTips?.show(msg2, true)
                                        loadingTips?.setDismissListener(object : TipDialog.DismissListener {
                                            override fun handDismiss() {
                                                finish()
                                            }
                                        })
                                    }
                                } else {
                                    val msg2 = captchaResponse.msg
                                    if (!TextUtils.isEmpty(msg2)) {
                                        loadingTips?.showMessage(msg2)
                                    }
                                }
                            } else {
                                // Both a null body and an unsuccessful HTTP status go to
                                // onFailure, which shows an error message.
                                onFailure(call, null)
                            }
                        } catch (e: Exception) {
                        }

                    } else {
                        onFailure(call, null)
                    }
                }

                override fun onFailure(call: Call<CaptchaResponse>, t: Throwable?) {
                    Tips.showToast(applicationContext, "请求出错，请重试")
                }
            })
    }

    /**
     * Moves to page 1, clearing the input only when arriving from another page, using the same
     * slide-direction rule as page 2. It then replaces the OK listener, so only the latest
     * callback runs, and loads a fresh captcha image. An empty entry shows a toast instead of
     * calling the callback.
     */
    private fun showImageCodePage(callback: CaptchaDialog.CaptchaCallback) {
        val displayedChild = flipper?.displayedChild ?: 0
        if (displayedChild != 1) {
            imageCodeInput?.setText("")
            if (displayedChild < 1) {
                flipper?.outAnimation = AnimationUtils.loadAnimation(this, R.anim.cllg_activity_slide_out_left)
                flipper?.inAnimation = AnimationUtils.loadAnimation(this, R.anim.cllg_activity_slide_in_right)
            } else {
                flipper?.outAnimation = AnimationUtils.loadAnimation(this, R.anim.cllg_activity_slide_out_right)
                flipper?.inAnimation = AnimationUtils.loadAnimation(this, R.anim.cllg_activity_slide_in_left)
            }
            flipper?.displayedChild = 1
        }
        imageCodeOkButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                imageCode = imageCodeInput?.text.toString()
                if (TextUtils.isEmpty(imageCode)) {
                    Tips.showToast(applicationContext, "请输入输入图形码")
                } else {
                    callback.onCaptchaEntered()
                }
            }
        })
        flipper?.displayedChild = 1
        loadCaptchaImage()
    }

    /**
     * Counts down countdownSeconds in one-second ticks, hiding the refresh button and showing the
     * remaining seconds. The full count is written before start() so the label is filled at once.
     * The seconds are truncated, so 59,999 ms remaining shows as 59. The refresh button comes back
     * in onFinish.
     */
    private fun startCountdown() {
        if (countingDown) return
        countDownTimer = object :
            CountDownTimer(TimeUnit.SECONDS.toMillis(countdownSeconds!!.toLong()), TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {
                if (isFinishedOrDestroyed) {
                    return
                }
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                refreshCaptchaButton?.visibility = View.GONE
                countdownText?.visibility = View.VISIBLE
                countdownText?.text = getString(R.string.cllg_second_count_down, seconds.toString())
            }

            override fun onFinish() {
                if (isFinishedOrDestroyed) {
                    return
                }
                countingDown = false
                refreshCaptchaButton?.visibility = View.VISIBLE
                countdownText?.visibility = View.GONE
            }
        }
        refreshCaptchaButton?.visibility = View.GONE
        countdownText?.visibility = View.VISIBLE
        countdownText?.text = getString(R.string.cllg_second_count_down, countdownSeconds.toString())
        countDownTimer?.start()
        countingDown = true
    }

    /**
     * Fetches captchaUrl through UrlStreamLoader and reads the ImageCode cookie from the same
     * response that carries the image. Disk and memory caching are both off, so every call makes a
     * new request and gets a new image and a new cookie. The image is scaled to fit 200 by 100
     * pixels.
     */
    private fun loadCaptchaImage() {
        Glide.with(this).asBitmap()
            .load(
                UrlStreamLoader().setResponseCallback(object : UrlStreamLoader.ResponseCallback {
                    override fun onResponse(response: Response) {
                        if (isFinishedOrDestroyed) {
                            return
                        }
                        var setCookie: String? = null
                        try {
                            val responseCookies = response.header("Set-Cookie")
                            if (responseCookies != null) {
                                // Keeps the first ';'-separated part of the header and removes the
                                // name; for example, "ImageCode=ab12; Path=/" becomes "ab12". An
                                // empty result leaves the earlier cookie in place.
                                setCookie = responseCookies.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()[0].replace("ImageCode=", "")
                            }
                        } catch (e: Throwable) {
                        }
                        if (!TextUtils.isEmpty(setCookie)) {
                            cookieImageCode = setCookie
                        }
                    }
                }).load(this, captchaUrl)
            )
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .override(200, 100)
            .dontAnimate()
            .into(object : CustomTarget<Bitmap>() {
                // The bitmap is dropped if the activity has already finished or been destroyed.
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    if (imageCodeView != null && !isFinishedOrDestroyed) {
                        imageCodeView?.setImageBitmap(bitmap)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Sends the real phone number, the SMS code, the bridge's city code and any image-code state.
     * Code 1 saves the tokens and new-user flags and then completes the login through LoginHelper.
     * Code 4180 shows a dialog that can open the feedback module. Code 15001 shows the image-code
     * page and retries this login directly, keeping the typed image code. Any other code resets
     * the SMS input and shows the server message.
     */
    private fun submitCaptchaLogin() {
        val captcha = captchaInput?.captchaCode
        var phone = phoneInput?.text?.toString() ?: ""
        if (phone.contains("****")) {
            phone = (phoneInput?.getTag(R.id.cllg_view_tag_phone) as? String) ?: ""
        }
        ApiClient.createService(PassportApi::class.java)
            .loginWithCaptcha(
                phone, captcha,
                CourierLoginBridge.getCityCode(), imageCode, cookieImageCode, apiTicket
            )
            .enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: retrofit2.Response<LoginResponse>
                ) {
                    // Retrofit gives a null body for non-2xx statuses, so those go to onFailure
                    // just as a null 2xx body does. An exception inside the branches is also
                    // routed to onFailure.
                    val loginResponse = response.body()
                    if (loginResponse != null) {
                        try {
                            if (loginResponse.code == 1) {
                                saveLoginInfo(AccountManager,
                                    this@PassiveLoginActivity,
                                    loginResponse.data.ac_token,
                                    loginResponse.data.rf_token,
                                    loginResponse.data.expire
                                )
                                AccountManager.setNewUser(this@PassiveLoginActivity, loginResponse.data.isNew_user)
                                AccountManager.setNewUserFlag(this@PassiveLoginActivity, loginResponse.data.isNew_user)
                                hideKeyboard()
                            } else if (loginResponse.code == 4180) {
                                AlertDialogFactory.create(this@PassiveLoginActivity)
                                    .setTitle("提示")
                                    .setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(service@mail.example)")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("去申诉", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            // If the feedback module is not registered, the lookup
                                            // returns null and the button does nothing.
                                            val client = CourierManager.getInstance()
                                                .getModule(ClfeedbackCourierClient::class.java)
                                            client?.enterFillFeedbackActivity(this@PassiveLoginActivity, null, null, null)
                                        }
                                    })
                                    .create()
                                    .show()
                            } else if (loginResponse.code == 15001) {
                                captchaInput?.visibility = View.VISIBLE
                                captchaProgress?.visibility = View.GONE
                                val data = loginResponse.data
                                captchaUrl = data.captcha_url
                                apiTicket = data.api_ticket
                                val message = loginResponse.msg
                                if (!TextUtils.isEmpty(message)) {
                                    Tips.show(applicationContext, message)
                                }
                                showImageCodePage(object : CaptchaDialog.CaptchaCallback {
                                    override fun onCaptchaEntered() {
                                        submitCaptchaLogin()
                                    }
                                })
                            } else {
                                captchaInput?.clear()
                                captchaInput?.visibility = View.VISIBLE
                                captchaProgress?.visibility = View.GONE
                                val message2 = loginResponse.msg
                                if (!TextUtils.isEmpty(message2)) {
                                    Tips.showToast(applicationContext, message2)
                                }
                            }
                        } catch (e: Throwable) {
                            onFailure(call, e)
                        }

                    } else {
                        onFailure(call, null)
                    }
                }

                // Clears the SMS code and brings the input back from the progress view, so the
                // user can type the code again.
                override fun onFailure(call: Call<LoginResponse>, t: Throwable?) {
                    captchaInput?.clear()
                    captchaInput?.visibility = View.VISIBLE
                    captchaProgress?.visibility = View.GONE
                    Tips.showToast(applicationContext, "请求出错，请重试")
                }
            })
    }

    /**
     * Completes the login by calling LoginHelper.loginAndFinish with this activity.
     */
    private fun hideKeyboard() {
        LoginHelper.loginAndFinish(this)
    }

    companion object {
        /**
         * Default countdown length in seconds; it is shared by all instances and is overwritten by
         * positive server intervals.
         */
        private var countdownSeconds = 60

        /**
         * Copies any extras, such as come_from or mainColor, into the intent. A context that is
         * not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is added
         * only in that case.
         */
        fun start(context: Context, bundle: Bundle?) {
            val intent = Intent(context, PassiveLoginActivity::class.java)
            bundle?.let { intent.putExtras(it) }
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
