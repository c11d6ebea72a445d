/*
 * Replays a queued remove operation for a locally stored car. A car that is already gone counts as
 * removed, and when the user is logged out only the local row is deleted. Otherwise the garage
 * copy is deleted first, found by the stored garage id or, when there is none, by searching the
 * garage for the same plate number and type. The local row is deleted only after the remote delete
 * answers 0 or 1002, or when no garage copy is found.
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
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.repository.GarageCarRepository;

import java.util.List;

public final class RemoveCarOperation extends CarOperation {

    public RemoveCarOperation(CarSyncOperation operation) {
        super(operation);
    }

    @Override
    public CarSyncOperationResult execute(Application application,
                                          GarageCarRepository garageDataSource) {
        Long carId = getOperation().getCarId();
        // A missing car id or row is reported as success with no car in the result, since there is
        // nothing left to remove.
        BisCarInfo carInfo = carId == null ? null : DBAccessor.getInstance().getCarById(carId);
        if (carInfo == null) {
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", null);
        } else if (!AccountManager.isLogin(application)) {
            DBAccessor.getInstance().deleteCar(carInfo.getId());
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
        }
        String garageId = carInfo.getGarageId();
        if (garageId == null || StringsKt.isBlank(garageId)) {
            // Look for the same plate number and plate type in the garage, page by page
            CLGarageCarModel existedCar = null;
            int offset = 0;
            // This uses the same paging as the bind operation: 50 cars per request, stopping at an
            // empty page, a failed request or the first match.
            final int limit = 50;
            while (true) {
                RepoResult<Pair<List<CLGarageCarModel>, Integer>> loadCars = garageDataSource.loadCarList(offset, limit);
                Pair<List<CLGarageCarModel>, Integer> pagingResult = loadCars.isFailure() ? null : (Pair<List<CLGarageCarModel>, Integer>) loadCars.getValue();
                List<CLGarageCarModel> carList = pagingResult == null ? null : pagingResult.getFirst();
                offset += limit;
                if (carList == null) {
                    // If the garage list cannot be read, the local row is kept and the result is a
                    // failure.
                    return new CarSyncOperationResult(getOperation().getOperationType(), false, "", carInfo);
                }
                for (CLGarageCarModel car : carList) {
                    if (Intrinsics.areEqual(car.getCarNumber(), carInfo.getFullCarNum())
                            && Intrinsics.areEqual(car.getCarNumberType().getCode(), carInfo.getCarType())) {
                        existedCar = car;
                        break;
                    }
                }
                if (carList.isEmpty() || existedCar != null) {
                    break;
                }
            }
            if (existedCar != null) {
                // The matched id is copied onto the returned car, so callers see it even when the
                // remote delete fails.
                carInfo.setGarageId(existedCar.getId());
                RepoResult<JsonBaseResult> deleteCar = garageDataSource.deleteCar(existedCar.getId());
                JsonBaseResult deleteCarResult = deleteCar.isFailure() ? null : (JsonBaseResult) deleteCar.getValue();
                if (deleteCarResult == null || deleteCarResult.getCode() != 0) {
                    return new CarSyncOperationResult(getOperation().getOperationType(), false, deleteCarResult == null || deleteCarResult.getMessage() == null ? "" : deleteCarResult.getMessage(), carInfo);
                }
                // Local deletion comes after the remote delete, so a failed remote call leaves
                // both copies in place.
                DBAccessor.getInstance().deleteCar(carInfo.getId());
                return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
            }
            // No garage car with this plate means only the local copy exists, so deleting it alone
            // completes the removal.
            DBAccessor.getInstance().deleteCar(carInfo.getId());
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
        }
        RepoResult<JsonBaseResult> deleteCar = garageDataSource.deleteCar(carInfo.getGarageId());
        JsonBaseResult deleteCarResult = deleteCar.isFailure() ? null : (JsonBaseResult) deleteCar.getValue();
        Integer deleteCarCode = deleteCarResult == null ? null : deleteCarResult.getCode();
        if (deleteCarCode == null || deleteCarCode != 0) {
            // Code 1002 is handled like a successful removal
            if (deleteCarCode == null || deleteCarCode != 1002) {
                // Any other code, or a missing response, keeps the local row and passes on the
                // server message, or an empty string when there is none.
                return new CarSyncOperationResult(getOperation().getOperationType(), false, deleteCarResult == null || deleteCarResult.getMessage() == null ? "" : deleteCarResult.getMessage(), carInfo);
            }
            DBAccessor.getInstance().deleteCar(carInfo.getId());
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
        }
        // Code 0 removes the local row as well and reports success.
        DBAccessor.getInstance().deleteCar(carInfo.getId());
        return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
    }
}
