/*
 * Supplies the ordinary history rows of the maintenance list to a multitype RecyclerView adapter,
 * binding them the same way as the head row but from item_maintenance_his_item and
 * MaintenanceHistoryItemModel. onCreateViewHolder inflates the layout into a
 * MaintenanceHistoryItemViewHolder, and onBindViewHolder casts and forwards to bindItemData.
 * Binding writes the record's date, money, mileage, tags and remarks, then hooks delete to
 * onDelete with the record id and edit to AddOrEditMaintenanceActivity.startEdit.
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

class MaintenanceHistoryItemProvider(val onDelete: (String) -> Unit) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createItemViewHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any?) {
        // A holder or model of another type makes these casts throw ClassCastException.
        bindItemData(holder as MaintenanceHistoryItemViewHolder, model as MaintenanceHistoryItemModel)
    }

    protected fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): MaintenanceHistoryItemViewHolder {
        val itemView: View =
            inflater.inflate(R.layout.item_maintenance_his_item, parent, false)
        return MaintenanceHistoryItemViewHolder(itemView)
    }

    protected fun bindItemData(holder: MaintenanceHistoryItemViewHolder, headModel: MaintenanceHistoryItemModel) {
        val bean = headModel.inData
        // A null or empty project list is bound as an empty ArrayList, so the row is still rebound
        // with this record's texts and listeners.
        val projects = headModel.inItemList.let { if (it.isNullOrEmpty()) ArrayList<String>() else it }
        val subData = bean.sub_data
        // If sub_data is null nothing is written to the texts or tag list, so a reused holder
        // keeps its old contents.
        if (subData != null) {
            holder.data.text = TimeUtils.formatTimestampSeconds(subData.time, "yyyy-MM-dd")
            holder.money.text = subData.money
            // Mileage 120 becomes "120公里".
            holder.type.text = subData.mileage.toString() + "公里"
            val adapter = TagAdapter(holder.item.context, subData.projects, false, true)
            // The value returned by setTagTexts becomes the tag list's adapter, replacing any
            // adapter from an earlier bind.
            holder.item.adapter = adapter.setTagTexts(projects as ArrayList<String>)
            holder.remarks.text = "备注：" + subData.ext
            // With ext "" the remarks view is GONE and takes no space.
            holder.remarks.visibility = if (subData.ext.isNotEmpty()) View.VISIBLE else View.GONE
        }
        holder.delete.setOnClickListener {
            onDelete(bean.id)
        }
        // The listener holds the bean and projects from this bind, so edit opens the record shown
        // now.
        holder.edit.setOnClickListener(ItemEditClickListener(bean, projects))
    }

    class ItemEditClickListener(private val bean: MaintenanceModel.ListBean, private val projects: List<String>) : View.OnClickListener {
        override fun onClick(v: View) {
            AddOrEditMaintenanceActivity.startEdit(v.context, bean, projects as ArrayList<String>)
        }
    }
}
