/*
 * Runs the garage car list, add, update and delete calls through a GarageApi service, tagging each
 * request with the configured garage type and wrapping every outcome, including any thrown error,
 * in a RepoResult. The list call turns each raw item into a CLGarageCarModel. Invalid items are
 * dropped, and valid ones gain brand and series display data from a search of the category tree
 * that SeriesCategoryRepository loads lazily. Every call uses Retrofit's synchronous execute(), so
 * each method blocks its calling thread until the response arrives.
 */
package com.dratetia.module.garage.repository;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Application;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.garage.api.GarageApi;
import com.dratetia.module.garage.model.CLGarageCarBrandCategory;
import com.dratetia.module.garage.model.CLGarageCarListItemModel;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.model.CLGarageCarProductLineCategory;
import com.dratetia.module.garage.model.CLGarageCarSeriesCategory;
import com.dratetia.module.garage.model.CLGarageType;
import com.dratetia.module.garage.model.CarNumberType;
import com.dratetia.module.garage.model.GarageCarListModel;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

public final class GarageCarRepository {
    private final Application application;
    private final GarageApi garageCarService;
    /**
     * Sent as the type argument on every request, so one instance only ever reads and writes cars
     * of a single garage type.
     */
    private final CLGarageType garageType;
    /**
     * Owned by this instance and loaded lazily, so the category tree is fetched on the first
     * series lookup, not at construction.
     */
    private final SeriesCategoryRepository seriesCategoryRepository;

