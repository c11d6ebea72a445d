/*
 * Exposes driver-license and vehicle-license data to the UI as LiveData streams, each built with
 * switchMap from a private MutableLiveData input. Public methods such as addDriver or checkVehicle
 * only set an input value. The matching switchMap then calls the LicenseRepository, and the paired
 * getter emits the result. setCurrentVehicle must be called before updateVehicleFont or
 * updateVehicleBack, which otherwise drop the call. Their results are merged back into that same
 * currentVehicle object. Removals and vehicle checks choose their repository call from the
 * UserInfoPrefs login state.
 */
package cn.branonex.violationqueryverycool.ui.license.vm;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.car.LicenseModel.DriveLicense;
import cn.branonex.violationqueryverycool.model.car.LicenseModel.VehicleLicense;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;

import java.util.List;

public final class LicenseViewModel extends AndroidViewModel {
  /**
   * Built once in the constructor over a LicenseStore on the Application context, and every stream
   * below calls through this one instance.
   */
  private final LicenseRepository repository;
  /**
   * Latest (position, status) pair from updateUiState; it has no value until the first call.
   */
  private final MutableLiveData<IntPair> uiState;
  /**
   * Selected vehicle. updateVehicleFont and updateVehicleBack read its id, and the font and back
   * merge steps mutate it in place.
   */
  private final MutableLiveData<VehicleLicense> currentVehicle;
  /**
   * Emits the LicenseModel loaded again each time resetDriver fires driverResetTrigger.
   */
  private final LiveData<LicenseModel> model;

  // 驾驶证信息
  private final MutableLiveData<Void> driverResetTrigger;
  private final LiveData<DriveLicense> driveLicense;
  private final MutableLiveData<DriveLicense> addDriverInput;
  private final LiveData<DriveLicense> driverFont;
  private final MutableLiveData<DriveLicense> driverFontInput;
  private final LiveData<DriveLicense> driverBack;
  private final MutableLiveData<DriveLicense> driverBackInput;

  /**
   * Each id set here makes the removal stream drop its previous repository source and follow a new
   * one.
   */
  private final MutableLiveData<Integer> removalIdInput;
  private final LiveData<Integer> removal;

  // 车辆驾驶证信息
  private final MutableLiveData<Void> vehicleResetTrigger;
  /**
   * Vehicle list, loaded again on each resetVehicle call.
   */
  private final LiveData<List<VehicleLicense>> vehicleList;
  private final MutableLiveData<VehicleLicense> addVehicleInput;
  private final LiveData<VehicleLicense> addedVehicle;
  private final MutableLiveData<VehicleLicense> vehicleCheckInput;
  private final LiveData<VehicleLicense> vehicleCheck;
  private final MutableLiveData<VehicleLicense> vehicleFontInput;
  private final LiveData<VehicleLicense> vehicleFont;
  private final MutableLiveData<VehicleLicense> vehicleBackInput;
  private final LiveData<VehicleLicense> vehicleBack;

