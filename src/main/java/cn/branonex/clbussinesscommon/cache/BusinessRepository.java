/*
 * Fetches an order form for an id and a business string through the ApiCheZhu service and exposes
 * the outcome as LiveData. The service is created lazily on the first fetch. ResultCallback turns
 * the asynchronous reply into a RepoResult success or failure.
 */
package cn.branonex.clbussinesscommon.cache;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.clbussinesscommon.api.ApiCheZhu;
import cn.branonex.clbussinesscommon.model.OrderForm;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;

public final class BusinessRepository extends BaseRepository {
   static final KProperty[] delegatedProperties;
   private final Lazy apiDelegate = LazyKt.lazy(CheZhuApiInitializer.INSTANCE);

   /**
    * Returns the LiveData at once, still without a value; it gets exactly one value when the
    * enqueued call completes, so observers must allow for no value yet. A null business throws
    * before any request is sent.
    */
   public final LiveData<RepoResult<OrderForm>> fetchBusinessResult(int id, String business) {
      Intrinsics.checkParameterIsNotNull(business, "business");
      Call<JsonResult<OrderForm>> call = this.getApi().getOrderForm(id, business);
      MutableLiveData<RepoResult<OrderForm>> liveData = new MutableLiveData<>();
      call.enqueue(new ResultCallback(liveData));
      return (LiveData)liveData;
   }

   private final ApiCheZhu getApi() {
      Lazy lazy = this.apiDelegate;
      KProperty property = delegatedProperties[0];
      return (ApiCheZhu)lazy.getValue();
   }

   static {
      KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BusinessRepository.class), "api", "getApi()Lcn/branonex/clbussinesscommon/api/ApiCheZhu;"))};
      delegatedProperties = properties;
   }
}
