/*
 * Loads a dictionary's title, its first page of topics and later pages through a
 * ViolationDetailViewModel instance. loadDictionary must run first: it stores the id, clears the
 * progress counters, then fires the topics trigger and then the title trigger. Each switchMap
 * reads dictionaryId and pageSize from the fields when it runs, and toTopicItems turns every
 * response into CarOwnerItemModel rows while saving the response's position in topicPos for
 * requestPage. combinedState merges the repository's load states for one loadDictionary round: it
 * publishes one LOADING, a FAILED at once, and SUCCESS only after two successes.
 */
package cn.branonex.violationqueryverycool.viewModel.message;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryData;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryTitleData;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryTopicDetail;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerItemModel;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerTopic;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.viewmodel.ViolationDetailViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ViewModel 负责维护字典的加载状态和数据结构。
 */
public final class CarOwnerDictionaryViewModel extends ViewModel {
    private final ViolationDetailViewModel repository = new ViolationDetailViewModel();
    /**
     * Mirrors repository.getLoadState() only while pendingLoad is true, filtered by the observer
     * added in the constructor.
     */
    private final MediatorLiveData<LoadState> combinedState = new MediatorLiveData();
    /**
     * The title and topics triggers only signal that a load is wanted. The switchMap functions
     * take the id from dictionaryId.
     */
    private final MutableLiveData<Unit> titleTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> topicsTrigger = new MutableLiveData<>();
    private final MutableLiveData<Integer> positionTrigger = new MutableLiveData<>();
    /**
     * Only ever set to true, when a page maps to a null or empty list. Nothing in this class
     * resets it to false.
     */
    private final MutableLiveData<Boolean> emptyState = new MutableLiveData<>();
    private final LiveData<CarOwnerDictionaryTitleData> dictionaryTitle;
    private final LiveData<List<CarOwnerItemModel>> topicList;
    private final LiveData<List<CarOwnerItemModel>> pagedTopics;
    /**
     * Read when a switchMap function runs, which may be after the trigger was set if no observer
     * was attached at that time.
     */
    private String dictionaryId = "";
    /**
     * Reset to 0 by resetTopics, then overwritten by each mapped response's pos (0 when absent).
     * requestPage sends this value.
     */
    private int topicPos;
    /**
     * Counts SUCCESS states since the last loadDictionary. Any SUCCESS counts, whichever request
     * produced it.
     */
    private int successCount;
    /**
     * True from loadDictionary until a FAILED state or a second SUCCESS. While it is false,
     * repository state changes are ignored.
     */
    private boolean pendingLoad;
    private final int pageSize = 20;

