/*
 * Turns the repository's reply pages into ReplyHolder lists and tracks the topic they belong to.
 * setQuery pushes an id pair into the inherited pair LiveData. A switchMap then clears the paging
 * cursor and asks the repository for the first page. Each page arrives through detailObserver,
 * which updates topic when present and rebuilds replies. buildReplyList stores the next cursor in
 * pos, and loadReplies passes that cursor back to fetch the next page.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.infodetail.post.JsonReplyModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHolder;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.model.forum.TopicModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CIReplyListViewModel extends CIBaseReplyViewModel {

    private final MediatorLiveData<List<ReplyHolder>> replies = new MediatorLiveData<>();
    private final MediatorLiveData<TopicModel> topic = new MediatorLiveData<>();
    /**
     * Paging cursor: null means the next page is the first, and it is otherwise set from the last
     * page that had both posts and users.
     */
    private String pos;

    public CIReplyListViewModel(@NonNull final Application application) {
        super(application);

        // Each new pair replaces the previous repository source, so results from an older query
        // stop reaching replies.
        LiveData<JsonReplyModel> liveData = Transformations.switchMap(getPairLiveData(), new Function<Pair<String, String>, LiveData<JsonReplyModel>>() {

            @Override
            public LiveData<JsonReplyModel> apply(Pair<String, String> input) {
                // Cleared before the request so the query starts from the first page and the next
                // build counts as a refresh.
                pos = null;
                String second = input.getSecond();
                // A null second id throws at once rather than reaching the repository.
                if (second == null) {
                    Intrinsics.throwNpe();
                }
                return getRepository().submitReply(input.getFirst(), second, pos);
            }
        });

        // detailObserver is a field initializer, and those run before this constructor body, so it
        // is already set here.
        replies.addSource(liveData, detailObserver);
    }

    private final Observer<JsonReplyModel> detailObserver = new Observer<JsonReplyModel>() {

        @Override
        public void onChanged(JsonReplyModel jsonReplyModel) {
            handleDetail(jsonReplyModel);
        }

        private void handleDetail(JsonReplyModel model) {
            if (model != null) {
                TopicModel topic = model.getTopic();
                if (topic != null) {
                    CIReplyListViewModel.this.topic.setValue(topic);
                }
            }
            // pos == null is evaluated before buildReplyList runs, so the refresh flag reflects
            // the cursor before this page updates it.
            replies.setValue(buildReplyList(model, pos == null));
        }
    };

    /**
     * Builds one ReplyHolder per post. Returns an empty list without touching pos when the model
     * is null, has no posts, or has an empty user map.
     */
    @NonNull
    private List<ReplyHolder> buildReplyList(@Nullable JsonReplyModel model, final boolean refresh) {
        final List<ReplyHolder> result = new ArrayList<>();

        if (model == null) {
            return result;
        }

        List<ReplyToMeModel> postList = model.getPost();
        boolean valid = postList != null && !postList.isEmpty();
        if (valid) {
            Map<String, UserProfile> userMap = model.getUser();
            valid = userMap != null && !userMap.isEmpty();
        }
        if (!valid) {
            return result;
        }

        // Updated only for usable pages, so an empty page keeps the previous cursor.
        pos = model.getPos();

        NullSafeKt.letBoth(model.getPost(), model.getUser(), new Function2<List<? extends ReplyToMeModel>, Map<String, ? extends UserProfile>, Unit>() {

            @Override
            public Unit invoke(List<? extends ReplyToMeModel> replyToMeModels, Map<String, ? extends UserProfile> stringUserProfileMap) {
                buildReplies(replyToMeModels, stringUserProfileMap);
                return Unit.INSTANCE;
            }

            @SuppressWarnings("ConstantConditions")
            private void buildReplies(@NonNull List<? extends ReplyToMeModel> posts, @NonNull Map<String, ? extends UserProfile> users) {
                int index = 0;
                for (ReplyToMeModel post : posts) {
                    index++;

                    UserProfile userModel = users.get(post.uid);

                    Ref.ObjectRef<UserProfile> quoteUserRef = new Ref.ObjectRef<>();
                    quoteUserRef.element = null;

                    // On a refresh the first post never gets a quoted user. For example, index 1
                    // gives 0 > 0, which is false; from index 2 on, and for every post of a later
                    // page, the quote lookup runs.
                    boolean fixable = !refresh || index - 1 > 0;
                    // When the post's ppid equals its quote_pid, no quoted user is looked up.
                    boolean drop = Intrinsics.areEqual(post.ppid, post.quote_pid);
                    if (fixable && !drop) {
                        quoteUserRef.element = users.get(post.quote_uid);

                        // a reply quoting its own author shows no quoted user
                        NullSafeKt.letBoth(
                                userModel != null ? userModel.uid : null,
                                quoteUserRef.element != null ? quoteUserRef.element.uid : null,
                                new Function2<String, String, Unit>() {

                                    @Override
                                    public Unit invoke(String uid, String tUid) {
                                        if (Intrinsics.areEqual(uid, tUid)) {
                                            quoteUserRef.element = null;
                                        }
                                        return Unit.INSTANCE;
                                    }
                                }
                        );
                    }

                    // quoteUserRef.element is still null here unless the lookup found a user
                    // different from the author.
                    ReplyHolder reply = new ReplyHolder(post, userModel, quoteUserRef.element);
                    result.add(reply);
                }
            }
        });

        return result;
    }

    public final LiveData<List<ReplyHolder>> getReplies() {
        return replies;
    }

    public final LiveData<LoadResult> getActionStatus() {
        return getRepository().getActionLiveData();
    }

    /**
     * Passes the cursor kept from the last usable page, so the repository is asked for the page
     * after it.
     */
    public final void loadReplies(@NonNull String pid, @NonNull String tid) {
        getRepository().submitReply(pid, tid, pos);
    }

    public final LiveData<TopicModel> getTopic() {
        return topic;
    }

    /**
     * Setting a new pair triggers the switchMap in the constructor, which resets pos and reloads
     * from the first page.
     */
    public final void setQuery(@NonNull Pair<String, String> topic) {
        getPairLiveData().setValue(topic);
    }

}
