/*
 * Draws MainTopicModel rows keyed as HotItem or TitleItem through the base classify-text binding.
 * It then shows either the title or the content, never both, each capped at 80 characters and
 * parsed as HTML, and binds the author into the user layout. The shared bind helper lives in the
 * companion object so it can be called without a provider instance.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider

import android.content.Context
import android.view.View
import androidx.core.text.HtmlCompat
import cn.branonex.violationqueryverycool.app.EventLogger
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyTextProvider
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.RecommendContentHolder

class SearchTopicTextProvider : NewClassifyTextProvider(null, "global_search") {

    companion object {

        /**
         * The title takes precedence. This uses isNullOrEmpty, not isNullOrBlank, so a
         * whitespace-only title still counts as present and hides the content.
         */
        fun bind(holder: RecommendContentHolder, c: MainTopicModel) {

            val title = c.title
            if (!title.isNullOrEmpty()) {
                // Cuts to 80 raw characters, markup included, before parsing. A 100-character
                // title keeps its first 80.
                holder.title.text = HtmlCompat.fromHtml(title.substring(0, Math.min(80, title.length)), 0)
                holder.title.visibility = View.VISIBLE
                holder.content.visibility = View.GONE
            } else {
                // With no title, the content view is shown only if the content is non-empty.
                // Otherwise both text views are hidden.
                holder.title.visibility = View.GONE
                val content = c.content
                if (!content.isNullOrEmpty()) {
                    holder.content.text = HtmlCompat.fromHtml(content.substring(0, Math.min(80, content.length)), 0)
                    holder.content.visibility = View.VISIBLE
                } else {
                    holder.content.visibility = View.GONE
                }
            }

            holder.userLayout.setDisplayFlags(-9)
            // The user layout is bound after its display flags are set, so the flags are already
            // in place for this binding.
            holder.userLayout.bindUser(c.user, null)
        }
    }

    override fun bindTopic(holder: NewClassifyTextProvider.ViewHolder, c: MainTopicModel) {
        // The base binding runs first. The helper then overrides the title and content text and
        // their visibility.
        super.bindTopic(holder, c)
        bind(holder, c)
    }

    /**
     * Besides answering the support check, each call logs a search-result event, so the event
     * fires as often as the base class checks.
     */
    override fun isSupported(context: Context): Boolean {
        EventLogger.logEventWithKey(context, "800_search_result", "帖子")
        return true
    }
}
