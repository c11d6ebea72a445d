/*
 * Builds and edits a mixed list of posts, their status rows and their replies for a video comment
 * section, with one provider registered for each row type. Each post row is followed by its status
 * row, and its replies are inserted directly after it. New items arrive through addReply, which
 * either adds a top-level post with its status row or attaches a reply to the post it quotes.
 * Deletion marking, nickname edits and reply counts change the existing models in place and send
 * payload-based change notifications so that only part of a row is rebound.
 */
package com.dratetia.libries.clvideolist.adapter

import android.text.TextUtils
import androidx.fragment.app.Fragment
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clcommunity.CommunityConfig
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote
import com.dratetia.libraries.clcommunity.model.base.UserKey
import com.dratetia.libraries.clcommunity.ui.adapter.Placeholder
import com.dratetia.libraries.clcommunity.ui.provider.NoPostProvider
import com.dratetia.libraries.clcommunity.utils.PermissionUtils
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.dratetia.libries.clvideolist.model.PostModel
import com.dratetia.libries.clvideolist.model.PostStatusModel
import com.dratetia.libries.clvideolist.model.ReplyModel
import com.dratetia.libries.clvideolist.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

class VideoPostAdapter(fragment: Fragment) : BaseMultiAdapter<Any>() {
    init {
        register(PostModel::class.java, VideoPostProvider())
        register(PostStatusModel::class.java, VideoPostStatusProvider(fragment))
        register(ReplyModel::class.java, VideoReplyProvider())
        register(Placeholder::class.java, VideoReplyWithCountProvider())
        register(UserKey::class.java, NoPostProvider())
    }

    /**
     * Maps an item to the class used to look up its provider, so the same model type can be drawn
     * by different providers depending on its state.
     */
    override fun onFlattenClass(item: Any): Class<*> {
        // the bottom reply of a post is rendered by the placeholder provider
        (item as? ReplyModel)?.takeIf {
            it.bottom
        }?.let {
            return Placeholder::class.java
        }
        // Every other item resolves by its own class through the registrations above.
        return super.onFlattenClass(item)
    }


    /**
     * A quoted pid places the new content under an existing post as a reply; an empty quote or "0"
     * makes it a new top-level post.
     */
    fun addReply(model: ReplyToMeModel, userInfo: UserInfo, tid: String?) {
        // The position is read before removing so that the removal notification gets the row's old
        // index.
        val position = positionOf(UserKey(tid))
        // Drops the empty-list row for this tid once real content arrives; the same key is rebuilt
        // for the lookup and the removal.
        if (items.remove(UserKey(tid))) {
            notifyItemRemoved(position)
        }
        if (!TextUtils.isEmpty(model.quote_pid) && model.quote_pid != "0") {
            // Only the first match is used, and returning right after the insert leaves the loop
            // before the changed list is iterated again.
            items.forEach {
                if (it is PostModel && model.quote_pid == it.model.pid) {
                    insertReply(model, userInfo, it, null, tid)
                    return
                }
                if (it is ReplyModel && model.quote_pid == it.model.pid) {
                    // A reply to a reply is attached to the parent post; the quoted user is kept
                    // as the target only when it is someone other than the author.
                    insertReply(model, userInfo, it.parent, if (userInfo.uid == it.user?.uid) null else it.user, tid)
                    return
                }
            }
        } else {
            val post = PostModel(model, userInfo, mutableListOf<ReplyModel>(), 0, model.uid == tid)
            // The new post goes to the top and its status row goes right below it at index 1.
            items.add(0, post)
            notifyItemInserted(positionOf(post))
            val quote = ReplyToMeQuote(model, 3, false, tid)
            // Type "1" is the value markDeleted sets, so deleted content gets no action; otherwise
            // moderators take precedence over authors, and anyone else keeps the quote's
            // constructor values.
            if (model.type != "1") {
                if (PermissionUtils.isModerator(CommunityConfig.appContext)) {
                    quote.name = "管理"
                    quote.action = 1
                } else if (model.uid == AccountManager.getUid(CommunityConfig.appContext)) {
                    quote.name = "删除"
                    quote.action = 2
                }
            }
            val statusModel = PostStatusModel(model, quote)
            items.add(1, statusModel)
            notifyItemInserted(positionOf(statusModel))
        }

    }

