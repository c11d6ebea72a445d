/*
 * Draws InfoItem rows keyed as TextCard by adding to the base atlas binding. It replaces the title
 * with the title or the content, capped at 90 characters and parsed as HTML. It sets 5dp side
 * padding and logs a search event when a row is clicked.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider

import android.content.Context
import androidx.core.text.HtmlCompat
import cn.branonex.violationqueryverycool.app.EventLogger
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clinfo.ui.info.provider.InfoAtlasProvider
import com.dratetia.support.clutils.util.DensityUtils

class SearchAtlasProvider : InfoAtlasProvider() {

    override fun onBindViewHolder(holder: InfoAtlasProvider.ViewHolder, information: InfoItem) {
        super.onBindViewHolder(holder, information)

        // A blank title falls back to the content, so a text-only item still gets a heading.
        val title = if (!information.title.isNullOrBlank()) information.title else information.content
        // If the title and content are both blank, the title text set by the base binding stays as
        // it is.
        if (!title.isNullOrBlank()) {
            // The cap counts raw characters before HTML parsing, so markup counts toward it. A
            // 200-character title keeps its first 90 characters.
            holder.title.text = HtmlCompat.fromHtml(title.substring(0, Math.min(90, title.length)), 0)
        }

        // Changes only the left and right padding. The top and bottom values are read back from
        // the view so the base layout keeps them.
        holder.itemView.setPadding(DensityUtils.dpToPx(5f), holder.itemView.paddingTop,
                DensityUtils.dpToPx(5f), holder.itemView.paddingBottom)
    }

    override fun onItemClicked(context: Context) {
        EventLogger.logEventWithKey(context, "global_search", "搜索结果资讯帖子列表项点击")
    }
}
