/*
 * Replays a queued add-car operation: the car is parsed from the operation's JSON params, then
 * either stored only locally when no user is logged in, or first created in the remote garage and
 * then stored locally with the garage id it gets back. Parse failures and remote rejections come
 * back as an unsuccessful CarSyncOperationResult tagged with the operation's type rather than
 * being thrown.
 */
package cn.branonex.violationqueryverycool.utils.car.operation;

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
import com.dratetia.module.garage.repository.GarageCarRepository;
import com.dratetia.support.http.GsonProvider;

import java.io.IOException;

public final class AddCarOperation extends CarOperation {

    public AddCarOperation(CarSyncOperation operation) {
        super(operation);
    }

    @Override
    public CarSyncOperationResult execute(Application application,
                                          GarageCarRepository garageDataSource) throws IOException {
        // Params that cannot be parsed yield no car
        BisCarInfo carInfo;
        try {
            // Any Throwable from Gson, including one from malformed JSON, is caught so that bad
            // params end in a failed result instead of an exception. Gson can also return null for
            // empty input, which the next check covers.
            carInfo = GsonProvider.getGson().fromJson(getOperation().getParams(), BisCarInfo.class);
        } catch (Throwable e) {
            carInfo = null;
        }
        if (carInfo == null) {
            return new CarSyncOperationResult(getOperation().getOperationType(), false, "", null);
        }
        // Sort time is kept in whole seconds, so 5,500 ms becomes 5. The same value is sent to the
        // garage below.
        carInfo.setSortTime(System.currentTimeMillis() / 1000);
        if (!AccountManager.isLogin(application)) {
            // Logged-out users keep cars only in the local database. The value returned by
            // insertCar becomes the car's id, and the result counts as success.
            carInfo.setId(DBAccessor.getInstance().insertCar(carInfo));
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
        }

        RepoResult<JsonResult<String>> addCar = garageDataSource.addCar(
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
        // A repository failure is folded into a null result so it takes the same failure path as a
        // non-zero code.
        JsonResult<String> addCarResult = addCar.isFailure() ? null : (JsonResult<String>) addCar.getValue();
        // Success needs code 0 and non-null data, because the data is the new garage id. Code 0
        // with null data is not 1001, so it falls through to the generic failure at the end of
        // this block.
        if (addCarResult == null || addCarResult.getCode() != 0 || addCarResult.getData() == null) {
            // Code 1001 carries the id of an existing garage car, which is updated instead
            if (addCarResult != null && addCarResult.getCode() == 1001) {
                String garageId = addCarResult.getData();
                if (garageId == null || StringsKt.isBlank(garageId)) {
                    // A 1001 reply without a usable id cannot be turned into an update, so it
                    // fails with the add response's message.
                    return new CarSyncOperationResult(getOperation().getOperationType(), false, addCarResult.getMessage() == null ? "" : addCarResult.getMessage(), carInfo);
                }
                carInfo.setGarageId(garageId);
                RepoResult<JsonBaseResult> updateCar = garageDataSource.updateCar(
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
                JsonBaseResult updateCarResult = updateCar.isFailure() ? null : (JsonBaseResult) updateCar.getValue();
                if (updateCarResult == null || updateCarResult.getCode() != 0) {
                    // If the update fails, the add response's message is reported and nothing is
                    // written locally.
                    return new CarSyncOperationResult(getOperation().getOperationType(), false, addCarResult.getMessage() == null ? "" : addCarResult.getMessage(), carInfo);
                }
                // The car is inserted locally only after the remote update succeeds, already
                // carrying the garage id set above.
                carInfo.setId(DBAccessor.getInstance().insertCar(carInfo));
                return new CarSyncOperationResult(getOperation().getOperationType(), true, "", carInfo);
            }
            return new CarSyncOperationResult(getOperation().getOperationType(), false, addCarResult == null || addCarResult.getMessage() == null ? "" : addCarResult.getMessage(), carInfo);
        } else {
            carInfo.setGarageId(addCarResult.getData());
            carInfo.setId(DBAccessor.getInstance().insertCar(carInfo));
            return new CarSyncOperationResult(getOperation().getOperationType(), true, addCarResult.getMessage() == null ? "" : addCarResult.getMessage(), carInfo);
        }
    }
}
