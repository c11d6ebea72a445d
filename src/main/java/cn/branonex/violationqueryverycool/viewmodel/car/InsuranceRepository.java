/*
 * Sends the insurance requests for a car and returns each result as LiveData. Every public method
 * null-checks its required arguments, creates a fresh MutableLiveData, enqueues the request on a
 * lazily built ServiceApi, and returns the LiveData at once, before any answer. The matching
 * callback class later writes a single value: query methods give the model or null, and mutating
 * methods give a Pair of success flag and message. Observe the returned LiveData rather than
 * reading its value right away, because it stays unset until the callback runs.
 */
package cn.branonex.violationqueryverycool.viewmodel.car;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.model.InsuranceConfigModel;
import cn.branonex.violationqueryverycool.model.InsuranceInfoModel;
import cn.branonex.violationqueryverycool.model.InsuranceRecordDetail;
import cn.branonex.violationqueryverycool.model.InsuranceRecordItemModel;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import com.dratetia.support.http.ApiClient;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InsuranceRepository extends ViewModelBase {
    /**
     * Kotlin's lazy with a Function0 is synchronized by default, so the service is built once per
     * repository, on the first getApi call, even with concurrent callers.
     */
    private final Lazy api = LazyKt.lazy(ServiceApiFactory.INSTANCE);

    private final ServiceApi getApi() {
        return (ServiceApi) this.api.getValue();
    }

    /**
     * The lazy initializer, with one shared INSTANCE. Each invoke builds a new service through
     * ApiClient, so sharing it does not share services.
     */
    static final class ServiceApiFactory extends Lambda implements Function0 {
        public static final ServiceApiFactory INSTANCE = new ServiceApiFactory();

        ServiceApiFactory() {
            // The Lambda base class takes the function's arity, which is zero parameters here.
            super(0);
        }

        @Override
        public Object invoke() {
            return create();
        }

        public final ServiceApi create() {
            return ApiClient.createService(ServiceApi.class);
        }
    }

    /**
     * The LiveData later holds an InsuranceInfoModel, or null on a failed call or a missing body.
     */
    public final LiveData<InsuranceInfoModel> getInsuranceIndex(String carNumber, String carType) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(carType, "carType");
        MutableLiveData liveData = new MutableLiveData();
        getApi().getInsuranceIndex(carNumber, carType).enqueue(new InsuranceIndexCallback(liveData));
        return liveData;
    }

    /**
     * remindTime is boxed to Long for the service. Neither value is range-checked here, and the
     * result arrives as a (flag, message) Pair.
     */
    public final LiveData<Pair<Boolean, String>> setInsuranceRemind(String carNumber, String carType, long remindTime, int remindType) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(carType, "carType");
        MutableLiveData liveData = new MutableLiveData();
        getApi().setInsuranceRemind(carNumber, carType, Long.valueOf(remindTime), remindType).enqueue(new SetInsuranceRemindCallback(liveData));
        return liveData;
    }

    public final LiveData<Pair<Boolean, String>> renewInsurance(String carNumber, String carType) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(carType, "carType");
        MutableLiveData liveData = new MutableLiveData();
        getApi().renewInsurance(carNumber, carType).enqueue(new RenewInsuranceCallback(liveData));
        return liveData;
    }

    /**
     * Only carNumber is null-checked; carType is forwarded as given.
     */
    public final LiveData<List<InsuranceRecordItemModel>> listInsurances(String carNumber, String carType) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        MutableLiveData liveData = new MutableLiveData();
        getApi().listInsurances(carNumber, carType).enqueue(new InsuranceListCallback(liveData));
        return liveData;
    }

    /**
     * Fetches one record by id. A null result covers both a failed request and a missing body.
     */
    public final LiveData<InsuranceRecordDetail> getInsuranceInfo(String carNumber, String carType, String id) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(id, "id");
        MutableLiveData liveData = new MutableLiveData();
        getApi().getInsuranceInfo(carNumber, carType, id).enqueue(new InsuranceInfoCallback(liveData));
        return liveData;
    }

    /**
     * Each call sends a new request, and no configuration is cached between calls.
     */
    public final LiveData<InsuranceConfigModel> getInsuranceConfig() {
        MutableLiveData liveData = new MutableLiveData();
        getApi().getInsuranceConfig().enqueue(new InsuranceConfigCallback(liveData));
        return liveData;
    }

    /**
     * Creates a record; the LiveData later holds (true, fixed text) or (false, server msg or
     * fallback). carType is forwarded without a check.
     */
    public final LiveData<Pair<Boolean, String>> addInsurance(String carNumber, String carType, String price, long expireTime, String company, String name, String remark) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(price, "price");
        Intrinsics.checkParameterIsNotNull(company, "company");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        MutableLiveData liveData = new MutableLiveData();
        getApi().addInsurance(carNumber, carType, price, Long.valueOf(expireTime), company, name, remark).enqueue(new AddInsuranceCallback(liveData));
        return liveData;
    }

    /**
     * Follows the same flow as addInsurance, plus an id that must be non-null.
     */
    public final LiveData<Pair<Boolean, String>> editInsurance(String carNumber, String carType, String id, String price, long expireTime, String company, String name, String remark) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(price, "price");
        Intrinsics.checkParameterIsNotNull(company, "company");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        MutableLiveData liveData = new MutableLiveData();
        getApi().editInsurance(carNumber, carType, id, price, Long.valueOf(expireTime), company, name, remark).enqueue(new EditInsuranceCallback(liveData));
        return liveData;
    }

    /**
     * Each call sends its own request and returns its own LiveData; nothing is shared between
     * calls.
     */
    public final LiveData<Pair<Boolean, String>> deleteInsurance(String carNumber, String carType, String id) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Intrinsics.checkParameterIsNotNull(id, "id");
        MutableLiveData liveData = new MutableLiveData();
        getApi().deleteInsurance(carNumber, carType, id).enqueue(new DeleteInsuranceCallback(liveData));
        return liveData;
    }
}
