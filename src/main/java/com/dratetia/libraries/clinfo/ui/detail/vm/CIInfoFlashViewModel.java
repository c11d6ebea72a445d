/*
 * A ViewModel that turns repository LiveData into screen state and passes load requests on to the
 * repository. The constructor links each repository stream to a MediatorLiveData. Post responses
 * become InfoTopicWrapper values. Info containers feed both flashState (through dispatchInfo) and
 * taskState. Recommendation models become one flat related list, and countSource feeds badgeCount.
 * A single ContentTemplateRenderer is kept in loader: each new render releases the one before it,
 * and onCleared releases the last.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondCarModel;
import com.dratetia.libraries.clinfo.model.infodetail.CwzTask;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRecommendModel;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailTitleModel;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoAction;
import com.dratetia.libraries.clinfo.model.infodetail.InfoDetail;
import com.dratetia.libraries.clinfo.model.infodetail.HtmlItem;
import com.dratetia.libraries.clinfo.model.infodetail.InfoContainer;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.InfoDetailViewModel;
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter;
import com.dratetia.libraries.clinfo.utils.ContentTemplateRenderer;
import com.dratetia.support.clchelunhelper.user.UserEvent;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.ArrayList;
import java.util.List;

/**
 * MediatorLiveData only observes its sources while it has an active observer of its own, so none
 * of the wiring below runs until the screen observes the matching getter.
 */
