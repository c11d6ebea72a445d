/*
 * Completes a third-party account login by confirming a phone number with an SMS code. On start it
 * reads the account model and a type from the intent, requests an SMS code for the model's phone
 * and runs a resend countdown on the send button; tapping that button repeats the request. The
 * toolbar item submits the entered code to one of three login endpoints chosen by the type. On
 * code 1 the returned tokens are saved and the user's login info is fetched, and only when that
 * second call also returns code 1 does the activity set RESULT_OK and finish. The SMS request may
 * be answered with 15001, which opens an image captcha dialog; entering the captcha sends the
 * request again with the values held in captchaHelper.
 */
package com.dratetia.libraries.login

import android.app.Activity
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.login.api.DratetiaApi
import com.dratetia.libraries.login.api.PassportApi
import com.dratetia.libraries.login.helper.LoginInfoKt.saveLoginInfo
import com.dratetia.libraries.login.courier.CourierLoginBridge
import com.dratetia.libraries.login.model.CaptchaResponse
import com.dratetia.libraries.login.model.FillUserInfoOpenOauthModel
import com.dratetia.libraries.login.model.JsonPayloadResponse
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.libraries.login.util.CaptchaDialog
import com.dratetia.libraries.login.util.CountdownTimer
import com.dratetia.libraries.login.util.prefs.LoginPreferences
import com.dratetia.support.http.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ThirdBindPhoneActivity : LoginBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.cllg_activity_bind_phone
    }

    /**
     * Holds the image-captcha values (code, image code, cookie, URL) that sendCaptcha passes
     * along; it is reset before each button-triggered send.
     */
    private var captchaHelper: CaptchaDialog? = null
    /**
     * Label naming the phone the code was sent to; each button tap hides it, and the initial send
     * in initView shows it.
     */
    private var sentToView: TextView? = null
    private var sendCodeButton: TextView? = null

    /**
     * Third-party account data from the "model" extra; every field is read with ?. so a missing
     * extra sends nulls to the server instead of throwing.
     */
    private var userInfo: FillUserInfoOpenOauthModel? = null
    /**
     * Selects the login endpoint in submitBind from 10, 11 or 12, and defaults to 11 when the
     * intent has no "type" extra.
     */
    private var bindType: Int = 0

    override fun initView() {
        captchaHelper = CaptchaDialog(this)
        this.userInfo = intent.getParcelableExtra("model")
        this.bindType = intent.getIntExtra("type", 11)
        setupToolbar()
        sentToView = findViewById(R.id.cllg_textView)
        sentToView?.text = getString(R.string.cllg_verification_code_sent_to, userInfo?.phone)
        sentToView?.visibility = View.INVISIBLE

        sendCodeButton = findViewById(R.id.cllg_button)
        // Each tap starts a fresh send: captcha state is cleared so an old image code is not
        // resent, the button is locked for 60 seconds and the send time is stored.
        sendCodeButton?.setOnClickListener {
            captchaHelper?.reset()
            sendCaptcha()
            sendCodeButton?.isEnabled = false
            resendTimer.start(60000)
            sentToView?.setVisibility(View.INVISIBLE)
            LoginPreferences.putLongPref(
                this,
                "login_pref_time_captcha_send",
                System.currentTimeMillis()
            )
        }

        // Elapsed whole seconds since a stored send time; under 60 the countdown resumes with the
        // remainder, e.g. 45 s elapsed gives (60 - 45) * 1000 = 15000 ms. With the default of 0
        // the elapsed time is huge, so nothing resumes.
        val lastSentTimeStamp =
            LoginPreferences.getLongPref(this, "", 0)
        val passedTimeMs = System.currentTimeMillis() - lastSentTimeStamp
        val passedTimeSec = (passedTimeMs / 1000).toInt()
        if (passedTimeSec < 60) {
            sendCodeButton?.isEnabled = false
            resendTimer.start((60 - passedTimeSec) * 1000L)
        }

        // Whatever that check found, initView then sends a code and restarts the full 60-second
        // countdown, and this is the only place the sent-to label is made visible.
        sendCaptcha()
        sendCodeButton?.isEnabled = false
        resendTimer.start(60000)
        sentToView?.setVisibility(View.VISIBLE)
        LoginPreferences.putLongPref(
            this,
            "login_pref_time_captcha_send",
            System.currentTimeMillis()
        )
    }

    /**
     * Drives the send button's label and lock. onTick disables the button on every tick, so any
     * enable done elsewhere lasts only until the next tick while a countdown runs.
     */
    private val resendTimer = object : CountdownTimer(1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59500 ms shows as 59.
            val second = (millisUntilFinished / 1000)
            sendCodeButton?.isEnabled = false
            sendCodeButton?.text = getString(R.string.cllg_resend, second)
        }

        override fun onFinish() {
            sendCodeButton?.isEnabled = true
            sendCodeButton?.text = ""
        }
    }

    /**
     * The added menu item is the submit control; its listener returns false, so the click is not
     * reported as consumed.
     */
    private fun setupToolbar() {
        val toolbar = toolbar
        if (toolbar != null) {
            toolbar.title = ""
            val sendButton = toolbar.menu.add(0, 0, 0, "")
            MenuItemCompat.setShowAsAction(sendButton, MenuItem.SHOW_AS_ACTION_ALWAYS)
            sendButton.setOnMenuItemClickListener {
                submitBind()
                false
            }
        }
    }

    /**
     * Rejects an empty code, shows a loading tip that the callbacks later cancel, then picks the
     * endpoint by bindType; a value other than 10, 11 or 12 sends no request.
     */
    private fun submitBind() {
        val codeView = findViewById<EditText>(R.id.cllg_editText1)
        val code = codeView.text.toString()
        if (TextUtils.isEmpty(code)) {
            Tips.show(this, "")
            return
        }
        val loadingTips = loadingTips
        loadingTips?.show("正在绑定手机号...")
        when (bindType) {
            // Type 10 sends the fullest set: both tokens plus unionid and openid, then profile,
            // phone and code.
            10 -> {
                val api = ApiClient.createService(DratetiaApi::class.java)
                api.loginWithWeixinAccount(
                    userInfo?.access_token,
                    userInfo?.refresh_token,
                    userInfo?.unionid,
                    userInfo?.openid,
                    userInfo?.avatar,
                    userInfo?.username,
                    userInfo?.phone,
                    code
                ).enqueue(BindPhoneCallback())
            }
            // Type 11 sends only the access token with profile, phone and code.
            11 -> {
                val api = ApiClient.createService(DratetiaApi::class.java)
                api.loginWithSinaAccount(
                    userInfo?.access_token,
                    userInfo?.avatar,
                    userInfo?.username,
                    userInfo?.phone,
                    code
                ).enqueue(BindPhoneCallback())
            }
            // Type 12 sends the access token and openid with profile, phone and code.
            12 -> {
                val api = ApiClient.createService(DratetiaApi::class.java)
                api.loginWithTencentAccount(
                    userInfo?.access_token,
                    userInfo?.openid,
                    userInfo?.avatar,
                    userInfo?.username,
                    userInfo?.phone,
                    code
                ).enqueue(BindPhoneCallback())
            }
        }
    }

    /**
     * Handles the bind request. On code 1 the loading tip stays up because fetchUserInfo cancels
     * it; every other outcome cancels it here and shows a tip.
     */
    private inner class BindPhoneCallback : Callback<LoginResponse> {
        override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
            if (response.isSuccessful()) {
                val loginResponse = response.body()
                if (loginResponse != null) {
                    if (loginResponse.code == 1) {
                        // Stores the access token, refresh token and expiry through AccountManager
                        // before the follow-up request is started.
                        saveLoginInfo(AccountManager,
                            baseContext, loginResponse.data.ac_token,
                            loginResponse.data.rf_token,
                            loginResponse.data.expire)
                        fetchUserInfo()
                    } else {
                        if (!isFinishing) {
                            val tip = loadingTips
                            if (tip != null && tip.isShowing) {
                                loadingTips?.cancel()
                            }
                        }
                        Tips.show(this@ThirdBindPhoneActivity, loginResponse.msg)
                    }
                } else {
                    // A successful HTTP response with no body is routed to onFailure with a null
                    // throwable, which is why t is declared nullable.
                    onFailure(call, null)
                }
            } else {
                if (!isFinishing) {
                    val tip = loadingTips
                    if (tip != null && tip.isShowing) {
                        loadingTips?.cancel()
                    }
                }
                Tips.show(this@ThirdBindPhoneActivity, "")
            }
        }

        override fun onFailure(call: Call<LoginResponse>, t: Throwable?) {
            if (!isFinishing) {
                val tip = loadingTips
                if (tip != null && tip.isShowing) {
                    loadingTips?.cancel()
                }
            }
            Tips.show(this@ThirdBindPhoneActivity, "")
        }
    }

    /**
     * Second step after a successful bind. The loading tip is cancelled first on every path; only
     * code 1 hands data and jsonData to CourierLoginBridge, sets RESULT_OK and finishes, and other
     * results leave the activity open for another attempt.
     */
    private fun fetchUserInfo() {
        val api = ApiClient.createService(DratetiaApi::class.java)
        api.getUserLoginInfo()
            .enqueue(object : Callback<JsonPayloadResponse> {
                override fun onResponse(
                    call: Call<JsonPayloadResponse>,
                    response: Response<JsonPayloadResponse>
                ) {
                    if (!isFinishing) {
                        val tip = loadingTips
                        if (tip != null && tip.isShowing) {
                            loadingTips?.cancel()
                        }
                    }
                    if (response.isSuccessful()) {
                        val loginResponse = response.body()
                        if (loginResponse != null) {
                            if (loginResponse.code == 1) {
                                CourierLoginBridge.onLoginSuccess(
                                    this@ThirdBindPhoneActivity,
                                    loginResponse.data,
                                    loginResponse.jsonData
                                )
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                Tips.show(this@ThirdBindPhoneActivity, loginResponse.msg)
                            }
                        } else {
                            Tips.show(this@ThirdBindPhoneActivity, "")
                        }
                    } else {
                        Tips.show(this@ThirdBindPhoneActivity, "")
                    }
                }

                override fun onFailure(call: Call<JsonPayloadResponse>, t: Throwable) {
                    if (!isFinishing) {
                        val tip = loadingTips
                        if (tip != null && tip.isShowing) {
                            loadingTips?.cancel()
                        }
                    }
                    Tips.show(this@ThirdBindPhoneActivity, "")
                }
            })
    }

    /**
     * Requests an SMS code for userInfo's phone, sending whatever captcha code, image code and
     * cookie captchaHelper currently holds.
     */
    private fun sendCaptcha() {
        val api = ApiClient.createService(PassportApi::class.java)
        api.getSmsCaptcha(
            userInfo?.phone,
            captchaHelper?.captchaCode,
            captchaHelper?.imageCode,
            captchaHelper?.cookie,
            0
        )
            .enqueue(object :
                Callback<CaptchaResponse> {

                override fun onResponse(
                    call: Call<CaptchaResponse>,
                    response: Response<CaptchaResponse>
                ) {
                    // Re-enabled as soon as any response arrives; if a countdown is running, the
                    // next onTick locks it again.
                    sendCodeButton?.isEnabled = true
                    if (response.isSuccessful) {
                        val captchaResponse: CaptchaResponse? = response.body()
                        if (captchaResponse != null) {
                            if (captchaResponse.code == 1) {
                                captchaHelper?.dismiss()
                                val data = captchaResponse.data
                                if (data != null) {
                                    // A positive server interval replaces the current countdown,
                                    // e.g. 90 becomes 90000 ms; zero or less keeps the running
                                    // one.
                                    if (data.get_captcha_interval > 0) {
                                        val getVerifyCodeInterval = data.get_captcha_interval
                                        resendTimer.cancel()
                                        resendTimer.start(getVerifyCodeInterval * 1000L)
                                    }
                                }
                            } else if (captchaResponse.code == 15001) {
                                // The server wants an image captcha before it sends the code
                                captchaHelper?.captchaUrl = captchaResponse.data.captcha_url
                                // The api_ticket is kept as the cookie so the retried request
                                // carries it together with the user's image code.
                                captchaHelper?.cookie = captchaResponse.data.api_ticket
                                val errMsg = captchaResponse.msg
                                if (!TextUtils.isEmpty(errMsg)) {
                                    Tips.show(this@ThirdBindPhoneActivity, errMsg)
                                }
                                // Entering the captcha calls sendCaptcha again, so the flow can
                                // pass through 15001 repeatedly until the server accepts the image
                                // code.
                                captchaHelper?.showCaptcha(object : CaptchaDialog.CaptchaCallback {
                                    override fun onCaptchaEntered() {
                                        sendCaptcha()
                                    }
                                })
                                captchaHelper?.refreshCaptcha()
                            } else {
                                Tips.show(this@ThirdBindPhoneActivity, captchaResponse.msg)
                            }
                        } else {
                            // A null body and a non-2xx response both go to onFailure with a null
                            // throwable.
                            onFailure(call, null)
                        }
                    } else {
                        onFailure(call, null)
                    }
                }

                // Shows a tip and unlocks the button but leaves resendTimer running, so a running
                // countdown locks it again on its next tick.
                override fun onFailure(call: Call<CaptchaResponse>, t: Throwable?) {
                    Tips.show(this@ThirdBindPhoneActivity, "")
                    sendCodeButton?.isEnabled = true
                }
            })
    }
}
