/*
 * Runs the owner-service requests asynchronously and exposes each outcome as LiveData. A fetch
 * method builds its Call from a lazily created ApiCheZhu, enqueues it with a callback that holds a
 * new MutableLiveData, and returns that LiveData at once. The callback later sets exactly one
 * RepoResult, holding either the model or a failure.
 */
package cn.branonex.clbussinesscommon.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.clbussinesscommon.api.ApiCheZhu;
import cn.branonex.clbussinesscommon.model.CustomerServiceModel;
import cn.branonex.clbussinesscommon.model.OrderEvaluateModel;

import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;

import retrofit2.Call;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * 车主服务订单仓库
 *
 * 获取客服链接, 根据订单获取评价信息
 */
public final class CheZhuOrderRepository extends Repository {

    /**
     * 获取客服链接
     *
     * @param type 类型
     */
    public LiveData<RepoResult<CustomerServiceModel>> fetchLink(int type) {

        Call<JsonResult<CustomerServiceModel>> call = getApiCheZhu().getLink(type);

        MutableLiveData<RepoResult<CustomerServiceModel>> data = new MutableLiveData<>();

        // The method returns before the response arrives, so observers first see no value; the
        // callback's setValue must run on the main thread.
        call.enqueue(new LinkCallback(data));

        return data;
    }

    /**
     * 订单详情状态接口
     */
    public LiveData<RepoResult<OrderEvaluateModel>> fetchOrderDetailStatus(String orderNumber, int orderType) {

        Call<JsonResult<OrderEvaluateModel>> call = getApiCheZhu().getOrderDetailStatus(orderNumber, orderType);

        MutableLiveData<RepoResult<OrderEvaluateModel>> data = new MutableLiveData<>();

        call.enqueue(new OrderDetailCallback(data));

        return data;
    }

    /**
     * PUBLICATION mode lets concurrent first calls each run the provider, but only the first
     * finished service is kept and returned from then on.
     */
    private final Lazy apiCheZhuLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            ApiCheZhuProvider.instance);

    private ApiCheZhu getApiCheZhu() {

        Lazy lazy = apiCheZhuLazy;
        KProperty property = delegates[0];
        return ((ApiCheZhu) lazy.getValue());
    }

    private static final KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CheZhuOrderRepository.class), "apiCheZhu", "getApiCheZhu()Lcn/branonex/clbussinesscommon/api/ApiCheZhu;"))};
}
