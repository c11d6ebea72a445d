/*
 * Turns a reply request into a list of reply/user pairs plus the thread topic. submitRequest sets
 * replyRequest, which is switch-mapped to repository.reportPost with the cursor reset to null.
 * Each ReplyPage it emits goes through detailObserver, which publishes the topic and the built
 * item list. buildItems stores the page cursor in pos, and detailObserver reads pos before that
 * call to tell whether the page is the first one.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUserPair;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyPage;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ThreadDetailViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ReplyListViewModel extends AndroidViewModel {

    private final MutableLiveData<ReplyForumModel> replyRequest = new MutableLiveData<>();
    private final ThreadDetailViewModel repository = new ThreadDetailViewModel();
    private final MediatorLiveData<List<ReplyUserPair>> replyItems = new MediatorLiveData<>();
    private final MediatorLiveData<ForumTopicModel> topic = new MediatorLiveData<>();
    private final Observer<ReplyPage> detailObserver = new Observer<ReplyPage>() {
        @Override
        public void onChanged(ReplyPage replyPage) {
            if (replyPage != null) {
                ForumTopicModel topic = replyPage.getTopic();
                if (topic != null) {
                    ReplyListViewModel.this.topic.setValue(topic);
                }
            }
            // pos == null is evaluated before buildItems overwrites pos, so it is true for the
            // page emitted right after a new request.
            replyItems.setValue(buildItems(replyPage, pos == null));
        }
    };
    private String pos;

    public ReplyListViewModel(Application application) {
        super(application);

        LiveData<ReplyPage> reply = Transformations.switchMap(replyRequest,
                new Function<ReplyForumModel, LiveData<ReplyPage>>() {

                    @Override
                    public LiveData<ReplyPage> apply(ReplyForumModel input) {
                        // Runs on each new request, so a new request always starts without a
                        // cursor.
                        pos = null;
                        return repository.reportPost(input.getPid(), input.getTid(), pos);
                    }
                });
        // Added once in the constructor; replyItems receives pages only while it has an active
        // observer.
        replyItems.addSource(reply, detailObserver);
    }

    public final MutableLiveData<ReplyForumModel> getReplyRequest() {
        return replyRequest;
    }

    public final ThreadDetailViewModel getRepository() {
        return repository;
    }

    private final List<ReplyUserPair> buildItems(ReplyPage replyPage, final boolean isFirst) {
        final List<ReplyUserPair> items = new ArrayList<>();

        // Both the post list and the user map must be non-empty. Otherwise pos is left as it was
        // and an empty list is published, replacing any earlier items.
        boolean hasData = replyPage != null && (!(replyPage.getPost() == null || replyPage.getPost().isEmpty()))
                && ((replyPage.getUser() != null && !replyPage.getUser().isEmpty()));
        if (hasData) {
            pos = replyPage.getPos();

            CommunityExtKt.whenAllNotNull(replyPage.getPost(), replyPage.getUser(), new Function2<List<? extends ReplyToMeModel>, Map<String, ? extends UserInfo>, Unit>() {
                @Override
                public Unit invoke(List<? extends ReplyToMeModel> replyList, Map<String, ? extends UserInfo> userInfoMap) {
                    int index = 0;
                    for (ReplyToMeModel replyToMeModel : replyList) {
                        UserInfo replyUser = userInfoMap.get(replyToMeModel.uid);
                        Ref.ObjectRef<UserInfo> quoteUser = new Ref.ObjectRef<>();
                        quoteUser.element = null;
                        // The quoted user is only attached when the reply quotes a post other than its parent
                        if (!isFirst || index > 0) {
                            // Example: ppid "a" and quote_pid "b" differ, so the user under
                            // quote_uid is looked up. The author's uid and that user's uid are
                            // then handed to whenAllNotNull with ClearSameQuoteUser, which nulls
                            // quoteUser when the two match.
                            if (!Intrinsics.areEqual(replyToMeModel.ppid, replyToMeModel.quote_pid)) {
                                quoteUser.element = userInfoMap.get(replyToMeModel.quote_uid);

                                CommunityExtKt.whenAllNotNull(replyUser == null ? null : replyUser.uid,
                                        quoteUser.element == null ? null : quoteUser.element.uid,
                                        new ClearSameQuoteUser(quoteUser));
                            }
                        }
                        // replyUser and the quoted user come from map lookups and may be null;
                        // they are stored as they are.
                        ReplyUserPair item = new ReplyUserPair(replyToMeModel, replyUser, quoteUser.element, false, 8, null);
                        items.add(item);
                        index++;
                    }
                    return Unit.INSTANCE;
                }
            });
        }

        return items;
    }

    public final LiveData<List<ReplyUserPair>> getItems() {
        return this.replyItems;
    }

    public final LiveData<UiState> getLoadState() {
        return repository.getSaveState();
    }

    public final void loadReply(String pid, String tid) {
        // Passes the cursor stored by the last page that had data.
        repository.reportPost(pid, tid, pos);
    }

    public final LiveData<ForumTopicModel> getTopic() {
        return topic;
    }

    public final void submitRequest(ReplyForumModel topic) {
        // A new value, even an equal one, reaches switchMap and restarts loading from the first
        // page.
        replyRequest.setValue(topic);
    }

}
