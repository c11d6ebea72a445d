/*
 * Supplies a blank, full-width row 130 dp tall for a multi-type list. The row carries no model
 * data, and tapping it finishes the hosting Activity through the shared CloseActivityOnClick
 * listener.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.clutils.util.DensityUtils

class AssistantPlaceHolderProvider : ItemProvider<AssistantPlaceHolderProvider.PlaceHolderModel, AssistantPlaceHolderProvider.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PlaceHolderModel {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = FrameLayout(parent.context)
        // The height is converted from dp to pixels so the blank space keeps the same physical
        // size across screen densities.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(130f))
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, model: PlaceHolderModel) {
        holder.itemView.setOnClickListener(CloseActivityOnClick)
    }

}
