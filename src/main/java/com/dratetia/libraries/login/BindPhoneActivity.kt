package com.dratetia.libraries.login

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.login.api.DratetiaApi
import com.dratetia.libraries.login.api.PassportApi
import com.dratetia.libraries.login.model.CaptchaResponse
import com.dratetia.libraries.login.model.CarAuthenticationInfo
import com.dratetia.libraries.login.util.CaptchaDialog
import com.dratetia.libraries.login.util.CountdownTimer
import com.dratetia.libraries.login.util.LoginHelper
import com.dratetia.support.http.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Binds the phone that PhoneNumberActivity checked (extra "phone") to the signed-in account: an
 * SMS code is sent at once, and again from the button once the countdown ends; the menu item binds
 * with the typed code, and a bound phone reloads the login info and closes with RESULT_OK.
 */
class BindPhoneActivity : LoginBaseActivity() {

    private var captchaHelper: CaptchaDialog? = null
    private var sendCodeButton: TextView? = null
    private var phone: String? = null

    private val resendTimer = object : CountdownTimer(1000) {
        override fun onTick(millisLeft: Long) {
            sendCodeButton?.isEnabled = false
            sendCodeButton?.text = getString(R.string.cllg_resend, millisLeft / 1000)
        }

        override fun onFinish() {
            sendCodeButton?.isEnabled = true
            sendCodeButton?.text = getString(R.string.cllg_send_captcha)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cllg_activity_bind_phone
    }

    override fun initView() {
        captchaHelper = CaptchaDialog(this)
        phone = intent.getStringExtra("phone")
        toolbar?.title = "绑定手机号码"
        toolbar?.addMenuItem(0, 0, 0, "完成")?.setOnMenuItemClickListener {
            submitBind()
            true
        }
        findViewById<TextView>(R.id.cllg_textView)?.text = getString(R.string.cllg_verification_code_sent_to, phone)
        sendCodeButton = findViewById(R.id.cllg_button)
        sendCodeButton?.setOnClickListener {
            captchaHelper?.reset()
            sendCaptcha()
        }
        sendCaptcha()
    }

    override fun onDestroy() {
        resendTimer.cancel()
        super.onDestroy()
    }

    private fun submitBind() {
        val code = findViewById<EditText>(R.id.cllg_editText1).text.toString()
        if (TextUtils.isEmpty(code)) {
            Tips.show(this, "请输入验证码")
            return
        }
        loadingTips?.showLoading("正在绑定手机号...")
        ApiClient.createService(DratetiaApi::class.java).bindPhone(phone, code)
            .enqueue(object : Callback<CarAuthenticationInfo> {
                override fun onResponse(call: Call<CarAuthenticationInfo>, response: Response<CarAuthenticationInfo>) {
                    loadingTips?.dismiss()
                    val body = response.body()
                    if (body?.code == 1) {
                        LoginHelper.loginAndFinish(this@BindPhoneActivity)
                    } else {
                        Tips.show(this@BindPhoneActivity, body?.msg ?: "请求出错，请重试")
                    }
                }

                override fun onFailure(call: Call<CarAuthenticationInfo>, t: Throwable) {
                    loadingTips?.dismiss()
                    Tips.show(this@BindPhoneActivity, "请求出错，请重试")
                }
            })
    }

    private fun sendCaptcha() {
        sendCodeButton?.isEnabled = false
        ApiClient.createService(PassportApi::class.java).getSmsCaptcha(phone, captchaHelper?.captchaCode,
            captchaHelper?.imageCode, captchaHelper?.cookie, 0)
            .enqueue(object : Callback<CaptchaResponse> {
                override fun onResponse(call: Call<CaptchaResponse>, response: Response<CaptchaResponse>) {
                    val body = response.body()
                    if (body?.code == 1) {
                        captchaHelper?.dismiss()
                        val interval = body.data?.get_captcha_interval ?: 0
                        resendTimer.start(if (interval > 0) interval * 1000L else 60000L)
                        return
                    }
                    sendCodeButton?.isEnabled = true
                    if (body?.code == 15001) {
                        // The server wants the picture captcha before it sends the code.
                        captchaHelper?.captchaUrl = body.data.captcha_url
                        captchaHelper?.cookie = body.data.api_ticket
                        captchaHelper?.showCaptcha(object : CaptchaDialog.CaptchaCallback {
                            override fun onCaptchaEntered() {
                                sendCaptcha()
                            }
                        })
                        captchaHelper?.refreshCaptcha()
                    } else {
                        Tips.show(this@BindPhoneActivity, body?.msg ?: "网络错误")
                    }
                }

                override fun onFailure(call: Call<CaptchaResponse>, t: Throwable) {
                    sendCodeButton?.isEnabled = true
                    Tips.show(this@BindPhoneActivity, "网络错误")
                }
            })
    }
}
