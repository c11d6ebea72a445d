/*
 * Serves the data behind a user's own profile screen, with each public method starting one
 * asynchronous Retrofit request and returning a fresh LiveData that the callback fills later. The
 * HTTP service interfaces and a ServicesBoxStore are built lazily on first use and then reused by
 * every later request made through the same instance. Most methods deliver the response payload
 * directly, two wrap it in RepoResult so that failures carry an error, and loadCityInfos
 * additionally moves its parsing onto a background pool and rewrites the returned service groups
 * from a local store. No call depends on another having run first.
 */
package cn.branonex.violationqueryverycool.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.api.PayService;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.VipApi;
import cn.branonex.violationqueryverycool.api.WelfareApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.OilPromotion;
import cn.branonex.violationqueryverycool.model.UserToolBox;
import cn.branonex.violationqueryverycool.model.UserWelfareModel;
import cn.branonex.violationqueryverycool.model.WashCarModel;
import cn.branonex.violationqueryverycool.model.WelfareModels.MineVipModel;
import cn.branonex.violationqueryverycool.model.WelfareModels.WelfareAndOrder;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel;
import cn.branonex.violationqueryverycool.model.main.ServiceGroup;
import cn.branonex.violationqueryverycool.model.payment.WalletResponse;
import cn.branonex.violationqueryverycool.utils.ResponseResult;
import cn.branonex.violationqueryverycool.state.AppViewModel;
import cn.branonex.violationqueryverycool.state.LoadState;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;
import com.dratetia.support.toolsbox.ServicesBoxModel;
import com.dratetia.support.toolsbox.ServicesBoxStore;
import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ViewModel-style holder whose public methods each create a new LiveData, so a caller must
 * observe the object returned by that call; repeating a call starts a new request and leaves
 * earlier LiveData objects untouched.
 */
public final class MineRepository extends AppViewModel {

    /**
     * Kotlin's lazy() uses synchronized initialization by default, so the service is created once,
     * on first access, even if the first access races between threads.
     */
    private final Lazy walletApi = LazyKt.lazy(new Function0<PayService>() {
        @Override
        public final PayService invoke() {
            return ApiClient.createService(PayService.class);
        }
    });
    private final Lazy welfareApi = LazyKt.lazy(new Function0<WelfareApi>() {

        @Override
        public final WelfareApi invoke() {
            return ApiClient.createService(WelfareApi.class);
        }
    });
    private final Lazy branonexApi = LazyKt.lazy(new Function0<DratetiaApi>() {
        @Override
        public final DratetiaApi invoke() {
            return ApiClient.createService(DratetiaApi.class);
        }
    });
    /**
     * These four are assigned in the constructor rather than inline; toolsBox needs the
     * Application passed in, so it can only be built there.
     */
    private final Lazy toolsBox;
    private final Lazy serviceApi;
    private final Lazy couponApi;
    private final Lazy vipApi;

