/*
 * Adapts search results into a multi-type list by pairing item classes with view providers when it
 * is built. Topic models and info items do not use their own class as the key. onFlattenClass maps
 * them to a key class picked from their fields, and the provider registered for that key draws the
 * row. setKeyword sends the keyword to each registered provider that is a LabeledSearchProvider.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.adapter

import cn.branonex.baojia.model.SerialListResult
import cn.branonex.baojia.ui.adapter.provider.SearchCarTypeResultProvider
import cn.branonex.violationqueryverycool.model.main.search.SearchForumModel
import cn.branonex.violationqueryverycool.model.main.search.SearchResultFunctionModel
import cn.branonex.violationqueryverycool.model.main.search.SearchTag
import cn.branonex.violationqueryverycool.model.main.search.SearchUser
import cn.branonex.violationqueryverycool.model.main.search.SearchUserModel
import cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter2.MultiSimpleAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchItem
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchResultMore
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.LabeledSearchProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.MultiImageInfoProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.BigVideoInfoProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchAtlasProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchBigImageProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchDratetiaAuthorProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchForumProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchLastTopicProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchResultFunctionProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchResultMoreProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchTagProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchTopicImageProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchTopicProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchTopicTextProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchUserProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SingleImageInfoProvider
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SmallVideoInfoProvider
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clinfo.model.info.LinkCard
import com.dratetia.libraries.clinfo.model.info.PollCard
import com.dratetia.libraries.clinfo.model.info.TagCard
import com.dratetia.libraries.clinfo.model.info.TextCard
import com.dratetia.libraries.clinfo.model.info.TopicCard
import com.dratetia.libraries.clinfo.model.info.UserCard
import com.dratetia.libraries.clinfo.model.info.VideoCard
import com.dratetia.module.usedcartrader.adpter.provider.CarSourceProvider
import com.dratetia.module.usedcartrader.model.UsedCarSource

abstract class SearchBaseAdapter : MultiSimpleAdapter() {

    /**
     * Last keyword passed to setKeyword; null until the first call.
     */
    private var keyword: String? = null

    /**
     * All providers are registered here, before any setKeyword call, so the label loop in
     * setKeyword can reach each of them.
     */
    init {
        register(SerialListResult.SerialCard::class.java, SearchCarTypeResultProvider())
        register(SearchResultMore::class.java, SearchResultMoreProvider())
        register(SearchResultFunctionModel::class.java, SearchResultFunctionProvider())
        register(UsedCarSource::class.java, CarSourceProvider(11, null))
        register(SearchUser::class.java, SearchUserProvider())
        register(SearchForumModel::class.java, SearchForumProvider())
        register(SearchTag::class.java, SearchTagProvider())
        register(SearchUserModel::class.java, SearchDratetiaAuthorProvider())
        // These four SearchItem classes are the keys that getTopicClass returns for a
        // MainTopicModel. HotItem and TitleItem each get their own SearchTopicTextProvider
        // instance.
        register(SearchItem.HistoryItem::class.java, SearchTopicProvider())
        register(SearchItem.HotItem::class.java, SearchTopicTextProvider())
        register(SearchItem.TitleItem::class.java, SearchTopicTextProvider())
        register(SearchItem.MoreItem::class.java, SearchTopicImageProvider())

        // These card classes are the keys that getInfoClass returns for an InfoItem. Each key
        // routes to the provider on its own line, whatever the names suggest: for example, TagCard
        // is drawn by SearchBigImageProvider.
        register(TextCard::class.java, SearchAtlasProvider())
        register(VideoCard::class.java, BigVideoInfoProvider())
        register(LinkCard::class.java, MultiImageInfoProvider())
        register(PollCard::class.java, SmallVideoInfoProvider())
        register(UserCard::class.java, SearchLastTopicProvider())
        register(TagCard::class.java, SearchBigImageProvider())
        register(TopicCard::class.java, SingleImageInfoProvider())
    }

    /**
     * Safe-casts each registered provider and skips the ones that are not LabeledSearchProvider.
     * Passing null sets every label to null.
     */
    fun setKeyword(keyword: String?) {
        providers.mapNotNull { it as? LabeledSearchProvider }.forEach {
            it.label = keyword
        }
        this.keyword = keyword
    }

    /**
     * Returns the class used to look up a provider. Items that are neither MainTopicModel nor
     * InfoItem are keyed by the base adapter.
     */
    override fun onFlattenClass(item: Any): Class<*> {
        return when (item) {
            is MainTopicModel -> getTopicClass(item)
            is InfoItem -> getInfoClass(item)
            else -> super.onFlattenClass(item)
        }
    }

    /**
     * Checks video first, then images, so a topic with a video and three images still maps to
     * HistoryItem. The key is the runtime class of each SearchItem singleton.
     */
    private fun getTopicClass(model: MainTopicModel): Class<*> {

        if (!model.video.isNullOrEmpty()) {
            return SearchItem.HistoryItem.instance.javaClass
        }

        // Reached only when there is no video. One image gives TitleItem, two or more give
        // MoreItem, and none gives HotItem.
        if (!model.imgs.isNullOrEmpty()) {

            if (model.imgs.size >= 2) {
                return SearchItem.MoreItem.instance.javaClass
            }

            return SearchItem.TitleItem.instance.javaClass
        }

        return SearchItem.HotItem.instance.javaClass
    }

    // Picks the card type from the item's content type and show type
    private fun getInfoClass(info: InfoItem): Class<*> {
        // content_type 0 and 3 branch again on show_type. For example, content_type 3 with
        // show_type 5 gives PollCard, which SmallVideoInfoProvider draws. Unlisted show_types fall
        // back to VideoCard.
        when (info.content_type) {
            0, 3 -> {
                return when (info.show_type) {
                    1, 3 -> VideoCard::class.java
                    2 -> TagCard::class.java
                    4, 5 -> PollCard::class.java
                    else -> VideoCard::class.java
                }
            }
            // content_type 1 with show_type 2 gives LinkCard, which MultiImageInfoProvider draws.
            // Any other show_type gives TopicCard.
            1 -> {
                return when (info.show_type) {
                    2 -> LinkCard::class.java
                    else -> TopicCard::class.java
                }
            }
            // content_type 2 always gives TextCard, so SearchAtlasProvider draws it, whatever
            // show_type is.
            2 -> return TextCard::class.java
        }
        // Any other content_type, such as 4 or a negative value, ends here and is drawn by
        // SearchLastTopicProvider.
        return UserCard::class.java
    }
}
