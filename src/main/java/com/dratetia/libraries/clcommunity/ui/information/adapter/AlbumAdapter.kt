/*
 * Routes a mixed list of topics, votes and common models to view providers keyed by class.
 * onFlattenClass turns each MainTopicModel into one of four ForumState marker classes, based on
 * its video and image fields. init registers a provider for each of those markers. Each of the
 * four is an anonymous subclass that, after the base binding, sets the user row's display flags
 * and binds the topic's user. updateTopic later patches counts on a bound topic in place and
 * refreshes only that row.
 */
package com.dratetia.libraries.clcommunity.ui.information.adapter

import android.text.TextUtils
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateKappa
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta
import com.dratetia.libraries.clcommunity.model.feature.CommonImgModel
import com.dratetia.libraries.clcommunity.model.feature.CommonTextModel
import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel
import com.dratetia.libraries.clcommunity.ui.adapter.provider.VoteTopicProvider
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyGifProvider
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyLongVideoProvider
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyMultiImgProvider
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.NewClassifyTextProvider
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common.CommonImgProvider
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common.CommonTextProvider
import com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common.CommonVideoProvider
import com.dratetia.libraries.clcommunity.utils.GifChecker
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter

class AlbumAdapter :
    BaseMultiAdapter<Any>() {

    /**
     * Every class that onFlattenClass returns for a MainTopicModel (Zeta, Theta, Eta, Kappa) has a
     * provider registered here, so the two must be changed together.
     */
    init {
        register(
            ForumStateZeta::class.java,
            object : NewClassifyLongVideoProvider(null) {
                // The user-row calls come after super, so they run last on the holder. The
                // long-video and gif providers hook bindData, while the text and multi-image ones
                // hook bindTopic.
                override fun bindData(holder: ViewHolder, c: MainTopicModel) {
                    super.bindData(holder, c)
                    holder.userLayout.setDisplayFlags(-9)
                    holder.userLayout.bindUser(c.user, key)
                }
            })
        register(
            ForumStateTheta::class.java,
            object : NewClassifyTextProvider(null) {

                override fun bindTopic(holder: ViewHolder, c: MainTopicModel) {
                    super.bindTopic(holder, c)
                    holder.userLayout.setDisplayFlags(-9)
                    holder.userLayout.bindUser(c.user, key)
                }
            })
        register(
            ForumStateEta::class.java,
            object : NewClassifyMultiImgProvider(null) {
                override fun bindTopic(holder: ViewHolder, c: MainTopicModel) {
                    super.bindTopic(holder, c)
                    holder.userLayout.setDisplayFlags(-9)
                    holder.userLayout.bindUser(c.user, key)
                }
            })
        register(
            ForumStateKappa::class.java,
            object : NewClassifyGifProvider(null) {
                override fun bindData(holder: ViewHolder, c: MainTopicModel) {
                    super.bindData(holder, c)
                    holder.userLayout.setDisplayFlags(-9)
                    holder.userLayout.bindUser(c.user, key)
                }
            })
        // The VoteTopicModel branch comes before MainTopicModel in onFlattenClass, so a
        // VoteTopicModel that is also a MainTopicModel still reaches this provider.
        register(VoteTopicModel::class.java, VoteTopicProvider())

        register(CommonTextModel::class.java, CommonTextProvider())
        register(CommonImgModel::class.java, CommonImgProvider())
        register(CommonVideoModel::class.java, CommonVideoProvider())
    }

    /**
     * Picks the registration key for an item. For example, a topic with no video and three images
     * gives Eta, one non-GIF image gives Zeta, no images gives Theta, and any non-empty video
     * gives Zeta whatever its images.
     */
    override fun onFlattenClass(item: Any): Class<*> {
        return when (item) {
            is List<*> -> {
                // An empty list, or a null first element, falls back to the base class lookup.
                if (item.isNotEmpty()) {
                    // Only the first element is inspected, so a list is keyed by that element's
                    // class, which must be registered.
                    item[0]?.javaClass ?: super.onFlattenClass(item)
                } else {
                    super.onFlattenClass(item)
                }
            }
            is VoteTopicModel -> {
                VoteTopicModel::class.java
            }
            is MainTopicModel -> {
                when {
                    // Video is checked first, so it wins over any images.
                    !item.video.isNullOrEmpty() -> {
                        ForumStateZeta::class.java
                    }
                    item.imgs.isNullOrEmpty() -> {
                        ForumStateTheta::class.java
                    }
                    else -> {
                        // imgs is read again here; the previous branch already ruled out null or
                        // empty, so it[0] exists.
                        item.imgs?.let {
                            // Two or more images use the multi-image layout; exactly one image
                            // uses the Kappa gif layout when it is a GIF, otherwise the same Zeta
                            // layout as video. A null imgs here falls back to the text layout.
                            if (it.size >= 2) ForumStateEta::class.java
                            else if (GifChecker.isGif(it[0])) ForumStateKappa::class.java
                            else ForumStateZeta::class.java
                        } ?: ForumStateTheta::class.java
                    }
                }
            }
            else -> {
                super.onFlattenClass(item)
            }
        }
    }

    /**
     * A null model is ignored. Items are scanned in order, and tids are compared with
     * TextUtils.equals, so two null tids also match. Only admires and posts are copied, and items
     * that are not MainTopicModel are skipped.
     */
    fun updateTopic(model: ForumTopicModel?) {
        model ?:return
        items.forEach {
            if(it is MainTopicModel){
                if(TextUtils.equals(it.tid,model.tid)){
                    it.admires = model.admires
                    it.posts = model.posts
                    notifyItemChanged(items.indexOf(it))
                    // forEach is inline, so this return leaves updateTopic itself: only the first
                    // matching topic is updated and notified.
                    return
                }
            }
        }

    }
}
