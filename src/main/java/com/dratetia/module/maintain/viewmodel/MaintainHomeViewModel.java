/*
 * Drives the maintenance home screen through four LiveData chains. In each chain, a private
 * trigger or input LiveData gets a new value, a switchMap asks MaintainHomeRepository for a fresh
 * RepoResult, and a map reduces that result to what the screen observes. requestInit and
 * requestCar fire the init and car chains. Mapping the init result also stores the local city
 * code, which in turn starts the check-city chain. queryOilList, refreshOil and updateArea set the
 * OilListQuery that drives the oil chain, whose mapper also publishes the delivery message and the
 * chosen shop as side effects. Every write uses setValue, so callers must be on the main thread.
 */
package com.dratetia.module.maintain.viewmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.base.model.ShopServiceModel;
import com.dratetia.module.maintain.home.MaintainHomeRepository;
import com.dratetia.module.maintain.model.CLOSMotorOilModel;
import com.dratetia.module.maintain.model.HomeCarModel;
import com.dratetia.module.maintain.model.HomeCheckCityModel;
import com.dratetia.module.maintain.model.HomeInitModel;
import com.dratetia.module.maintain.model.HomeMaintainModel;
import com.dratetia.module.maintain.model.NoDataModel;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.support.location.LocalCityHelper;

import java.util.List;

public final class MaintainHomeViewModel extends AndroidViewModel {

    /**
     * Each chain's switchMap calls into this single repository once per new trigger value.
     */
    private final MaintainHomeRepository repository = new MaintainHomeRepository();

    /**
     * Trigger LiveData: only the act of setting a value matters; the switchMap functions ignore
     * the Unit carried.
     */
    private final MutableLiveData<Unit> initTrigger = new MutableLiveData<Unit>();
    private final MutableLiveData<Unit> carTrigger = new MutableLiveData<Unit>();
    /**
     * Drives the check-city chain; written by the init mapper and by updateArea, which both pass
     * non-null codes.
     */
    private final MutableLiveData<String> cityCodeData = new MutableLiveData<String>();
    /**
     * Also read back by refreshOil and updateArea, so it doubles as the stored current query.
     */
    private final MutableLiveData<OilListQuery> oilQueryData = new MutableLiveData<OilListQuery>();

    /**
     * Written by the oil mapper on each oil result and exposed read-only as deliveryMsg.
     */
    private final MutableLiveData<String> deliveryMsgData = new MutableLiveData<String>();
    private final LiveData<String> deliveryMsg = deliveryMsgData;
    /**
     * Set by the oil mapper only for results that carry a recommend list.
     */
    private final MutableLiveData<CLOSShopModel> shopData = new MutableLiveData<CLOSShopModel>();
    private final MutableLiveData<CLOSShopModel> shop = shopData;

    /**
     * Fired by refreshOil before the query is re-sent, so observers of oilRefreshState see the
     * refresh begin.
     */
    private final MutableLiveData<Unit> oilRefreshTrigger = new MutableLiveData<Unit>();
    private final LiveData<Unit> oilRefreshState = oilRefreshTrigger;

    private final LiveData<HomeInitModel> initData;
    public final LiveData<HomeInitModel> getInitData() {
        return initData;
    }

    private final LiveData<String> carGarageId;
    public final LiveData<String> getCarGarageId() {
        return carGarageId;
    }

    private final LiveData<HomeCheckCityModel> checkCityData;
    public final LiveData<HomeCheckCityModel> getCheckCityData() {
        return checkCityData;
    }

    private final LiveData<MultiTypeList> oilItems;
    public final LiveData<MultiTypeList> getOilItems() {
        return oilItems;
    }

    public final LiveData<String> getDeliveryMsg() {
        return deliveryMsg;
    }

    public final MutableLiveData<CLOSShopModel> getShop() {
        return shop;
    }

    public final LiveData<Unit> getOilRefreshState() {
        return oilRefreshState;
    }

