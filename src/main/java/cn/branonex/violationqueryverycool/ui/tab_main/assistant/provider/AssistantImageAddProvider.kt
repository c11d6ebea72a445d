/*
 * Shows the tile that starts photo picking in the assistant's image grid. Each tile is a square a
 * third of the usable screen width. A tap launches SendPhotoActivity from the fragment with a
 * count that shrinks as the adapter holds more items. The bound Placeholder itself is never read.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.assistant.Placeholder
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.branonex.libries.topic.SendPhotoActivity

class AssistantImageAddProvider(val fragment: Fragment) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        // The casts are unchecked, so binding any model other than a Placeholder fails with
        // ClassCastException.
        bindHolder(holder as Holder, o as Placeholder)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, group)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_assistant_add, parent, false)
        return Holder(view)
    }

    protected fun bindHolder(holder: Holder, model: Placeholder) {
        holder.itemView.setOnClickListener {
            // The count passed is 3 minus the adapter's item count plus 1; with 2 items it is 2,
            // and with 4 items it is 0.
            SendPhotoActivity.LAUNCHER.startFromFragment(fragment, 3 - adapter.itemCount + 1, false)
        }
    }


    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val addView: View

        init {
            addView = itemView.findViewById(R.id.viewAdd)
            // Screen width less twice 16dp and twice 10dp, split in three; e.g. 1080 px with 16dp
            // at 48 px and 10dp at 30 px gives (1080-96-60)/3 = 308.
            val width = (DeviceInfo.getScreenWidth(itemView.context)
                    - DensityUtils.dpToPx(16f) * 2
                    - DensityUtils.dpToPx(10f) * 2) / 3
            val layoutParams = addView.layoutParams
            layoutParams.width = width
            layoutParams.height = layoutParams.width
            addView.layoutParams = layoutParams
        }
    }
}
