/*
 * Collects a name and a card number for identity verification, on a view that is inflated once and
 * cached. The confirm button needs both fields to be non-blank after trimming. It then resets the
 * host activity's fragment and passes the trimmed name and card to notifyIdentityVerified, in that
 * argument order. If either field is blank, a toast asks for both and nothing is sent. The close
 * icon finishes the host activity.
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

class VerifyPersonCardFragment: BaseVerifyFragment() {

    private lateinit var evName: EditText
    private lateinit var evCard: EditText
    private lateinit var applyButton: TextView
    private lateinit var mainView: View

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view is built only once, so a repeated onCreateView returns the cached view with its
        // field text and listeners kept.
        if (!::mainView.isInitialized && container != null) {
            mainView = inflater.inflate(R.layout.oc_fragment_verify_person, null)
            initViews()
        }

        return mainView
    }

    private fun initViews() {
        mainView.let {
            it.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                activity?.finish()
            }
            evCard = it.findViewById(R.id.ev_card)
            evName = it.findViewById(R.id.ev_name)
            applyButton = it.findViewById(R.id.button_right)

            applyButton.setOnClickListener {
                val card: String = evCard.text.toString()
                val name: String = evName.text.toString()

                // Both values are trimmed first, so a name of only spaces fails the check just as
                // an empty one does.
                if (!TextUtils.isEmpty(card.trim()) && !TextUtils.isEmpty(name.trim())) {
                    getCurrentActivity()?.resetFragment()
                    BalanceUtils.companion.getInstance().notifyIdentityVerified(
                            evName.text.toString().trim(),
                            evCard.text.toString().trim()
                    )
                } else {
                    Toast.makeText(activity, "请输入您的姓名和卡号后确认", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
