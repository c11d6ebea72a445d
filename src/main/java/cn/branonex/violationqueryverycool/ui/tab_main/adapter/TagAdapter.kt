/*
 * Supplies one inflated tag view per list item to a list-style host, and reports which positions
 * are checked through FlowTagSelectable. A tag's text comes from the string item itself, or from
 * tagTexts once setTagTexts has filled it, using the item as an index into that list.
 * setSelectedTags stores checked positions for isItemChecked, and both setters return the adapter
 * so calls can be chained.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.widget.flowtag.FlowTagSelectable

class TagAdapter<T> constructor(private val context: Context, private var dataList: MutableList<T> = ArrayList(),
                                private var clickable: Boolean, private var selected: Boolean = false)
    : BaseAdapter(), FlowTagSelectable {

    /**
     * Positions are stored as decimal strings, so position 3 counts as checked only if "3" is
     * present.
     */
    private val selectedTags: MutableList<String> = ArrayList()
    private val tagTexts: MutableList<String> = ArrayList()

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): T {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.tag_item, null)
        val textView = view.findViewById<View>(R.id.tv_tag) as TextView
        val tempItem = dataList[position]
        // Non-string items keep whatever text the tag_item layout gives the view.
        if (tempItem is String) {
            // When tag texts are set, string items are indices into them
            if (tagTexts.isNotEmpty()) {
                // Each string item must parse to an index inside tagTexts; for example, item "1"
                // with texts [A, B] shows B.
                textView.text = tagTexts[tempItem.toInt()]
            } else {
                textView.text = tempItem
            }
        }
        if (!clickable) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        // This flag marks every tag selected, independently of selectedTags.
        if (selected) {
            textView.setSelected(true)
        }
        view.isClickable = clickable
        return view
    }

    fun setTagTexts(list: ArrayList<String>): TagAdapter<T> {
        tagTexts.clear()
        tagTexts.addAll(list)
        return this
    }

    fun setSelectedTags(list: ArrayList<String>): TagAdapter<T> {
        selectedTags.clear()
        selectedTags.addAll(list)
        return this
    }

    override fun isItemChecked(position: Int): Boolean {
        return selectedTags.contains(position.toString())
    }
}