    public GarageCarRepository(CLGarageType type, Application application) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.garageType = type;
        this.application = application;
        Class cls = GarageApi.class;
        this.garageCarService = (GarageApi) ApiClient.createService(cls);
        this.seriesCategoryRepository = new SeriesCategoryRepository(this.application);
    }

    /**
     * Returns the converted cars paired with the server's total, which is null when the response
     * has no data. Any Throwable becomes a failure result: network errors, a null body, a nonzero
     * code, or a category-loading error raised while converting items.
     */
    public final RepoResult<Pair<List<CLGarageCarModel>, Integer>> loadCarList(int page, int pageSize) {
        RepoResult repoResult;
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            GarageCarListModel data = null;
            JsonResult<GarageCarListModel> body = (JsonResult) this.garageCarService.getList(this.garageType.getType(), page, pageSize).execute().body();
            List<CLGarageCarListItemModel> list = (body == null || (data = body.getData()) == null) ? null : data.getList();
            List result = new ArrayList();
            // Here code 0 means success; a missing message becomes the empty string.
            if (body == null || body.getCode() != 0) {
                String message = body == null ? null : body.getMessage();
                throw new RepositoryException(message == null ? "" : message);
            }
            // A null or empty list still succeeds, giving an empty car list. Items that toCarModel
            // rejects are skipped and the total is not adjusted, so 3 items with one blank car
            // number yield 2 cars while the total still reads 3.
            if (!(list == null || list.isEmpty())) {
                for (CLGarageCarListItemModel model : list) {
                    CLGarageCarModel car = toCarModel(model);
                    if (car != null) {
                        result.add(car);
                    }
                }
            }
            GarageCarListModel totalData = body.getData();
            Pair pair = TuplesKt.to(result, totalData != null ? totalData.getTotal() : null);
            repoResult = new RepoResult(pair);
        } catch (Throwable e) {
            RepoResult.Companion companion2 = RepoResult.Companion;
            repoResult = new RepoResult(FailureKt.failure(e));
        }
        return repoResult;
    }

    /**
     * Only a null body becomes a failure. Otherwise the whole JsonResult is returned whatever its
     * code, so callers must check the code themselves.
     */
    public final RepoResult<JsonResult<String>> addCar(String carNumber, String seriesId, String modelId, String name, String engineNumber, String vin, String registerDate, String mileage, Long isNeedRSA2, String remark, Long sortPriority, Integer total) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        RepoResult repoResult = null;
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            // The service receives sortPriority before remark, the reverse of this method's own
            // parameter order.
            JsonResult result = (JsonResult) this.garageCarService.addCar(carNumber, seriesId, modelId, name, engineNumber, vin, registerDate, mileage, isNeedRSA2, sortPriority, remark, total, this.garageType.getType()).execute().body();
            if (result == null) {
                throw new RepositoryException("");
            }
            repoResult = new RepoResult(result);
            return repoResult;
        } catch (Throwable e) {
            RepoResult.Companion companion2 = RepoResult.Companion;
            return new RepoResult(FailureKt.failure(e));
        }
    }

    /**
     * Same contract as addCar: a null body gives a failure, and any other body, whatever its code,
     * is returned for the caller to inspect.
     */
    public final RepoResult<JsonBaseResult> updateCar(String id, String carNumber, String seriesId, String modelId, String name, String engineNumber, String vin, String registerDate, String mileage, Long isNeedRSA2, String remark, Long sortPriority, Integer total) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        RepoResult repoResult = null;
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            JsonBaseResult result = (JsonBaseResult) this.garageCarService.editCar(id, carNumber, seriesId, modelId, name, engineNumber, vin, registerDate, mileage, isNeedRSA2, sortPriority, remark, total, this.garageType.getType()).execute().body();
            if (result == null) {
                throw new RepositoryException();
            }
            repoResult = new RepoResult(result);
            return repoResult;
        } catch (Throwable e) {
            RepoResult.Companion companion2 = RepoResult.Companion;
            return new RepoResult(FailureKt.failure(e));
        }
    }

    /**
     * Same contract as updateCar: only a null body or a thrown error gives a failure result.
     */
    public final RepoResult<JsonBaseResult> deleteCar(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        RepoResult repoResult = null;
        try {
            RepoResult.Companion companion = RepoResult.Companion;
            JsonBaseResult result = (JsonBaseResult) this.garageCarService.deleteCar(id, this.garageType.getType()).execute().body();
            if (result == null) {
                throw new RepositoryException("");
            }
            repoResult = new RepoResult(result);
            return repoResult;
        } catch (Throwable e) {
            RepoResult.Companion companion2 = RepoResult.Companion;
            return new RepoResult(FailureKt.failure(e));
        }
    }

    /**
     * Returns null for a null model, a blank id or a blank car number. loadCarList relies on that
     * null to drop the item. The series lookup here may trigger the first, blocking load of the
     * category tree.
     */
    private final CLGarageCarModel toCarModel(CLGarageCarListItemModel model) {
        Triple<CLGarageCarBrandCategory, CLGarageCarProductLineCategory, CLGarageCarSeriesCategory> seriesInfo;
        if (model != null) {
            CharSequence charSequence = model.getId();
            if (!(charSequence == null || StringsKt.isBlank(charSequence))) {
                CharSequence charSequence2 = model.getCarNumber();
                if (charSequence2 == null || StringsKt.isBlank(charSequence2)) {
                    return null;
                }
                String seriesName = null;
                String seriesImage = null;
                String brandName = null;
                String brandLogo = null;
                // If the series id is absent, "0" or not in the tree, the brand and series fields
                // stay null while the rest of the car is still built.
                seriesInfo = findSeriesPath(model.getSeriesId());
                if (seriesInfo != null) {
                    seriesName = seriesInfo.getThird().getSeriesName();
                    seriesImage = seriesInfo.getThird().getSeriesImage();
                    brandName = seriesInfo.getFirst().getBrandName();
                    brandLogo = seriesInfo.getFirst().getBrandLogo();
                }
                String id = model.getId();
                String carNumber = model.getCarNumber();
                CarNumberType carNumberType = CarNumberType.Companion.getByType(model.getCarNumberType());
                String seriesId = model.getSeriesId();
                // "0" is stored as no series, so "0" gives null and "12" stays "12".
                String seriesId2 = seriesId == null ? null : !Intrinsics.areEqual(seriesId, "0") ? seriesId : null;
                String modelId = model.getModelId();
                // Model id "0" is likewise cleared to null.
                String modelId2 = modelId == null ? null : Intrinsics.areEqual(modelId, "0") ^ true ? modelId : null;
                String modelName = model.getModelName();
                String engineNumber = model.getEngineNumber();
                String vin = model.getVin();
                String vehicleRegisterCertificateNumber = model.getVehicleRegisterCertificateNumber();
                Long vehicleLicenseRegisterDate = model.getVehicleLicenseRegisterDate();
                Long orderTime = model.getOrderTime();
                Integer sortPriority = model.getSortPriority();
                String remark = model.getRemark();
                String mileage = model.getMileage();
                // A mileage of "0" is stored as null, so zero mileage reads as unset.
                if (Intrinsics.areEqual(mileage, "0")) {
                    mileage = null;
                }
                return new CLGarageCarModel(id, carNumber, carNumberType, seriesId2, seriesName, modelId2, modelName, brandName, brandLogo, seriesImage, engineNumber, vin, vehicleRegisterCertificateNumber, vehicleLicenseRegisterDate, orderTime, sortPriority, remark, mileage);
            }
            return null;
        }
        return null;
    }

    /**
     * Searches brand, then product line, then series in list order and returns the first match as
     * a (brand, productLine, series) triple. It returns null for a null, "0" or blank id, or an id
     * with no match. The search is linear in the total number of series and runs once per car.
     */
    private final Triple<CLGarageCarBrandCategory, CLGarageCarProductLineCategory, CLGarageCarSeriesCategory> findSeriesPath(String seriesId) {
        // "0" means no series
        String validSeriesId = seriesId != null && !Intrinsics.areEqual(seriesId, "0") ? seriesId : null;
        if (validSeriesId == null || StringsKt.isBlank(validSeriesId)) {
            return null;
        }
        // The first access runs the lazy loader; any exception it throws propagates up to
        // loadCarList's catch.
        for (CLGarageCarBrandCategory brand : this.seriesCategoryRepository.getSeriesCategories()) {
            List<CLGarageCarProductLineCategory> list = brand.getProductLines();
            if (!(list == null || list.isEmpty())) {
                for (CLGarageCarProductLineCategory productLine : list) {
                    List<CLGarageCarSeriesCategory> list2 = productLine.getCarSeriesList();
                    if (!(list2 == null || list2.isEmpty())) {
                        for (CLGarageCarSeriesCategory series : list2) {
                            if (Intrinsics.areEqual(series.getSeriesId(), seriesId)) {
                                return new Triple<>(brand, productLine, series);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
