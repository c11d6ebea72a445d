/*
 * Supplies the head row of a maintenance-history list to a multitype RecyclerView adapter.
 * onCreateViewHolder inflates item_maintenance_his_head into a MaintenanceHistoryHeadViewHolder,
 * and onBindViewHolder casts the holder and model and passes them to bindHeadItem. Binding fills
 * the row from one maintenance record, then wires delete to the onDelete callback with that
 * record's id and edit to open AddOrEditMaintenanceActivity for the same record.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.car.MaintenanceModel
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.TagAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.manual.AddOrEditMaintenanceActivity
import cn.branonex.violationqueryverycool.utils.TimeUtils
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * onDelete only receives the record id; this class does not remove the row itself.
 */
class MaintenanceHistoryHeadProvider(val onDelete: (String) -> Unit) : ItemProvider<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createHeadViewHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any?) {
        // Both casts throw ClassCastException if this provider is handed any other holder or model
        // type.
        bindHeadItem(holder as MaintenanceHistoryHeadViewHolder, model as MaintenanceHistoryHeadModel)
    }

    protected fun createHeadViewHolder(inflater: LayoutInflater, parent: ViewGroup): MaintenanceHistoryHeadViewHolder {
        val itemView: View =
            inflater.inflate(R.layout.item_maintenance_his_head, parent, false)
        return MaintenanceHistoryHeadViewHolder(itemView)
    }

    protected fun bindHeadItem(holder: MaintenanceHistoryHeadViewHolder, headModel: MaintenanceHistoryHeadModel) {
        val bean = headModel.inData
        // A null or empty project list is bound as an empty ArrayList, so the row is still rebound
        // with this record's texts and listeners.
        val projects = headModel.inItemList.let { if (it.isNullOrEmpty()) ArrayList<String>() else it }
        val subData = bean.sub_data
        // Without sub_data the text views keep whatever a recycled holder last showed; only the
        // two listeners below are reset.
        if (subData != null) {
            holder.data.text = TimeUtils.formatTimestampSeconds(subData.time, "yyyy-MM-dd")
            holder.money.text = subData.money
            // A mileage of 5000 is shown as "5000公里".
            holder.type.text = subData.mileage.toString() + "公里"
            val adapter = TagAdapter(holder.item.context, subData.projects, false, true)
            holder.item.adapter = adapter.setTagTexts(projects as ArrayList<String>)
            holder.remarks.text = "备注：" + subData.ext
            // An empty ext hides the remarks line rather than showing the bare "备注：" prefix.
            holder.remarks.visibility = if (subData.ext.isNotEmpty()) View.VISIBLE else View.GONE
        }
        holder.delete.setOnClickListener {
            onDelete(bean.id)
        }
        // A new listener is built on each bind and captures this bean and project list, so a
        // recycled row edits the record it currently shows.
        holder.edit.setOnClickListener(HeadEditClickListener(bean, projects))
    }

    class HeadEditClickListener(private val bean: MaintenanceModel.ListBean, private val projects: List<String>) : View.OnClickListener {
        override fun onClick(v: View) {
            AddOrEditMaintenanceActivity.startEdit(v.context, bean, projects as ArrayList<String>)
        }
    }
}
