/*
 * Bottom dialog that lets the user add a maintenance car or complete an existing one, then hands
 * the saved car back through onCarSelected. newInstance puts an optional car into the arguments,
 * and onViewCreated binds the views, reads that car, fills the form and starts the view model
 * observers. Picking a car type is two steps: the series picker (901) fills the pending fields,
 * then the model picker (902) opens and, on success, copies them into the committed fields. Submit
 * validates those committed fields and calls editCar or addCar on GarageViewModel. The addedCar or
 * editedCar observer then reports the car and dismisses the dialog.
 */
package com.dratetia.module.maintain.ui.home.widget

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import com.dratetia.architecture.state.Result
import com.dratetia.architecture.livedata.NonNullObserver
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import cn.branonex.clbussinesscommon.core.EventTracker
import com.dratetia.module.garage.model.CLGarageCarModel
import com.dratetia.module.garage.model.CLGarageType
import com.dratetia.module.garage.model.CarNumberType
import com.dratetia.module.garage.ui.CLGarageCarListActivity
import com.dratetia.module.garage.ui.widget.CLGarageCarNumberInputView
import com.dratetia.module.garage.vm.GarageViewModel
import com.dratetia.module.ownservice.R
import com.dratetia.module.ownservice.model.CLOSOperationListModel
import com.dratetia.module.ownservice.ui.viewmodel2.CLOSOperationViewModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Create it with newInstance, set onCarSelected, then display it with showDialog.
 */
class MaintenanceHomeEditCarDialog : DialogFragment() {

    /**
     * Called with the car returned by addCar or editCar, or with a car picked from the garage list
     * that already has a series, a model and a mileage. The dialog dismisses itself right after,
     * so a null callback still closes it but drops the car.
     */
    var onCarSelected: ((CLGarageCarModel) -> Unit)? = null

    private lateinit var closeImageView: ImageView
    private lateinit var bannerImageView: SimpleDraweeView
    private lateinit var carNumberTypeTextView: TextView
    private lateinit var carNumberInputView: CLGarageCarNumberInputView
    private lateinit var carNumberTextView: TextView
    private lateinit var carSeriesTextView: TextView
    private lateinit var carModelTextView: TextView
    private lateinit var mileageEditText: EditText
    private lateinit var submitTextView: TextView
    private lateinit var carNumberInputGroup: Group
    private lateinit var carSeriesGroup: Group
    private lateinit var loadingView: LoadingDataTipsView

    /**
     * A non-null value means edit mode: the plate is shown as fixed text and submit edits this
     * car. It comes from the arguments or from the garage list result (903).
     */
    private var selectedCar: CLGarageCarModel? = null

