/*
 * Binds AssistantMatchService entries into rows inflated from item_assistant_match_service: an
 * icon loaded from the model's picture URI, a title, a description and a button label. Each bind
 * builds a new ServiceClickListener from the holder and the model, so a recycled row opens the
 * service of the model it currently shows.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.match

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchService
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.facebook.drawee.view.SimpleDraweeView

class AssistantMatchServiceProvider : ItemProvider<AssistantMatchService, AssistantMatchServiceProvider.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.ivIcon)
        /**
         * The button label lives in the view with id tvDesc, while the description goes to tvInfo.
         */
        val buttonView: TextView = itemView.findViewById(R.id.tvDesc)
        val descView: TextView = itemView.findViewById(R.id.tvInfo)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assistant_match_service, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, model: AssistantMatchService) {
        holder.iconView.setImageURI(model.pic)
        holder.titleView.text = model.title
        holder.descView.text = model.desc
        holder.buttonView.setOnClickListener(ServiceClickListener(holder, model))
        holder.buttonView.text = model.button_txt
    }

}
