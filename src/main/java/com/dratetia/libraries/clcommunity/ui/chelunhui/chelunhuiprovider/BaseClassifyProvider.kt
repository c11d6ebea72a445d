/*
 * Base for providers that bind MainTopicModel subclasses (T) into RecommendContentHolder
 * subclasses (F), keeping the key passed to the constructor. For partial refreshes it replaces the
 * full bind with bindPayloads. bindPayloads updates only the views named by each payload: string
 * keys for nick, admire and reply, and a Pair for follow state. isSupported always returns false.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider

import android.content.Context
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.base.ContextChecker
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.utils.NumberFormatter
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 推荐Provider抽象类
 */
abstract class BaseClassifyProvider<T : MainTopicModel, F : RecommendContentHolder> : ItemProvider<Any, RecyclerView.ViewHolder>, ContextChecker {
    /**
     * Set once by the constructor; the private setter keeps subclasses and callers from changing
     * it.
     */
    var key: String?
        private set

    constructor(key: String?) : super() {
        this.key = key
    }

    //局限性：只针对局部刷新
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any, payloads: MutableList<Any>) {
        // Unchecked casts: the registered holder must be an F and the item a T, or this throws
        // ClassCastException.
        bindPayloads(holder as F, item as T, payloads)
    }

    protected open fun bindPayloads(holder: F, forum: T, payloads: List<Any>) {
        // Payloads are applied in order, and unknown values are ignored.
        for (payload in payloads) {
            when (payload) {
                "nick" -> holder.userLayout.setNameText(forum.user?.nick)
                "admire" -> {
                    holder.admireView.setText(forum.admires)
                    holder.admireView.isSelected = forum.is_admire == 1
                }
                is Pair<*, *> -> {
                    // The Pair is read as (uid, follow state). It is applied only when the uid is
                    // this topic's author.
                    val pair = payload as Pair<String, Int>
                    if (pair.first == forum.user?.uid) {
                        // The model is changed too, so a later full bind shows the same follow
                        // state.
                        forum.user?.is_following = pair.second
                        holder.userLayout.updateFollowState(forum.user?.is_following)
                    }
                }
                "reply" -> {
                    holder.commentView.text = NumberFormatter.instance.formatCount(forum.posts)
                }
            }
        }
    }

    override fun isSupported(context: Context): Boolean = false
}