  public LicenseViewModel(Application application) {
    super(application);
    this.repository = new LicenseRepository(new LicenseStore(application));
    this.uiState = new MutableLiveData();

    this.currentVehicle = new MutableLiveData();

    // 驾驶证信息
    this.driverResetTrigger = new MutableLiveData();
    this.addDriverInput = new MutableLiveData();
    this.driverFontInput = new MutableLiveData();
    this.driverBackInput = new MutableLiveData();
    this.removalIdInput = new MutableLiveData();

    // 车辆驾驶证信息
    this.vehicleResetTrigger = new MutableLiveData();
    this.addVehicleInput = new MutableLiveData();
    this.vehicleCheckInput = new MutableLiveData();
    this.vehicleFontInput = new MutableLiveData();
    this.vehicleBackInput = new MutableLiveData();

    // This stream runs a vehicle removal by id: logged-in users go through deleteVehicleById,
    // guests through removeVehicleById.
    LiveData removal = Transformations.switchMap(this.removalIdInput, new Function() {
      @Override
      public Object apply(Object o) {
        // The id always arrives boxed from startRemoval(int), so it is never null and the
        // Intrinsics checks below pass.
        return removeById((Integer) o);
      }

      public final LiveData<Integer> removeById(Integer it) {
        LiveData result;
        // Login state is read on every removal rather than at construction, so a change in login
        // affects the next removal.
        if (UserInfoPrefs.isLogin(application)) {
          LicenseRepository repository = LicenseViewModel.this.repository;
          Intrinsics.checkNotNullExpressionValue(it, "it");
          result = repository.deleteVehicleById(it);
        } else {
          LicenseRepository repository = LicenseViewModel.this.repository;
          Intrinsics.checkNotNullExpressionValue(it, "it");
          result = repository.removeVehicleById(it);
        }

        return result;
      }

    });
    // The Intrinsics check throws if switchMap returned null; the message text is only a label.
    Intrinsics.checkNotNullExpressionValue(removal, "Transformations.switchMa\u2026DriverCache(it)\n        }");
    this.removal = removal;
    // The Void trigger value is ignored. Each dispatch from resetDriver starts a fresh loadLicense
    // call and drops the previous source.
    LiveData model = Transformations.switchMap(this.driverResetTrigger, new Function() {
      @Override
      public Object apply(Object o) {
        return loadModel((Void) o);
      }

      public final LiveData<LicenseModel> loadModel(Void it) {
        return LicenseViewModel.this.repository.loadLicense();
      }
    });
    Intrinsics.checkNotNullExpressionValue(model, "Transformations.switchMa\u2026tory.getModel()\n        }");
    this.model = model;

    // 附加驾驶证信息
    LiveData driveLicense = Transformations.switchMap(this.addDriverInput, new Function() {
      @Override
      public Object apply(Object o) {
        return saveDriver((DriveLicense) o);
      }

      public final LiveData<DriveLicense> saveDriver(DriveLicense it) {
        // addDriver rejects null, so the null branch is not reached through it. If it were,
        // switchMap would leave the stream without a source and it would emit nothing.
        return it != null ? LicenseViewModel.this.repository.saveDriveLicense(it) : null;
      }

    });
    Intrinsics.checkNotNullExpressionValue(driveLicense, "Transformations.switchMa\u2026addDriver(it) }\n        }");

    this.driveLicense = driveLicense;
    // Models from updateDriverFont go to updateDriveLicense, and driverFont emits what that
    // repository LiveData yields.
    LiveData DriverFon = Transformations.switchMap(this.driverFontInput, new Function() {
      @Override
      public Object apply(Object o) {
        return saveDriverFont((DriveLicense) o);
      }

      public final LiveData<DriveLicense> saveDriverFont(DriveLicense it) {
        return it != null ? LicenseViewModel.this.repository.updateDriveLicense(it) : null;
      }

    });
    Intrinsics.checkNotNullExpressionValue(DriverFon, "Transformations.switchMa\u2026riverFont(it) }\n        }");

    this.driverFont = DriverFon;
    LiveData DriverBack = Transformations.switchMap(this.driverBackInput, new Function() {
      @Override
      public Object apply(Object o) {
        return saveDriverBack((DriveLicense) o);
      }

      public final LiveData<DriveLicense> saveDriverBack(DriveLicense it) {
        // Input from updateDriverBack is passed to removeDriveLicense, and driverBack emits its
        // result.
        return it != null ? LicenseViewModel.this.repository.removeDriveLicense(it) : null;
      }

    });
    Intrinsics.checkNotNullExpressionValue(DriverBack, "Transformations.switchMa\u2026riverBack(it) }\n        }");
    this.driverBack = DriverBack;

    // Nothing loads until resetVehicle has set the trigger at least once, because switchMap has no
    // source before the first value.
    LiveData VehicleListData = Transformations.switchMap(this.vehicleResetTrigger, new Function() {
      @Override
      public Object apply(Object o) {
        return loadVehicleList((Void) o);
      }

      public final LiveData<List<VehicleLicense>> loadVehicleList(Void it) {
        return LicenseViewModel.this.repository.listVehicleLicenses();
      }

    });
    Intrinsics.checkNotNullExpressionValue(VehicleListData, "Transformations.switchMa\u2026ry.getVehicle()\n        }");

    vehicleList = VehicleListData;
    LiveData addVehicle = Transformations.switchMap(this.addVehicleInput, new Function() {
      @Override
      public Object apply(Object o) {
        return saveVehicle((VehicleLicense) o);
      }

      public final LiveData<VehicleLicense> saveVehicle(VehicleLicense it) {
        // Models from addVehicle go to saveVehicleLicense, and addedVehicle emits the stored
        // result.
        return it != null ? LicenseViewModel.this.repository.saveVehicleLicense(it) : null;
      }

    });
    Intrinsics.checkNotNullExpressionValue(addVehicle, "Transformations.switchMa\u2026ddVehicle(it) }\n        }");
    this.addedVehicle = addVehicle;

    LiveData vehicleCheck = Transformations.switchMap(this.vehicleCheckInput, new Function() {
      @Override
      public Object apply(Object o) {
        return resolveVehicle((VehicleLicense) o);
      }

      // The repository call depends on the plate and the login state. A plate plus a logged-in
      // user goes to deleteVehicle, and a plate plus a guest goes to bindPlateVehicle. A missing
      // plate, or a null result from either call, goes to selectVehicleById. For example, a guest
      // checking a vehicle with a null plate skips both and goes straight to selectVehicleById.
      public final LiveData<VehicleLicense> resolveVehicle(VehicleLicense vehicle) {
        // vehicle is dereferenced with no null check; checkVehicle guarantees it is non-null.
        String plate = vehicle.getPlateNo();
        LiveData result;
        if (plate != null) {
          if (UserInfoPrefs.isLogin(application)) {
            LicenseRepository repository = LicenseViewModel.this.repository;
            Intrinsics.checkNotNullExpressionValue(vehicle, "vehicle");
            result = repository.deleteVehicle(plate, vehicle);
          } else {
            LicenseRepository repository = LicenseViewModel.this.repository;
            Intrinsics.checkNotNullExpressionValue(vehicle, "vehicle");
            result = repository.bindPlateVehicle(plate, vehicle);
          }

          // A null LiveData from either plate call falls through to the id lookup instead of
          // leaving the stream without a source.
          if (result != null) {
            return result;
          }
        }

        // 没有车牌号或未取到结果时，按车辆本身查询
        LicenseRepository repository = LicenseViewModel.this.repository;
        Intrinsics.checkNotNullExpressionValue(vehicle, "vehicle");
        return repository.selectVehicleById(vehicle);
      }

    });
    Intrinsics.checkNotNullExpressionValue(vehicleCheck, "Transformations.switchMa\u2026)\n            }\n        }");

    this.vehicleCheck = vehicleCheck;

    // Two stages: switchMap runs updateVehicleLicense on the input, then map folds each result
    // into currentVehicle.
    LiveData vehicleFont = Transformations.map(Transformations.switchMap(this.vehicleFontInput, new Function() {
      @Override
      public Object apply(Object o) {
        return saveVehicleFont((VehicleLicense) o);
      }

      public final LiveData<VehicleLicense> saveVehicleFont(VehicleLicense it) {
        return it != null ? LicenseViewModel.this.repository.updateVehicleLicense(it) : null;
      }

    }), new Function() {
      @Override
      public Object apply(Object o) {
        return mergeVehicleFont((VehicleLicense) o);
      }

      public final VehicleLicense mergeVehicleFont(VehicleLicense model) {
        // currentVehicle is read when the result arrives, not when updateVehicleFont ran. A
        // selection changed in between therefore receives the merge.
        VehicleLicense vehicle = LicenseViewModel.this.currentVehicle.getValue();
        if (vehicle != null) {
          Intrinsics.checkNotNullExpressionValue(model, "model");
          // copyFont mutates the shared currentVehicle object, so any holder of that instance sees
          // the change. The stream emits this same object, or null when no vehicle is selected.
          vehicle.copyFont(model);
        }

        return vehicle;
      }

    });
    Intrinsics.checkNotNullExpressionValue(vehicleFont, "Transformations.map(Tran\u2026t\n            }\n        }");
    this.vehicleFont = vehicleFont;

    LiveData vehicleBack = Transformations.map(Transformations.switchMap(this.vehicleBackInput, new Function() {
      @Override
      public Object apply(Object o) {
        return saveVehicleBack((VehicleLicense) o);
      }

      public final LiveData<VehicleLicense> saveVehicleBack(VehicleLicense it) {
        // Input from updateVehicleBack goes to removeVehicleLicense, and its result feeds
        // mergeVehicleBack.
        return it != null ? LicenseViewModel.this.repository.removeVehicleLicense(it) : null;
      }

    }), new Function() {
      @Override
      public Object apply(Object o) {
        return mergeVehicleBack((VehicleLicense) o);
      }

      public final VehicleLicense mergeVehicleBack(VehicleLicense vehicle) {

        VehicleLicense model = null;
        VehicleLicense vehicleValue = LicenseViewModel.this.currentVehicle.getValue();
        if (vehicleValue != null) {
          // Only the deputy image is taken from the result; every other field of currentVehicle
          // keeps its value.
          vehicleValue.setDeputyImg(vehicle.getDeputyImg());
          model = vehicleValue;
        }

        // Stays null when no vehicle is selected at the moment the result arrives.
        return model;
      }

    });
    Intrinsics.checkNotNullExpressionValue(vehicleBack, "Transformations.map(Tran\u2026t\n            }\n        }");
    this.vehicleBack = vehicleBack;
  }

