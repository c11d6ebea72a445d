/*
 * Replaces a car's entry in the remote garage with edited data. The edited car is parsed from the
 * operation's JSON params, and the stored car is loaded by the operation's car id. When logged
 * out, only the local row is updated. When logged in, a stored car without a garage id is first
 * searched for in the garage by number and type. Any garage id found is deleted, and the new data
 * is then added. On code 0 the new garage id is saved locally. On 1001 the existing entry is
 * updated instead. Every failure returns an unsuccessful result that carries the server message,
 * when one exists, and the edited car.
 */
package cn.branonex.violationqueryverycool.utils.car.operation;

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
import com.dratetia.support.http.GsonProvider;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class SaveCarToGarageTask extends CarOperation {

    public SaveCarToGarageTask(CarSyncOperation operation) {
        super(operation);
    }

    /**
     * Each network step returns early on failure, so the order is search, delete, then add or
     * update. An add failure after a successful delete leaves the car in no garage entry.
     */
    @Override
    public CarSyncOperationResult execute(Application application, GarageCarRepository garageDataSource) {
        BisCarInfo newCar;
        try {
            String params = getOperation().getParams();
            // Unparseable or missing params leave newCar null, which makes the task fail
            // further down instead of throwing.
            newCar = params != null ? GsonProvider.getGson().fromJson(params, BisCarInfo.class) : null;
        } catch (Throwable e) {
            newCar = null;
        }
        Long carId = getOperation().getCarId();
        BisCarInfo storedCar;
        // A missing car id, or a car id with no local row, leaves storedCar null, and that fails
        // the whole task.
        if (carId != null) {
            storedCar = DBAccessor.getInstance().getCarById(carId.longValue());
        } else {
            storedCar = null;
        }
        CarSyncOperationResult result;
        // Both cars are required. This failure result carries no car, unlike the network failures
        // below.
        if (newCar != null && storedCar != null) {
            if (AccountManager.isLoggedIn(application)) {
                // isBlank treats a whitespace-only id the same as a null id.
                if (storedCar.getGarageId() == null || StringsKt.isBlank(storedCar.getGarageId())) {
                    // look the stored car up in the garage, 50 cars per page, until an empty page
                    CLGarageCarModel garageCar = null;
                    int offset = 0;
                    while (true) {
                        RepoResult<Pair<List<CLGarageCarModel>, Integer>> loadCarList = garageDataSource.loadCarList(offset,
                                50);
                        Pair<List<CLGarageCarModel>, Integer> page = loadCarList.isFailure() ? null
                                : (Pair<List<CLGarageCarModel>, Integer>) loadCarList.getValue();
                        List<CLGarageCarModel> list = page != null ? page.getFirst() : null;
                        // The offset grows before the null check, but a null list returns
                        // immediately, so the larger offset is never used.
                        offset += 50;
                        // A failed page load returns before any delete, so the garage is left
                        // unchanged.
                        if (list == null) {
                            return new CarSyncOperationResult(getOperation().getOperationType(), false, "",
                                    newCar);
                        }
                        for (CLGarageCarModel candidate : list) {
                            // A match needs the car number and the type code to be equal.
                            // Objects.equals makes two null values count as equal.
                            if (Objects.equals(candidate.getCarNumber(), storedCar.getFullCarNum())
                                    && Objects.equals(candidate.getCarNumberType().getCode(),
                                    storedCar.getCarType())) {
                                garageCar = candidate;
                                break;
                            }
                        }
                        // The loop ends on a match or on an empty page. A match on the second page
                        // stops after the request at offset 50, while an unmatched short last page
                        // still costs one more request.
                        if (garageCar != null || list.isEmpty()) {
                            break;
                        }
                    }
                    // The found id is set only on the in-memory stored car, where the delete step
                    // below reads it.
                    if (garageCar != null) {
                        storedCar.setGarageId(garageCar.getId());
                    }
                }
                // If no garage id was found, nothing is deleted and the car is added as new.
                if (storedCar.getGarageId() != null && !StringsKt.isBlank(storedCar.getGarageId())) {
                    String garageId = storedCar.getGarageId();
                    RepoResult<JsonBaseResult> deleteCar = garageDataSource.deleteCar(garageId);
                    JsonBaseResult jsonBaseResult = deleteCar.isFailure() ? null : (JsonBaseResult) deleteCar.getValue();
                    // 1002 is accepted as well as 0
                    if (jsonBaseResult == null
                            || (jsonBaseResult.getCode() != 0 && jsonBaseResult.getCode() != 1002)) {
                        String deleteMessage = jsonBaseResult != null ? jsonBaseResult.getMessage() : null;
                        return new CarSyncOperationResult(getOperation().getOperationType(), false,
                                deleteMessage != null ? deleteMessage : "", newCar);
                    }
                }
                String carNum = newCar.getFullCarNum();
                // Register date, sort time and isTop are boxed. The same argument order, with null
                // in the same slot, is repeated in updateCar below.
                RepoResult<JsonResult<String>> add = garageDataSource.addCar(carNum, newCar.getCarType(),
                        newCar.getPhotoId(), newCar.getCarStyleId(), newCar.getCarStyle(),
                        newCar.getEngineCode(), newCar.getVin(),
                        newCar.getVehicleRegisterCertificateNumber(),
                        Long.valueOf(newCar.getVehicleLicenseRegisterDate()), null,
                        Long.valueOf(newCar.getSortTime()), Integer.valueOf(newCar.getIsTop()));
                JsonResult<String> jsonResult = add.isFailure() ? null : (JsonResult<String>) add.getValue();
                String newGarageId = jsonResult != null ? jsonResult.getData() : null;
                // Success needs code 0 and a non-blank id. The local row is then updated with the
                // new car carrying that id.
                if (jsonResult != null && jsonResult.getCode() == 0 && newGarageId != null && !StringsKt.isBlank(newGarageId)) {
                    newCar.setGarageId(jsonResult.getData());
                    DBAccessor.getInstance().updateCar(newCar);
                    return new CarSyncOperationResult(getOperation().getOperationType(), true, "", newCar);
                }
                // 1001: the car already exists in the garage, data holds its id
                if (jsonResult != null && jsonResult.getCode() == 1001 && newGarageId != null && !StringsKt.isBlank(newGarageId)) {
                    String updateCarNum = newCar.getFullCarNum();
                    RepoResult<JsonBaseResult> update = garageDataSource.updateCar(newGarageId, updateCarNum,
                            newCar.getCarType(), newCar.getPhotoId(), newCar.getCarStyleId(),
                            newCar.getCarStyle(), newCar.getEngineCode(), newCar.getVin(),
                            newCar.getVehicleRegisterCertificateNumber(),
                            Long.valueOf(newCar.getVehicleLicenseRegisterDate()), null,
                            Long.valueOf(newCar.getSortTime()), Integer.valueOf(newCar.getIsTop()));
                    JsonBaseResult updateResult = update.isFailure() ? null : (JsonBaseResult) update.getValue();
                    // Only code 0 counts here. The id from the 1001 response becomes the car's
                    // garage id locally.
                    if (updateResult != null && updateResult.getCode() == 0) {
                        newCar.setGarageId(newGarageId);
                        DBAccessor.getInstance().updateCar(newCar);
                        return new CarSyncOperationResult(getOperation().getOperationType(), true, "", newCar);
                    }
                    String message = updateResult != null ? updateResult.getMessage() : null;
                    return new CarSyncOperationResult(getOperation().getOperationType(), false,
                            message != null ? message : "", newCar);
                }
                // This line is reached for any other code, and also for 0 or 1001 when the id is
                // blank.
                String message = jsonResult != null ? jsonResult.getMessage() : null;
                result = new CarSyncOperationResult(getOperation().getOperationType(), false,
                        message != null ? message : "", newCar);
            } else {
                // A logged-out user only gets the local row updated. The repository is not called.
                DBAccessor.getInstance().updateCar(newCar);
                result = new CarSyncOperationResult(getOperation().getOperationType(), true, "", newCar);
            }
        } else {
            result = new CarSyncOperationResult(getOperation().getOperationType(), false, "", null);
        }
        return result;
    }
}
