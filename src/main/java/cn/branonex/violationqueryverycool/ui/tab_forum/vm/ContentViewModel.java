/*
 * Turns forum post responses into flat row lists for three separate streams: keyword, refresh and
 * load-more. Each stream is a trigger LiveData whose string goes through switchMap to
 * FollowContentRepository.fetchPosts, and each result passes through one shared mapper. That
 * mapper also stores the paging cursor in pos and publishes hasMore. Both therefore reflect
 * whichever stream last delivered a success. loadMore resends the stored cursor, so it only
 * continues paging after a successful keyword or refresh load; otherwise it sends null.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.Resource;
import cn.branonex.violationqueryverycool.state.viewmodel.FollowContentRepository;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumListModel;
import cn.branonex.violationqueryverycool.model.forum.RecommendListMapper;
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.AttentionInfoHeadUser;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ContentViewModel extends ViewModel {

    private final FollowContentRepository repository = new FollowContentRepository();
    private final MutableLiveData<String> keywordTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> moreTrigger = new MutableLiveData<>();
    /**
     * Written only by the mapper on success and exposed read-only through getHasMore.
     */
    private final MutableLiveData<Boolean> hasMoreLiveData = new MutableLiveData<>();

    /**
     * Until the mapped input succeeds, each result emits a loading resource with the input's
     * status and message. On success it emits the flattened rows.
     */
    private final LiveData<Resource<List<Object>>> keywordResult;
    private final LiveData<Resource<List<Object>>> refreshResult;
    private final LiveData<Resource<List<Object>>> moreResult;

    public final FollowContentRepository getRepository() {
        return this.repository;
    }

    public final LiveData<Resource<List<Object>>> getKeywordResult() {
        return this.keywordResult;
    }

    public final LiveData<Resource<List<Object>>> getRefreshResult() {
        return this.refreshResult;
    }

    public final LiveData<Resource<List<Object>>> getMoreResult() {
        return this.moreResult;
    }

    public final LiveData<Boolean> getHasMore() {
        return (LiveData<Boolean>) this.hasMoreLiveData;
    }


    /**
     * Emitting null runs the refresh switchMap again with null and clears the cursor, so a
     * following loadMore also sends null.
     */
    public final void clearRefresh() {
        refreshTrigger.setValue(null);
        pos = null;
    }

    public final void clearKeyword() {
        keywordTrigger.setValue(null);
        pos = null;
    }

    /**
     * Paging cursor taken from the last successful response. It is null when the response has
     * none, or after either clear method.
     */
    private String pos;
    // Flattens the loaded list: a user header goes before each info item, topic replies follow their topic.
    private final Function<Resource<ApiResponse<ForumListModel>>, Resource<List<Object>>> mapper = (Function) (new Function<Resource<ApiResponse<ForumListModel>>, Resource<List<Object>>>() {
        @Override
        public Resource<List<Object>> apply(Resource<ApiResponse<ForumListModel>> input) {
            return transform(input);
        }

        // Any non-success input gives a new loading resource that carries only the input's status
        // and message, with no rows.
        public final Resource<List<Object>> transform(Resource<ApiResponse<ForumListModel>> xx) {
            Resource result = Resource.FACTORY.loading();
            if (xx.getStatus() == LoadState.Status.SUCCESS) {
                // Each level of the response is null-checked, and a missing level leaves the row
                // list empty.
                List rows = new ArrayList();
                if (xx != null) {
                    ApiResponse postListResp = xx.getData();
                    if (postListResp != null) {
                        ForumListModel forumList = (ForumListModel) postListResp.data;
                        if (forumList != null) {
                            List loaded = forumList.getData();
                            if (loaded != null) {
                                rows.addAll(loaded);
                            }
                        }
                    }
                }

                List flattened = new ArrayList();
                // Rows pass through RecommendListMapper before flattening, and the loop only tests
                // the converted items for InfoItem and MainTopicModel.
                Iterator<?> object = ((Iterable) RecommendListMapper.INSTANCE.transRecommend((List) rows)).iterator();

                while (object.hasNext()) {
                    boolean noReplies;
                    Object item = object.next();
                    InfoItem relationRespUid;
                    // For example, [info A with user U, topic T with replies r1 and r2] becomes
                    // [header(U, A's ctime), A, T, r1, r2].
                    if (item instanceof InfoItem) {
                        relationRespUid = (InfoItem) item;
                        ClInfoUserInfo user = relationRespUid.getUser();
                        if (user != null) {
                            String ctime = relationRespUid.getCtime();
                            if (ctime == null) {
                                // A missing ctime is passed to the header as an empty string, so
                                // the header never receives null.
                                ctime = "";
                            }

                            flattened.add(new AttentionInfoHeadUser(user, ctime));
                            // The user is cleared on the item once the header is built, so the
                            // header row alone carries it.
                            relationRespUid.setUser((ClInfoUserInfo) null);
                        }
                    }

                    flattened.add(item);
                    MainTopicModel castTopic;
                    if (item instanceof MainTopicModel) {
                        castTopic = (MainTopicModel) item;
                    } else {
                        castTopic = null;
                    }
                    MainTopicModel topic = castTopic;
                    Collection<?> replys = topic != null ? topic.replys : null;
                    noReplies = replys == null || replys.isEmpty();

                    // A topic with null or empty replies adds only itself, and items that are not
                    // topics never add replies.
                    if (!noReplies) {
                        flattened.addAll(replys);
                    }
                }

                result = Resource.FACTORY.success(flattened);
                ApiResponse response = xx.getData();
                ForumListModel forumData = response != null ? (ForumListModel) response.data : null;
                // The cursor is overwritten on every success and becomes null when the response
                // has no body.
                ContentViewModel.this.pos = forumData != null ? forumData.getPos() : null;
                Boolean hasMore = forumData != null ? forumData.isMore() : null;
                // Without an explicit flag, another page is assumed exactly when this page
                // produced rows, so 0 rows gives false.
                if (hasMore != null) {
                    hasMoreLiveData.setValue(hasMore);
                } else {
                    hasMoreLiveData.setValue(!flattened.isEmpty() ? true : false);
                }

                return result;
            } else {
                result.setStatus(xx.getStatus());
                result.setMessage(xx.getMessage());
                return result;
            }
        }
    });

    /**
     * mapper is a field initializer, so it is already set when the constructor body passes it to
     * all three maps.
     */
    public ContentViewModel() {
        // switchMap calls load with each new keyword, and map applies the shared mapper to
        // whatever fetchPosts emits.
        this.keywordResult = Transformations.map(Transformations.switchMap((LiveData) this.keywordTrigger, (Function) (new Function<String, LiveData<Resource<ApiResponse<ForumListModel>>>>() {
            @Override
            public LiveData<Resource<ApiResponse<ForumListModel>>> apply(String input) {
                return load(input);
            }

            public final LiveData<Resource<ApiResponse<ForumListModel>>> load(String keyword) {
                return ContentViewModel.this.getRepository().fetchPosts(keyword);
            }
        })), (Function) this.mapper);
        this.refreshResult = Transformations.map(Transformations.switchMap((LiveData) this.refreshTrigger, (Function) (new Function<String, LiveData<Resource<ApiResponse<ForumListModel>>>>() {
            @Override
            public LiveData<Resource<ApiResponse<ForumListModel>>> apply(String input) {
                return load(input);
            }

            public final LiveData<Resource<ApiResponse<ForumListModel>>> load(String it) {
                return ContentViewModel.this.getRepository().fetchPosts(it);
            }
        })), (Function) this.mapper);
        this.moreResult = Transformations.map(Transformations.switchMap((LiveData) this.moreTrigger, (Function) (new Function<String, LiveData<Resource<ApiResponse<ForumListModel>>>>() {
            @Override
            public LiveData<Resource<ApiResponse<ForumListModel>>> apply(String input) {
                return load(input);
            }

            public final LiveData<Resource<ApiResponse<ForumListModel>>> load(String it) {
                return ContentViewModel.this.getRepository().fetchPosts(it);
            }
        })), (Function) this.mapper);
    }

    /**
     * pos changes only when a success is mapped, so a second call made before that sends the same
     * cursor again.
     */
    public final void loadMore() {
        (this.moreTrigger).setValue(this.pos);
    }
}
