/*
 * Keeps cars in the local database and the server garage in step by storing sync operations as
 * database rows and replaying them on a background thread. Each enqueue method first applies any
 * local change, stores an operation row with optional JSON params and a car id, then calls
 * submitSyncTask. submitSyncTask starts a SyncRunnable on a single-thread executor unless a run is
 * still going. The runnable reads the queued rows once and hands each to a handler from
 * CarSyncOperationFactory. It deletes rows that succeed and posts every outcome to the shared
 * LiveData returned by getResult. checkSyncOrShowAddOilDialog separately chooses between a
 * restore-from-cloud prompt and another alert.
 */
package cn.branonex.violationqueryverycool.utils.car;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CarInfoApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.car.CarSyncOperation;
import cn.branonex.violationqueryverycool.model.car.OperationType;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.model.main.SyncCarInfoCount;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonAddOilDialogActivity;
import cn.branonex.violationqueryverycool.utils.car.operation.CarOperation;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;

import com.dratetia.module.garage.model.CLGarageType;
import com.dratetia.module.garage.repository.GarageCarRepository;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class CarSyncManager {
    public static final CarSyncManager INSTANCE = new CarSyncManager();

    private static final DBAccessor violationDbAccessor = DBAccessor.getInstance();

    /**
     * Created without locking (NONE mode), which holds because getTaskFactory is only called from
     * inside the synchronized submitSyncTask.
     */
    private static final Lazy taskFactoryLazy = LazyKt.lazy(
            LazyThreadSafetyMode.NONE,
            SyncTaskFactoryProvider.INSTANCE);

    /**
     * Built on the first submit with Kotlin's default synchronized lazy; its single worker thread
     * means two sync runs never overlap.
     */
    private static final Lazy executorLazy = LazyKt.lazy(SingleExecutorSupplier.INSTANCE);

    // Operation types whose queued entry is removed even when syncing it fails.
    private static final List<OperationType> operationTypes = CollectionsKt.listOf(
            OperationType.AddCar.INSTANCE,
            OperationType.RemoveCar.INSTANCE,
            OperationType.SaveCarToGarage.INSTANCE);

    /**
     * Written from the worker thread with postValue, so observers may see only the latest of
     * several results posted faster than the main thread delivers them.
     */
    private static final MutableLiveData<CarSyncOperationResult> resultLiveData = new MutableLiveData<>();

    /**
     * Read and replaced only under the lock of submitSyncTask, and replaced only once the previous
     * run is done or none exists.
     */
    private static volatile Future<?> syncFuture;

    private CarSyncManager() {
    }

    public final LiveData<CarSyncOperationResult> getResult() {
        return resultLiveData;
    }

    public final void syncIfPending() {
        // Submits only when rows remain, such as rows of unlisted types left queued by a failed
        // earlier run.
        if (violationDbAccessor.countSyncOperations() > 0L) {
            submitSyncTask();
        }
    }

    public final void clearAndSync() {
        // Queues a garage download with neither params nor car id, then starts a run if none is
        // active.
        violationDbAccessor.insertSyncOperation(
                OperationType.DownloadGarageCars.INSTANCE,
                null,
                null);
        submitSyncTask();
    }

    /**
     * The upload of the local cars is queued ahead of the garage download.
     */
    public final void clearAllAndSync() {
        violationDbAccessor.insertSyncOperation(
                OperationType.UploadLocalCars.INSTANCE,
                null,
                null);
        violationDbAccessor.insertSyncOperation(
                OperationType.DownloadGarageCars.INSTANCE,
                null,
                null);
        submitSyncTask();
    }

    public final void enqueueCarAdd(BisCarInfo bisCarInfo) {
        // The whole car goes into params because this row has no car id; dispatchResult parses it
        // back to report a failed add.
        String params = GsonProvider.getGson().toJson(bisCarInfo);
        violationDbAccessor.insertSyncOperation(
                OperationType.AddCar.INSTANCE,
                params,
                null);
        submitSyncTask();
    }

    public final void enqueueCarSave(BisCarInfo carInfo) {
        // The local row is written before queuing; the BindCar row holds only the car id, which
        // dispatchResult also uses to look the car up on failure.
        violationDbAccessor.updateCar(carInfo);
        violationDbAccessor.insertSyncOperation(
                OperationType.BindCar.INSTANCE,
                null,
                carInfo.getId());
        submitSyncTask();
    }

    public final void enqueueCarUpdate(BisCarInfo carInfo) {
        // This row keeps both the JSON car and its id; on failure dispatchResult rebuilds the car
        // from the JSON, and because the type is listed the row is then dropped.
        String params = GsonProvider.getGson().toJson(carInfo);
        violationDbAccessor.insertSyncOperation(
                OperationType.SaveCarToGarage.INSTANCE,
                params,
                carInfo.getId());
        submitSyncTask();
    }

    public final void enqueueCarNumberUpdate(BisCarInfo bisCarInfo) {
        // Params hold only the full car number under carNumber; RemoveCar is a listed type, so its
        // row is deleted whether or not syncing it succeeds.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("carNumber", bisCarInfo.getFullCarNum());
        String jsonStr = jsonObject.toString();
        violationDbAccessor.insertSyncOperation(
                OperationType.RemoveCar.INSTANCE,
                jsonStr,
                bisCarInfo.getId());
        submitSyncTask();
    }

    public final void enqueueCarNumberChange(BisCarInfo carInfo, int carNumberType) {
        // Number and id are read from carInfo into the params before the local setCarTop call, and
        // the row is queued as a BindCar.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("oldCarNumber", carInfo.getFullCarNum());
        jsonObject.addProperty("carId", carInfo.getId());
        violationDbAccessor.setCarTop(carInfo.getId(), carNumberType);
        String jsonStr = jsonObject.toString();
        violationDbAccessor.insertSyncOperation(
                OperationType.BindCar.INSTANCE,
                jsonStr,
                carInfo.getId());
        submitSyncTask();
    }

    public final void enqueueCarCategoryChange(BisCarInfo carInfo, CarCategory carCategory) {
        // Same order as enqueueCarNumberChange: number and id go into params, the brand info is
        // updated locally, then a BindCar row is queued.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("oldCarNumber", carInfo.getFullCarNum());
        jsonObject.addProperty("carId", carInfo.getId());
        violationDbAccessor.updateCarBrandInfo(carInfo.getId(), carCategory);
        String jsonStr = jsonObject.toString();
        violationDbAccessor.insertSyncOperation(
                OperationType.BindCar.INSTANCE,
                jsonStr,
                carInfo.getId());
        submitSyncTask();
    }

    public final void checkSyncOrShowAddOilDialog(BaseActivity activity) {
        boolean hasShownUpdateCarRecord = CommonStatusPref.isRecordUpdateCarEnabled(activity);
        // Defaults to 1 when never written; SyncDialogCallback stores times + 1 each time it shows
        // its prompt.
        int showCount = CommonStatusPref.getInt(
                "dratetia_common_status",
                activity,
                "pref_record_update_car_times",
                1);
        int countInDb = violationDbAccessor.countCars();
        // Skips the server check when the flag is set, the counter is past 3 or any car is stored
        // locally. Example: flag off, counter 2, no cars gives the request; counter 4 goes
        // straight to the alert.
        if (hasShownUpdateCarRecord || showCount > 3 || countInDb > 0) {
            CommonAddOilDialogActivity.Companion.showQcpAlert(activity);
        } else {
            // The request runs asynchronously; the callback receives the counter read here.
            Call<ApiResponse<SyncCarInfoCount>> call = ApiClient.createService(CarInfoApi.class).getCarInfoCount();
            call.enqueue(new SyncDialogCallback(showCount, activity));
        }
    }

    private synchronized void submitSyncTask() {
        // Rows added while a run is active are not in its list, which was read when it started, so
        // they wait for a later submit.
        if (syncFuture == null || syncFuture.isDone()) {
            Future<?> submit = getExecutor().submit(new SyncRunnable(getTaskFactory()));
            syncFuture = submit;
        }
    }

    private CarSyncOperationFactory getTaskFactory() {
        return (CarSyncOperationFactory) taskFactoryLazy.getValue();
    }

    private ExecutorService getExecutor() {
        return (ExecutorService) executorLazy.getValue();
    }

    private static final class SyncRunnable implements Runnable {
        private final CarSyncOperationFactory taskFactory;

        public SyncRunnable(CarSyncOperationFactory taskFactory) {
            this.taskFactory = taskFactory;
        }

        @Override
        public void run() {
            // A failed operation of a listed type stops all following operations;
            // any other failure stops only the following operations of unlisted types.
            boolean shouldStopSyncBySpecificOperation = false;
            boolean shouldStopSyncByAnyOperationFailed = false;
            // The queue is read only once; rows inserted during this run are left for a later run.
            List<CarSyncOperation> allCarSyncOperation = DBAccessor.getInstance().getSyncOperations();
            if (!allCarSyncOperation.isEmpty()) {
                CLGarageType garageType = CLGarageType.QueryViolation;
                Application application = CustomApplication.getApp();
                // One repository is shared by every handler in this run.
                GarageCarRepository garageRepository = new GarageCarRepository(garageType, application);
                for (CarSyncOperation operation : allCarSyncOperation) {
                    // After a listed-type failure every later row is reported as failed without
                    // running, and dispatchResult still deletes those of listed types.
                    if (shouldStopSyncBySpecificOperation) {
                        dispatchResult(operation, null);
                    } else if (shouldStopSyncByAnyOperationFailed
                            && !CarSyncManager.operationTypes.contains(operation.getOperationType())) {
                        // Example: after a BindCar fails, a later BindCar lands here while a later
                        // AddCar still runs.
                        dispatchResult(operation, null);
                    } else {
                        try {
                            SyncRunnable syncRunnable = SyncRunnable.this;
                            CarSyncOperationFactory taskFactory = syncRunnable.taskFactory;
                            // createHandler may return null; the result then stays null and the
                            // row counts as failed.
                            CarOperation operationTaskHandler = taskFactory.createHandler(operation);
                            Application instance = CustomApplication.getApp();
                            Application application2 = instance;
                            CarSyncOperationResult operationResult = operationTaskHandler != null
                                    ? operationTaskHandler.execute(application2, garageRepository)
                                    : null;
                            // Success is the only path that removes rows of unlisted types.
                            if (operationResult != null && operationResult.isSucceed()) {
                                DBAccessor.getInstance()
                                        .deleteSyncOperation(operation.getOperationId());
                                resultLiveData.postValue(operationResult);
                            } else {
                                SyncRunnable syncRunnable2 = SyncRunnable.this;
                                syncRunnable2.dispatchResult(operation, operationResult);
                                if (CarSyncManager.operationTypes
                                        .contains(operation.getOperationType())
                                ) {
                                    shouldStopSyncBySpecificOperation = true;
                                } else {
                                    shouldStopSyncByAnyOperationFailed = true;
                                }
                            }
                        } catch (Throwable e) {
                            // Any Throwable from a handler, Errors included, is treated as a
                            // failure with no result.
                            dispatchResult(operation, null);
                            if (CarSyncManager.operationTypes.contains(operation.getOperationType())) {
                                shouldStopSyncBySpecificOperation = true;
                            } else {
                                shouldStopSyncByAnyOperationFailed = true;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Posts the given result. When it is null, posts instead a failure with an empty message
         * and the car looked up by id or parsed from the params JSON. Rows of listed types are
         * then deleted. Download, upload and bind rows stay queued for the next run.
         */
        private void dispatchResult(CarSyncOperation operation, CarSyncOperationResult operationResult) {
            if (operationResult != null) {
                resultLiveData.postValue(operationResult);
            } else {
                BisCarInfo info = null;
                OperationType operationType = operation.getOperationType();
                // These types are queued with a car id, so the car is read back from the local
                // database.
                if (operationType == OperationType.RemoveCar.INSTANCE
                        || operationType == OperationType.BindCar.INSTANCE) {
                    Long carId = operation.getCarId();
                    if (carId != null) {
                        long longValue = carId;
                        info = DBAccessor.getInstance().getCarById(longValue);
                    }
                } else if (operationType == OperationType.AddCar.INSTANCE) {
                    String params = operation.getParams();
                    if (params != null) {
                        info = GsonProvider.getGson().fromJson(params, BisCarInfo.class);
                    }
                } else if (operationType == OperationType.SaveCarToGarage.INSTANCE) {
                    String params = operation.getParams();
                    if (params != null) {
                        info = GsonProvider.getGson().fromJson(params, BisCarInfo.class);
                    }
                }
                // The failure keeps the operation type for observers; info stays null for download
                // and upload rows, which match no branch above.
                resultLiveData.postValue(
                        new CarSyncOperationResult(
                                operation.getOperationType(),
                                false,
                                "",
                                info));
            }
            // This covers listed rows that failed, threw or were skipped; unlisted rows stay
            // queued for the next run.
            if (CarSyncManager.operationTypes.contains(operation.getOperationType())) {
                DBAccessor.getInstance().deleteSyncOperation(operation.getOperationId());
            }
        }
    }
}
