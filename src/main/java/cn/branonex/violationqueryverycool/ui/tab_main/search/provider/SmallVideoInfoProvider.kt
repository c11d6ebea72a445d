/*
 * Renders a small-video news item in the search results. Every bind goes through bindItem, which
 * runs the library binding first and then overrides the title with capped, HTML-parsed text and
 * sets the side padding to 5 dp. Clicks log a search-result event.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider

import android.content.Context
import androidx.core.text.HtmlCompat
import cn.branonex.violationqueryverycool.app.EventLogger
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clinfo.ui.info.provider.InfoSmallVideoProvider
import com.dratetia.libraries.clinfo.ui.info.provider.MainTopicModelWithLastProvider
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.math.min

class SmallVideoInfoProvider : InfoSmallVideoProvider() {
    override fun onBindViewHolder(holder: MainTopicModelWithLastProvider.LastHolder, o: InfoItem) {
        // The holder must be an InfoSmallVideoProvider.ViewHolder, or the cast throws. Because the
        // base onBindViewHolder is not called, bindItem is the only binding path.
        bindItem(holder as InfoSmallVideoProvider.ViewHolder, o)
    }

    override fun bindItem(holder: InfoSmallVideoProvider.ViewHolder, headTopicModel: InfoItem) {
        super.bindItem(holder, headTopicModel)
        // Blank titles fall back to the content; the text is shown as HTML, cut to 90 chars
        val title = if (headTopicModel.title.isNullOrBlank()) headTopicModel.content else headTopicModel.title
        // When title and content are both blank, the title view keeps the base binding's text.
        if (!title.isNullOrBlank()) {
            // The cut counts raw characters including markup; a 50-char title stays whole.
            holder.title.text = HtmlCompat.fromHtml(title!!.substring(0, min(90, title.length)), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // This is reapplied on each bind, so recycled rows get the same 5 dp sides.
        holder.itemView.setPadding(DensityUtils.dpToPx(5f), holder.itemView.paddingTop, DensityUtils.dpToPx(5f), holder.itemView.paddingBottom)
    }

    override fun shouldInterceptClick(context: Context): Boolean {
        // Logs the shared search-result event on each click check, then answers true.
        EventLogger.logEventWithKey(context, "800_search_result", "资讯")
        return true
    }
}
