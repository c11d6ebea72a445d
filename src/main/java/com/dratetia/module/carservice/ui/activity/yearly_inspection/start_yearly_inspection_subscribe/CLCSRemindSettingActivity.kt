/*
 * Lets the user fill in a car's yearly-inspection details (registration month, a no-accident flag)
 * and set up expiry reminders, then submits them to the server. The launching intent supplies the
 * car number and toolbar title, and the screen then loads the car's saved inspection info to
 * prefill the fields. Views are bound once, and their click listeners change the fields
 * daysBefore, remindTimes and registerTimestamp and the switch and check states. Submitting reads
 * those fields together with car data from the courier module and sends them in one request. On
 * success the screen closes and notifies other parts of the app.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.module.carservice.R
import com.dratetia.module.carservice.action.ActionKey
import com.dratetia.module.carservice.api.CarServiceApi
import cn.branonex.violationqueryverycool.model.ApiResponse
import com.dratetia.module.carservice.bean.VehicleInspectionInfo
import com.dratetia.module.carservice.prefs.UserInfoPrefs
import com.dratetia.module.carservice.ui.activity.BaseActivity
import cn.branonex.analytics.Analytics
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierData
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.callback.CourierRegistrar
import com.dratetia.support.http.ApiClient
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import cn.branonex.common.account.user.AccountManager
import java.util.Calendar
import java.util.Date

class CLCSRemindSettingActivity : BaseActivity() {

    companion object {

        /**
         * Puts the type, car number and title in the extras that initViews reads back; a null type
         * or car number leaves the activity's defaults in place.
         */
        @JvmStatic
        fun start(context: Context, type: String?, carn: String?, title: String) {
            val intent = Intent(context, CLCSRemindSettingActivity::class.java)
            intent.putExtra("extra_add_type", type)
            intent.putExtra("extra_add_carn", carn)
            intent.putExtra("extra_add_title", title)
            context.startActivity(intent)
        }

        /**
         * Choices offered by the days-before-expiry dialog; the first entry matches the default of
         * daysBefore.
         */
        private val dayOptions = arrayOf("10", "20", "30", "40", "50", "60")

        /**
         * Choices offered by the reminder-count dialog; the first entry matches the default of
         * remindTimes.
         */
        private val timesOptions = arrayOf("1", "2", "3", "4", "5")
    }

    private lateinit var registerDateLabel: LinearLayout
    private lateinit var registerDateQa: ImageView
    private lateinit var registerDateText: TextView
    private lateinit var accidentLabel: LinearLayout
    private lateinit var accidentCheck: ImageView
    private lateinit var applyButton: TextView
    private lateinit var phoneView: RelativeLayout

    private lateinit var remindSwitch: Switch
    private lateinit var daysLayout: ConstraintLayout
    private lateinit var daysText: TextView
    private lateinit var remindLayout: ConstraintLayout
    private lateinit var numberLayout: ConstraintLayout
    private lateinit var numberText: TextView
    private lateinit var phoneTitle: TextView

    /**
     * Fallback values kept when the launching intent omits the matching extras.
     */
    private var addType = "0"
    private var carNumber: String = ""
    private var title = ""

    private var registerDate: String? = null
    /**
     * Registration date in seconds since the epoch, as the picker stores it and submitInfo sends
     * it; 0 means no date is known, so the picker opens on today.
     */
    private var registerTimestamp: Long = 0

    private var daysBefore = "10"

    private var remindTimes = "1"

    private var inspectionInfo: VehicleInspectionInfo? = null

    /**
     * One progress dialog, created lazily and shared by the load and submit requests.
     */
    private var progressDialog: ProgressDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.clcs_activity_remind_setting
    }

    /**
     * The extras must be read before bindViews and loadYearlyInfo, because the request sends
     * carNumber; the title also picks which analytics event is logged here and again after a
     * successful save.
     */
    override fun initViews() {
        Analytics.logEvent(this,"708_nianjian3.0", "补充信息曝光")
        addType = intent.getStringExtra("extra_add_type") ?: addType
        carNumber = intent.getStringExtra("extra_add_carn") ?: carNumber
        val inputTitle = intent.getStringExtra("extra_add_title")
        if (inputTitle != null) {
            toolbar.setTitle(inputTitle)
            title = inputTitle
        } else {
            // Without a title extra the default title is used, so the first analytics branch below
            // applies.
            toolbar.setTitle("补充信息")
            title="补充信息"
        }
        if (title == "补充信息")
        {
            Analytics.logEvent(this,"2020_nianjian4.0", "补充信息点击")
        }
        else if(title == "立即补充")
        {
            Analytics.logEvent(this,"2020_nianjian4.0", "无注册日期_立即补充点击")
        }
        else
        {
            Analytics.logEvent(this,"2020_nianjian4.0", "编辑信息点击")
        }
        bindViews()
        loadYearlyInfo()
    }

    /**
     * Also sets the initial texts and state, which fillInfo may later overwrite once the server
     * responds.
     */
    private fun bindViews() {
        registerDateLabel = findViewById(R.id.clcs_dialog_input_register_date_label)
        registerDateQa = findViewById(R.id.clcs_dialog_input_register_qa)
        registerDateText = findViewById(R.id.tv_regis)
        accidentCheck = findViewById(R.id.clcs_dialog_input_register_accident_check)

        phoneTitle = findViewById(R.id.tv_title_phone)
        remindSwitch = findViewById<Switch>(R.id.switch_view)
        daysLayout = findViewById(R.id.clcs_date)
        daysText = findViewById(R.id.tv_date)
        numberLayout = findViewById(R.id.clcs_number)
        numberText = findViewById(R.id.tv_number)
        remindLayout = findViewById<ConstraintLayout>(R.id.cl_remind)
        applyButton = findViewById(R.id.button_apply)
        accidentLabel = findViewById(R.id.clcs_dialog_input_register_accident_label)
        phoneView = findViewById(R.id.cloc_phone)

        numberText.text = remindTimes + "天"
        daysText.text = "到期前" + daysBefore + "天"
        // The no-accident box starts checked; fillInfo replaces this only when the server returns
        // a registration time above 0.
        accidentCheck.isSelected = true

        // For a logged-in user the click flips the switch through setRemindEnabled, and the
        // analytics branch reads the new state. Otherwise login is started and the switch is
        // forced off.
        phoneView.setOnClickListener { v ->
            if (UserInfoPrefs.isLogin(v.context)) {
                setRemindEnabled(!remindSwitch.isChecked)
                if (remindSwitch.isChecked) {
                    Analytics.logEvent(this,"2020_nianjian4.0", "到期短信提醒_未打开状态_打开成功")
                    Analytics.logEvent(this,"708_nianjian3.0",  "到期短信提醒-打开")
                } else {
                    Analytics.logEvent(this,"2020_nianjian4.0", "到期短信提醒_打开状态_关闭成功")
                    Analytics.logEvent(this,"708_nianjian3.0",  "到期短信提醒-关闭")
                }
            } else {
                Toast.makeText(v.context, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show()
                val courier =
                    CourierManager.getInstance().getModule(AppCourierClient::class.java)
                courier?.doLogin(v.context, "年检补充信息", true,
                    object : CourierRegistrar() {
                        // A successful login reloads the inspection info, so saved reminder
                        // settings can appear without reopening the screen.
                        override fun register(courierData: CourierData) {
                            if (TextUtils.equals(courierData.get("state"), "success")) {
                                loadYearlyInfo()
                            }
                        }
                    })
                remindSwitch.isChecked = false
            }
        }

        numberLayout.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            // The selected index maps straight to the option array, and the label is rebuilt from
            // the new value.
            builder.setItems(timesOptions) { dialog, which ->
                remindTimes = timesOptions[which]
                numberText.text = remindTimes + "天"
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
            dialog.setCanceledOnTouchOutside(true)
        }

        daysLayout.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            // Picking, for example, "30" sets daysBefore to "30", and the label shows it between
            // the fixed prefix and suffix.
            builder.setItems(dayOptions) { dialog, which ->
                daysBefore = dayOptions[which]
                daysText.text = "到期前" + daysBefore + "天"
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.show()
            dialog.setCanceledOnTouchOutside(true)
        }

        registerDateQa.setOnClickListener(View.OnClickListener { showImageDialog() })

        registerDateLabel.setOnClickListener(View.OnClickListener { showDatePicker() })

        // The check state is the only record of the flag; submitInfo turns it into 1 or 0.
        accidentLabel.setOnClickListener { accidentCheck.isSelected = !accidentCheck.isSelected }

        applyButton.setOnClickListener(View.OnClickListener {
            Analytics.logEvent(this,"708_nianjian3.0", "确定被点击")
            submitInfo()
        })
    }

    /**
     * Keeps the switch, the reminder options and the phone line in step. When enabling, the phone
     * is masked as its first 3 characters, then "****", then everything from index 7 on. An
     * 11-digit number 13812345678 becomes 138****5678. This needs the phone to be at least 7
     * characters long.
     */
    private fun setRemindEnabled(enable: Boolean) {
        if (enable) {
            remindSwitch.isChecked = true
            remindLayout.visibility = View.VISIBLE
            phoneTitle.visibility=View.VISIBLE
            phoneTitle.setText("被提醒手机号" + AccountManager.getPhone(this).substring(0, 3) + "****" + AccountManager.getPhone(this).substring(7,AccountManager.getPhone(this).length))
        } else {
            remindSwitch.isChecked = false
            remindLayout.visibility = View.GONE
            phoneTitle.visibility = View.GONE
        }
    }

    /**
     * Shows the shared progress dialog and then fetches the saved info asynchronously. Both
     * callbacks end in fillInfo, so the form is filled from whatever inspectionInfo holds, and a
     * failed or non-zero response leaves it unchanged.
     */
    private fun loadYearlyInfo() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
        }
        progressDialog?.apply {
            setMessage("正在获取年检信息")
            if (!isShowing) show()
        }

        ApiClient.createService(CarServiceApi::class.java)
            .getInspectionInfo(carNumber)
            .enqueue(object : Callback<ApiResponse<VehicleInspectionInfo>> {
                override fun onResponse(
                    call: Call<ApiResponse<VehicleInspectionInfo>>?,
                    response: Response<ApiResponse<VehicleInspectionInfo>>?
                ) {
                    // Returns early once the activity is finishing, so no dialog or view is
                    // touched afterwards.
                    if (isActivityFinishing) return
                    progressDialog?.dismiss()
                    val body = response?.body()
                    // Only code 0 replaces inspectionInfo; otherwise the previous value, null on
                    // the first load, is kept.
                    if (body?.code == 0) {
                        inspectionInfo = body.data
                    }
                    fillInfo()
                }

                override fun onFailure(call: Call<ApiResponse<VehicleInspectionInfo>>, t: Throwable) {
                    if (isActivityFinishing) return
                    progressDialog?.dismiss()
                    fillInfo()
                }
            })
    }

    /**
     * Does nothing while inspectionInfo is null, so the defaults from bindViews remain.
     */
    private fun fillInfo() {
        inspectionInfo?.apply {
            if (!TextUtils.isEmpty(registeredTime)) {
                try {
                    // The server value is read in the same seconds unit the picker writes. A
                    // non-numeric string throws before the assignment, and the catch below leaves
                    // the previous timestamp.
                    registerTimestamp = registeredTime!!.toLong()
                    if (registerTimestamp > 0) {
                        registerDateText.text = DateUtils.format(registerTimestamp, "yyyy-MM")
                        // The flag is selected only when the server sends exactly "1".
                        accidentCheck.isSelected = TextUtils.equals("1", isNoAccident)
                    }
                } catch (e: Exception) {
                }
            }

            // Reminder info from the server turns the switch on and replaces both reminder values;
            // its absence turns the switch off, and the local values stay as they are.
            remind_info?.let {
                setRemindEnabled(true)
                daysBefore = it.before_days
                remindTimes = it.remind_times
                numberText.text = remindTimes + "天"
                daysText.text = "到期前" + daysBefore + "天"
            } ?: setRemindEnabled(false)
        }
    }

    /**
     * Shows a full-screen dialog holding one image; a tap on the image's container or outside it
     * closes the dialog.
     */
    private fun showImageDialog() {
        val parent = RelativeLayout(this)
        val imageView = ImageView(this)
        val relativeLayout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        relativeLayout.addRule(Gravity.CENTER)
        imageView.layoutParams = relativeLayout
        imageView.setImageResource(R.drawable.clcarservice_car_service_driving_back)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setPadding(
            DensityUtils.dpToPx(50f),
            DensityUtils.dpToPx(100f),
            DensityUtils.dpToPx(50f),
            DensityUtils.dpToPx(100f)
        )
        parent.addView(imageView)
        val dialog = AlertDialog.Builder(this, R.style.clcs_shareDialog)
            .setView(parent)
            .show()
        parent.setOnClickListener { dialog.dismiss() }
        dialog.setCanceledOnTouchOutside(true)
        // The window size is changed after show(), so the dialog fills the screen instead of using
        // the theme's default size.
        dialog.window?.let {
            val attrs = it.attributes
            attrs.gravity = Gravity.CENTER
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = attrs
        }
    }

    /**
     * Opens a date picker on the stored registration date, or on today when none is set. The
     * chosen date is kept both as a "year-month" string and as seconds in registerTimestamp.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val listener =
            DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                registerDate = if (month <= 8) {
                    "$year-0${month + 1}"
                } else {
                    "$year-${month + 1}"
                }
                val cal = Calendar.getInstance()
                cal.set(year, month, day)
                // The chosen day is still set on the calendar even though its spinner is hidden
                // below. The result is stored in seconds to match the server value that fillInfo
                // reads.
                registerTimestamp = cal.timeInMillis / 1000
                registerDateText.text = DateUtils.format(registerTimestamp, "yyyy-MM")
            }

        val datePickerDialog = if (registerTimestamp != 0L) {
            // The stored seconds are multiplied back to milliseconds for Date.
            calendar.time = Date(registerTimestamp * 1000)
            DatePickerDialog(
                this,
                R.style.clcs_custom_compatibility_dialog_style,
                listener,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        } else {
            calendar.time = Date(System.currentTimeMillis())
            DatePickerDialog(
                this, R.style.clcs_custom_compatibility_dialog_style, listener,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        }
        val datePicker = datePickerDialog.datePicker
        // 限制时间选择范围
        val minCal = Calendar.getInstance()
        // Only year, month and day are set, so the time of day stays at the current time.
        // Subtracting one second keeps 1 January 2000 itself selectable.
        minCal.set(Calendar.YEAR, 2000)
        minCal.set(Calendar.MONTH, 0)
        minCal.set(Calendar.DAY_OF_MONTH, 1)
        datePicker.minDate = minCal.timeInMillis - 1000
        // Future dates cannot be picked.
        datePicker.maxDate = System.currentTimeMillis()
        // 隐藏日期选择
        try {
            // Hides the day column by its system view id and by the named private fields; if a
            // lookup fails, the catch below lets the picker show with its day column.
            val systemDayResId = Resources.getSystem().getIdentifier("day", "id", "android")
            if (systemDayResId != 0) {
                datePicker.findViewById<View>(systemDayResId)?.visibility = View.GONE
            }
            val datePickerFields = datePicker.javaClass.declaredFields
            for (datePickerField in datePickerFields) {
                if ("mDayPicker" == datePickerField.name || "mDaySpinner" == datePickerField.name) {
                    datePickerField.isAccessible = true
                    val dayPicker = datePickerField.get(datePicker)
                    (dayPicker as View?)?.visibility = View.GONE
                }
            }
        } catch (e: Throwable) {
        }
        datePickerDialog.setTitle("选择日期")
        datePickerDialog.show()
    }

    /**
     * Each missing piece (the courier module, its car map, or the entry for carNumber) closes the
     * progress dialog and returns without a message or a request.
     */
    private fun submitInfo() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
        }
        progressDialog?.apply {
            setMessage("正在提交年检信息")
            if (!isShowing) show()
        }

        val courier = CourierManager.getInstance().getModule(AppCourierClient::class.java)
        if (courier == null) {
            progressDialog?.dismiss()
            return
        }

        val carInfos = courier.bisCarInfo
        if (carInfos == null) {
            progressDialog?.dismiss()
            return
        }
        val carInfo = carInfos[carNumber]

        if (carInfo == null) {
            progressDialog?.dismiss()
            return
        }

        // Reminder status, accident flag and dates go out as the values set on screen, and the
        // phone is sent whether or not reminders are on.
        val remindStatus = if (remindSwitch.isChecked) "1" else "0"
        ApiClient.createService(CarServiceApi::class.java)
            .setInspection(
                carNumber,
                registerTimestamp,
                carInfo["type"],
                carInfo["photoId"],
                if (accidentCheck.isSelected) 1 else 0,
                AccountManager.getPhone(this),
                daysBefore,
                remindTimes,
                remindStatus
            )
            .enqueue(object : Callback<ApiResponse<JsonObject>> {
                override fun onResponse(
                    call: Call<ApiResponse<JsonObject>>,
                    response: Response<ApiResponse<JsonObject>>
                ) {
                    // Returns early once the activity is finishing, so no dialog or toast is shown
                    // afterwards.
                    if (isActivityFinishing) return
                    progressDialog?.dismiss()
                    // Any exception thrown while handling the response is caught and ignored.
                    try {
                        val body = response.body()
                        if (body != null) {
                            if (body.code == 0) {
                                // The same title check as in initViews picks which success event
                                // is logged.
                                if (title =="补充信息"){
                                    Analytics.logEvent(this@CLCSRemindSettingActivity,"2020_nianjian4.0", "补充信息保存成功")
                                }else if(title =="立即补充"){
                                    Analytics.logEvent(this@CLCSRemindSettingActivity,"2020_nianjian4.0", "无注册日期_立即补充_保存成功")
                                }else {
                                    Analytics.logEvent(this@CLCSRemindSettingActivity,"2020_nianjian4.0", "编辑信息保存成功")
                                }
                                // 设置完成，退出并刷新页面
                                this@CLCSRemindSettingActivity.finish()
                                // Listeners registered with SubscribeController and EventBus
                                // subscribers for this action key are told the info changed.
                                SubscribeController.getInstance().notifySubmit()
                                EventBus.getDefault().post(ActionKey("inspection_info_action"))
                            } else {
                                // A server rejection shows its message only when one is present;
                                // otherwise nothing tells the user.
                                if (!TextUtils.isEmpty(body.msg)) {
                                    Toast.makeText(this@CLCSRemindSettingActivity, body.msg, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        } else {
                            // A response without a parsed body is reported the same way as a
                            // transport failure.
                            Toast.makeText(this@CLCSRemindSettingActivity, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<ApiResponse<JsonObject>>, t: Throwable) {
                    if (isActivityFinishing) return
                    progressDialog?.dismiss()
                    Toast.makeText(this@CLCSRemindSettingActivity, getString(R.string.clcs_network_error), Toast.LENGTH_SHORT).show()
                }
            })

    }
}
