/*
 * Asks for a phone number, opens the keyboard on its field and shows a privacy-policy link through
 * HtmlLinkUtils. The keyboard is requested at once and again after a 400 ms delay posted on
 * handler. onDestroyView clears that handler's queue and hides the keyboard, so the delayed
 * request does not run after the view is gone. A non-blank trimmed number resets the host
 * activity's fragment and goes to notifyPasswordSet, while a blank one shows a toast.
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
import cn.branonex.oilcardrecharg.utils.HtmlLinkUtils

class VerifyPhoneFragment: BaseVerifyFragment() {

    private lateinit var evPhone: EditText
    private lateinit var tvOperate: TextView
    private lateinit var applyButton: TextView
    private lateinit var mainView: View

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflation and the keyboard requests happen only on the first call that has a container,
        // and later calls return the cached view.
        if (!::mainView.isInitialized && container != null) {
            mainView = inflater.inflate(R.layout.oc_fragment_verify_phone, null)
            initViews()
        }

        return mainView
    }

    private fun initViews() {
        mainView.let {
            it.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                activity?.finish()
            }
            evPhone = it.findViewById(R.id.ev_phone)
            tvOperate = it.findViewById(R.id.tv_operate)

            // Show the keyboard again once the view has settled
            handler.postDelayed({
                showKeyboard(evPhone)
            }, 400)

            // Asks for the keyboard now, and the posted call repeats the request 400 ms later.
            showKeyboard(evPhone)
            HtmlLinkUtils.setHtmlText(
                    "查看<a href='https://platform.example/privacy'> 《示例平台隐私政策》</a>", tvOperate
            )

            applyButton = it.findViewById(R.id.button_right)

            applyButton.setOnClickListener {
                val phone: String = evPhone.text.toString()

                // Only emptiness is checked, with no length or digit check, so an input such as
                // "123" is passed on.
                if (!TextUtils.isEmpty(phone.trim())) {
                    getCurrentActivity()?.resetFragment()
                    BalanceUtils.companion.getInstance().notifyPasswordSet(evPhone.text.toString().trim())
                } else {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passing null drops every pending callback and message on this handler, including the
        // delayed keyboard request.
        handler.removeCallbacksAndMessages(null)
        hideKeyboard()
    }

}
