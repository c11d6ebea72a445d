/*
 * Keeps one process-wide repository that requests a car's price inquiry for a car and city, hands
 * the body to a callback and remembers it as the cached copy. fetchAskFloor fills the cache only
 * when an HTTP response arrives. getCachedInfo replays whatever is stored, synchronously, and
 * clearCache empties it. The single instance is built lazily under a lock and reached through
 * Companion.getInstance.
 */
package cn.branonex.baojia.result.askfloor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarPriceInquiryResponse;

import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AskFloorRepository
{
    public static final InstanceHolder Companion = new InstanceHolder(null);
    /**
     * SYNCHRONIZED mode runs the constructor at most once, even when several threads ask for the
     * instance at the same time.
     */
    private static final Lazy instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> new AskFloorRepository());
    /**
     * Last response body received, or null before any response, after clearCache, or when the
     * response carried no body.
     */
    private CarPriceInquiryResponse cachedInfo;
    
    public static final void setCachedInfo(final AskFloorRepository repository, final CarPriceInquiryResponse info) {
        repository.cachedInfo = info;
    }
    
    public static final Lazy getInstanceDelegate() {
        return instanceDelegate;
    }
    
    public final void fetchAskFloor(final String carId, final String cityId, final InquiryCallback<CarPriceInquiryResponse> callback) {
        ApiClient.createService(CarApi.class)
                .getDealerList(carId, cityId).enqueue(new Callback<CarPriceInquiryResponse>() {
            @Override
            public void onFailure(Call<CarPriceInquiryResponse> call, Throwable t) {
                // A network failure reports null to the caller but leaves the previously cached
                // value untouched.
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call<CarPriceInquiryResponse> call, Response<CarPriceInquiryResponse> response) {
                // The callback runs before the cache is updated, so a getCachedInfo call made from
                // inside it still sees the older value.
                callback.onResult(response != null ? response.body() : null);
                AskFloorRepository.setCachedInfo(AskFloorRepository.this, response != null ? response.body() : null);
            }
        });
    }
    
    public final void getCachedInfo(final InquiryCallback<CarPriceInquiryResponse> callback) {
        // Answers on the caller's thread before returning; no request is made.
        callback.onResult(cachedInfo);
    }
    
    public final void clearCache() {
        cachedInfo = null;
    }
    
    public interface InquiryCallback<T>
    {
        void onResult(T result);
    }
    
    public static final class InstanceHolder
    {
        static final KProperty[] delegatedProperties;
        
        public final AskFloorRepository getInstance() {
            final Lazy instanceDelegate = AskFloorRepository.getInstanceDelegate();
            final InstanceHolder companion = AskFloorRepository.Companion;
            final KProperty property = InstanceHolder.delegatedProperties[0];
            return (AskFloorRepository)instanceDelegate.getValue();
        }
        
        private InstanceHolder() {
        }
        
        public InstanceHolder(final DefaultConstructorMarker constructorMarker) {
            this();
        }
        
        static {
            delegatedProperties = new KProperty[] { (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InstanceHolder.class), "instance", "getInstance()Lcn/branonex/baojia/repository/askprice/AskFloorDialogModel;")) };
        }
    }
}
