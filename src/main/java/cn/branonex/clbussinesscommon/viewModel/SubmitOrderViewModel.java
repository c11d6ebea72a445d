/*
 * Submits an order and exposes its outcome: submitOrder pushes a (classId, business) pair, a
 * switchMap calls fetchBusinessResult for it, and a map unwraps the RepoResult into an OrderForm,
 * or null on failure, for getSubmitResult observers. Only the newest submission's result is
 * delivered, since switchMap stops listening to the previous one.
 */
package cn.branonex.clbussinesscommon.viewModel;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.clbussinesscommon.cache.BusinessRepository;
import cn.branonex.clbussinesscommon.model.OrderForm;

import com.dratetia.architecture.repo.RepoResult;

/**
 * 提交订单viewModel
 */
public final class SubmitOrderViewModel extends ViewModel {

    private final BusinessRepository repository = new BusinessRepository();

    /**
     * Initialized at declaration, so it already exists when the constructor body builds the
     * switchMap on it; submitResult, declared later, is assigned only in the constructor.
     */
    private final MutableLiveData<Pair<Integer, String>> submitRequest = new MutableLiveData<>();


    public final LiveData<OrderForm> getSubmitResult() {
        return this.submitResult;
    }

    public final void submitOrder(int classId, String business) {
        Intrinsics.checkParameterIsNotNull(business, "business");
        // Main thread only; resubmitting identical values still starts a new fetchBusinessResult
        // call.
        this.submitRequest.setValue(new Pair<>(classId, business));
    }


    private final LiveData<OrderForm> submitResult;

    public SubmitOrderViewModel() {
        LiveData data = Transformations.switchMap(this.submitRequest, (Function) new Function() {
            public final LiveData fetchResult(Object it) {
                Pair pair = (Pair) it;
                return SubmitOrderViewModel.getRepository(SubmitOrderViewModel.this).fetchBusinessResult(((Number) pair.getFirst()).intValue(), (String) pair.getSecond());
            }

            @Override
            public Object apply(Object it) {
                return fetchResult(it);
            }
        });
        // Failed results are mapped to null
        LiveData data2 = Transformations.map(data, (Function) new Function() {
            public final OrderForm toData(RepoResult it) {
                if(it.isFailure()) {
                    return null;
                }
                return (OrderForm)it.getValue();

            }

            @Override
            public Object apply(Object it) {
                return toData((RepoResult) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(data2, "Transformations.map(Tran\u2026    mapFunction(it)\n    }");
        this.submitResult = data2;
    }

    /**
     * Static accessor the anonymous function uses to reach the repository.
     */
    public static final BusinessRepository getRepository(SubmitOrderViewModel model) {
        return model.repository;
    }
}
