/*
 * Draws InfoItem rows keyed as UserCard, which covers every content_type that getInfoClass does
 * not list. It uses the newsfeed topic binding. Like the other info providers, it replaces the
 * title with the title or the content, capped at 90 characters and parsed as HTML, adds 5dp side
 * padding, and logs an event when asked about click interception.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider

import android.content.Context
import androidx.core.text.HtmlCompat
import cn.branonex.violationqueryverycool.app.EventLogger
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clinfo.ui.info.provider.MainTopicModelWithLastProvider
import com.dratetia.libraries.clinfo.ui.info.provider.NewsfeedTopicProvider
import com.dratetia.support.clutils.util.DensityUtils

class SearchLastTopicProvider : NewsfeedTopicProvider() {
    override fun onBindViewHolder(holder: MainTopicModelWithLastProvider.LastHolder, o: InfoItem) {
        // No cast is needed here because bindHeadTopic accepts the LastHolder directly.
        bindHeadTopic(holder, o)
    }

    override fun bindHeadTopic(holder: MainTopicModelWithLastProvider.LastHolder, headTopicModel: InfoItem) {
        // The super call comes first so the truncated title below wins over the base text.
        super.bindHeadTopic(holder, headTopicModel)
        val title = if (!headTopicModel.title.isNullOrBlank()) headTopicModel.title else headTopicModel.content
        // Blank title and blank content leave the base title untouched. Otherwise a 120-character
        // string is cut to its first 90 characters before HTML parsing.
        if (!title.isNullOrBlank()) {
            holder.title.text = HtmlCompat.fromHtml(title.substring(0, Math.min(90, title.length)), 0)
        }

        holder.itemView.setPadding(DensityUtils.dpToPx(5f), holder.itemView.paddingTop,
                DensityUtils.dpToPx(5f), holder.itemView.paddingBottom)
    }

    /**
     * Every call logs the event and returns true, whatever the context.
     */
    override fun shouldInterceptClick(context: Context): Boolean {
        EventLogger.logEventWithKey(context, "800_search_result", "资讯")
        return true
    }
}
