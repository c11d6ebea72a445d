/*
 * Loads a post's reply floors page by page and turns them into one flat list for display. setTid
 * pushes a post id into tidData, and a switchMap loads the page at the current tips cursor. The
 * observer routes the load state and the built list by whether tips is null: the first page goes
 * to state and page data, later pages to footer state and refresh data. buildReplyList walks the
 * floors through ReplyItemHandler, which calls back into createReplyNode and fillFloorReplies,
 * then stores the page's pos as the next cursor. reload and reset replay the current tid, and
 * reset clears the cursor first.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clinfo.extra.PageViewModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.JsonPostFloors;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPageModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyItem;
import com.dratetia.libraries.clinfo.resource.LoadState;
import com.dratetia.libraries.clinfo.resource.Resource;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.PostDetailViewModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ReplyListViewModel extends PageViewModel<List<? extends Object>> {

    private final PostDetailViewModel repository = new PostDetailViewModel();

    private final MutableLiveData<String> tidData = new MutableLiveData<>();

    public ReplyListViewModel() {
        LiveData<Resource<PostPageModel>> floorSource = Transformations.switchMap(tidData, new Function<String, LiveData<Resource<PostPageModel>>>() {
            @Override
            public LiveData<Resource<PostPageModel>> apply(String tid) {
                // Tips is read when the id is emitted, so each request uses the cursor left by the
                // previous page.
                return repository.loadPostInfo(tid, getTips());
            }
        });
        getMutablePageData().addSource(floorSource, new Observer<Resource<PostPageModel>>() {
            @Override
            public void onChanged(Resource<PostPageModel> resource) {
                if (resource != null) {
                    LoadState state = resource.getState();
                    if (state != null) {
                        // A null cursor means the first page, whose state goes to the main state
                        // data; later pages report through the footer state.
                        if (getTips() == null) {
                            getMutableStateData().setValue(state);
                        } else {
                            getMutableFooterState().setValue(state);
                        }
                    }
                }
                if (resource != null) {
                    PostPageModel data = resource.getData();
                    if (data != null) {
                        // no paging cursor yet: this is the first page
                        if (getTips() == null) {
                            // Tips is read before buildReplyList sets the new cursor, so the first
                            // page still lands in page data.
                            getMutablePageData().setValue(buildReplyList(data));
                        } else {
                            getMutableRefreshData().setValue(buildReplyList(data));
                        }
                    }
                }
            }
        });
    }

    public final void setTid(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        tidData.setValue(tid);
    }

    private final List<Object> buildReplyList(PostPageModel model) {
        List<Object> result = new ArrayList<>();
        if (model != null) {
            Map<String, ReplyToMeModel> post = model.getPost();
            int index = 0;
            boolean complete = true;
            List<JsonPostFloors> floors;
            Map<String, UserProfile> user;
            // A missing or empty post map, floor list or user map drops the whole page: the result
            // stays empty and tips is not updated.
            if (post == null || post.isEmpty() || (floors = model.getFloors()) == null || floors.isEmpty()
                    || (user = model.getUser()) == null || user.isEmpty()) {
                complete = false;
            }
            if (!complete) {
                model = null;
            }
            if (model != null) {
                List<JsonPostFloors> floorList = model.getFloors();
                if (floorList != null) {
                    for (JsonPostFloors floor : floorList) {
                        int next = index + 1;
                        // The index only feeds this guard, which throws once the counter wraps
                        // past Integer.MAX_VALUE.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        Map<String, ReplyToMeModel> postMap = model.getPost();
                        // The floor's first reply is looked up by its ground id and is null when
                        // that id has no entry in the post map.
                        NullSafeKt.letAll(postMap != null ? postMap.get(floor.getGround()) : null, model.getUser(),
                                model.getPost(), new ReplyItemHandler(floor, model, this, result));
                        index = next;
                    }
                }
                // the position of the last item is the cursor for the next page
                String pos = model.getPos();
                // A null pos leaves the old cursor in place.
                if (pos != null) {
                    setTips(pos);
                }
            }
        }
        return result;
    }

    final void fillFloorReplies(JsonPostFloors floor, Map<String, ? extends UserProfile> user,
            Map<String, ? extends ReplyToMeModel> post, List<Object> items, PostModel node) {
        List<String> replyIds = floor.getList();
        int count = replyIds != null ? replyIds.size() : 0;
        List<String> list = floor.getList();
        if (list != null) {
            int index = 0;
            for (String id : list) {
                int next = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // Only the second id of a floor with two or more ids gets true; for ids a, b, c
                // the flags are false, true, false, and a single id gives false.
                boolean secondOfSeveral = count >= 2 && index == 1;
                ReplyToMeModel replyItem = post.get(id);
                // Ids with no entry in the post map are skipped, while the index still advances.
                if (replyItem != null) {
                    UserProfile author = user.get(replyItem.uid);
                    Ref.ObjectRef<UserProfile> quoteRef = new Ref.ObjectRef<>();
                    String quoteUid = null;
                    quoteRef.element = null;
                    // A quoted user is only looked up when the reply quotes something other than
                    // the floor's ground post; otherwise quoteRef stays null.
                    if (!Intrinsics.areEqual(floor.getGround(), replyItem.quote_pid)) {
                        quoteRef.element = user.get(replyItem.quote_uid);
                        String authorUid = author != null ? author.uid : null;
                        UserProfile quoted = quoteRef.element;
                        if (quoted != null) {
                            quoteUid = quoted.uid;
                        }
                        // a reply quoting its own author shows no quoted user
                        NullSafeKt.letBoth(authorUid, quoteUid, new ClearQuoteAction(quoteRef));
                    }
                    Integer num;
                    ReplyItem item = new ReplyItem(replyItem, node, author, quoteRef.element, secondOfSeveral,
                            (num = floor.getNum()) != null ? num.intValue() : 0);
                    node.getList().add(item);
                    items.add(item);
                }
                index = next;
            }
        }
    }

    final PostModel createReplyNode(Map<String, ? extends UserProfile> users, ReplyToMeModel first, JsonPostFloors floor) {
        // author is null when the first reply's uid has no profile; the reply list starts empty
        // and fillFloorReplies appends to node.getList().
        UserProfile author = users.get(first.uid);
        List<ReplyItem> replies = new ArrayList<>();
        return new PostModel(first, author, replies, floor.getNum());
    }

    public void reload() {
        // Setting the same value still dispatches, so the switchMap loads again at the current
        // cursor.
        tidData.setValue(tidData.getValue());
    }

    public void reset() {
        // Clearing tips first makes the replay fetch the first page and route it to page data.
        setTips(null);
        tidData.setValue(tidData.getValue());
    }
}
