/*
 * Keeps the stored license in step with the server: when a local license exists it is sent as JSON
 * through loginUpdateLicense, otherwise the server is asked for one through listLicenses, and any
 * license returned is written to LicenseStore. All three static methods follow this shape, and a
 * result is stored only when the HTTP call succeeded, the body is present, its code is 0 and its
 * data is non-null. uploadLicense and uploadSavedLicense queue the request and save the result in
 * a callback, while fetchLicenseSync runs it on the calling thread and swallows exceptions. Only
 * uploadLicense clears the store before saving.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.dratetia.support.http.callback.ApiCallback;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.database.LicenseStore;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import retrofit2.Call;
import retrofit2.Response;

public final class LicenseSyncHelper {

    /**
     * Every method is static, so this instance carries no state and callers need not go through
     * it.
     */
    public static final LicenseSyncHelper INSTANCE = new LicenseSyncHelper();

    private LicenseSyncHelper() {
    }

    // Sends the local license (or requests the server one) and replaces the stored license with the result.
    public static final void uploadLicense() {
        Context context = CustomApplication.getAppContext();
        // A fresh store is built per call, and the callbacks below capture this same instance to
        // write the result.
        LicenseStore store = new LicenseStore(context);
        // This path reads the guest (fallback) license, while the other two read the signed-in one.
        LicenseModel localLicense = store.getFallbackLicenseModel();
        if (localLicense != null) {
            // The whole model is serialized with the shared Gson instance and sent as the request
            // body.
            String body = GsonProvider.getGson().toJson(localLicense);
            ApiClient.createService(ServiceApi.class).loginUpdateLicense(body).enqueue(new ApiCallback<ApiResponse<LicenseModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<LicenseModel>> call, Response<ApiResponse<LicenseModel>> response) {
                    // A non-2xx HTTP response is dropped here, so nothing is stored and the
                    // callback reports nothing.
                    Response<ApiResponse<LicenseModel>> apiResponse = response.isSuccessful() ? response : null;
                    if (apiResponse != null) {
                        ApiResponse<LicenseModel> it = apiResponse.body();
                        if (it != null) {
                            // A server code other than 0 rejects the result, leaving the stored
                            // license as it was.
                            final ApiResponse<LicenseModel> licenseModelApiResponse = it.getCode() == 0 ? it : null;
                            if (licenseModelApiResponse != null) {
                                LicenseModel data = licenseModelApiResponse.data;
                                if (data != null) {
                                    // The store is cleared only once valid data has arrived, so a
                                    // failed or empty reply never wipes it; clearing first means
                                    // the server's license replaces the fallback one that was just
                                    // sent.
                                    store.clearAll();
                                    store.saveLicenseModel(data);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // With no fallback license, the server is asked for one instead, under the same
            // acceptance checks as above.
            ApiClient.createService(ServiceApi.class).listLicenses().enqueue(new ApiCallback<ApiResponse<LicenseModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<LicenseModel>> call, Response<ApiResponse<LicenseModel>> response) {
                    Response<ApiResponse<LicenseModel>> apiResponse = response.isSuccessful() ? response : null;
                    if (apiResponse != null) {
                        ApiResponse<LicenseModel> it = apiResponse.body();
                        if (it != null) {
                            final ApiResponse<LicenseModel> licenseModelApiResponse = it.getCode() == 0 ? it : null;
                            if (licenseModelApiResponse != null) {
                                LicenseModel data = licenseModelApiResponse.data;
                                if (data != null) {
                                    // Same clear-then-save order as the upload branch, so the
                                    // server's license is left on its own in the store.
                                    store.clearAll();
                                    store.saveLicenseModel(data);
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    // Blocking variant: syncs the saved license on the calling thread.
    public static final void fetchLicenseSync() {
        Context context = CustomApplication.getAppContext();
        LicenseStore store = new LicenseStore(context);
        LicenseModel localLicense = store.getLicenseModelFromDb();
        if (localLicense != null) {
            String body = GsonProvider.getGson().toJson(localLicense);
            try {
                // execute() blocks until the response arrives, so callers must run this off the
                // Android main thread, where network I/O is not allowed.
                Response<ApiResponse<LicenseModel>> response = ApiClient.createService(ServiceApi.class).loginUpdateLicense(body).execute();
                Response<ApiResponse<LicenseModel>> it = response.isSuccessful() ? response : null;
                if (it != null) {
                    ApiResponse<LicenseModel> realResponse = it.body();
                    if (realResponse != null) {
                        final ApiResponse<LicenseModel> licenseModelApiResponse = realResponse.getCode() == 0 ? realResponse : null;
                        if (licenseModelApiResponse != null) {
                            LicenseModel data = licenseModelApiResponse.data;
                            if (data != null) {
                                // Unlike uploadLicense, the store is not cleared before saving the
                                // returned license.
                                store.saveLicenseModel(data);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the request or from saving ends up here: the stack trace is
                // printed and the method returns normally, without rethrowing.
                e.printStackTrace();
            }
        } else {
            try {
                // No signed-in license is stored, so the server's copy is requested under the same
                // checks, still on the calling thread.
                Response<ApiResponse<LicenseModel>> response = ApiClient.createService(ServiceApi.class).listLicenses().execute();
                Response<ApiResponse<LicenseModel>> it = response.isSuccessful() ? response : null;
                if (it != null) {
                    ApiResponse<LicenseModel> realResponse = it.body();
                    if (realResponse != null) {
                        final ApiResponse<LicenseModel> licenseModelApiResponse = realResponse.getCode() == 0 ? realResponse : null;
                        if (licenseModelApiResponse != null) {
                            LicenseModel data = licenseModelApiResponse.data;
                            if (data != null) {
                                store.saveLicenseModel(data);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures here are handled the same way, so callers get no signal that the sync
                // did not happen.
                e.printStackTrace();
            }
        }
    }

    // Asynchronously syncs the saved license and stores the server's version.
    public static final void uploadSavedLicense() {
        Context context = CustomApplication.getAppContext();
        LicenseStore store = new LicenseStore(context);
        // Same inputs and checks as fetchLicenseSync, but the request is queued, so this returns
        // at once and saving happens later in the callback.
        LicenseModel savedLicense = store.getLicenseModelFromDb();
        if (savedLicense != null) {
            String body = GsonProvider.getGson().toJson(savedLicense);
            ApiClient.createService(ServiceApi.class).loginUpdateLicense(body).enqueue(new ApiCallback<ApiResponse<LicenseModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<LicenseModel>> call, Response<ApiResponse<LicenseModel>> response) {
                    Response<ApiResponse<LicenseModel>> apiResponse = response.isSuccessful() ? response : null;
                    if (apiResponse != null) {
                        ApiResponse<LicenseModel> it = apiResponse.body();
                        if (it != null) {
                            final ApiResponse<LicenseModel> licenseModelApiResponse = it.getCode() == 0 ? it : null;
                            if (licenseModelApiResponse != null) {
                                LicenseModel data = licenseModelApiResponse.data;
                                if (data != null) {
                                    // Saved without clearing the store first, which matches
                                    // fetchLicenseSync rather than uploadLicense.
                                    store.saveLicenseModel(data);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // With no saved license, the server's license is requested asynchronously and stored
            // under the same conditions.
            ApiClient.createService(ServiceApi.class).listLicenses().enqueue(new ApiCallback<ApiResponse<LicenseModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<LicenseModel>> call, Response<ApiResponse<LicenseModel>> response) {
                    Response<ApiResponse<LicenseModel>> apiResponse = response.isSuccessful() ? response : null;
                    if (apiResponse != null) {
                        ApiResponse<LicenseModel> it = apiResponse.body();
                        if (it != null) {
                            final ApiResponse<LicenseModel> licenseModelApiResponse = it.getCode() == 0 ? it : null;
                            if (licenseModelApiResponse != null) {
                                LicenseModel data = licenseModelApiResponse.data;
                                if (data != null) {
                                    store.saveLicenseModel(data);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

}