  public final LiveData<LicenseModel> getModel() {
    return this.model;
  }

  public final LiveData<DriveLicense> getDriveLicense() {
    return this.driveLicense;
  }

  public final LiveData<DriveLicense> getDriverFont() {
    return this.driverFont;
  }

  public final LiveData<DriveLicense> getDriverBack() {
    return this.driverBack;
  }

  public final LiveData<Integer> getRemoval() {
    return this.removal;
  }

  public final LiveData<List<VehicleLicense>> getVehicleList() {
    return this.vehicleList;
  }

  public final LiveData<VehicleLicense> getAddedVehicle() {
    return this.addedVehicle;
  }

  public final LiveData<VehicleLicense> getVehicleCheck() {
    return this.vehicleCheck;
  }

  public final LiveData<VehicleLicense> getVehicleFont() {
    return this.vehicleFont;
  }

  public final LiveData<VehicleLicense> getVehicleBack() {
    return this.vehicleBack;
  }

  public final void resetDriver() {
    // Setting null is enough, because any setValue dispatches and the Void value is ignored. Like
    // every setValue here, it must run on the main thread.
    this.driverResetTrigger.setValue(null);
  }

  /**
   * The save runs only once getDriveLicense has an active observer. Calls made before then
   * collapse to the latest value.
   */
  public final void addDriver(DriveLicense model) {
    Intrinsics.checkNotNullParameter(model, "model");
    this.addDriverInput.setValue(model);
  }

