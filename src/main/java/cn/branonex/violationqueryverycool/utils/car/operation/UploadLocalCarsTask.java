/*
 * For a logged-in user, uploads every locally stored car to the remote garage, one at a time, in
 * the order getAllCars returns them. When addCar reports 1001 with an existing id, that garage
 * entry is updated instead. The first other failure stops the loop with an unsuccessful result.
 * Cars uploaded before it stay in the garage, and later cars are not attempted. An empty local
 * list, a logged-out user and a finished loop all give a successful result with no car.
 */
package cn.branonex.violationqueryverycool.utils.car.operation;

import android.app.Application;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.car.CarSyncOperation;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.garage.repository.GarageCarRepository;

import java.util.List;

import kotlin.text.StringsKt;

public final class UploadLocalCarsTask extends CarOperation {

    public UploadLocalCarsTask(CarSyncOperation operation) {
        super(operation);
    }

    @Override
    public CarSyncOperationResult execute(Application application, GarageCarRepository garageDataSource) {
        if (AccountManager.isLoggedIn(application)) {
            List<BisCarInfo> list = DBAccessor.getInstance().getAllCars();
            // With no local cars there is nothing to upload, and no request is made.
            if (list.isEmpty()) {
                return new CarSyncOperationResult(getOperation().getOperationType(), true, "", null);
            }
            for (BisCarInfo bisCarInfo : list) {
                String carNum = bisCarInfo.getFullCarNum();
                RepoResult<JsonResult<String>> addCar = garageDataSource.addCar(carNum, bisCarInfo.getCarType(),
                        bisCarInfo.getPhotoId(), bisCarInfo.getCarStyleId(), bisCarInfo.getCarStyle(),
                        bisCarInfo.getEngineCode(), bisCarInfo.getVin(),
                        bisCarInfo.getVehicleRegisterCertificateNumber(),
                        Long.valueOf(bisCarInfo.getVehicleLicenseRegisterDate()), null,
                        Long.valueOf(bisCarInfo.getSortTime()), Integer.valueOf(bisCarInfo.getIsTop()));
                JsonResult<String> jsonResult = addCar.isFailure() ? null : (JsonResult<String>) addCar.getValue();
                // On code 0 nothing more is done for this car. The returned id is not written back
                // to the local database here.
                if (jsonResult == null || jsonResult.getCode() != 0) {
                    if (jsonResult == null || jsonResult.getCode() != 1001) {
                        // A null result or any code other than 0 or 1001 aborts. For example, if
                        // the third of five cars fails, the first two are already in the garage
                        // and the last two are never sent.
                        return new CarSyncOperationResult(getOperation().getOperationType(), false, "", null);
                    }
                    // 1001: the car already exists in the garage, data holds its id
                    String carId = jsonResult.getData();
                    // The server message is passed on as it is, and it may be null.
                    if (carId == null || StringsKt.isBlank(carId)) {
                        return new CarSyncOperationResult(getOperation().getOperationType(), false,
                                jsonResult.getMessage(), null);
                    }
                    String carNum2 = bisCarInfo.getFullCarNum();
                    // The update's result is ignored, so the loop goes on to the next car even if
                    // this update failed.
                    garageDataSource.updateCar(carId, carNum2, bisCarInfo.getCarType(), bisCarInfo.getPhotoId(),
                            bisCarInfo.getCarStyleId(), bisCarInfo.getCarStyle(), bisCarInfo.getEngineCode(),
                            bisCarInfo.getVin(), bisCarInfo.getVehicleRegisterCertificateNumber(),
                            Long.valueOf(bisCarInfo.getVehicleLicenseRegisterDate()), null,
                            Long.valueOf(bisCarInfo.getSortTime()), Integer.valueOf(bisCarInfo.getIsTop()));
                }
            }
            return new CarSyncOperationResult(getOperation().getOperationType(), true, "", null);
        }
        // A logged-out user gets success without any upload.
        return new CarSyncOperationResult(getOperation().getOperationType(), true, "", null);
    }
}
