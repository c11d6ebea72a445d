/*
 * Binds a large-video news item in the search results: the library's base binding runs first, then
 * the title is replaced with HTML-parsed text and the side padding is reset. Tapping the item logs
 * a search-result analytics event.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider

import android.content.Context
import androidx.core.text.HtmlCompat
import cn.branonex.violationqueryverycool.app.EventLogger
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clinfo.ui.info.provider.InfoBigVideoProvider
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.math.min

class BigVideoInfoProvider : InfoBigVideoProvider(null) {
    override fun onBindViewHolder(holder: InfoBigVideoProvider.ViewHolder, headTopicModel: InfoItem) {
        super.onBindViewHolder(holder, headTopicModel)
        // Blank titles fall back to the content; the text is shown as HTML, cut to 90 chars
        val title = if (headTopicModel.title.isNullOrBlank()) headTopicModel.content else headTopicModel.title
        // When title and content are both blank, the text set by the base binding is kept.
        if (!title.isNullOrBlank()) {
            // The cut counts raw characters before HTML parsing, so markup counts toward the
            // limit; a 120-char string keeps its first 90.
            holder.title.text = HtmlCompat.fromHtml(title!!.substring(0, min(90, title.length)), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // Left and right become 5 dp in pixels, while top and bottom keep their current values.
        holder.itemView.setPadding(DensityUtils.dpToPx(5f), holder.itemView.paddingTop, DensityUtils.dpToPx(5f), holder.itemView.paddingBottom)
    }

    override fun shouldInterceptClick(context: Context): Boolean {
        // Each click check logs the same key and value used by the other news providers, then
        // answers true.
        EventLogger.logEventWithKey(context, "800_search_result", "资讯")
        return true
    }
}
