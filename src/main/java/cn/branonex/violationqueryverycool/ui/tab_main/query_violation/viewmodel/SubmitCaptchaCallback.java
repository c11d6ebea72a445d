/*
 * Wraps the reply to the auto-pay signing request in a RepoResult on the given LiveData. Unlike
 * the JsonResult callbacks, it checks no code or data field: any non-null body is posted as
 * success.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.violation.ViolationRemindAutoRenewPayInfo;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;

public final class SubmitCaptchaCallback implements Callback<ViolationRemindAutoRenewPayInfo> {
    final MutableLiveData liveData;

    SubmitCaptchaCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ViolationRemindAutoRenewPayInfo> call, Throwable t) {
        // The transport error itself becomes the failure cause, so observers can inspect it.
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<ViolationRemindAutoRenewPayInfo> call, Response<ViolationRemindAutoRenewPayInfo> response) {
        ViolationRemindAutoRenewPayInfo body = (ViolationRemindAutoRenewPayInfo) response.body();
        if (body != null) {
            liveData.setValue(new RepoResult<>(body));
        } else {
            // Without a body there is no message to report, so the failure carries an empty one.
            Throwable error = new RepositoryException("");
            liveData.setValue(new RepoResult<>(FailureKt.failure(error)));
        }
    }
}
