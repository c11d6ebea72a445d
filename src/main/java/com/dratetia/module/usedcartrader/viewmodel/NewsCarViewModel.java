/*
 * Loads one page of used cars for a city and exposes it as a ListLoadBaseBean. loadCity and
 * loadCityOnly put a (city, cursor) pair into cityRequest, the switchMap hands that pair to
 * loadSeriesList, and the map turns the response into the page's items plus a state telling
 * whether more may follow. The city field keeps the cursor from the latest response, so loadCity
 * continues paging while loadCityOnly starts again with no cursor.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.Pair;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.repository.UsedCarRepository;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.state.UiState;
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.ListLoadBaseBean;
import com.dratetia.module.usedcartrader.model.PagedList;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.model.TipBean;
import com.dratetia.module.usedcartrader.model.UsedCarSource;

import java.util.Collection;
import java.util.List;

public final class NewsCarViewModel extends AndroidViewModel {

    /**
     * Each ViewModel builds its own UsedCarRepository from the application in the constructor.
     */
    private final UsedCarRepository repository;

    /**
     * First holds the requested city, second holds the cursor to continue from, or null.
     */
    private final MutableLiveData<Pair<String, String>> cityRequest;

    /**
     * Holds the cursor from the last response, not a city name; it is null before the first
     * response and after any response without data.
     */
    private String city;

    public final LiveData<ListLoadBaseBean<MultiTypeList>> getResult() {
        return result;
    }

    private final LiveData<ListLoadBaseBean<MultiTypeList>> result;

    public final void loadCity(String city) {
        // Passes the stored cursor, asking for the page after the last one received.
        this.cityRequest.setValue(new Pair(city, this.city));
    }

    public final void loadCityOnly(String city) {
        // A null cursor asks for the list from its start.
        this.cityRequest.setValue(new Pair(city, null));
    }

    public NewsCarViewModel(Application application) {
        super(application);
        this.repository = new UsedCarRepository(application);

        this.cityRequest = new MutableLiveData<>();

        LiveData<Resource<ApiResponse<PagedList>, Outcome>> it = Transformations.switchMap(this.cityRequest, (Function) new Function<Pair<String, String>, RetrofitLiveData<ApiResponse<PagedList>>>() {
            @Override
            public RetrofitLiveData<ApiResponse<PagedList>> apply(Pair<String, String> it) {
                // A new request starts for each pair set on cityRequest.
                return NewsCarViewModel.this.repository.loadSeriesList(it.getFirst(), it.getSecond());
            }
        });

        this.result = Transformations.map(it, (Function<Resource<ApiResponse<PagedList>,
                Outcome>, ListLoadBaseBean<MultiTypeList>>) new Function<Resource<ApiResponse<PagedList>,
                Outcome>, ListLoadBaseBean<MultiTypeList>>() {
            @Override
            public ListLoadBaseBean<MultiTypeList> apply(Resource<ApiResponse<PagedList>, Outcome> it) {
                UiState loadingState;
                List<? extends UsedCarSource> list;
                String message = null;
                // Always a new list holding only this response's items, so the observer has to
                // append pages itself.
                MultiTypeList items = new MultiTypeList();

                ApiResponse<PagedList> apiObj = it.getBody();

                // A missing body leaves data and list null, which sends the response to the error
                // or empty branches.
                PagedList data = apiObj != null ? apiObj.data : null;
                if (data != null) {
                    list = data.getList();
                } else {
                    list = null;
                }

                // A non-empty list takes this branch whatever the state is, even if the response
                // reports an error.
                Collection collection = list;
                if (collection != null && !collection.isEmpty()) {
                    items.addAll(collection);
                    // Fewer than 20 items maps to Empty (no more) and 20 or more maps to Loading.
                    // The 20 is hard-coded here rather than taken from a shared constant.
                    loadingState = (list.size() < 20 ? (UiState) UiState.Empty.INSTANCE : (UiState) UiState.Loading.INSTANCE);
                } else if (it.getState() instanceof Outcome.Error) {
                    // A failure with no cursor yet (a first load) reports Empty. Only a failure
                    // while paging reports an Error.
                    loadingState = city == null ? UiState.Empty.INSTANCE : new UiState.Error(message, 1, null);
                } else {
                    loadingState = UiState.Empty.INSTANCE;
                    // A non-failure response with an empty list shows a TipBean. message is always
                    // null at this point.
                    items.add(new TipBean(message, 1, null));
                }

                // 加载完成把下一页的cursor记录交接住
                NewsCarViewModel.this.city = (data != null ? data.getPos() : null);

                // The cursor has just been overwritten with data's pos or null, so after a failed
                // response the next loadCity sends a null cursor and a further failure maps to
                // Empty rather than Error.
                return new ListLoadBaseBean(loadingState, items, "");
            }
        });

    }
}
