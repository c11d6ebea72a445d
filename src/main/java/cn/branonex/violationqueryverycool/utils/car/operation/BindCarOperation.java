/*
 * Replays a queued bind operation that links a locally stored car with the user's remote garage.
 * The car is loaded by the operation's car id, and nothing is sent when the user is logged out. A
 * car without a garage id is matched against the garage by plate number and plate type, paging
 * through the list, and is then either updated there or added. A car with a garage id is updated,
 * and is added again when the update answers 1002. The local row is updated whenever a garage id
 * is assigned, and failures come back as unsuccessful results carrying the server message when
 * there is one.
 */
package cn.branonex.violationqueryverycool.utils.car.operation;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Application;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.car.CarSyncOperation;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.repository.GarageCarRepository;

import java.util.List;

public final class BindCarOperation extends CarOperation {

    public BindCarOperation(CarSyncOperation operation) {
        super(operation);
    }

    @Override
    public CarSyncOperationResult execute(Application application,
                                          GarageCarRepository garageDataSource) {
        Long carId = getOperation().getCarId();
        // A null car id skips the lookup and is treated like a missing car.
        BisCarInfo carInfo = carId == null ? null : DBAccessor.getInstance().getCarWithViolationInfo(carId);
        if (carInfo == null) {
            return new CarSyncOperationResult(getOperation().getOperationType(), false, "", null);
        } else if (!AccountManager.isLogin(application)) {
            // When logged out, the bind is reported as successful without touching either the
            // garage or the local database.
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
        }

        String carGarageId = carInfo.getGarageId();
        if (carGarageId == null || StringsKt.isBlank(carGarageId)) {
            // Look for the same plate number and plate type in the garage, page by page
            CLGarageCarModel existedCar = null;
            int offset = 0;
            // Pages are requested 50 at a time at offsets 0, 50, 100 and so on. The offset is
            // advanced before the page is checked, so a match on the third page leaves it at 150,
            // which is then unused.
            final int limit = 50;

            while (true) {
                RepoResult<Pair<List<CLGarageCarModel>, Integer>> loadCars = garageDataSource.loadCarList(offset, limit);
                Pair<List<CLGarageCarModel>, Integer> pagingResult = loadCars.isFailure() ? null : (Pair<List<CLGarageCarModel>, Integer>) loadCars.getValue();
                List<CLGarageCarModel> carList = pagingResult == null ? null : pagingResult.getFirst();
                offset += limit;
                // A failed page request ends the whole bind rather than assuming the car is
                // absent.
                if (carList == null) {
                    return new CarSyncOperationResult(getOperation().getOperationType(), false, "", carInfo);
                }
                for (CLGarageCarModel car : carList) {
                    if (Intrinsics.areEqual(car.getCarNumber(), carInfo.getFullCarNum())
                            && Intrinsics.areEqual(car.getCarNumberType().getCode(), carInfo.getCarType())) {
                        existedCar = car;
                        break;
                    }
                }
                // An empty page marks the end of the garage list. The loop also stops here on the
                // first match, since the inner break only leaves the for loop.
                if (carList.isEmpty() || existedCar != null) {
                    break;
                }
            }

            if (existedCar != null) {
                carInfo.setGarageId(existedCar.getId());
                // The local row gets the matched garage id before the remote update, so it keeps
                // that id even if the update below fails.
                DBAccessor.getInstance().updateCar(carInfo);

                // The garage copy is overwritten with the local car's details, using the id just
                // taken from the match.
                RepoResult<JsonBaseResult> updateCar = updateGarageCar(garageDataSource, carInfo);
                JsonBaseResult updateCarResult = updateCar.isFailure() ? null : (JsonBaseResult) updateCar.getValue();
                if (updateCarResult == null || updateCarResult.getCode() != 0) {
                    return new CarSyncOperationResult(getOperation().getOperationType(), false, updateCarResult == null || updateCarResult.getMessage() == null ? "" : updateCarResult.getMessage(), carInfo);
                }
                return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
            }

            RepoResult<JsonResult<String>> addCar = addGarageCar(garageDataSource, carInfo);
            JsonResult<String> addCarResult = addCar.isFailure() ? null : (JsonResult<String>) addCar.getValue();
            if (addCarResult == null || addCarResult.getCode() != 0) {
                return new CarSyncOperationResult(getOperation().getOperationType(), false, addCarResult == null || addCarResult.getMessage() == null ? "" : addCarResult.getMessage(), carInfo);
            }
            // With no match, the car is created in the garage and the id returned in the response
            // data is stored locally.
            carInfo.setGarageId(addCarResult.getData());
            DBAccessor.getInstance().updateCar(carInfo);
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
        }

        RepoResult<JsonBaseResult> updateCar = updateGarageCar(garageDataSource, carInfo);
        JsonBaseResult updateCarResult = updateCar.isFailure() ? null : (JsonBaseResult) updateCar.getValue();
        // The code is boxed so that a missing response and a non-zero code share one check.
        Integer updateCarCode = updateCarResult == null ? null : updateCarResult.getCode();
        if (updateCarCode == null || updateCarCode != 0) {
            // On code 1002 the car is added to the garage again
            if (updateCarCode == null || updateCarCode != 1002) {
                return new CarSyncOperationResult(getOperation().getOperationType(), false, updateCarResult == null || updateCarResult.getMessage() == null ? "" : updateCarResult.getMessage(), carInfo);
            }
            RepoResult<JsonResult<String>> addCar = addGarageCar(garageDataSource, carInfo);
            JsonResult<String> addCarResult = addCar.isFailure() ? null : (JsonResult<String>) addCar.getValue();
            String garageId = addCarResult == null ? null : addCarResult.getData();
            // The re-add path requires a non-blank id as well as code 0, since that id replaces
            // the stored garage id.
            if (addCarResult == null || addCarResult.getCode() != 0 || garageId == null || StringsKt.isBlank(garageId)) {
                return new CarSyncOperationResult(getOperation().getOperationType(), false, addCarResult == null || addCarResult.getMessage() == null ? "" : addCarResult.getMessage(), carInfo);
            }
            carInfo.setGarageId(addCarResult.getData());
            DBAccessor.getInstance().updateCar(carInfo);
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
        }
        // Code 0 from the update needs no local write, because the garage id is unchanged.
        return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
    }

