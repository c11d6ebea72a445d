/*
 * Adapts four paged topic streams from ProfileTopicViewModel for a profile screen. Each stream is
 * mapped from a TopicPage to its bare topic list, and the mapping records the page's cursor as a
 * side effect: the topics and filtered-topics streams write followPos, the replies and
 * filtered-replies streams write fansPos. loadFollows and loadFavorites pass those cursors back to
 * fetch the next filtered page, while loadPosts and loadFans start without one. Load states are
 * passed through from the underlying view model.
 */
package cn.branonex.violationqueryverycool.ui.profile.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.main.TopicPage;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.profile.topic.ProfileTopicViewModel;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import java.util.List;

public final class UserTopicViewModel extends ViewModel {
    private final ProfileTopicViewModel topicViewModel;
    private final LiveData<List<MainTopicModel>> postTopics;
    /**
     * Shared by both topic mappings, so whichever of them emits last decides the cursor
     * loadFollows sends.
     */
    private String followPos;
    private final LiveData<List<MainTopicModel>> followTopics;
    private String fansPos;
    private final LiveData<List<MainTopicModel>> fansTopics;
    private final LiveData<List<MainTopicModel>> favoriteTopics;

    public UserTopicViewModel() {
        this.topicViewModel = new ProfileTopicViewModel();
        // Transformations.map applies this only while getPostTopics() has an active observer, so
        // without one followPos is not updated from this stream. A null page gives a null list and
        // keeps the old cursor; a page whose pos is null resets the cursor to null.
        LiveData mapped = Transformations.map(this.topicViewModel.getTopics(), new Function<TopicPage<MainTopicModel>, List<MainTopicModel>>() {
            @Override
            public List<MainTopicModel> apply(TopicPage<MainTopicModel> it) {
                List topic = null;
                if (it != null) {
                    followPos = it.getPos();
                    topic = ((TopicPage) it).getTopic();
                }

                return topic;
            }
        });
        this.postTopics = mapped;
        mapped = Transformations.map(this.topicViewModel.getFilteredTopics(), new Function<TopicPage<MainTopicModel>, List<MainTopicModel>>() {
            @Override
            public List<MainTopicModel> apply(TopicPage<MainTopicModel> it) {
                List topic = null;
                if (it != null) {
                    followPos = it.getPos();
                    topic = ((TopicPage) it).getTopic();
                }

                return topic;
            }
        });
        this.followTopics = mapped;

        // Works like the mappings above but writes fansPos, the cursor later sent by
        // loadFavorites.
        mapped = Transformations.map(this.topicViewModel.getReplies(), new Function<TopicPage<MainTopicModel>, List<MainTopicModel>>() {
            @Override
            public List<MainTopicModel> apply(TopicPage<MainTopicModel> it) {
                List topic = null;
                if (it != null) {
                    fansPos = it.getPos();
                    topic = ((TopicPage) it).getTopic();
                }

                return topic;
            }
        });
        this.fansTopics = mapped;
        mapped = Transformations.map(this.topicViewModel.getFilteredReplies(), new Function<TopicPage<MainTopicModel>, List<MainTopicModel>>() {
            @Override
            public List<MainTopicModel> apply(TopicPage<MainTopicModel> it) {
                List topic = null;
                if (it != null) {
                    fansPos = it.getPos();
                    topic = ((TopicPage) it).getTopic();
                }

                return topic;
            }
        });
        this.favoriteTopics = mapped;
    }

    public final void loadPosts(String uid) {
        topicViewModel.loadTopics(uid);
    }

    /**
     * Sends whatever followPos holds now: null before any topics page has been mapped, otherwise
     * the last cursor seen from either topics stream.
     */
    public final void loadFollows(String uid) {
        topicViewModel.loadFilteredTopics(uid, followPos);
    }

    public final void loadFans(String uid) {
        topicViewModel.loadReplies(uid);
    }

    /**
     * Sends fansPos, which stays null until a replies or filtered-replies page has been observed.
     */
    public final void loadFavorites(String uid) {
        topicViewModel.loadFilteredReplies(uid, fansPos);
    }

    public final LiveData<List<MainTopicModel>> getPostTopics() {
        return this.postTopics;
    }

    public final LiveData<List<MainTopicModel>> getFansTopics() {
        return this.fansTopics;
    }

    /**
     * Reports only the topic state; getFavoriteState and getLikeState report the filtered-topic
     * and filtered-reply states.
     */
    public final LiveData<LoadState> getFollowState() {
        return (LiveData) this.topicViewModel.getTopicState();
    }

    public final LiveData<LoadState> getFansState() {
        return (LiveData) this.topicViewModel.getReplyState();
    }

    public final LiveData<List<MainTopicModel>> getFollowTopics() {
        return this.followTopics;
    }

    public final LiveData<List<MainTopicModel>> getFavoriteTopics() {
        return this.favoriteTopics;
    }

    public final LiveData<LoadState> getFavoriteState() {
        return (LiveData) this.topicViewModel.getFilteredTopicState();
    }

    public final LiveData<LoadState> getLikeState() {
        return (LiveData) this.topicViewModel.getFilteredReplyState();
    }
}
