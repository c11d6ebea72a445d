/*
 * Turns two inputs into observable results: loadOrder pushes an id that fetchLink resolves into
 * orderDetail, and queryOrderStatus pushes an order number with a service id that
 * fetchOrderDetailStatus resolves into orderStatus. Each chain is a switchMap onto the
 * repository's LiveData followed by a map that unwraps RepoResult. Both chains share one
 * repository instance, and nothing is fetched until a value is pushed and the result LiveData is
 * observed.
 */
package cn.branonex.clbussinesscommon.viewModel;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.clbussinesscommon.cache.CheZhuOrderRepository;
import cn.branonex.clbussinesscommon.model.CustomerServiceModel;
import cn.branonex.clbussinesscommon.model.OrderEvaluateModel;

import com.dratetia.architecture.repo.RepoResult;

public final class CLBCOrderServiceViewModel extends ViewModel {

    private final CheZhuOrderRepository repository = new CheZhuOrderRepository();

    private final MutableLiveData<Integer> orderIdData = new MutableLiveData<>();

    private final LiveData<CustomerServiceModel> orderDetail;
    private final MutableLiveData<Pair<String, Integer>> orderNumberInput;
    private final LiveData<OrderEvaluateModel> orderStatus;

    public CLBCOrderServiceViewModel() {
        // switchMap stops listening to the previous repository LiveData when a new id arrives, so
        // only the latest loadOrder call reaches orderDetail.
        LiveData data = Transformations.switchMap(this.orderIdData, (Function) new Function() {

            public final LiveData toLiveData(Object it) {
                CheZhuOrderRepository orderRepository = CLBCOrderServiceViewModel.getRepository(CLBCOrderServiceViewModel.this);
                Integer id = (Integer)it;
                Intrinsics.checkExpressionValueIsNotNull(id, "it");
                return orderRepository.fetchLink(id.intValue());
            }

            @Override
            public Object apply(Object it) {
                return toLiveData(it);
            }
        });
        final CLBCOrderServiceViewModel viewModel = this;
        // Failed results are mapped to null
        LiveData data2 = Transformations.map(data, (Function) new Function() {

            public final CustomerServiceModel toData(RepoResult it) {
                // Observers receive null for a failure and cannot tell it apart from a successful
                // result whose value is null.
                if(it.isFailure()) {
                    return null;
                }
                return (CustomerServiceModel)it.getValue();
            }

            @Override
            public Object apply(Object it) {
                return toData((RepoResult) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(data2, "Transformations.map(Tran\u2026    mapFunction(it)\n    }");
        this.orderDetail = data2;
        this.orderNumberInput = new MutableLiveData<>();
        // Same pattern keyed by the (order number, service id) pair; a new queryOrderStatus call
        // stops listening to the previous request's LiveData.
        LiveData data3 = Transformations.switchMap(this.orderNumberInput, (Function) new Function() {

            public final LiveData toLiveData(Object it) {
                Pair pair = (Pair)it;
                return CLBCOrderServiceViewModel.getRepository(viewModel).fetchOrderDetailStatus((String)pair.getFirst(), ((Number)pair.getSecond()).intValue());
            }

            @Override
            public Object apply(Object it) {
                return toLiveData(it);
            }
        });
        LiveData data4 = Transformations.map(data3, (Function) new Function() {

            public final OrderEvaluateModel toData(RepoResult it) {
                if(it.isFailure()) {
                    return null;
                }
                return (OrderEvaluateModel)it.getValue();
            }

            @Override
            public Object apply(Object it) {
                return toData((RepoResult) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(data4, "Transformations.map(Tran\u2026    mapFunction(it)\n    }");
        this.orderStatus = data4;
    }

    /**
     * Static accessor through which the anonymous functions reach the shared repository.
     */
    public static final CheZhuOrderRepository getRepository(CLBCOrderServiceViewModel model) {
        return model.repository;
    }

    public final LiveData<CustomerServiceModel> getOrderDetail() {
        return this.orderDetail;
    }

    public final LiveData<OrderEvaluateModel> getOrderStatus() {
        return this.orderStatus;
    }

    public final void queryOrderStatus(String orderNumber, int serviceId) {
        Intrinsics.checkParameterIsNotNull(orderNumber, "orderNumber");
        // setValue must be called on the main thread; serviceId is boxed into the pair, so the
        // unwrap in the switchMap never sees a null number.
        this.orderNumberInput.setValue(new Pair<>(orderNumber, Integer.valueOf(serviceId)));
    }

    public final void loadOrder(int id) {
        // Main thread only, as with setValue; every call, even with the same id, makes the
        // switchMap call fetchLink again.
        this.orderIdData.setValue(Integer.valueOf(id));
    }
}
