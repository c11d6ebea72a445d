/*
 * Fetches pages of a user's topics through the community API and publishes them into four
 * state/list pairs of LiveData: topics, replies, and a city-filtered variant of each. Each public
 * load method checks uid, then passes one state/list pair to a private helper. The helper marks
 * that state loading and enqueues the request with a callback bound to the same pair. The callback
 * later fills the list and sets success or error, so a screen should observe the state and the
 * list of one pair together.
 */
package cn.branonex.violationqueryverycool.ui.profile.topic;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Callback;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;
import cn.branonex.violationqueryverycool.model.main.TopicPage;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.support.http.ApiClient;

public final class ProfileTopicViewModel extends ViewModelBase {
    /**
     * Created once per view model and shared by all four loads.
     */
    private final CommunityUserApi topicApi = ApiClient.createService(CommunityUserApi.class);
    /**
     * Each state field pairs with the list field that holds the same position below: topicState
     * with topics, replyState with replies, filteredTopicState with filteredTopics,
     * filteredReplyState with filteredReplies.
     */
    private final MutableLiveData<LoadState> topicState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> replyState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> filteredTopicState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> filteredReplyState = new MutableLiveData<>();
    private final MutableLiveData<TopicPage<MainTopicModel>> topics = new MutableLiveData<>();
    private final MutableLiveData<TopicPage<MainTopicModel>> replies = new MutableLiveData<>();
    private final MutableLiveData<TopicPage<MainTopicModel>> filteredTopics = new MutableLiveData<>();
    private final MutableLiveData<TopicPage<MainTopicModel>> filteredReplies = new MutableLiveData<>();

    public ProfileTopicViewModel() {
    }

    public final MutableLiveData<LoadState> getTopicState() {
        return this.topicState;
    }

    public final MutableLiveData<LoadState> getReplyState() {
        return this.replyState;
    }

    public final MutableLiveData<LoadState> getFilteredTopicState() {
        return this.filteredTopicState;
    }

    public final MutableLiveData<LoadState> getFilteredReplyState() {
        return this.filteredReplyState;
    }

    public final MutableLiveData<TopicPage<MainTopicModel>> getTopics() {
        return this.topics;
    }

    public final MutableLiveData<TopicPage<MainTopicModel>> getReplies() {
        return this.replies;
    }

    public final MutableLiveData<TopicPage<MainTopicModel>> getFilteredTopics() {
        return this.filteredTopics;
    }

    public final MutableLiveData<TopicPage<MainTopicModel>> getFilteredReplies() {
        return this.filteredReplies;
    }

    public final void loadTopics(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        // The city code is null here, and that is the only argument that separates this pair's
        // request from the filtered one.
        loadTopicsInto(uid, null, this.topicState, this.topics);
    }

    public final void loadFilteredTopics(String uid, String cityCode) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        loadTopicsInto(uid, cityCode, this.filteredTopicState, this.filteredTopics);
    }

    private final void loadTopicsInto(String uid, String cityCode, MutableLiveData<LoadState> state, MutableLiveData<TopicPage<MainTopicModel>> list) {
        // MutableLiveData.setValue must run on the main thread, so the load methods must be called
        // from it; observers see loading before any result arrives.
        state.setValue(LoadState.loading());
        // enqueue returns at once and the callback runs later. A second call before the first
        // answers sends another request into the same pair, and whichever answers last decides the
        // final list and state.
        this.topicApi.getUserTopics(uid, cityCode).enqueue(new TopicListCallback(state, list));
    }

    public final void loadReplies(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        loadRepliesInto(uid, null, this.replyState, this.replies);
    }

    public final void loadFilteredReplies(String uid, String cityCode) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        loadRepliesInto(uid, cityCode, this.filteredReplyState, this.filteredReplies);
    }

    private final void loadRepliesInto(String uid, String cityCode, MutableLiveData<LoadState> state, MutableLiveData<TopicPage<MainTopicModel>> list) {
        state.setValue(LoadState.loading());
        // Replies come from getPerfectTopics, whose results are written by ReplyListCallback into
        // the reply pair chosen by the caller.
        this.topicApi.getPerfectTopics(uid, cityCode).enqueue(new ReplyListCallback(state, list));
    }
}