    public CarOwnerDictionaryViewModel() {
        LiveData dictionaryTitle = Transformations.switchMap((LiveData) this.titleTrigger, (androidx.arch.core.util.Function) new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object obj) {
                return apply((Unit) obj);
            }

            public final LiveData<CarOwnerDictionaryTitleData> apply(Unit it) {
                return CarOwnerDictionaryViewModel.this.repository.loadDetail(CarOwnerDictionaryViewModel.this.dictionaryId);
            }
        });
        Intrinsics.checkNotNullExpressionValue(dictionaryTitle, "Transformations.switchMa\u2026ionaryTitle(id)\n        }");
        this.dictionaryTitle = dictionaryTitle;
        LiveData topicList = Transformations.map(Transformations.switchMap((LiveData) this.topicsTrigger, (androidx.arch.core.util.Function) new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object obj) {
                return apply((Unit) obj);
            }

            public final LiveData<CarOwnerDictionaryData> apply(Unit it) {
                // The first page is requested by id and pageSize (20) only, with no position.
                return CarOwnerDictionaryViewModel.this.repository.loadList(CarOwnerDictionaryViewModel.this.dictionaryId, CarOwnerDictionaryViewModel.this.pageSize);
            }
        }), (androidx.arch.core.util.Function) new androidx.arch.core.util.Function<CarOwnerDictionaryData, List<? extends CarOwnerItemModel>>() {
            @Override
            public final List<CarOwnerItemModel> apply(CarOwnerDictionaryData it) {
                // Null data maps to a null list, and topicPos is left unchanged in that case.
                return CarOwnerDictionaryViewModel.this.toTopicItems(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(topicList, "Transformations.map(Tran\u2026rseTopics(data)\n        }");
        this.topicList = topicList;
        LiveData pagedTopics = Transformations.map(Transformations.switchMap((LiveData) this.positionTrigger, (androidx.arch.core.util.Function) new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object obj) {
                return apply((Integer) obj);
            }

            public final LiveData<CarOwnerDictionaryData> apply(Integer it) {
                ViolationDetailViewModel violationDetailViewModel = CarOwnerDictionaryViewModel.this.repository;
                String id = CarOwnerDictionaryViewModel.this.dictionaryId;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Requests the page that starts at the position carried by the trigger, using the
                // same pageSize.
                return violationDetailViewModel.loadPage(id, it.intValue(), CarOwnerDictionaryViewModel.this.pageSize);
            }
        }), (androidx.arch.core.util.Function) new androidx.arch.core.util.Function<CarOwnerDictionaryData, List<? extends CarOwnerItemModel>>() {
            @Override
            public final List<CarOwnerItemModel> apply(CarOwnerDictionaryData it) {
                List items = CarOwnerDictionaryViewModel.this.toTopicItems(it);
                Collection collection = items;
                // A null or empty page raises emptyState, but the list, null or not, is still
                // emitted to observers.
                if (collection == null || collection.isEmpty()) {
                    CarOwnerDictionaryViewModel.this.emptyState.setValue(true);
                }
                return items;
            }
        });
        Intrinsics.checkNotNullExpressionValue(pagedTopics, "Transformations.map(Tran\u2026return@map list\n        }");
        this.pagedTopics = pagedTopics;
        // MediatorLiveData runs this observer only while combinedState itself has an active
        // observer.
        this.combinedState.addSource(this.repository.getLoadState(), (Observer) new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState newState) {
                if (newState != null && CarOwnerDictionaryViewModel.this.pendingLoad) {
                    LoadState.Status status = newState.status;
                    switch (status) {
                        // Skipping a repeat LOADING means the two requests produce one emission.
                        // For example, the title's LOADING is published, and the list's LOADING
                        // finds the current state already LOADING and is dropped.
                        case LOADING: {
                            LoadState currentState = (LoadState) CarOwnerDictionaryViewModel.this.combinedState.getValue();
                            if ((currentState != null ? currentState.status : null) != LoadState.Status.LOADING) {
                                CarOwnerDictionaryViewModel.this.combinedState.setValue(newState);
                            }
                            break;
                        }
                        case FAILED:
                            // One failure ends the round, so a later SUCCESS from the other
                            // request is ignored.
                            CarOwnerDictionaryViewModel.this.pendingLoad = false;
                            CarOwnerDictionaryViewModel.this.combinedState.setValue(newState);
                            break;
                        case SUCCESS:
                            // For example, the first SUCCESS raises the count to 1 and publishes
                            // nothing. The second raises it to 2, publishes the state and clears
                            // pendingLoad.
                            CarOwnerDictionaryViewModel.this.successCount++;
                            // 标题和列表两个请求都成功后才发布成功状态
                            if (CarOwnerDictionaryViewModel.this.successCount >= 2) {
                                CarOwnerDictionaryViewModel.this.pendingLoad = false;
                                CarOwnerDictionaryViewModel.this.combinedState.setValue(newState);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public final LiveData<LoadState> getState() {
        return this.combinedState;
    }

    /**
     * Passes the repository's page state straight through, with none of the pendingLoad filtering
     * that getState applies.
     */
    public final LiveData<LoadState> getRepositoryState() {
        return this.repository.getPageState();
    }

    public final LiveData<CarOwnerDictionaryTitleData> getDictionaryTitle() {
        return this.dictionaryTitle;
    }

    public final LiveData<List<CarOwnerItemModel>> getTopicList() {
        return this.topicList;
    }

    public final LiveData<List<CarOwnerItemModel>> getPagedTopics() {
        return this.pagedTopics;
    }

    public final LiveData<Boolean> getEmpty() {
        return this.emptyState;
    }

    /**
     * The id and flags are set before any trigger fires, because the switchMap functions read
     * dictionaryId and the state observer checks pendingLoad. The topics request is triggered
     * before the title request.
     */
    public final void loadDictionary(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.dictionaryId = id;
        this.pendingLoad = true;
        this.successCount = 0;
        resetTopics();
        refreshTitle();
    }

    public final void refreshTitle() {
        // Setting null still counts as a new value and re-runs loadDetail.
        this.titleTrigger.setValue(null);
    }

    public final void resetTopics() {
        // The position resets before the list trigger fires, and toTopicItems then replaces it
        // with the response's pos.
        this.topicPos = 0;
        this.topicsTrigger.setValue(null);
    }

    public final void requestPage() {
        // Sends the position saved from the last mapped response, or 0 if none has arrived. Two
        // calls before a response arrives request the same position.
        this.positionTrigger.setValue(Integer.valueOf(this.topicPos));
    }

    // 同时记录下一页请求使用的位置
    private final List<CarOwnerItemModel> toTopicItems(CarOwnerDictionaryData data) {
        // Null data returns null without touching topicPos.
        List<CarOwnerItemModel> items = null;
        if (data != null) {
            Integer pos = data.getPos();
            this.topicPos = pos != null ? pos.intValue() : 0;
            items = (List) new ArrayList<>();
            List<CarOwnerTopic> topics = data.getTopic();
            if (topics != null) {
                for (CarOwnerTopic topic : topics) {
                    // A missing image list is replaced by an empty one, so every item gets a
                    // non-null list.
                    List<String> images = topic.getImages();
                    if (images == null) {
                        images = (List) new ArrayList<>();
                    }
                    CarOwnerDictionaryTopicDetail detail;
                    CarOwnerDictionaryTopicDetail detail2;
                    // Content and time come from the nested topic detail and are null when it is
                    // absent. The remaining fields are passed through unchanged.
                    CarOwnerItemModel item = new CarOwnerItemModel(topic.getTitle(),
                            (detail = topic.getTopic()) != null ? detail.getContent() : null,
                            (detail2 = topic.getTopic()) != null ? detail2.getTime() : null, images, topic.getType(),
                            topic.getTid(), topic.getSrcUrl(), topic.getInfoTid());
                    items.add(item);
                }
            }
        }
        return items;
    }
}