  public final void updateDriverFont(DriveLicense model) {
    Intrinsics.checkNotNullParameter(model, "model");
    this.driverFontInput.setValue(model);
  }

  public final void updateDriverBack(DriveLicense model) {
    Intrinsics.checkNotNullParameter(model, "model");
    this.driverBackInput.setValue(model);
  }

  /**
   * Each call starts one removal for this id through the removal stream.
   */
  public final void startRemoval(int id) {
    // The int is boxed on the way in, which is why the removal stream never sees a null id.
    this.removalIdInput.setValue(id);
  }

  public final void resetVehicle() {
    this.vehicleResetTrigger.setValue(null);
  }

  public final void addVehicle(VehicleLicense model) {
    Intrinsics.checkNotNullParameter(model, "model");
    this.addVehicleInput.setValue(model);
  }

  /**
   * Copies the selected vehicle's id onto the incoming object so the repository updates that
   * record. With no selection the call is ignored. Example: with currentVehicle id 7,
   * vehicle.setId(7) runs, then updateVehicleLicense receives the vehicle.
   */
  public final void updateVehicleFont(VehicleLicense vehicle) {
    Intrinsics.checkNotNullParameter(vehicle, "vehicle");
    VehicleLicense value = this.currentVehicle.getValue();

    if (value != null) {
      vehicle.setId(value.getId());
      this.vehicleFontInput.setValue(vehicle);
    }
  }

  /**
   * Stamps the id the same way as updateVehicleFont, but feeds the back stream.
   */
  public final void updateVehicleBack(VehicleLicense vehicle) {
    Intrinsics.checkNotNullParameter(vehicle, "vehicle");
    VehicleLicense value = this.currentVehicle.getValue();
    if (value != null) {
      vehicle.setId(value.getId());
      this.vehicleBackInput.setValue(vehicle);
    }
  }

  /**
   * No login or plate check happens here; the vehicleCheck stream branches on them when it runs.
   */
  public final void checkVehicle(VehicleLicense model) {
    Intrinsics.checkNotNullParameter(model, "model");
    this.vehicleCheckInput.setValue(model);
  }

  public final LiveData<IntPair> getUiState() {
    return this.uiState;
  }

  public final void updateUiState(int position, int status) {
    // A new IntPair is set on every call, and LiveData dispatches every setValue, so observers see
    // repeated equal values too.
    this.uiState.setValue(new IntPair(position, status));
  }

  /**
   * Must precede updateVehicleFont and updateVehicleBack, and the merge steps later mutate this
   * same object.
   */
  public final void setCurrentVehicle(VehicleLicense model) {
    Intrinsics.checkNotNullParameter(model, "model");
    this.currentVehicle.setValue(model);
  }


}
