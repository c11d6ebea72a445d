/*
 * Gives screens a read-only view of license recognition by wrapping its own LicenseImageViewModel.
 * Its LiveData fields are the inner model's MutableLiveData objects, upcast to LiveData. Observers
 * therefore see every value the inner model sets, but views cannot set values through this class.
 * The four recognize methods forward their arguments unchanged, so status and result updates all
 * come from the inner model's callbacks.
 */
package cn.branonex.violationqueryverycool.ui.license.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.model.car.LicenseImage;
import cn.branonex.violationqueryverycool.model.car.VehicleLicenseInfo;

public final class TakeLicenseViewModel extends ViewModel {
   /**
    * Created with new alongside this view model, so each instance has its own status and results
    * and does not share them with other screens.
    */
   private final LicenseImageViewModel imageViewModel = new LicenseImageViewModel();
   private final LiveData<LoadState> status;
   private final LiveData<String> driveImagePath;
   private final LiveData<LicenseImage> driveLicense;
   private final LiveData<String> vehicleImagePath;
   private final LiveData<VehicleLicenseInfo> vehicleLicense;

   public TakeLicenseViewModel() {
      // These are the same objects, not copies; they are read once here, and since the fields are
      // final they never point elsewhere.
      this.status = (LiveData)this.imageViewModel.getStatus();
      this.driveImagePath = (LiveData)this.imageViewModel.getDriveImagePath();
      this.driveLicense = (LiveData)this.imageViewModel.getDriveLicense();
      this.vehicleImagePath = (LiveData)this.imageViewModel.getVehicleImagePath();
      this.vehicleLicense = (LiveData)this.imageViewModel.getVehicleLicense();
   }

   public final LiveData<LoadState> getStatus() {
      return this.status;
   }

   public final LiveData<String> getDriveImagePath() {
      return this.driveImagePath;
   }

   public final LiveData<LicenseImage> getDriveLicense() {
      return this.driveLicense;
   }

   public final LiveData<String> getVehicleImagePath() {
      return this.vehicleImagePath;
   }

   public final LiveData<VehicleLicenseInfo> getVehicleLicense() {
      return this.vehicleLicense;
   }

   public final void recognizeDriveLicense(String imagePath, String imageFrom) {
      this.imageViewModel.recognizeDriveLicense(imagePath, imageFrom);
   }

   public final void recognizeDriveLicenseBack(String imagePath, String imageFrom) {
      this.imageViewModel.recognizeDriveLicenseBack(imagePath, imageFrom);
   }

   public final void recognizeVehicleLicense(String imagePath, String imageFrom) {
      this.imageViewModel.recognizeVehicleLicense(imagePath, imageFrom);
   }

   public final void recognizeVehicleLicenseBack(String imagePath, String extra, String imageFrom) {
      this.imageViewModel.recognizeVehicleLicenseBack(imagePath, extra, imageFrom);
   }
}
