/*
 * Shows a screen that asks for an SMS verification code, with the number from BalanceUtils masked
 * in its intro text. The view is inflated once and kept in mainView, so the listeners are set a
 * single time. On confirm, a non-blank code resets the host activity's fragment and is then passed
 * trimmed to notifyVerifyCode. A blank code only shows a toast.
 */
package cn.branonex.oilcardrecharg.ui.verify.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.branonex.oilcardrecharg.R
import cn.branonex.oilcardrecharg.utils.BalanceUtils

class VerifyMessageFragment: BaseVerifyFragment() {

    private lateinit var evMsg: EditText
    private lateinit var applyButton: TextView
    private lateinit var verifyIntro: TextView
    private lateinit var mainView: View

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates only on the first call that has a container, and every later call returns the
        // same cached view.
        if (!::mainView.isInitialized && container != null) {
            mainView = inflater.inflate(R.layout.oc_fragment_verify_message, null)
            initViews()
        }

        return mainView
    }

    private fun initViews() {
        mainView.let {
            it.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                activity?.finish()
            }
            evMsg = it.findViewById(R.id.ev_msg)

            applyButton = it.findViewById(R.id.button_right)
            verifyIntro = it.findViewById(R.id.verify_intro)
            val phone: String = BalanceUtils.companion.getInstance().balance
            // Show the phone number with its middle digits masked
            if (phone.length > 10) {
                verifyIntro.text = "请输入手机" + phone.substring(0, 3) + "****" +
                        phone.substring(7, phone.length) + "收到的短信验证码"
            }
            applyButton.setOnClickListener {
                var msg: String = evMsg.text.toString()
                // Whitespace-only input counts as empty. The value that is sent is read again from
                // the field rather than taken from msg.
                if (!TextUtils.isEmpty(msg.trim())) {
                    getCurrentActivity()?.resetFragment()
                    BalanceUtils.companion.getInstance().notifyVerifyCode(evMsg.text.toString().trim())
                } else {
                    Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
