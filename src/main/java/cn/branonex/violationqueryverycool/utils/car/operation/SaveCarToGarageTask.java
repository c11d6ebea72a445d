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

    @Override
    public CarSyncOperationResult execute(Application application, GarageCarRepository garageDataSource) {
        BisCarInfo bisCarInfo2;
        try {
            String params = getOperation().getParams();
            // Unparseable or missing params leave bisCarInfo2 null, which makes the task fail
            // further down instead of throwing.
            bisCarInfo2 = params != null ? GsonProvider.getGson().fromJson(params, BisCarInfo.class) : null;
        } catch (Throwable e) {
            bisCarInfo2 = null;
        }
        Long carId = getOperation().getCarId();
        BisCarInfo bisCarInfo;
        if (carId != null) {
            bisCarInfo = DBAccessor.getInstance().getCarById(carId.longValue());
        } else {
            bisCarInfo = null;
        }
        CarSyncOperationResult result;
        // Both the new data from params and the stored car found by the operation's car id are
        // required; if either is missing, the task fails with no car attached.
        if (bisCarInfo2 != null && bisCarInfo != null) {
            if (AccountManager.isLoggedIn(application)) {
                // With no garage id stored, the garage is searched for a car with the same number
                // and type, so the old entry can still be deleted.
                if (bisCarInfo.getGarageId() == null || StringsKt.isBlank(bisCarInfo.getGarageId())) {
                    // look the stored car up in the garage, 50 cars per page, until an empty page
                    CLGarageCarModel cLGarageCarModel = null;
                    int i = 0;
                    while (true) {
                        RepoResult<Pair<List<CLGarageCarModel>, Integer>> loadCarList = garageDataSource.loadCarList(i,
                                50);
                        Pair<List<CLGarageCarModel>, Integer> page = loadCarList.isFailure() ? null
                                : (Pair<List<CLGarageCarModel>, Integer>) loadCarList.getValue();
                        List<CLGarageCarModel> list = page != null ? page.getFirst() : null;
                        // The offset advances by the page size, so offsets run 0, 50, 100 and so
                        // on.
                        i += 50;
                        // A failed page load aborts the whole save, before anything has been
                        // deleted.
                        if (list == null) {
                            return new CarSyncOperationResult(getOperation().getOperationType(), false, "",
                                    bisCarInfo2);
                        }
                        for (CLGarageCarModel cLGarageCarModel2 : list) {
                            if (Objects.equals(cLGarageCarModel2.getCarNumber(), bisCarInfo.getFullCarNum())
                                    && Objects.equals(cLGarageCarModel2.getCarNumberType().getCode(),
                                    bisCarInfo.getCarType())) {
                                cLGarageCarModel = cLGarageCarModel2;
                                break;
                            }
                        }
                        // Stops at the first match or at the first empty page; a car that is never
                        // found simply leaves the garage id blank.
                        if (cLGarageCarModel != null || list.isEmpty()) {
                            break;
                        }
                    }
                    if (cLGarageCarModel != null) {
                        bisCarInfo.setGarageId(cLGarageCarModel.getId());
                    }
                }
                // The old garage entry is removed before the new data is added, so a change of
                // plate number does not leave a duplicate behind.
                if (bisCarInfo.getGarageId() != null && !StringsKt.isBlank(bisCarInfo.getGarageId())) {
                    String garageId = bisCarInfo.getGarageId();
                    RepoResult<JsonBaseResult> deleteCar = garageDataSource.deleteCar(garageId);
                    JsonBaseResult jsonBaseResult = deleteCar.isFailure() ? null : (JsonBaseResult) deleteCar.getValue();
                    // 1002 is accepted as well as 0
                    if (jsonBaseResult == null
                            || (jsonBaseResult.getCode() != 0 && jsonBaseResult.getCode() != 1002)) {
                        String str = jsonBaseResult != null ? jsonBaseResult.getMessage() : null;
                        return new CarSyncOperationResult(getOperation().getOperationType(), false,
                                str != null ? str : "", bisCarInfo2);
                    }
                }
                String carNum = bisCarInfo2.getFullCarNum();
                RepoResult<JsonResult<String>> add = garageDataSource.addCar(carNum, bisCarInfo2.getCarType(),
                        bisCarInfo2.getPhotoId(), bisCarInfo2.getCarStyleId(), bisCarInfo2.getCarStyle(),
                        bisCarInfo2.getEngineCode(), bisCarInfo2.getVin(),
                        bisCarInfo2.getVehicleRegisterCertificateNumber(),
                        Long.valueOf(bisCarInfo2.getVehicleLicenseRegisterDate()), null,
                        Long.valueOf(bisCarInfo2.getSortTime()), Integer.valueOf(bisCarInfo2.getIsTop()));
                JsonResult<String> jsonResult = add.isFailure() ? null : (JsonResult<String>) add.getValue();
                String str2 = jsonResult != null ? jsonResult.getData() : null;
                // The local row is only written once the garage has returned a usable id, so the
                // stored garage id always matches a real garage entry.
                if (jsonResult != null && jsonResult.getCode() == 0 && str2 != null && !StringsKt.isBlank(str2)) {
                    bisCarInfo2.setGarageId(jsonResult.getData());
                    DBAccessor.getInstance().updateCar(bisCarInfo2);
                    return new CarSyncOperationResult(getOperation().getOperationType(), true, "", bisCarInfo2);
                }
                // 1001: the car already exists in the garage, data holds its id
                if (jsonResult != null && jsonResult.getCode() == 1001 && str2 != null && !StringsKt.isBlank(str2)) {
                    String carNum2 = bisCarInfo2.getFullCarNum();
                    RepoResult<JsonBaseResult> updateCar2 = garageDataSource.updateCar(str2, carNum2,
                            bisCarInfo2.getCarType(), bisCarInfo2.getPhotoId(), bisCarInfo2.getCarStyleId(),
                            bisCarInfo2.getCarStyle(), bisCarInfo2.getEngineCode(), bisCarInfo2.getVin(),
                            bisCarInfo2.getVehicleRegisterCertificateNumber(),
                            Long.valueOf(bisCarInfo2.getVehicleLicenseRegisterDate()), null,
                            Long.valueOf(bisCarInfo2.getSortTime()), Integer.valueOf(bisCarInfo2.getIsTop()));
                    JsonBaseResult jsonBaseResult2 = updateCar2.isFailure() ? null : (JsonBaseResult) updateCar2.getValue();
                    if (jsonBaseResult2 != null && jsonBaseResult2.getCode() == 0) {
                        bisCarInfo2.setGarageId(str2);
                        DBAccessor.getInstance().updateCar(bisCarInfo2);
                        return new CarSyncOperationResult(getOperation().getOperationType(), true, "", bisCarInfo2);
                    }
                    String message = jsonBaseResult2 != null ? jsonBaseResult2.getMessage() : null;
                    return new CarSyncOperationResult(getOperation().getOperationType(), false,
                            message != null ? message : "", bisCarInfo2);
                }
                String message = jsonResult != null ? jsonResult.getMessage() : null;
                result = new CarSyncOperationResult(getOperation().getOperationType(), false,
                        message != null ? message : "", bisCarInfo2);
            } else {
                // When logged out, only the local database is updated, and the garage is synced
                // later by other tasks.
                DBAccessor.getInstance().updateCar(bisCarInfo2);
                result = new CarSyncOperationResult(getOperation().getOperationType(), true, "", bisCarInfo2);
            }
        } else {
            result = new CarSyncOperationResult(getOperation().getOperationType(), false, "", null);
        }
        return result;
    }
}
