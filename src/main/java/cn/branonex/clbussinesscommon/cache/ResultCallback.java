/*
 * Turns the completion of an order form request into a RepoResult set on the LiveData supplied by
 * BusinessRepository. A reply whose body holds data becomes a success, and every other outcome
 * becomes a failure.
 */
package cn.branonex.clbussinesscommon.cache;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.clbussinesscommon.model.OrderForm;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultCallback implements Callback<JsonResult<OrderForm>> {
   final MutableLiveData liveData;

   @Override
   public void onFailure(Call<JsonResult<OrderForm>> call, Throwable t) {
      Intrinsics.checkParameterIsNotNull(call, "call");
      Intrinsics.checkParameterIsNotNull(t, "t");
      // Transport errors are wrapped through FailureKt.failure, so observers receive the same
      // RepoResult type as on success.
      this.liveData.setValue(new RepoResult(FailureKt.failure(t)));
   }

   @Override
   public void onResponse(Call<JsonResult<OrderForm>> call, Response<JsonResult<OrderForm>> response) {
      Intrinsics.checkParameterIsNotNull(call, "call");
      Intrinsics.checkParameterIsNotNull(response, "response");
      MutableLiveData liveData = this.liveData;
      RepoResult repoResult;
      // The labeled block lets the success path break out past the catch, while every other path,
      // including exceptions raised while reading the body, ends in the catch.
      done: {
         try {
            JsonResult<OrderForm> body = response.body();
            if(body != null) {
               body.getCode();
               if(body.getData() != null) {
                  Object data = body.getData();
                  repoResult = new RepoResult(data);
                  break done;
               }
            }

            // No usable data: fail with the server message, or an empty one
            String message;
            // Throwing here instead of building the failure directly routes this case through the
            // same catch that handles unexpected errors.
            if(body == null || (message = body.getMessage()) == null) {
               message = "";
            }
            throw (Throwable)(new RepositoryException(message));
         } catch (Throwable e) {
            Object failure = FailureKt.failure(e);
            repoResult = new RepoResult(failure);
         }
      }

      // setValue requires the main thread, so this relies on the callback being delivered there.
      liveData.setValue(repoResult);
   }

   public ResultCallback(MutableLiveData liveData) {
      this.liveData = liveData;
   }
}