    /**
     * Sends the local car's fields to the garage entry named by its current garage id, in the same
     * order as the inline calls in the add operation.
     */
    private RepoResult<JsonBaseResult> updateGarageCar(GarageCarRepository garageDataSource, BisCarInfo carInfo) {
        String garageId = carInfo.getGarageId();
        return garageDataSource.updateCar(
                garageId,
                carInfo.getFullCarNum(),
                carInfo.getCarType(),
                carInfo.getPhotoId(),
                carInfo.getCarStyleId(),
                carInfo.getCarStyle(),
                carInfo.getEngineCode(),
                carInfo.getVin(),
                carInfo.getVehicleRegisterCertificateNumber(),
                carInfo.getVehicleLicenseRegisterDate(),
                null,
                carInfo.getSortTime(),
                carInfo.getIsTop()
        );
    }

    /**
     * Creates a garage entry from the local car. Callers read the new garage id from the response
     * data.
     */
    private RepoResult<JsonResult<String>> addGarageCar(GarageCarRepository garageDataSource, BisCarInfo carInfo) {
        return garageDataSource.addCar(
                carInfo.getFullCarNum(),
                carInfo.getCarType(),
                carInfo.getPhotoId(),
                carInfo.getCarStyleId(),
                carInfo.getCarStyle(),
                carInfo.getEngineCode(),
                carInfo.getVin(),
                carInfo.getVehicleRegisterCertificateNumber(),
                carInfo.getVehicleLicenseRegisterDate(),
                null,
                carInfo.getSortTime(),
                carInfo.getIsTop()
        );
    }
}
