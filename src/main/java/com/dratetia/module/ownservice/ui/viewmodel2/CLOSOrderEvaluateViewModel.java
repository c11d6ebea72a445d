/*
 * Fetches an order evaluation for an order number and order type. triggerEvaluate wraps both
 * values in an EvaluateTriggerModel and sets it as the single source of a switchMap. The switchMap
 * calls the repository, and OrderEvaluateDataFunction then maps the response to its data. Work
 * runs only while evaluateModel is observed, and each new trigger replaces the previous request.
 */
package com.dratetia.module.ownservice.ui.viewmodel2;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOrderEvaluateModel;
import com.dratetia.module.ownservice.ui.viewmodel.OrderEvaluateViewModel;

public final class CLOSOrderEvaluateViewModel extends ViewModel {
    private final OrderEvaluateViewModel repository = new OrderEvaluateViewModel();
    /**
     * Holds one immutable pair per request, because switchMap reacts to a single value.
     */
    private final MutableLiveData<EvaluateTriggerModel> triggerLiveData = new MutableLiveData<>();
    private final LiveData<CLOSOrderEvaluateModel> evaluateModel;

    public CLOSOrderEvaluateViewModel() {
        LiveData<CLOSOrderEvaluateModel> map = Transformations.map(Transformations.switchMap(this.triggerLiveData, new Function() {
            @Override
            public Object apply(Object o) {
                return requestEvaluate((EvaluateTriggerModel) o);
            }

            public final LiveData<ResponseResult<CLOSOrderEvaluateModel>> requestEvaluate(EvaluateTriggerModel trigger) {
                return repository.loadOrderEvaluate(trigger.getOrderNumber(), trigger.getOrderType());
            }
        }), (Function) OrderEvaluateDataFunction.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(map, "Transformations.map(Tran…        it.data\n        }");
        this.evaluateModel = map;
    }

    /**
     * Value pair whose equality depends on both fields, so two triggers for the same order number
     * and type compare equal.
     */
    public static final class EvaluateTriggerModel {
        private final String orderNumber;
        private final int orderType;

        @Override
        public String toString() {
            return "EvaluateTriggerModel(orderNumber=" + this.orderNumber + ", orderType=" + this.orderType + ")";
        }

        @Override
        public int hashCode() {
            String str = this.orderNumber;
            // Example: orderNumber "A" (hash 65) with orderType 2 gives 65 * 31 + 2 = 2017. A null
            // orderNumber would contribute 0, though the constructor rejects null.
            return ((str != null ? str.hashCode() : 0) * 31) + this.orderType;
        }

        @Override
        public boolean equals(Object obj) {
            // The same reference returns true at once, without checking any fields.
            if (this != obj) {
                if (obj instanceof EvaluateTriggerModel) {
                    EvaluateTriggerModel evaluateTriggerModel = (EvaluateTriggerModel) obj;
                    // Intrinsics.areEqual compares orderNumber null-safely through equals, and
                    // orderType is then compared as an int.
                    if (Intrinsics.areEqual((Object) this.orderNumber, (Object) evaluateTriggerModel.orderNumber) && this.orderType == evaluateTriggerModel.orderType) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public EvaluateTriggerModel(String orderNumber, int orderType) {
            // orderNumber must be non-null, while orderType is unchecked and can be any int.
            Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
            this.orderNumber = orderNumber;
            this.orderType = orderType;
        }

        public final String getOrderNumber() {
            return this.orderNumber;
        }

        public final int getOrderType() {
            return this.orderType;
        }
    }

    public final LiveData<CLOSOrderEvaluateModel> getEvaluateModel() {
        return this.evaluateModel;
    }

    /**
     * Must run on the main thread; a null orderNumber fails here before any trigger is set.
     */
    public final void triggerEvaluate(String orderNumber, int orderType) {
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        this.triggerLiveData.setValue(new EvaluateTriggerModel(orderNumber, orderType));
    }
}
