/*
 * Base view model for paged lists. Subclasses implement refresh and loadMore and push results
 * through the protected MediatorLiveData getters, while binders read the same objects through the
 * public LiveData getters. Because each getter pair returns one shared instance, whatever a
 * subclass sets is what the bound fragment observes.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.state.UiState;

import java.util.Collection;

/**
 * The type parameter is bounded to Collection so that the observers can cast each emission to
 * Collection.
 */
public abstract class PageViewModel<data extends Collection<?>> extends ViewModel {
    private final MediatorLiveData<data> itemsData = new MediatorLiveData<>();
    private final MediatorLiveData<UiState> pageState = new MediatorLiveData<>();
    private final MediatorLiveData<data> moreItemsData = new MediatorLiveData<>();
    /**
     * A plain field, not LiveData, so setting it notifies no observer.
     */
    private String tips;
    private final MediatorLiveData<UiState> tipState = new MediatorLiveData<>();

    public abstract void loadMore();

    public abstract void refresh();

    protected final void setTips(String str) {
        this.tips = str;
    }

    protected final String getTips() {
        return this.tips;
    }

    protected final MediatorLiveData<data> getItemsData() {
        return this.itemsData;
    }

    /**
     * Callers get read-only LiveData and cannot set values; only subclasses can, through
     * getItemsData.
     */
    public final LiveData<data> getItems() {
        return this.itemsData;
    }

    protected final MediatorLiveData<data> getMoreItemsData() {
        return this.moreItemsData;
    }

    public final LiveData<data> getMoreItems() {
        return this.moreItemsData;
    }

    protected final MediatorLiveData<UiState> getPageStateData() {
        return this.pageState;
    }

    public final LiveData<UiState> getPageState() {
        return this.pageState;
    }

    protected final MediatorLiveData<UiState> getTipStateData() {
        return this.tipState;
    }

    public final LiveData<UiState> getTipState() {
        return this.tipState;
    }
}
