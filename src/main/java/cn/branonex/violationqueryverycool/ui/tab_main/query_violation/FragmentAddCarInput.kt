/*
 * A form fragment for adding a car. It collects a province prefix, the rest of the plate, a car
 * type, extra rows (engine number, VIN, owner and an optional registration date) and agreement
 * ticks. onCreateView runs the setup chain once per fragment, and draft, OCR or scanned-licence
 * data pre-fill the plate and rows in that order, each overwriting the one before. Edits recolour
 * the plate and may switch to a car that is already stored. submitCarInfo validates the form and
 * hands carInfo to AddNewCarViewModel, whose addedCar result drives completeAddCar to notify,
 * return a result and finish. onDestroy keeps an unfinished plate as a draft unless a save or a
 * redirect cleared shouldSaveDraftFlag.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.NumberKeyListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.branonex.analytics.Analytics
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.api.CouponApi
import cn.branonex.violationqueryverycool.api.MainApi
import cn.branonex.violationqueryverycool.api.ViolationApi
import cn.branonex.violationqueryverycool.app.AdTracker
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.database.LicenseStore
import cn.branonex.violationqueryverycool.database.DBAccessor
import cn.branonex.violationqueryverycool.event.AddCarEvent
import cn.branonex.violationqueryverycool.extra.glide.OkHttpUrlLoader
import cn.branonex.violationqueryverycool.model.BaseResponse
import cn.branonex.violationqueryverycool.model.car.LicenseModel
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.model.violation.AddNewCarConfigModel
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.MainActivity
import cn.branonex.violationqueryverycool.ui.license.LicenseTakePhoto
import cn.branonex.violationqueryverycool.ui.tab_main.CarBelongDialog
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.cartype.CarTypeInfo
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm.AddNewCarViewModel
import cn.branonex.violationqueryverycool.ui.tab_main.traffic_police.PlateRules
import cn.branonex.violationqueryverycool.ui.tab_main.utils.CityCodeConfig
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils
import cn.branonex.violationqueryverycool.utils.CsvToArrayListUtils
import cn.branonex.violationqueryverycool.utils.TimeUtils
import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences
import cn.branonex.violationqueryverycool.utils.prefs.OnlineParamsPref
import cn.branonex.violationqueryverycool.widget.DrivingPermitTipDialog
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment
import cn.branonex.violationqueryverycool.widget.customdialog.DrivingCodeDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.architecture.livedata.NonNullObserver
import com.dratetia.architecture.state.Result
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.http.ApiClient
import com.dratetia.support.http.callback.ApiCallback
import com.dratetia.support.location.LocalCityHelper
import com.dratetia.support.privacy.PrivacyAgreementHelper
import com.dratetia.support.privacy.PrivacyPrefs
import com.dratetia.support.sourcetracker.SourceTracker
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar
import java.util.Date
import kotlin.math.min
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentAddCarInput : BaseFragment(), View.OnClickListener {
  private lateinit var baseView: View
  private lateinit var carBelongProvinceLayout: View
  private lateinit var belongProvinceTextView: TextView
  private lateinit var carPlateEditText: EditText
  private lateinit var carPlateEditTextLayout: View
  private lateinit var carTypeLayout: LinearLayout
  private lateinit var carTypeTextView: TextView
  private lateinit var necessaryInfoLayout: LinearLayout

  //协议
  private lateinit var tipsTextView: TextView
  private lateinit var userAgreementCheckBox: CheckBox
  private lateinit var privacyAgreementCheckBox: CheckBox
  private lateinit var violationDbAccessor: DBAccessor

  private lateinit var lastNumberTextView: TextView
  private lateinit var carInfo: BisCarInfo
  private lateinit var viewModel: AddNewCarViewModel

  private lateinit var cityCodeConfig: CityCodeConfig
  private lateinit var cityInfoList: ArrayList<CsvToArrayListUtils.CityInfo>

  private lateinit var exampleImageGroup: View
  private lateinit var exampleImage: ImageView
  private lateinit var saveCarTextView: TextView
  private lateinit var etcLayout: ViewGroup
  private lateinit var etcCheckBox: CheckBox
  private lateinit var etcTextView: TextView

  private lateinit var scanResultLayout: ConstraintLayout //扫描结果
  private lateinit var addCarScanImage: ImageView //添加车辆上传图片
  private lateinit var addCarGoScanTextView: TextView //重新扫描

  //1正常流程 2其他页面调转过来
  private var type = 0
  /**
   * The registration date in epoch seconds, or 0 while none is set; the date picker opens at this
   * date when it is non-zero.
   */
  private var registerTime: Long = 0
  private var provincePickerDialog: CarBelongDialog? = null
  /**
   * The scanned licence, set from the "vehicle" argument or from capture results. When one is
   * already held, later scans are merged into it with copyFont instead of replacing it. A non-null
   * value turns the driving-permit entry into a viewer.
   */
  private var vehicleLicense: LicenseModel.VehicleLicense? = null
  /**
   * The parent fragment, held only when it implements ViolationCallback; the rescan link asks it
   * to start over.
   */
  private var scanBaseAction: ViolationCallback? = null

  private var fromType: String? = null //返回type =1,首页跳转
  /**
   * onDestroy writes the draft plate only while this is true; a redirect to a stored car or a
   * completed save sets it to false.
   */
  private var shouldSaveDraftFlag = true
  /**
   * Set when the user-agreement box is flashed red; the next tick of that box restores its normal
   * look and clears the flag.
   */
  private var userAgreementWarned = false
  private var userAgreementAnimator: ObjectAnimator? = null
  private var privacyAgreementAnimator: ObjectAnimator? = null
  private var privacyAgreementWarned = false
  /**
   * The "orcMap" argument. Its "carno" entry is split into prefix and plate, and the remaining
   * entries become extra rows.
   */
  private var orcMap: HashMap<String, String>? = null
  private var licensePhotoDialog: DrivingCodeDialog? = null
  private lateinit var tipDialog: TipDialog
  /**
   * Field key to the EditText of each rendered extra row. submitCarInfo requires every one of
   * these to be non-empty. The map is cleared in onDestroy.
   */
  private val existingViewMap = HashMap<String, EditText>()
  /**
   * Date-row key to epoch seconds as text, or "" until a date is chosen; submitCarInfo reads only
   * the "register_date" entry.
   */
  private val valueMap = HashMap<String, String>()
  /**
   * Field key to display label. createExtraInfoRow renders no row for a key without a label, and
   * submit uses the label in its error message.
   */
  private val labelMap = HashMap<String, String>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The inflated view is kept in a field. A later onCreateView returns that same view, with its
    // listeners and typed text, instead of building and wiring a new one.
    if (!::baseView.isInitialized) {
      baseView =
        inflater.inflate(R.layout.fragment_add_car_input, container, false)

      val parent = parentFragment

      if (parent is ViolationCallback) {
        scanBaseAction = parent
      }

      // The order is required. initArguments creates viewModel and carInfo, which later steps use.
      // bindViews fills the lateinit views that setupListeners and initData touch.
      // loadVehicleLicense runs last, so scanned values overwrite the draft and OCR values that
      // initData put in place.
      initArguments()
      bindViews()
      setupListeners()
      initData()
      loadVehicleLicense()
    }
    return baseView
  }

  private fun loadVehicleLicense() {
    val vehicleLicense = arguments?.getParcelable<LicenseModel.VehicleLicense>("vehicle")
    if (vehicleLicense != null) {  //扫描结果
      val map = HashMap<String, String?>()
      // The scan strip, the rescan link and tap-to-enlarge appear only when the licence carries a
      // front image.
      if (vehicleLicense.chiefImg.isNullOrEmpty().not()) {
        scanResultLayout.visibility = View.VISIBLE
        loadChiefImage(vehicleLicense.chiefImg, addCarScanImage)
        addCarGoScanTextView.setOnClickListener {
          scanBaseAction?.onSetup()
        }
        addCarScanImage.setOnClickListener {
          loadChiefImage(vehicleLicense.chiefImg, exampleImage)
          exampleImageGroup.visibility = View.VISIBLE
        }
      }
      map["ecode"] = vehicleLicense.engineNo
      map["vcode"] = vehicleLicense.vin
      map["owner"] = vehicleLicense.owner //所有人
      map["carno"] = vehicleLicense.plateNo //车牌号
      // carno is taken out before rendering, so the plate fills the prefix and plate fields
      // instead of becoming an extra row. The first character is the prefix and the rest is the
      // plate, e.g. "粤B12345" gives "粤" and "B12345".
      val s = map.remove("carno")
      if (s != null) {
        belongProvinceTextView.text = s.substring(0, 1)
        carInfo.carBelongKey =
          belongProvinceTextView.text.toString()
        carPlateEditText.setText(s.substring(1))
      }
      // renderNecessaryInfo clears and rebuilds the rows, and only then is a registration date row
      // appended. The row appears only when the view model already holds a config with is_show 1,
      // and it is preset with the licence's register date.
      renderNecessaryInfo(map)
      addRegisterDateRow(
        viewModel.violationResult.value,
        TimeUtils.parseDateToMillis(vehicleLicense.registerDate, "yyyy-MM-dd")
      )
      showCertificateBackupDialog()
      // An existing licence is updated in place with copyFont, so what it already holds from other
      // captures is kept alongside the new scan.
      if (this@FragmentAddCarInput.vehicleLicense != null) {
        this@FragmentAddCarInput.vehicleLicense!!.copyFont(vehicleLicense)
      } else {
        this@FragmentAddCarInput.vehicleLicense = vehicleLicense
      }
    }
  }

  /**
   * Loads through Glide using the model that OkHttpUrlLoader builds, bypassing the disk cache and
   * showing license_vehicle_chief when loading fails.
   */
  private fun loadChiefImage(uri: String?, imageView: ImageView) {
    val loader =
      Glide.with(requireContext())
        .asBitmap()
        .load(OkHttpUrlLoader().load(requireContext(), uri))
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(false)
        .error(R.drawable.license_vehicle_chief)
    loader.into(imageView)
  }

  /**
   * Reads the launch arguments. orcMap is accepted only when the serializable value is a HashMap.
   * carInfo starts as type "02" with its small-car name, the same pair updateCarTypeColor treats
   * as the default.
   */
  private fun initArguments() {
    arguments?.let {
      fromType = it.getString("fromType")
      type = it.getInt("type", 1)
      val mapObject = it.getSerializable("orcMap")
      if (mapObject != null && mapObject is HashMap<*, *>) {
        @Suppress("UNCHECKED_CAST")
        orcMap = mapObject as HashMap<String, String>?
      }
    }
    // Scoped to this fragment, so the observers attached in initData receive this form's save
    // results.
    viewModel = ViewModelProvider(this).get(AddNewCarViewModel::class.java)
    carInfo = BisCarInfo()
    carInfo.carType = "02"
    carInfo.carTypeName = "小型汽车"
  }

  private fun initData() {
    //初始化ect相关属性
    if (TextUtils.equals(ConfigManager.getInstance().getValue("qcp_add_car_ect_show"), "1")) {
      etcTextView.setOnClickListener { etcCheckBox.toggle() }
      etcTextView.text = ConfigManager.getInstance().getValue("qcp_add_car_ect_title")
        .takeIf { it.isNullOrEmpty().not() } ?: "我对免费办理ETC感兴趣(选填)"
      etcLayout.visibility = View.VISIBLE
    } else {
      etcLayout.visibility = View.GONE
    }

    //根据页面来源显示文案
    if (type == 2 || type == 3) {
      saveCarTextView.text = "添加车辆"
    }

    // These lookups run before the province and draft steps that follow, which need cityInfoList;
    // getCityConfig only starts a request and returns at once.
    violationDbAccessor = DBAccessor.getInstance()
    cityCodeConfig = CityCodeConfig.getInstance(context)
    val cities = CsvToArrayListUtils.getLocaleCityInfo(context)
    cityInfoList = cities
    getCityConfig()
    setProvinceFromLocation()
    // The draft is loaded after the location step, so a saved plate's prefix replaces the located
    // province.
    loadSavedCarInfo()
    // Labels must be registered before renderNecessaryInfo below, because rows whose key has no
    // label are dropped.
    labelMap["ecode"] = "发动机号"
    labelMap["vcode"] = "车架号"
    labelMap["owner"] = "所有人"
    val ocrStore = orcMap
    if (ocrStore != null && ocrStore.isNotEmpty()) {
      // carno is removed from the shared map so it becomes no extra row; an empty string is
      // treated as having no plate.
      var carNumber: String? = ocrStore.remove("carno")
      if (carNumber.isNullOrEmpty()) {
        carNumber = null
      }
      if (carNumber != null) {
        belongProvinceTextView.text = carNumber.substring(0, 1)
        carInfo.carBelongKey = belongProvinceTextView.text.toString()
        carPlateEditText.setText(carNumber.substring(1))
      }
      renderNecessaryInfo(ocrStore)
    } else {
      // Without OCR data the form starts with a single engine-number row.
      renderNecessaryInfo(null)
    }
    tipsTextView.text =
      when (type) {
        2, 3 -> "添加车辆前需勾选确认《星河平台用户注册协议》和《星河平台隐私政策》"
        else -> "开始查询前需勾选确认《星河平台用户注册协议》和《星河平台隐私政策》"
      }

    // Every emitted config with is_show 1 appends a divider and a date row with no preset date.
    viewModel.violationResult.observe(this, Observer {
      addRegisterDateRow(it, 0)
    })

    //添加完车优相关逻辑
    viewModel.addedCar.observe(this, NonNullObserver {
      completeAddCar(it)
    })

    //保存车辆状态
    viewModel.carSaveState.observe(this, NonNullObserver {
      // Message shows the loading dialog, Idle hides it, and Error shows the server message or a
      // generic network text when that message is blank.
      when (it) {
        is Result.Message -> {
          tipDialog.show("")
        }
        is Result.Idle -> {
          tipDialog.hide()
        }
        is Result.Error -> {
          val errorMsg = it.message
          tipDialog.showFail(if (errorMsg.isNullOrBlank()) "网络异常, 请稍后重试" else errorMsg)
        }
      }
    })

    viewModel.resetQuery()
  }

  /**
   * Does nothing for a null config. For is_show 1 it appends a divider, then the date row built
   * with the given epoch-millisecond value, where 0 means no date.
   */
  private fun addRegisterDateRow(
    addNewCarConfigModel: AddNewCarConfigModel?,
    value: Long
  ) {
    if (addNewCarConfigModel == null) return
    if (addNewCarConfigModel.is_show == 1) {
      necessaryInfoLayout.addView(createDividerView())
      necessaryInfoLayout.addView(
        createRegisterDateRow(
          addNewCarConfigModel,
          value
        )
      )
    }
  }

  private fun createRegisterDateRow(
    addNewCarConfigModel: AddNewCarConfigModel,
    value: Long
  ): View? {
    // A config without a key yields no row.
    if (addNewCarConfigModel.key.isNullOrEmpty()) return null
    EventLogger.logEventWithKey(
      context,
      "708_nianjian3.0",
      "添加车辆页面_需要填写形式证注册日期页面曝光"
    )
    val layout: View =
      layoutInflater.inflate(
        R.layout.activity_add_car_date_register,
        necessaryInfoLayout,
        false
      )
    val tvTitle = layout.findViewById<TextView>(R.id.tvTitle)
    val tvInfo = layout.findViewById<TextView>(R.id.tvInfo)
    tvTitle.text = addNewCarConfigModel.title
    tvInfo.hint = addNewCarConfigModel.placeholder
    // The key starts as "", and a non-zero value is stored as seconds. For example,
    // 1,600,000,000,000 ms becomes "1600000000" and is shown in the yyyy年MM月 format.
    valueMap[addNewCarConfigModel.key] = ""
    if (value != 0L) {
      registerTime = value / 1000
      valueMap[addNewCarConfigModel.key] = registerTime.toString()
      tvInfo.text = DateUtils.formatDate(registerTime, "yyyy年MM月")
    }
    // The picker opens at the stored date when there is one, otherwise at today.
    tvInfo.setOnClickListener {
      val instance = Calendar.getInstance()
      instance.time = Date(System.currentTimeMillis())
      val year = instance[Calendar.YEAR]
      val monthOfYear = instance[Calendar.MONTH]
      val dayOfMonth = instance[Calendar.DAY_OF_MONTH]

      val bg = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        tvInfo.text = getString(R.string.yearMonth, year, monthOfYear + 1)
        val info = Calendar.getInstance()
        info.set(year, monthOfYear, dayOfMonth)
        // The Calendar keeps the current time of day with the picked date. The stored seconds
        // value is what submitCarInfo later reads for "register_date".
        registerTime = info.timeInMillis / 1000
        valueMap[addNewCarConfigModel.key] = registerTime.toString()
        EventLogger.logEventWithKey(
          context,
          "708_nianjian3.0",
          "添加车辆页面_需要填写形式证注册日期页面_填写注册日期成功"
        )
      }
      val datePickerDialog = if (registerTime != 0L) {
        val instance1 = Calendar.getInstance()
        // Converts seconds back to milliseconds and caps them at now, so the starting date is
        // never later than the maxDate set below.
        instance1.time =
          Date(min(registerTime * 1000, System.currentTimeMillis()))
        DatePickerDialog(
          requireContext(),
          R.style.custom_compatibility_dialog_style,
          bg,
          instance1[Calendar.YEAR],
          instance1[Calendar.MONTH],
          instance1[Calendar.DAY_OF_MONTH]
        )
      } else {
        DatePickerDialog(
          requireContext(),
          R.style.custom_compatibility_dialog_style,
          bg,
          year,
          monthOfYear,
          dayOfMonth
        )
      }
      // Looks up the platform's internal "day" view by name. When the id resolves it is hidden so
      // only year and month can be chosen; when it is 0 the full picker stays.
      val resource = resources.getIdentifier("android:id/day", null, null)
      if (resource != 0) {
        val dayBg =
          datePickerDialog.datePicker.findViewById<View>(resource)
        dayBg?.visibility = View.GONE
      }
      // Dates after the present moment cannot be picked.
      datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
      datePickerDialog.setTitle(R.string.select_date)
      datePickerDialog.show()
    }
    labelMap[addNewCarConfigModel.key] = addNewCarConfigModel.title
    return layout
  }

  /**
   * A 1 px full-width separator, added before each extra row.
   */
  private fun createDividerView(): View {
    val divider = View(context)
    divider.layoutParams = LinearLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT, 1
    )
    divider.layoutParams = LinearLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT, 1
    )
    divider.setBackgroundColor(Color.parseColor("#e3e3e3"))
    return divider
  }

  /**
   * Rebuilds the extra rows, removing any date row too. A null or empty map gives one empty
   * engine-number row. Otherwise each key with a label gets a divider plus a row, in the map's
   * iteration order; keys without a label add nothing, not even a divider.
   */
  private fun renderNecessaryInfo(data: Map<String, String?>?) {
    necessaryInfoLayout.removeAllViews()
    necessaryInfoLayout.visibility = View.VISIBLE
    if (data == null || data.isEmpty()) {
      val view = createExtraInfoRow("ecode", "")
      necessaryInfoLayout.addView(createDividerView())
      necessaryInfoLayout.addView(view)
    } else {
      for (key in data.keys) {
        val view = createExtraInfoRow(key, data[key])
        if (view != null) {
          necessaryInfoLayout.addView(createDividerView())
          necessaryInfoLayout.addView(view)
        }
      }
    }
  }

  /**
   * Builds one labelled input row and registers its EditText under the key in existingViewMap,
   * which replaces any earlier row for that key. Returns null when the key has no label.
   */
  private fun createExtraInfoRow(key: String, value: String?): View? {
    val label = labelMap[key]
    if (label.isNullOrEmpty()) {
      return null
    }
    val layout: View =
      layoutInflater.inflate(R.layout.activity_add_car_row, necessaryInfoLayout, false)
    val textView = layout.findViewById<TextView>(R.id.textview_extra_name)
    val editText = layout.findViewById<EditText>(R.id.edittext_extra_info)
    val imageView = layout.findViewById<ImageView>(R.id.imageview_extra_info_help)
    textView.text = label
    if (TextUtils.equals("ecode", key)) {
      editText.hint = "用于核实车主本人"
      // The key listener accepts only ASCII letters and digits.
      editText.keyListener = AlphanumericKeyListener()
    }
    if (TextUtils.equals("vcode", key)) {
      editText.hint = "17位车辆识别代码(VIN)"
      editText.keyListener = PlateNumberKeyListener()
    }
    // Pre-fills only non-empty values, so a missing OCR field leaves the hint visible.
    if (value.isNullOrEmpty().not()) {
      editText.setText(value)
    }

    // The help icon shows an example image. The certificate picture is used for engine number and
    // VIN, the registration-certificate picture for regcertcode, and other keys get no icon.
    if ("ecode" == key || "vcode" == key) {
      imageView.visibility = View.VISIBLE
      imageView.setOnClickListener {
        hideKeyBoard()
        exampleImage.setImageResource(R.drawable.main_add_car_tip_certificate)
        exampleImageGroup.visibility = View.VISIBLE
      }
    } else if ("regcertcode" == key) {
      imageView.visibility = View.VISIBLE
      imageView.setOnClickListener {
        hideKeyBoard()
        exampleImage.setImageResource(R.drawable.main_add_car_tip_dengji)
        exampleImageGroup.visibility = View.VISIBLE
      }
    }

    existingViewMap[key] = editText
    return layout
  }

  /**
   * Restores the draft written by onDestroy: the type code with its name, and the plate split
   * after the first character, e.g. "京A12345" gives prefix "京" and plate "A12345".
   */
  private fun loadSavedCarInfo() {
    val carType = MainPreferences.getAddNewCarType(context)
    if (carType.isNullOrEmpty().not()) {
      carInfo.carType = carType
      val carTypeName =
        MainPreferences.getAddNewCarTypeName(
          context
        )
      carInfo.carTypeName = carTypeName
      carTypeTextView.text = carTypeName
      updateCarTypeColor()
    }
    val carNumber = MainPreferences.getAddNewCarNumber(context)
    if (carNumber.isNullOrEmpty().not()) {
      carInfo.carBelongKey = carNumber.substring(0, 1)
      carInfo.carNum = carNumber.substring(1)
      belongProvinceTextView.text = carNumber.substring(0, 1)
      carPlateEditText.setText(carNumber.substring(1))
    }
  }

  /**
   * Picks a plate tint from the car type alone and never changes carInfo. The value -0x1 acts as
   * the default: filters are cleared, the texts use common_blue and the suffix hides. Any other
   * value tints the province, plate and suffix backgrounds with SRC_IN.
   */
  private fun updateCarTypeColor() {
    val carType = carInfo.carType
    val color: Int = when (carType) {
      "02" -> { //小型汽车
        -0x1
      }
      "01" -> { //大型汽车
        -0x5800
      }
      // The coach code comes from a string resource and is compared after the fixed "02" and "01"
      // codes.
      getString(R.string.add_car_activity_coach_car_type) -> { //教练车
        -0x1453d5
      }
      else -> {
        if (PlateRules.isSpecialCode(carType)) { //特殊号牌
          -0x1000000
        } else { //默认
          -0x1
        }
      }
    }
    if (color == -0x1) {
      val res = resources.getColor(R.color.common_blue)
      carPlateEditTextLayout.background.clearColorFilter()
      lastNumberTextView.background.clearColorFilter()
      carPlateEditText.setTextColor(res)
      carPlateEditText.setHintTextColor(res)
      lastNumberTextView.setTextColor(res)
      lastNumberTextView.visibility = View.GONE
      carBelongProvinceLayout.background.clearColorFilter()
    } else {
      carPlateEditTextLayout.background.setColorFilter(
        color,
        PorterDuff.Mode.SRC_IN
      )
      lastNumberTextView.background.setColorFilter(
        color,
        PorterDuff.Mode.SRC_IN
      )
      carPlateEditText.setTextColor(color)
      carPlateEditText.setHintTextColor(color)
      carBelongProvinceLayout.background.setColorFilter(
        color,
        PorterDuff.Mode.SRC_IN
      )
      // Special plates and coach cars show a suffix: "27" gives 澳, "26" gives 港, and any other
      // special code or the coach type gives 学.
      if (color == -0x1000000 || color == -0x1453d5) { //特殊号牌和教练车
        lastNumberTextView.visibility = View.VISIBLE
        lastNumberTextView.setTextColor(color)
        lastNumberTextView.text = if ("27" == carType) "澳" else if ("26" == carType) "港" else "学"
      } else {
        lastNumberTextView.visibility = View.GONE
      }
    }
  }

  /**
   * Sends the cached version. The cities are replaced only when the reply has code 0 and either no
   * version was cached or the new version differs. Replies after the activity is destroyed, JSON
   * errors and failed calls leave the cache as it was.
   */
  private fun getCityConfig() { //获取城市配置
    val preVersion = cityCodeConfig.version
    val call = ApiClient.createService(
      ViolationApi::class.java
    ).getCarLocation(preVersion)
    call.enqueue(object : Callback<JSONObject?> {
      override fun onResponse(
        call: Call<JSONObject?>,
        response: Response<JSONObject?>
      ) {
        if (ActivityStateUtils.isDestroyed(activity)) {
          return
        }
        val body = response.body()
        try {
          if (body != null) {
            val code = body.getInt("code")
            if (code == 0) {
              val data = body.getJSONObject("data")
              val version = data.getString("version")
              if (preVersion.isNullOrEmpty() || version != preVersion) {
                val cities = data.getJSONObject("list")
                cityCodeConfig.saveVersion(version)
                cityCodeConfig.saveCities(cities)
              }
            }
          }
        } catch (e: Exception) {

        }
      }

      override fun onFailure(
        call: Call<JSONObject?>,
        t: Throwable
      ) {

      }
    })
  }

  private fun setProvinceFromLocation() {
    val source = LocalCityHelper.getProvince(context)
    if (source.isNullOrEmpty().not()) {
      // Strips every 省 and 市 and surrounding whitespace or control characters, e.g. "广东省" becomes
      // "广东", then compares with each entry's province.
      val filterKey = source.replace("[省市]".toRegex(), "").trim { it <= ' ' }
      if (cityInfoList.isEmpty()) return
      // The city field of the first matching entry becomes the prefix; when nothing matches, the
      // prefix stays as it was.
      for (cityInfo in cityInfoList) {
        if (cityInfo.province == filterKey) {
          belongProvinceTextView.text = cityInfo.city
          carInfo.carBelongKey = cityInfo.city
          break
        }
      }
    }
  }

  private fun setupListeners() {
    findView<View>(R.id.add_car_remind).setOnClickListener(this)
    findView<View>(R.id.driving_permit_layout).setOnClickListener(this)
    carBelongProvinceLayout.setOnClickListener(this)
    carTypeLayout.setOnClickListener(this)
    carPlateEditText
      .filters = arrayOf<InputFilter>(InputFilter.AllCaps(), InputFilter.LengthFilter(7))
    carPlateEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(text: Editable) {
        val plate = text.toString()
        val prefix = belongProvinceTextView.text.toString()
        if (prefix.isNotEmpty()) {
          checkPlatePrefix()
        }
        // Once the plate is well formed and a prefix is set, a stored car with the same prefix and
        // number takes over. The draft is dropped, that car's violation page opens, a tip names
        // the plate and the activity finishes.
        if (isValidPlate(plate) && prefix.isNotEmpty()) {
          val newCarInfo = violationDbAccessor.queryCarByKeyAndNum(prefix, plate)
          if (newCarInfo != null) {
            shouldSaveDraftFlag = false
            MainPreferences.clearAddNewCar(context)
            ViolationQueryActivity.start(requireContext(), newCarInfo.id)
            Tips.show(
              requireContext(),
              "您之前已经添加车辆$prefix$plate"
            )
            activity?.finish()
            return
          }
        }
        val carType = carInfo.carType
        // A 7-character plate is only valid for new-energy cars unless it is Guangdong-style or
        // the type is special, so a tip is shown. updatePlateColor gives such a plate its own
        // tint.
        if (text.length.toInt() == 7 && !PlateRules.isGuangdongPlate(prefix, plate) &&
          !PlateRules.isSpecialCode(carType)
        ) {
          Tips.show(
            context,
            "酷～号牌长度为新能源车专属！"
          )
        }
        // Runs on every edit, and can change carInfo's type as well as the colours.
        updatePlateColor()
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
    // Ticking a box that was flashed stops the blink and restores the normal drawable and full
    // alpha; unticking, or ticking an unflagged box, changes nothing.
    userAgreementCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
      if (isChecked && userAgreementWarned) {
        if (userAgreementAnimator != null) {
          userAgreementAnimator!!.cancel()
        }
        userAgreementWarned = false
        userAgreementCheckBox.setButtonDrawable(R.drawable.checkbox_add_car)
        userAgreementCheckBox.alpha = 1f
      }
    }
    privacyAgreementCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
      if (isChecked && privacyAgreementWarned) {
        privacyAgreementWarned = false
        privacyAgreementCheckBox.setButtonDrawable(R.drawable.checkbox_add_car)
        privacyAgreementCheckBox.alpha = 1f
      }
    }
    findView<View>(R.id.agree_protocol_layout).setOnClickListener { userAgreementCheckBox.performClick() }
    // The register-agreement row shows only until that agreement is recorded, which completeAddCar
    // does; submitCarInfo checks the box only while the row is shown.
    findView<View>(R.id.agree_protocol_layout).visibility =
      if (PrivacyAgreementHelper.isRegisterAgreementAgreed(
          requireContext()
        )
      ) View.GONE else View.VISIBLE
    findView<TextView>(R.id.textview_protocol).apply {
      movementMethod = LinkMovementMethod.getInstance()
      text = PrivacyAgreementHelper.getUserAgreementTip(requireContext())
      setOnClickListener {
        userAgreementCheckBox.performClick()
      }
    }

    val view = findView<ViewGroup>(R.id.privacy_agreement_layout)
    // The privacy row is made visible and wired only when the config value is "1"; submitCarInfo
    // checks that box only while it is shown.
    if ("1" == ConfigManager.getInstance().getValue("show_privacy_protocol_add_car")) {//添加车辆页面隐私政策开关
      view.visibility = View.VISIBLE
      view.setOnClickListener { privacyAgreementCheckBox.performClick() }
      findView<TextView>(R.id.textview_privacy_agreement).apply {
        movementMethod = LinkMovementMethod.getInstance()
        text = PrivacyAgreementHelper.getPrivacyAgreementTip(requireContext())
        setOnClickListener {
          privacyAgreementCheckBox.performClick()
        }
      }
    }

    findView<View>(R.id.example_ecode_empty_val).setOnClickListener(this)
    exampleImageGroup.setOnClickListener(this)
    // The keyboard is hidden before validation so toasts and dialogs are not covered.
    saveCarTextView.setOnClickListener {
      hideKeyBoard()
      submitCarInfo()
    }
  }

  /**
   * Checks, in order, the plate format for the type, the prefix, the agreements, duplicates and
   * the extra fields. The first failure shows a toast or dialog, logs the reason and stops without
   * saving.
   */
  private fun submitCarInfo() {
    AdTracker.trackSavecarMonitor(activity)
    val carNumber = carPlateEditText.text.toString()
    val carType = carInfo.carType
    val isCoachCar = getString(R.string.add_car_activity_coach_car_type) == carType
    var specialCar = false
    // Special and coach plates are limited to 5 typed characters because the suffix is appended at
    // save time, e.g. "A1234" plus "学" gives "A1234学".
    if (PlateRules.isSpecialCode(carType)) { //处理特殊线牌
      specialCar = true
      if (carNumber.length > 5) {
        Toast.makeText(context, "请输入正确的车牌号码", Toast.LENGTH_LONG).show()
        EventLogger.logEventWithKey(context, "500_car_add_error", "请输入正确的车牌号码")
        return
      }
      if (!PlateRules.isGuangdongPlate(carInfo.carBelongKey, carNumber)) {
        Toast.makeText(context, "请输入正确的车牌号码", Toast.LENGTH_LONG).show()
        EventLogger.logEventWithKey(context, "500_car_add_error", "请输入正确的车牌号码")
        return
      }
    } else if (isCoachCar) { //处理教练车
      if (carNumber.length > 5) {
        Toast.makeText(context, "请输入正确的车牌号码", Toast.LENGTH_LONG).show()
        EventLogger.logEventWithKey(context, "500_car_add_error", "请输入正确的车牌号码")
        return
      }
    } else if (!isValidPlate(carNumber)) {
      Toast.makeText(activity, "请输入正确的车牌号码", Toast.LENGTH_LONG).show()
      EventLogger.logEventWithKey(context, "500_car_add_error", "请输入正确的车牌号码")
      return
    }
    if (carInfo.carBelongKey.isNullOrEmpty()) {
      Toast.makeText(activity, "请选择正确的车牌归属地", Toast.LENGTH_LONG).show()
      EventLogger.logEventWithKey(context, "500_car_add_error", "请选择正确的车牌归属地")
      // The province dialog is created once and reused; it is opened so the user can pick the
      // missing prefix.
      if (provincePickerDialog == null) {
        provincePickerDialog = CarBelongDialog(activity)
      }
      provincePickerDialog!!.show()
      return
    }
    var protocol = false
    // isShown is true only when the view and all its ancestors are visible, so hidden agreement
    // rows are not required. Both boxes are flashed before returning, so every missing tick shows
    // at once.
    if (findView<View>(R.id.agree_protocol_layout).isShown) {
      if (!userAgreementCheckBox.isChecked) {
        shakeUserAgreement()
        protocol = true
      }
    }
    if (privacyAgreementCheckBox.isShown) {
      if (!privacyAgreementCheckBox.isChecked) {
        shakePrivacyAgreement()
        protocol = true
      }
    }
    if (protocol) {
      showAgreementDialog()
      refreshTipsText()
      return
    }
    tipsTextView.visibility = View.INVISIBLE
    if (carNumber.isNotEmpty()) {
      val tmpCarInfo =
        violationDbAccessor.queryCarByKeyAndNum(carInfo.carBelongKey, carNumber)
      // A stored car with the same prefix and number blocks the save unless it has the same id as
      // carInfo.
      if (tmpCarInfo != null && carInfo.id != tmpCarInfo.id) {
        Toast.makeText(
          context,
          "该车牌号已存在",
          Toast.LENGTH_LONG
        )
          .show()
        Analytics.logEvent(
          context,
          "500_car_add_error",
          "该车牌号已存在"
        )
        return
      }
    }
    // Every rendered row must be filled. "无", which the example image's empty-value button
    // inserts, is saved as "*NOECODE*". The owner row is checked here but only read back in
    // completeAddCar.
    for (key in existingViewMap.keys) {
      val view = existingViewMap[key] ?: return
      val editable = view.text ?: return
      var value = editable.toString()
      if (value.isEmpty()) {//未输入该字段
        // The message names the missing field by its label, e.g. 需要完整车架号.
        val message = String.format("需要完整%s", labelMap[key])
        Toast.makeText(
          context,
          message,
          Toast.LENGTH_LONG
        )
          .show()
        Analytics.logEvent(context, "500_car_add_error", message)
        return
      }
      if ("无" == value) {
        value = "*NOECODE*"
      }
      when (key) {
        "ecode" -> {
          carInfo.engineCode = value
        }
        "vcode" -> {
          carInfo.vin = value
        }
        "regcertcode" -> {
          carInfo.vehicleRegisterCertificateNumber = value
        }
      }
    }

    //注册日期
    valueMap["register_date"]?.toLongOrNull()?.let {
      carInfo.vehicleLicenseRegisterDate = it
    }

    // Special and coach plates store the typed part plus the displayed suffix, e.g. "A1234" with
    // "港" becomes "A1234港".
    if (specialCar || isCoachCar) {
      carInfo.carNum = carNumber + lastNumberTextView.text.toString()
    } else {
      carInfo.carNum = carNumber
    }
    // The outcome comes back through the carSaveState and addedCar observers set up in initData.
    viewModel.saveCar(carInfo)
  }

  private fun completeAddCar(info: BisCarInfo) {
    // A positive registration date means the date row was filled, so an extra success event is
    // logged.
    if (info.vehicleLicenseRegisterDate > 0) {
      Analytics.logEvent(
        context,
        "708_nianjian3.0",
        "添加车辆页面_需要填写形式证注册日期页面_添加车辆成功"
      )
    }
    Analytics.logEvent(context, "708_nianjian3.0", "添加车辆页面_添加车辆成功")

    //提交免费办理ETC的车辆
    submitEtcInfo(info)
    //发广播，通知同步车辆信息
    LocalBroadcastManager.getInstance(requireContext())
      .sendBroadcast(Intent("action_sync_car_info_update"))
    //更新车辆信息
    val event = AddCarEvent(info)
    // Posting AddCarEvent lets other screens pick up the saved car.
    EventBus.getDefault().post(event)
    val license = vehicleLicense
    // The scanned licence is updated from what was actually saved, so edits made in the form win
    // over OCR values. It is stored only when OnlineParamsPref.getShowSaveTips() is false.
    if (license != null) {
      if (info.engineCode.isNullOrBlank().not()) {
        license.engineNo = info.engineCode
      }
      if (info.vin.isNullOrBlank().not()) {
        license.vin = info.vin
      }
      // The owner comes from the form's owner row when one was rendered.
      val owner = existingViewMap["owner"]
      if (owner != null) {
        license.owner = owner.text.toString()
      }
      license.plateNo = info.fullCarNum
      if (!OnlineParamsPref.getShowSaveTips()) {
        LicenseStore(requireContext()).saveVehicleLicense(license)
      }
    }
    // Type 3 returns the updated licence and type 2 returns the saved car. Any other type opens
    // the car's violation page, returns its id and records the source.
    when (type) {
      3 -> {
        val intent = Intent()
        intent.putExtra("vehicle", vehicleLicense)
        activity?.setResult(Activity.RESULT_OK, intent)
      }
      2 -> {
        val intent = Intent()
        intent.putExtra("car_info", info)
        activity?.setResult(Activity.RESULT_OK, intent)
      }
      else -> {
        ViolationQueryActivity.start(requireContext(), info.id)
        val intent = Intent()
        intent.putExtra("carinfo_id", info.id)
        activity?.setResult(Activity.RESULT_OK, intent)
        //注册事件统计
        SourceTracker.getInstance()
          .recordSource("order_type_pay_violation", "添加车辆")
      }
    }
    // The draft is cleared and both agreements are recorded, so a later form starts empty and
    // hides the register-agreement row.
    shouldSaveDraftFlag = false
    MainPreferences.clearAddNewCar(requireContext())
    PrivacyAgreementHelper.setPrivacyAgreementAgreed(requireContext())
    PrivacyAgreementHelper.setRegisterAgreementAgreed(requireContext())
    activity?.finish()
  }

  /**
   * The ETC request is sent only when the box is ticked, and its reply is handled only by
   * ApiCallback.
   */
  private fun submitEtcInfo(info: BisCarInfo) {
    if (etcCheckBox.isChecked) {
      ApiClient.createService(CouponApi::class.java)
        .wantEtc(info.fullCarNum)
        .enqueue(ApiCallback())
    }
  }

  /**
   * Lists the unticked agreements. The user title ends with "+" and the privacy title starts with
   * "+", so both unticked give "++", which becomes 和; with one unticked, its single "+" is
   * removed.
   */
  private fun refreshTipsText() {
    tipsTextView.text =
      ((if (type == 2 || type == 3) "添加车辆" else "开始查询") + "前需勾选确认" + (if (userAgreementCheckBox.isShown) if (userAgreementCheckBox.isChecked) "" else "《星河平台用户注册协议》" + "+" else "") + (if (privacyAgreementCheckBox.isShown) if (privacyAgreementCheckBox.isChecked) "" else "+《星河平台隐私政策》" else ""))
        .replace("++", "和").replace("+", "")
    tipsTextView.visibility = View.VISIBLE
  }

  /**
   * Shows the same composed text in a centred dialog with only a confirm button.
   */
  private fun showAgreementDialog() {
    val dialog = CustomDialogFragment.CustomDialogBuilder().setContent(
      ((if (type == 2 || type == 3) "添加车辆" else "开始查询") + "前需勾选确认" + (if (userAgreementCheckBox.isShown) if (userAgreementCheckBox.isChecked) "" else "《星河平台用户注册协议》" + "+" else "") + (if (privacyAgreementCheckBox.isShown) if (privacyAgreementCheckBox.isChecked) "" else "+《星河平台隐私政策》" else ""))
        .replace("++", "和")
        .replace("+", "")
    )
      .setContentFontSize(12f)
      .setConfirmText("确认")
      .setContentGravity(Gravity.CENTER)
      .build()
    dialog.hideCancel()
    dialog.show(activity?.supportFragmentManager)
  }

  /**
   * Flags the box, switches it to a red circle and fades its alpha 1 to 0 to 1 over 2500 ms. The
   * animator is built once and restarted on each call.
   */
  private fun shakeUserAgreement() {
    userAgreementWarned = true
    userAgreementCheckBox.setButtonDrawable(R.drawable.svg_red_circle)
    if (userAgreementAnimator == null) {
      userAgreementAnimator = ObjectAnimator.ofFloat(
        userAgreementCheckBox, "alpha", 1f, 0f, 1f
      )
      userAgreementAnimator!!.duration = 2500
    }
    userAgreementAnimator!!.start()
  }

  private fun shakePrivacyAgreement() {
    privacyAgreementWarned = true
    privacyAgreementCheckBox.setButtonDrawable(R.drawable.svg_red_circle)
    if (privacyAgreementAnimator == null) {
      privacyAgreementAnimator = ObjectAnimator.ofFloat(
        privacyAgreementCheckBox, "alpha", 1f, 0f, 1f
      )
      privacyAgreementAnimator!!.duration = 2500
    }
    privacyAgreementAnimator!!.start()
  }

  /**
   * Derives the tint from the type and the typed plate, and unlike updateCarTypeColor it can
   * change carInfo's type. For type "02", a 7-character plate that is not Guangdong-style gets
   * -0x8e40bb, and a Guangdong-style plate gets -0x1000000.
   */
  private fun updatePlateColor() {
    val plateText = carPlateEditText.text
    val carType = carInfo.carType
    val prefix = belongProvinceTextView.text.toString()
    val color: Int
    color = if ("02" == carType) { //小型车
      if (plateText == null) -0x1 else {
        if (!PlateRules.isGuangdongPlate(prefix, plateText.toString())) {
          if (plateText.length == 7) {
            -0x8e40bb
          } else {
            -0x1
          }
        } else -0x1000000
      }
    } else if ("01" == carType) { //大型车
      if (!PlateRules.isGuangdongPlate(prefix, plateText?.toString())) -0x5800 else -0x1000000
    } else if (PlateRules.isSpecialCode(carType)) { //特殊号牌
      if (!PlateRules.isGuangdongPlate(prefix, plateText?.toString())) -0x1 else -0x1000000
    } else if (getString(R.string.add_car_activity_coach_car_type) == carType) { //教练车
      -0x1453d5
    } else { //默认
      -0x1
    }
    // The default value also resets the type to the small-car code and name. For example, a
    // special type with a plate that is not Guangdong-style falls back to a small car here.
    if (color == -0x1) { //重置为小型车状态
      val plateColor = resources.getColor(R.color.common_blue)
      carPlateEditTextLayout.background.clearColorFilter()
      lastNumberTextView.background.clearColorFilter()
      carPlateEditText.setTextColor(plateColor)
      carPlateEditText.setHintTextColor(plateColor)
      lastNumberTextView.setTextColor(plateColor)
      lastNumberTextView.visibility = View.GONE
      carBelongProvinceLayout.background.clearColorFilter()
      carInfo.carTypeName = getString(R.string.add_car_activity_small_car_type_name)
      carInfo.carType = getString(R.string.add_car_activity_small_car_type)
      carTypeTextView.text = "小车"
    } else {
      carPlateEditTextLayout.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
      lastNumberTextView.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
      carPlateEditText.setTextColor(color)
      carPlateEditText.setHintTextColor(color)
      carBelongProvinceLayout.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
      when (color) {
        -0x1000000 -> { //特殊号牌
          lastNumberTextView.visibility = View.VISIBLE
          lastNumberTextView.setTextColor(color)
          // A Guangdong-style plate under a non-special type is switched to the Hong Kong type;
          // special types keep their code.
          if (!PlateRules.isSpecialCode(carType)) {
            carInfo.carTypeName = getString(R.string.add_car_activity_hong_kong_car_type_name)
            carInfo.carType = getString(R.string.add_car_activity_hong_kong_car_type)
            carTypeTextView.text = "香港"
          }
          lastNumberTextView
            .text = if ("27" == carType) {
            "澳"
          } else {
            "港"
          }
        }
        -0x1453d5 -> {
          lastNumberTextView.visibility = View.VISIBLE
          lastNumberTextView.setTextColor(color)
          lastNumberTextView.text = "学"
        }
        else -> lastNumberTextView.visibility = View.GONE
      }
    }
  }

  private fun checkPlatePrefix() {
    val prefix = belongProvinceTextView.text.toString()
    val plate = carPlateEditText.text.toString()
    if (plate.isNotEmpty()) {
      plate.substring(0, 1)
    }
  }

  /**
   * A letter followed by 5 or 6 letters or digits, so 6 or 7 characters, e.g. "B12345" or
   * "AD12345".
   */
  private fun isValidPlate(plate: String): Boolean {
    return plate.matches("[a-zA-Z][0-9A-Za-z]{5,6}".toRegex())
  }

  /**
   * Looks up an id in the kept fragment view, typed to whatever the caller assigns it to; it is
   * valid only after onCreateView has inflated baseView.
   */
  fun <T : View> findView(id: Int): T {
    return baseView.findViewById(id)
  }

  /**
   * Binds the lateinit views. The TipDialog created here is shared by the save-state observer and
   * agreePrivacy.
   */
  private fun bindViews() {
    carBelongProvinceLayout = findView(R.id.linearlayout_car_belong_province)
    tipsTextView = findView(R.id.dratetia_protocol_tips)
    belongProvinceTextView = findView(R.id.textview_belong_province)
    carPlateEditText = findView(R.id.edittext_car_plate)
    carPlateEditTextLayout = findView(R.id.edittext_car_plate_layout)
    carTypeLayout = findView(R.id.linearlayout_car_type)
    carTypeTextView = findView(R.id.textview_car_type)
    necessaryInfoLayout = findView(R.id.linearlayout_necessary_info)
    userAgreementCheckBox = findView(R.id.checkbox_agree_protocol)
    privacyAgreementCheckBox = findView(R.id.checkbox_privacy_agreement)
    exampleImageGroup = findView(R.id.example_image_group)
    exampleImage = findView(R.id.example_image)
    saveCarTextView = findView(R.id.add_car_save)
    lastNumberTextView = findView(R.id.edittext_car_plate_last)
    etcLayout = findView(R.id.etc_layout)
    etcCheckBox = findView(R.id.checkbox_ect)
    etcTextView = findView(R.id.textview_etc)
    scanResultLayout = findView(R.id.scan_result_base)
    addCarScanImage = findView(R.id.add_car_scan_img)
    addCarGoScanTextView = findView(R.id.add_car_go_scan)
    tipDialog = TipDialog(context)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.add_car_remind -> {
        EventLogger.logEventWithKey(v.context, "800_guide", "行驶证不在身边")
        DrivingPermitTipDialog(activity).show()
      }
      // Without a licence this opens photo capture with request 2003, whose result replaces
      // vehicleLicense; with a licence it shows the photo viewer.
      R.id.driving_permit_layout -> if (vehicleLicense == null) {
        // 行驶证拍照入口
        EventLogger.logEventWithKey(context, "603_xsz", "入口_添加车辆")
        (LicenseTakePhoto.Companion).startWithTip(this, 0, 2, 2003)
      } else {
        // 行驶证已拍照查看弹窗
        EventLogger.logEventWithKey(v.context, "603_xsz", "查看_添加车辆")
        showLicenseDialog()
      }
      R.id.linearlayout_car_belong_province -> {
        if (provincePickerDialog == null) {
          provincePickerDialog = CarBelongDialog(v.context)
        }
        provincePickerDialog?.show()
        // The pick listener is set again on each open. A pick sets the prefix, focuses the plate
        // and requests the keyboard 100 ms later.
        provincePickerDialog?.setOnPickListener(object : CarBelongDialog.PickListener {
          override fun onPick(province: String?) {
            carInfo.carBelongKey = province
            belongProvinceTextView.text = province
            carPlateEditText.requestFocus()
            carPlateEditText.postDelayed({
              val inputMethodManager =
                v.context
                  .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
              inputMethodManager?.showSoftInput(
                carPlateEditText,
                InputMethodManager.SHOW_IMPLICIT
              )
            }, 100L)
            // The plate is recoloured because the prefix takes part in the Guangdong-style check.
            checkPlatePrefix()
            updatePlateColor()
          }
        })
      }
      R.id.linearlayout_car_type -> {
        AlertDialog.Builder(v.context).let {
          val list = ArrayList<CarTypeInfo>()
          list.add(CarTypeInfo.createSmallCar(v.context))
          list.add(CarTypeInfo.createGreatCar(v.context))
          list.add(CarTypeInfo.createCoachCar(v.context))
          list.add(CarTypeInfo.createHongKongCar(v.context))
          list.add(CarTypeInfo.createMacaoCar(v.context))
          val adapter = SimpleTextAdapter(
            v,
            list,
            v.context,
            android.R.layout.simple_list_item_1, android.R.id.text1, list
          )
          // The card shows the first two characters of the chosen name, e.g. "小型汽车" shows "小型",
          // and the colours follow the new type.
          val listener = DialogInterface.OnClickListener { _, i ->
            val item = list[i]
            carTypeTextView.text = item.typeName.substring(0, 2)
            carInfo.carTypeName = item.typeName
            carInfo.carType = item.typeLabel
            updateCarTypeColor()
          }
          val dialog = it.setAdapter(adapter, listener).create()
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
          dialog.show()
        }
      }
      R.id.example_ecode_empty_val -> {
        val ecodeEditText = existingViewMap["ecode"]
        if (ecodeEditText != null) {
          // The cursor goes after the single character; submitCarInfo saves this value as
          // "*NOECODE*".
          ecodeEditText.setText("无")
          ecodeEditText.setSelection(1)
        }
        exampleImageGroup.visibility = View.GONE
      }
      R.id.example_image_group -> {
        exampleImageGroup.visibility = View.GONE
      }
    }
  }

  /**
   * Asks once per stored preference; confirming calls agreePrivacy, which sets the preference only
   * when the server reports success.
   */
  private fun showCertificateBackupDialog() {
    if (!PrivacyPrefs.getPaperIdentity(requireContext())) {
      val dialog = CustomDialogFragment.CustomDialogBuilder()
        .setTitle("证件备份")
        .setTitleFontSize(18f)
        .setContent("保存证件，并授权星河使用证件信息用于车主服务")
        .setContentGravity(Gravity.CENTER)
        .setContentFontSize(12F)
        .setCancelText("取消")
        .setConfirmText("确认")
        .build()
      dialog.setPositiveButtonListener(DialogInterface.OnClickListener { _, _ -> agreePrivacy() })
      dialog.show(activity?.supportFragmentManager)
    }
  }

  /**
   * Does nothing without a licence. The dialog and its retake listener are built once: retake type
   * 0 captures the front with request 2001, any other type captures the back with 2002. The images
   * list holds the front, then the back, skipping null paths.
   */
  private fun showLicenseDialog() {
    if (vehicleLicense == null) return
    if (licensePhotoDialog == null) {
      licensePhotoDialog = DrivingCodeDialog(activity, "行驶证")
      licensePhotoDialog!!.setReTakeListener(object : DrivingCodeDialog.ReTakeListener {
        override fun reTake(view: View, name: String?, type: Int) {
          EventLogger.logEventWithKey(view.context, "603_xsz", "入口_重新拍照")
          if (type == 0) {
            (LicenseTakePhoto.Companion).start(this@FragmentAddCarInput, 0, 0, 2001)
          } else {
            (LicenseTakePhoto.Companion).start(this@FragmentAddCarInput, 0, 1, 2002)
          }
          licensePhotoDialog!!.dismiss()
        }
      })
    }
    val images: ArrayList<String?> = ArrayList()
    if (vehicleLicense != null && vehicleLicense!!.chiefImg != null) {
      images.add(vehicleLicense!!.chiefImg)
    }
    if (vehicleLicense != null && vehicleLicense!!.deputyImg != null) {
      images.add(vehicleLicense!!.deputyImg)
    }
    licensePhotoDialog!!.setName("行驶证")
    licensePhotoDialog!!.setImages(images)
    licensePhotoDialog!!.show()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only RESULT_OK results are handled. 2001 merges a front scan, and 2002 copies only the back
    // image into an existing licence. 2003 replaces the licence, with null when the extra is
    // missing. 1003 pre-fills the form as loadVehicleLicense does.
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        2001 -> {
          val license =
            data?.getParcelableExtra<LicenseModel.VehicleLicense>("vehicle")
          if (license != null) {
            if (vehicleLicense != null) {
              vehicleLicense!!.copyFont(license)
            } else {
              vehicleLicense = license
            }
          }
        }
        2002 -> {
          val license =
            data?.getParcelableExtra<LicenseModel.VehicleLicense>("vehicle")
          if (license != null) {
            if (vehicleLicense != null) {
              vehicleLicense!!.deputyImg = license.deputyImg
            } else {
              vehicleLicense = license
            }
          }
        }
        2003 ->
          vehicleLicense = data?.getParcelableExtra("vehicle")
        1003 -> {
          val vehicleLicense =
            data?.getParcelableExtra<LicenseModel.VehicleLicense>("vehicle")
          if (vehicleLicense != null) {
            val map = HashMap<String, String?>()
            map["ecode"] = vehicleLicense.engineNo
            map["vcode"] = vehicleLicense.vin
            map["owner"] = vehicleLicense.owner //所有人
            map["carno"] = vehicleLicense.plateNo //车牌号
            val s = map.remove("carno")
            if (s != null) {
              belongProvinceTextView.text = s.substring(0, 1)
              carInfo.carBelongKey =
                belongProvinceTextView.text.toString()
              carPlateEditText.setText(s.substring(1))
            }
            renderNecessaryInfo(map)
            addRegisterDateRow(
              viewModel.violationResult.value,
              TimeUtils.parseDateToMillis(vehicleLicense.registerDate, "yyyy-MM-dd")
            )
            showCertificateBackupDialog()
            if (this@FragmentAddCarInput.vehicleLicense != null) {
              this@FragmentAddCarInput.vehicleLicense!!.copyFont(vehicleLicense)
            } else {
              this@FragmentAddCarInput.vehicleLicense = vehicleLicense
            }
          }
        }
      }
    }
  }

  /**
   * Shows loading while the server records consent. On code 0 the paper-identity preference is
   * set, which stops showCertificateBackupDialog from asking again. Other codes show the server
   * message or the network-error text, and replies after the activity dies are ignored.
   */
  private fun agreePrivacy() {
    tipDialog.show("")
    val call = ApiClient.createService(
      MainApi::class.java
    ).setSaveCredentials(1)
    call.enqueue(object : Callback<BaseResponse?> {
      override fun onResponse(
        call: Call<BaseResponse?>,
        response: Response<BaseResponse?>
      ) {
        if (isActivityDead()) {
          return
        }
        tipDialog.dismiss()
        if (response.isSuccessful) {
          val body = response.body()
          if (body != null) {
            if (body.code == 0) {
              PrivacyPrefs.setPaperIdentity(requireContext(), true)
              Toast.makeText(context, resources.getString(R.string.set_success), Toast.LENGTH_SHORT)
                .show()
            } else {
              Toast.makeText(
                context,
                if (!body.msg.isNullOrEmpty()) body.msg else resources.getString(R.string.network_error),
                Toast.LENGTH_SHORT
              )
                .show()
            }
          }
        } else {
          Toast.makeText(context, resources.getString(R.string.network_error), Toast.LENGTH_SHORT)
            .show()
        }
      }

      override fun onFailure(
        call: Call<BaseResponse?>,
        t: Throwable
      ) {
        if (isActivityDead()) {
          return
        }
        tipDialog.dismiss()
        Toast.makeText(context, resources.getString(R.string.network_error), Toast.LENGTH_SHORT)
          .show()
      }
    })
  }

  /**
   * The draft is saved as prefix plus plate with the type code and name; loadSavedCarInfo restores
   * it next time.
   */
  override fun onDestroy() {
    if (shouldSaveDraftFlag) {
      val prefix = belongProvinceTextView.text.toString()
      val plate = carPlateEditText.text.toString()
      MainPreferences.saveAddNewCar(
        context,
        prefix + plate,
        carInfo.carType,
        carInfo.carTypeName
      )
    }
    super.onDestroy()
    existingViewMap.clear()
    valueMap.clear()
  }

  /**
   * With plate text, a confirm dialog offers to continue, and its cancel button finishes through
   * ExitClickListener. With no plate text, the activity finishes, first reopening MainActivity
   * when fromType is "1". The exit event is logged only when the form is empty.
   */
  fun handleBackPress() {
    val activity: Activity? = activity
    if (activity == null) return
    if (carPlateEditText.text.toString().isNotEmpty()) {
      val dialog = CustomDialogFragment()
      val bundle = Bundle().apply {
        putString("title", "温馨提示")
        putString(
          "content",
          "放弃完善信息，将无法查询违章结果。建议您继续完善信息"
        )
        putFloat("contentFontSize", 16f)
        putString("buttonConfirmText", "继续完善")
        putString("buttonCancelText", "放弃")
      }
      dialog.arguments = bundle
      dialog.setNegativeButtonListener(
        ExitClickListener(
          activity,
          this
        )
      )
      dialog.show(this.activity?.supportFragmentManager)
    } else {
      // fromType is compared as text with "1".
      if (fromType == 1.toString()) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
        activity.finish()
        MainPreferences.clearAddNewCar(activity)
      } else {
        activity.finish()
      }
    }
    if (isFormEmpty()) {
      EventLogger.logEventWithKey(activity, "632_car_add", "跳出")
    }
  }

  /**
   * The form counts as empty when the plate and every rendered extra row are empty; the prefix and
   * the car type are not checked.
   */
  private fun isFormEmpty(): Boolean {
    if (carPlateEditText.text.toString().isNotEmpty()) {
      return false
    }
    for (key in existingViewMap.keys) {
      val value = existingViewMap[key]?.text?.toString()
      if (!value.isNullOrEmpty()) {
        return false
      }
    }
    return true
  }


    /**
     * Shows each type's full name in simple_list_item_1 rows and reuses convertView when one is
     * given. A row without text1 throws a RuntimeException; contextView serves only to name that
     * id in the message.
     */
    class SimpleTextAdapter(private val contextView: View, private val itemList: ArrayList<*>,
                            context: Context, resource: Int, textViewResourceId: Int, objects: List<CarTypeInfo>)
        : ArrayAdapter<CarTypeInfo>(context, resource, textViewResourceId, objects) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView = convertView
                    ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            val textView: TextView = try {
                itemView.findViewById<TextView>(android.R.id.text1)
                        ?: throw RuntimeException("Failed to find view with ID "
                                + contextView.context.resources.getResourceName(android.R.id.text1)
                                + " in item layout")
            } catch (e: ClassCastException) {
                Log.e("ArrayAdapter", "You must supply a resource ID for a TextView")
                throw IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e)
            }

            val item = getItem(position)
            if (item != null) {
                textView.text = item.typeName
            }

            return itemView
        }
    }

    /**
     * Accepts only ASCII letters and digits, with a text input type using the email-address
     * variation.
     */
    class PlateNumberKeyListener : NumberKeyListener() {

        override fun getAcceptedChars(): CharArray {
            return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

    }

    /**
     * Same accepted characters and input type as PlateNumberKeyListener; createExtraInfoRow gives
     * this one to the engine-number row.
     */
    class AlphanumericKeyListener : NumberKeyListener() {

        override fun getAcceptedChars(): CharArray {
            return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }

    }

    /**
     * Finishes the activity that currently hosts the given fragment.
     */
    class ExitClickListener(private val activity: Activity, private val input: FragmentAddCarInput) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Add to log event
            EventLogger.logEventWithKey(activity,"","")
            // Then finish the activity.
            input.activity?.finish()
        }

    }
}