    public MaintainHomeViewModel(final Application application) {
        super(application);

        // Throws at once if application is null, before any chain is built.
        Intrinsics.checkNotNullParameter(application, "application");

        // Each requestInit makes switchMap swap in a new fetchInit LiveData, and every result it
        // emits passes through mapInit.
        LiveData initLive = Transformations.map(Transformations.switchMap((LiveData) initTrigger,
            new Function() {
                @Override
                public Object apply(Object input) {
                    return loadInit((Unit) input);
                }

                public final LiveData<RepoResult<HomeInitModel>> loadInit(Unit unit) {
                    return (LiveData<RepoResult<HomeInitModel>>) repository.fetchInit();
                }
            }
        ), new Function() {
            @Override
            public Object apply(Object input) {
                return mapInit((RepoResult<HomeInitModel>) input);
            }

            public final HomeInitModel mapInit(RepoResult<HomeInitModel> result) {
                // This runs on every init result, success or failure, so the city code reaches
                // cityCodeData and starts the check-city request even when init fails.
                String localCityCode = LocalCityHelper.getCityCode(application);
                String cityCode = localCityCode == null ? "" : localCityCode;
                setCityCodeValue(cityCode);
                // Failure maps to null, so observers of initData must handle a null model.
                HomeInitModel model = (HomeInitModel) (result.isFailure() ? null : result.getValue());
                return model;
            }
        });

        Intrinsics.checkNotNullExpressionValue(initLive, "Transformations.map(Tran\u2026 it.getOrNull()\n        }");
        initData = initLive;

        LiveData garageIdLive = Transformations.map(
            Transformations.switchMap((LiveData) carTrigger, new Function() {
                public final LiveData<RepoResult<HomeCarModel>> loadCars(Unit unit) {
                    return (LiveData<RepoResult<HomeCarModel>>) repository.fetchCars();
                }

                @Override
                public Object apply(Object input) {
                    return loadCars((Unit) input);
                }
            }),
            GarageIdMapper.INSTANCE
        );

        Intrinsics.checkNotNullExpressionValue(garageIdLive, "Transformations.map(Tran\u2026ull()?.garageId\n        }");
        carGarageId = garageIdLive;

        LiveData checkCityLive = Transformations.map(
            Transformations.switchMap((LiveData) cityCodeData, new Function() {
                // Each new city code replaces the previous check-city request; setting the same
                // code again still re-runs this function, because setValue dispatches without
                // comparing values.
                public final LiveData<RepoResult<HomeCheckCityModel>> loadCheckCity(String it) {
                    MaintainHomeRepository repo = repository;
                    Intrinsics.areEqual((Object) it, "it");
                    return (LiveData<RepoResult<HomeCheckCityModel>>) repo.fetchCheckCity(it);
                }

                @Override
                public Object apply(Object input) {
                    return loadCheckCity((String) input);
                }
            }),
            CheckCityMapper.INSTANCE
        );

        Intrinsics.checkNotNullExpressionValue(checkCityLive, "Transformations.map(Tran\u2026 it.getOrNull()\n        }");
        checkCityData = checkCityLive;

        // queryOilList, refreshOil and updateArea all feed this chain through oilQueryData.
        LiveData oilItemsLive = Transformations.map(
            Transformations.switchMap((LiveData) oilQueryData, new Function() {
                public final LiveData<RepoResult<HomeMaintainModel>> loadOilList(final OilListQuery q) {
                    // The query fields go to fetchMaintain in the order garage id, car model, city
                    // code, area code; queryOilList checks none of them, so any may be null.
                    return (LiveData<RepoResult<HomeMaintainModel>>) repository.fetchMaintain(q.getGarageId(), q.getCarModel(), q.getCityCode(), q.getAreaCode());
                }

                @Override
                public Object apply(Object input) {
                    return loadOilList((MaintainHomeViewModel.OilListQuery) input);
                }
            }
        ), new Function() {
            public final MultiTypeList mapOilItems(RepoResult<HomeMaintainModel> result) {
                // The delivery message is published before the list is built, and is an empty
                // string when the result failed or has no message.
                MutableLiveData deliveryLive = deliveryMsgData;
                HomeMaintainModel deliveryModel = (HomeMaintainModel) (result.isFailure() ? null : result.getValue());
                String deliveryVal;
                if (deliveryModel != null) {
                    deliveryVal = deliveryModel.getDelivery_msg();
                } else {
                    deliveryVal = null;
                }
                deliveryLive.setValue(deliveryVal == null ? "" : deliveryVal);

                // Recommended oils come first in the list, followed by at most one service item.
                MultiTypeList items = new MultiTypeList();
                HomeMaintainModel maintainModel = (HomeMaintainModel) (result.isFailure() ? null : result.getValue());
                // A failed result or a null model yields an empty list and leaves shopData
                // unchanged.
                if (maintainModel != null) {
                    List<CLOSMotorOilModel> recommends = maintainModel.getRecommend();
                    if (recommends != null) {
                        items.addAll(recommends);
                        MutableLiveData shopLive = shopData;
                        CLOSShopModel firstShop = null;
                        List<CLOSShopModel> shops = maintainModel.getShop();
                        if (shops != null) {
                            // getOrNull gives null for an empty list instead of throwing, so an
                            // empty or missing shop list sets shopData to null.
                            CLOSShopModel candidate = CollectionsKt.getOrNull(shops, 0);
                            if (candidate != null) {
                                // The first service of the first shop is appended only if present,
                                // but the shop itself is published even without services.
                                List<ShopServiceModel> services = candidate.getServices();
                                if (services != null) {
                                    ShopServiceModel firstService = CollectionsKt.getOrNull(services, 0);
                                    if (firstService != null) {
                                        items.add(firstService);
                                    }
                                }
                                firstShop = candidate;
                            }
                        }
                        shopLive.setValue(firstShop);
                    } else {
                        // A model with no recommend list gets one placeholder row that prompts the
                        // user to match again, and shopData is not touched.
                        items.add(new NoDataModel("未匹配到机油", "请点击重新匹配"));
                    }
                }

                return items;
            }

            @Override
            public Object apply(Object input) {
                return mapOilItems((RepoResult<HomeMaintainModel>) input);
            }
        });
        Intrinsics.checkNotNullExpressionValue(oilItemsLive, "Transformations.map(Tran\u2026eturn@map items\n        }");
        this.oilItems = oilItemsLive;
    }

