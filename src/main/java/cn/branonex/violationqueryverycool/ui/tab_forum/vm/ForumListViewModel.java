/*
 * Turns a forum tab selection into lists of display items for three separate streams: first page,
 * refresh and next page. Each load method posts a ForumQuery to its trigger; switchMap passes it
 * to fetchPage, which picks a CommunityViewModel request from the tab type, and map hands the
 * result to buildItems. On success, buildItems flattens the page into topics, inserted
 * ServiceConfigModel entries and nested replies, then stores the page cursor in nextPos, which
 * loadNextPage later sends. Because nextPos is shared, whichever stream succeeds last decides
 * where the next page starts.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.vm;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.Resource;
import cn.branonex.violationqueryverycool.state.viewmodel.CommunityViewModel;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.libraries.clcommunity.ad.AdConfig;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendModel;
import com.dratetia.libraries.clcommunity.model.home.ForumPageModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.main.push.PushLinkHelper;
import com.dratetia.libraries.clcommunity.utils.account.ForumPrefs;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ForumListViewModel extends AndroidViewModel {

    /**
     * Serves the requests for all three streams, so every fetch goes through this one instance.
     */
    private final CommunityViewModel communityViewModel = new CommunityViewModel();

    /**
     * The first page, refresh and next page streams have separate triggers, so observers of one
     * stream do not receive results meant for another.
     */
    private final MutableLiveData<ForumQuery> firstPageTrigger = new MutableLiveData<>();
    private final MutableLiveData<ForumQuery> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<ForumQuery> nextPageTrigger = new MutableLiveData<>();
    /**
     * Observers must subscribe to these outputs, because the triggers only take effect once their
     * mapped LiveData is observed.
     */
    private final LiveData<Resource<List<Object>>> firstPageData, refreshData, nextPageData;

    public ForumListViewModel(@NonNull Application application) {
        super(application);

        // switchMap stops following the previous request's LiveData when a new query arrives, so
        // only the latest load on this stream reaches firstPageData.
        LiveData<Resource<ForumPageModel>> fistRes = Transformations.switchMap(firstPageTrigger,
                new Function<ForumQuery, LiveData<Resource<ForumPageModel>>>() {
                    @Override
                    public LiveData<Resource<ForumPageModel>> apply(ForumQuery it) {
                        return fetchPage(it);
                    }
                });

        firstPageData = Transformations.map(fistRes, new Function<Resource<ForumPageModel>, Resource<List<Object>>>() {
            @Override
            public Resource<List<Object>> apply(Resource<ForumPageModel> it) {
                return buildItems(it, true);
            }
        });

        LiveData<Resource<ForumPageModel>> refreshRes = Transformations.switchMap(refreshTrigger,
                new Function<ForumQuery, LiveData<Resource<ForumPageModel>>>() {
                    @Override
                    public LiveData<Resource<ForumPageModel>> apply(ForumQuery it) {
                        return fetchPage(it);
                    }
                });

        refreshData = Transformations.map(refreshRes, new Function<Resource<ForumPageModel>, Resource<List<Object>>>() {
            @Override
            public Resource<List<Object>> apply(Resource<ForumPageModel> it) {
                return buildItems(it, true);
            }
        });

        LiveData<Resource<ForumPageModel>> nextPageRes = Transformations.switchMap(nextPageTrigger,
                new Function<ForumQuery, LiveData<Resource<ForumPageModel>>>() {
                    @Override
                    public LiveData<Resource<ForumPageModel>> apply(ForumQuery it) {
                        return fetchPage(it);
                    }
                });

        nextPageData = Transformations.map(nextPageRes, new Function<Resource<ForumPageModel>, Resource<List<Object>>>() {
            @Override
            public Resource<List<Object>> apply(Resource<ForumPageModel> it) {
                // False skips the top-first sort and the second inserted config entry, which apply
                // only to a list that starts at the top of the feed.
                return buildItems(it, false);
            }
        });
    }

    public final LiveData<Resource<List<Object>>> getFirstPageData() {
        return firstPageData;
    }

    public final LiveData<Resource<List<Object>>> getRefreshData() {
        return refreshData;
    }

    public final LiveData<Resource<List<Object>>> getNextPageData() {
        return nextPageData;
    }

    /**
     * Type "1" queries by position alone, while type "4" and any other type also send the tab id,
     * or "-1" when the id is null.
     */
    private LiveData<Resource<ForumPageModel>> fetchPage(ForumQuery query) {
        LiveData<Resource<ForumPageModel>> result;
        // the tab type decides which source is queried
        if (Intrinsics.areEqual(query.getModel().getType(), "1")) {
            result = communityViewModel.fetchForumByKey(query.getPos());
        } else if (Intrinsics.areEqual(query.getModel().getType(), "4")) {
            String id = query.getModel().getId();
            result = communityViewModel.fetchThreadList(id != null ? id : "-1", query.getPos());
        } else {
            String id = query.getModel().getId();
            result = communityViewModel.fetchForumPosts(id != null ? id : "-1", query.getPos());
        }
        return result;
    }

    /**
     * Holds the cursor from the most recent successful page on any stream. It stays null until the
     * first success and can become null again when a page carries no pos.
     */
    private String nextPos;

    public final void refresh(@NotNull ForumTabModel model) {
        refreshTrigger.setValue(new ForumQuery(model, null));
    }

    public final void loadFirstPage(@NotNull ForumTabModel model) {
        firstPageTrigger.setValue(new ForumQuery(model, null));
    }

    public final void loadNextPage(@NotNull ForumTabModel model) {
        // Uses whatever nextPos holds at call time, so calling this before any page has loaded
        // sends a null position.
        nextPageTrigger.setValue(new ForumQuery(model, nextPos));
    }

    // moves the last item flagged as top to the front of the list
    private void sortTopFirst(ArrayList<Object> items) {
        // Records the highest index whose item is a BlockTopicTop with top == 1. For example, with
        // [A, T1, B, T2], where both T items are top, topIndex ends at 3.
        int topIndex = -1;
        Iterator<Object> iterator = items.iterator();
        int i = 0;
        while (true) {
            int matchIndex = -1;
            if (!iterator.hasNext()) {
                break;
            }
            int nextIndex = i + 1;
            Object next = iterator.next();
            if (!(next instanceof BlockTopicTop)) {
                next = null;
            }
            BlockTopicTop blockTopicTop = (BlockTopicTop) next;
            if (blockTopicTop != null && blockTopicTop.top == 1) {
                matchIndex = i;
            }
            if (matchIndex > topIndex) {
                topIndex = matchIndex;
            }
            i = nextIndex;
        }
        // An index of 0 needs no move and -1 means no match. In the example, T2 is removed and
        // reinserted, giving [T2, A, T1, B].
        if (topIndex > 0) {
            items.add(0, items.remove(topIndex));
        }
    }

    /**
     * Always starts from a loading resource. Only a SUCCESS input is rebuilt into items; any other
     * status is copied across without data.
     */
    private Resource<List<Object>> buildItems(Resource<ForumPageModel> resource, boolean isFirstPage) {

        Resource<List<Object>> res = Resource.FACTORY.loading();
        if (resource.getStatus() == LoadState.Status.SUCCESS) {
            ArrayList<Object> rawList = new ArrayList<>();
            ForumPageModel forumPageModel = resource.getData();
            if (forumPageModel != null) {
                ForumPageModel.ForumPageData forumPageData = forumPageModel.data;
                if (forumPageData != null) {
                    List<MainRecommendModel> topicModels = forumPageData.data;
                    if (topicModels != null) {
                        // Null entries returned by collectData are dropped, so the later
                        // instanceof checks and the inserts see only real objects.
                        List<Object> objects = PushLinkHelper.collectData(topicModels);
                        if (objects != null) {
                            Iterator<Object> iterator = objects.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                } else {
                                    Object next = iterator.next();
                                    if (next != null) {
                                        rawList.add(next);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            ArrayList<Object> newList = null;
            // newList and rawList refer to the same list, so the entries inserted below also
            // appear in rawList and are carried into flatItems.
            if (true ^ rawList.isEmpty()) {
                newList = rawList;
            }

            if (newList != null) {
                // The ad text is chosen by a rotation index kept in ForumPrefs, so the text shown
                // continues to rotate across calls and pages.
                ServiceConfigModel model = new ServiceConfigModel(AdConfig.albumAdTexts[ForumPrefs.getRecommendMainTurnIndex()]);
                // The entry goes in at index 3, or at the end of a shorter list. For example, 5
                // items put it at index 3, and 2 items put it at index 2.
                newList.add(rawList.size() < 3 ? rawList.size() : 3, model);
                if (isFirstPage) {
                    sortTopFirst(newList);
                    ServiceConfigModel nearTopicModel = new ServiceConfigModel("1422");
                    // The offset is the navigation bar height plus the tab height in pixels,
                    // truncated to an int, and it is stored on the entry through setFirstValue.
                    int offset = (int) (getApplication().getResources().getDimension(R.dimen.navigation_bar_item_height) + getApplication().getResources().getDimension(R.dimen.tab_item_height));
                    nearTopicModel.setFirstValue(offset);
                    // This entry is inserted after the sort, so it stays at index 8, or at the end
                    // when the list holds fewer than 8 items.
                    newList.add(newList.size() < 8 ? newList.size() : 8, nearTopicModel);
                }
            }

            // The rotation advances on every successful response, even an empty one. For example,
            // with 3 texts, an index of 2 wraps to 0.
            ForumPrefs.setRecommendMainTurnIndex((ForumPrefs.getRecommendMainTurnIndex() + 1) % AdConfig.albumAdTexts.length);
            ArrayList<Object> flatItems = new ArrayList<>();

            // 处理楼中楼
            for (Object it : rawList) {
                // Replies are appended directly after their MainTopicModel, so a thread and its
                // nested replies sit next to each other in one flat list.
                flatItems.add(it);

                MainTopicModel topicModel = it instanceof MainTopicModel ? (MainTopicModel) it : null;
                Collection<?> replies = topicModel != null ? topicModel.replys : null;
                if (replies != null && !replies.isEmpty()) {
                    flatItems.addAll(replies);
                }
            }

            // 构造结果
            res = Resource.FACTORY.success(flatItems);

            // 记录位置
            ForumPageModel pageModel = resource.getData();
            // The cursor is overwritten on every success, including refresh and first page loads,
            // so a later loadNextPage continues from the newest response.
            nextPos = pageModel != null && pageModel.data != null ? pageModel.data.pos : null;
        } else {
            // 传播状态
            res.setStatus(resource.getStatus());
            // A failed or still-loading source keeps its status and message, but the data stays
            // whatever Resource.FACTORY.loading() supplied.
            res.setMessage(resource.getMessage());
        }
        return res;
    }

    /**
     * Bundles the tab and the position cursor, and a null pos means the request starts from the
     * top of the feed.
     */
    private static final class ForumQuery {
        private String pos;
        private ForumTabModel model;

        public ForumQuery(ForumTabModel model, String pos) {
            this.model = model;
            this.pos = pos;
        }

        public ForumTabModel getModel() {
            return model;
        }

        public String getPos() {
            return pos;
        }
    }

}
