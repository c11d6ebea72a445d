/*
 * Loads inspection dialog info for a car number. It builds a Retrofit call on CouponApi, enqueues
 * it with an InspectionCallback, and returns the LiveData that the callback fills later.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.model.violation.ViolationInspectionDialogInfoModel;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiClient;

public final class ViolationRepository extends Repository {
   private final CouponApi api = ApiClient.createService(CouponApi.class);

   public final LiveData<RepoResult<ViolationInspectionDialogInfoModel>> loadInspectionInfo(String carNumber) {
      Call<JsonResult<ViolationInspectionDialogInfoModel>> call = this.api.getNianJianAlert(carNumber);
      MutableLiveData data = new MutableLiveData();
      call.enqueue((Callback) (new InspectionCallback(data)));
      // The LiveData is returned before the request finishes and holds no value until the callback
      // sets a success or failure result.
      return data;
   }
}
