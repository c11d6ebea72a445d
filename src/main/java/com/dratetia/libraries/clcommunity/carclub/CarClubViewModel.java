/*
 * Drives a paged car club list from the query held in params. refresh, resetPosition and
 * resetFilters each push a value into refreshTrigger, and switchMap then starts a repository load
 * with the current params. Each Result updates a state LiveData; a Ready result also updates a
 * club list and stores the next paging cursor back into params. Results read while pos is blank go
 * to clubs and filteredState, and later ones go to filteredClubs and state. Loads run only while
 * clubs has an active observer, because the switchMap source hangs off it.
 */
package com.dratetia.libraries.clcommunity.carclub;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.club.CarClubModel;
import com.dratetia.libraries.clcommunity.model.club.PageResponse;
import com.dratetia.libraries.clcommunity.model.club.PagedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CarClubViewModel extends ViewModel {
    public static final Companion Companion = new Companion();

    /**
     * Receives rows only from results read while pos is blank.
     */
    private MediatorLiveData<List<CarClubModel>> clubs = new MediatorLiveData<>();
    /**
     * Receives rows from results read while pos holds a cursor; each value is just that page, not
     * an accumulation.
     */
    private MediatorLiveData<List<CarClubModel>> filteredClubs = new MediatorLiveData<>();

    private final MediatorLiveData<ViewState> filteredState = new MediatorLiveData<>();
    private final MediatorLiveData<ViewState> state = new MediatorLiveData<>();

    /**
     * The value is ignored; every setValue, even with null, makes switchMap start a new load. As
     * with any setValue, it must be called on the main thread.
     */
    private MutableLiveData<Object> refreshTrigger = new MutableLiveData<>();
    private final Lazy repository = LazyKt.lazy(CarClubRepoFactory.INSTANCE);

    /**
     * Filters start blank, limit asks for 10 rows per page, and pos is blank until a Ready
     * response supplies the cursor.
     */
    private final HashMap<String, String> params = MapsKt.hashMapOf(new Pair("city_id", ""),
            new Pair("car_id", ""), new Pair("is_join", ""),
            new Pair("pos", ""), new Pair("limit", "10"));

    public CarClubViewModel() {
        // switchMap drops the previous load's LiveData when a newer trigger arrives, so a late
        // reply to an older request is not delivered.
        clubs.addSource(Transformations.switchMap(refreshTrigger, new Function() {
            @Override
            public Object apply(Object o) {
                return load(o);
            }

            public final LiveData<Result<PageResponse>> load(Object it) {
                return findRepository(CarClubViewModel.this).loadClubs(CarClubViewModel.this.getParams());
            }
        }), new Observer() {
            @Override
            public void onChanged(Object obj) {
                onResult((Result) obj);
            }

            public final void onResult(Result<PageResponse> result) {
                // pos is read when the result arrives, so a resetPosition in between makes a later
                // page count as the first.
                String pos = CarClubViewModel.this.getParams().get("pos");
                PageResponse pageResponse = result.getValue();
                PagedData pagedData;
                List<CarClubModel> data;
                // A missing body, data wrapper or list is treated as an empty page.
                if (pageResponse == null || (pagedData = pageResponse.getData()) == null || (data = pagedData.getData()) == null) {
                    data = new ArrayList<>();
                }
                // a blank "pos" means the first page is being loaded
                if (Intrinsics.areEqual(result.getState(), ViewState.Ready.INSTANCE) && data.isEmpty()) {
                    // Ready with no rows hides the matching state view. For example, a first page
                    // with zero clubs sets filteredState to Hidden and clubs to an empty list.
                    if (pos == null || StringsKt.isBlank(pos)) {
                        CarClubViewModel.this.getFilteredState().setValue(ViewState.Hidden.INSTANCE);
                    } else {
                        CarClubViewModel.this.getState().setValue(ViewState.Hidden.INSTANCE);
                    }
                } else if (pos == null || StringsKt.isBlank(pos)) {
                    CarClubViewModel.this.getFilteredState().setValue(result.getState());
                } else {
                    CarClubViewModel.this.getState().setValue(result.getState());
                }
                // Non-Ready results leave both lists and pos untouched, so a refresh after an
                // error asks for the same page again.
                if (Intrinsics.areEqual(result.getState(), ViewState.Ready.INSTANCE)) {
                    if (pos == null || StringsKt.isBlank(pos)) {
                        CarClubViewModel.this.getClubs().setValue(data);
                    } else {
                        CarClubViewModel.this.getFilteredClubs().setValue(data);
                    }
                    Map paramMap = CarClubViewModel.this.getParams();
                    PageResponse response = result.getValue();
                    PagedData responseData;
                    String nextPos;
                    // If the response has a cursor such as "20", the next request sends pos=20. If
                    // it has none, "0" is stored; that is not blank, so the next result is routed
                    // as a later page.
                    if (response == null || (responseData = response.getData()) == null || (nextPos = responseData.getPos()) == null) {
                        nextPos = "0";
                    }
                    paramMap.put("pos", nextPos);
                }
            }
        });
    }

    public static final CarClubRepository findRepository(CarClubViewModel model) {
        return model.getRepository();
    }

    public final MediatorLiveData<List<CarClubModel>> getClubs() {
        return clubs;
    }

    public final MediatorLiveData<List<CarClubModel>> getFilteredClubs() {
        return filteredClubs;
    }

    public final MediatorLiveData<ViewState> getFilteredState() {
        return filteredState;
    }

    public final MediatorLiveData<ViewState> getState() {
        return state;
    }

    public final HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Clearing pos makes the next load a first page, so its rows go to clubs and its state to
     * filteredState.
     */
    public final void resetPosition() {
        ((Map) params).put("pos", "");
        refreshTrigger.setValue(null);
    }

    public final void refresh() {
        refreshTrigger.setValue(null);
    }

    public final void resetFilters() {
        ((Map) params).put("city_id", "");
        ((Map) params).put("car_id", "");
        ((Map) params).put("is_join", "");
        // The filters are cleared before this call because the triggered load reads params at
        // once.
        resetPosition();
    }

    private final CarClubRepository getRepository() {
        return (CarClubRepository) this.repository.getValue();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
