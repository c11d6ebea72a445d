/*
 * Shows one merchant's details for an id passed in the launching intent. initView reads the id and
 * finishes the activity when it is missing or blank; otherwise it binds the views and
 * loadMerchantDetail requests the merchant info. A successful response fills the name, description
 * and opening-time views and makes the phone icon clickable. A tap on the icon records an event
 * and asks a lazily built MerchantApi for the phone number, then hands the number to a tel:
 * intent. Each network callback returns early once the activity is finishing or destroyed, so a
 * late reply never touches the views.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.module.usedcartrader.api.MerchantApi;
import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.MerchantData;
import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.support.http.ApiClient;

public final class MerchantDetailActivity extends BaseActivity {
    /**
     * Property metadata for the delegated MerchantApi; getApiMerchant reads apiMerchantLazy
     * directly and never consults this array.
     */
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MerchantDetailActivity.class), "apiMerchant", "getApiMerchant()Lcom/dratetia/module/usedcartrader/api/ApiMerchant;"))};
    /**
     * Entry point other screens use to open this page with a merchant id.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * Built on the first phone tap and reused after that. Mode NONE skips locking, which holds
     * while it is only read from click callbacks on the main thread.
     */
    private final Lazy apiMerchantLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ApiMerchantLoader.INSTANCE);
    /**
     * Set only by readIntentId when the extra is non-blank. Otherwise it stays null and initView
     * stops early.
     */
    private String merchantId;

    private TextView merchantNameTextView;
    private TextView merchantDescTextView;
    private ImageView phoneImageView;
    private TextView openTimeTextView;
    private LoadingDataTipsView loadingView;

    public static final class Launcher {
        private Launcher(){

        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context or partnerId throws before any intent is built. The id goes under the
         * "id" key, which is the key readIntentId reads.
         */
        public final void start(Context context, String partnerId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(partnerId, "partnerId");
            Intent intent = new Intent(context, MerchantDetailActivity.class);
            intent.putExtra("id", partnerId);
            context.startActivity(intent);
        }
    }

    /**
     * Returns as soon as the request is queued; the dial, if any, happens later in
     * fetchPhoneNumber's callback.
     */
    private final void dialMerchantPhone() {
        fetchPhoneNumber();
    }

    /**
     * Throws instead of returning null when findViews has not yet run, for example if a callback
     * arrived before the views were bound.
     */
    private LoadingDataTipsView getLoadingView() {
        LoadingDataTipsView view = loadingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        return view;
    }

    /**
     * Runs only after a successful detail load. Each view read throws if findViews never assigned
     * it. The phone listener is attached here, so the icon does nothing until the merchant info
     * has loaded.
     */
    private final void bindMerchantInfo(MerchantInfo merchantInfo) {
        TextView nameView = merchantNameTextView;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("merchantNameTextView");
        }
        nameView.setText(merchantInfo.getName());
        TextView descView = merchantDescTextView;
        if (descView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("merchantDescTextView");
        }
        descView.setText(merchantInfo.getDesc());
        TextView openTimeView = openTimeTextView;
        if (openTimeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openTimeTextView");
        }
        openTimeView.setText(merchantInfo.getOpenTime());
        ImageView phoneView = phoneImageView;
        if (phoneView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneImageView");
        }
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialMerchantPhone();
                // Recorded right after the request is queued, so a tap is counted even when the
                // number lookup later fails.
                EventTracker.trackEvent(MerchantDetailActivity.this, "732_carC2C_storeintro", "电话按钮");
            }
        });
    }

    private final void fetchPhoneNumber() {
        String id = merchantId;
        if (id == null) {
            Intrinsics.throwUninitializedPropertyAccessException("id");
        }
        // Only the id is passed explicitly; the helper supplies the remaining arguments. The
        // request is asynchronous, so the outcome is handled in the callback below.
        MerchantApi.MerchantApiKt.getMerchantPhoneWithDefaults(getApiMerchant(), id, null, 2, null).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable th) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(th, "t");
                // Like the detail load, this checks isFinishingOrDestroyed before showing a tip.
                if (MerchantDetailActivity.this.isFinishingOrDestroyed()) {
                    return;
                }
                // A transport failure shows a fixed network tip; unlike the detail load, the page
                // itself stays as it is.
                MerchantDetailActivity.this.showTips("网络异常");
            }

            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (MerchantDetailActivity.this.isFinishingOrDestroyed()) {
                    return;
                }
                ApiResponse<String> body = response.body();
                String message = null;
                // A null body, as Retrofit returns for a non-2xx reply, leads to a null number and
                // the no-number branch below.
                String data = body != null ? (String) body.data : null;
                String phone = data;
                // With no usable number, the server message is shown only when it is non-empty.
                // Example: body null → data null, msg null → nothing is shown and the tap appears
                // to do nothing.
                if (phone == null || phone.length() == 0) {
                    ApiResponse<String> body2 = response.body();
                    String msg = body2 != null ? body2.getMsg() : null;
                    if (!(msg == null || msg.length() == 0)) {
                        message = msg;
                    }
                    if (message != null) {
                        MerchantDetailActivity.this.showTips(message);
                        return;
                    }
                    return;
                }
                // The number goes straight into the URI, and ACTION_VIEW lets whichever app
                // handles tel: take over instead of this activity placing the call.
                Uri parse = Uri.parse("tel:" + data);
                MerchantDetailActivity.this.startActivity(new Intent("android.intent.action.VIEW", parse));
            }
        });
    }

    /**
     * Outcomes: transport failure or null body → no-network state; non-zero code or missing
     * merchant info → empty state with a message; otherwise loading is hidden and the info is
     * bound.
     */
    private final void loadMerchantDetail() {
        // The loading state is shown before the request, so every outcome below replaces it.
        getLoadingView().showLoading();

        String id = merchantId;
        if (id == null) {
            Intrinsics.throwUninitializedPropertyAccessException("id");
        }
        ((UsedCarApi) ApiClient.createService(UsedCarApi.class)).getMallMerchantInfo(id, 0, 0, 0L).enqueue(new Callback<ApiResponse<MerchantData>>() {
            @Override
            public void onFailure(Call<ApiResponse<MerchantData>> call, Throwable th) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(th, "t");

                if (MerchantDetailActivity.this.isFinishingOrDestroyed()) {
                    return;
                }
                getLoadingView().showNoNet();
            }

            @Override
            public void onResponse(Call<ApiResponse<MerchantData>> call, Response<ApiResponse<MerchantData>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (MerchantDetailActivity.this.isFinishingOrDestroyed()) {
                    return;
                }
                ApiResponse<MerchantData> body = response.body();
                // A null body, for example from a non-2xx HTTP reply, is treated like a network
                // failure rather than an empty result.
                if (body == null) {
                    getLoadingView().showNoNet();
                    return;
                }
                // Success needs code 0 and a merchant info. Example: code 1 with msg "closed"
                // shows "closed"; code 1 with msg "  " is blank, so the cluct_network_error string
                // is shown instead.
                if (body.getCode() != 0 || body.data == null || body.data.getMerchantInfo() == null) {
                    LoadingDataTipsView loadingDataTipsView = getLoadingView();
                    String msg = body.getMsg();
                    loadingDataTipsView.showEmpty(msg == null || StringsKt.isBlank(msg) ? getString(R.string.cluct_network_error) : body.getMsg());
                    return;
                }
                // Loading is hidden only on success; the error branches above leave the view in
                // its no-network or empty state.
                getLoadingView().hideLoading();
                MerchantDetailActivity merchantDetailActivity = MerchantDetailActivity.this;
                MerchantInfo merchantInfo = body.data.getMerchantInfo();
                if (merchantInfo == null) {
                    Intrinsics.throwNpe();
                }
                merchantDetailActivity.bindMerchantInfo(merchantInfo);
            }
        });
    }

    private final MerchantApi getApiMerchant() {
        return (MerchantApi) apiMerchantLazy.getValue();
    }

    /**
     * readIntentId must run first. When it finishes the activity, no views are looked up and no
     * request is sent.
     */
    @Override
    protected void initView() {
        readIntentId();
        // Without an id the activity is already finishing
        if (merchantId == null) {
            return;
        }
        findViews();
        loadMerchantDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_merchant_detail;
    }

    private final void findViews() {
        View findViewById = findViewById(R.id.merchant_name);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.merchant_name)");
        merchantNameTextView = (TextView) findViewById;

        View findViewById2 = findViewById(R.id.merchant_desc);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.merchant_desc)");
        merchantDescTextView = (TextView) findViewById2;

        View findViewById3 = findViewById(R.id.phone);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.phone)");
        phoneImageView = (ImageView) findViewById3;

        View findViewById4 = findViewById(R.id.open_time);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.open_time)");
        openTimeTextView = (TextView) findViewById4;

        View findViewById5 = findViewById(R.id.loading_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "findViewById(R.id.loading_view)");
        loadingView = (LoadingDataTipsView) findViewById5;

        // toolbar is inherited from BaseActivity; the title is a fixed string.
        toolbar.setTitle("店铺详情");
    }

    private final void readIntentId() {
        // A null or whitespace-only extra such as "  " finishes the activity and leaves merchantId
        // null, which initView checks.
        String stringExtra = getIntent().getStringExtra("id");
        String merchantIdExtra = stringExtra;
        if (merchantIdExtra == null || StringsKt.isBlank(merchantIdExtra)) {
            finish();
            return;
        }
        // Read a second time; the first read already proved the extra non-null and non-blank.
        String stringExtra2 = getIntent().getStringExtra("id");
        Intrinsics.checkExpressionValueIsNotNull(stringExtra2, "intent.getStringExtra(EXTRA_ID)");
        merchantId = stringExtra2;
    }

}
