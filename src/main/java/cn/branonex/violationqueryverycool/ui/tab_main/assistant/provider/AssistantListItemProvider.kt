/*
 * Shows an AssistantTypeInfo in a list by building an AssistantListView in code for each holder
 * and handing the model to that view on bind; the holder only carries the view.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.model.assistant.AssistantTypeInfo
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget.AssisstantService.AssistantListView
import com.dratetia.libraries.clui.multitype.ItemProvider

class AssistantListItemProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        // Both casts are unchecked; a model that is not an AssistantTypeInfo fails here.
        bindItem(holder as Holder, o as AssistantTypeInfo)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, group)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // No layout is inflated: the custom view is itself the item view, which bindItem relies on
        // when it casts itemView back to AssistantListView.
        val listView = AssistantListView(parent.context)
        return Holder(listView)
    }

    protected fun bindItem(holder: Holder, model: AssistantTypeInfo) {
        (holder.itemView as AssistantListView).setDataToView(model)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
