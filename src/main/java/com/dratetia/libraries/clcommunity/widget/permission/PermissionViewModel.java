/*
 * Lets a screen ask for the permission check and observe its outcome. Setting an AddAdmireModel on
 * request makes switchMap call the repository and follow that call's LiveData. Each Result is then
 * split into the response body (permission) and the view state (result). observeResult turns those
 * states into numeric codes and messages for a fragment.
 */
package com.dratetia.libraries.clcommunity.widget.permission;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.forum.AddAdmireModel;

public final class PermissionViewModel extends ViewModel {

  private final MediatorLiveData<BaseResponse> permission;
  private final MediatorLiveData<ViewState> result;
  private final PermissionRepository repository;
  private final MediatorLiveData<AddAdmireModel> request;

  public LiveData<BaseResponse> getPermission() {
    return permission;
  }

  public LiveData<ViewState> getResult() {
    return result;
  }

  public PermissionViewModel() {
    repository = new PermissionRepository();
    permission = new MediatorLiveData<>();
    result = new MediatorLiveData<>();
    request = new MediatorLiveData<>();
    // switchMap drops the previous request's LiveData when a new model arrives, so a late reply to
    // an older request is not delivered.
    permission.addSource(Transformations.switchMap(request, new Function<AddAdmireModel, LiveData<Result<BaseResponse>>>() {
      @Override
      public LiveData<Result<BaseResponse>> apply(AddAdmireModel input) {
        return repository.requestAdmire(input.getTid(),input.getPid(),input.getStartAt(),input.getEndAt(),input.getNum());
      }
    }), new Observer<Result<BaseResponse>>() {
      @Override
      public void onChanged(Result<BaseResponse> value) {
        dispatchState(value);
      }

      // Value and state are published independently: a Result may fill either or both, and a null
      // part leaves that LiveData's previous value in place.
      private void dispatchState(Result<BaseResponse> model) {
        if (model != null) {
          BaseResponse value = model.getValue();
          if (value != null) {
            permission.setValue(value);
          }
        }

        if (model != null) {
          ViewState value = model.getState();
          if (value != null) {
            result.setValue(value);
          }
        }
      }
    });
  }

  /**
   * 加赞校验权限
   */
  public void requestPermission(AddAdmireModel model) {
    // setValue must run on the main thread. Each call starts a new network request, even when the
    // model equals the previous one, because the repository returns a new LiveData every time.
    request.setValue(model);
  }

  /**
   * 数据结果回调
   * @param fragment
   * @param result function2<Int,String,Unit>
   */
  public void observeResult(Fragment fragment, final Function2<? super Integer, ? super String, Unit> result){
    getResult().observe(fragment, new OffNullObserver<ViewState>(new Function1<ViewState , Unit>(){
      @Override
      public Unit invoke(ViewState it) {
        // Empty maps to code 1, Busy to 2, Ready to 3, and Error to 4 with its message. Any other
        // state invokes no callback and just returns Unit.
        if (Intrinsics.areEqual(it, ViewState.Empty.INSTANCE)) {
          result.invoke(1, "暂无网络");
        } else if (Intrinsics.areEqual(it, ViewState.Busy.INSTANCE)) {
          result.invoke(2, "正在加赞");
        } else if (Intrinsics.areEqual(it, ViewState.Ready.INSTANCE)) {
          result.invoke(3, "加赞成功");
        } else if (it instanceof ViewState.Error) {
          String message = ((ViewState.Error) it).getMessage();
          result.invoke(4, message);
        }
        return Unit.INSTANCE;
      }
    }));
  }
}
