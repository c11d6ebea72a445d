/*
 * Shows the vehicle license list in a RecyclerView, fed by a LicenseViewModel scoped to the host
 * activity, so other fragments of that activity share its data. onCreateView wires the list and
 * its decoration, then observes five LiveData streams: the full list, an added vehicle, a removed
 * vehicle, and the vehicleFont and vehicleBack refreshes, each forwarded to VehicleAdapter. Only
 * the list, add and remove streams re-evaluate the empty-state tip. Vehicles returned from started
 * activities arrive in onActivityResult and are passed to the view model, which emits them on the
 * matching stream.
 */
package cn.branonex.violationqueryverycool.ui.license

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.car.LicenseModel
import cn.branonex.violationqueryverycool.ui.license.adapter.VehicleAdapter
import cn.branonex.violationqueryverycool.ui.license.util.VehicleItemDecoration
import cn.branonex.violationqueryverycool.ui.license.vm.LicenseViewModel
import com.dratetia.libraries.clui.tips.LoadingDataTipsView

class FragmentVehicle : Fragment() {

    private lateinit var mainView: ViewGroup
    private lateinit var listView: RecyclerView
    private lateinit var adapter: VehicleAdapter
    private lateinit var loadingTipView: LoadingDataTipsView

    private lateinit var viewModel: LicenseViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_vehicle_layout, null) as ViewGroup
        listView = mainView.findViewById(R.id.license_vehicle_list)
        loadingTipView = mainView.findViewById(R.id.loading_view)
        // viewModel and adapter are assigned only when the fragment has an activity, and the
        // observe calls below rely on both being set.
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(LicenseViewModel::class.java)
            adapter = VehicleAdapter(this)
            listView.layoutManager = LinearLayoutManager(it)
            listView.adapter = adapter
            listView.addItemDecoration(VehicleItemDecoration())
        }
        // The fragment is the lifecycle owner, so updates arrive only while it is at least
        // started, and the observers are removed when it is destroyed.
        viewModel.vehicleList.observe(this, Observer<List<LicenseModel.VehicleLicense>?> {
            if (it != null) {
                adapter.setItems(it)
            }
            updateTips()
        })
        viewModel.addedVehicle.observe(this, Observer<LicenseModel.VehicleLicense?> {
            if (it != null) {
                adapter.addOrUpdate(it)
            }
            updateTips()
        })
        // A non-null vehicleCheck value is removed from the adapter.
        viewModel.vehicleCheck.observe(this, Observer<LicenseModel.VehicleLicense?> {
            if (it != null) {
                adapter.remove(it)
            }
            updateTips()
        })
        // Font and back updates only refresh an existing row and leave the item count unchanged,
        // so the tip is not re-evaluated.
        viewModel.vehicleFont.observe(this, Observer<LicenseModel.VehicleLicense?> {
            if (it != null) {
                adapter.refreshFont(it)
            }
        })
        viewModel.vehicleBack.observe(this, Observer<LicenseModel.VehicleLicense?> {
            if (it != null) {
                adapter.refreshBack(it)
            }
        })
        // Runs on every view creation, after all five observers are registered.
        viewModel.resetVehicle()
        return mainView
    }

    /**
     * Reads adapter.itemCount, so it must run after the adapter has been changed. An empty list
     * shows the no-documents message, and any items hide the tip.
     */
    private fun updateTips() {
        if (adapter.itemCount > 0) {
            loadingTipView.hideContent()
        } else {
            loadingTipView.showMessage("暂无证件", 2)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before onCreateView, so the isInitialized check avoids
        // touching an unassigned viewModel.
        if (isVisibleToUser && ::viewModel.isInitialized) {
            viewModel.updateUiState(0, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request 2001 sends the returned vehicle to updateVehicleFont, and 2002 sends it to
        // updateVehicleBack. A null intent, a missing "vehicle" extra or any other request code is
        // ignored.
        when (requestCode) {
            2001 -> if (intent != null) {
                val vehicle = intent.getParcelableExtra<LicenseModel.VehicleLicense?>("vehicle")
                if (vehicle != null) {
                    viewModel.updateVehicleFont(vehicle)
                }
            }
            2002 -> if (intent != null) {
                val vehicle = intent.getParcelableExtra<LicenseModel.VehicleLicense?>("vehicle")
                if (vehicle != null) {
                    viewModel.updateVehicleBack(vehicle)
                }
            }
        }
    }
}
