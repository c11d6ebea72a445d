/*
 * Shows the driver's license card with its front and back images, and lets the user view, retake
 * or delete them. The LicenseViewModel is fetched from the host activity, so every fragment of
 * that activity shares it. Its LiveData streams (model, driveLicense, removal, driverFont,
 * driverBack) write into the held driveLicense and the card views. Retakes go out through
 * LicenseTakePhoto with a request code and return in onActivityResult, which hands the result back
 * to the view model. Whether the card is visible decides both the loading tip and the value sent
 * with updateUiState(1, x).
 */
package cn.branonex.violationqueryverycool.ui.license

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.extra.glide.RoundedCornersTransform
import cn.branonex.violationqueryverycool.extra.glide.OkHttpUrlLoader
import cn.branonex.violationqueryverycool.extra.NullSafeKt.letBoth
import cn.branonex.violationqueryverycool.model.car.LicenseModel.DriveLicense
import cn.branonex.violationqueryverycool.ui.license.adapter.provider.VehicleProvider
import cn.branonex.violationqueryverycool.ui.license.vm.LicenseViewModel
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment
import cn.branonex.violationqueryverycool.widget.customdialog.DrivingCodeDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import java.util.regex.Pattern

class FragmentDriver : Fragment() {

    /**
     * Request codes that tell a front (chief) capture from a back (deputy) capture in
     * onActivityResult. The side index 0 or 1 passed to LicenseTakePhoto.start always pairs with
     * the matching code.
     */
    private val TAKE_LICENSE_DRIVER_FRONT = 3001
    private val TAKE_LICENSE_DRIVER_BACK = 3002

    /**
     * Null means no license is held. The model and driveLicense observers replace it, the
     * driverFont and driverBack observers change its fields one at a time, and deleting, becoming
     * visible and activity results all read it.
     */
    private var driveLicense: DriveLicense? = null

    private lateinit var viewModel: LicenseViewModel

    private lateinit var mainView: ViewGroup
    private lateinit var contentView: ViewGroup
    private lateinit var loadingTipView: LoadingDataTipsView
    private lateinit var holder: VehicleProvider.LicenseHolder

