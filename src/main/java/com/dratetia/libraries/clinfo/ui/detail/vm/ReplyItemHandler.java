/*
 * Appends the entries for one floor to a shared list: first a header node built from the floor's
 * first reply, then the floor's replies through the view model, then one action entry. The action
 * entry begins as action 3 with an empty name. Unless the reply's type is "1", it becomes action 2
 * when the reply belongs to the signed-in account, and action 1 when the user is an admin. Each
 * call returns the result of the final add.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.JsonPostFloors;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPageModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel;
import com.dratetia.libraries.clinfo.utils.AdminPermissionChecker;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

final class ReplyItemHandler extends Lambda implements Function3 {
    final ReplyListViewModel viewModel;
    /**
     * The caller's result list, shared across floors; entries are added in place, so the order of
     * calls fixes the display order.
     */
    final List items;
    final JsonPostFloors floor;
    final PostPageModel postModel;

    @Override
    public Object invoke(Object reply, Object user, Object post) {
        return addReplyEntry((ReplyToMeModel) reply, (Map) user, (Map) post);
    }

    public final boolean addReplyEntry(ReplyToMeModel reply, Map<String, ? extends UserProfile> user, Map<String, ? extends ReplyToMeModel> post) {
        Intrinsics.checkParameterIsNotNull(reply, "reply");
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(post, "post");
        // The node goes into items before its replies, and fillFloorReplies adds each reply to
        // both items and the node's own list.
        PostModel node = this.viewModel.createReplyNode(user, reply, this.floor);
        this.items.add(node);
        this.viewModel.fillFloorReplies(this.floor, user, post, this.items, node);

        String tid = reply.tid;
        Intrinsics.checkExpressionValueIsNotNull((Object) tid, "reply.tid");
        String pid = reply.pid;
        Intrinsics.checkExpressionValueIsNotNull((Object) pid, "reply.pid");
        String uid = reply.uid;
        Intrinsics.checkExpressionValueIsNotNull((Object) uid, "reply.uid");
        ActionModel actionModel = new ActionModel(tid, pid, "", 3, uid);
        if (!Intrinsics.areEqual(reply.type, "1")) {
            if (Intrinsics.areEqual((Object) reply.uid, (Object) cn.branonex.common.account.user.AccountManager.getUid(InfoManager.context))) {
                actionModel.setName("删除");
                actionModel.setAction(2);
            }
            // Runs after the owner check, so an admin's own reply ends with 管理 and action 1, not
            // 删除 and action 2.
            if (AdminPermissionChecker.isAdmin(InfoManager.context)) {
                actionModel.setName("管理");
                actionModel.setAction(1);
            }
        }
        return this.items.add(actionModel);
    }

    ReplyItemHandler(JsonPostFloors floor, PostPageModel postModel, ReplyListViewModel viewModel, List list) {
        super(3);
        this.floor = floor;
        this.postModel = postModel;
        this.viewModel = viewModel;
        this.items = list;
    }
}
