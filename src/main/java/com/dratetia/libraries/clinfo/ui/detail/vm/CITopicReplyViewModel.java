/*
 * Builds the list rows for a topic's detail screen and its paged replies. Publishing a topic pair
 * starts a combined load of a reply page and the hot posts. Once both have arrived, hot-post rows
 * and reply rows are joined into items. loadReplies fetches a page from the current pos into
 * replies and derives state from that list. The pos field is the paging cursor shared by both
 * paths: setTopic clears it, buildReplyItems advances it, and ReplyCallback reads it to decide
 * whether to insert the section header.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.HotPostModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.Operate;
import com.dratetia.libraries.clinfo.model.infodetail.post.JsonPostFloors;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPageModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostOperateModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyItem;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle;
import com.dratetia.libraries.clinfo.resource.LoadState;
import com.dratetia.libraries.clinfo.resource.Resource;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CITopicReplyViewModel extends CIBaseReplyViewModel {

    static final String HOT_COMMENTS_TITLE = "热门评论";
    static final String EMPTY_COMMENTS_SUBTITLE = "";
    /**
     * Hot-post rows followed by reply rows for the current topic; each emission replaces the whole
     * list.
     */
    private final MediatorLiveData<List<Object>> items = new MediatorLiveData<>();

    /**
     * Reply rows from the latest loadReplies page; a page that arrives without data leaves the
     * previous list in place.
     */
    private MediatorLiveData<List<Object>> replies = new MediatorLiveData<>();
    /**
     * Last row groups built by the combined load, kept between emissions.
     */
    private List<? extends Object> replyItems;
    private List<? extends Object> topicItems;
    private final MediatorLiveData<LoadState> state = new MediatorLiveData<>();

    /**
     * Paging cursor copied from the last page that had posts, floors and users; null means the
     * topic is at its first page.
     */
    private String pos;

    public CITopicReplyViewModel(Application application) {
        super(application);
        items.addSource(Transformations.switchMap(getPairLiveData(), new Function<Pair<String, String>, LiveData<Pair<PostPageModel, HotPostModel>>>() {
            @Override
            public LiveData<Pair<PostPageModel, HotPostModel>> apply(Pair<String, String> topic) {
                // pos is read when a new pair arrives, which is why setTopic clears it first; both
                // loads key on the pair's first value.
                return combineSources(getRepository().loadPageData(topic.getFirst(), pos), getRepository().loadPost(topic.getFirst()));
            }
        }), new Observer<Pair<PostPageModel, HotPostModel>>() {
            @Override
            public void onChanged(Pair<PostPageModel, HotPostModel> pair) {
                // Topic rows always come before reply rows; a model lacking data contributes an
                // empty group.
                List<Object> result = new ArrayList<>();
                topicItems = buildTopicItems(pair.getSecond());
                replyItems = buildReplyItems(pair.getFirst());

                if (topicItems != null) {
                    result.addAll(topicItems);
                }
                if (replyItems != null) {
                    result.addAll(replyItems);
                }

                getItems().setValue(result);
            }
        });
        replies.addSource(Transformations.switchMap(getTextLiveData(), new Function<String, LiveData<Resource<PostPageModel>>>() {
            @Override
            public LiveData<Resource<PostPageModel>> apply(String input) {
                // Loads from the current pos, which the previous reply page may have advanced.
                return getRepository().loadPostInfo(input, pos);
            }
        }), new Observer<Resource<PostPageModel>>() {
            @Override
            public void onChanged(Resource<PostPageModel> resource) {
                PostPageModel postModel = resource.getData();
                if (postModel != null) {
                    PostPageModel model = postModel;
                    MediatorLiveData<List<Object>> repliesSource = replies;
                    List<Object> reply = buildReplyItems(model);
                    // Replaces rather than appends, so the list holds only this page's rows.
                    repliesSource.setValue(reply);
                }
                LoadState loadState = resource.getState();
                // State follows the list after the update: with rows present the resource's own
                // state passes through, while a null or empty list reports Empty whatever state
                // the resource carried.
                Collection<?> collection = replies.getValue();
                if (collection != null && !collection.isEmpty()) {
                    state.setValue(loadState);
                } else {
                    state.setValue(LoadState.Empty.INSTANCE);
                }
            }
        });
    }

    public final LiveData<List<Object>> getReplies() {
        return replies;
    }

    public final LiveData<LoadState> getState() {
        return state;
    }

    /**
     * Returns an empty list unless the hot-post model has non-empty post, floor and user
     * collections; otherwise an operate header followed by each floor's rows. Floors whose ground
     * id has no entry in the post map are skipped.
     */
    private List<Object> buildTopicItems(HotPostModel hotPost) {
        List<Object> result = new ArrayList<>();

        if (hotPost == null) return result;
        Map<String, ReplyToMeModel> postMap = hotPost.getPost();
        // Only used when posts, floors and users are all present
        boolean canCombine = postMap != null && !postMap.isEmpty() && hotPost.getFloors() != null && !hotPost.getFloors().isEmpty() && hotPost.getUser() != null && !hotPost.getUser().isEmpty();

        HotPostModel topic = canCombine ? hotPost : null;
        if (topic == null) {
            return result;
        }

        result.add(buildOperateHeader(topic.getOperate()));

        List<JsonPostFloors> floors = topic.getFloors();
        if (floors != null) {

            for (JsonPostFloors floor : floors) {
                ReplyToMeModel post = topic.getPost() != null ? topic.getPost().get(floor.getGround()) : null;
                if (post != null) {
                    // HotPostModel is passed where buildFloorItems expects a PostPageModel.
                    result.addAll(buildFloorItems(topic, post, floor));
                }
            }
        }

        return result;
    }


    /**
     * Yields the floor row followed by its reply rows; the reply rows are also attached to the
     * floor item's own list.
     */
    private List<Object> buildFloorItems(PostPageModel topic, ReplyToMeModel post, JsonPostFloors floor) {
        List<Object> result = new ArrayList<>();

        PostModel floorItem = buildFloorItem(topic.getUser(), post, floor);
        result.add(floorItem);
        appendFloorActions(floor, topic.getUser(), topic.getPost(), result, floorItem);
        return result;
    }

    // Emits a pair once both sources have delivered a value
    private <A, B> LiveData<Pair<A, B>> combineSources(LiveData<A> liveA, LiveData<B> liveB) {
        // Each call gets fresh holders, so after switchMap swaps in a new topic nothing is emitted
        // until both new loads deliver. After that, any change re-emits with the latest value of
        // each side: A and then B gives (A,B), and a later A2 gives (A2,B).
        MediatorLiveData<Pair<A, B>> result = new MediatorLiveData<>();
        Ref.ObjectRef valueA = new Ref.ObjectRef();
        valueA.element = null;
        Ref.ObjectRef valueB = new Ref.ObjectRef();
        valueB.element = null;
        PairEmitter emitIfReady = new PairEmitter(result, valueA, valueB);
        result.addSource(liveA, new SourceValueObserver(valueA, emitIfReady));
        result.addSource(liveB, new SecondSourceObserver(valueB, emitIfReady));
        return result;
    }

    /**
     * Returns an empty list and leaves pos untouched unless the post, floor and user collections
     * are all non-empty. Otherwise each floor is handed to a ReplyCallback that appends its rows
     * to result.
     */
    private List<Object> buildReplyItems(PostPageModel topic) {
        List<Object> result = new ArrayList<>();
        if (topic == null) return result;

        Map<String, ReplyToMeModel> postMap = topic.getPost();
        boolean canCombine = postMap != null && !postMap.isEmpty() && topic.getFloors() != null && !topic.getFloors().isEmpty() && topic.getUser() != null && !topic.getUser().isEmpty();

        if (canCombine) {

            List<JsonPostFloors> floors = topic.getFloors();
            if (floors != null) {

                // index counts positions in the floor list and advances for every floor, so index
                // 0 means the first floor in the list.
                int index = 0;
                for (JsonPostFloors floor : floors) {
                    final int curIndex = index;
                    NullSafeKt.letAll(topic.getPost() != null ? topic.getPost().get(floor.getGround()) : null, topic.getUser(), topic.getPost(), new ReplyCallback(curIndex, floor, topic, this, result));
                    index++;
                }
            }

            // Advanced only after the loop, so every ReplyCallback on this page still sees the
            // cursor the page was loaded with.
            pos = topic.getPos();
        }

        return result;
    }

    public final MediatorLiveData<List<Object>> getItems() {
        return items;
    }

    /**
     * The user is looked up by the post's uid and may be null; the reply list starts empty and is
     * filled by appendFloorActions.
     */
    private PostModel buildFloorItem(Map<String, ? extends UserProfile> userMap, ReplyToMeModel post, JsonPostFloors floor) {
        UserProfile user = userMap != null ? userMap.get(post.uid) : null;
        return new PostModel(post, user, new ArrayList<>(), floor.getNum());
    }

    /**
     * Walks the floor's list of reply pids and skips pids absent from postMap. Each reply found
     * becomes a ReplyItem that is added both to floorItem's own list and to the flat floorItems
     * list.
     */
    private void appendFloorActions(JsonPostFloors floor, Map<String, ? extends UserProfile> userMap, Map<String, ? extends ReplyToMeModel> postMap, List<Object> floorItems, PostModel floorItem) {

        // Holds the list size, or 0 when the list is null.
        int lastIndex = floor.getList() != null ? floor.getList().size() : 0;
        if (floor.getList() != null) {
            int replyIndex = 0;
            for (String quotePid : floor.getList()) {
                // Only the second entry of a list with at least two entries is tagged: for three
                // pids, indexes 0, 1 and 2 give false, true and false. replyIndex also advances
                // for skipped pids.
                boolean lastTag = lastIndex >= 2 && replyIndex == 1;
                ReplyToMeModel postReply = postMap != null ? postMap.get(quotePid) : null;
                if (postReply != null) {
                    UserProfile postUser = userMap != null ? userMap.get(postReply.uid) : null;
                    Ref.ObjectRef<UserProfile> quoteRef = new Ref.ObjectRef<>();
                    quoteRef.element = null;
                    // A quoted user is looked up only when the reply quotes something other than
                    // the floor's ground post; QuoteUidCallback may then reset the holder to null.
                    if (!Intrinsics.areEqual(floor.getGround(), postReply.quote_pid)) {
                        quoteRef.element = userMap != null ? userMap.get(postReply.quote_uid) : null;
                        NullSafeKt.letBoth(postUser != null ? postUser.uid : null, quoteRef.element != null ? quoteRef.element.uid : null, new QuoteUidCallback(quoteRef));
                    }

                    // A null floor number is passed as 0.
                    ReplyItem replyItem = new ReplyItem(postReply, floorItem, postUser,
                            quoteRef.element,
                            lastTag,
                            floor.getNum() != null ? floor.getNum() : 0);
                    floorItem.getList().add(replyItem);
                    floorItems.add(replyItem);
                }
                replyIndex++;
            }
        }
    }

    public final void setTopic(Pair<String, String> topic) {
        // Cleared before the pair is published, so the combined load and the header check in
        // ReplyCallback treat the new topic as starting at its first page.
        pos = null;
        getPairLiveData().setValue(topic);
    }

    public final void loadReplies(String tid) {
        // Loads from whatever pos the last page left.
        getTextLiveData().setValue(tid);
    }

    public final LiveData<LoadResult> getTopicInfo() {
        // Exposes the repository's own state stream, not one derived here.
        final LiveData<LoadResult> result = getRepository().getStateLiveData();

        return result;
    }

    /**
     * Wraps the operate data as the extra of a title row that uses the hot-comments title
     * constant.
     */
    private ReplyTitle buildOperateHeader(Operate operate) {
        PostOperateModel item = new PostOperateModel();
        item.setExtra(operate);
        return new ReplyTitle(HOT_COMMENTS_TITLE, EMPTY_COMMENTS_SUBTITLE, item);
    }

    /**
     * These static accessors let ReplyCallback, a separate class, reach this private cursor and
     * these private builders.
     */
    public static String getPos(CITopicReplyViewModel model) {
        return model.pos;
    }

    public static PostModel buildFloorItemFor(CITopicReplyViewModel model, Map<String, ? extends UserProfile> userMap, ReplyToMeModel post, JsonPostFloors floor) {
        return model.buildFloorItem(userMap, post, floor);
    }

    public static void appendFloorActionsFor(CITopicReplyViewModel model, JsonPostFloors floor, Map<String, ? extends UserProfile> userMap, Map<String, ? extends ReplyToMeModel> postMap, List<Object> floorItems, PostModel floorItem) {
        model.appendFloorActions(floor, userMap, postMap, floorItems, floorItem);
    }
}
