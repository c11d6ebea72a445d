/*
 * Backs a car garage screen through trigger LiveData fields that each switchMap into a
 * CarRepository call: carListTrigger into loadCarList, plateNumber into fetchCarStatus, and
 * selectedCar into a car sync operation through CarInfoSwitch. Sync results are mapped into
 * currentCar, which can emit the selected car after a successful removal result for it and writes
 * success or error into carState along the way. The repository is created lazily on first use and
 * shared by every chain. The triggers use setValue, so the public methods must run on the main
 * thread.
 */
package cn.branonex.violationqueryverycool.viewModel.mycar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.PlatformCarInfo;
import cn.branonex.violationqueryverycool.model.car.OperationType;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.repository.CarRepository;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.repo.RepositoryException;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 爱车管理车库
 */
public final class CarGarageViewModel extends AndroidViewModel {



  /**
   * Lazy holder filled by CarRepositoryProvider; read only through getCarRepository, so the
   * repository is built on first access.
   */
  private final Lazy carRepository;
  @NotNull
  private final LiveData<List<BisCarInfo>> mainCarList;
  @NotNull
  private final LiveData<BisCarInfo> currentCar;
  @NotNull
  private final LiveData<HashMap<String, PlatformCarInfo>> vehicleMessages;
  @NotNull
  private final LiveData<HashMap<String, PlatformCarInfo>> plateMessages;
  private final MutableLiveData<Unit> carListTrigger;
  private final MutableLiveData<BisCarInfo> selectedCar;
  /**
   * Written by selectCar and by the currentCar mapping; exposed read-only through getCarState.
   */
  private final MutableLiveData<Result> carState;
  private final MutableLiveData<String>     vehicleNumber;
  private final MutableLiveData<String> plateNumber;

  private final CarRepository getCarRepository() {
    return (CarRepository) this.carRepository.getValue();
  }

  @NotNull
  public final LiveData<List<BisCarInfo>> getMainCarList() {
    return this.mainCarList;
  }

  @NotNull
  public final LiveData<Result> getCarState() {
    return (LiveData)this.carState;
  }

  @NotNull
  public final LiveData<BisCarInfo> getCurrentCar() {
    return this.currentCar;
  }

  @NotNull
  public final LiveData<HashMap<String, PlatformCarInfo>> getVehicleMessages() {
    return this.vehicleMessages;
  }

  @NotNull
  public final LiveData<HashMap<String, PlatformCarInfo>> getPlateMessages() {
    return this.plateMessages;
  }

  /**
   * Each call emits a new Unit, and LiveData dispatches it even though the value never changes, so
   * loadCarList is called again.
   */
  public final void loadMainCars() {
    this.carListTrigger.setValue(Unit.INSTANCE);
  }

  public final void searchPlate(@Nullable String plateNumber) {
    this.plateNumber.setValue(plateNumber);
  }

  /**
   * Same effect as searchPlate: setting a number again, including null, starts a fresh
   * fetchCarStatus call for it.
   */
  public final void refreshPlate(@Nullable String plateNumber) {
    this.plateNumber.setValue(plateNumber);
  }

  public final void selectCar(@NotNull BisCarInfo carInfo) {
    Intrinsics.checkParameterIsNotNull(carInfo, "carInfo");
    MutableLiveData<Result> state = this.carState;
    // carState is set to a Message before selectedCar changes, so it already reads Message when
    // the sync for this car can be queued.
    state.setValue(new Result.Message());
    this.selectedCar.setValue(carInfo);
  }

  public final void removeCar(@NotNull BisCarInfo carInfo) {
    Intrinsics.checkParameterIsNotNull(carInfo, "carInfo");
    // Delegates to the repository's pinCar; unlike saveCar, the list is not reloaded here.
    this.getCarRepository().pinCar(carInfo);
  }

  public final void saveCar(@NotNull BisCarInfo carInfo) {
    Intrinsics.checkParameterIsNotNull(carInfo, "carInfo");
    this.getCarRepository().unpinCar(carInfo);
    // Reloads after unpinCar so mainCarList picks up the change.
    this.loadMainCars();
  }

