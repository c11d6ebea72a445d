/*
 * Drives a post's reply list by mapping post, sub-reply, placeholder, action-row and empty entries
 * to their providers and keeping the flat dataList in step with admires, deletions and new
 * replies. A floor post (PostModel) is followed in dataList by its sub-replies (ReplyItem) and
 * then its ActionModel row, and the PostModel also keeps its own list of those sub-replies. Admire
 * results arrive through the fragment-scoped CITopicReplyViewModel, while removeReply and addReply
 * are called by the owner. Every change is reported with notifyItem calls, many of them carrying a
 * payload string.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clinfo.model.base.EmptyModel
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.libraries.clinfo.model.infodetail.post.NoExtra
import com.dratetia.libraries.clinfo.model.infodetail.post.PostMarker
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPlaceholder
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyItem
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle
import com.dratetia.libraries.clinfo.ui.detail.provider.CIPostProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.CIReplyActionProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.NoPostProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyBottomProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.TopicReplyProvider
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CITopicReplyViewModel
import com.dratetia.libraries.clinfo.utils.AdminPermissionChecker
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.cllistfragment.ListAdapter

class InfoReplyAdapter(private val fragment: Fragment) : ListAdapter() {
    private val replyViewModel: CITopicReplyViewModel
    private val managerViewModel: CIBaseManagerViewModel

    init {
        // ViewModelProviders.of(fragment) scopes both view models to the fragment, so they are the
        // same instances other code in that fragment obtains.
        replyViewModel = ViewModelProviders.of(fragment).get(CITopicReplyViewModel::class.java)
        managerViewModel = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel::class.java)
        // Each data class is bound to one provider; onFlattenClass can send an item to another
        // registered class's provider.
        register(PostModel::class.java, CIPostProvider(fragment))
        register(ReplyItem::class.java, TopicReplyProvider())
        register(PostPlaceholder::class.java, ReplyBottomProvider(fragment))
        register(ActionModel::class.java, CIReplyActionProvider(fragment))
        register(EmptyModel::class.java, NoPostProvider())

        // The observer follows the fragment's lifecycle and is removed when the fragment is
        // destroyed.
        replyViewModel.replyStatus.observe(fragment, Observer { admireResult ->
            if (admireResult != null) {
                for (o in dataList) {
                    if (o is PostModel) {
                        val postModel3 = o
                        // Matches on both pid and tid, and every matching PostModel is updated,
                        // not only the first.
                        if (postModel3
                                .model.pid == admireResult.pid && postModel3
                                .model.tid == admireResult.tid
                        ) {
                            //刷新状态
                            postModel3.model.admired = admireResult.code
                            //刷新总数
                            var num = 0
                            // A null or non-numeric admires value leaves num at 0.
                            try {
                                num = Integer.parseInt(postModel3.model.admires)
                            } catch (e: Exception) {

                            }

                            // Code 1 adds one ("12" becomes "13"); any other code subtracts one
                            // but never goes below zero ("5" becomes "4", "0" stays "0").
                            val newNum = (num + if (admireResult.code == 1)
                                1
                            else if (num == 0)
                                0
                            else
                                -1).toString() + ""
                            postModel3.model.admires = newNum
                            notifyItemChanged(dataList.indexOf(postModel3), "admire")
                        }
                    }
                }
            }
        })
    }

    fun removeReply(pid: String, tid: String) {
        // Deleted entries stay in the list and are rewritten in place, so no positions shift while
        // looping.
        val flatten = ArrayList(dataList)
        for (o in flatten) {
            if (o is PostModel) {
                if (o.model.pid == pid && o.model.tid == tid) {
                    val i = dataList.indexOf(o)
                    o.model.type = "1"
                    o.model.content = "【该评论已被删除】"
                    notifyItemChanged(i, "del")

                    //下面的动态 更新为空
                    for (index in i + 1 until dataList.size) {
                        val p = dataList[index]
                        if (p is ActionModel) {
                            if (p.pid == pid && tid == p.tid) {
                                p.name = ""
                                p.action = 3
                                notifyItemChanged(dataList.indexOf(p))
                                break
                            }
                        }
                    }
                }
            } else if (o is ReplyItem) {
                // Deleted sub-replies are rewritten the same way and also lose their reply-to
                // user.
                if (o.model.pid == pid && o.model.tid == tid) {
                    val i = dataList.indexOf(o)
                    o.model.type = "1"
                    o.model.content = "【该回复已被删除】"
                    //删除后去除回复关系
                    o.toUser = null
                    notifyItemChanged(i, "del")
                }
            }
        }
    }

    override fun onFlattenClass(item: Any): Class<*> {
        // A ReplyToMeModel whose pid is "-2" is drawn by the EmptyModel provider. A ReplyItem with
        // bottom set is drawn by the PostPlaceholder provider. Everything else uses the default
        // lookup.
        if (item is ReplyToMeModel) {
            if (TextUtils.equals(item.pid, "-2")) {
                return EmptyModel::class.java
            }
        }
        if (item is ReplyItem) {
            if (item.bottom) {
                return PostPlaceholder::class.java
            }
        }
        return super.onFlattenClass(item)
    }

    /**
     * 添加新评论, 有 quote_pid 时作为楼中回复插入
     */
    fun addReply(model: ReplyToMeModel, user: UserProfile) {
        // Removes the first element equal to a new PostMarker and, if one was removed, reports
        // position 1 as removed.
        if (dataList.remove(PostMarker())) {
            notifyItemRemoved(1)
        }

        // A quote_pid that is non-empty and not "0" makes this a sub-reply; otherwise it becomes a
        // new floor post.
        if (!TextUtils.isEmpty(model.quote_pid) && model.quote_pid != "0") {
            // A copy is iterated because addSubReply inserts into dataList during the loop.
            val flatten = ArrayList(dataList.filterNotNull())
            //搜索包含的主题楼层 找到他们
            for (o in flatten) {
                if (o is PostModel) {
                    if (model.quote_pid == o.model.pid) {
                        addSubReply(model, user, o, null)
                    }
                } else if (o is ReplyItem) {
                    //追加回复楼主
                    if (model.quote_pid == o.model.pid) {
                        // A reply to a sub-reply goes under that sub-reply's parent post and names
                        // the quoted user as its target, unless the author is quoting themselves.
                        addSubReply(
                            model,
                            user,
                            o.parent,
                            if (user.uid != o.user?.uid) {
                                o.user
                            } else {
                                null
                            }
                        )
                    }
                }
            }
        } else {
            var replyHolderIndex = -1
            // The loop does not stop early, so the last ReplyTitle with type NoExtra.INSTANCE
            // wins.
            for ((index, o) in dataList.withIndex()) {
                if (o is ReplyTitle) {
                    val type = o.type
                    if (type == NoExtra.INSTANCE) {
                        replyHolderIndex = index
                    }
                }
            }
            // With no such title the post and its action row are appended at the end; otherwise
            // they go directly under the title, so the newest post shows first.
            if (replyHolderIndex == -1) {
                val te = PostModel(model, user, ArrayList(), 0)
                dataList.add(te)
                val actionModel = ActionModel(model.tid, model.pid, "", 3, model.uid)
                // Type "1" marks a deleted entry, which gets no action. The admin check runs
                // second, so an admin's own post gets "管理"/1 rather than "删除"/2.
                if (model.type != "1") {
                    if (model.uid == AccountManager.getUid(fragment.requireContext())) {
                        actionModel.name = "删除"
                        actionModel.action = 2
                    }
                    if (AdminPermissionChecker.isAdmin(fragment.context)) {
                        actionModel.name = "管理"
                        actionModel.action = 1
                    }
                }
                dataList.add(actionModel)
                // The post is announced before the action row under it; both indexes are read
                // after both inserts so each one is right.
                val postModel3 = dataList.indexOf(te)
                notifyItemInserted(postModel3)
                notifyItemInserted(dataList.indexOf(actionModel))
            } else {
                val te = PostModel(model, user, ArrayList(), 0)
                dataList.add(replyHolderIndex + 1, te)
                //上面添加了主回复
                notifyItemInserted(dataList.indexOf(te))
                val actionModel = ActionModel(model.tid, model.pid, "", 3, model.uid)
                if (model.type != "1") {
                    if (model.uid == AccountManager.getUid(fragment.requireContext())) {
                        actionModel.name = "删除"
                        actionModel.action = 2
                    }
                    if (AdminPermissionChecker.isAdmin(fragment.context)) {
                        actionModel.name = "管理"
                        actionModel.action = 1
                    }
                }
                // Index +2 lands directly after the post inserted at +1.
                dataList.add(replyHolderIndex + 2, actionModel)
                notifyItemInserted(dataList.indexOf(actionModel))
            }
        }
    }

    private fun addSubReply(
        model: ReplyToMeModel,
        user: UserProfile,
        parent: PostModel,
        toUser: UserProfile?
    ) {
        // The new sub-reply starts from the parent's num (0 when null). It goes first in
        // parent.list and directly below the parent in dataList, so the newest is shown first.
        val replyItem = ReplyItem(model, parent, user, toUser, false, parent.num ?: 0)
        parent.apply {
            list.add(0, replyItem)
            val indexOf = dataList.indexOf(parent)
            dataList.add(indexOf + 1, replyItem)
            notifyItemInserted(dataList.indexOf(replyItem))
            incrementReplyNum(
                list,
                model.ppid
            )
        }
    }

    /**
     * Walks list from index 0 and adds one to each reply whose ppid matches. It stops after the
     * first reply with bottom set, which is refreshed with payload "num", or at the end of the
     * list; an empty list does nothing. Example: [a(ppid x), b(bottom, ppid x), c(ppid x)] with
     * ppid x updates a and b and leaves c.
     */
    private fun incrementReplyNum(list: List<ReplyItem>, ppid: String) {
        val size = list.size-1
        if (size >= 0) {
            var i = 0
            while (true) {
                val reply = list[i]
                if (reply .model.ppid == ppid) {
                    reply.num = reply.num + 1
                }
                if (reply.bottom) {
                    notifyItemChanged(dataList.indexOf(reply), "num")
                    break
                }
                if (i == size) {
                    break
                } else {
                    i++
                }
            }
        }
    }
}
