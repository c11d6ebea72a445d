/*
 * Turns request streams into result streams for one car screen. Each public request method sets a
 * MutableLiveData, and Transformations.switchMap maps it to a LiveData returned by a
 * CarInfoViewModel created from the Application. A car id feeds carInfo, whose value in turn feeds
 * carDetail, so a single id request can produce both. The change pair, the car for the image and
 * the reset signal each drive one further result. Each switchMap drops its previous inner source
 * when a new request arrives, so only the latest request's result reaches observers, and request
 * methods must run on the main thread.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarImageModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceLastEnterCarGuardianCarInfo;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarPropertiesModel;
import cn.branonex.violationqueryverycool.homeservice.CarInfoViewModel;

public final class HomeServiceCarItemCarViewModel extends AndroidViewModel {
    /**
     * Created once per view model in the constructor, and every result stream below comes from a
     * call on it.
     */
    private final CarInfoViewModel carRepository;
    private final MutableLiveData<Long> carIdRequest;
    private final MutableLiveData<Pair<BisCarInfo, String>> carChangeRequest;
    private final MutableLiveData<BisCarInfo> carInfoRequest;
    /**
     * Carries no data, because LiveData does not skip equal values. Each setValue of Unit.INSTANCE
     * re-emits, so the summary reloads on every reset.
     */
    private final MutableLiveData<Unit> resetRequest;
    private final LiveData<BisCarInfo> carInfo;
    private final LiveData<HomeServiceCarPropertiesModel> carDetail;
    private final LiveData<HomeServiceCarGuardianCarModel> carStatus;
    private final LiveData<HomeServiceCarGuardianCarImageModel> carImage;
    private final LiveData<HomeServiceLastEnterCarGuardianCarInfo> carSummary;

    public HomeServiceCarItemCarViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.carRepository = new CarInfoViewModel(application);
        this.carIdRequest = new MutableLiveData();
        this.carChangeRequest = new MutableLiveData();
        this.carInfoRequest = new MutableLiveData();
        this.resetRequest = new MutableLiveData();
        // switchMap only invokes this function while carInfo has an active observer, so no id is
        // fetched until the screen observes it.
        final LiveData carInfoSource = Transformations.switchMap((LiveData) this.carIdRequest, (Function) new Function() {
            @Override
            public final Object apply(Object obj) {
                return fetchCarInfo((Long) obj);
            }

            public final LiveData<BisCarInfo> fetchCarInfo(Long carId) {
                CarInfoViewModel repository = carRepository;
                // This throws if a null id was set. requestCarId always boxes a primitive long, so
                // through this class's methods the id is never null.
                Intrinsics.checkNotNullExpressionValue(carId, "it");
                return repository.getCarInfo(carId.longValue());
            }
        });
        Intrinsics.checkNotNullExpressionValue(carInfoSource, "Transformations.switchMa\u2026loadCarInfo(it)\n        }");
        this.carInfo = carInfoSource;
        // Chained on the carInfo result rather than on a request field, so each car loaded by id
        // also triggers its inspection fetch without a separate call.
        final LiveData carDetailSource = Transformations.switchMap(carInfoSource, (Function) new Function() {
            @Override
            public final Object apply(Object obj) {
                return fetchDetail((BisCarInfo) obj);
            }

            public final LiveData<HomeServiceCarPropertiesModel> fetchDetail(BisCarInfo bisCarInfo) {
                if (bisCarInfo != null) {
                    return carRepository.fetchInspectionInfo(bisCarInfo);
                }
                // Returning null leaves switchMap with no inner source: the previous detail source
                // is removed, and carDetail keeps its last value instead of emitting null.
                return null;
            }
        });
        Intrinsics.checkNotNullExpressionValue(carDetailSource, "Transformations.switchMa\u2026l\n            }\n        }");
        this.carDetail = carDetailSource;
        LiveData carStatusSource = Transformations.switchMap((LiveData) this.carChangeRequest, (Function) new Function() {
            @Override
            public final Object apply(Object obj) {
                return queryCar((Pair) obj);
            }

            // For example, requestCarChange(car, type) sets the pair, and this passes the car's
            // full number, photo id, style id and type, plus the pair's second string, to
            // queryCarInfo.
            public final LiveData<HomeServiceCarGuardianCarModel> queryCar(Pair<? extends BisCarInfo, String> pair) {
                CarInfoViewModel repository = carRepository;
                String fullCarNum = pair.getFirst().getFullCarNum();
                // The full number and the car type must be non-null or this throws. The photo id
                // and style id are passed on even when null.
                Intrinsics.checkNotNullExpressionValue((Object) fullCarNum, "it.first.fullCarNum");
                String photoId = pair.getFirst().getPhotoId();
                String carStyleId = pair.getFirst().getCarStyleId();
                String carType = pair.getFirst().getCarType();
                Intrinsics.checkNotNullExpressionValue((Object) carType, "it.first.carType");
                return repository.queryCarInfo(fullCarNum, photoId, carStyleId, carType, pair.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(carStatusSource, "Transformations.switchMa\u2026ype, it.second)\n        }");
        this.carStatus = carStatusSource;
        LiveData carImageSource = Transformations.switchMap((LiveData) this.carInfoRequest, (Function) new Function() {
            @Override
            public final Object apply(Object obj) {
                return loadCarImage((BisCarInfo) obj);
            }

            public final LiveData<HomeServiceCarGuardianCarImageModel> loadCarImage(BisCarInfo bisCarInfo) {
                CarInfoViewModel repository = carRepository;
                Intrinsics.checkNotNullExpressionValue(bisCarInfo, "it");
                return repository.fetchCarStyleInfo(bisCarInfo);
            }
        });
        Intrinsics.checkNotNullExpressionValue(carImageSource, "Transformations.switchMa\u2026ianCarImage(it)\n        }");
        this.carImage = carImageSource;
        // Driven only by resetRequest, so loadLocalCarInfo runs again on each clearRequest,
        // including the one inside loadCar.
        LiveData carSummarySource = Transformations.switchMap((LiveData) this.resetRequest, (Function) new Function() {
            @Override
            public final Object apply(Object obj) {
                return loadDetail((Unit) obj);
            }

            public final LiveData<HomeServiceLastEnterCarGuardianCarInfo> loadDetail(Unit unit) {
                return carRepository.loadLocalCarInfo();
            }
        });
        Intrinsics.checkNotNullExpressionValue(carSummarySource, "Transformations.switchMa\u2026tranceCarInfo()\n        }");
        this.carSummary = carSummarySource;
    }

    public final LiveData<BisCarInfo> getCarInfo() {
        return this.carInfo;
    }

    public final LiveData<HomeServiceCarPropertiesModel> getCarDetail() {
        return this.carDetail;
    }

    public final LiveData<HomeServiceCarGuardianCarModel> getCarStatus() {
        return this.carStatus;
    }

    public final LiveData<HomeServiceCarGuardianCarImageModel> getCarImage() {
        return this.carImage;
    }

    public final LiveData<HomeServiceLastEnterCarGuardianCarInfo> getCarSummary() {
        return this.carSummary;
    }

    /**
     * Resets first, so the summary reload is requested before the new id is pushed. carInfo and
     * carDetail then switch to the sources for this id.
     */
    public final void loadCar(long carId) {
        clearRequest();
        requestCarId(carId);
    }

    /**
     * Unlike loadCar, this does not trigger a summary reload. Setting the same id again still
     * re-runs the fetch, because LiveData emits on every setValue.
     */
    public final void requestCarId(long carId) {
        this.carIdRequest.setValue(Long.valueOf(carId));
    }

    /**
     * Both arguments are checked before anything is stored, so a null throws without changing
     * carStatus.
     */
    public final void requestCarChange(BisCarInfo carInfo, String changeType) {
        Intrinsics.checkNotNullParameter(carInfo, "carInfo");
        Intrinsics.checkNotNullParameter(changeType, "changeType");
        this.carChangeRequest.setValue(new Pair<>(carInfo, changeType));
    }

    public final void requestCarInfo(BisCarInfo carInfo) {
        Intrinsics.checkNotNullParameter(carInfo, "carInfo");
        this.carInfoRequest.setValue(carInfo);
    }

    /**
     * Writes straight to the repository without setting any request stream.
     */
    public final void saveCarInfo(HomeServiceLastEnterCarGuardianCarInfo carInfo) {
        Intrinsics.checkNotNullParameter(carInfo, "carInfo");
        this.carRepository.saveCarInfo(carInfo);
    }

    public final void clearRequest() {
        this.resetRequest.setValue(Unit.INSTANCE);
    }
}
