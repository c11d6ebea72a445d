/*
 * Lets the user create or edit one car maintenance record. The companion launchers put the mode,
 * the record or the car number, and the tag list into the Intent. init reads the "is_edit" extra
 * to pick a mode. In edit mode it fills the fields from the passed record. In add mode it asks
 * ManualViewModel for the project tags. The chosen date (selectedTime, in seconds) and the chosen
 * projects (selectedProjects) are checked on save. They are then sent through requestItemDetail
 * (edit) or requestStyleDetail (add). The matching LiveData observers either show a toast or post
 * an EmptyEvent and close the screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.car.MaintenanceModel
import cn.branonex.violationqueryverycool.ui.BaseActivity
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.TagAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.event.EmptyEvent
import cn.branonex.violationqueryverycool.utils.TimeUtils
import cn.branonex.violationqueryverycool.utils.showToast
import cn.branonex.violationqueryverycool.viewModel.manual.ManualViewModel
import cn.branonex.violationqueryverycool.widget.flowtag.FlowTagLayout
import com.dratetia.support.clutils.util.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

//添加或修改保养记录
class AddOrEditMaintenanceActivity : BaseActivity() {

    companion object Launcher {
        /**
         * The passed list becomes the selectable tags, and the record's own projects are shown
         * preselected among them.
         */
        fun startEdit(context: Context, item: MaintenanceModel.ListBean, list: ArrayList<String>) {
            val intent = Intent(context, AddOrEditMaintenanceActivity::class.java)
            intent.putExtra("item", item)
            intent.putStringArrayListExtra("list", list)
            intent.putExtra("is_edit", true)
            context.startActivity(intent)
        }

        /**
         * Only the car number is passed; the project tags are loaded later through the view model.
         */
        fun startAdd(context: Context, carNum: String) {
            val intent = Intent(context, AddOrEditMaintenanceActivity::class.java)
            intent.putExtra("is_edit", false)
            intent.putExtra("car_no", carNum)
            context.startActivity(intent)
        }
    }

    private var item: MaintenanceModel.ListBean? = null
    private var projectList: ArrayList<String>? = null
    private var isEdit = false
    private lateinit var inputMiles: EditText
    private lateinit var inputMoney: EditText
    private lateinit var inputData: TextView
    private lateinit var inputRemarks: EditText
    private lateinit var flowTagLayout: FlowTagLayout
    private lateinit var saveButton: TextView
    /**
     * Record date in seconds since the epoch; 0 means no date has been picked yet, and saving is
     * refused until one is.
     */
    private var selectedTime: Long = 0

    private lateinit var manualViewModel: ManualViewModel

    /**
     * Only filled in add mode; edit mode identifies the record by its id instead.
     */
    private var carNum: String = ""

    /**
     * Written by the tag listener and by the edit-mode prefill, and read by the save handler.
     */
    private var selectedProjects = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_add_or_edit_maintenance
    }

    override fun init() {

        manualViewModel = ViewModelProviders.of(this).get(ManualViewModel::class.java)

        isEdit = intent.getBooleanExtra("is_edit", false)

        // Must run before the edit-mode prefill, which writes into these lateinit views.
        bindViews()

        if (isEdit) {
            titleBar.setTitle("修改保养记录")
            item = intent.getParcelableExtra<MaintenanceModel.ListBean>("item")
            projectList = intent.getStringArrayListExtra("list")
            item?.let {
                it.sub_data?.let { sub ->
                    inputMiles.setText(sub.mileage)
                    inputMoney.setText(sub.money)
                    inputData.text = TimeUtils.formatTimestampSeconds(sub.time, "yyyy-MM-dd")
                    selectedTime = sub.time
                    // Without the "list" extra no adapter is set and no tags are shown, yet the
                    // record's projects are still kept in selectedProjects and sent again on save.
                    projectList?.let { list ->
                        flowTagLayout.adapter =
                            TagAdapter(this, list, true).setSelectedTags(sub.projects as ArrayList<String>)
                    }
                    selectedProjects = sub.projects as ArrayList<String>
                    inputRemarks.setText(sub.ext)
                }
            }
        } else {
            titleBar.setTitle("添加保养记录")
            // The result arrives through maintenanceItemList, which observeViewModel subscribes to
            // at the end of init.
            manualViewModel.requestMaintenanceItems()

            carNum = intent.getStringExtra("car_no")
        }

        setupToolbar()

        setupStatusBar()

        // Each change replaces the whole selection; a null or empty selection becomes a new empty
        // list, so save never sends null.
        flowTagLayout.setOnTagSelectListener { parent, selectedList ->
            if (selectedList != null && selectedList.size > 0) {
                selectedProjects = selectedList as ArrayList<String>
            } else {
                selectedProjects = arrayListOf()
            }
        }

        inputData.setOnClickListener {
            var calendar = Calendar.getInstance()
            // Opens the picker on the stored date; seconds are turned into milliseconds, e.g.
            // 1700000000 becomes 1700000000000.
            if (selectedTime != 0L) {
                calendar.timeInMillis = selectedTime * 1000
            }
            val datePickerDialog = DatePickerDialog(
                this, AlertDialog.THEME_HOLO_LIGHT, DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
                    val calendar = Calendar.getInstance()
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = month
                    calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                    // Integer division truncates to whole seconds, matching the seconds-based
                    // TimeUtils formatting below.
                    selectedTime = calendar.timeInMillis / 1000
                    inputData.text = TimeUtils.formatTimestampSeconds(selectedTime, "yyyy-MM-dd")
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar[Calendar.DAY_OF_MONTH]
            )
            val datePicker: DatePicker = datePickerDialog.datePicker
            // Blocks choosing a date in the future.
            datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }

        saveButton.setOnClickListener {
            EventLogger.logEventWithKey(it.context, "baoyang", "保存点击")
            val miles = inputMiles.text.toString()
            val money = inputMoney.text.toString()
            // Checks run in the order mileage, date, money; the first missing one shows its toast
            // and stops. Only emptiness is checked, not the content.
            if (miles.isEmpty()) {
                showToast("请输入公里数")
                return@setOnClickListener
            }

            if (selectedTime == 0L) {
                showToast("请选择日期")
                return@setOnClickListener
            }

            if (money.isEmpty()) {
                showToast("请输入保养金额")
                return@setOnClickListener
            }

            if (isEdit) {
                // If no record came with the Intent, saving in edit mode does nothing.
                item?.let {
                    manualViewModel.requestItemDetail(
                        it.id, MaintenanceModel.ListBean.SubDataBean(
                            miles,
                            selectedTime,
                            money,
                            selectedProjects,
                            inputRemarks.text.toString()
                        )
                    )
                }

            } else {
                // Add mode sends the car number with the new record data.
                manualViewModel.requestStyleDetail(carNum, MaintenanceModel.ListBean.SubDataBean(
                    miles, selectedTime,
                    money, selectedProjects, inputRemarks.text.toString()
                ))
            }
        }

        observeViewModel()
    }

    private fun observeViewModel() {
        // Used in add mode; sets a fresh adapter with nothing preselected.
        manualViewModel.maintenanceItemList.observe(this, Observer {
            it?.let {
                it.data?.let {
                    flowTagLayout.adapter = TagAdapter(this, it, true)
                }
            }
        })

        // type: 0 failed, 1 succeeded, 3 network error
        manualViewModel.itemDetail.observe(this, Observer {
            it?.let {
                // Any other type value is ignored without feedback.
                when (it.type) {
                    0 -> {
                        // Shows the message carried in data when present, otherwise a generic
                        // failure text.
                        showToast(it.data ?: "保存失败")
                    }
                    1 -> {
                        // The event is posted before finishing so subscribers can refresh the
                        // maintenance list.
                        postUpdateEvent()
                        finish()
                    }
                    3 -> {
                        showToast("网络异常")
                    }
                }
            }
        })

        // Add-mode result, handled the same way as the edit result above.
        manualViewModel.styleDetail.observe(this, Observer {
            it?.let {
                when (it.type) {
                    0 -> {
                        showToast(it.data ?: "保存失败")
                    }
                    1 -> {
                        postUpdateEvent()
                        finish()
                    }
                    3 -> {
                        showToast("网络异常")
                    }
                }
            }
        })

    }

    private fun postUpdateEvent() {
        EventBus.getDefault().post(EmptyEvent())
    }

    private fun bindViews() {
        inputMiles = findViewById(R.id.input_miles)
        inputMoney = findViewById(R.id.input_money)
        inputData = findViewById(R.id.input_data)
        flowTagLayout = findViewById(R.id.select_item)
        // Multi-select mode lets several projects be chosen at once.
        flowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI)
        inputRemarks = findViewById(R.id.input_remarks)
        saveButton = findViewById(R.id.save_button)
    }

    private fun setupStatusBar() {
        StatusBarUtils.setTranslucentStatusBar(this, true)
        // Alpha 00 makes the status bar fully transparent.
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#00ffffff"))
        StatusBarUtils.setFullScreen(this, false)
    }

    private fun setupToolbar() {
        // A transparent toolbar lets the layout background show through behind it.
        titleBar.setBackgroundColor(Color.parseColor("#00000000"))
        com.dratetia.module.carservice.widget.ClToolbar.initToolbar(this, titleBar)
        titleBar.setNavigationOnClickListener {
            // The navigation icon behaves like the system back button, closing without saving.
            onBackPressed()
        }
    }
}