    public final void requestInit() {
        // Each call restarts the init request, even if one is still pending, because switchMap
        // drops the previous source.
        this.initTrigger.setValue(Unit.INSTANCE);
    }

    public final void requestCar() {
        this.carTrigger.setValue(Unit.INSTANCE);
    }

    public final void loadGarageDetail(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.repository.fetchCarById(id);
    }

    public final void loadOilPrices(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.repository.fetchCarDetail(id);
    }

    /**
     * Replaces the whole query, so every call re-runs the oil request and, through its mapper,
     * updates deliveryMsg and possibly shop.
     */
    public final void queryOilList(String gid, String id, String city, String area) {
        this.oilQueryData.setValue(new OilListQuery(gid, id, city, area));
    }

    private final void setCityCodeValue(String city) {
        this.cityCodeData.setValue(city);
    }

    /**
     * Re-sets the current query to run the oil request again. If no query was set yet, no query is
     * re-sent.
     */
    public final void refreshOil() {
        this.oilRefreshTrigger.setValue(Unit.INSTANCE);
        OilListQuery query = this.oilQueryData.getValue();
        if (query != null) {
            // Re-setting the same object is enough, because setValue dispatches without comparing
            // values, so switchMap asks the repository again.
            this.oilQueryData.setValue(query);
        }
    }

    public final void updateArea(String cityCode, String addressCode) {
        Intrinsics.checkNotNullParameter(cityCode, "cityCode");
        Intrinsics.checkNotNullParameter(addressCode, "addressCode");
        OilListQuery query = this.oilQueryData.getValue();
        // With no earlier query, only the city code changes and no oil request is made.
        if (query != null) {
            // Mask 3 sets bits 1 and 2, so garageId and carModel are kept while cityCode and
            // areaCode take the new values; for example, query (g1, m1, c1, a1) with
            // updateArea(c2, a2) becomes (g1, m1, c2, a2).
            this.oilQueryData.setValue(OilListQuery.copyWithDefaults(query, null, null, cityCode, addressCode, 3, null));
        }

        // Runs whether or not a query exists, so the check-city request re-runs for the new city
        // either way.
        setCityCodeValue(cityCode);
    }

    /**
     * Immutable value for one oil request; equality and hash cover all four fields, and each field
     * may be null.
     */
    public static final class OilListQuery {
        private final String garageId;
        private final String carModel;
        private final String cityCode;
        private final String areaCode;

        public OilListQuery(String garageId, String carModel, String cityCode, String areaCode) {
            super();
            this.garageId = garageId;
            this.carModel = carModel;
            this.cityCode = cityCode;
            this.areaCode = areaCode;
        }

        public final String getGarageId() {
            return this.garageId;
        }

        public final String getCarModel() {
            return this.carModel;
        }

        public final String getCityCode() {
            return this.cityCode;
        }

        public final String getAreaCode() {
            return this.areaCode;
        }

        // Each set bit in mask keeps the query's current value for that field instead of the given one.
        public static OilListQuery copyWithDefaults(OilListQuery query, String garageId, String carModel, String cityCode, String areaCode, int mask, Object unused) {
            // Bit 1 keeps garageId, 2 keeps carModel, 4 keeps cityCode and 8 keeps areaCode; for
            // example, mask 12 keeps city and area and takes the given garage and model.
            return query.copy((mask & 1) != 0 ? query.garageId : garageId, (mask & 2) != 0 ? query.carModel : carModel, (mask & 4) != 0 ? query.cityCode : cityCode, (mask & 8) != 0 ? query.areaCode : areaCode);
        }

        public final OilListQuery copy(String garageId, String carModel, String cityCode, String areaCode) {
            return new OilListQuery(garageId, carModel, cityCode, areaCode);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OilListQuery) {
                    OilListQuery query = (OilListQuery) other;
                    // Null-aware field comparison, so queries with nulls in the same places and
                    // equal other fields are equal.
                    if (Intrinsics.areEqual((Object) this.garageId, (Object) query.garageId) && Intrinsics.areEqual((Object) this.carModel, (Object) query.carModel) && Intrinsics.areEqual((Object) this.cityCode, (Object) query.cityCode) && Intrinsics.areEqual((Object) this.areaCode, (Object) query.areaCode)) {
                        return true;
                    }

                    return false;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String garage = this.garageId;
            // Folds the fields with a multiplier of 31, counting a null field as 0; an all-null
            // query therefore hashes to 0.
            int result = (garage != null ? garage.hashCode() : 0) * 31;
            String model = this.carModel;
            result = (result + (model != null ? model.hashCode() : 0)) * 31;
            String city = this.cityCode;
            result = (result + (city != null ? city.hashCode() : 0)) * 31;
            String area = this.areaCode;
            return result + (area != null ? area.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "OilListInput(garageId=" + this.garageId + ", carModel=" + this.carModel + ", cityCode=" + this.cityCode + ", areaCode=" + this.areaCode + ")";
        }
    }
}
