/*
 * Appends one floor's rows to a shared result list while buildReplyItems walks a page. The rows
 * are an optional section header, the floor item, its reply items, an action item and, after the
 * first floor, an ad request. The callback reaches the view model's private cursor and builders
 * through its static accessors.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import com.dratetia.libraries.clinfo.model.infodetail.InfoRequest;
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.ExtraHolder;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.NoExtra;
import com.dratetia.libraries.clinfo.model.infodetail.post.JsonPostFloors;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPageModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle;
import com.dratetia.libraries.clinfo.utils.AdminPermissionChecker;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

import java.util.List;
import java.util.Map;

import cn.branonex.common.account.user.AccountManager;

final class ReplyCallback extends Lambda implements Function3 {
    /**
     * Position of the floor in the page's floor list, supplied by buildReplyItems.
     */
    final int index;
    final JsonPostFloors floor;
    final PostPageModel page;
    final CITopicReplyViewModel model;
    /**
     * List owned by buildReplyItems and returned as the page's rows; every call appends to it.
     */
    final List resultList;

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        onReply((ReplyToMeModel) o, (Map) o1, (Map) o2);
        return Unit.INSTANCE;
    }

    ReplyCallback(int index, JsonPostFloors floor, PostPageModel page, CITopicReplyViewModel model, List resultList) {
        super(3);
        this.index = index;
        this.floor = floor;
        this.page = page;
        this.model = model;
        this.resultList = resultList;
    }

    public final void onReply(ReplyToMeModel reply, Map<String, ? extends UserProfile> user, Map<String, ? extends ReplyToMeModel> post) {
        // Section header only before the first floor of the first page
        if (this.index == 0 && CITopicReplyViewModel.getPos(this.model) == null) {
            // The subtitle is the topic pair's second value followed by a suffix literal. Without
            // a pair, the header carries no count text.
            Pair<String, String> subTitle = (Pair) this.model.getPairLiveData().getValue();
            if (subTitle != null) {
                List result = this.resultList;
                String countText = (String) subTitle.getSecond() + "条回复";
                ExtraHolder extra = (ExtraHolder) NoExtra.INSTANCE;
                result.add(new ReplyTitle("全部回复", countText, extra));
            } else {
                List result = this.resultList;
                ExtraHolder extra = (ExtraHolder) NoExtra.INSTANCE;
                result.add(new ReplyTitle("全部回复", "", extra));
            }
        }

        PostModel item = CITopicReplyViewModel.buildFloorItemFor(this.model, user, reply, this.floor);
        this.resultList.add(item);
        CITopicReplyViewModel.appendFloorActionsFor(this.model, this.floor, user, post, this.resultList, item);
        String tid = reply.tid;
        String pid = reply.pid;
        String uid = reply.uid;
        // Action code 3 is the default, and replies of type 1 keep it. Otherwise the author's own
        // reply switches to code 2. The admin check runs afterwards and sets code 1, so an admin
        // gets code 1 even on their own reply.
        ActionModel action = new ActionModel(tid, pid, "", 3, uid);
        if (!Intrinsics.areEqual(reply.type, "1")) {
            if (Intrinsics.areEqual(reply.uid, AccountManager.getUid((Context) this.model.getApplication()))) {
                action.setName("删除");
                action.setAction(2);
            }

            if (AdminPermissionChecker.isAdmin((Context) this.model.getApplication())) {
                action.setName("管理");
                action.setAction(1);
            }
        }

        this.resultList.add(action);
        // An ad request follows the first floor of every page, not only the first page, since this
        // check ignores pos.
        if (this.index == 0) {
            String adId = AdConfig.nextForumReplyId();
            InfoRequest request = new InfoRequest(adId);
            this.resultList.add(request);
        }

    }

}
