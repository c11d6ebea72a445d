/*
 * Keeps driving and vehicle licenses in a local LicenseStore and, for removals, in step with the
 * remote service. The local methods write to the store synchronously and return a new LiveData
 * already holding the model passed in, so the caller gets its own object back as confirmation.
 * deleteVehicle and deleteVehicleById first set status to loading and ask the server through
 * ServiceApi. They touch the store and their returned LiveData only when the reply counts as
 * success; otherwise status carries the failure. listVehicleLicenses merges licenses from the
 * store's LicenseModel with those from the shared DBAccessor instance.
 */
package cn.branonex.violationqueryverycool.ui.license.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.car.LicenseModel.DriveLicense;
import cn.branonex.violationqueryverycool.model.car.LicenseModel.VehicleLicense;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LicenseRepository extends ViewModelBase {
   /**
    * Store supplied by the caller; every local read and write goes through it except the
    * DBAccessor query in listVehicleLicenses.
    */
   private final LicenseStore accessor;
   private final ServiceApi api;
   /**
    * Only the two server-backed deletes write here; the purely local methods never change it.
    */
   private final MutableLiveData<LoadState> status = new MutableLiveData();

   public LicenseRepository(LicenseStore accessor) {
      super();
      this.accessor = accessor;
      Object service = ApiClient.createService(ServiceApi.class);
      this.api = (ServiceApi)service;
   }

   public final LicenseStore getAccessor() {
      return this.accessor;
   }

   public final MutableLiveData<LoadState> getStatus() {
      return this.status;
   }

   /**
    * The model is read once at call time; later changes to the store are not pushed to this
    * LiveData.
    */
   public final LiveData<LicenseModel> loadLicense() {
      MutableLiveData data = new MutableLiveData();
      data.setValue(this.accessor.getLicenseModel());
      return (LiveData)data;
   }

   public final LiveData<DriveLicense> saveDriveLicense(DriveLicense model) {
      MutableLiveData data = new MutableLiveData();
      this.accessor.saveDriveLicense(model);
      data.setValue(model);
      return (LiveData)data;
   }

   public final LiveData<DriveLicense> updateDriveLicense(DriveLicense model) {
      MutableLiveData data = new MutableLiveData();
      this.accessor.updateDriveLicense(model);
      data.setValue(model);
      return (LiveData)data;
   }

   /**
    * model must not be null, because its id is read before the delete; the same model is echoed
    * back afterwards.
    */
   public final LiveData<DriveLicense> removeDriveLicense(DriveLicense model) {
      MutableLiveData data = new MutableLiveData();
      this.accessor.deleteDriveLicense(model.getId());
      data.setValue(model);
      return (LiveData)data;
   }

   /**
    * Licenses from the store's model come first and the DBAccessor list second, so after the dedup
    * below a store entry wins over a database entry with the same plate. Example: store [A with
    * plate X] and database [B with X, C with Y] give [A, C].
    */
   public final LiveData<List<VehicleLicense>> listVehicleLicenses() {
      DBAccessor accessor = DBAccessor.getInstance();
      List<VehicleLicense> list = accessor.queryAllVehicleLicenses();
      LicenseModel licenseModel = this.accessor.getLicenseModel();
      List<VehicleLicense> savedLicenses;
      if (licenseModel != null) {
         savedLicenses = licenseModel.getVehicleLicense();
      } else {
         savedLicenses = null;
      }

      // result stays null when there is no LicenseModel or it has no vehicle list, which sends
      // control to the database-only fallback below.
      List<VehicleLicense> result = null;
      if (savedLicenses != null) {
         List<VehicleLicense> merged = CollectionsKt.plus(savedLicenses, list);
         if (merged != null) {
            List<VehicleLicense> nonNull = new ArrayList<>();
            for (VehicleLicense license : merged) {
               if (license != null) {
                  nonNull.add(license);
               }
            }

            // keep only the first license of each plate number
            HashSet<String> plates = new HashSet<>();
            List<VehicleLicense> distinct = new ArrayList<>();
            for (VehicleLicense license : nonNull) {
               // A HashSet accepts one null, so among licenses whose plate number is null only the
               // first is kept.
               if (plates.add(license != null ? license.getPlateNo() : null)) {
                  distinct.add(license);
               }
            }
            result = distinct;
         }
      }

      // Fallback path: only nulls are dropped and plates are not deduplicated, so repeated plates
      // in the database list all stay.
      if (result == null) {
         List<VehicleLicense> nonNull = new ArrayList<>();
         for (VehicleLicense license : list) {
            if (license != null) {
               nonNull.add(license);
            }
         }
         result = nonNull;
      }

      MutableLiveData data = new MutableLiveData();
      data.setValue(result);
      return (LiveData)data;
   }

   /**
    * The store returns a row id, and only a positive id is written back into model, which is
    * changed in place and then returned. Example: an id of 7 sets the model's id to 7, while 0 or
    * a negative value leaves the old id.
    */
   public final LiveData<VehicleLicense> saveVehicleLicense(final VehicleLicense model) {
      long id = this.accessor.saveVehicleLicense(model);
      if (id > 0L) {
         model.setId((int)id);
      }

      MutableLiveData result = new MutableLiveData();
      result.setValue(model);
      return (LiveData)result;
   }

   public final LiveData<VehicleLicense> updateVehicleLicense(VehicleLicense vehicle) {
      MutableLiveData data = new MutableLiveData();
      this.accessor.updateVehicleLicense(vehicle);
      data.setValue(vehicle);
      return (LiveData)data;
   }

   public final LiveData<VehicleLicense> removeVehicleLicense(VehicleLicense vehicle) {
      MutableLiveData data = new MutableLiveData();
      this.accessor.deleteVehicleLicenseById(vehicle.getId());
      data.setValue(vehicle);
      return (LiveData)data;
   }

   /**
    * Sets status synchronously, so it must be called on the main thread. The returned LiveData
    * stays empty unless the server accepts the removal; then the stored license with plateNo is
    * deleted and vehicle is published. On any other outcome only status changes, and a transport
    * error also carries its throwable.
    */
   public final LiveData<VehicleLicense> deleteVehicle(final String plateNo, final VehicleLicense vehicle) {
      final MutableLiveData data = new MutableLiveData();
      this.status.setValue(LoadState.loading("正在删除中"));
      this.api.removeLicense(2, plateNo).enqueue(new Callback<BaseResponse>() {
         @Override
         public void onFailure(Call<BaseResponse> call, Throwable e) {
            LicenseRepository.this.getStatus().setValue(LoadState.failure("删除失败", e));
         }

         @Override
         public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            BaseResponse body;
            Integer code;
            // A missing response or body leaves code null, which counts as failure.
            if (response != null && (body = response.body()) != null) {
               code = body.getCode();
            } else {
               code = null;
            }

            // codes 0 and 4002 both count as a successful removal
            if (code != null && (code == 0 || code == 4002)) {
               LicenseRepository.this.getAccessor().deleteVehicleLicense(plateNo);
               data.setValue(vehicle);
               return;
            }

            LicenseRepository.this.getStatus().setValue(LoadState.failure("删除失败", null));
         }
      });
      return (LiveData)data;
   }

   /**
    * Deletes the stored license for plateNo locally, without a server call, then echoes vehicle
    * back.
    */
   public final LiveData<VehicleLicense> bindPlateVehicle(String plateNo, VehicleLicense vehicle) {
      MutableLiveData data = new MutableLiveData();
      this.accessor.deleteVehicleLicense(plateNo);
      data.setValue(vehicle);
      return (LiveData)data;
   }

   public final LiveData<VehicleLicense> selectVehicleById(VehicleLicense vehicle) {
      MutableLiveData data = new MutableLiveData();
      this.accessor.getVehicleLicense(vehicle.getPlateNo());
      data.setValue(vehicle);
      return (LiveData)data;
   }

   /**
    * Same server exchange as deleteVehicle, but it sends 1 and no plate. On success the local row
    * with this id is removed through removeVehicleById, and the returned LiveData gets 1.
    */
   public final LiveData<Integer> deleteVehicleById(final int id) {
      final MutableLiveData data = new MutableLiveData();
      this.status.setValue(LoadState.loading("正在删除中"));
      this.api.removeLicense(1, (String)null).enqueue(new Callback<BaseResponse>() {
         @Override
         public void onFailure(Call<BaseResponse> call, Throwable e) {
            LicenseRepository.this.getStatus().setValue(LoadState.failure("删除失败", e));
         }

         @Override
         public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            BaseResponse body;
            Integer code;
            if (response != null && (body = response.body()) != null) {
               code = body.getCode();
            } else {
               code = null;
            }

            // codes 0 and 4002 both count as a successful removal
            if (code != null && (code == 0 || code == 4002)) {
               // The LiveData that removeVehicleById returns is dropped; only its store delete
               // matters here.
               LicenseRepository.this.removeVehicleById(id);
               data.setValue(1);
               return;
            }

            LicenseRepository.this.getStatus().setValue(LoadState.failure("删除失败", null));
         }
      });
      return (LiveData)data;
   }

   /**
    * Local-only delete by id; the 1 it publishes does not depend on whether a row existed.
    */
   public final LiveData<Integer> removeVehicleById(int id) {
      MutableLiveData data = new MutableLiveData();
      this.accessor.deleteVehicleLicenseById(id);
      data.setValue(1);
      return (LiveData)data;
   }
}
