package cn.branonex.violationqueryverycool.ui.profile.topic;

import O00000Oo.O0000O0o.O00000Oo.O0000o;

import O00000o0.O00000o;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;
import cn.branonex.violationqueryverycool.model.TopicPage;
import cn.branonex.violationqueryverycool.state.NetworkState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.support.http.ApiClient;

/**
 * Holds four independent feeds: topics, replies, and a city-filtered version of each. Every feed
 * has its own state and page LiveData, so loading one feed never overwrites another feed's result.
 */
public final class ProfileTopicViewModel extends ViewModelBase {
    private final CommunityUserApi topicApi = ApiClient.createService(CommunityUserApi.class);
    private final MutableLiveData<NetworkState> topicState = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> replyState = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> filteredTopicState = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> filteredReplyState = new MutableLiveData<>();
    private final MutableLiveData<TopicPage<MainTopicModel>> topics = new MutableLiveData<>();
    private final MutableLiveData<TopicPage<MainTopicModel>> replies = new MutableLiveData<>();
    private final MutableLiveData<TopicPage<MainTopicModel>> filteredTopics = new MutableLiveData<>();
    private final MutableLiveData<TopicPage<MainTopicModel>> filteredReplies = new MutableLiveData<>();

    public ProfileTopicViewModel() {
    }

    public final MutableLiveData<NetworkState> getTopicState() {
        return this.topicState;
    }

    public final MutableLiveData<NetworkState> getReplyState() {
        return this.replyState;
    }

    public final MutableLiveData<NetworkState> getFilteredTopicState() {
        return this.filteredTopicState;
    }

    public final MutableLiveData<NetworkState> getFilteredReplyState() {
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

    /**
     * Loads unfiltered topics. A null city code is passed straight through to the API.
     */
    public final void loadTopics(String uid) {
        O0000o.O00000Oo(uid, "uid");
        loadTopicsInto(uid, (String) null, this.topicState, this.topics);
    }

    /**
     * Same request as loadTopics but with a city code. Results go to the filtered pair, so the
     * filtered and unfiltered lists can both be shown.
     */
    public final void loadFilteredTopics(String uid, String cityCode) {
        O0000o.O00000Oo(uid, "uid");
        loadTopicsInto(uid, cityCode, this.filteredTopicState, this.filteredTopics);
    }

    /**
     * Loading is set before the request starts, so observers see it before any result. setValue
     * must run on the main thread.
     */
    private final void loadTopicsInto(String uid, String cityCode, MutableLiveData<NetworkState> state, MutableLiveData<TopicPage<MainTopicModel>> list) {
        state.setValue(NetworkState.loading());
        this.topicApi.getUserTopics(uid, cityCode).O000000o((O00000o) new TopicListCallback(state, list));
    }

    /**
     * Unfiltered replies come from getPerfectTopics and are written into the reply pair.
     */
    public final void loadReplies(String uid) {
        O0000o.O00000Oo(uid, "uid");
        loadRepliesInto(uid, (String) null, this.replyState, this.replies);
    }

    public final void loadFilteredReplies(String uid, String cityCode) {
        O0000o.O00000Oo(uid, "uid");
        loadRepliesInto(uid, cityCode, this.filteredReplyState, this.filteredReplies);
    }

    /**
     * Same order as loadTopicsInto: the state goes to loading first, and the callback later writes
     * the page and then the final state.
     */
    private final void loadRepliesInto(String uid, String cityCode, MutableLiveData<NetworkState> state, MutableLiveData<TopicPage<MainTopicModel>> list) {
        state.setValue(NetworkState.loading());
        this.topicApi.getPerfectTopics(uid, cityCode).O000000o((O00000o) new ReplyListCallback(state, list));
    }
}
