package cn.branonex.baojia.ui.fragment.askprice.typedialog

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import cn.branonex.baojia.model.ApiResult
import cn.branonex.baojia.model.CaptchaTicket
import cn.branonex.baojia.widget.dialog.ImageCodeDialog

/**
 * Observes the SMS request result for the floor-price dialog and drives the success countdown or
 * the image-captcha retry.
 */
class ResponseObserver(private val activity: AskFloorDialogActivity) : Observer<ApiResult<CaptchaTicket>> {

    override fun onChanged(t: ApiResult<CaptchaTicket>?) {
        handleResult(t)
    }

    private fun handleResult(result: ApiResult<CaptchaTicket>?) {
        if (result != null) {
            if (result.code == 1) {
                //成功
                activity.dialogHelper?.close()
                activity.startSmsCountdown()
            } else {
                // 返回了验证码地址时弹出验证码对话框
                val data = result.data
                // A failure without a captcha_url opens no dialog; only the toast below is shown.
                if (!TextUtils.isEmpty(data?.captcha_url)) {
                    activity.dialogHelper = ImageCodeDialog(activity, data?.captcha_url, object : ImageCodeDialog.OnVerifyListener {
                        override fun onSkip() {}
                        override fun onConfirm(imageCode: String, captchaId: String) {
                            // The retry sends the api_ticket from this failed result along with
                            // the typed code and captcha id.
                            activity.smsViewModel.postSmsRequest(activity.mobile, imageCode, captchaId,result.data?.api_ticket)
                        }
                    })
                    activity.dialogHelper?.show()
                }
            }
            // Shown for success and failure alike, so the server message is always surfaced.
            Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show()
        } else {
            // A null result means no response at all, so a fixed retry hint stands in for the
            // server message.
            Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
        }

    }

}
