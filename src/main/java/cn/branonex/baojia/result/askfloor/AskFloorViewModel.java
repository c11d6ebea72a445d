/*
 * Loads a car's price inquiry for a city into LiveData through the shared repository, and posts
 * form parameters to the server once a session-start request has been tried. Constructing the view
 * model fires a parameterless session start, so the session may already be open when fetchParams
 * is called. sessionStarted and retryCount are shared by fetchParams, startSession and the network
 * callbacks, and decide whether parameters go out at once or after the session attempt settles.
 * Results reach observers only through setValue on the three MutableLiveData fields handed to
 * callers.
 */
package cn.branonex.baojia.result.askfloor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarPriceInquiryResponse;
import cn.branonex.baojia.model.PopupResponse;
import cn.branonex.baojia.result.ResultBase;

import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.http.ApiClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AskFloorViewModel extends ResultBase
{
    static final KProperty[] delegatedProperties;
    /**
     * Set true only after a session-start reply with code 1; a transport failure resets it, while
     * a reply with another code leaves it as it was.
     */
    private boolean sessionStarted;
    /**
     * Counts failed session starts; once it reaches 1, later starts post parameters without
     * waiting. Only reset sets it back to 0.
     */
    private int retryCount;
    private final Lazy askFloorDialogModelDelegate = LazyKt.lazy(() -> AskFloorRepository.Companion.getInstance());
    private final Lazy apiBaojiaDelegate = LazyKt.lazy(() -> ApiClient.createService(CarApi.class));
    private final MutableLiveData<CarPriceInquiryResponse> carInfo;
    private final MutableLiveData<CarPriceInquiryResponse> cachedCarInfo;
    private final MutableLiveData<PopupResponse> popupResult;
    
    public AskFloorViewModel() {
        // Runs before the LiveData fields are assigned; with null params every posting path
        // returns at once, so this call only tries to open the session.
        startSession(null);
        this.carInfo = new MutableLiveData<>();
        this.cachedCarInfo = new MutableLiveData<>();
        this.popupResult = new MutableLiveData<>();
    }
    
    public static final MutableLiveData getCarInfo(final AskFloorViewModel viewModel) {
        return viewModel.carInfo;
    }
    
    public static final void setRetryCount(final AskFloorViewModel viewModel, final int count) {
        viewModel.retryCount = count;
    }
    
    public static final void setSessionStarted(final AskFloorViewModel viewModel, final boolean started) {
        viewModel.sessionStarted = started;
    }
    
    public static final int getRetryCount(final AskFloorViewModel viewModel) {
        return viewModel.retryCount;
    }
    
    public static final MutableLiveData getCachedCarInfo(final AskFloorViewModel viewModel) {
        return viewModel.cachedCarInfo;
    }
    
    public static final MutableLiveData getPopupResult(final AskFloorViewModel viewModel) {
        return viewModel.popupResult;
    }
    
    /**
     * Returns carInfo at once; its value changes later, when the repository reports the response
     * body, or null on failure.
     */
    public final LiveData<CarPriceInquiryResponse> loadCarInfo(final String carId, final String cityId) {
        getAskFloorDialogModel().fetchAskFloor(carId, cityId, new AskFloorRepository.InquiryCallback<CarPriceInquiryResponse>() {
            @Override
            public void onResult(CarPriceInquiryResponse info) {
                AskFloorViewModel.getCarInfo(AskFloorViewModel.this).setValue(info);
            }
        });
        return carInfo;
    }
    
    /**
     * With an open session the params are posted directly; otherwise another session start is
     * tried, posting at once if an earlier attempt has already failed, else when this attempt settles.
     */
    public final MutableLiveData<PopupResponse> fetchParams(final Map<String, String> params) {
        if (sessionStarted) {
            postParams(params);
        } else {
            startSession(params);
        }
        return popupResult;
    }
    
    // Once the session start has failed at least once, the params are posted anyway.
    private final void startSession(final Map<String, String> params) {
        // The configured URL overrides the default path; TextUtils.isEmpty treats both null and an
        // empty string as unset.
        final String interestingUrl = ConfigManager.getInstance().getString("baojia_interesting_url");
        if (!sessionStarted) {
            final String url = TextUtils.isEmpty(interestingUrl) ? "v1-session-start.html" : interestingUrl;
            // Captured before the request so the callbacks and the code after enqueue agree on who
            // posts. Example: retryCount 0 gives false, so a callback posts after the reply;
            // retryCount 2 gives true, so the post after enqueue runs immediately and the
            // callbacks skip theirs.
            final boolean postedNow = retryCount >= 1;
            getApiBaojia().getByUrl(url).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // A missing body, as with an HTTP error status, counts as a failed start, just
                    // like a code other than 1.
                    if (response.body() != null) {
                        final BaseResponse body = response.body();
                        if (body.getCode() == 1) {
                            AskFloorViewModel.setSessionStarted(AskFloorViewModel.this, true);
                            // With postedNow false this is the only post for this attempt, so the
                            // params go out exactly once on every outcome.
                            if (!postedNow) {
                                postParams(params);
                            }
                            return;
                        }
                    }
                    final AskFloorViewModel viewModel = AskFloorViewModel.this;
                    AskFloorViewModel.setRetryCount(viewModel, AskFloorViewModel.getRetryCount(viewModel) + 1);
                    if (!postedNow) {
                        postParams(params);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    final AskFloorViewModel viewModel = AskFloorViewModel.this;
                    AskFloorViewModel.setRetryCount(viewModel, AskFloorViewModel.getRetryCount(viewModel) + 1);
                    // A transport failure explicitly marks the session closed, so the next
                    // fetchParams tries to start it again.
                    AskFloorViewModel.setSessionStarted(AskFloorViewModel.this, false);
                    if (!postedNow) {
                        postParams(params);
                    }
                }
            });
            // Posted without waiting, because an earlier start already failed; the callbacks skip
            // their own post in this case.
            if (postedNow) {
                postParams(params);
            }
        }
    }
    
    private final void postParams(final Map<String, String> params) {
        // Null params, as passed from the constructor, mean there is nothing to send.
        if (params == null) {
            return;
        }
        getApiBaojia().postAskFloorParams(params).enqueue(new Callback<PopupResponse>() {
            @Override
            public void onFailure(Call<PopupResponse> call, Throwable t) {
                // Observers see null both for transport failures and for replies without a body.
                AskFloorViewModel.getPopupResult(AskFloorViewModel.this).setValue(null);
            }

            @Override
            public void onResponse(Call<PopupResponse> call, Response<PopupResponse> response) {
                AskFloorViewModel.getPopupResult(AskFloorViewModel.this).setValue(response.body());
            }
        });
    }
    
    /**
     * The repository answers synchronously, so cachedCarInfo already holds the cached value when
     * it is returned. Because the repository is a singleton, that value is the last response
     * fetched by any caller.
     */
    public final LiveData<CarPriceInquiryResponse> loadCachedCarInfo() {
        getAskFloorDialogModel().getCachedInfo(new AskFloorRepository.InquiryCallback<CarPriceInquiryResponse>() {
            @Override
            public void onResult(CarPriceInquiryResponse info) {
                AskFloorViewModel.getCachedCarInfo(AskFloorViewModel.this).setValue(info);
            }
        });
        return cachedCarInfo;
    }
    
    /**
     * Clears the shared cache and the failure count but leaves sessionStarted as it is, so after a
     * failure the next start waits for its reply again before posting.
     */
    public final void reset() {
        getAskFloorDialogModel().clearCache();
        retryCount = 0;
    }
    
    /**
     * Creates the CarApi service on first use and reuses it afterwards.
     */
    private final CarApi getApiBaojia() {
        final Lazy apiBaojiaDelegate = this.apiBaojiaDelegate;
        final KProperty property = AskFloorViewModel.delegatedProperties[1];
        return (CarApi) apiBaojiaDelegate.getValue();
    }
    
    private final AskFloorRepository getAskFloorDialogModel() {
        final Lazy askFloorDialogModelDelegate = this.askFloorDialogModelDelegate;
        final KProperty property = AskFloorViewModel.delegatedProperties[0];
        return (AskFloorRepository) askFloorDialogModelDelegate.getValue();
    }
    
    static {
        delegatedProperties = new KProperty[] { (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AskFloorViewModel.class), "askFloorDialogModel", "getAskFloorDialogModel()Lcn/branonex/baojia/repository/askprice/AskFloorDialogModel;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AskFloorViewModel.class), "apiBaojia", "getApiBaojia()Lcn/branonex/baojia/api/CarApi;")) };
    }
}
