/*
 * Sends an SMS request with a phone number, captcha code, car id and api ticket, and exposes the
 * server answer. postSmsRequest stores the request in requestInput, and a switchMap hands each new
 * request to the repository's queryBaojia, exposing its LiveData of ApiResult<CaptchaTicket> as
 * smsResult. The query only runs while smsResult has an active observer.
 */
package cn.branonex.baojia.viewModel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.CaptchaTicket;
import cn.branonex.baojia.viewmodel.query.BaojiaQueryViewModel;

public final class SendSmsViewModel extends AndroidViewModel {
    /**
     * Created eagerly with the view model, unlike the lazily built repository in
     * ReplaceCarViewModel.
     */
    private final BaojiaQueryViewModel repository = new BaojiaQueryViewModel();
    private final LiveData<ApiResult<CaptchaTicket>> smsResult;
    private final MutableLiveData<SendSmsRequest> requestInput = new MutableLiveData<>();

    public SendSmsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // For each new request, switchMap drops the previous queryBaojia LiveData and forwards
        // only the newest one's results.
        LiveData<ApiResult<CaptchaTicket>> switchMap = Transformations.switchMap(requestInput, new Function<SendSmsRequest, LiveData<ApiResult<CaptchaTicket>>>() {
            @Override
            public final LiveData<ApiResult<CaptchaTicket>> apply(SendSmsRequest sendSmsRequest) {
                return queryByRequest(sendSmsRequest);
            }

            public final LiveData<ApiResult<CaptchaTicket>> queryByRequest(SendSmsRequest sendSmsRequest) {
                // Passes the arguments in the order phone, captcha code, car id, api ticket.
                return SendSmsViewModel.repositoryOf(SendSmsViewModel.this).queryBaojia(sendSmsRequest.getPhone(), sendSmsRequest.getCaptchaCode(), sendSmsRequest.getCarId(), sendSmsRequest.getApi_ticket());
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap, "Transformations.switchMa\u2026,it.api_ticket)\n        }");
        this.smsResult = switchMap;
    }

    public final LiveData<ApiResult<CaptchaTicket>> getSmsResult() {
        return this.smsResult;
    }

    /**
     * Must be called on the main thread, as setValue requires. No argument is checked, so nulls
     * reach queryBaojia unchanged.
     */
    public final void postSmsRequest(String phone, String captchaCode, String carId, String apiTicket) {
        this.requestInput.setValue(new SendSmsRequest(phone, captchaCode, carId, apiTicket));
    }

    /**
     * Defines no equals or hashCode, so two requests with the same fields are still distinct
     * objects.
     */
    public static final class SendSmsRequest {
        private final String api_ticket;
        private final String captchaCode;
        private final String carId;
        private final String phone;

        public SendSmsRequest(String phone, String captchaCode, String carId, String apiTicket) {
            this.phone = phone;
            this.captchaCode = captchaCode;
            this.carId = carId;
            this.api_ticket = apiTicket;
        }

        public final String getPhone() {
            return this.phone;
        }

        public final String getCaptchaCode() {
            return this.captchaCode;
        }

        public final String getApi_ticket() {
            return this.api_ticket;
        }

        public final String getCarId() {
            return this.carId;
        }
    }

    /**
     * Static bridge that gives the anonymous mapping function access to the private repository
     * field.
     */
    public static final BaojiaQueryViewModel repositoryOf(SendSmsViewModel sendSmsViewModel) {
        return sendSmsViewModel.repository;
    }
}
