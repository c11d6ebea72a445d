/*
 * Turns the outcome of an asynchronous Retrofit call for inspection dialog info into a RepoResult
 * and publishes it on the LiveData given at construction. A network failure, an empty body, a body
 * without data, or any exception while reading the body becomes a failure result. Only a body that
 * carries data becomes a success result.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.violation.ViolationInspectionDialogInfoModel;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

public final class InspectionCallback implements Callback<JsonResult<ViolationInspectionDialogInfoModel>> {

   public InspectionCallback(MutableLiveData data) {
      this.data = data;
   }

   @Override
   public void onFailure(Call<JsonResult<ViolationInspectionDialogInfoModel>> call, Throwable t) {
      MutableLiveData liveData = this.data;
      RepoResult failed = new RepoResult<>(FailureKt.failure(t));
      // setValue must run on the main thread, and Retrofit's enqueue delivers its callbacks there
      // by default on Android.
      liveData.setValue(failed);
   }

   @Override
   public void onResponse(Call<JsonResult<ViolationInspectionDialogInfoModel>> call, Response<JsonResult<ViolationInspectionDialogInfoModel>> response) {
      MutableLiveData liveData = this.data;

      RepoResult repoResult;
      try {
         JsonResult<ViolationInspectionDialogInfoModel> result = response.body();
         // a response without data is reported as a failure
         if (result == null || result.getData() == null) {
            String message;
            // The server message becomes the exception text, which falls back to an empty string
            // when the body or its message is null.
            if (result == null || (message = result.getMessage()) == null) {
               message = "";
            }
            throw new RepositoryException(message);
         }

         Object resultData = result.getData();
         repoResult = new RepoResult<>(resultData);
      } catch (Throwable e) {
         Object failure = FailureKt.failure(e);
         repoResult = new RepoResult<>(failure);
      }

      liveData.setValue(repoResult);
   }

   final MutableLiveData data;
}
