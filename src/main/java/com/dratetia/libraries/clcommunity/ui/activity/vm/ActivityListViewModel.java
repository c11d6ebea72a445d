/*
 * Turns each ForumFeed published by the repository into a list of ActivityItem rows and routes it
 * to one of two LiveData lists. Subclasses start loads through getRepository() with a pos and the
 * current keyword. Results come back only through the constructor's mediator source, never as
 * return values. After each delivery the keyword is replaced by the feed's pos, so it carries
 * state from one load to the next. Load state is exposed straight from the repository.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.activity.ForumFeed;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.ui.activity.vm2.ActivityDetailViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 活动列表ViewModel
 */
public abstract class ActivityListViewModel extends ViewModel {

    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Holds the pos of the most recently delivered feed, or null before the first feed and after a
     * subclass clears it in reload or refresh.
     */
    private String keyword;
    private final ActivityDetailViewModel repository = new ActivityDetailViewModel();

    protected final String getKeyword() {
        return keyword;
    }

    protected final void setKeyword(String value) {
        keyword = value;
    }

    @NonNull
    protected final ActivityDetailViewModel getRepository() {
        return repository;
    }

    private final MediatorLiveData<List<ActivityItem>> topicList = new MediatorLiveData<>();

    @NonNull
    public final MediatorLiveData<List<ActivityItem>> getTopicList() {
        return topicList;
    }

    /**
     * Receives the built rows instead of topicList when the keyword check at delivery time takes
     * the second branch.
     */
    private final MediatorLiveData<List<ActivityItem>> pendingList = new MediatorLiveData<>();

    @NonNull
    public final MediatorLiveData<List<ActivityItem>> getPendingList() {
        return pendingList;
    }

    public abstract void reload(String pos);

    public abstract void loadMore(String pos);

    public abstract void refresh(String pos);

    public ActivityListViewModel() {
        // MediatorLiveData observes a source only while the mediator has active observers, so
        // feeds are turned into rows, including the ones sent to pendingList, only while topicList
        // is observed.
        topicList.addSource(repository.getActivityList(), new Observer() {
            @Override
            public void onChanged(@Nullable Object t) {
                onActivityChanged((ForumFeed) t);
            }

            private void onActivityChanged(final ForumFeed info) {
                // ifNotEmptyOrElse chooses between the two callbacks using the keyword left by the
                // previous feed: the first writes the rows to topicList, the second to
                // pendingList.
                CommunityExtKt.ifNotEmptyOrElse(getKeyword(), new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        update(it);
                        return Unit.INSTANCE;
                    }

                    private void update(String it) {
                        topicList.setValue(buildItems(info));
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        update();
                        return Unit.INSTANCE;
                    }

                    private void update() {
                        pendingList.setValue(buildItems(info));
                    }
                });
                // Runs after the rows are built, so the branch above depends on the previous
                // feed's pos, not this one; a null feed leaves the keyword null.
                setKeyword(info != null ? info.getPos() : null);
            }
        });
    }

    /**
     * Returns an empty list for a null feed or a null topic list and skips null topics. For
     * example, topics [A(uid "1"), null, B(uid "2")] with user map {"1": u1} yield two rows: A
     * with u1 and B with a null user.
     */
    private List<ActivityItem> buildItems(@Nullable ForumFeed info) {
        List<ActivityItem> list = new ArrayList<>();
        if (info != null) {
            List<ForumTopicModel> topic = info.getTopic();
            if (topic != null) {
                List<ForumTopicModel> filtered = new ArrayList<>();
                for (ForumTopicModel it : topic) {
                    if (it != null) {
                        filtered.add(it);
                    }
                }
                if (!filtered.isEmpty()) {
                    for (ForumTopicModel it : filtered) {
                        ActivityItem item = new ActivityItem();
                        item.setTopic(it);
                        Map<String, TopicUser> user = info.getUser();
                        // A missing user map or an unknown uid gives the row a null user; the row
                        // is still added.
                        item.setUser(user != null ? user.get(it.uid) : null);
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Comes straight from the repository, so every subclass shares the same list-state source as
     * its loads.
     */
    @NonNull
    public final LiveData<UiState> getState() {
        return repository.getListState();
    }
}
