/*
 * Drives an account-deletion screen through three LiveData pipelines. setPhone feeds
 * verifyAccount, whose result becomes success; submit feeds deactivate, whose result yields a
 * captcha URL and interval and updates the api ticket sent with the next submit; sendCode feeds
 * fetchUserInfo, whose result is split into a state, a success flag, an error text and a message.
 * The first two pipelines share one screen state through resultState. Each request runs only while
 * a LiveData derived from it is observed, and switchMap keeps only the latest request per input.
 */
package cn.branonex.violationqueryverycool.viewModel.privacy;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.state.ScreenState;
import cn.branonex.violationqueryverycool.viewmodel2.AccountViewModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.CaptchaResponse;
import cn.branonex.violationqueryverycool.model.DeleteAccountCheckAccessResult;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

public class DeleteAccountViewModel extends AndroidViewModel {

    private AccountViewModel service;

    private MutableLiveData<String> phoneInput;
    private MutableLiveData<VerifyParams> paramsInput;
    private MutableLiveData<Void> sendTrigger;
    private MediatorLiveData<ScreenState> resultState;

    private LiveData<Boolean> success;
    private LiveData<String> captchaUrl;
    private LiveData<Integer> captchaInterval;
    private LiveData<ScreenState> sendState;
    private LiveData<Boolean> sendSuccess;
    private LiveData<String> sendError;
    private LiveData<String> sendMessage;

    /**
     * Set by parseCaptchaUrl, cleared by parseCaptchaInterval, and read when requestDelete runs,
     * so it is null on a first submit.
     */
    private String apiTicket;

    public DeleteAccountViewModel(Application application) {
        super(application);
        service = new AccountViewModel(getApplication());
        apiTicket = null;
        phoneInput = new MutableLiveData<>();
        paramsInput = new MutableLiveData<>();
        sendTrigger = new MutableLiveData<>();
        resultState = new MediatorLiveData<>();
        LiveData<ResponseResult<Boolean>> loadBlue = Transformations.switchMap(phoneInput, this::loadCaptcha);
        success = Transformations.map(loadBlue, DeleteAccountViewModel::parseSuccess);
        LiveData<ResponseResult<CaptchaResponse.CaptchaData>> loadResult = Transformations.switchMap(paramsInput, this::requestDelete);
        captchaUrl = Transformations.map(loadResult, this::parseCaptchaUrl);
        // resultState collects from both sources only while it is itself observed; whichever
        // source emits last decides the state shown.
        resultState.addSource(loadBlue, this::applyResult);
        resultState.addSource(loadResult, this::applyStatus);
        captchaInterval = Transformations.map(loadResult, this::parseCaptchaInterval);
        LiveData<ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>>> checkAccessResult = Transformations.switchMap(sendTrigger, this::requestSend);
        sendState = Transformations.map(checkAccessResult, DeleteAccountViewModel::toResultState);
        sendSuccess = Transformations.map(checkAccessResult, DeleteAccountViewModel::isSendSuccess);
        sendError = Transformations.map(checkAccessResult, DeleteAccountViewModel::parseSendError);
        sendMessage = Transformations.map(checkAccessResult, DeleteAccountViewModel::parseSendMessage);
    }

    private static Boolean isSendSuccess(ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>> state) {
        // True only for a transport success with code 1 and no inner message; e.g. code 1 with
        // null inner data gives true, while code 1 with message "x" gives false and sendMessage
        // yields "x".
        return state.getSuccess()
                && state.getData() != null
                && state.getData().getCode() == 1
                && (state.getData().getData() == null || TextUtils.isEmpty(state.getData().getData().getMessage()));
    }

    private static String parseSendMessage(ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>> state) {
        // Mirrors the message branch of isSendSuccess: only a code-1 response with a non-empty
        // message returns it; everything else gives null.
        if (state.getSuccess()
                && state.getData() != null
                && state.getData().getCode() == 1
                && state.getData().getData() != null
                && !TextUtils.isEmpty(state.getData().getData().getMessage())) {
            return state.getData().getData().getMessage();
        }
        return null;
    }

    private LiveData<ResponseResult<Boolean>> loadCaptcha(String phone) {
        return service.verifyAccount(phone);
    }

    private static Boolean parseSuccess(ResponseResult<Boolean> result) {
        // Gives null both while loading and on failure, so observers cannot tell those apart from
        // this value alone.
        if (result.getSuccess() && result.getData() != null) {
            return result.getData();
        }
        return null;
    }

    private LiveData<ResponseResult<CaptchaResponse.CaptchaData>> requestDelete(VerifyParams params) {
        // apiTicket is read at call time, so a ticket stored from an earlier captcha response
        // travels with this request.
        return service.deactivate(params.enabled, params.deviceId, params.phone, params.captcha, apiTicket);
    }

