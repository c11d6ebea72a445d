/*
 * Shows a report form for a car listing. It reads partner and car identifiers from the launching
 * intent, asks ReportViewModel for the report reasons and shows each reason as a tappable chip
 * inside a flexbox. A nested click listener writes the tapped chip's key back into the activity's
 * reasonKey field. On submit, the form checks the reason and the phone number, then passes
 * everything to the view model. The view model's result LiveData either opens a success dialog
 * that closes the screen or shows the returned message.
 */
package com.dratetia.module.usedcartrader.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.lifecircle.CLUCOffNullObserver
import com.dratetia.module.usedcartrader.model.ReportCarType
import com.dratetia.module.usedcartrader.model.ReportCarTypes
import com.dratetia.module.usedcartrader.ui.base.BaseActivity
import com.dratetia.module.usedcartrader.utils.checkPhone
import com.dratetia.module.usedcartrader.viewmodel.ReportViewModel
import com.google.android.flexbox.FlexboxLayout

class ReportCarActivity : BaseActivity() {

    private lateinit var viewModel : ReportViewModel
    private lateinit var partnerId : String
    private lateinit var carId : String

    /**
     * Key of the chosen reason. It stays null until a chip is selected, and submitReport refuses
     * to send while it is null or empty.
     */
    private var reasonKey : String? = null
    /**
     * The chip tapped last, kept so that the next tap can flip its selected state first.
     */
    private var selectedReasonView : TextView? = null

    private lateinit var reasonTitle : TextView
    private lateinit var supplementTitle : TextView
    private lateinit var phoneTitle : TextView

    private lateinit var reasonLayout : FlexboxLayout
    private lateinit var supplementInput : EditText
    private lateinit var supplementEms : TextView
    private lateinit var phoneInput : EditText
    private lateinit var submitButton : TextView

    /**
     * Upper limit on the supplement length; the counter text writes the same 200 directly.
     */
    private val maxLength = 200

    override fun getLayoutId(): Int {
        return R.layout.cluct_activity_report_car
    }

    override fun initView() {
        readIntentExtras()
        initViews()
        observeViewModel()
        bindSubmitListener()
        loadReasons()
    }

    private fun readIntentExtras() {
        val intent = intent
        // Both extras must be non-empty. start() puts them even when its arguments are null, so a
        // null argument ends up here and finishes the activity.
        if (intent.getStringExtra("partnerId").isNullOrEmpty() || intent.getStringExtra("pCarId").isNullOrEmpty()) {
            finish()
            return
        }

        partnerId = intent.getStringExtra("partnerId")
        carId = intent.getStringExtra("pCarId")
    }

    private fun bindSubmitListener() {
        this.submitButton.setOnClickListener {
            this.submitReport()
        }
    }

    /**
     * The checks run in order: reason chosen, phone present, phone format. The first failure shows
     * its tip and returns, so only one message appears.
     */
    private fun submitReport() {
        if (reasonKey.isNullOrEmpty()) {
            showTips("请选择举报类型")
            return
        }

        if (phoneInput.text.isNullOrEmpty()) {
            showTips("请输入手机号")
            return
        }

        if (!phoneInput.checkPhone()) {
            showTips("输入手机号有误")
            return
        }

        // reasonKey was checked as non-empty above, so toString() returns the key itself. The
        // supplement may be null.
        viewModel.submitReport(partnerId, carId, reasonKey.toString(), phoneInput.text.toString(), supplementInput.text?.toString())
    }

