/*
 * Turns forum fetches from CommunityViewModel into LiveData streams for a forum screen. Each
 * public method sets a trigger MutableLiveData, and a switchMap on that trigger starts a new
 * repository fetch whose result is mapped for observers. Three page pipelines (initial, next-page
 * and refresh) share forumResultMapper. It flattens a page into one list of topics, replies and
 * inserted config items, and it stores the page cursor in pos for the next fetch. Several mappers
 * also OR success and failure bits into loadState, so the screen can track which fetches finished.
 * All triggers use setValue, which LiveData requires to run on the main thread.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.vm;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel;
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel;
import cn.branonex.violationqueryverycool.model.notice.NoticeItem;
import cn.branonex.violationqueryverycool.model.notice.ResultList;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.Resource;
import cn.branonex.violationqueryverycool.state.viewmodel.CommunityViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.libraries.clcommunity.ad.AdConfig;
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop;
import com.dratetia.libraries.clcommunity.model.flag.MainRecommendModel;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.home.ImageLink;
import com.dratetia.libraries.clcommunity.model.home.ForumPageModel;
import com.dratetia.libraries.clcommunity.ui.main.push.PushLinkHelper;
import com.dratetia.libraries.clcommunity.utils.account.ForumPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

public final class ForumViewModel extends AndroidViewModel {
    private final CommunityViewModel forumRepo;
    private final MutableLiveData<String> forumIdTrigger;
    private final MutableLiveData<String> noticeTrigger;
    private final MutableLiveData<String> forumTrigger;
    private final MutableLiveData<String> refreshTrigger;
    /**
     * Bit mask of finished fetches, built by OR in the mappers below. The forumTrigger page sets 8
     * or 64, home icons set 16 or 128, and categories set 32 or 256. reload replaces the whole
     * mask with 7.
     */
    private final MutableLiveData<Integer> loadState;
    private final MutableLiveData topicListTrigger;
    private final MutableLiveData tabListTrigger;
    private final MutableLiveData<String> tabIdTrigger;
    private final MutableLiveData<Unit> resetTrigger;
    /**
     * Cursor from the last successful page (data.pos). While it is null, the next page is handled
     * as a first page: the pinned entry is moved and the extra config item is inserted.
     */
    private String pos;
    /**
     * Shared by the topics, topicsWithState and refreshedTopics pipelines, so a result from any of
     * them moves pos and the rotating ad index.
     */
    private final Function<Resource<ForumPageModel>, Resource<List<Object>>> forumResultMapper;
    private final LiveData<Resource<List<Object>>> topics;
    private final LiveData<Resource<List<Object>>> topicsWithState;
    private final LiveData<String> noticeText;
    private final LiveData<Resource<List<Object>>> refreshedTopics;
    private final LiveData<Resource<List<Object>>> topicsResetState;
    private final LiveData<Resource<List<ImageLink>>> topicItemsWithState;
    private final LiveData<Resource<List<ForumTabModel>>> tabs;
    private final LiveData<List<ForumHomeHeadModel>> forumItems;

    public final LiveData<Resource<List<Object>>> getTopics() {
        return topics;
    }

    public final LiveData<String> getNoticeText() {
        return noticeText;
    }

    public final LiveData<Resource<List<Object>>> getTopicsWithState() {
        return topicsWithState;
    }

    public final LiveData<Resource<List<Object>>> getRefreshedTopics() {
        return refreshedTopics;
    }

    public final MutableLiveData<Integer> getLoadState() {
        return loadState;
    }

    public final LiveData<Resource<List<ForumTabModel>>> getTabs() {
        return tabs;
    }

    public final LiveData<List<ForumHomeHeadModel>> getForumItems() {
        return forumItems;
    }

    public ForumViewModel(Application application) {
        super(application);
        forumRepo = new CommunityViewModel();
        forumIdTrigger = new MutableLiveData<>();
        noticeTrigger = new MutableLiveData<>();
        forumTrigger = new MutableLiveData<>();
        refreshTrigger = new MutableLiveData<>();
        loadState = new MutableLiveData<>();
        topicListTrigger = new MutableLiveData<>();
        tabListTrigger = new MutableLiveData<>();
        tabIdTrigger = new MutableLiveData<>();
        resetTrigger = new MutableLiveData<>();
        forumResultMapper = new Function<Resource<ForumPageModel>, Resource<List<Object>>>() {
            @Override
            public Resource<List<Object>> apply(Resource<ForumPageModel> it) {
                // Starts as a loading resource. On any non-success status only its status and
                // message are overwritten, so it carries no data.
                Resource result = Resource.FACTORY.loading();
                if (it.getStatus() == LoadState.Status.SUCCESS) {
                    ArrayList<Object> items = new ArrayList<>();
                    ForumPageModel page = it.getData();
                    if (page != null) {
                        ForumPageModel.ForumPageData pageData = page.data;
                        if (pageData != null) {
                            List<MainRecommendModel> entries = pageData.data;
                            if (entries != null) {
                                List<Object> converted = PushLinkHelper.collectData(entries);
                                if (converted != null) {
                                    // Null items from PushLinkHelper are dropped here so later
                                    // index-based inserts count only real entries.
                                    for (Object element : converted) {
                                        if (element != null) {
                                            items.add(element);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!items.isEmpty()) {
                        // The ad item goes at index min(size, 3). With 2 items it is appended at
                        // index 2; with 10 items it lands at index 3. Its text is picked by the
                        // stored rotation index.
                        items.add(items.size() < 3 ? items.size() : 3, new ServiceConfigModel(AdConfig.albumAdTexts[ForumPrefs.getRecommendMainTurnIndex()]));
                        // Checked before pos is updated below, so this runs only for a first page.
                        // The pinned-entry move happens after the ad insert, so moving an entry
                        // from past index 3 pushes the ad one place back.
                        if (pos == null) {
                            ForumViewModel.this.moveTopToFront(items);
                            ServiceConfigModel notice = new ServiceConfigModel("1422");
                            // The item's value is the navigation bar height plus the tab item
                            // height in pixels, truncated to int by the cast.
                            notice.setFirstValue((int) (application.getResources().getDimension(R.dimen.navigation_bar_item_height) + application.getResources().getDimension(R.dimen.tab_item_height)));
                            // Inserted at min(size, 8), counted after the ad was added. A 5-topic
                            // page plus the ad has size 6, so this item goes at index 6, the end.
                            items.add(items.size() < 8 ? items.size() : 8, notice);
                        }
                    }

                    // Advances the rotation on every successful page, even an empty one, wrapping
                    // by the array length: with 3 texts, index 2 becomes 0.
                    ForumPrefs.setRecommendMainTurnIndex((ForumPrefs.getRecommendMainTurnIndex() + 1) % AdConfig.albumAdTexts.length);
                    // Replies of each topic follow the topic itself in the flat list
                    ArrayList<Object> topics = new ArrayList<>();
                    // Entries that are not MainTopicModel, or that have no replies, are copied
                    // alone.
                    for (Object item : items) {
                        topics.add(item);
                        MainTopicModel topic = item instanceof MainTopicModel ? (MainTopicModel) item : null;
                        Collection replies = topic != null ? (Collection) topic.replys : null;
                        if (replies != null && !replies.isEmpty()) {
                            topics.addAll(replies);
                        }
                    }

                    result = Resource.FACTORY.success(topics);
                    String nextPos = null;
                    ForumPageModel current = it.getData();
                    if (current != null) {
                        ForumPageModel.ForumPageData currentData = current.data;
                        if (currentData != null) {
                            nextPos = currentData.pos;
                        }
                    }
                    // A page without data.pos sets pos back to null, so the following page is
                    // again handled as a first page.
                    ForumViewModel.this.pos = nextPos;
                } else {
                    result.setStatus(it.getStatus());
                    result.setMessage(it.getMessage());
                }

                return result;
            }
        };
        // switchMap drops the previous fetch's source when a new id arrives, so only the latest
        // request reaches the mapper. Nothing is fetched until the result is observed.
        LiveData data = Transformations.map(Transformations.switchMap((LiveData) this.forumIdTrigger, (Function) new Function<String, LiveData<Resource<ForumPageModel>>>() {
            @Override
            public LiveData<Resource<ForumPageModel>> apply(String it) {
                return ForumViewModel.this.forumRepo.fetchForumDetail(it);
            }
        }), (Function) this.forumResultMapper);
        this.topics = data;
        // Each source sets its own success / failure bit in loadState
        data = Transformations.map(Transformations.switchMap((LiveData) this.forumTrigger, (Function) new Function<String, LiveData<Resource<ForumPageModel>>>() {
            @Override
            public LiveData<Resource<ForumPageModel>> apply(String it) {
                return ForumViewModel.this.forumRepo.fetchForumDetail(it);
            }
        }), (Function) new Function<Resource<ForumPageModel>, Resource<List<Object>>>() {
            @Override
            public Resource<List<Object>> apply(Resource<ForumPageModel> resource) {
                Resource state = ForumViewModel.this.forumResultMapper.apply(resource);
                if (state.getStatus() == LoadState.Status.SUCCESS) {
                    MutableLiveData<Integer> liveState = ForumViewModel.this.getLoadState();
                    Integer value = ForumViewModel.this.getLoadState().getValue();
                    // OR keeps the bits set by other fetches. With no prior value the mask becomes
                    // 8 alone; after reload's 7 it becomes 15.
                    liveState.setValue(value != null ? Integer.valueOf(value.intValue() | 8) : Integer.valueOf(8));
                }

                if (state.getStatus() == LoadState.Status.FAILED) {
                    MutableLiveData<Integer> liveState = ForumViewModel.this.getLoadState();
                    Integer value = ForumViewModel.this.getLoadState().getValue();
                    liveState.setValue(value != null ? Integer.valueOf(value.intValue() | 64) : Integer.valueOf(64));
                }

                return state;
            }
        });
        this.topicsWithState = data;
        // Each clearNotice call refetches the config; the trigger value itself is not used.
        data = Transformations.map(Transformations.switchMap((LiveData) this.noticeTrigger, (Function) new Function<String, LiveData<Resource<ResultList>>>() {
            @Override
            public LiveData<Resource<ResultList>> apply(String it) {
                return ForumViewModel.this.forumRepo.fetchMiniProgramConfig();
            }
        }), (Function) new Function<Resource<ResultList>, String>() {
            @Override
            public String apply(Resource<ResultList> it) {
                // Fallback title, kept for loading and failed results and whenever the first
                // notice or its title is missing.
                String title = "\u9080\u8bf7\u8d35\u4f1a\u5165\u9a7b\u8f66\u53cb\u4f1a\u793e\u533a\u3002";
                if (it.getStatus() == LoadState.Status.SUCCESS) {
                    ResultList resultList = it.getData();
                    if (resultList != null) {
                        ArrayList<NoticeItem> notices = resultList.getList();
                        if (notices != null && !notices.isEmpty()) {
                            NoticeItem first = notices.get(0);
                            if (first != null) {
                                String firstTitle = first.getTitle();
                                if (firstTitle != null) {
                                    title = firstTitle;
                                }
                            }
                        }
                    }
                }

                return title;
            }
        });
        this.noticeText = data;
        // Same mapping as topics but on its own trigger, so a refresh result arrives on
        // refreshedTopics without replacing the topics stream.
        data = Transformations.map(Transformations.switchMap((LiveData) this.refreshTrigger, (Function) new Function<String, LiveData<Resource<ForumPageModel>>>() {
            @Override
            public LiveData<Resource<ForumPageModel>> apply(String pos) {
                return ForumViewModel.this.forumRepo.fetchForumDetail(pos);
            }
        }), (Function) this.forumResultMapper);
        this.refreshedTopics = data;
        // Fetches home icons. The resource passes through unchanged apart from the bits it sets on
        // loadState.
        data = Transformations.map(Transformations.switchMap((LiveData) this.topicListTrigger, (Function) new Function<Void, LiveData<Resource<List<Object>>>>() {
            @Override
            public LiveData<Resource<List<Object>>> apply(Void it) {
                return ForumViewModel.this.forumRepo.fetchHomeIcons();
            }
        }), (Function) new Function<Resource<List<Object>>, Resource<List<Object>>>() {
            @Override
            public Resource<List<Object>> apply(Resource<List<Object>> resource) {
                if (resource.getStatus() == LoadState.Status.SUCCESS) {
                    MutableLiveData<Integer> liveState = ForumViewModel.this.getLoadState();
                    Integer value = ForumViewModel.this.getLoadState().getValue();
                    liveState.setValue(value != null ? Integer.valueOf(value.intValue() | 16) : Integer.valueOf(16));
                }

                if (resource.getStatus() == LoadState.Status.FAILED) {
                    MutableLiveData<Integer> liveState = ForumViewModel.this.getLoadState();
                    Integer value = ForumViewModel.this.getLoadState().getValue();
                    liveState.setValue(value != null ? Integer.valueOf(value.intValue() | 128) : Integer.valueOf(128));
                }

                return resource;
            }
        });
        this.topicsResetState = data;
        // Same pattern for categories, with bits 32 and 256.
        data = Transformations.map(Transformations.switchMap((LiveData) this.tabListTrigger, (Function) new Function<Void, LiveData<Resource<List<ImageLink>>>>() {
            @Override
            public LiveData<Resource<List<ImageLink>>> apply(Void it) {
                return ForumViewModel.this.forumRepo.fetchForumCategories();
            }
        }), (Function) new Function<Resource<List<ImageLink>>, Resource<List<ImageLink>>>() {
            @Override
            public Resource<List<ImageLink>> apply(Resource<List<ImageLink>> resource) {
                if (resource.getStatus() == LoadState.Status.SUCCESS) {
                    MutableLiveData<Integer> liveState = ForumViewModel.this.getLoadState();
                    Integer value = ForumViewModel.this.getLoadState().getValue();
                    liveState.setValue(value != null ? Integer.valueOf(value.intValue() | 32) : Integer.valueOf(32));
                }

                if (resource.getStatus() == LoadState.Status.FAILED) {
                    MutableLiveData<Integer> liveState = ForumViewModel.this.getLoadState();
                    Integer value = ForumViewModel.this.getLoadState().getValue();
                    liveState.setValue(value != null ? Integer.valueOf(value.intValue() | 256) : Integer.valueOf(256));
                }

                return resource;
            }
        });
        this.topicItemsWithState = data;
        // Tab lists are passed through with no mapping and no loadState bits.
        data = Transformations.switchMap((LiveData) this.tabIdTrigger, (Function) new Function<String, LiveData<Resource<List<ForumTabModel>>>>() {
            @Override
            public LiveData<Resource<List<ForumTabModel>>> apply(String it) {
                return ForumViewModel.this.forumRepo.fetchForumTabs(it);
            }
        });
        this.tabs = data;
        data = Transformations.map(Transformations.switchMap((LiveData) this.resetTrigger, (Function) new Function<Unit, LiveData<RepoResult<List<ForumHomeHeadModel>>>>() {
            @Override
            public LiveData<RepoResult<List<ForumHomeHeadModel>>> apply(Unit it) {
                return ForumViewModel.this.forumRepo.fetchForumHeadList();
            }
        }), (Function) new Function<RepoResult<List<ForumHomeHeadModel>>, List<ForumHomeHeadModel>>() {
            @Override
            public List<ForumHomeHeadModel> apply(RepoResult<List<ForumHomeHeadModel>> it) {
                // A failure is emitted as a null list rather than an empty one.
                return (List<ForumHomeHeadModel>) (it.isFailure() ? null : it.getValue());
            }
        });
        this.forumItems = data;
    }

    // Moves the last pinned block entry (top == 1) to the front of the list
    private final void moveTopToFront(ArrayList<Object> list) {
        int topIndex = -1;
        int index = 0;
        for (Object item : list) {
            BlockTopicTop top = item instanceof BlockTopicTop ? (BlockTopicTop) item : null;
            // Example: for [A, B(top 1), C, D(top 1)] the index ends at 3 and the list becomes [D,
            // A, B, C]. A match only at index 0, or no match, leaves the list unchanged.
            if (top != null && top.top == 1) {
                topIndex = index;
            }
            index++;
        }

        if (topIndex > 0) {
            // remove(int) returns the element, so it is reinserted at the head in one step.
            list.add(0, list.remove(topIndex));
        }

    }

    /**
     * Starts over. pos is cleared so the result is treated as a first page, the page is fetched
     * with a null id, and the icon, category and head-list fetches restart.
     */
    public final void reload() {
        this.pos = null;
        this.forumTrigger.setValue(null);
        this.clearTopicTrigger();
        this.clearTabTrigger();
        this.resetState();
        // Set last, replacing any bits already in the mask; later results OR their bits onto 7.
        this.loadState.setValue(7);
    }

    /**
     * Fetches the page at the current cursor into topics and restarts the icon, category and
     * head-list fetches. Unlike reload, it leaves loadState as it is.
     */
    public final void refresh() {
        this.forumIdTrigger.setValue(this.pos);
        this.clearTopicTrigger();
        this.clearTabTrigger();
        this.resetState();
    }

    /**
     * Loads from the current cursor into refreshedTopics only, without restarting the other
     * fetches.
     */
    public final void requestRefresh() {
        this.refreshTrigger.setValue(this.pos);
    }

    /**
     * The value carries nothing; each call fires the trigger again to restart the fetch.
     */
    public final void clearTopicTrigger() {
        this.topicListTrigger.setValue(null);
    }

    public final void clearTabTrigger() {
        this.tabListTrigger.setValue(null);
    }

    public final void resetState() {
        this.resetTrigger.setValue(Unit.INSTANCE);
    }

    public final void clearNotice() {
        this.noticeTrigger.setValue(null);
    }

    /**
     * Each tab id starts a fetchForumTabs call, and a new id drops the previous tab fetch.
     */
    public final void selectTab(String tabId) {
        this.tabIdTrigger.setValue(tabId);
    }
}
