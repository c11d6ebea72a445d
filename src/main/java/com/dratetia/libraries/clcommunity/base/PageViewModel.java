/*
 * An abstract base for paged list view models. It holds four MediatorLiveData streams: subclasses
 * write to them through protected getters, and views read them through public getters typed as
 * plain LiveData. Subclasses supply refresh and loadMore. PageViewBinder sends the data stream to
 * a full page, nextData to appended items, state to page-level state, and loadMoreState to the
 * footer. pos is a string kept only for subclasses and starts null.
 */
package com.dratetia.libraries.clcommunity.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collection;

/**
 * The type parameter named data is the collection type carried by both the data and nextData
 * streams.
 */
public abstract class PageViewModel<data extends Collection<? extends Object>> extends ViewModel {
    private String pos;
    /**
     * MediatorLiveData lets subclasses set values directly and also add other LiveData as sources.
     */
    private final MediatorLiveData<data> _data = new MediatorLiveData<>();
    private final MediatorLiveData<data> _nextData = new MediatorLiveData<>();
    private final MediatorLiveData<com.dratetia.libraries.clcommunity.extra.ViewState> _state = new MediatorLiveData<>();
    private final MediatorLiveData<com.dratetia.libraries.clcommunity.extra.ViewState> _loadMoreState = new MediatorLiveData<>();

    public abstract void loadMore();

    public abstract void refresh();

    protected final String getPos() {
        return this.pos;
    }

    protected final void setPos(String pos) {
        this.pos = pos;
    }

    protected final MediatorLiveData<data> get_data() {
        return this._data;
    }

    /**
     * The same object comes back typed as LiveData, whose setValue is protected, so outside
     * callers can observe it but cannot push values without a cast.
     */
    public final LiveData<data> getData() {
        return this._data;
    }

    protected final MediatorLiveData<data> get_nextData() {
        return this._nextData;
    }

    public final LiveData<data> getNextData() {
        return this._nextData;
    }

    protected final MediatorLiveData<com.dratetia.libraries.clcommunity.extra.ViewState> get_state() {
        return this._state;
    }

    public final LiveData<com.dratetia.libraries.clcommunity.extra.ViewState> getState() {
        return this._state;
    }

    protected final MediatorLiveData<com.dratetia.libraries.clcommunity.extra.ViewState> get_loadMoreState() {
        return this._loadMoreState;
    }

    public final LiveData<com.dratetia.libraries.clcommunity.extra.ViewState> getLoadMoreState() {
        return this._loadMoreState;
    }
}
