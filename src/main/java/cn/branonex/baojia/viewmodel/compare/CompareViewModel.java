/*
 * Loads car comparison data. Three request methods enqueue CarApi calls and publish each reply's
 * data field to their own LiveData, or null on failure. loadPhotoMap instead reads car info
 * synchronously from UrlRouter's courier client. Every method returns the same LiveData field on
 * each call, so an observer attached once sees every later result. All requests share one CarApi,
 * created lazily by CompareApiFactory.
 */
package cn.branonex.baojia.viewmodel.compare;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.result.ResultBase;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.replace.ReplaceDetailModel;
import cn.branonex.baojia.model.replace.ReplaceTabIndexModel;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.support.courier.AppCourierClient;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompareViewModel extends ResultBase {
    private final Lazy baojiaApiDelegate = LazyKt.lazy(CompareApiFactory.INSTANCE);
    /**
     * Holds at most one entry: a car key mapped to its photo id, to an empty string, or a fixed
     * key mapped to null when no car info can be read.
     */
    private final MutableLiveData<Map<String, String>> photoMap = new MutableLiveData<>();
    private final MutableLiveData<ReplaceDetailModel> compareCars = new MutableLiveData<>();
    private final MutableLiveData<ReplaceTabIndexModel> compareResult = new MutableLiveData<>();
    private final MutableLiveData<ReplaceTabIndexModel> seriesDetail = new MutableLiveData<>();

    /**
     * Passes the four arguments unchanged to CarApi.compareModels. A reply's data, a failure or a
     * non-2xx reply (whose Retrofit body is null) all end in compareResult, the last two as null.
     */
    public final MutableLiveData<ReplaceTabIndexModel> compareModels(String firstId, String secondId, String thirdId, String type) {
        getBaojiaApi().compareModels(firstId, secondId, thirdId, type).enqueue(new Callback<ApiResult<ReplaceTabIndexModel>>() {
            @Override
            public void onFailure(Call<ApiResult<ReplaceTabIndexModel>> call, Throwable t) {
                compareResult.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResult<ReplaceTabIndexModel>> call, Response<ApiResult<ReplaceTabIndexModel>> response) {
                ApiResult<ReplaceTabIndexModel> result = response != null ? response.body() : null;
                compareResult.setValue(result != null ? result.data : null);
            }
        });
        return this.compareResult;
    }

    public final MutableLiveData<ReplaceDetailModel> loadCompareCars(String oldSerialId, String newSerialId, String oldCarId, String newCarId) {
        // LinkedHashMap keeps insertion order, so the map iterates as oldSerialId, newSerialId,
        // then any car ids.
        Map linkedHashMap = new LinkedHashMap();
        // Only a null serial id becomes "0"; an empty string is sent as is. Example: (null, "12",
        // "0", "35") gives {oldSerialId=0, newSerialId=12, newCarId=35}.
        if (oldSerialId == null) {
            oldSerialId = "0";
        }
        linkedHashMap.put("oldSerialId", oldSerialId);
        if (newSerialId == null) {
            newSerialId = "0";
        }
        linkedHashMap.put("newSerialId", newSerialId);
        // car ids are only sent when set and not "0"
        CharSequence charSequence = oldCarId;
        if (!(charSequence == null || charSequence.length() == 0) && !Intrinsics.areEqual((Object) "0", (Object) oldCarId)) {
            linkedHashMap.put("oldCarId", oldCarId);
        }
        CharSequence charSequence2 = newCarId;
        if (!(charSequence2 == null || charSequence2.length() == 0) && !Intrinsics.areEqual((Object) "0", (Object) newCarId)) {
            linkedHashMap.put("newCarId", newCarId);
        }
        // A failure or a null body publishes null to compareCars; otherwise the reply's data is
        // published.
        getBaojiaApi().compareCars(linkedHashMap).enqueue(new Callback<ApiResult<ReplaceDetailModel>>() {
            @Override
            public void onFailure(Call<ApiResult<ReplaceDetailModel>> call, Throwable t) {
                compareCars.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResult<ReplaceDetailModel>> call, Response<ApiResult<ReplaceDetailModel>> response) {
                ApiResult<ReplaceDetailModel> result = response != null ? response.body() : null;
                compareCars.setValue(result != null ? result.data : null);
            }
        });
        return this.compareCars;
    }

    /**
     * Runs synchronously and sets photoMap before returning it, unlike the request methods.
     * Without a courier client, or with null or empty car info, it publishes a one-entry map of a
     * fixed key to null.
     */
    public final MutableLiveData<Map<String, String>> loadPhotoMap() {
        try {
            if (UrlRouter.courierClient != null) {
                AppCourierClient client = UrlRouter.courierClient;
                Map bisCarInfo = client.getBisCarInfo();
                if (bisCarInfo != null && !bisCarInfo.isEmpty()) {
                    Map map = new LinkedHashMap();
                    // the first car with a non-blank photo id is used
                    for (Map.Entry entry : (Set<Map.Entry>) bisCarInfo.entrySet()) {
                        String key = (String) entry.getKey();
                        Map value = (Map) entry.getValue();
                        CharSequence photoId = (CharSequence) value.get("photoId");
                        // A missing photoId, or one that is only whitespace, skips the car.
                        // Example: {A={photoId=" "}, B={photoId=p7}} yields {B=p7}; with only A
                        // present the loop finds nothing and the code below yields {A=}.
                        if (photoId != null && !StringsKt.isBlank(photoId)) {
                            map.put(key, value.get("photoId"));
                            this.photoMap.setValue(map);
                            return this.photoMap;
                        }
                    }
                    // otherwise the first car is used without a photo
                    Iterator iterator = bisCarInfo.keySet().iterator();
                    if (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // The empty string marks a car found without a usable photo, apart from
                        // the null used when no car info exists.
                        map.put(key, "");
                        this.photoMap.setValue(map);
                        return this.photoMap;
                    }
                } else {
                    this.photoMap.setValue(MapsKt.mapOf(TuplesKt.to("\u6caaA00000", null)));
                }
            } else {
                this.photoMap.setValue(MapsKt.mapOf(TuplesKt.to("\u6caaA00000", null)));
            }
        } catch (NoSuchMethodError e) {
            this.photoMap.setValue(MapsKt.mapOf(TuplesKt.to("\u6caaA00000", null)));
        }
        // Reached only after a fallback branch, because a non-empty map has at least one key and
        // so always returns earlier.
        return this.photoMap;
    }

    /**
     * Requests CarApi.seriesDetail for one id and publishes the reply's data to seriesDetail, or
     * null on failure or a null body.
     */
    public final MutableLiveData<ReplaceTabIndexModel> loadSeriesDetail(String seriesId) {
        getBaojiaApi().seriesDetail(seriesId).enqueue(new Callback<ApiResult<ReplaceTabIndexModel>>() {
            @Override
            public void onFailure(Call<ApiResult<ReplaceTabIndexModel>> call, Throwable t) {
                seriesDetail.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResult<ReplaceTabIndexModel>> call, Response<ApiResult<ReplaceTabIndexModel>> response) {
                ApiResult<ReplaceTabIndexModel> result = response != null ? response.body() : null;
                seriesDetail.setValue(result != null ? result.data : null);
            }
        });
        return this.seriesDetail;
    }

    private final CarApi getBaojiaApi() {
        return (CarApi) baojiaApiDelegate.getValue();
    }
}
