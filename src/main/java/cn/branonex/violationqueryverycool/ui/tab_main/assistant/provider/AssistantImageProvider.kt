/*
 * Binds each selected image path in the assistant's image grid to a square thumbnail tile with a
 * delete button. The path string is turned into a file Uri and loaded by Glide with center crop.
 * Tapping delete asks the fragment-scoped AssistantSendViewModel to remove that path, and whatever
 * observes that view model is left to update the list.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantSendViewModel
import cn.branonex.violationqueryverycool.utils.context
import com.bumptech.glide.Glide
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import java.io.File

class AssistantImageProvider(fragment: Fragment) : ItemProvider<Any, RecyclerView.ViewHolder>() {
    /**
     * Same fragment-scoped instance that any other caller of ViewModelProviders.of(fragment) gets,
     * which is how deletions reach the code holding the file list.
     */
    private val sendViewModel = ViewModelProviders.of(fragment).get(AssistantSendViewModel::class.java)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        // The model must be a String file path; any other type fails the cast.
        bindImage(holder as Holder, o as String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, group)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assistant_image, parent, false)
        return Holder(view)
    }

    protected fun bindImage(holder: Holder, uri: String) {
        // Treats the string as a local file path, not as a Uri string, so a content or http Uri
        // passed here would be wrapped as a file path.
        val imageUri = Uri.fromFile(File(uri))
        Glide.with(holder.context)
                .load(imageUri)
                .centerCrop()
                .into(holder.imageView)
        holder.deleteView.setOnClickListener {
            // Passes the same string that was bound, so removal matches on the exact path shown in
            // this tile.
            sendViewModel.removeFile(uri)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        val deleteView: ImageView

        init {
            imageView = itemView.findViewById(R.id.ivImage)
            deleteView = itemView.findViewById(R.id.ivDelete)
            // Uses the same width rule as the add tile, so image tiles and the add tile have the
            // same size.
            val width = (DeviceInfo.getScreenWidth(itemView.context)
                    - DensityUtils.dpToPx(16f) * 2
                    - DensityUtils.dpToPx(10f) * 2) / 3
            val layoutParams = imageView.layoutParams
            layoutParams.width = width
            layoutParams.height = layoutParams.width
            imageView.layoutParams = layoutParams
        }
    }
}
