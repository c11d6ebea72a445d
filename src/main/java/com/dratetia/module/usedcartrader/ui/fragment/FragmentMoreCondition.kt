/*
 * Shows a list of filter conditions from an activity-scoped ConditionViewModel, pre-selects any
 * conditions passed in the arguments, and posts the chosen ones over EventBus when confirmed.
 * onCreateView inflates the layout once and caches it, then initViews wires the RecyclerView
 * before initData reads the arguments, calls refresh and observes the items. Each time items
 * arrive, the adapter gets them first and the saved conditions are applied after, so restoring
 * always follows fresh data.
 */
package com.dratetia.module.usedcartrader.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.adpter.ConditionAdapter
import com.dratetia.module.usedcartrader.event.ConditionList
import com.dratetia.module.usedcartrader.lifecircle.CLUCOffNullObserver
import com.dratetia.module.usedcartrader.model.NormalRange
import com.dratetia.module.usedcartrader.viewmodel.ConditionViewModel
import org.greenrobot.eventbus.EventBus

class FragmentMoreCondition : Fragment() {

   private lateinit var viewModel: ConditionViewModel
   /**
    * Filled from the "condition_map" argument; stays empty if that is absent, and is reapplied on
    * every item update.
    */
   private val conditions = hashMapOf<String,List<NormalRange>>()
   private lateinit var adapter: ConditionAdapter
   private var baseView: View? = null
   private lateinit var list: RecyclerView
   private lateinit var tvReset: TextView
   private lateinit var tvEnter: TextView

   companion object {}


   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      // The cached view is returned as-is on later calls, so setup runs only once per fragment
      // instance.
      if (baseView == null) {
         baseView = inflater.inflate(R.layout.cluct_fragment_more_condition, container, false)
         activity?.let { activity ->
            viewModel = ViewModelProviders.of(activity).get(ConditionViewModel::class.java)
            adapter = ConditionAdapter(activity)
            // Must precede initData, which attaches listeners to the views found here.
            initViews()
            initData()
         }
      }
      return baseView
   }

   private fun initViews() {
      list = baseView!!.findViewById(R.id.condition_list)
      tvReset = baseView!!.findViewById(R.id.tv_rest)
      tvEnter = baseView!!.findViewById(R.id.tv_ensure)
      list.layoutManager = LinearLayoutManager(activity)
      list.adapter = adapter
   }

   private fun initData() {
      /*拿到恢复数据*/
      val bundle = arguments
      if (null != bundle) {
         bundle.getSerializable("condition_map")?.let {
            try {
               // A value that is not a HashMap throws here and is only logged, leaving conditions
               // empty.
               conditions.putAll(it as HashMap<String,List<NormalRange>>)
            } catch (e: Exception) {
               e.printStackTrace()
            }
         }
      }
      viewModel.refresh()
      viewModel.getItems().observe(this, CLUCOffNullObserver { multiTypeList ->
         adapter.setItems(multiTypeList)
         applyConditions()
      })

      tvEnter.setOnClickListener {
         // Posts the adapter's current selections, then closes the hosting activity.
         EventBus.getDefault().post(ConditionList(adapter.collectSelectedConditions()))
         activity?.finish()
      }

      tvReset.setOnClickListener { resetConditions() }

   }

   private fun applyConditions() {
      /*临时恢复数据*/
      adapter.restoreConditions(conditions)
   }

   /*重置*/
   private fun resetConditions() {
      adapter.resetConditions()
   }
}
