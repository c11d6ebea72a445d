/*
 * Drives a paged shop list from two trigger LiveData values. loadShops builds one shared
 * ShopTriggerModel from the filters and posts it to refreshTrigger, and switchMap turns it into a
 * first-page repository query. That query's results feed the shop list, a network-state stream and
 * the has-more flag. loadMore posts the same model to loadMoreTrigger, whose query carries the pos
 * saved from the last successful page, and whose results feed moreShops, loadingMoreState and
 * errorResult. loadShops must run before refresh or loadMore, since those two post the
 * shopTriggerModel field as it stands.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.module.ownservice.model.CLOSShopsResult;
import com.dratetia.module.ownservice.ui.widget.condition.CLOSOwnerServiceConditionView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class CLOSOwnerServiceShopsViewModel extends AndroidViewModel {
    private final ShopsRepository repository;
    /**
     * Carries the NetworkState of each first-page result; loadShops also sets it to loading before
     * the result arrives.
     */
    private final MediatorLiveData<NetworkState> shopsResultSource;
    private final MutableLiveData<Boolean> loadingMoreState;
    /**
     * Set from first-page results by comparing the page size with the limit, and also set to true
     * by the more-page mapper.
     */
    private final MediatorLiveData<Boolean> hasMoreState;
    private final MutableLiveData<ShopTriggerModel> refreshTrigger;
    private final MutableLiveData<ShopTriggerModel> loadMoreTrigger;

    /**
     * Shared by both triggers and mutated by both result mappers: each successful page writes its
     * pos here, so the next loadMore asks for the page after it. loadShops replaces it wholesale.
     */
    private ShopTriggerModel shopTriggerModel;

    @NotNull
    private final LiveData<List<CLOSShopModel>> shops;
    @NotNull
    private final LiveData<List<CLOSShopModel>> moreShops;
    @NotNull
    private final LiveData<NetworkState> errorResult;


    public CLOSOwnerServiceShopsViewModel(@NotNull Application application) {
        super(application);

        repository = new ShopsRepository(application);

        shopsResultSource = new MediatorLiveData<>();
        loadingMoreState = new MutableLiveData<>();
        hasMoreState = new MediatorLiveData<>();

        refreshTrigger = new MutableLiveData<ShopTriggerModel>();
        loadMoreTrigger = new MutableLiveData<ShopTriggerModel>();

        // 商家列表列表
        LiveData<ResponseResult<CLOSShopsResult>> shopsResult =
                Transformations.switchMap(
                        refreshTrigger,
                        (Function<ShopTriggerModel, LiveData<ResponseResult<CLOSShopsResult>>>) shopTriggerModel -> {
                            // pos is passed as null, so loadShops and refresh always query the
                            // first page, even after loadMore has advanced pos in the shared
                            // model.
                            return repository.loadShops(
                                    shopTriggerModel.getCityCode(),
                                    shopTriggerModel.getAddressCode(),
                                    shopTriggerModel.getCategoryId(),
                                    shopTriggerModel.getSubCategoryId(),
                                    shopTriggerModel.getSort(),
                                    shopTriggerModel.getShopState(),
                                    null,
                                    shopTriggerModel.getLimit()
                            );
                        }
                );

        LiveData<List<CLOSShopModel>> shopsLiveData =
                Transformations.map(
                        shopsResult,
                        (Function<ResponseResult<CLOSShopsResult>, List<CLOSShopModel>>) listResult -> {
                            if (listResult.isSuccess()) {
                                // Writes to the shared field, not to the switchMap argument; a
                                // successful result with null data sets pos to null.
                                shopTriggerModel.setPos(listResult.getData() != null
                                        ? listResult.getData().getPos()
                                        : null);

                                CLOSShopsResult result = listResult.getData();
                                List<CLOSShopModel> shops = null;
                                if(result != null){
                                    shops = result.getShops();
                                }
                                // A successful result without data or a shop list still maps to an
                                // empty list, which keeps it distinct from a failure, mapped to
                                // null below.
                                if(shops == null){
                                    shops = CollectionsKt.emptyList();
                                }

                                return shops;
                            } else {
                                return null;
                            }
                        }
                );
        // Updates only when the result has a shop list. With limit 20, a page of 7 shops sets true
        // (7 < 20) and a page of 20 sets false.
        hasMoreState.addSource(shopsResult, (Observer<ResponseResult<CLOSShopsResult>>) listResult -> {
            if (listResult.getData() != null && listResult.getData().getShops() != null) {
                hasMoreState.setValue(listResult.getData().getShops().size() < shopTriggerModel.getLimit());
            }
        });
        // Forwards every first-page result's NetworkState, replacing the loading state that
        // loadShops set.
        shopsResultSource.addSource(shopsResult, (Observer<ResponseResult<CLOSShopsResult>>) listResult -> shopsResultSource.setValue(listResult.getNetworkState()));

        shops = shopsLiveData;

        // 商家列表更多
        LiveData<ResponseResult<CLOSShopsResult>> moreResult =
                Transformations.switchMap(loadMoreTrigger, shopTriggerModel -> {
                    // Unlike the first-page query, this passes the stored pos, so the page
                    // requested follows the last successful one.
                    return repository.loadShops(
                            shopTriggerModel.getCityCode(),
                            shopTriggerModel.getAddressCode(),
                            shopTriggerModel.getCategoryId(),
                            shopTriggerModel.getSubCategoryId(),
                            shopTriggerModel.getSort(),
                            shopTriggerModel.getShopState(),
                            shopTriggerModel.getPos(),
                            shopTriggerModel.getLimit()
                    );
                });

        LiveData<List<CLOSShopModel>> moreShopsLiveData =
                Transformations.map(moreResult, (Function<ResponseResult<CLOSShopsResult>, List<CLOSShopModel>>) listResult -> {
                    if (listResult.isSuccess()) {
                        loadingMoreState.setValue(true);
                        // Only a non-null shop list advances pos; a success without shops returns
                        // an empty list and leaves pos as it was.
                        if (listResult.getData() != null && listResult.getData().getShops() != null) {
                            shopTriggerModel.setPos(listResult
                                    .getData()
                                    .getPos()
                            );
                            // With limit 20, a page of 12 shops sets hasMoreState to true; a full
                            // page of 20 leaves it unchanged.
                            if (listResult.getData().getShops().size() < shopTriggerModel.getLimit()) {
                                hasMoreState.setValue(true);
                            }
                            return listResult.getData().getShops();
                        }

                        return CollectionsKt.emptyList();
                    } else {
                        // A failed page maps to null; its error reaches observers through
                        // errorResult instead.
                        return null;
                    }

                });

        // A second map over the same moreResult, so each more-page response reaches both moreShops
        // and errorResult.
        LiveData<NetworkState> failureResult = Transformations.map(
                moreResult,
                LoadMoreFailureFunction.INSTANCE
        );

        moreShops = moreShopsLiveData;
        errorResult = failureResult;
    }
    @NotNull
    public final LiveData<List<CLOSShopModel>> getShops() {
        return shops;
    }

    @NotNull
    public final LiveData<NetworkState> getShopsResult() {
        return shopsResultSource;
    }

    @NotNull
    public final LiveData<List<CLOSShopModel>> getMoreShops() {
        return moreShops;
    }

    @NotNull
    public final LiveData<Boolean> getLoadingMore() {
        return loadingMoreState;
    }

    @NotNull
    public final LiveData<NetworkState> getErrorResult() {
        return errorResult;
    }

    @NotNull
    public final LiveData<Boolean> getHasMore() {
        return hasMoreState;
    }

    /**
     * Maps the three ShopState cases to the integer filter (all to null, open to 2, closed to 4),
     * then starts a fresh first-page query with pos null and limit 20. Any other ShopState throws
     * NoWhenBranchMatchedException.
     */
    public final void loadShops(@NotNull String cityCode, @Nullable String addressCode, String categoryId, String subCategoryId, int sort, @NotNull CLOSOwnerServiceConditionView.ShopState shopState) {
        Integer state_int;
        if (Intrinsics.areEqual(shopState, CLOSOwnerServiceConditionView.ShopState.AllShopState.INSTANCE)) {
            state_int = null;
        } else if (Intrinsics.areEqual(shopState, CLOSOwnerServiceConditionView.ShopState.OpenShopState.INSTANCE)) {
            state_int = 2;
        } else if (Intrinsics.areEqual(shopState, CLOSOwnerServiceConditionView.ShopState.ClosedShopState.INSTANCE)) {
            state_int = 4;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        shopTriggerModel = new ShopTriggerModel(
                cityCode,
                addressCode,
                categoryId,
                subCategoryId,
                sort,
                state_int,
                null,
                20
        );
        refreshTrigger.setValue(shopTriggerModel);
        // Marks the list as loading at once; the result's own state later replaces it through the
        // source added to shopsResultSource.
        shopsResultSource.setValue(NetworkState.factory.loading());
    }

    public final void refresh() {
        // Re-posts the current filters; the first-page query ignores pos, so this reloads the
        // first page even after loadMore.
        refreshTrigger.setValue(shopTriggerModel);
    }

    public final void loadMore() {
        // Requests the page after the stored pos with the same filters; this must follow
        // loadShops, which sets the field.
        loadMoreTrigger.setValue(shopTriggerModel);
    }

    // Request parameters for a page of shops; pos marks where the next page starts.
    public static final class ShopTriggerModel {

        public final String getCityCode() {
            return cityCode;
        }

        public final String getAddressCode() {
            return addressCode;
        }

        public final String getCategoryId() {
            return categoryId;
        }

        public final String getSubCategoryId() {
            return subCategoryId;
        }

        public final int getSort() {
            return sort;
        }

        public final Integer getShopState() {
            return shopState;
        }

        public final void setPos(String pos) {
            this.pos = pos;
        }

        public final String getPos() {
            return this.pos;
        }

        public final int getLimit() {
            return this.limit;
        }

        @NotNull
        private final String cityCode;
        private final String addressCode;
        private final String categoryId;
        private final String subCategoryId;
        private final int sort;
        private final Integer shopState;
        /**
         * The only mutable field; the result mappers overwrite it after each successful page.
         */
        private String pos;
        /**
         * Page size; loadShops always sets 20, and both hasMore checks compare page sizes against
         * it.
         */
        private final int limit;

        public ShopTriggerModel(@NotNull String cityCode, String addressCode, String categoryId, String subCategoryId, int sort, Integer shopState, String pos, int limit) {
            super();
            this.cityCode = cityCode;
            this.addressCode = addressCode;
            this.categoryId = categoryId;
            this.subCategoryId = subCategoryId;
            this.sort = sort;
            this.shopState = shopState;
            this.pos = pos;
            this.limit = limit;
        }

        /**
         * Compares all eight fields, with null-safe comparison for the reference fields, including
         * the mutable pos.
         */
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof ShopTriggerModel) {
                ShopTriggerModel that = (ShopTriggerModel) other;
                if (Intrinsics.areEqual((Object) cityCode, (Object) that.cityCode)
                        && Intrinsics.areEqual((Object) addressCode, (Object) that.addressCode)
                        && Intrinsics.areEqual((Object) categoryId, (Object) that.categoryId)
                        && Intrinsics.areEqual((Object) subCategoryId, (Object) that.subCategoryId)
                        && Intrinsics.areEqual((Object) shopState, (Object) that.shopState)
                        && Intrinsics.areEqual((Object) pos, (Object) that.pos)
                        && sort == that.sort
                        && limit == that.limit) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Folds the fields in declaration order with multiplier 31, counting a null field as 0;
         * pos is included, so the hash changes when a page result updates it.
         */
        public int hashCode() {
            int result = (cityCode != null ? cityCode.hashCode() : 0) * 31;
            result = (result + (addressCode != null ? addressCode.hashCode() : 0)) * 31;
            result = (result + (categoryId != null ? categoryId.hashCode() : 0)) * 31;
            result = ((result + (subCategoryId != null ? subCategoryId.hashCode() : 0)) * 31 + sort) * 31;
            result = (result + (shopState != null ? shopState.hashCode() : 0)) * 31;
            return (result + (pos != null ? pos.hashCode() : 0)) * 31 + limit;
        }

        public String toString() {
            return "CLOSShopTriggerModel(cityCode=" + cityCode + ", addressCode=" + addressCode + ", categoryId=" + categoryId + ", subCategoryId=" + subCategoryId + ", sort=" + sort + ", shopState=" + shopState + ", pos=" + pos + ", limit=" + limit + ")";
        }
    }
}
