/*
 * Loads a manufacturer's car list page by page and shapes each response for a list screen.
 * refresh() or loadMore() posts a BrandListInput of id, city and cursor; switchMap sends it to
 * loadManufacturerModels, and map builds an optional banner row, a title row plus the cars, a
 * UiState and the manufacturer name. The map step reads the shared pos field to pick error
 * handling and then advances it from the response, so pos starts at 0 and moves only when a
 * response carries a page.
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
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.BannerItem;
import com.dratetia.module.usedcartrader.model.CarSourcePage;
import com.dratetia.module.usedcartrader.model.ListLoadBaseBean;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.repository.UsedCarRepository;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.state.UiState;

import java.util.List;

public final class BrandListViewModel extends AndroidViewModel {

    private final UsedCarRepository repository;

    private final MutableLiveData<BrandListInput> paramLiveData;

    private final LiveData<ListLoadBaseBean<MultiTypeList>> itemsLiveData;

    /**
     * Cursor for the next page; 0 means the first page, which is both the field's initial value
     * and what refresh() sets.
     */
    private int pos;

    public BrandListViewModel(@NonNull Application application) {
        super(application);
        repository = new UsedCarRepository(application);
        paramLiveData = new MutableLiveData<>();
        // Each BrandListInput set on paramLiveData starts one loadManufacturerModels call. switchMap keeps only
        // the newest request, and the result becomes state, rows and the manufacturer name.
        itemsLiveData = Transformations.map(
                Transformations.switchMap(
                        paramLiveData,
                        (Function) new Function<BrandListInput, RetrofitLiveData<ApiResponse<CarSourcePage>>>() {
                            @Override
                            public RetrofitLiveData<ApiResponse<CarSourcePage>> apply(BrandListInput input) {
                                // The position sent is the cursor captured when the input was
                                // built, not the live pos field.
                                return repository.loadManufacturerModels(input.getId(), input.getCity(), input.getPosition());
                            }
                        }
                ),
                new Function<Resource<ApiResponse<CarSourcePage>, Outcome>, ListLoadBaseBean<MultiTypeList>>() {
                    @Override
                    public ListLoadBaseBean<MultiTypeList> apply(
                            Resource<ApiResponse<CarSourcePage>, Outcome> resource
                    ) {
                        UiState state;
                        MultiTypeList items = new MultiTypeList();
                        CarSourcePage carSourcePage = null;
                        ApiResponse<CarSourcePage> body = resource.getBody();
                        if (body != null) {
                            carSourcePage = body.data;
                        }
                        List<UsedCarSource> carSources = carSourcePage != null
                                ? carSourcePage.getCarSourceList() : null;
                        // The banner comes from the manufacturer and is checked before the car
                        // list, so a non-empty banner leads the rows even when the page has no
                        // cars.
                        List<BannerItem.Banner> banner = carSourcePage != null && carSourcePage.getManufacturer() != null
                                ? carSourcePage.getManufacturer().getBanner() : null;
                        if (banner != null && (!banner.isEmpty())) {
                            items.add(new BannerItem(banner));
                        }
                        if (carSources == null || (carSources.isEmpty())) {
                            // Empty or error.
                            if (resource.getState() instanceof Outcome.Error) {
                                // Error state.
                                if (pos == 0) {
                                    state = UiState.Idle.INSTANCE;
                                } else {
                                    state = new UiState.Error();
                                }
                            } else {
                                // Empty state.
                                state = UiState.Empty.INSTANCE;
                            }
                        } else {
                            // Data exists.
                            items.add(new TypedTitle("全部车源", 1));
                            items.addAll(carSources);
                            // As with the 20-row check above, fewer than 20 cars give Empty (no
                            // more) and 20 or more give Loading.
                            if (carSources.size() < 20) {
                                state = UiState.Empty.INSTANCE;
                            } else {
                                state = UiState.Loading.INSTANCE;
                            }
                        }

                        // 下一页的 pos 值
                        pos = carSourcePage != null ? carSourcePage.getPos() : pos;
                        // A missing manufacturer or name gives an empty string, so the third field
                        // of the result is never null.
                        String manufacturerName = carSourcePage != null && carSourcePage.getManufacturer() != null
                                ? carSourcePage.getManufacturer().getName() : null;
                        return new ListLoadBaseBean<>(
                                state,
                                items,
                                manufacturerName != null ? manufacturerName : ""
                        );
                    }
                }
        );
    }

    public final LiveData<ListLoadBaseBean<MultiTypeList>> getItems() {
        return itemsLiveData;
    }

    public final void loadMore(@NonNull String id, @NonNull String city) {
        // id and city are not stored, so each call must supply them; only the cursor comes from
        // this object.
        paramLiveData.setValue(new BrandListInput(id, city, pos));
    }

    public final void refresh(@NonNull String id, @NonNull String city) {
        // Resetting pos before posting makes the response be judged as a first page for error
        // handling, even after earlier loads advanced the cursor.
        pos = 0;
        paramLiveData.setValue(new BrandListInput(id, city, 0));
    }
}
