/*
 * A password entry screen for verification, shown inside the activity returned by
 * getCurrentActivity(). onCreateView builds the view once and wires its listeners. The apply
 * button stores the trimmed password in OilCardPrefs, resets the host's fragment and then passes
 * the same text to the BalanceUtils instance through notifyCodeSent. The operate text resets the
 * fragment and calls notifyBalanceRefreshed instead, and the close icon finishes the host
 * activity.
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

import cn.branonex.oilcardrecharg.prefs.OilCardPrefs
import cn.branonex.oilcardrecharg.utils.BalanceUtils

/**
 * 验证密码界面
 */
class VerifyPwdFragment : BaseVerifyFragment() {
    /**
     * Kept across onCreateView calls, so the view hierarchy and its listeners are built only once
     * per fragment instance.
     */
    private lateinit var mainView: View
    private lateinit var evPwd: EditText
    private lateinit var tvOperate: TextView
    private lateinit var applyButton: TextView
    private lateinit var verifyIntro: TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setup runs only on the first call that has a non-null container; later calls return the
        // same mainView.
        if (!this::mainView.isInitialized && container != null) {
            // Inflated with a null parent, so layout params from the container are not applied to
            // the root.
            mainView = inflater.inflate(cn.branonex.oilcardrecharg.R.layout.oc_fragment_verify_pwd, null)
            initViews()
        }
        return mainView
    }

    private fun initViews() {
        mainView.findViewById<ImageView>(cn.branonex.oilcardrecharg.R.id.iv_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                activity?.finish()
            }

        })
        evPwd = mainView.findViewById(cn.branonex.oilcardrecharg.R.id.ev_pwd)
        tvOperate = mainView.findViewById(cn.branonex.oilcardrecharg.R.id.tv_operate)
        applyButton = mainView.findViewById(cn.branonex.oilcardrecharg.R.id.button_right)
        verifyIntro = mainView.findViewById(cn.branonex.oilcardrecharg.R.id.verify_intro)
        val tmpBalanceText = BalanceUtils.companion.getInstance().getBalance()
        // Only strings longer than 10 characters are masked: the first three characters, then four
        // asterisks, then everything from index 7, so "abcdefghijk" becomes "abc****hijk". Shorter
        // strings leave the layout's own intro text.
        if (tmpBalanceText.length > 10){
            val builder = StringBuilder("请输入中石化账号" + tmpBalanceText.substring(0,3) + "****" + tmpBalanceText.substring(7,tmpBalanceText.length) + "的密码")
            verifyIntro.text = builder.toString()
        }
        applyButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Input made only of spaces counts as empty and just shows the toast.
                if (TextUtils.isEmpty(evPwd.text.toString().trim())) {
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show()
                } else {
                    // The password is saved before the fragment is reset and before notifyCodeSent
                    // runs, so code reacting to that call can already read it from prefs.
                    OilCardPrefs.setPassword(activity, evPwd.text.toString().trim())
                    getCurrentActivity()?.resetFragment()
                    BalanceUtils.companion.getInstance().notifyCodeSent(evPwd.text.toString().trim())
                }
            }

        })

        tvOperate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Resets the fragment without saving a password and calls notifyBalanceRefreshed
                // rather than notifyCodeSent.
                getCurrentActivity()?.resetFragment()
                BalanceUtils.companion.getInstance().notifyBalanceRefreshed()
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
