package cn.branonex.baojia.ui.fragment.ask_result.addinfo;

import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.utils.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An add-info form's submit answer: the form's screen closes once the server takes it, else the
 * server's message (or a plain failure) is shown.
 */
class FinishOnSubmitCallback implements Callback<BaseResponse> {
    private final Fragment fragment;

    FinishOnSubmitCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if (fragment.getActivity() == null) return;
        BaseResponse body = response.body();
        if (body != null && body.getCode() == 1) {
            fragment.getActivity().finish();
        } else {
            ToastUtils.showToast(fragment.getContext(), body != null && !TextUtils.isEmpty(body.getMsg()) ? body.getMsg() : "提交失败");
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (fragment.getActivity() == null) return;
        ToastUtils.showToast(fragment.getContext(), "网络异常");
    }
}