public final class CIInfoFlashViewModel extends AndroidViewModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the renderer of the latest info whose type is neither 2 nor 3. The 1003 action also
     * hands this renderer to its consumers.
     */
    private ContentTemplateRenderer loader;
    private final InfoDetailViewModel repository;
    private final MediatorLiveData<ClInfoAction> flashState = new MediatorLiveData();
    private final MediatorLiveData<List<Object>> relatedList = new MediatorLiveData();
    private final MediatorLiveData<Integer> badgeCount = new MediatorLiveData();
    /**
     * Only set here, even though it is not final. getDetail exposes it as read-only LiveData.
     */
    private MediatorLiveData<InfoTopicWrapper> detailState = new MediatorLiveData();
    private final MutableLiveData<UserEvent> eventLive = new MutableLiveData();
    /**
     * Mirrors eventLive one for one through the identity map, so every UserEvent passed to
     * postEvent appears here unchanged.
     */
    private final LiveData<UserEvent> mappedEvent;

    private final MutableLiveData<Integer> countSource = new MutableLiveData();
    private final MediatorLiveData<CwzTask> taskState;

    public CIInfoFlashViewModel(Application application) {
        super(application);
        this.repository = new InfoDetailViewModel();
        this.taskState = new MediatorLiveData();
        // The LiveData returned by Transformations.map only pulls from eventLive while it is
        // observed itself.
        LiveData map = Transformations.map(this.eventLive, IdentityFunction.INSTANCE);
        this.mappedEvent = map;
        this.detailState.addSource(this.repository.getDetail(), new Observer<PostResponse>() {
            @Override
            public final void onChanged(PostResponse postResponse) {
                MediatorLiveData mediatorLiveData;
                mediatorLiveData = CIInfoFlashViewModel.this.detailState;
                // A null response is still published, as a wrapper with null data and the flag
                // true, instead of being skipped.
                mediatorLiveData.setValue(new InfoTopicWrapper(postResponse != null ? postResponse.getData() : null, true));
            }
        });
        this.flashState.addSource(this.repository.getInfoLiveData(), new Observer<InfoContainer>() {
            @Override
            public final void onChanged(InfoContainer infoContainer) {
                InfoDetail info;
                // A container without info is ignored here, so flashState keeps its last action.
                // taskState handles the same input differently below.
                if (infoContainer == null || (info = infoContainer.info) == null) {
                    return;
                }
                CIInfoFlashViewModel.this.dispatchInfo(info);
            }
        });
        // A null CIDetailRecommendModel publishes an empty list, never null.
        this.relatedList.addSource(this.repository.getDetailLiveData(), new Observer<CIDetailRecommendModel>() {
            @Override
            public final void onChanged(CIDetailRecommendModel recommendModel) {
                MediatorLiveData<List<Object>> relatedList = CIInfoFlashViewModel.this.getRelatedList();
                CIInfoFlashViewModel cIInfoFlashViewModel = CIInfoFlashViewModel.this;
                relatedList.setValue(cIInfoFlashViewModel.buildRelated(recommendModel));
            }
        });
        // This is the same info source that flashState uses; each mediator observes it on its own.
        // A null container publishes a null task, which clears any earlier one.
        this.taskState.addSource(this.repository.getInfoLiveData(), new Observer<InfoContainer>() {
            @Override
            public final void onChanged(InfoContainer infoContainer) {
                CIInfoFlashViewModel.this.getTaskState().setValue(infoContainer != null ? infoContainer.cwz_task : null);
            }
        });
        // Republishes every countSource value as it is, null included.
        this.badgeCount.addSource(this.countSource, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer num) {
                MediatorLiveData mediatorLiveData;
                mediatorLiveData = CIInfoFlashViewModel.this.badgeCount;
                mediatorLiveData.setValue(num);
            }
        });
    }

    public final MediatorLiveData<ClInfoAction> getFlashState() {
        return this.flashState;
    }

    public final MediatorLiveData<List<Object>> getRelatedList() {
        return this.relatedList;
    }

    public final MediatorLiveData<CwzTask> getTaskState() {
        return this.taskState;
    }

    // A second-hand car entry replaces the related car series section; related topics always follow.
    private final List<Object> buildRelated(CIDetailRecommendModel recommendModel) {
        List<CIDetailRelevantCarModel> relevant_car;
        // Each call builds a new list. For example, a second car with three topics gives
        // [second_car, t1, t2, t3]. No second car, two cars and one topic gives [title, c1, c2,
        // t1].
        List list = (List<Object>) new ArrayList();
        CIDetailSecondCarModel second_car = recommendModel != null ? recommendModel.getSecond_car() : null;
        if (second_car != null) {
            list.add(second_car);
        } else if (recommendModel != null && (relevant_car = recommendModel.getRelevant_car()) != null) {
            // The title row is added whenever relevant_car is non-null, even when that list is
            // empty.
            list.add(new CIDetailTitleModel("相关车系"));
            list.addAll(relevant_car);
        }
        List<EmptyInfoItem> relevant_topic = recommendModel != null ? recommendModel.getRelevant_topic() : null;
        if (relevant_topic != null) {
            list.addAll(relevant_topic);
        }
        return list;
    }

    // Types 2 and 3 are published as they are; any other type is rendered from the template first.
    private final void dispatchInfo(InfoDetail infoDetail) {
        // For example, type "2" publishes 1001 at once, "3" publishes 1002, and "1" goes through
        // loadInfo, which publishes 1003 or 1005 later from its callback.
        int parseIntOrZero = NumberTimeFormatter.parseIntOrZero(infoDetail.type);
        if (parseIntOrZero == 2) {
            this.flashState.setValue(new ClInfoAction(1001, infoDetail, null, null, null));
        } else if (parseIntOrZero != 3) {
            loadInfo(infoDetail);
        } else {
            this.flashState.setValue(new ClInfoAction(1002, infoDetail, null, null, null));
        }
    }

    private final void loadInfo(final InfoDetail infoDetail) {
        // The earlier renderer is released before it is replaced, so at most one renderer is held
        // at a time.
        ContentTemplateRenderer contentTemplateRenderer = this.loader;
        if (contentTemplateRenderer != null) {
            contentTemplateRenderer.release();
        }
        this.loader = new ContentTemplateRenderer(getApplication(), infoDetail, new ContentTemplateRenderer.RenderCallback() {
            @Override
            public void onResult(String html, String tid) {
                List<Object> list = new ArrayList();
                list.add(new HtmlItem(html));
                // On success the action carries a one-element list holding the HTML, plus
                // this.loader. loader is read when the callback runs, so if a newer render has
                // started by then, the action carries the newer renderer.
                CIInfoFlashViewModel.this.getFlashState().setValue(new ClInfoAction(1003, infoDetail, list, CIInfoFlashViewModel.this.loader, null));
            }

            @Override
            public void onError(String tid) {
                List<Object> list = new ArrayList();
                // On error the action carries an empty list and no renderer.
                CIInfoFlashViewModel.this.getFlashState().setValue(new ClInfoAction(1005, infoDetail, list, null, null));
            }
        });
        // startRender is called only after loader is assigned, so a callback that reads loader
        // finds the new renderer.
        ContentTemplateRenderer contentTemplateRenderer2 = this.loader;
        if (contentTemplateRenderer2 != null) {
            contentTemplateRenderer2.startRender();
        }
    }

    /**
     * id goes to the repository's info lookup through the first callback. The second callback,
     * which takes no value, instead passes fallbackId as a tid to the tid lookup. Results arrive
     * through the info observers in the constructor.
     */
    public final void loadTopic(String id, final String fallbackId) {
        NullSafeKt.ifNotEmptyString(id, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                // null is passed for the remaining optional argument, with 2 as the accompanying
                // marker.
                InfoDetailViewModel.loadInfoWithDefaults(CIInfoFlashViewModel.this.repository, it, null, 2, null);
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                loadFallback();
                return Unit.INSTANCE;
            }

            public final void loadFallback() {
                NullSafeKt.ifNotEmptyString(fallbackId, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        fetchUser(it);
                        return Unit.INSTANCE;
                    }

                    public final void fetchUser(String it) {
                        // Uses the same marker pattern as the id branch, but calls the tid-based
                        // loader.
                        InfoDetailViewModel.loadInfoByTidWithDefaults(CIInfoFlashViewModel.this.repository, it, null, 2, null);
                    }
                });
            }
        });
    }

    /**
     * The mediator is exposed as plain LiveData, so callers cannot set values on it.
     */
    public final LiveData<InfoTopicWrapper> getDetail() {
        return this.detailState;
    }

    public final void postEvent(UserEvent userInfo2) {
        // LiveData.setValue must be called on the main thread, so postEvent must be called there
        // too.
        this.eventLive.setValue(userInfo2);
    }

    public final void loadDetail(String tid) {
        // The result returns through whichever repository LiveData the constructor observes, not
        // as a return value.
        this.repository.loadDetail(tid);
    }

    public final void loadFlash(String id) {
        // Loads recommendations by id. The result reaches getRelatedList through the
        // recommendation observer.
        this.repository.loadRecommendInfo(id);
    }

    @Override
    protected void onCleared() {
        // The renderer is released when the ViewModel is cleared, so the last render does not
        // outlive the screen.
        super.onCleared();
        ContentTemplateRenderer contentTemplateRenderer = this.loader;
        if (contentTemplateRenderer != null) {
            contentTemplateRenderer.release();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
