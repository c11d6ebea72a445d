package com.dratetia.module.usedcartrader.views

import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.model.ImageCode
import com.dratetia.module.usedcartrader.model.PartnerOffer
import com.dratetia.module.usedcartrader.utils.load
import com.dratetia.module.usedcartrader.viewmodel.UsedCarDetailViewModel

/**
 * 砍价: the haggle form of the detail page. The wished price and phone go to the dealer; when the
 * server asks for an SMS code ([requestSmsCode]) the image captcha and code rows show, the code is
 * sent for the phone and image captcha, and the form is sent again with it. The detail page hands
 * on the view model's answers: [setCaptchaImage], [onCodeSent], and closes it on success.
 */
class CutPriceDialog(
    activity: Activity,
    private val offer: PartnerOffer,
    private val viewModel: UsedCarDetailViewModel
) : Dialog(activity) {

    private val priceInput: EditText
    private val phoneInput: EditText
    private val captchaGroup: View
    private val captchaImage: ImageView
    private val captchaInput: EditText
    private val codeInput: EditText
    private val codeGet: TextView
    private var apiTicket: String = ""
    private var captchaRequired = false
    private var timer: CountDownTimer? = null

    init {
        setContentView(R.layout.cluct_dialog_cut_price)
        findViewById<TextView>(R.id.cut_price_desc).text = offer.desc ?: ""
        priceInput = findViewById(R.id.cut_price_input)
        phoneInput = findViewById(R.id.cut_phone_input)
        captchaGroup = findViewById(R.id.cut_captcha_group)
        captchaImage = findViewById(R.id.captcha_img)
        captchaInput = findViewById(R.id.captcha_input)
        codeInput = findViewById(R.id.code_input)
        codeGet = findViewById(R.id.code_get)
        captchaImage.setOnClickListener { viewModel.requestVerifyCode() }
        codeGet.setOnClickListener { sendSmsCode() }
        findViewById<View>(R.id.cut_price_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        val price = priceInput.text.toString()
        val phone = phoneInput.text.toString()
        when {
            price.isBlank() -> Tips.show(context, "请输入您的心理价位")
            phone.isBlank() -> Tips.show(context, "请输入手机号")
            captchaRequired && codeInput.text.isBlank() -> Tips.show(context, "请输入短信验证码")
            else -> viewModel.requestCaptcha(offer.partner_id ?: "", offer.partner_car_id ?: "", phone, price,
                    if (captchaRequired) codeInput.text.toString() else null)
        }
    }

    /** The server wants an SMS code for this phone: show the captcha and code rows. */
    fun requestSmsCode() {
        captchaRequired = true
        captchaGroup.visibility = View.VISIBLE
        viewModel.requestVerifyCode()
    }

    fun setCaptchaImage(imageCode: ImageCode?) {
        apiTicket = imageCode?.api_ticket ?: ""
        captchaImage.load(imageCode?.url)
    }

    private fun sendSmsCode() {
        val phone = phoneInput.text.toString()
        val captcha = captchaInput.text.toString()
        when {
            phone.isBlank() -> Tips.show(context, "请输入手机号")
            captcha.isBlank() -> Tips.show(context, "请输入图形验证码")
            else -> viewModel.requestApiTicket(phone, captcha, "", apiTicket)
        }
    }

    /** The code was sent: the get-code button waits a minute before it sends again. */
    fun onCodeSent() {
        codeGet.isEnabled = false
        timer?.cancel()
        timer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                codeGet.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                codeGet.isEnabled = true
                codeGet.text = "获取验证码"
            }
        }.start()
    }

    override fun dismiss() {
        timer?.cancel()
        super.dismiss()
    }
}