    private fun insertReply(reply: ReplyToMeModel, user: UserInfo, post: PostModel, toUser: UserInfo?, tid: String?) {
        // The reply starts with the post's num, or 0 when it is null.
        val replyModel = ReplyModel(reply, post, user, toUser, false, post.num ?: 0, reply.uid == tid)
        post.list.add(0, replyModel)
        val postIndex = positionOf(post)
        // The reply becomes the post's first reply both in the post's own list and in the adapter,
        // directly below the post row.
        items.add(postIndex + 1, replyModel)
        notifyItemInserted(positionOf(replyModel))
        bumpReplyCount(post.list, reply.ppid)
    }

    /**
     * Walks the post's replies in order and adds one to the count of each reply with the given
     * ppid, up to and including the first bottom reply. Only that bottom row is refreshed. For
     * example, with [new(A), r1(A), bottom(A)] all three counts go up by one and only the bottom
     * row is redrawn. If no reply is marked bottom, no row is refreshed.
     */
    private fun bumpReplyCount(list: MutableList<ReplyModel>, ppid: String) {

        list.forEachIndexed { _, reply ->
            if (reply.model.ppid == ppid) {
                reply.num++
            }
            if (reply.bottom) {
                notifyItemChanged(positionOf(reply), "num")
                return
            }
        }
    }

    /**
     * Any post or reply by this user, or a reply addressed to them, gets the new nick. A reply
     * that matches as both author and target is notified twice.
     */
    fun updateNick(nick: String, uid: String) {
        items.forEach { model ->
            when (model) {
                is PostModel -> {
                    if(model.user?.uid == uid) {
                        model.user?.nick = nick
                        notifyItemChanged(positionOf(model), "nick")
                    }

                }
                is ReplyModel -> {
                    if (model.user?.uid == uid) {
                        model.user?.nick = nick
                        notifyItemChanged(positionOf(model), "nick")
                    }
                    if (model.toUser?.uid == uid) {
                        model.toUser?.nick = nick
                        notifyItemChanged(positionOf(model), "nick")
                    }

                }
            }
        }
    }

    fun markDeleted(pid: String, tid: String){
        items.forEach { model ->
            when (model) {
                is PostModel -> {
                    val info = model.model
                    // Both pid and tid must match; the first matching post or reply ends the whole
                    // search.
                    if(info.pid == pid && info.tid == tid){
                        val position = positionOf(model)
                        info.type = "1"
                        info.content = "【该评论已被删除】"
                        notifyItemChanged(position, "del")
                        // reset the action of the matching quote that follows the post
                        ((position + 1) until items.size).forEach { i: Int ->
                            items[i].let {
                                if(it is ReplyToMeQuote) {
                                    if(it.model.pid == pid && tid == it.model.tid) {
                                        it.name = ""
                                        it.action = 3
                                        notifyItemChanged(positionOf(it))
                                        return
                                    }
                                }
                            }
                        }
                        return
                    }
                }
                is ReplyModel -> {
                    val info = model.model
                    if(info.pid == pid && info.tid == tid){
                        val position = positionOf(model)
                        info.type = "1"
                        info.content = "【该回复已被删除】"
                        // Dropping the target user stops the deleted reply from showing whom it
                        // answered.
                        model.toUser = null
                        notifyItemChanged(position, "del")
                        return
                    }
                }
            }
        }
    }

    /**
     * Returns the adapter position of the first post with this pid, or -1 when no post matches;
     * replies are not searched.
     */
    fun indexOfPost(pId: String): Int {
        items.forEach { model ->
            val info = (model as? PostModel)?.model
            if (info?.pid == pId) {
                return positionOf(model)
            }
        }
        return -1
    }
}
