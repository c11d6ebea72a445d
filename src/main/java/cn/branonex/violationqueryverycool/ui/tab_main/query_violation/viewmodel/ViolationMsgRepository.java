/*
 * Issues the violation, order and auto-pay requests for the query violation screen and exposes
 * each result as LiveData. Each public method builds a Retrofit Call from a lazily created
 * service, enqueues it with a callback from this package bound to a new MutableLiveData, and
 * returns that LiveData straight away. The callback fills it when the response arrives. Three
 * services are used: UserApi for most requests, PayService for orders and ServiceApi for the car
 * guardian check. Each service is created on first use and then reused.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import retrofit2.Call;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.api.PayService;
import cn.branonex.violationqueryverycool.api.UserApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.MsgPayPackageItemModel;
import cn.branonex.violationqueryverycool.model.MsgPayPackageModel;
import cn.branonex.violationqueryverycool.model.payment.OrderResponse;
import cn.branonex.violationqueryverycool.model.payment.PayResponse;
import cn.branonex.violationqueryverycool.model.violation.MsgStatusModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderDetailModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgPageModel;
import cn.branonex.violationqueryverycool.model.violation.ViolationRemindAutoRenewPayInfo;
import cn.branonex.violationqueryverycool.state.ViewModelBase;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;

import java.util.List;

public final class ViolationMsgRepository extends ViewModelBase {
    /**
     * LazyKt.lazy with no mode is synchronized, so concurrent first calls still create only one
     * service per field.
     */
    private final Lazy violationApi = LazyKt.lazy(ViolationApiSupplier.INSTANCE);
    private final Lazy orderApi = LazyKt.lazy(OrderApiSupplier.INSTANCE);
    private final Lazy apiNewCar = LazyKt.lazy(NewCarApiSupplier.INSTANCE);

    public final LiveData<MsgStatusModel> fetchViolationInfo(String carNumber) {
        // A new LiveData per call means results of separate calls are never shared; observers must
        // watch the instance this call returns.
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        Call<ApiResponse<MsgStatusModel>> call = this.getViolationApi()
                .getStatus(carNumber);
        // enqueue returns immediately, so the returned LiveData has no value until
        // ViolationInfoCallback posts the status or null.
        call.enqueue(new ViolationInfoCallback(liveData));
        return resultLiveData;
    }

    public final LiveData<ViolationMsgPageModel> loadViolationSummary() {
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        Call<ApiResponse<ViolationMsgPageModel>> call = this.getViolationApi()
                .getPage();
        // The summary arrives through ViolationSummaryCallback as the page model, or null on any
        // failure.
        call.enqueue(new ViolationSummaryCallback(liveData));
        return resultLiveData;
    }

    public final LiveData<List<MsgPayPackageItemModel>> loadViolationList(String carNumber) {
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        Call<ApiResponse<MsgPayPackageModel>> call = this.getViolationApi()
                .getService(carNumber);
        // The observer receives the package item list, not the envelope; null means the call
        // failed or carried no data.
        call.enqueue(new ViolationListCallback(liveData));
        return resultLiveData;
    }

    public final LiveData<Pair<Integer, String>> loadPhoneStatus(String phone) {
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        Call<BaseResponse> call = this.getViolationApi().getMessage(phone);
        // The observer always gets a (code, message) pair. Code -1 is used when the call failed or
        // had no body.
        call.enqueue(new PhoneResultCallback(liveData));
        return resultLiveData;
    }

    public final LiveData<OrderResponse> loadOrderDetail(String orderType, String businessData) {
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        // Posts the OrderResponse from submitOrder, or null when it fails.
        Call<OrderResponse> call = this.getOrderApi().submitOrder(orderType, businessData);
        call.enqueue(new OrderInfoCallback(liveData));
        return resultLiveData;
    }

    public final LiveData<PayResponse> loadOrderResult(String orderType, String orderNumber) {
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        Call<PayResponse> call = this.getOrderApi()
                .createOrder(orderType, null, orderNumber);
        call.enqueue(new OrderDetailCallback(liveData));
        return resultLiveData;
    }

    public final LiveData<RepoResult<ViolationMsgOrderDetailModel>> loadViolationOrder(String order) {
        // Building the Call before the LiveData is harmless, because Retrofit sends nothing until
        // enqueue.
        Call<JsonResult<ViolationMsgOrderDetailModel>> call = this.getViolationApi()
                .getOrder(order);
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        call.enqueue(new ViolationJsonCallback(liveData));
        return resultLiveData;
    }

    public final LiveData<RepoResult<Object>> checkCarGuardian(String carNumber) {
        Call<JsonResult<Object>> call = this.getApiNewCar()
                .getUserPropsInfo(carNumber);
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        call.enqueue(new CarGuardianCallback(liveData));
        return resultLiveData;
    }

    public final LiveData<RepoResult<ViolationRemindAutoRenewPayInfo>> submitCaptcha(String carNumber, String phone, String smsCaptcha, String serviceId, String channel) {
        MutableLiveData liveData = new MutableLiveData();
        final LiveData resultLiveData = liveData;
        Call<ViolationRemindAutoRenewPayInfo> call = this.getViolationApi()
                .signAutoPay(carNumber, phone, smsCaptcha, serviceId, channel);
        call.enqueue(new SubmitCaptchaCallback(liveData));
        return resultLiveData;
    }

    private final UserApi getViolationApi() {
        Lazy lazy = this.violationApi;
        // getValue builds UserApi through ViolationApiSupplier on the first call and returns the
        // cached instance afterwards.
        return (UserApi) lazy.getValue();
    }

    /**
     * The first call creates the ServiceApi service, and later calls reuse it.
     */
    private final ServiceApi getApiNewCar() {
        Lazy lazy = this.apiNewCar;
        return (ServiceApi) lazy.getValue();
    }

    private final PayService getOrderApi() {
        Lazy lazy = this.orderApi;
        // Same caching for PayService: built once through OrderApiSupplier, then reused.
        return (PayService) lazy.getValue();
    }

}
