/*
 * Loads, adds, updates and deletes cars through the garage API, sending the type from the
 * constructor's CLGarageType with every request. The two reads run a blocking call on AsyncTask's
 * shared thread pool. They turn each raw item into a CLGarageCarModel through toCarModel and post
 * one RepoResult to a new LiveData. toCarModel fills brand and series display fields by searching
 * the categories from the SeriesCategoryRepository. The three writes enqueue their request and
 * hand the result to a callback class, which sets the LiveData it was given.
 */
package com.dratetia.module.garage.repository;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.ApplicationRepository;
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

import retrofit2.Call;

/**
 * 车辆信息仓库
 */
public final class CarRepository extends ApplicationRepository {

    /**
     * Built once in the constructor by ApiClient and shared by every call of this repository; its
     * methods return retrofit Call objects.
     */
    private final GarageApi carService;
    /**
     * Its getType() value goes with every list, detail, add, edit and delete request, so one
     * instance serves a single garage type.
     */
    private final CLGarageType carType;
    /**
     * Holds the brand, product line and series tree that findSeriesCategory walks; it is read
     * again on each conversion and not cached here.
     */
    private final SeriesCategoryRepository seriesSource;

    public CarRepository(Application application, CLGarageType type, SeriesCategoryRepository seriesDataSource) {
        super(application);

        Intrinsics.checkParameterIsNotNull(application, "application");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(seriesDataSource, "seriesDataSource");

        carType = type;
        seriesSource = seriesDataSource;

        carService = ApiClient.createService(GarageApi.class);
    }

