/*
 * Turns a Retrofit reply carrying a BaseResponse into a Result and posts it to LiveData. A
 * successful HTTP reply whose body code equals successCode goes to successData as a success
 * result. Every other outcome goes to errorData as a state: an Error with the server message or a
 * fixed fallback, or Empty when the call itself fails.
 */
package com.dratetia.libraries.clcommunity.widget.permission;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

/**
 * 主要负责将API返回的内容转换成业务可识别的错误状态，并且映射到LiveData中
 */
public final class PermissionCallback implements Callback<BaseResponse> {

  /**
   * This is the business code in the body that marks success, because a successful HTTP status
   * alone is not enough.
   */
  final int successCode;
  final MutableLiveData errorData;
  final MutableLiveData successData;

  public PermissionCallback(int successCode, MutableLiveData errorData,
      MutableLiveData successData) {
    this.successCode = successCode;
    this.errorData = errorData;
    this.successData = successData;
  }

  @Override
  public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
    if (response != null && response.isSuccessful()) {
      BaseResponse data = response.body();
      if (data != null) {
        if (data.getCode() == successCode) {
          successData.setValue(Result.FACTORY.success(data));
        } else {
          String message = data.getMsg();
          // A missing or empty server message falls back to the fixed text, so the error always
          // carries something to show.
          if (message == null || message.length() <= 0) {
            message = "服务器异常，无法获取数据";
          }
          // Kotlin default-argument constructor: the cause keeps its default
          errorData.setValue(Result.FACTORY.withState(new ViewState.Error(message, null, 2, null)));
        }
        // Returning here skips the fallback below, so only an HTTP error or a null body reaches
        // it.
        return;
      }
    }
    errorData.setValue(Result.FACTORY.withState(new ViewState.Error("服务器异常，无法获取数据", null, 2, null)));
  }

  @Override
  public void onFailure(Call<BaseResponse> call, Throwable t) {
    errorData.setValue(Result.FACTORY.withState(ViewState.Empty.INSTANCE));
  }
}