    private fun initViews() {
        setTitle("车源举报")

        // Created before the observers and loadReasons run, because both use it.
        viewModel = ViewModelProviders.of(this).get(ReportViewModel::class.java)

        reasonTitle = findViewById(R.id.report_reason_title)
        supplementTitle = findViewById(R.id.report_supplement_title)
        phoneTitle = findViewById(R.id.report_phone_title)

        reasonLayout = findViewById(R.id.report_reason)
        supplementInput = findViewById(R.id.report_supplement)
        supplementEms = findViewById(R.id.report_supplement_ems)
        phoneInput = findViewById(R.id.report_phone)
        submitButton = findViewById(R.id.report_car_submit)

        setRedStarTitle(reasonTitle, "举报原因")
        supplementTitle.text = "补充描述"
        setRedStarTitle(phoneTitle, "联系方式")

        supplementInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Example: pasting text that reaches 205 characters shows 205/200, cuts the text to
            // its first 200 characters and puts the cursor at the end. The setText call fires this
            // method again, which then shows 200/200 without cutting.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let { content ->
                    supplementEms.text = "${content.length}/200"
                    if (s.toString().length > maxLength) {
                        supplementInput.setText(s.toString().substring(0, maxLength))
                        supplementInput.setSelection(maxLength)
                        showTips("您最多能输入${maxLength}个字")
                    }
                }
            }
        })
    }

    private fun setRedStarTitle(textView : TextView, title: String) {
        // fromHtml draws a colored asterisk ahead of the plain title to mark a required field.
        textView.text = Html.fromHtml("<font color='#F24130'>*</font>${title}")
    }

    private fun observeViewModel() {
        // Each emitted reason list rebuilds the chips through showReasons.
        viewModel.reportTypes.observe(this, CLUCOffNullObserver<ReportCarTypes> {
            showReasons(it)
        })

        viewModel.reportResult.observe(this, object : Observer<Pair<Boolean, String>> {
            // first is the success flag; second is the message shown when the report fails.
            override fun onChanged(t: Pair<Boolean, String>) {
                if (t.first) {
                    AlertDialog.Builder(this@ReportCarActivity)
                        .setTitle("举报成功")
                        .setMessage("感谢您的反馈，平台会尽快进行处理。")
                        .setPositiveButton("好的") { _, _ ->
                            finish();
                        }.show()
                } else {
                    showTips(t.second)
                }
            }
        })
    }

    private fun loadReasons() {
        viewModel.loadReportTypes()
    }

    private fun showReasons(reasons: ReportCarTypes) {
        // Clears the old chips so that a repeated emission does not add duplicates.
        reasonLayout.removeAllViews()
        reasons.list?.forEach {
            val inflater = LayoutInflater.from(this)
            // Inflated without a parent; the view is attached by addView below.
            val reasonView = inflater.inflate(R.layout.cluct_report_car_reason_item, null)
            val reasonName = reasonView.findViewById<TextView>(R.id.report_car_reason_item)
            reasonName.text = it.name
            reasonName.setOnClickListener(ReasonClickListener(reasonName, it, this));

            reasonLayout.addView(reasonView)
        }
    }

    /**
     * Holds the activity so that a tap can update its selection fields directly.
     */
    private class ReasonClickListener : View.OnClickListener {
        private var reasonView : TextView
        private var reason : ReportCarType
        private var activity: ReportCarActivity

        constructor(reasonView : TextView, reason: ReportCarType, activity: ReportCarActivity) {
            this.reasonView = reasonView
            this.reason = reason
            this.activity = activity
        }

        /**
         * Trace: tapping A with nothing selected turns A on and sets the key to A. Tapping B then
         * turns A off, turns B on and sets the key to B. Tapping B again turns it off and then
         * back on, so the key stays B.
         */
        override fun onClick(v: View?) {
            // Toggle the previously clicked reason before toggling this one
            activity.selectedReasonView?.let { selectedReasonView ->
                selectedReasonView.isSelected = !selectedReasonView.isSelected
            }

            reasonView.isSelected = !reasonView.isSelected

            activity.selectedReasonView = reasonView;

            if (reasonView.isSelected) {
                activity.reasonKey = reason.key
            }
        }
    }

    companion object {
        /**
         * Starts the screen with the two extras that readIntentExtras expects under the same
         * names.
         */
        fun start(context: Context, partnerId: String?, carId: String?) {
            val intent = Intent(context, ReportCarActivity::class.java)
            intent.putExtra("partnerId", partnerId)
            intent.putExtra("pCarId", carId)
            context.startActivity(intent)
        }
    }
}
