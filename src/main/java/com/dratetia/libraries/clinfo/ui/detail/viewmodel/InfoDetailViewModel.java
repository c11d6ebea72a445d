/*
 * View model for the detail screen that issues Retrofit calls and exposes their outcomes as
 * LiveData. loadInfo reports its outcome on statusLiveData and puts the loaded InfoContainer on
 * infoLiveData. loadInfoByTid first resolves an info tid from a map reply and then chains into
 * loadInfo. loadRecommendInfo feeds detailLiveData. The fetch and query methods each create a
 * fresh LiveData per call and hand it to a separate callback class, which fills it when the reply
 * arrives. The InfoApi service is built with the view model, while the MessageApi and DynamicApi
 * services are built lazily on first use.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.libraries.clinfo.api.DynamicApi;
import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.api.MessageApi;
import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.base.MapResponse;
import com.dratetia.libraries.clinfo.model.infodetail.InfoContainer;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRecommendModel;
import com.dratetia.libraries.clinfo.resource.Resource;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;
import com.dratetia.support.http.ApiClient;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class InfoDetailViewModel extends TopicInfoViewModel {

    /**
     * Built when the view model is constructed and shared by every InfoApi call below.
     */
    private InfoApi api2 = ApiClient.createService(InfoApi.class);

    /**
     * Receives one success or failure per loadInfo call, and a failure when loadInfoByTid cannot
     * resolve a tid; the loaded data itself goes to infoLiveData.
     */
    private final MutableLiveData<LoadResult> statusLiveData = new MutableLiveData<>();
    private final MutableLiveData<InfoContainer> infoLiveData = new MutableLiveData<>();
    /**
     * Holds the recommendation model, or null when its request fails in any way.
     */
    private final MutableLiveData<CIDetailRecommendModel> detailLiveData = new MutableLiveData<>();
    /**
     * These lazy holders build the MessageApi and DynamicApi services on the first getValue, so
     * the services are created only if queryFlag or fetchDynamicUrl runs.
     */
    private final Lazy detailApiLazy = LazyKt.lazy(DetailApiProvider.INSTANCE);
    private final Lazy dynamicApiLazy = LazyKt.lazy(ExtraApiProvider.INSTANCE);

    public final MutableLiveData<LoadResult> getStatusLiveData() {
        return statusLiveData;
    }

    public final MutableLiveData<InfoContainer> getInfoLiveData() {
        return infoLiveData;
    }

    public final MutableLiveData<CIDetailRecommendModel> getDetailLiveData() {
        return detailLiveData;
    }

    /**
     * Bridge for default arguments: when bit 2 of mask is set, uid is replaced by null. For
     * example, mask 2 loads with a null uid, while mask 0 keeps the given uid.
     */
    public static void loadInfoWithDefaults(InfoDetailViewModel infoDetailViewModel, String infoTid, String uid, int mask, Object marker) {
        if ((mask & 2) != 0) {
            uid = null;
        }
        infoDetailViewModel.loadInfo(infoTid, uid);
    }

    /**
     * Requests the detail asynchronously, and statusLiveData receives exactly one outcome per
     * call. infoLiveData is set before the success status, so it already holds the data when the
     * status changes.
     */
    public final void loadInfo(String infoTid, String uid) {
        this.api2.getInfoDetail(infoTid, uid).enqueue(new Callback<ApiResponse<InfoContainer>>() {
            @Override
            public void onResponse(Call<ApiResponse<InfoContainer>> call,
                                   Response<ApiResponse<InfoContainer>> response) {

                if (response.isSuccessful()) {
                    ApiResponse<InfoContainer> body = response.body();
                    // Code 1 marks success. Any other code, or a null body, is a failure that
                    // carries the server msg, or a fixed text when msg is null.
                    if (body == null || body.code != 1) {

                        String msg;
                        if (body == null || (msg = body.msg) == null) {
                            msg = "服务器异常，返回数据为空";
                        }
                        InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.failed(msg, null));
                    } else {

                        InfoContainer data = body.data;
                        // A code-1 reply without data is still reported as a failure.
                        if (data != null) {
                            InfoDetailViewModel.this.getInfoLiveData().setValue(data);
                            InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.success());
                        } else {

                            InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.failed("数据不存在", null));
                        }
                    }
                } else {

                    // Reached for a non-2xx HTTP status.
                    InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.failed("服务器异常，无法获取数据", null));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<InfoContainer>> call, Throwable t) {

                // A transport failure passes the Throwable along with a fixed message.
                InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.failed("网络错误,请稍后重试", t));
            }
        });
    }

    /**
     * Same default-argument bridge as loadInfoWithDefaults: when bit 2 of mask is set, uid becomes
     * null.
     */
    public static void loadInfoByTidWithDefaults(InfoDetailViewModel infoDetailViewModel, String tid, String uid, int mask, Object marker) {
        if ((mask & 2) != 0) {
            uid = null;
        }
        infoDetailViewModel.loadInfoByTid(tid, uid);
    }

    /**
     * Resolves the info tid for tid, then loads the detail with it. uid is used only in that
     * second call, and it is captured by the inner callback.
     */
    public final void loadInfoByTid(String tid, final String uid) {
        this.api2.getInfoByTid(tid).enqueue(new Callback<MapResponse>() {
            @Override
            public void onResponse(Call<MapResponse> call,
                                   Response<MapResponse> response) {
                if (response.isSuccessful()) {
                    final MapResponse body = response.body();
                    // Uses the same success rule as loadInfo: a non-null body with code 1.
                    if (body == null || body.code != 1) {
                        String msg;
                        if (body == null || (msg = body.msg) == null) {
                            msg = "服务器异常，返回数据为空";
                        }
                        InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.failed(msg, null));
                    } else {
                        // A null map is handled like a missing key, which leads to the not-found
                        // failure.
                        Map<String, String> map = body.data;
                        // the resolved info tid loads the info, otherwise the data is reported missing
                        NullSafeKt.ifNotEmptyString(map != null ? map.get("info_tid") : null, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String it) {
                                // Chains into loadInfo, which then makes the status and info
                                // updates.
                                InfoDetailViewModel.this.loadInfo(it, uid);
                                return Unit.INSTANCE;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.failed("数据不存在", null));
                                return Unit.INSTANCE;
                            }
                        });
                    }
                } else {
                    InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.failed("服务器异常，无法获取数据", null));
                }
            }

            @Override
            public void onFailure(Call<MapResponse> call, Throwable t) {
                InfoDetailViewModel.this.getStatusLiveData().setValue(LoadResult.Companion.failed("网络错误,请稍后重试", t));
            }
        });
    }

    /**
     * Every failure path posts null, so observers cannot tell a network error from an absent
     * model.
     */
    public final void loadRecommendInfo(String tid) {
        this.api2.getRecommendInfo(tid).enqueue(new Callback<ApiResponse<CIDetailRecommendModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<CIDetailRecommendModel>> call, Throwable t) {
                InfoDetailViewModel.this.getDetailLiveData().setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<CIDetailRecommendModel>> call,
                                   Response<ApiResponse<CIDetailRecommendModel>> response) {
                if (response.isSuccessful()) {
                    ApiResponse<CIDetailRecommendModel> body = response.body();
                    if (body == null || body.code != 1) {
                        InfoDetailViewModel.this.getDetailLiveData().setValue(null);
                    } else {
                        CIDetailRecommendModel data = body.data;
                        if (data != null) {
                            InfoDetailViewModel.this.getDetailLiveData().setValue(data);
                        } else {
                            InfoDetailViewModel.this.getDetailLiveData().setValue(null);
                        }
                    }
                } else {
                    InfoDetailViewModel.this.getDetailLiveData().setValue(null);
                }
            }
        });
    }

    /**
     * type 1 runs removeFavorite and any other value runs addFavorite. The same LiveData is passed
     * as both the error and the success target, so the caller observes a single Resource, which is
     * a success only when the reply code is 1.
     */
    public final LiveData<Resource<BaseResponse>> fetchInfo(String id, int type) {

        MutableLiveData liveData = new MutableLiveData();

        if (type == 1) {

            this.api2.removeFavorite(id, 1).enqueue(new CodeCheckCallback(1, liveData, liveData));

        } else {

            this.api2.addFavorite(id, 1).enqueue(new CodeMatchCallback(1, liveData, liveData));
        }

        return liveData;
    }

    /**
     * Enqueues addFriend for uid and returns a fresh LiveData. UserInfoCallback fills it with
     * success for reply code 1, or with a failure otherwise.
     */
    public final LiveData<LoadResult> fetchUserInfo(String uid) {

        MutableLiveData liveData = new MutableLiveData();
        this.api2.addFriend(uid).enqueue(new UserInfoCallback(liveData));
        return liveData;
    }

    /**
     * Enqueues removeFriend for uid. UserStatusCallback posts success for reply code 1, or a
     * failure otherwise, on the returned LiveData.
     */
    public final LiveData<LoadResult> fetchUserExtra(String uid) {

        MutableLiveData liveData = new MutableLiveData();
        this.api2.removeFriend(uid).enqueue(new UserStatusCallback(liveData));
        return liveData;
    }

    /**
     * Reads the lazily built MessageApi. The LiveData turns true on a transport failure, and
     * otherwise reports whether the body is "0".
     */
    public final LiveData<Boolean> queryFlag(String tid) {

        MutableLiveData liveData = new MutableLiveData();
        MessageApi.Defaults.checkAd(this.getDetailApi(), tid, 0, 2, null).enqueue(new FlagCallback(liveData));
        return liveData;
    }

    public final LiveData<RepoResult<Unit>> fetchDynamicUrl(String url) {

        // The POST carries an empty body typed as text/html and goes to the url passed in.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/html; charset=utf-8"), "");

        Call<JsonBaseResult> call = this.getDynamicApi().postDynamic(url, requestBody);
        MutableLiveData liveData = new MutableLiveData();
        // JsonResultCallback posts a Unit RepoResult when a body is present, or a failure
        // otherwise.
        call.enqueue(new JsonResultCallback(liveData));
        return liveData;
    }

    /**
     * The first call runs DetailApiProvider, and later calls return the same service.
     */
    private final MessageApi getDetailApi() {
        return (MessageApi) this.detailApiLazy.getValue();
    }

    private final DynamicApi getDynamicApi() {
        return (DynamicApi) this.dynamicApiLazy.getValue();
    }
}