  public CarGarageViewModel(@NotNull Application application) {
    super(application);
    Intrinsics.checkParameterIsNotNull(application, "application");
    this.carRepository = LazyKt.lazy(CarRepositoryProvider.INSTANCE);
    this.carListTrigger = new MutableLiveData();
    this.carState = new MutableLiveData();
    this.selectedCar = new MutableLiveData();
    this.vehicleNumber = new MutableLiveData();
    this.plateNumber = new MutableLiveData();
    // switchMap detaches from the previous loadCarList result whenever the trigger fires again.
    LiveData mainCarList = Transformations.switchMap((LiveData)this.carListTrigger, (Function)(new Function() {
      public Object apply(Object input) {
        return this.loadCars((Unit)input);
      }

      @NotNull
      public final LiveData<List<BisCarInfo>> loadCars(Unit it) {
        return getCarRepository().loadCarList();
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(mainCarList, "Transformations.switchMa\u2026etMainCarList()\n        }");
    this.mainCarList = mainCarList;
    LiveData plateMessages = Transformations.switchMap((LiveData)this.plateNumber, (Function)(new Function() {
      public Object apply(Object input) {
        return this.loadMessages((String)input);
      }

      @NotNull
      public final MutableLiveData<HashMap<String, PlatformCarInfo>> loadMessages(String it) {
        return getCarRepository().fetchCarStatus(it);
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(plateMessages, "Transformations.switchMa\u2026dCarMessage(it)\n        }");
    this.plateMessages = plateMessages;
    LiveData vehicleMessages = Transformations.switchMap((LiveData)this.vehicleNumber, (Function)(new Function() {
      public Object apply(Object input) {
        return this.loadMessages((String)input);
      }

      @NotNull
      public final MutableLiveData<HashMap<String, PlatformCarInfo>> loadMessages(String it) {
        return getCarRepository().fetchCarStatus(it);
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(vehicleMessages, "Transformations.switchMa\u2026dCarMessage(it)\n        }");
    this.vehicleMessages = vehicleMessages;
    // CarInfoSwitch queues an update for each selected car and returns the shared sync result
    // LiveData, which the mapping below filters.
    LiveData operationLiveData = Transformations.switchMap((LiveData)this.selectedCar, (Function) CarInfoSwitch.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(operationLiveData, "Transformations.switchMa\u2026erationLiveData\n        }");
    LiveData currentCar = Transformations.map(operationLiveData, (Function)(new Function() {
      public Object apply(Object input) {
        return this.toRemovedCar((CarSyncOperationResult)input);
      }

      // emits the selected car once its sync operation for that same car has succeeded
      @Nullable
      public final BisCarInfo toRemovedCar(CarSyncOperationResult it) {
        Long resultId;
        // Results of any other operation type map to null, so currentCar emits null for them.
        boolean isRemoval = Intrinsics.areEqual(it.getOperationType(), OperationType.RemoveCar.INSTANCE);
        if (!isRemoval) {
          return null;
        } else {
          BisCarInfo resultCar = it.getCarInfo();
          Long id = null;
          if (resultCar != null) {
            resultId = resultCar.getId();
          } else {
            resultId = null;
          }

          BisCarInfo selected = (BisCarInfo)selectedCar.getValue();
          if (selected != null) {
            id = selected.getId();
          }

          // Compares against the car in selectedCar now, so a result for an earlier selection is
          // ignored; two null ids compare equal. Example: selected id 7 and result id 5 gives null
          // without touching carState.
          if (!Intrinsics.areEqual(resultId, id)) {
            return null;
          } else {
            if (it.isSucceed()) {
              carState.setValue(Result.Idle.INSTANCE);
              // Read again rather than reusing selected; repository.removeCar runs only while a
              // car is still selected.
              BisCarInfo car = (BisCarInfo)selectedCar.getValue();
              if (car != null) {
                CarRepository repository = getCarRepository();
                repository.removeCar(car);
                return car;
              }
            } else {
              // A failed operation for the selected car becomes an Error carrying the result's
              // message, and currentCar emits null.
              carState.setValue(new Result.Error(new RepositoryException(), it.getMessage()));
            }

            return null;
          }
        }
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(currentCar, "Transformations.map(dele\u2026l\n            }\n        }");
    this.currentCar = currentCar;
  }

}
