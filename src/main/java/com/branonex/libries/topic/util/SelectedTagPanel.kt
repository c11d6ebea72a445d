/*
 * Shows the picked tags as removable chips, up to five, in the flex layout inherited from
 * TagPanel. Here activateTag adds a chip instead of restyling an existing view.
 * createSelectedTagView returns null for a model already shown, so duplicates are skipped. Each
 * chip's close view asks the shared TagViewModel to remove its tag, and deselectTag drops the chip
 * and hides the whole section once it is empty.
 */
package com.branonex.libries.topic.util

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.branonex.libries.send.R
import com.branonex.libries.topic.model.TagModel

/**
 * 选择标签版
 */
class SelectedTagPanel(context: FragmentActivity, mTagLayout: LinearLayout) :
    TagPanel(context, mTagLayout) {

    override fun createTagView(model: TagModel): View? {
        return createSelectedTagView(model)
    }

    override fun deselectTag(model: TagModel) {
        val view = flexLayout.findViewWithTag<View>(model)

        flexLayout.removeView(view)
        // When the last chip goes, the title, chips and spacing hide together, so no empty header
        // is left.
        if (flexLayout.childCount == 0) {
            hideTags()
        }
    }

    override fun addTag(model: TagModel) {
        // With five chips present, further adds are dropped and no view is created.
        if (flexLayout.childCount < 5) {
            super.addTag(model)
        }
    }

    override fun activateTag(model: TagModel) {
        addTag(model)
    }

    /**
     * 呈现选择的标签
     */
    fun createSelectedTagView(model: TagModel): ViewGroup? {
        // findViewWithTag compares tags with equals, so a model equal to one already shown counts
        // as present and yields no second chip.
        val view1 = flexLayout.findViewWithTag<View>(model)
        if (view1 != null) {
            return null
        }
        val viewRoot = View.inflate(activity, R.layout.cs_select_tag_layout, null) as ViewGroup
        val textView = viewRoot.findViewById<TextView>(R.id.cs_tag_name)
        val close = viewRoot.findViewById<View>(R.id.cs_tag_del)
        textView.text = model.getName()
        viewRoot.tag = model
        close.setOnClickListener { deleteTag(model) }
        return viewRoot
    }

    /**
     * 删除列表中标签
     */
    private fun deleteTag(model: TagModel) {
        viewModel.removeTag(model)
    }

    override fun attachViews() {
        titleGroup.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = DensityUtils.dpToPx(15f).toInt()
        }

        // Fixed indexes 0 to 2 put this group at the top of rootLayout, ahead of anything already
        // there, where the base attachViews appends.
        rootLayout.addView(titleGroup,  0)
        rootLayout.addView(flexLayout,  1)
        rootLayout.addView(space,  2)
    }

}
