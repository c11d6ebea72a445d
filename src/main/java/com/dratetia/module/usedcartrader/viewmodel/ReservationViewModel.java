/*
 * Drives the appointment-booking screen through three independent request and result pairs. Each
 * public trigger method stores a request in a MutableLiveData, and a switchMap turns that request
 * into the matching repository call, whose LiveData the screen observes. The three pairs are
 * reservation submission, image verification code loading and phone-plus-captcha ticket
 * submission. They share nothing but the repository. The triggers use setValue, so they must be
 * called on the main thread.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.ImageCode;
import com.dratetia.module.usedcartrader.model.NeedSmsCaptcha;
import com.dratetia.module.usedcartrader.repository.UsedCarRepository;

/**
 * 预约看车
 */
public final class ReservationViewModel extends AndroidViewModel {

    private final UsedCarRepository repository;

    private final MutableLiveData<ReservationRequest> reservationRequest = new MutableLiveData<>();

    private final MutableLiveData<Unit> verifyCodeRequest = new MutableLiveData<>();

    private final MutableLiveData<TicketRequest> ticketRequest = new MutableLiveData<>();

    /**
     * 提交预约结果
     */
    private final LiveData<NeedSmsCaptcha> reservationResult = Transformations.switchMap(reservationRequest, new Function<ReservationRequest, LiveData<NeedSmsCaptcha>>() {
        @Override
        public LiveData<NeedSmsCaptcha> apply(ReservationRequest it) {
            // This body runs only when a request is emitted, which is after the constructor has
            // assigned the repository. switchMap then drops the previous submission's LiveData, so
            // only the latest request's result reaches observers.
            return getRepository().submitAppointment(it.getPId(), it.getPCId(), it.getName(), it.getPhone(), it.getTime(), it.getTimePeriod(), it.getCaptcha());
        }
    });

    /**
     * 验证码数据
     */
    private final LiveData<ApiResponse<ImageCode>> verifyCodeResult = Transformations.switchMap(verifyCodeRequest, new Function<Unit, LiveData<ApiResponse<ImageCode>>>() {
        @Override
        public LiveData<ApiResponse<ImageCode>> apply(Unit ignored) {
            return getRepository().getVerifyCode();
        }
    });

    /**
     * 提交手机号与验证码的结果
     */
    private final LiveData<Pair<Boolean, String>> ticketResult = Transformations.switchMap(ticketRequest, new Function<TicketRequest, LiveData<Pair<Boolean, String>>>() {
        @Override
        public LiveData<Pair<Boolean, String>> apply(TicketRequest request) {
            return getRepository().submitPhoneCaptcha(request.getPhone(), request.getCaptcha(), request.getImageCode(), request.getApiTicket());
        }
    });

    public final UsedCarRepository getRepository() {
        return repository;
    }

    public final LiveData<NeedSmsCaptcha> getReservationResult() {
        return reservationResult;
    }

    public final LiveData<ApiResponse<ImageCode>> getVerifyCodeResult() {
        return verifyCodeResult;
    }

    public final LiveData<Pair<Boolean, String>> getTicketResult() {
        return ticketResult;
    }

    public ReservationViewModel(Application application) {
        super(application);
        repository = new UsedCarRepository(application);
    }

    // captcha 默认为 null（mask 的 0x40 位置位时）
    public static void reserveWithDefaults(ReservationViewModel model, String pId, String pCId, String name, String phone, String time, String time_period, String captcha, int mask, Object marker) {
        // marker is ignored, and only bit 0x40 of mask is tested. For mask 0x41, 0x41 & 0x40 =
        // 0x40, so captcha becomes null. For mask 0x01, the result is 0, so the given captcha is
        // passed on.
        model.reserve(pId, pCId, name, phone, time, time_period, (mask & 0x40) != 0 ? (String) null : captcha);
    }

    /**
     * 提交预约
     *
     * @param captcha 可为 null
     */
    public final void reserve(String pId, String pCId, String name, String phone, String time, String time_period, String captcha) {
        // setValue dispatches even when the new request has the same fields as the last one, so
        // every call starts a new submission.
        reservationRequest.setValue(new ReservationRequest(pId, pCId, name, phone, time, time_period, captcha));
    }

    /**
     * 请求验证码
     */
    public final void requestVerifyCode() {
        // Unit carries no data. setValue dispatches even when the value is unchanged, so each call
        // fetches a fresh code.
        this.verifyCodeRequest.setValue(Unit.INSTANCE);
    }

    public final void requestTicket(String phone, String captcha, String apiStatus, String apiTicket) {
        // Like reserve, each call replaces the pending request and starts a new submission. The
        // outcome arrives through getTicketResult.
        this.ticketRequest.setValue(new TicketRequest(phone, captcha, apiStatus, apiTicket));
    }
}