    private lateinit var dialog: DrivingCodeDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated only once and then reused by later onCreateView calls, so the
        // views, holder, view model and dialog are set up only on the first pass. The observers
        // below are registered on every call.
        if (!this::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.fragment_driver_layout, null) as ViewGroup
            contentView = mainView.findViewById(R.id.driver_content)
            loadingTipView = mainView.findViewById(R.id.driver_loading_view)
            holder = VehicleProvider.LicenseHolder(contentView)
            activity?.let {
                viewModel = ViewModelProviders.of(it)[LicenseViewModel::class.java]
                dialog = DrivingCodeDialog(it, "驾驶证")

                holder.action.setOnClickListener(DeleteClickListener(this))
                // The title is clickable only while licenseNo is null (see updateHintText), and
                // clicking it retakes the back side.
                holder.title.setOnClickListener {
                    LicenseTakePhoto.start(this, 1, 1, TAKE_LICENSE_DRIVER_BACK)
                }

                // The position is the dialog page, 0 for the front and 1 for the back, the same
                // order bindLicense uses for setPage.
                dialog.setReTakeListener { _, _, position ->
                    if (position == 0) {
                        LicenseTakePhoto.start(this@FragmentDriver, 1, 0, TAKE_LICENSE_DRIVER_FRONT)
                    } else {
                        LicenseTakePhoto.start(this@FragmentDriver, 1, 1, TAKE_LICENSE_DRIVER_BACK)
                    }
                }
            }
        }
        // A full model either binds and shows the card or hides it. The loading state is refreshed
        // afterwards because it reads the card's visibility.
        viewModel.model.observe(this, Observer {
            driveLicense = it?.driverLicense
            driveLicense?.let { license ->
                bindLicense(license)
                holder.itemView.visibility = View.VISIBLE
            } ?: let {
                holder.itemView.visibility = View.GONE
            }
            refreshLoadingState()
        })
        // When a license is already held, copy is called on it with the update. Otherwise the
        // update becomes the held license. In both cases refreshLicenseState rebinds the card and
        // reports the state.
        viewModel.driveLicense.observe(this, Observer {
            it?.let {
                driveLicense?.let { license ->
                    license.copy(it)
                    refreshLicenseState()
                } ?: run {
                    driveLicense = it
                    refreshLicenseState()
                }
            }
            refreshLoadingState()
        })
        // Only the value 1 hides the card and reports state 0. Any other value just refreshes the
        // loading tip.
        viewModel.removal.observe(this, Observer {
            if (it == 1) {
                holder.itemView.visibility = View.GONE
                viewModel.updateUiState(1, 0)
            }
            refreshLoadingState()
        })
        // chiefImg is copied and reloaded only when the update carries one. licenseDate is
        // assigned for any update, so a null update writes null.
        viewModel.driverFont.observe(this, Observer {
            if (it != null && it.chiefImg != null) {
                driveLicense?.chiefImg = it.chiefImg
                loadChiefImage(it.chiefImg)
            }
            driveLicense?.licenseDate = it?.licenseDate
        })
        viewModel.driverBack.observe(this, Observer {
            it?.let {
                driveLicense?.deputyImg = it.deputyImg
                driveLicense?.fileNo = it.fileNo
                driveLicense?.licenseNo = it.licenseNo
                loadDeputyImage(it.deputyImg)
                // The hint is refreshed here because licenseNo, which this update can set, decides
                // the title text.
                updateHintText()
            }
        })

        return mainView
    }

    /**
     * The card's visibility is the only input. A visible card hides the tip, and a hidden one
     * shows the "no document" message.
     */
    private fun refreshLoadingState() {
        if (holder.itemView.visibility == View.VISIBLE) {
            loadingTipView.hideContent()
        } else {
            loadingTipView.showMessage("暂无证件", 2)
        }
    }

    /**
     * The second argument of updateUiState is 1 when a license is held and 0 when none is.
     */
    private fun refreshLicenseState() {
        driveLicense?.let {
            bindLicense(it)

            viewModel.updateUiState(1, 1)
            holder.itemView.visibility = View.VISIBLE
        } ?: let {
            holder.itemView.visibility = View.GONE
            viewModel.updateUiState(1, 0)
        }
    }

    private fun bindLicense(license: DriveLicense) {
        loadChiefImage(license.chiefImg)
        loadDeputyImage(license.deputyImg)

        // Each listener captures this license object. Both image lists are ordered [chief,
        // deputy], so page 0 is the front and page 1 the back. An empty chief image opens no
        // dialog.
        holder.lookChief.setOnClickListener {
            if (!TextUtils.isEmpty(license.chiefImg)) {
                val images = ArrayList<String>()
                images.add(license.chiefImg)
                images.add(license.deputyImg)
                dialog.setImages(images)
                dialog.setPage(0)
                dialog.show()
            }
        }
        holder.lookDeputy.setOnClickListener {
            if (!TextUtils.isEmpty(license.deputyImg)) {
                val images = ArrayList<String>()
                images.add(license.chiefImg)
                images.add(license.deputyImg)
                dialog.setImages(images)
                dialog.setPage(1)
                dialog.show()
            }
        }
        holder.retakeChief.setOnClickListener {
            LicenseTakePhoto.start(this, 1, 0, TAKE_LICENSE_DRIVER_FRONT)
        }
        holder.retakeDeputy.setOnClickListener {
            LicenseTakePhoto.start(this, 1, 1, TAKE_LICENSE_DRIVER_BACK)
        }
        updateHintText()
    }

    /**
     * A null url loads null, which leaves the placeholder in place. Disk caching is off and memory
     * caching stays on.
     */
    private fun loadChiefImage(url: String?) {
        Glide.with(requireActivity())
                .asBitmap()
                .load(url?.let { OkHttpUrlLoader().load(activity, it) })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .placeholder(R.drawable.license_driver_chief)
                .transform(CenterCrop(), RoundedCornersTransform(activity))
                .into(holder.chief)
    }

    private fun loadDeputyImage(url: String?) {
        Glide.with(requireActivity())
                .asBitmap()
                .load(url?.let { OkHttpUrlLoader().load(activity, it) })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .placeholder(R.drawable.license_driver_deputy)
                .transform(CenterCrop(), RoundedCornersTransform(activity))
                .into(holder.deputy)
    }

    /**
     * With licenseNo set, the title is a plain 16sp label with no icon and no click action. With
     * licenseNo null, it becomes a 14sp warning with an icon, and tapping it retakes the back
     * side.
     */
    private fun updateHintText() {
        if (driveLicense?.licenseNo != null) {
            holder.title.text = "证件正副页"
            holder.title.textSize = 16f
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.title.isClickable = false
        } else {
            val pattern = Pattern.compile("重拍")
            val style = SpannableString("驾驶证副页拍摄不清晰，请 重拍")
            // find locates the first match, and only that span is colored blue.
            val matcher = pattern.matcher(style)
            if (matcher.find()) {
                style.setSpan(ForegroundColorSpan(resources.getColor(R.color.common_blue)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.title.text = style
            holder.title.textSize = 14f
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_license_warning_wrapper, 0, 0, 0)
            holder.title.isClickable = true
        }
    }

    /**
     * Deleting sends the license id to startRemoval; nothing is shown when no license is held.
     */
    private class DeleteClickListener constructor(driverFragment: FragmentDriver) : View.OnClickListener {

        /**
         * The fragment is held directly so the listener can read its driveLicense and viewModel
         * when clicked.
         */
        private val driver: FragmentDriver = driverFragment

        override fun onClick(v: View) {
            driver.driveLicense?.let { license ->
                val dialog = CustomDialogFragment.CustomDialogBuilder()
                        .setTitle("提示")
                        .setTitleFontSize(18f)
                        .setContent("确定要删除该驾驶证吗？")
                        .setContentGravity(Gravity.CENTER)
                        .setContentFontSize(16f)
                        .setCancelText("取消")
                        .setConfirmText("确认")
                        .build()
                // Confirming passes the held license's id to startRemoval. The outcome comes back
                // through the removal LiveData observed in onCreateView.
                dialog.setPositiveButtonListener(DialogInterface.OnClickListener { _, _ ->
                    driver.viewModel.startRemoval(license.id)
                })
                dialog.show(driver.childFragmentManager)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The viewModel check is needed because the visibility hint can arrive before onCreateView
        // has set up the view model. The call reports 1 or 0 depending on whether a license is
        // held.
        if (isVisibleToUser) {
            if (this::viewModel.isInitialized) {
                driveLicense?.let {
                    viewModel.updateUiState(1, 1)
                } ?: let {
                    viewModel.updateUiState(1, 0)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TAKE_LICENSE_DRIVER_FRONT) {
            // The result is read from the "driver" extra. Its id is overwritten with the held
            // license's id so the update refers to the same license.
            val driver = data?.getParcelableExtra<DriveLicense>("driver")
            letBoth<DriveLicense, DriveLicense, Unit>(driveLicense, driver) { license, result ->
                result.id = license.id
                viewModel.updateDriverFont(result)
            }
        } else if (requestCode == TAKE_LICENSE_DRIVER_BACK) {
            // The back-side flow mirrors the front one but goes to updateDriverBack, whose
            // LiveData then fills deputyImg, fileNo and licenseNo.
            val driver = data?.getParcelableExtra<DriveLicense>("driver")
            letBoth<DriveLicense, DriveLicense, Unit>(driveLicense, driver) { license, result ->
                result.id = license.id
                viewModel.updateDriverBack(result)
            }
        }
    }


}