    public MineRepository(final Application app) {
        super(app);
        
        // The store is only created when getToolsBox() is first called, which happens inside
        // loadCityInfos on a pool thread, not on the main thread.
        toolsBox = LazyKt.lazy(new Function0<ServicesBoxStore>() {
            @Override
            public final ServicesBoxStore invoke() {
                return new ServicesBoxStore(app, new UserToolBox());
            }
        });
        serviceApi = LazyKt.lazy(new Function0<ServiceApi>() {
            @Override
            public final ServiceApi invoke() {
                return ApiClient.createService(ServiceApi.class);
            }
        });
        couponApi = LazyKt.lazy(new Function0<CouponApi>() {
            @Override
            public final CouponApi invoke() {
                return ApiClient.createService(CouponApi.class);
            }
        });
        vipApi = LazyKt.lazy(new Function0<VipApi>() {
            @Override
            public final VipApi invoke() {
                return ApiClient.createService(VipApi.class);
            }
        });

    }

  
        /**
         * Puts the raw response body into the LiveData, which may be null when the server sent no
         * body; only onResponse is overridden here, so this method itself sets nothing when the
         * request fails. setValue requires the main thread, so this relies on the callback being
         * delivered there.
         */
        public final  LiveData<UserInfoResponse> getDratetiaInfo(){
            final MutableLiveData<UserInfoResponse> data = new MutableLiveData<>();
            getBranonexApi().getLoginInfo().enqueue(new ApiCallback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    if (response != null) {
                        data.setValue(response.body());
                    }
                }
            });
            return data;
        }

        //余额
        public final LiveData<String> getMoney(){
            final MutableLiveData<String> data = new MutableLiveData<>();
            getWalletApi().getUserWallet().enqueue(new Callback<WalletResponse>() {
                @Override
                public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                    if (response != null) {
                        WalletResponse wallet = response.body();
                        if (wallet != null) {
                            WalletResponse.WalletData walletData = wallet.data;
                            String money;
                            data.setValue((walletData == null || (money = walletData.money) == null) ? "--" : money); 
                        }
                    }
                }

                @Override
                public void onFailure(Call<WalletResponse> call, Throwable t) {
                }
            });
            return data;
        }

        /**
         * Emits only on full success, meaning the HTTP status is successful, the body exists and
         * its code equals 1, unlike the other ApiResponse methods here, which test for 0. Every
         * other outcome, including network failure, leaves the LiveData unset.
         */
        public final LiveData<WelfareAndOrder> getWelfareOrder(String welfareId, String orderId){
            final MutableLiveData<WelfareAndOrder> data  = new MutableLiveData<>();
            getWelfareApi().getNewWelfareAndOrder(welfareId, orderId).enqueue(
                new Callback<ApiResponse<WelfareAndOrder>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<WelfareAndOrder>> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<WelfareAndOrder>> call,
                                           Response<ApiResponse<WelfareAndOrder>> response) {
                    
                        // Nested conditional with four outcomes: null response gives a failure
                        // with no message; missing body or non-2xx status gives a failure carrying
                        // the body's message when there is one; code 1 gives success with data;
                        // any other code gives a failure with the body's message. For example, a
                        // 200 reply with code 0 falls into the last case and nothing is emitted.
                        ResponseResult<WelfareAndOrder> result = response != null ? 
                                response.body() != null && response.isSuccessful() 
                                ? ((response.body()).getCode() == 1) 
                                ? new ResponseResult<>(
                                        true, 
                                        (response.body()).data,
                                        LoadState.success()) :
                                        new ResponseResult<>(
                                        false, 
                                            null, 
                                        LoadState.failure(
                                                (response.body()).getMsg(), null)) 
                                        : 
                                        new ResponseResult<>(
                                        false, 
                                        null, 
                                        LoadState.failure(
                                                response.body() != null ? (response.body()).getMsg() : null, null))
                                        : new ResponseResult<>(
                                                false, 
                                                null, 
                                                LoadState.failure(null, null) 
                                );
                        
                        if (result.getSuccess()) {
                            data.setValue(result.getData());
                        }
                    }
                });
            return data;
        }

        //按城市加载服务分组，先同步到工具箱，再用工具箱中的数据替换各组列表
        public final LiveData<List<ServiceGroup>> loadCityInfos(String cityCode){
            final MutableLiveData<List<ServiceGroup>> cities = new MutableLiveData<>();
            getServiceApi().getMoreServices(cityCode).enqueue(new Callback<ApiResponse<List<ServiceGroup>>>() {
                @Override
                public void onFailure(Call<ApiResponse<List<ServiceGroup>>> call, Throwable t) {
                    cities.setValue(null);
                }

                @Override
                public void onResponse(Call<ApiResponse<List<ServiceGroup>>> call,
                                       final Response<ApiResponse<List<ServiceGroup>>> response) {
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // Same four-way classification as in getWelfareOrder, except that
                                // success here requires code 0.
                                ResponseResult<List<ServiceGroup>> result = response != null ?
                                        response.body() != 
                                        null && 
                                            response.isSuccessful() ? 
                                        ((response.body()).getCode() == 0) ? 
                                        new ResponseResult<List<ServiceGroup>>(
                                                true, (response.body()).data, 
                                        LoadState.success()) : new ResponseResult<List<ServiceGroup>>(
                                                false, null, LoadState.failure( (response.body()).getMsg(), null)) : 
                                        new ResponseResult<List<ServiceGroup>>(
                                                false, null, 
                                        LoadState.failure( response.body() != null ? (response.body()).getMsg() : null, null)) : 
                                                                  new ResponseResult<List<ServiceGroup>>(
                                                                false, null, 
                                                                LoadState.failure(null, null));
                              
                                // A successful result whose data is null skips the store work and
                                // still reaches postValue, posting null.
                                if (result.getSuccess()) {
                                    List<ServiceGroup> list = result.getData();
                                    if (list != null) {
                                    
                                        // Flattens every group's entries into one list; a group
                                        // with a null list contributes nothing. For groups
                                        // A=[s1,s2] and B=null the store receives [s1,s2].
                                        ArrayList serviceBoxModels = new ArrayList();
                                        for (ServiceGroup group : (List<ServiceGroup>) list) {
                                            Collection iter;
                                            if (group.list != null) {
                                                iter = group.list;
                                            } else {
                                                iter = CollectionsKt.emptyList();
                                            }
                                            serviceBoxModels.addAll(iter);
                                        }
                                        
                                        // replaceAll must finish before the loop below, because
                                        // each group's list is then re-read from the store by id;
                                        // reversing the order would query stale contents.
                                        getToolsBox().replaceAll(serviceBoxModels);
                                        // Replaces each group's list with the store's records for
                                        // the same ids, taken in the group's own order; in the
                                        // example A is rebuilt from ids [s1.id, s2.id] and B from
                                        // an empty id list. The groups are modified in place, so
                                        // the list posted below carries the store's versions.
                                        for (ServiceGroup group : (List<ServiceGroup>) list) {
                                            Iterable<ServicesBoxModel> models;
                                            if (group.list != null) {
                                                models = group.list;
                                            } else {
                                                models = CollectionsKt.emptyList();
                                            }
                                            // collectionSizeOrDefault gives the exact size for a
                                            // Collection and 10 otherwise, so the id list is sized
                                            // to the group.
                                            Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(models, 10));
                                            for (ServicesBoxModel servicesBoxModel : models) {
                                                ids.add(servicesBoxModel.getId());
                                            }
                                            group.list = getToolsBox().queryByIds((List) ids);
                                        }
                                    }
                                    // Posts the same list object whose groups were just rewritten;
                                    // the return skips the null post that follows.
                                    cities.postValue(result.getData());
                                    return;
                                }
                                cities.postValue(null);
                            } catch (Exception e) {
                                cities.postValue(null);
                            }
                        }
                    });
                }
            });
            return cities;
        }

        /**
         * Hands the model and the Application to ToolsBoxManager.Companion.save; nothing is
         * returned or observed.
         */
        public final void openToolsBoxModel(ToolsBoxModel model){
            ToolsBoxManager.Companion.save(getApplication(), model);
        }

        /**
         * Network failure or a missing body yields null; otherwise the payload is delivered
         * without checking the response code, so a non-zero code still emits whatever data field
         * the body carries.
         */
        public final LiveData<UserWelfareModel> getUserWelfare(){
            final MutableLiveData<UserWelfareModel> data = new MutableLiveData<>();
            getServiceApi().getUserWelfare().enqueue(new Callback<ApiResponse<UserWelfareModel>>() {
                @Override
                public void onFailure(Call<ApiResponse<UserWelfareModel>> call, Throwable t) {
                    data.setValue(null);
                }

                @Override
                public void onResponse(Call<ApiResponse<UserWelfareModel>> call,
                                       Response<ApiResponse<UserWelfareModel>> response) {
                    ApiResponse<UserWelfareModel> responses = response.body();
                    data.setValue(responses != null ? responses.data : null);
                }
            });
            return data;
        }

        //加油入口
        public final LiveData<OilPromotion> getGasEntrance(){
            final MutableLiveData<OilPromotion> data = new MutableLiveData<>();
            // The literal argument is passed through to getGasEntrance as given.
            getServiceApi().getGasEntrance("wode").enqueue(new Callback<ApiResponse<OilPromotion>>() {
                @Override
                public void onFailure(Call<ApiResponse<OilPromotion>> call, Throwable t) {
                    data.setValue(null);
                }

                @Override
                public void onResponse(Call<ApiResponse<OilPromotion>> call,
                                       Response<ApiResponse<OilPromotion>> response) {
                    ApiResponse<OilPromotion> responses = response.body();
                    if (responses != null && responses.getCode() == 0) {
                        data.setValue(responses.data);
                    }
                }
            });
            return data;
        }
      

        /**
         * Each callback sets exactly one RepoResult: a network failure wraps its Throwable, a body
         * with data wraps the data, and anything else becomes a failure. Errors never propagate
         * out of the callback.
         */
        public final LiveData<RepoResult<ForumHomeHeadModel>> getUserForums(){
            Call<JsonResult<ForumHomeHeadModel>> jsonCall = getBranonexApi().getOurForumDisplay();
            final MutableLiveData<RepoResult<ForumHomeHeadModel>> data = new MutableLiveData<>();
            jsonCall.enqueue(new Callback<JsonResult<ForumHomeHeadModel>>() {
                @Override
                public void onFailure(Call<JsonResult<ForumHomeHeadModel>> call, Throwable t) {
                    data.setValue(new RepoResult<>(FailureKt.failure(t)));
                }

                @Override
                public void onResponse(Call<JsonResult<ForumHomeHeadModel>> call,
                                       Response<JsonResult<ForumHomeHeadModel>> response) {
                    
                    RepoResult<ForumHomeHeadModel> invoke;
                    try {
                        JsonResult<ForumHomeHeadModel> body = response.body();
                        // A missing body or missing data is turned into a RepositoryException
                        // carrying the server message, or an empty message when none exists, so it
                        // takes the same catch path as any other error thrown here.
                        if (body == null || body.getData() == null) {
                            String message;
                            if (body == null || 
                                (message = body.getMessage()) == null) {
                                message = "";
                            }
                            throw new RepositoryException(message);
                        }
                        invoke = new RepoResult<>(body.getData());
                    } catch (Throwable error) {
                        invoke = new RepoResult<>(FailureKt.failure(error));
                    }
                    data.setValue(invoke);
                }
            });
            return data;
        }

        /**
         * Emits only when the body exists and its code is 0; neither a non-zero code nor a network
         * failure sets any value.
         */
        public final LiveData<WashCarModel> getMineRights(){
            final MutableLiveData<WashCarModel> data = new MutableLiveData<>();
            getCouponApi().getMineRights().enqueue(new Callback<ApiResponse<WashCarModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<WashCarModel>> call,
                                       Response<ApiResponse<WashCarModel>> response) {
                    ApiResponse<WashCarModel> responses = response.body();
                    if (responses != null && responses.getCode() == 0) {
                        data.setValue(responses.data);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<WashCarModel>> call, Throwable t) {
                }
            });
            return data;
        }

        /**
         * Same RepoResult pattern as getUserForums: network errors, a missing body and missing
         * data all end as failure results, and a body with data ends as success.
         */
        public final LiveData<RepoResult<MineVipModel>> getMineVip(){
            Call<JsonResult<MineVipModel>> jsonCall = getVipApi().getMine();
            final MutableLiveData<RepoResult<MineVipModel>> data = new MutableLiveData<>();
            jsonCall.enqueue(new Callback<JsonResult<MineVipModel>>() {
                @Override
                public void onFailure(Call<JsonResult<MineVipModel>> call, Throwable t) {
                    data.setValue(new RepoResult<>(FailureKt.failure(t)));
                }

                @Override
                public void onResponse(Call<JsonResult<MineVipModel>> call,
                                       Response<JsonResult<MineVipModel>> response) {
              
                    RepoResult<MineVipModel> invoke;
                    try {
                        JsonResult<MineVipModel> body = response.body();
                        // Without data the server message, or an empty one when absent, becomes a
                        // RepositoryException that the catch below converts into a failure result.
                        if (body == null || body.getData() == null) {
                            String message;
                            if (body == null || (message = body.getMessage()) == null) {
                                message = "";
                            }
                            throw new RepositoryException(message);
                        }
                        invoke = new RepoResult<>(body.getData());
                    } catch (Throwable error) {
                        invoke = new RepoResult<>(FailureKt.failure(error));
                    }
                    data.setValue(invoke);
                }
            });
            return data;
        }
        
        /**
         * Each private getter unwraps its Lazy; the first call creates the service through
         * ApiClient.createService and later calls return that same instance.
         */
        private WelfareApi getWelfareApi(){
                return (WelfareApi) welfareApi.getValue();   
            }
        
        private PayService getWalletApi(){
                return (PayService) walletApi.getValue();   
            }

        private DratetiaApi getBranonexApi(){
                return (DratetiaApi) branonexApi.getValue();   
            }

        /**
         * The first call creates the ServicesBoxStore with the Application and a new UserToolBox;
         * loadCityInfos reaches this from its pool thread.
         */
        private ServicesBoxStore getToolsBox(){
                return (ServicesBoxStore) toolsBox.getValue();   
            }

        private CouponApi getCouponApi(){
                return (CouponApi) couponApi.getValue();   
            }

        private ServiceApi getServiceApi(){
                return (ServiceApi) serviceApi.getValue();   
            }

        private VipApi getVipApi(){
                return (VipApi) vipApi.getValue();   
            }
}