    /**
     * Scoped to the host activity, so this instance is shared with other fragments there; it
     * supplies the banner data.
     */
    private val operationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity()).get(CLOSOperationViewModel::class.java)
    }

    /**
     * Scoped to this dialog. The factory's default arguments put garageType Maintenance into the
     * view model's SavedStateHandle.
     */
    private val garageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            SavedStateViewModelFactory(requireActivity().application,
                this,
                Bundle().apply {
                    putSerializable("garageType", CLGarageType.Maintenance)
                })
        ).get(GarageViewModel::class.java)
    }

    /**
     * The committed series, model and brand values are what validateInput and submitCar read.
     * bindCarInfo sets them from selectedCar, and a successful 902 result sets them from the
     * pickers.
     */
    private var seriesName: String? = null
    private var seriesId: String? = null
    private var carImageUrl: String? = null

    private var modelName: String? = null
    private var modelId: String? = null

    private var brandName: String? = null
    private var brandLogo: String? = null

    //临时的 用于选择完所有后赋值
    private var pendingBrandName: String? = null
    /**
     * These are copied only after the model picker returns OK, so cancelling the model picker
     * leaves the earlier committed series untouched.
     */
    private var pendingSeriesName: String? = null
    private var pendingSeriesId: String? = null
    private var pendingLogo: String? = null
    private var pendingCarImage: String? = null


    /**
     * Used only when adding a new car; in edit mode the selected car keeps its own plate type.
     */
    private var carNumberType: CarNumberType = CarNumberType.Small

    /**
     * Built once on first tap and reused afterwards. The row index passed to the click listener
     * indexes the same fixed list of five types.
     */
    private val carNumberTypeDialog by lazy(LazyThreadSafetyMode.NONE) {
        val builder = AlertDialog.Builder(requireContext())
        val types = listOf(
            CarNumberType.Small,
            CarNumberType.Large,
            CarNumberType.Training,
            CarNumberType.Macao,
            CarNumberType.HongKong
        )
        // getView is overridden so each row shows typeName rather than the ArrayAdapter default of
        // toString.
        val adapter = object : ArrayAdapter<CarNumberType>(requireContext(),
            android.R.layout.simple_list_item_1, android.R.id.text1, types) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                return super.getView(position, convertView, parent).apply {
                    (findViewById<TextView>(android.R.id.text1)).text = types[position].typeName
                }
            }
        }
        builder.setAdapter(adapter) { _, which ->
            applyCarNumberType(types[which])
        }
        // Requested before the dialog is first shown, because window features must be requested
        // before the content is installed.
        builder.create().apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * The order matters: bindCarInfo needs the bound views and the car from the arguments. The
     * observers come last, so the banner request starts only after the banner view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        readCarFromArguments()
        refreshCarViews()
        bindViewModelObservers()
    }


    private fun refreshCarViews() {
        bindCarInfo()
    }


    /**
     * attachToRoot is false because DialogFragment adds the view to the dialog window itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.clos_dialog_maintenance_add_car, container, false)
    }

    /**
     * This stays null for newInstance(null), which puts the dialog in add mode.
     */
    private fun readCarFromArguments() {
        selectedCar = arguments?.getParcelable(KEY_CAR)
    }


    /**
     * Uses requireView, so it is valid only from onViewCreated onward.
     */
    private fun bindViews() {
        closeImageView = requireView().findViewById(R.id.clos_maintenance_add_car_close)
        bannerImageView = requireView().findViewById(R.id.clos_maintenance_add_car_banner)
        carNumberInputView = requireView().findViewById(R.id.clos_maintenance_add_car_car_number_input)
        carNumberTypeTextView = requireView().findViewById(R.id.clos_maintenance_add_car_car_number_type)
        carNumberInputGroup = requireView().findViewById(R.id.clos_maintenance_add_car_car_number_input_group)
        carNumberTextView = requireView().findViewById(R.id.clos_maintenance_add_car_car_number)
        carSeriesTextView = requireView().findViewById(R.id.clos_maintenance_add_car_car_series)
        carSeriesGroup = requireView().findViewById(R.id.clos_maintenance_add_car_car_series_group)
        carModelTextView = requireView().findViewById(R.id.clos_maintenance_add_car_car_model)
        mileageEditText = requireView().findViewById(R.id.clos_maintenance_add_car_mileage)
        submitTextView = requireView().findViewById(R.id.clos_maintenance_add_car_submit)
        loadingView = requireView().findViewById(R.id.clos_loading_view)
        closeImageView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Shows the default type before the user picks one.
        carNumberTypeTextView.text = carNumberType.typeName
        carNumberTypeTextView.setOnClickListener {
            carNumberTypeDialog.show()
        }
        submitTextView.setOnClickListener {
            if (validateInput())
                submitCar()
        }
        carSeriesTextView.setOnClickListener {
            openCarSeriesPicker()
        }
        // With no series chosen yet, this opens the series picker, whose result then opens the
        // model picker.
        carModelTextView.setOnClickListener {
            if (seriesId != null)
                openCarModelPicker(seriesId)
            else
                openCarSeriesPicker()

        }
        // Opens the garage car list; its result is handled under 903 in onActivityResult.
        carNumberTextView.setOnClickListener {
            CLGarageCarListActivity.LAUNCHER.launchForResult(this, CLGarageType.Maintenance, 903)
        }
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so callbacks stop once the dialog view is
     * destroyed.
     */
    private fun bindViewModelObservers() {
        operationViewModel.operationModel.observe(viewLifecycleOwner, NonNullObserver {
            setupBanner(it)
        })

        // A successful edit and a successful add end the dialog in the same way.
        garageViewModel.editedCar.observe(viewLifecycleOwner, NonNullObserver {
            onCarSelected?.invoke(it!!)
            dismissAllowingStateLoss()
        })

        garageViewModel.addedCar.observe(viewLifecycleOwner, NonNullObserver {
            onCarSelected?.invoke(it!!)
            dismissAllowingStateLoss()
        })
        // Loading shows the overlay, Idle hides it, and Error hides it and shows the message. Any
        // other state leaves the overlay as it is.
        garageViewModel.getActionState().observe(viewLifecycleOwner, NonNullObserver {
            when (it) {
                is Result.Loading -> {
                    loadingView.showLoading()
                }
                Result.Idle.INSTANCE -> {
                    loadingView.hide()
                }
                is Result.Error -> {
                    loadingView.hide()
                    Tips.show(context, it.message.ifBlank { "" })
                }
            }
        })
        // The response comes back through the operationModel observer above, which passes it to
        // setupBanner.
        operationViewModel.loadOperation("chezhu_car_add")
    }

    /**
     * Only the first operation entry is used. The banner is made visible only when its content URL
     * is not blank, and it is hidden again if loading fails. Once the image loads, the height
     * keeps its aspect ratio across the screen width minus 32dp. For example, on a 1080px screen
     * at density 3 with a 750×300 image: (1080 − 96) × 0.4 = 393.6, giving 393px.
     */
    private fun setupBanner(model: CLOSOperationListModel) {
        val operationInfo = model.list
        if (!operationInfo.isNullOrEmpty()) {

            val imageUrl = operationInfo[0].content
            val redirect = operationInfo[0].url
            if (!imageUrl.isNullOrBlank()) {
                val controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(object : BaseControllerListener<ImageInfo?>() {
                        override fun onFailure(id: String?, throwable: Throwable?) {
                            bannerImageView.visibility = View.GONE
                        }

                        override fun onFinalImageSet(
                            id: String?,
                            imageInfo: ImageInfo?,
                            animatable: Animatable?
                        ) {
                            if (imageInfo != null) {
                                bannerImageView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                    height =
                                        ((resources.displayMetrics.widthPixels - DensityUtils.dpToPx(32f)) * (imageInfo.height.toFloat() / imageInfo.width)).toInt()
                                }
                            } else {
                                bannerImageView.visibility = View.GONE
                            }
                        }
                    })
                    .setUri(imageUrl)
                    .build()
                bannerImageView.controller = controller
                bannerImageView.visibility = View.VISIBLE

            }
            // The click handler is set even when the image URL is blank; in that case the banner's
            // visibility is left as the layout defines it.
            if (!redirect.isNullOrBlank()) {
                bannerImageView.setOnClickListener {

                    CourierManager.getInstance().getModule(AppCourierClient::class.java)
                        .openUrl(it.context, redirect, "")
                }
            }
        }
    }


    /**
     * The result arrives in onActivityResult as request 901.
     */
    private fun openCarSeriesPicker() {
        CourierManager.getInstance().startFragmentForResult(
            this,
            CourierRequest
                .CourierRequestBuilder()
                .path("selectCarSeries")
                .extras(Bundle().apply {
                    putInt("tag_join_type", 2)
                }).build(), 901
        )
    }

    /**
     * Passes the series ID to the model picker; the result arrives as request 902.
     */
    private fun openCarModelPicker(seriesId: String?) {
        CourierManager.getInstance().startFragmentForResult(
            this,
            CourierRequest.CourierRequestBuilder().path("selectCarModel")
                .extras(Bundle().apply {
                    putString("car_series_id", seriesId)
                })
                .build(), 902
        )
    }

    /**
     * In edit mode, the id, plate, plate type, image URL and the other fields are kept from
     * selectedCar. Only series, model, brand and mileage come from the form, and a blank mileage
     * stays as empty text. In add mode, the id is empty, the plate and type come from the input
     * view and carNumberType, and a blank mileage becomes null.
     */
    private fun submitCar() {
        val car = if (selectedCar != null) {
            CLGarageCarModel(
                selectedCar!!.id, selectedCar!!.carNumber,
                selectedCar!!.carNumberType, seriesId, seriesName, modelId, modelName, brandName, brandLogo,
                selectedCar!!.carImageUrl, selectedCar!!.engineNumber, selectedCar!!.vin,
                selectedCar!!.vehicleRegisterCertificateNumber, selectedCar!!.vehicleLicenseRegisterDate,
                selectedCar!!.orderTime, selectedCar!!.sortPriority, selectedCar!!.remark, mileageEditText.text.toString()
            )

        } else {
            CLGarageCarModel(
                "",
                carNumberInputView.inputCarNumber,
                carNumberType,
                seriesId,
                seriesName,
                modelId,
                modelName,
                brandName,
                brandLogo,
                carImageUrl,
                null,
                null,
                null,
                null,
                null,
                null, null,
                mileageEditText.text.toString().ifBlank { null }
            )
        }
        if (selectedCar != null) {
            garageViewModel.editCar(car)
        } else {
            garageViewModel.addCar(car)
        }
    }

    /**
     * The plate check runs only in add mode, since an existing car's plate is not editable here.
     * All four series and model values must be non-blank.
     */
    private fun validateInput(): Boolean {
        if (selectedCar == null) {
            val input = carNumberInputView.checkInput()
            if (!input.isPassed) {
                Tips.show(context, input.errorMessage)
                return false
            }
        }
        if (seriesId.isNullOrBlank() || seriesName.isNullOrBlank()
            || modelId.isNullOrBlank() || modelName.isNullOrBlank()
        ) {
            Tips.show(context, "")
            return false
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // On OK, only the pending fields are filled, and the model picker opens straight away
            // with the pending series ID. A cancelled series picker changes nothing.
            901 -> {
                if (resultCode == Activity.RESULT_OK) {
                    pendingBrandName = data?.getStringExtra("brandName")
                    pendingSeriesName = data?.getStringExtra("seriesName")
                    pendingSeriesId = data?.getStringExtra("seriesId")
                    pendingLogo = data?.getStringExtra("logo")
                    pendingCarImage = data?.getStringExtra("carImage")
                    openCarModelPicker(pendingSeriesId)
                }
            }
            // Pending values are copied only when non-null. So when the model picker was opened
            // directly with the current seriesId, the committed series stays as it is. The model
            // name and ID are always replaced from the result. In both branches the pending fields
            // are cleared, so a later pick starts fresh.
            902 -> {
                if (resultCode == Activity.RESULT_OK) {
                    pendingBrandName?.let { brandName = it }
                    pendingBrandName?.let { brandName = it }
                    pendingSeriesName?.let { seriesName = it }
                    pendingSeriesId?.let { seriesId = it }
                    pendingLogo?.let { brandLogo = it }
                    pendingCarImage?.let { carImageUrl = it }
                    modelName = data?.getStringExtra("modelName")
                    modelId = data?.getStringExtra("modelId")
                    showCarSeries()
                    pendingLogo = null
                    pendingBrandName = null
                    pendingSeriesName = null
                    pendingSeriesId = null
                    pendingCarImage = null
                }
                else {
                    pendingLogo = null
                    pendingBrandName = null
                    pendingSeriesName = null
                    pendingSeriesId = null
                    pendingCarImage = null
                }
            }
            // selectedCar is replaced by whatever came back, so a result without a car switches
            // the form to add mode. A car is returned straight away only if its series, model and
            // mileage are all non-blank and not "0". For example, seriesId "12" with modelId "0"
            // stays open so the model can be completed.
            903 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val car = data?.getParcelableExtra<CLGarageCarModel>(CLGarageCarListActivity.resultKey)
                    selectedCar = car
                    //如果补全了缺少的信息 则直接关闭选车流程
                    if(car!=null &&
                        (!car.seriesId.isNullOrBlank()&& car.seriesId !="0")&&
                        (!car.modelId.isNullOrBlank()&& car.modelId !="0")&&
                        (!car.mileage.isNullOrBlank()&& car.mileage!="0")){
                        onCarSelected?.invoke(car)
                        dismissAllowingStateLoss()
                    }else{
                        bindCarInfo()
                    }
                }

            }
        }

    }

    /**
     * Shows the committed series and model once the pickers finish.
     */
    private fun showCarSeries() {
        carSeriesGroup.visibility = View.VISIBLE
        carSeriesTextView.text = seriesName
        carModelTextView.text = modelName
    }

    /**
     * Keeps the stored type, its label and the input view's plate format in sync.
     */
    private fun applyCarNumberType(type: CarNumberType) {
        carNumberType = type
        carNumberTypeTextView.text = type.typeName
        carNumberInputView.setCarNumberType(type)
    }

    /**
     * In edit mode, a blank or "0" series counts as missing, so the series row is hidden and the
     * committed series and model fields are cleared. Otherwise those fields are loaded from the
     * car. Mileage is filled in only if it parses as an integer: "12000" is shown, while "12000.5"
     * leaves the field unchanged. Each branch logs its own exposure event.
     */
    private fun bindCarInfo() {
        if (selectedCar != null) {
            carNumberInputGroup.visibility = View.GONE
            carNumberTextView.visibility = View.VISIBLE
            carNumberTextView.text = selectedCar!!.carNumber
            if (selectedCar!!.seriesId.isNullOrBlank() || selectedCar!!.seriesId =="0") {
                carSeriesGroup.visibility = View.GONE
                carSeriesTextView.text = ""
                carModelTextView.text = ""
                seriesName = null
                seriesId = null
                modelName = null
                modelId = null
                brandName = null
            } else {
                carSeriesGroup.visibility = View.VISIBLE
                carSeriesTextView.text = selectedCar!!.seriesName
                carModelTextView.text = selectedCar!!.modelName
                seriesName = selectedCar!!.seriesName
                seriesId = selectedCar!!.seriesId
                modelName = selectedCar!!.modelName
                modelId = selectedCar!!.modelId
                brandName = selectedCar!!.brandName
                brandLogo = selectedCar!!.brandLogo
                carImageUrl = selectedCar!!.carImageUrl

            }
            selectedCar!!.mileage?.toIntOrNull()?.let {
                mileageEditText.setText(it.toString())
            }
            EventTracker.trackEvent(context, "", "请补充爱车信息_有车型页面总曝光")
        }
        else {
            carNumberInputGroup.visibility = View.VISIBLE
            carNumberTextView.visibility = View.GONE

            seriesName = null
            seriesId = null
            modelName = null
            modelId = null
            brandName = null
            EventTracker.trackEvent(context, "", "请补充爱车信息_无车型页面总曝光")
        }
    }

    /**
     * setStyle must run before the dialog is created, so it goes in onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.clos_custom_dialog_style)
    }

    /**
     * The window exists by onStart, so its size is set here: full width, 90% of the screen height,
     * anchored at the bottom. For example, a 2400px-tall screen gives 2160px. Tapping outside does
     * not close it.
     */
    override fun onStart() {
        super.onStart()
        val dm = resources.displayMetrics
        dialog?.window?.let {
            val layoutParams = it.attributes
            layoutParams.height = (dm.heightPixels * 0.9).toInt()
            layoutParams.width = dm.widthPixels
            layoutParams.gravity = Gravity.BOTTOM
            it.attributes = layoutParams
        }
        dialog?.setCanceledOnTouchOutside(false)
    }


    /**
     * Removes a different instance that holds the same tag. If this one is already added it is
     * shown, otherwise it is added under its class name. The commit allows state loss, so calling
     * this after onSaveInstanceState does not throw.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag(javaClass.canonicalName)
        if (prev != null && prev !== this) {
            ft.remove(prev)
        }
        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, javaClass.canonicalName)
        }
        ft.commitAllowingStateLoss()
    }

    companion object {
        private const val KEY_CAR = ""

        /**
         * Passing null creates the dialog in add mode; a car puts it in edit mode for that car.
         */
        fun newInstance(car: CLGarageCarModel?): MaintenanceHomeEditCarDialog {
            return MaintenanceHomeEditCarDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_CAR, car)
                }
            }
        }
    }
}
