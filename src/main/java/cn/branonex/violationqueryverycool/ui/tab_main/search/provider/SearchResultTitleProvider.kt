/*
 * Supplies section title rows for the search result list. It inflates a dedicated layout and
 * writes the text of a SearchResultTitle item straight onto that layout's root view.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchResultTitle
import com.dratetia.libraries.clui.multitype.ItemProvider

class SearchResultTitleProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the list itself.
        val view = inflater.inflate(R.layout.row_search_result_title, parent, false)
        return SearchResultTitleHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, `object`: Any) {
        // The list item must be a SearchResultTitle, or the cast throws ClassCastException.
        bindTitle(holder, `object` as SearchResultTitle)
    }

    /**
     * The title goes onto the root view itself, so the inflated layout's root must be a TextView.
     */
    protected fun bindTitle(holder: RecyclerView.ViewHolder, c: SearchResultTitle) {
        (holder.itemView as TextView).text = c.title
    }

    class SearchResultTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