    /**
     * Returns an empty LiveData at once; the page is fetched on a pool thread and one RepoResult,
     * holding either the converted cars or the failure, is posted later.
     */
    public final LiveData<RepoResult<List<CLGarageCarModel>>> fetchCarList(final int page, final int pageSize) {
        final MutableLiveData<RepoResult<List<CLGarageCarModel>>> liveData = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    RepoResult.Companion companion = RepoResult.Companion;

                    // execute() blocks this pool thread, and any exception it throws ends in the
                    // catch below as a failure result; body() is null for a non-2xx HTTP response.
                    JsonResult<GarageCarListModel> data = carService.getList(carType.getType(), page, pageSize).execute().body();

                    GarageCarListModel listModel = data != null ? data.getData() : null;
                    List carList = listModel != null ? listModel.getList() : null;
                    List outList = (List) new ArrayList();

                    // A null body or a code other than 0 is an error; the server message, or an
                    // empty string when it is missing, becomes the exception message.
                    if (data == null || data.getCode() != 0) {
                        String message = data != null ? data.getMessage() : null;
                        if (message == null) message = "";
                        throw new RepositoryException(message);
                    }

                    // Items that toCarModel rejects are dropped, so the posted list can be shorter
                    // than the page; a null or empty list posts an empty list, not a failure.
                    if (carList != null && !carList.isEmpty()) {
                        for (Object element : carList) {
                            element = toCarModel((CLGarageCarListItemModel) element);
                            if (element != null) {
                                outList.add(element);
                            }
                        }
                    }

                    // postValue is needed because this runs off the main thread; observers get the
                    // value on the main thread.
                    liveData.postValue(new RepoResult<>(outList));
                } catch (Throwable th) {
                    RepoResult.Companion companion2 = RepoResult.Companion;
                    // Catching Throwable means cast or parsing errors also reach observers as a
                    // failure instead of ending the pool task unreported.
                    liveData.postValue(new RepoResult<>(FailureKt.failure(th)));
                }
            }
        });
        return liveData;
    }

    /**
     * Returns null for a null item or one whose id or car number is null or blank. For example, an
     * item with id "12" and car number "  " yields null.
     */
    private final CLGarageCarModel toCarModel(CLGarageCarListItemModel car) {
        if (car != null) {
            CharSequence id = car.getId();
            if (id == null || StringsKt.isBlank(id)) {
                return null;
            }

            CharSequence number = car.getCarNumber();
            if (number == null || StringsKt.isBlank(number)) {
                return null;
            }

            String seriesName = (String) null;
            String seriesImage;
            String brandName;
            String brandLogo;
            // On a match, series name and image come from the matched series and brand name and
            // logo from its brand; the product line is not used.
            Triple<CLGarageCarBrandCategory, CLGarageCarProductLineCategory, CLGarageCarSeriesCategory> series = findSeriesCategory(car.getSeriesId());
            if (series != null) {
                seriesName = series.getThird().getSeriesName();
                seriesImage = series.getThird().getSeriesImage();
                brandName = series.getFirst().getBrandName();
                brandLogo = series.getFirst().getBrandLogo();
            } else {
                // With no match, the chain copies the null seriesName, so all four display fields
                // stay null.
                brandName = seriesName;
                brandLogo = brandName;
                seriesImage = brandLogo;
            }
            String id2 = car.getId();
            String carNumber = car.getCarNumber();
            // What an unknown raw number type maps to depends on CarNumberType.getByType.
            CarNumberType type = CarNumberType.Companion.getByType(car.getCarNumberType());

            // an id of "0" stands for no id
            String seriesId = car.getSeriesId();
            if (seriesId != null && Intrinsics.areEqual((Object) seriesId, (Object) "0")) {
                seriesId = null;
            }
            // modelId follows the same "0" rule, so the model never carries "0" for either id;
            // "015" is kept as is.
            String modelId = car.getModelId();
            if (modelId != null && Intrinsics.areEqual((Object) modelId, (Object) "0")) {
                modelId = null;
            }
            String title = car.getModelName();
            String engineNum = car.getEngineNumber();
            String vinNum = car.getVin();
            String licenseNum = car.getVehicleRegisterCertificateNumber();
            Long licenseRegisterDate = car.getVehicleLicenseRegisterDate();
            Long orderTime = car.getOrderTime();
            Integer sortPriority = car.getSortPriority();
            String remark = car.getRemark();

            // A mileage of exactly "0" counts as unknown and becomes null. A null mileage stays
            // null, and values such as "0.0" are kept.
            String mileage = car.getMileage();
            if (Intrinsics.areEqual((Object) mileage, (Object) "0")) {
                mileage = null;
            }
            // Argument order must match the CLGarageCarModel constructor; the four display fields
            // come from the lookup above and the rest straight from the item.
            return new CLGarageCarModel(id2, carNumber, type, seriesId, seriesName, modelId, title, brandName, brandLogo, seriesImage, engineNum, vinNum, licenseNum, licenseRegisterDate, orderTime, sortPriority, remark, mileage);
        }
        return null;
    }

    /**
     * Linear search of every brand, product line and series for the first series whose id equals
     * seriesId, returning brand, line and series together. Null, blank or "0" ids and no match
     * give null, and null or empty inner lists are skipped.
     */
    private final Triple<CLGarageCarBrandCategory, CLGarageCarProductLineCategory, CLGarageCarSeriesCategory> findSeriesCategory(String seriesId) {
        CharSequence charSequence = (CharSequence) (seriesId != null && !Intrinsics.areEqual((Object) seriesId, (Object) "0") ? seriesId : null);
        if (charSequence == null || StringsKt.isBlank(charSequence)) {
            return null;
        }
        for (CLGarageCarBrandCategory brand : seriesSource.getSeriesCategories()) {
            List<CLGarageCarProductLineCategory> lines = brand.getProductLines();
            if (lines != null && !lines.isEmpty()) {
                for (CLGarageCarProductLineCategory line : lines) {
                    List<CLGarageCarSeriesCategory> series = line.getCarSeriesList();
                    if (series != null && !series.isEmpty()) {
                        for (CLGarageCarSeriesCategory series2 : series) {
                            // Exact string equality, so "7" and "07" do not match.
                            if (Intrinsics.areEqual((Object) series2.getSeriesId(), (Object) seriesId)) {
                                return new Triple<>(brand, line, series2);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same thread and posting pattern as fetchCarList, but for a single car by id.
     */
    public final LiveData<RepoResult<CLGarageCarModel>> fetchCar(final String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");

        final MutableLiveData<RepoResult<CLGarageCarModel>> liveData = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    RepoResult.Companion companion = RepoResult.Companion;

                    JsonResult<CLGarageCarListItemModel> data = carService.getInfo(id, carType.getType()).execute().body();

                    // Unlike the list call, null data with code 0 is also an error here.
                    if (data == null || 0 != data.getCode() || data.getData() == null) {
                        String message = data != null ? data.getMessage() : null;
                        if (message == null) message = "";
                        throw new RepositoryException(message);
                    }

                    CLGarageCarModel car = toCarModel((CLGarageCarListItemModel) data.getData());
                    // A record with a blank id or car number counts as a missing car and fails
                    // with a fixed message.
                    if (car == null) {
                        throw new RepositoryException("车辆不存在");
                    }

                    liveData.postValue(new RepoResult<>(car));
                } catch (Throwable th) {
                    RepoResult.Companion companion2 = RepoResult.Companion;
                    liveData.postValue(new RepoResult<>(FailureKt.failure(th)));
                }
            }
        });

        return liveData;
    }

    /**
     * Only carNumber is checked for null; the API call takes orderTime before mileage, the reverse
     * of this method's parameter order.
     */
    public final LiveData<RepoResult<String>> addCar(String carNumber, String carNumberType, String seriesId, String modelId, String modelName, String engineNumber, String vin, String vehicleRegisterCertificateNumber, Long vehicleLicenseRegisterDate, String mileage, Long orderTime, Integer sortPriority) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");

        Call<JsonResult<String>> request = carService.addCar(carNumber, carNumberType, seriesId, modelId, modelName, engineNumber, vin, vehicleRegisterCertificateNumber, vehicleLicenseRegisterDate, orderTime, mileage, sortPriority, carType.getType());
        MutableLiveData liveData = new MutableLiveData();
        // enqueue runs the call asynchronously, and StringResultCallback later sets the LiveData
        // to the server's string data or to a failure.
        request.enqueue(new StringResultCallback(liveData));
        return liveData;
    }

    public final LiveData<RepoResult<Unit>> updateCar(String id, String carNumber, String carNumberType, String seriesId, String modelId, String modelName, String engineNumber, String vin, String vehicleRegisterCertificateNumber, Long vehicleLicenseRegisterDate, String mileage, Long orderTime, Integer sortPriority) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");

        // As in addCar, orderTime comes before mileage in the API call.
        Call<JsonBaseResult> request = carService.editCar(id, carNumber, carNumberType, seriesId, modelId, modelName, engineNumber, vin, vehicleRegisterCertificateNumber, vehicleLicenseRegisterDate, orderTime, mileage, sortPriority, carType.getType());
        MutableLiveData liveData = new MutableLiveData();
        // UpdateCallback reports Unit on code 0 and a failure otherwise.
        request.enqueue(new UpdateCallback(liveData));
        return liveData;
    }

    public final LiveData<RepoResult<Unit>> deleteCar(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");

        Call<JsonBaseResult> request = carService.deleteCar(id, carType.getType());
        MutableLiveData liveData = new MutableLiveData();
        // DeleteCallback reports Unit on code 0 and a failure otherwise.
        request.enqueue(new DeleteCallback(liveData));
        return liveData;
    }

}