    private String parseCaptchaUrl(ResponseResult<CaptchaResponse.CaptchaData> result) {
        if (result.getSuccess() && result.getData() != null) {
            // This side effect runs only while captchaUrl has an observer, because map functions
            // run only for active observers.
            apiTicket = result.getData().getApi_ticket();
            return result.getData().getCaptcha_url();
        }
        return null;
    }

    private void applyResult(ResponseResult<Boolean> result) {
        if (result != null) {
            // SUCCESS maps to Cancelled and LOADING to Idle; a null result or any other status
            // leaves resultState unchanged.
            switch (result.getNetworkState().status) {
                case SUCCESS:
                    resultState.setValue(ScreenState.Cancelled.INSTANCE);
                    break;
                case LOADING:
                    resultState.setValue(ScreenState.Idle.INSTANCE);
                    break;
                case FAILED:
                    resultState.setValue(new ScreenState.Error(result.getNetworkState().message, result.getNetworkState().throwable));
                    break;
            }
        }
    }

    private void applyStatus(ResponseResult<CaptchaResponse.CaptchaData> result) {
        if (result != null) {
            switch (result.getNetworkState().status) {
                case SUCCESS:
                    resultState.setValue(ScreenState.Cancelled.INSTANCE);
                    break;
                case LOADING:
                    resultState.setValue(ScreenState.Idle.INSTANCE);
                    break;
                case FAILED:
                    resultState.setValue(new ScreenState.Error(result.getNetworkState().message, result.getNetworkState().throwable));
                    break;
            }
        }
    }

    private Integer parseCaptchaInterval(ResponseResult<CaptchaResponse.CaptchaData> result) {
        // A zero interval counts as absent and gives null; a nonzero one also drops the stored
        // ticket, so the next submit sends null.
        if (result.getSuccess() && result.getData() != null && result.getData().getGet_captcha_interval() != 0) {
            apiTicket = null;
            return result.getData().getGet_captcha_interval();
        }
        return null;
    }

    private LiveData<ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>>> requestSend(Void aVoid) {
        return service.fetchUserInfo();
    }

    private static ScreenState toResultState(ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>> result) {
        switch (result.getNetworkState().status) {
            case SUCCESS:
                return ScreenState.Cancelled.INSTANCE;
            case LOADING:
                return ScreenState.Idle.INSTANCE;
            case FAILED:
                return new ScreenState.Error(result.getNetworkState().message, result.getNetworkState().throwable);
        }
        // Reached only when the status matches none of the three cases.
        return null;
    }

    private static String parseSendError(ResponseResult<ApiResponse<DeleteAccountCheckAccessResult>> state) {
        // Only a transport success with a code other than 1 yields an error; e.g. code 0 with an
        // empty msg gives the fixed fallback text, and with msg "busy" gives "busy".
        if (state.getSuccess() && state.getData() != null && state.getData().getCode() != 1) {
            return TextUtils.isEmpty(state.getData().getMsg()) ? "暂时无法注销，请稍后重试" : state.getData().getMsg();
        }
        return null;
    }

    public void submit(boolean confirm, String phone, String captcha) {
        // The device id is read at each call, and each call builds new VerifyParams, which
        // restarts deactivate through switchMap.
        paramsInput.setValue(new VerifyParams(confirm, AccountManager.getDeviceId(getApplication()), phone, captcha));
    }

    public void setPhone(String phone) {
        phoneInput.setValue(phone);
    }

    public void sendCode() {
        // setValue(null) still dispatches, so each call reruns fetchUserInfo.
        sendTrigger.setValue(null);
    }

    public LiveData<Integer> getCaptchaInterval() {
        return captchaInterval;
    }

    public LiveData<Boolean> getSuccess() {
        return success;
    }

    public LiveData<String> getCaptchaUrl() {
        return captchaUrl;
    }

    public LiveData<ScreenState> getResultState() {
        return resultState;
    }

    public LiveData<ScreenState> getSendState() {
        return sendState;
    }

    public LiveData<Boolean> getSendSuccess() {
        return sendSuccess;
    }

    public LiveData<String> getSendError() {
        return sendError;
    }

    public LiveData<String> getSendMessage() {
        return sendMessage;
    }

    /**
     * Carries all submit arguments in one paramsInput value to requestDelete.
     */
    private static class VerifyParams {
        private boolean enabled;
        private String deviceId;
        private String phone;
        private String captcha;

        VerifyParams(boolean enabled, String deviceId, String phone, String captcha) {
            this.enabled = enabled;
            this.deviceId = deviceId;
            this.phone = phone;
            this.captcha = captcha;
        }
    }
}
