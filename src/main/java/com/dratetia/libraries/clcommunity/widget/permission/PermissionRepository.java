/*
 * Starts one network request per call and hands back a fresh LiveData, which that request's
 * callback fills with its Result.
 */
package com.dratetia.libraries.clcommunity.widget.permission;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

public final class PermissionRepository extends MvvmBase {
  public final LiveData<Result<BaseResponse>> requestAdmire(String tid, String pid, String startAt,
      String endAt, Integer num) {
    MutableLiveData<Result<BaseResponse>> result = new MutableLiveData<>();
    Call<BaseResponse> call =
        CommunityExtKt.getService(CommunityService.class).vestAdmire(tid, pid, num, startAt, endAt);
    // The success code is 1, and both outcomes go to the same LiveData, so callers tell them apart
    // by the Result's content.
    PermissionCallback callback = new PermissionCallback(1, result, result);
    call.enqueue(callback);
    return result;
  }
}
