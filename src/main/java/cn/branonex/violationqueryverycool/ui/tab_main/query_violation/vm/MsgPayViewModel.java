/*
 * Exposes a screen's order, phone and auto-renew data as LiveData streams driven by setter calls.
 * Each setter writes one input MutableLiveData, and a Transformations.switchMap bound to that
 * input calls a ViolationMsgRepository load with the new value, so only the newest request's
 * LiveData feeds the public stream. The two renew submit methods first publish a loading
 * Result.Message and then post an AutoRenewTriggerModel. Each trigger's switchMap calls
 * submitCaptcha, and its RepoResult is both mapped into a value stream and turned into a Result
 * status stream. All setters and submit methods call setValue, so they must run on the main
 * thread.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.MsgPayPackageItemModel;
import cn.branonex.violationqueryverycool.model.payment.OrderResponse;
import cn.branonex.violationqueryverycool.model.payment.PayResponse;
import cn.branonex.violationqueryverycool.model.violation.ViolationRemindAutoRenewPayInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel.ViolationMsgRepository;

import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;

import java.util.Collection;
import java.util.List;

public final class MsgPayViewModel extends ViewModel {
    /**
     * One repository instance serves every stream; the anonymous functions reach it through the
     * static getRepository accessor.
     */
    private final ViolationMsgRepository repository = new ViolationMsgRepository(
    );
    /**
     * Input streams start without a value, so no switchMap calls the repository until its setter
     * has run at least once.
     */
    private final MutableLiveData<String> carNumberInput = new MutableLiveData<String>(
    );
    private final MutableLiveData<String> phoneInput = new MutableLiveData<String>(
    );
    /**
     * Holds (orderType, businessData) from setOrderTypeAndBusinessData and feeds queryResult.
     */
    private final MutableLiveData<Pair<String, String>> orderTypeInput = new MutableLiveData<Pair<String, String>>(
    );
    /**
     * Holds (orderType, orderNumber) from setOrderTypeAndNumber and feeds orderDetail.
     */
    private final MutableLiveData<Pair<String, String>> orderNumberInput = new MutableLiveData<Pair<String, String>>(
    );
    /**
     * Receives a loading Message from submitRenewAlt, then the mapped outcome of the renewTrigger
     * request.
     */
    private final MediatorLiveData<Result> payResult = new MediatorLiveData<Result>(
    );
    /**
     * Set only by submitRenewAlt; its request outcome reaches violationResult and payResult.
     */
    private final MutableLiveData<AutoRenewTriggerModel> renewTrigger = new MutableLiveData<AutoRenewTriggerModel>(
    );
    /**
     * Set only by submitRenew; its request outcome reaches renewEnabled and renewResult.
     */
    private final MutableLiveData<AutoRenewTriggerModel> renewTriggerAlt = new 
    MutableLiveData<AutoRenewTriggerModel>();
    /**
     * Receives a loading Message from submitRenew, then the mapped outcome of the renewTriggerAlt
     * request.
     */
    private final MediatorLiveData<Result> renewResult = new MediatorLiveData<Result>(
    );
    private final LiveData<List<MsgPayPackageItemModel>> orderList;
    private final LiveData<Pair<Integer, String>> codeResult;
    private final LiveData<OrderResponse> queryResult;
    private final LiveData<PayResponse> orderDetail;
    private final LiveData<ViolationRemindAutoRenewPayInfo> violationResult;
    private final LiveData<Boolean> renewEnabled;

    public MsgPayViewModel() {
        // Each new car number replaces the observed source with a fresh loadViolationList call, so
        // results for an earlier car number stop reaching orderList.
        LiveData switchMap = Transformations.switchMap(carNumberInput, new Function<String, LiveData<List<MsgPayPackageItemModel>>>() {

            @Override
            public LiveData<List<MsgPayPackageItemModel>> apply(String input) {
                return violationList(input);
            }

            public final LiveData<List<MsgPayPackageItemModel>> violationList(
                    String it
                    ) {
                ViolationMsgRepository repo = getRepository(MsgPayViewModel.this);
                // Null would throw here, but setCarNumber, the only writer of carNumberInput,
                // rejects null first.
                Intrinsics.checkNotNullExpressionValue(
                        it, "it");
                return repo.loadViolationList(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(
                switchMap, "Transformations.switchMa\u2026.getPackage(it)\n        }");
        orderList = switchMap;
        LiveData switchMap2 = Transformations.switchMap(phoneInput, new Function<String, LiveData<Pair<Integer, String>>>() {

            @Override
            public LiveData<Pair<Integer, String>> apply(String input) {
                return phoneStatus(input);
            }

            public final LiveData<Pair<Integer, String>> phoneStatus(
                    String it
                    ) {
                ViolationMsgRepository repo = getRepository(MsgPayViewModel.this);
                Intrinsics.checkNotNullExpressionValue(
                        it, "it");
                return repo.loadPhoneStatus(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(
                switchMap2, "Transformations.switchMa\u2026ory.getCode(it)\n        }");
        codeResult = switchMap2;
        LiveData switchMap3 = Transformations.switchMap(orderTypeInput, new Function<Pair<String, String>, LiveData<OrderResponse>>() {

            @Override
            public LiveData<OrderResponse> apply(Pair<String, String> input) {
                return orderDetailQuery(input);
            }

            public final LiveData<OrderResponse> orderDetailQuery(
                    Pair<String, String> it
                    ) {
                ViolationMsgRepository repo = getRepository(MsgPayViewModel.this);
                // The pair is (orderType, businessData), passed to loadOrderDetail in that order;
                // the result is exposed as queryResult.
                return repo.loadOrderDetail(it.getFirst(), it.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(
                switchMap3, "Transformations.switchMa\u2026irst,it.second)\n        }");
        queryResult = switchMap3;
        LiveData switchMap4 = Transformations.switchMap(orderNumberInput, new Function<Pair<String, String>, LiveData<PayResponse>>() {

            @Override
            public LiveData<PayResponse> apply(Pair<String, String> input) {
                return orderResult(input);
            }

            public final LiveData<PayResponse> orderResult(
                    Pair<String, String> it
                    ) {
                ViolationMsgRepository repo = getRepository(MsgPayViewModel.this);
                // The pair is (orderType, orderNumber), passed to loadOrderResult; the result is
                // exposed as orderDetail.
                return repo.loadOrderResult(it.getFirst(), it.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(
                switchMap4, "Transformations.switchMa\u2026irst,it.second)\n        }");
        orderDetail = switchMap4;
        LiveData switchMap5 = Transformations.switchMap(renewTrigger, new Function<AutoRenewTriggerModel, LiveData<RepoResult<ViolationRemindAutoRenewPayInfo>>>() {

            @Override
            public LiveData<RepoResult<ViolationRemindAutoRenewPayInfo>> apply(AutoRenewTriggerModel input) {
                return renewRequest(input);
            }

            public final LiveData<RepoResult<ViolationRemindAutoRenewPayInfo>> renewRequest(
                    MsgPayViewModel.AutoRenewTriggerModel it
                    ) {
                // The channel comes from the trigger and is "weixin" for every trigger built by
                // the submit methods, because they pass mask 16.
                return getRepository(MsgPayViewModel.this).submitCaptcha(it.getCarNumber(), it.getPhone(), it.getSmsCaptcha(), it.getServiceId(), it.getChannel());
            }
        });
        LiveData switchMap6 = switchMap5;
        Intrinsics.checkNotNullExpressionValue(
                switchMap5, "Transformations.switchMa\u2026Id, it.channel)\n        }");
        // violationResult and payResult both observe this one switchMap, so each trigger value
        // causes a single submitCaptcha call whose RepoResult goes to both; the request runs only
        // while at least one of them has an active observer.
        LiveData liveData = Transformations.map(switchMap6, (Function) PayInfoExtractor.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(
                liveData, "Transformations.map(auto\u2026 it.getOrNull()\n        }");
        violationResult = liveData;
        payResult.addSource(switchMap6, (Observer)new Observer<RepoResult<ViolationRemindAutoRenewPayInfo>>() {

            @Override
            public void onChanged(RepoResult<ViolationRemindAutoRenewPayInfo> result) {
                onResult(result);
            }

            public final void onResult(
                    RepoResult<ViolationRemindAutoRenewPayInfo> it
                    ) {
                MediatorLiveData mediator = MsgPayViewModel.this.payResult;
                Intrinsics.checkNotNullExpressionValue(
                        it, "it");
                Throwable th = it.exceptionOrNull();
                // With no exception, this gives Result.Empty when the value is an empty Collection
                // and Result.Success otherwise, including for a null value. With an exception, it
                // gives Result.Error with the throwable, carrying its message only for a
                // RepositoryException with a non-null message and an empty string otherwise. For
                // example, an IOException yields Error(th, "").
                mediator.setValue(th == null ? ((it.getValue() instanceof Collection) && ((Collection)it.getValue()).isEmpty() ? Result.Empty.INSTANCE : Result.Success.INSTANCE) : new Result.Error(th, ((th instanceof RepositoryException && th.getMessage() != null) ? th.getMessage() : "")));
            }
        });
        // Has the same request shape as the renewTrigger chain, but submitRenew drives it and its
        // results feed renewEnabled and renewResult.
        LiveData switchMap7 = Transformations.switchMap(renewTriggerAlt, new Function<AutoRenewTriggerModel, LiveData<RepoResult<ViolationRemindAutoRenewPayInfo>>>() {

            @Override
            public LiveData<RepoResult<ViolationRemindAutoRenewPayInfo>> apply(AutoRenewTriggerModel input) {
                return renewRequest(input);
            }

            public final LiveData<RepoResult<ViolationRemindAutoRenewPayInfo>> renewRequest(
                    MsgPayViewModel.AutoRenewTriggerModel it
                    ) {
                return getRepository(MsgPayViewModel.this).submitCaptcha(it.getCarNumber(), it.getPhone(), it.getSmsCaptcha(), it.getServiceId(), it.getChannel());
            }
        });
        LiveData switchMap8 = switchMap7;
        Intrinsics.checkNotNullExpressionValue(
                switchMap7, "Transformations.switchMa\u2026Id, it.channel)\n        }");
        // renewEnabled is null when the request failed or returned no value, so observers must
        // handle a null Boolean.
        LiveData liveData2 = Transformations.map(switchMap8, (Function) RenewEnabledMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(
                liveData2, "Transformations.map(orde\u2026\"\n            }\n        }");
        renewEnabled = liveData2;
        // Only active while renewResult is observed; otherwise the submitRenew loading Message
        // stays the last value seen by this mediator.
        renewResult.addSource(switchMap8, (Observer)new Observer<RepoResult<ViolationRemindAutoRenewPayInfo>>() {

            @Override
            public void onChanged(RepoResult<ViolationRemindAutoRenewPayInfo> result) {
                onResult(result);
            }

            public final void onResult(
                    RepoResult<ViolationRemindAutoRenewPayInfo> it
                    ) {
                // getPayMediator returns renewResult, so this outcome lands on the same mediator
                // that submitRenew set to loading.
                MediatorLiveData mediator = getPayMediator(MsgPayViewModel.this);
                Intrinsics.checkNotNullExpressionValue(
                        it, "it");
                Throwable th = it.exceptionOrNull();
                // Uses the same mapping as the payResult observer: an exception becomes Error, an
                // empty Collection becomes Empty, and anything else becomes Success.
                mediator.setValue(th == null ? ((it.getValue() instanceof Collection) && ((Collection)it.getValue()).isEmpty() ? Result.Empty.INSTANCE : Result.Success.INSTANCE) : new Result.Error(th, ((th instanceof RepositoryException && th.getMessage() != null) ? th.getMessage() : "")));
            }
        });
    }

    /**
     * Static accessors let the anonymous classes read private fields through an explicit model
     * argument.
     */
    public static final ViolationMsgRepository getRepository(MsgPayViewModel model) {
        return model.repository;
    }

    /**
     * Returns renewResult, the mediator fed by the renewTriggerAlt chain, not payResult.
     */
    public static final MediatorLiveData getPayMediator(MsgPayViewModel model) {
        return model.renewResult;
    }

    public final LiveData<List<MsgPayPackageItemModel>> getOrderList() {
        return this.orderList;
    }

    public final LiveData<Pair<Integer, String>> getCodeResult() {
        return this.codeResult;
    }

    public final LiveData<OrderResponse> getQueryResult() {
        return this.queryResult;
    }

    public final LiveData<PayResponse> getOrderDetail() {
        return this.orderDetail;
    }

    public final LiveData<ViolationRemindAutoRenewPayInfo> getViolationResult() {
        return this.violationResult;
    }

    /**
     * Returns payResult, which tracks the request started by submitRenewAlt.
     */
    public final LiveData<Result> getRenewResult() {
        return this.payResult;
    }

    public final LiveData<Boolean> getRenewEnabled() {
        return this.renewEnabled;
    }

    /**
     * Returns renewResult, which tracks the request started by submitRenew.
     */
    public final LiveData<Result> getPayResult() {
        return this.renewResult;
    }

    /**
     * While orderList is observed, each call invokes loadViolationList again, even for an
     * unchanged car number, since setValue does not compare values.
     */
    public final void setCarNumber(String carNumber) {
        Intrinsics.checkNotNullParameter(
                carNumber, "carNumber");
        carNumberInput.setValue(carNumber);
    }

    /**
     * While codeResult is observed, each call re-queries loadPhoneStatus with the new phone.
     */
    public final void setPhone(String phone) {
        Intrinsics.checkNotNullParameter(
                phone, "phone");
        phoneInput.setValue(phone);
    }

    /**
     * The pair order (orderType, businessData) is the argument order loadOrderDetail receives; the
     * result appears on queryResult.
     */
    public final void setOrderTypeAndBusinessData(String orderType, String businessData) {
        Intrinsics.checkNotNullParameter(
                orderType, "orderType");
        Intrinsics.checkNotNullParameter(
                businessData, "businessData");
        orderTypeInput.setValue(new Pair<String, String>(orderType, businessData));
    }

    /**
     * The pair order (orderType, orderNumber) is the argument order loadOrderResult receives; the
     * result appears on orderDetail.
     */
    public final void setOrderTypeAndNumber(String orderType, String orderNumber) {
        Intrinsics.checkNotNullParameter(
                orderType, "orderType");
        Intrinsics.checkNotNullParameter(
                orderNumber, "orderNumber");
        orderNumberInput.setValue(new Pair<String, String>(orderType, orderNumber));
    }

    public final void submitRenew(String carNumber, String phone, String smsCaptcha, String serviceId) {
        Intrinsics.checkNotNullParameter(
                carNumber, "carNumber");
        Intrinsics.checkNotNullParameter(
                phone, "phone");
        Intrinsics.checkNotNullParameter(
                smsCaptcha, "smsCaptcha");
        Intrinsics.checkNotNullParameter(
                serviceId, "serviceId");
        // The loading Message is published before the trigger, so if the request's LiveData emits
        // synchronously during setValue, the outcome overwrites the Message rather than being
        // replaced by it.
        renewResult.setValue(new Result.Message());
        // Passes a null channel with mask 16, so the default-argument constructor substitutes
        // "weixin"; the trailing null is the DefaultConstructorMarker.
        renewTriggerAlt.setValue(new AutoRenewTriggerModel(carNumber, phone, smsCaptcha, serviceId, null, 16, null));
    }

    public final void submitRenewAlt(String carNumber, String phone, String smsCaptcha, String serviceId) {
        Intrinsics.checkNotNullParameter(
                carNumber, "carNumber");
        Intrinsics.checkNotNullParameter(
                phone, "phone");
        Intrinsics.checkNotNullParameter(
                smsCaptcha, "smsCaptcha");
        Intrinsics.checkNotNullParameter(
                serviceId, "serviceId");
        // Follows the same order as submitRenew, but targets payResult and the renewTrigger chain.
        payResult.setValue(new Result.Message());
        renewTrigger.setValue(new AutoRenewTriggerModel(carNumber, phone, smsCaptcha, serviceId, null, 16, null));
    }

    /**
     * Immutable request value for submitCaptcha; an equal trigger still resubmits, because
     * setValue dispatches even when the new instance equals the old one.
     */
    private static final class AutoRenewTriggerModel {
        private final String carNumber;
        private final String phone;
        private final String smsCaptcha;
        private final String serviceId;
        private final String channel;

        public AutoRenewTriggerModel(String carNumber, String phone, String smsCaptcha, String serviceId, String channel) {
            Intrinsics.checkNotNullParameter(
                    carNumber, "carNumber");
            Intrinsics.checkNotNullParameter(
                    phone, "phone");
            Intrinsics.checkNotNullParameter(
                    smsCaptcha, "smsCaptcha");
            Intrinsics.checkNotNullParameter(
                    serviceId, "serviceId");
            Intrinsics.checkNotNullParameter(
                    channel, "channel");
            this.carNumber = carNumber;
            this.phone = phone;
            this.smsCaptcha = smsCaptcha;
            this.serviceId = serviceId;
            this.channel = channel;
        }

        public final String getCarNumber() {
            return this.carNumber;
        }

        public final String getPhone() {
            return this.phone;
        }

        public final String getSmsCaptcha() {
            return this.smsCaptcha;
        }

        public final String getServiceId() {
            return this.serviceId;
        }

        // Default-argument constructor: bit 16 of the mask selects the default channel
        public AutoRenewTriggerModel(String carNumber, String phone, String smsCaptcha, String serviceId, String channel, int mask, DefaultConstructorMarker marker) {
            // Example: mask 16 gives 16 & 16 = 16, so the channel becomes "weixin" whatever was
            // passed; mask 0 keeps the passed channel, and a null one then fails the primary
            // constructor's null check.
            this(carNumber, phone, smsCaptcha, serviceId, (mask & 16) != 0 ? "weixin" : channel);
        }

        public final String getChannel() {
            return this.channel;
        }

        @Override
        public boolean equals(Object other) {
            // Identity returns true at once; otherwise all five fields must match by
            // Intrinsics.areEqual, which treats two nulls as equal.
            if (this != other) {
                if (!(other instanceof AutoRenewTriggerModel)) {
                    return false;
                }
                AutoRenewTriggerModel that = (AutoRenewTriggerModel)other;
                if ((Intrinsics.areEqual(this.carNumber, that.carNumber) ^ true) || (Intrinsics.areEqual(this.phone, that.phone) ^ true) || (Intrinsics.areEqual(this.smsCaptcha, that.smsCaptcha) ^ true) || (Intrinsics.areEqual(this.serviceId, that.serviceId) ^ true) || (Intrinsics.areEqual(this.channel, that.channel) ^ true)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same five fields as equals with the 31-multiplier scheme, mapping null
            // to 0, so equal objects get equal hashes.
            int hash = this.carNumber != null ? this.carNumber.hashCode() : 0;
            hash = hash * 31 + (this.phone != null ? this.phone.hashCode() : 0);
            hash = hash * 31 + (this.smsCaptcha != null ? this.smsCaptcha.hashCode() : 0);
            hash = hash * 31 + (this.serviceId != null ? this.serviceId.hashCode() : 0);
            return hash * 31 + (this.channel != null ? this.channel.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Includes every field, among them the phone and the SMS captcha, as plain text.
            return "AutoRenewTriggerModel(carNumber=" + this.carNumber + ", phone=" + this.phone + ", smsCaptcha=" + this.smsCaptcha + ", serviceId=" + this.serviceId + ", channel=" + this.channel + ')';
        }
    }
}
