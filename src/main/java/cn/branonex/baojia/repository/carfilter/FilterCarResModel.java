/*
 * Caches two kinds of car-filter data in one shared instance: a SerialListResponse parsed from the
 * bundled ConditionCarFilterData.json asset, and a RankCondition list fetched from the CarApi
 * search-conditions endpoint. Callers reach the instance through Companion.getInstance, which
 * reads a synchronized lazy built by FilterCarResModelCreator. Each load method returns the cached
 * value through ResultCallback when one exists and otherwise fetches it, stores it and then
 * reports it. clear drops both caches, so the next load of each reads the asset or calls the
 * network again.
 */
package cn.branonex.baojia.repository.carfilter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.os.AsyncTask;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.model.SerialListResponse;
import cn.branonex.baojia.utils.AssetReader;

import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.List;

public final class FilterCarResModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Null until the first loadFilterModel finishes, and again after clear.
     */
    private SerialListResponse filterModel;
    private List<RankCondition> conditions;
    /**
     * Results come back only through this callback; loadConditions passes null when the request
     * fails or the response has no body.
     */
    public interface ResultCallback<T> {
        void onResult(T value);
    }

    public final void loadFilterModel(final Context context, final ResultCallback<SerialListResponse> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");

        // Asset reading and Gson parsing run on AsyncTask's shared thread pool, so onResult is
        // called on a pool thread rather than on the caller's thread, on both the cached and the
        // uncached path.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                if (FilterCarResModel.getFilterModel(FilterCarResModel.this) == null) {
                    String json = AssetReader.readAsset(context, "ConditionCarFilterData.json");
                    // The parsed model is stored before the callback fires, so later calls take
                    // the cached branch instead of reading the asset again.
                    FilterCarResModel.setFilterModel(FilterCarResModel.this, new Gson().fromJson(json, SerialListResponse.class));
                    callback.onResult(FilterCarResModel.getFilterModel(FilterCarResModel.this));
                } else {
                    callback.onResult(FilterCarResModel.getFilterModel(FilterCarResModel.this));
                }
            }
        });
    }

    public final void loadConditions(final ResultCallback<List<RankCondition>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");

        List<RankCondition> conditions =this.conditions;
        if (conditions == null) {
            Object api = ApiClient.createService(CarApi.class);
            Intrinsics.checkNotNullExpressionValue(api, "CLData.create(CarApi::class.java)");
            ((CarApi) api).getSearchConditions().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable error) {
                    // A failure reports null and leaves the cache unchanged, so the next call
                    // sends the request again.
                    callback.onResult(null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A missing Retrofit response or body yields null; the caller is told before
                    // the field is written, and a null result is cached as null, so the next call
                    // retries.
                    callback.onResult(response != null ? response.body() != null ? (List) ((ApiResult) response.body()).data : null : null);
                    FilterCarResModel.setConditions(FilterCarResModel.this,response != null ? response.body() != null ? (List) ((ApiResult) response.body()).data : null : null);
                }
            });
        } else {
            callback.onResult(conditions);
        }
    }

    public final void clear() {
        this.filterModel = null;
        this.conditions = null;
    }

    /**
     * SYNCHRONIZED mode makes racing first calls to getInstance all receive the one
     * FilterCarResModel that the creator builds.
     */
    private final static Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, FilterCarResModelCreator.INSTANCE);

    /**
     * These static accessors let the anonymous Runnable and Callback read and write the private
     * fields.
     */
    public static final SerialListResponse getFilterModel(FilterCarResModel model) {
        return model.filterModel;
    }

    public static final void setFilterModel(FilterCarResModel model, SerialListResponse filterModel) {
        model.filterModel = filterModel;
    }

    public static final void setConditions(FilterCarResModel model, List conditions) {
        model.conditions = conditions;
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public static final class Companion {
        static final KProperty[] delegates = new KProperty[]{(KProperty) Reflection.property1((PropertyReference1Impl) (new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcn/branonex/baojia/repository/carfilter/FilterCarResModel;")))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The delegates entry is only property metadata; the result always comes from the shared
         * lazy value.
         */
        public final FilterCarResModel getInstance() {
            Lazy instanceLazy = FilterCarResModel.getLazyInstance();
            Companion companion = FilterCarResModel.Companion;

            KProperty property = this.delegates[0];
            return (FilterCarResModel) instanceLazy.getValue();
        }
    }
}
