/*
 * Holds the four streams that PageObserverBinder observes: appended pages, replaced data on
 * refresh, whole-list load state and footer load state. Each stream is a MediatorLiveData created
 * once in the constructor. Subclasses write through the protected getMutable accessors, which also
 * let them add sources, while outside code only sees read-only LiveData through the public
 * getters. The tips string is kept for subclasses and is not read by the binder, which takes its
 * own tips argument.
 */
package com.dratetia.libraries.clinfo.extra;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clinfo.resource.LoadState;

import java.util.Collection;

public abstract class PageViewModel<data extends Collection<? extends Object>> extends ViewModel {

    private final MediatorLiveData<data> pageData;
    private final MediatorLiveData<data> refreshData;
    private final MediatorLiveData<LoadState> stateData;
    private final MediatorLiveData<LoadState> footerState;

    private String tips;

    protected final String getTips() {
        return this.tips;
    }

    protected final void setTips(String tips) {
        this.tips = tips;
    }

    public PageViewModel() {
        MediatorLiveData<data> mediatorLiveData = new MediatorLiveData<>();
        pageData = mediatorLiveData;
        MediatorLiveData<data> mediatorLiveData2 = new MediatorLiveData<>();
        refreshData = mediatorLiveData2;
        MediatorLiveData<LoadState> mediatorLiveData3 = new MediatorLiveData<>();
        stateData = mediatorLiveData3;
        MediatorLiveData<LoadState> mediatorLiveData4 = new MediatorLiveData<>();
        footerState = mediatorLiveData4;
    }

    /**
     * Returns the same object as getPageData, so a value posted here reaches every observer of the
     * public stream.
     */
    protected final MediatorLiveData<data> getMutablePageData() {
        return this.pageData;
    }

    public final LiveData<data> getPageData() {
        return this.pageData;
    }

    protected final MediatorLiveData<data> getMutableRefreshData() {
        return this.refreshData;
    }

    public final LiveData<data> getRefreshData() {
        return this.refreshData;
    }


    /**
     * Drives the whole-list view through TipsStateObserver.
     */
    protected final MediatorLiveData<LoadState> getMutableStateData() {
        return this.stateData;
    }

    public final LiveData<LoadState> getStateData() {
        return this.stateData;
    }

    /**
     * Drives only the load-more footer, through StateObserver.
     */
    protected final MediatorLiveData<LoadState> getMutableFooterState() {
        return this.footerState;
    }

    public final LiveData<LoadState> getFooterState() {
        return this.footerState;
    }
}
