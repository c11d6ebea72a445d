/*
 * Loads a series price introduction and a paged list of suggested cars into two LiveData holders,
 * using a lazily created CarApi. Before the price request, fetchPrice calls remove on the shared
 * SourceTracker for the "baojia_ask_price" key and sends the returned record's name along with the
 * request. Price responses are posted as raw bodies, while list responses keep the ApiResult
 * envelope. Both post null on failure.
 */
package cn.branonex.baojia.result.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarIntroResponse;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.result.ResultBase;
import com.dratetia.support.sourcetracker.SourceRecord;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.List;

public final class BaojiaPriceViewModel extends ResultBase {
   static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaojiaPriceViewModel.class), "baojiaApi", "getBaojiaApi()Lcn/branonex/baojia/api/CarApi;"))};
   private final Lazy apiLazy = LazyKt.lazy(PriceApiProvider.INSTANCE);
   private final MutableLiveData<CarIntroResponse> priceLiveData = new MutableLiveData<>();
   private final MutableLiveData<ApiResult<List<SeriesDetail>>> listLiveData = new MutableLiveData<>();

   /**
    * The all argument is passed through unchanged as the third request parameter.
    */
   public final LiveData<CarIntroResponse> fetchPrice(String modelInfoId, String cityId, String all) {
      CarApi api = this.getBaojiaApi();
      // The ask-price source is consumed from the tracker for this request
      SourceRecord record = SourceTracker.getInstance().remove("baojia_ask_price");
      // The tracker lookup happens before enqueue, and when it returns no record the last argument
      // sent is null.
      api
         .getSerialInfoAndList(modelInfoId, cityId, all, record != null ? record.getName() : null)
         .enqueue((Callback<CarIntroResponse>)(new Callback<CarIntroResponse>() {
         @Override
         public void onFailure(Call<CarIntroResponse> call, Throwable t) {
            BaojiaPriceViewModel.this.priceLiveData.setValue((CarIntroResponse)null);
         }

         @Override
         public void onResponse(Call<CarIntroResponse> call, Response<CarIntroResponse> response) {
            CarIntroResponse value;
            // A null response, or a null body from a non-successful status, both post null, the
            // same as a failure.
            if (response != null) {
               value = (CarIntroResponse)response.body();
            } else {
               value = null;
            }

            BaojiaPriceViewModel.this.priceLiveData.setValue(value);
         }
      }));
      return this.priceLiveData;
   }

   /**
    * The page number is forwarded unchanged, and each call replaces listLiveData's value with that
    * page alone instead of appending to the earlier ones.
    */
   public final LiveData<ApiResult<List<SeriesDetail>>> fetchList(String modelInfoId, String cityId, int page) {
      this.getBaojiaApi()
         .getGuessLoveCars(modelInfoId, cityId, page)
         .enqueue((Callback<ApiResult<List<SeriesDetail>>>)(new Callback() {

          @Override
          public void onResponse(final Call call, final Response response) {
            BaojiaPriceViewModel.this.listLiveData.setValue((ApiResult)response.body());
         }

         @Override
         public void onFailure(final Call call, final Throwable t) {
            // A failure clears the list holder to null, dropping whatever page it held before.
            BaojiaPriceViewModel.this.listLiveData.setValue((ApiResult)null);
         }
      }));
      return this.listLiveData;
   }

   /**
    * Builds the CarApi through PriceApiProvider on first access and returns the cached instance
    * afterwards.
    */
   private final CarApi getBaojiaApi() {
      Lazy lazy = this.apiLazy;
      KProperty property = delegatedProperties[0];
      return (CarApi)lazy.getValue();
   }

}
