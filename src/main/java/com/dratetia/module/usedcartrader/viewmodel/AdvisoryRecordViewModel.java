/*
 * Pages through a record list, using a cursor returned by the server as the request key. search()
 * pushes the current cursor into keywordLiveData, switchMap turns each value into a repository
 * request, and map turns each Resource into a ListLoadBaseBean of UI state plus rows. The map step
 * both reads and updates the shared pos field, so pos holds the cursor of the page just requested
 * until a response with data replaces it.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.AdvisoryRecordModel;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;
import com.dratetia.module.usedcartrader.model.ListLoadBaseBean;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.repository.UsedCarRepository;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.state.UiState;

import java.util.List;

public final class AdvisoryRecordViewModel extends AndroidViewModel {

    private final UsedCarRepository repository;

    /**
     * Carries the page cursor to request, not a search term; each value set here starts one
     * loadSubscribeDetail call.
     */
    private final MutableLiveData<String> keywordLiveData;

    private final LiveData<ListLoadBaseBean<MultiTypeList>> itemsLiveData;

    /**
     * Cursor for the next page; null means the next request is for the first page, which the map
     * step uses to pick its empty and error handling.
     */
    private String pos;

    public AdvisoryRecordViewModel(@NonNull Application application) {
        super(application);
        repository = new UsedCarRepository(application);
        keywordLiveData = new MutableLiveData<>();
        itemsLiveData = Transformations.map(
                Transformations.switchMap(
                        keywordLiveData,
                        (Function) new Function<String, RetrofitLiveData<ApiResponse<AdvisoryRecordModel>>>() {
                            @Override
                            public RetrofitLiveData<ApiResponse<AdvisoryRecordModel>> apply(String keyword) {
                                return AdvisoryRecordViewModel.this.repository.loadSubscribeDetail(keyword);
                            }
                        }
                ),
                new Function<Resource<ApiResponse<AdvisoryRecordModel>, Outcome>, ListLoadBaseBean<MultiTypeList>>() {
                    @Override
                    public ListLoadBaseBean<MultiTypeList> apply(
                            Resource<ApiResponse<AdvisoryRecordModel>, Outcome> resource
                    ) {
                        UiState state;
                        MultiTypeList items = new MultiTypeList();
                        AdvisoryRecordModel data = null;
                        // A missing body leaves data null, which leads into the empty-or-error
                        // branch below and also leaves pos unchanged, so the next search() asks
                        // for the same page again.
                        ApiResponse<AdvisoryRecordModel> body = resource.getBody();
                        if (body != null) {
                            data = body.data;
                        }

                        List<UsedCarSource> lists = data != null ? data.getLists() : null;
                        if (lists == null || (lists.isEmpty())) {
                            // Empty or error.
                            if (resource.getState() instanceof Outcome.Error) {
                                // Error state.
                                if (AdvisoryRecordViewModel.this.pos == null) {
                                    state = UiState.Empty.INSTANCE;
                                } else {
                                    state = new UiState.Error();
                                }
                            } else {
                                // Empty state.
                                state = UiState.Empty.INSTANCE;
                                // The placeholder row is added only for the first page; an empty
                                // later page just ends paging with Empty and no rows.
                                if (AdvisoryRecordViewModel.this.pos == null) {
                                    items.add(new CarSourceEmptyData("暂无记录", null, null));
                                }
                            }
                        } else {
                            // Data exists.
                            items.addAll(lists);
                            // The state depends on whether the page held fewer than 20 rows. For
                            // example, 12 rows give Empty (no more) and 20 give Loading (more to load), so 20 is the
                            // full-page size this code assumes.
                            if (lists.size() < 20) {
                                state = UiState.Empty.INSTANCE;
                            } else {
                                state = UiState.Loading.INSTANCE;
                            }
                        }

                        // 下一页的 pos 值
                        if (data != null) {
                            // pos is overwritten only after the state is chosen, so the null
                            // checks above see the cursor of the request that produced this
                            // response. This runs only while getItems() has an active observer,
                            // because map does no work without one, so the cursor does not advance
                            // unobserved.
                            AdvisoryRecordViewModel.this.pos = data.getPos();
                        }
                        return new ListLoadBaseBean<>(state, items, "");
                    }
                }
        );
    }

    public final LiveData<ListLoadBaseBean<MultiTypeList>> getItems() {
        return itemsLiveData;
    }

    public final void search() {
        // Requests the page after the last one received, or the first page when pos is null.
        keywordLiveData.setValue(pos);
    }

    public final void clear() {
        // Clearing pos before setting the value makes the coming response be treated as a first
        // page.
        pos = null;
        keywordLiveData.setValue(null);
    }
}
