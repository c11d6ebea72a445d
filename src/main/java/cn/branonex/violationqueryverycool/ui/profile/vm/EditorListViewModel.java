/*
 * Loads a user's info items page by page and splits the results across three LiveData streams.
 * Each load() or refresh() fires refreshTrigger, whose switchMap calls the repository's
 * loadOriginInfo with the current userId, category and pos cursor. The observer sends a first page
 * (pos null) to topics and later pages to listData, advances pos from the response, and maps the
 * response state into stateData. The whole pipeline hangs off the topics mediator, so it runs only
 * while getItems() has an active observer; watching only getDisplayItems() or getViewState()
 * fetches nothing.
 */
package cn.branonex.violationqueryverycool.ui.profile.vm;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.profile.viewmodel.ProfileInfoViewModel;

import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

import java.util.ArrayList;
import java.util.List;

public final class EditorListViewModel extends ViewModel {
    private final ProfileInfoViewModel repository;
    private String userId;
    private String pos;
    private String category;
    private final MutableLiveData<Unit> refreshTrigger;
    /**
     * Mediator whose single source is the switchMap over refreshTrigger; it carries first-page
     * lists itself and drives the writes to listData and stateData.
     */
    private final MediatorLiveData<List<Object>> topics;
    private final MutableLiveData<List<Object>> listData;
    private final MutableLiveData<UiState> stateData;
    private final LiveData<List<Object>> items;
    private final LiveData<List<Object>> displayItems;
    private final LiveData<UiState> viewState;

    public EditorListViewModel() {
        this.repository = new ProfileInfoViewModel();
        this.refreshTrigger = new MutableLiveData<>();
        this.topics = new MediatorLiveData<>();
        this.listData = new MutableLiveData<>();
        stateData = new MutableLiveData<>();
        this.items = this.topics;
        this.displayItems = this.listData;
        this.viewState = this.stateData;

        // The function ignores its argument and reads the fields at the moment the trigger fires,
        // so load() must store userId, category and pos before setting the trigger. Each new
        // trigger drops observation of the previous request's LiveData.
        topics.addSource(Transformations.switchMap(refreshTrigger, new Function<Unit, LiveData<StateValue<TopicPage<InfoItem>>>>() {
            @Override
            public LiveData<StateValue<TopicPage<InfoItem>>> apply(Unit it) {
                return EditorListViewModel.this.repository.loadOriginInfo(userId, category, pos);
            }
        }), new Observer<StateValue<TopicPage<InfoItem>>>() {
            @Override
            public void onChanged(StateValue<TopicPage<InfoItem>> it) {
                onStateChanged(it);
            }

            private void onStateChanged(StateValue<TopicPage<InfoItem>> it) {
                // Captured before pos is advanced below, so the Empty-versus-Cancelled choice
                // reflects the cursor the request was sent with, not the one from its reply.
                boolean firstPage = pos == null;
                if (it != null) {
                    TopicPage data = (TopicPage) it.getData();
                    if (data != null) {
                        List topic = data.getTopic();
                        if (topic != null) {
                            ArrayList list = new ArrayList();
                            list.addAll(topic);
                            // Without a paging cursor this is the first page
                            if (pos == null) {
                                topics.setValue(list);
                            } else {
                                listData.setValue(list);
                            }
                        }

                        // A page without a cursor leaves pos as it was, so the next refresh() asks
                        // for that same position again.
                        String nextPos = data.getPos();
                        if (nextPos != null) {
                            pos = nextPos;
                        }
                    }
                }

                UiState state = (UiState) it.getState();
                if (Intrinsics.areEqual(state, UiState.Success.INSTANCE)) {
                    TopicPage info = (TopicPage) it.getData();
                    // A Success with no data or a null topic list counts as no results: Empty when
                    // the first page was requested, Cancelled for a later page. Any other state,
                    // or a Success that carries a list, is passed through unchanged.
                    if ((info != null ? info.getTopic() : null) == null) {
                        if (firstPage) {
                            stateData.setValue(UiState.Empty.INSTANCE);
                            return;
                        }

                        stateData.setValue(UiState.Cancelled.INSTANCE);
                        return;
                    }
                }
                stateData.setValue(state);
            }
        });
    }

    public final LiveData<List<Object>> getItems() {
        return this.items;
    }

    public final LiveData<List<Object>> getDisplayItems() {
        return this.displayItems;
    }

    public final LiveData<UiState> getViewState() {
        return this.viewState;
    }

    /**
     * Clearing pos makes the next reply a first page delivered to getItems(); the fields must be
     * set before the trigger because the switchMap reads them when it fires.
     */
    public final void load(String userId, String category) {
        this.userId = userId;
        this.category = category;
        pos = null;
        refreshTrigger.setValue(null);
    }

    /**
     * Keeps pos, so this fetches the page at the last cursor received and its list goes to
     * getDisplayItems().
     */
    public final void refresh() {
        refreshTrigger.setValue(null);
    }
}
