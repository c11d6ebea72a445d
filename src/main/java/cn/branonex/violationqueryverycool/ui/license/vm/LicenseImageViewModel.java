/*
 * Sends a license photo to the recognition service and reports the outcome through LiveData. Each
 * of the four recognize methods first sets the shared status to loading and uploads the file at
 * imagePath as a multipart body. When the asynchronous callback arrives, it sets status to success
 * or failure. Only on success is a result LiveData written, and each method writes a different
 * one, so a view watches status for progress and errors and the matching result LiveData for data.
 * All four methods share status, so overlapping requests overwrite each other's state in whatever
 * order their callbacks arrive.
 */
package cn.branonex.violationqueryverycool.ui.license.vm;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.car.LicenseImage;
import cn.branonex.violationqueryverycool.model.car.VehicleLicenseInfo;

import com.dratetia.support.http.ApiClient;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LicenseImageViewModel extends ViewModelBase {
   /**
    * Built once per instance by ApiClient; all four requests go through it.
    */
   private final ServiceApi api;
   /**
    * Shared progress channel: each request method sets it to loading synchronously, and its
    * response later replaces that with success or failure.
    */
   private final MutableLiveData<LoadState> status = new MutableLiveData();
   /**
    * Written only by recognizeDriveLicense, with the image path taken from a successful payload,
    * or null when that payload has no data.
    */
   private final MutableLiveData<String> driveImagePath = new MutableLiveData();
   /**
    * Written only by recognizeDriveLicenseBack, with the whole parsed payload, which may be null.
    */
   private final MutableLiveData<LicenseImage> driveLicense = new MutableLiveData();
   /**
    * Written only by recognizeVehicleLicense, with the whole parsed payload, which may be null.
    */
   private final MutableLiveData<VehicleLicenseInfo> vehicleLicense = new MutableLiveData();
   /**
    * Written only by recognizeVehicleLicenseBack, with the image path from the payload, or null
    * when the payload is null.
    */
   private final MutableLiveData<String> vehicleImagePath = new MutableLiveData();

   public LicenseImageViewModel() {
      Object service = ApiClient.createService(ServiceApi.class);
      this.api = (ServiceApi)service;
   }

   /**
    * Returns the mutable object itself, so any holder can also set values on it;
    * TakeLicenseViewModel hides that by exposing it as plain LiveData.
    */
   public final MutableLiveData<LoadState> getStatus() {
      return this.status;
   }

   public final MutableLiveData<String> getDriveImagePath() {
      return this.driveImagePath;
   }

   public final MutableLiveData<LicenseImage> getDriveLicense() {
      return this.driveLicense;
   }

   public final MutableLiveData<VehicleLicenseInfo> getVehicleLicense() {
      return this.vehicleLicense;
   }

   public final MutableLiveData<String> getVehicleImagePath() {
      return this.vehicleImagePath;
   }

   /**
    * Sets status synchronously, so it must be called on the main thread, as LiveData.setValue
    * requires. imageFrom is forwarded unchanged with the constant 1 as the first argument, where
    * recognizeDriveLicenseBack sends 2.
    */
   public final void recognizeDriveLicense(String imagePath, String imageFrom) {
      this.status.setValue(LoadState.loading("正在识别中"));
      // The file is not opened here; OkHttp reads it when the request body is written, so a
      // missing or unreadable path shows up later as a failed call, not as an exception from this
      // method.
      RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(imagePath));
      this.api.recognizeDriving(1, imageFrom, body).enqueue(new Callback<ApiResponse<LicenseImage>>() {
         @Override
         public void onResponse(Call<ApiResponse<LicenseImage>> call, Response<ApiResponse<LicenseImage>> response) {
            if (response != null) {
               if (response.isSuccessful()) {
                  ApiResponse<LicenseImage> apiResponse = response.body();
                  // Success needs an HTTP 2xx, a parsed body and a code of 0; any other code, or a
                  // missing body, goes to the failure branch.
                  if (apiResponse != null && apiResponse.getCode() == 0) {
                     LicenseImage licenseModel = apiResponse.data;
                     // status turns to success before the path is set, so for the same response a
                     // status observer runs before a path observer.
                     LicenseImageViewModel.this.getStatus().setValue(LoadState.success());
                     // Only the image path is kept from the payload; a null payload publishes
                     // null, which observers must handle.
                     LicenseImageViewModel.this.getDriveImagePath().setValue(licenseModel != null ? licenseModel.getImagePath() : null);
                  } else {
                     // The server's own message is preferred; the fixed text is used only when the
                     // body or its msg is null.
                     String msg = apiResponse != null ? apiResponse.getMsg() : null;
                     if (msg == null) {
                        msg = "服务器异常，返回数据为空";
                     }

                     LicenseImageViewModel.this.getStatus().setValue(LoadState.failure(msg, (Throwable)null));
                  }
               } else {
                  // Non-2xx HTTP status: the body is not read and a fixed message is reported
                  // instead.
                  LicenseImageViewModel.this.getStatus().setValue(LoadState.failure("服务器异常，无法获取数据", (Throwable)null));
               }
            }

         }

         @Override
         public void onFailure(Call<ApiResponse<LicenseImage>> call, Throwable e) {
            // Every transport failure shows the same message. The throwable is dropped, unlike in
            // LicenseRepository.
            LicenseImageViewModel.this.getStatus().setValue(LoadState.failure("网络错误", (Throwable)null));
         }
      });
   }

   /**
    * Same flow and error handling as recognizeDriveLicense, but it sends 2 as the first argument
    * and publishes the whole LicenseImage to driveLicense instead of only its path.
    */
   public final void recognizeDriveLicenseBack(final String imagePath, String imageFrom) {
      this.status.setValue(LoadState.loading("正在识别中"));
      RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(imagePath));
      this.api.recognizeDriving(2, imageFrom, body).enqueue(new Callback<ApiResponse<LicenseImage>>() {
         @Override
         public void onResponse(Call<ApiResponse<LicenseImage>> call, Response<ApiResponse<LicenseImage>> response) {
            if (response != null) {
               if (response.isSuccessful()) {
                  ApiResponse<LicenseImage> apiResponse = response.body();
                  if (apiResponse != null && apiResponse.getCode() == 0) {
                     LicenseImage licenseModel = apiResponse.data;
                     LicenseImageViewModel.this.getStatus().setValue(LoadState.success());
                     // The payload is stored as is, null included.
                     LicenseImageViewModel.this.getDriveLicense().setValue(licenseModel);
                  } else {
                     String msg = apiResponse != null ? apiResponse.getMsg() : null;
                     if (msg == null) {
                        msg = "服务器异常，返回数据为空";
                     }

                     LicenseImageViewModel.this.getStatus().setValue(LoadState.failure(msg, (Throwable)null));
                  }
               } else {
                  LicenseImageViewModel.this.getStatus().setValue(LoadState.failure("服务器异常，无法获取数据", (Throwable)null));
               }
            }

         }

         @Override
         public void onFailure(Call<ApiResponse<LicenseImage>> call, Throwable e) {
            LicenseImageViewModel.this.getStatus().setValue(LoadState.failure("网络错误", (Throwable)null));
         }
      });
   }

   /**
    * Calls recognizeVehicleFromAlbum with 1 as the first argument; on success the full
    * VehicleLicenseInfo goes to vehicleLicense, and errors are handled as in the driving-license
    * methods.
    */
   public final void recognizeVehicleLicense(String imagePath, String imageFrom) {
      this.status.setValue(LoadState.loading("正在识别中"));
      RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(imagePath));
      this.api.recognizeVehicleFromAlbum(1, imageFrom, body).enqueue(new Callback<ApiResponse<VehicleLicenseInfo>>() {
         @Override
         public void onResponse(Call<ApiResponse<VehicleLicenseInfo>> call, Response<ApiResponse<VehicleLicenseInfo>> response) {
            if (response != null) {
               if (response.isSuccessful()) {
                  ApiResponse<VehicleLicenseInfo> apiResponse = response.body();
                  if (apiResponse != null && apiResponse.getCode() == 0) {
                     VehicleLicenseInfo licenseModel = apiResponse.data;
                     LicenseImageViewModel.this.getStatus().setValue(LoadState.success());
                     LicenseImageViewModel.this.getVehicleLicense().setValue(licenseModel);
                  } else {
                     String msg = apiResponse != null ? apiResponse.getMsg() : null;
                     if (msg == null) {
                        msg = "服务器异常，返回数据为空";
                     }

                     LicenseImageViewModel.this.getStatus().setValue(LoadState.failure(msg, (Throwable)null));
                  }
               } else {
                  LicenseImageViewModel.this.getStatus().setValue(LoadState.failure("服务器异常，无法获取数据", (Throwable)null));
               }
            }

         }

         @Override
         public void onFailure(Call<ApiResponse<VehicleLicenseInfo>> call, Throwable e) {
            LicenseImageViewModel.this.getStatus().setValue(LoadState.failure("网络错误", (Throwable)null));
         }
      });
   }

   /**
    * Unlike the other three, this uses recognizeVehicle and forwards extra between imageFrom and
    * the file, with 2 as the first argument; on success only the payload's image path reaches
    * vehicleImagePath.
    */
   public final void recognizeVehicleLicenseBack(String imagePath, String extra, String imageFrom) {
      this.status.setValue(LoadState.loading("正在识别中"));
      RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(imagePath));
      this.api.recognizeVehicle(2, imageFrom, extra, body).enqueue(new Callback<ApiResponse<VehicleLicenseInfo>>() {
         @Override
         public void onResponse(Call<ApiResponse<VehicleLicenseInfo>> call, Response<ApiResponse<VehicleLicenseInfo>> response) {
            if (response != null) {
               if (response.isSuccessful()) {
                  ApiResponse<VehicleLicenseInfo> apiResponse = response.body();
                  if (apiResponse != null && apiResponse.getCode() == 0) {
                     VehicleLicenseInfo licenseModel = apiResponse.data;
                     LicenseImageViewModel.this.getStatus().setValue(LoadState.success());
                     // A null payload yields a null path rather than an exception.
                     LicenseImageViewModel.this.getVehicleImagePath().setValue(licenseModel != null ? licenseModel.getImagePath() : null);
                  } else {
                     String msg = apiResponse != null ? apiResponse.getMsg() : null;
                     if (msg == null) {
                        msg = "服务器异常，返回数据为空";
                     }

                     LicenseImageViewModel.this.getStatus().setValue(LoadState.failure(msg, (Throwable)null));
                  }
               } else {
                  LicenseImageViewModel.this.getStatus().setValue(LoadState.failure("服务器异常，无法获取数据", (Throwable)null));
               }
            }

         }

         @Override
         public void onFailure(Call<ApiResponse<VehicleLicenseInfo>> call, Throwable e) {
            LicenseImageViewModel.this.getStatus().setValue(LoadState.failure("网络错误", (Throwable)null));
         }
      });
   }
}
