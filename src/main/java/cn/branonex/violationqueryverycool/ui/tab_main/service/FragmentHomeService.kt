package cn.branonex.violationqueryverycool.ui.tab_main.service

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
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.HomeServiceEntrancesAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.HomeServiceEntranceLoadingModel
import cn.branonex.violationqueryverycool.viewModel.main.ServiceViewModel
import cn.branonex.violationqueryverycool.widget.service.HomeServiceHeaderView

/**
 * The home tab (MainActivity's "tab3"): the user's cars at the top (HomeServiceHeaderView, a page a
 * car), the service entrances under them (ServiceViewModel's entrances; one loading row while they
 * load, fail or come empty, whose reload asks again).
 */
class FragmentHomeService : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_home_service, container, false)
        val header = root.findViewById<HomeServiceHeaderView>(R.id.home_service_header)
        header.setFragmentManager(childFragmentManager)
        header.bindLifecycle(viewLifecycleOwner)

        val list = root.findViewById<RecyclerView>(R.id.home_service_entrances)
        list.layoutManager = LinearLayoutManager(context)
        val adapter = HomeServiceEntrancesAdapter(this)
        list.adapter = adapter
        adapter.setItems(listOf(HomeServiceEntranceLoadingModel(true, false, false)))

        val viewModel = ViewModelProviders.of(this).get(ServiceViewModel::class.java)
        viewModel.entrances.observe(viewLifecycleOwner, Observer { result ->
            val entrances = result.data
            if (result.success && !entrances.isNullOrEmpty()) {
                adapter.setItems(entrances)
            } else {
                adapter.setItems(listOf(HomeServiceEntranceLoadingModel(false, !result.success, result.success)))
            }
        })
        viewModel.reload()
        return root
    }
}
