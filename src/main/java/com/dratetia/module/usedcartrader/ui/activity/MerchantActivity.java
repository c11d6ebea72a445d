/*
 * Shows one merchant's shop page: the merchant header followed by a paged list of that merchant's
 * cars, plus a contact button that fetches the merchant's phone number and opens the dialer.
 * initView reads the merchant id from the launching Intent, wires the views and adapter, then
 * starts a refresh load. loadData sends the page request and its Retrofit callback passes the
 * result to showMerchant or showError. Those two methods switch between the full-screen loading
 * view, used on refresh, and the load-more footer, used when paging. The adapter is built lazily
 * around the phoneClick callback, so readIntentId must run before anything first reads getAdapter.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.api.MerchantApi;
import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.adpter.MerchantAdapter;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.EmptyMarker;
import com.dratetia.module.usedcartrader.model.MerchantData;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.support.http.ApiClient;


public final class MerchantActivity extends BaseActivity {
    /**
     * Property references for the three lazy fields, in the order api, apiMerchant, adapter; each
     * getter reads the entry at its own index.
     */
    static final KProperty[] delegates;
    public static final Companion companion;
    private String merchantId;
    private RecyclerView recyclerView;
    private LoadingDataTipsView loadingView;
    private TextView contactTextView;
    private LoadMoreView footView;
    /**
     * Callback passed to MerchantAdapter when the adapter is built; when invoked it runs
     * fetchPhone, like the contact button does.
     */
    private Function0<Unit> phoneClick;
    /**
     * Time in milliseconds of the latest refresh; it is sent in seconds with every page request,
     * including load-more requests that follow.
     */
    private long lastRefreshTime;
    /**
     * LazyThreadSafetyMode.NONE skips locking, so these lazies must first be read from a single
     * thread; here the reads come from view setup and request paths.
     */
    private final Lazy api = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends UsedCarApi>)CarApiFactory.INSTANCE);
    private final Lazy apiMerchant = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends MerchantApi>)MerchantApiFactory.INSTANCE);
    private final Lazy adapter;
    /**
     * -1 marks the first page and is sent as a null page number.
     */
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_merchant;
    }

    @Override
    protected void initView() {
        // Order matters: readIntentId sets phoneClick, and initViews is the first to call
        // getAdapter, whose lazy factory hands phoneClick to the adapter.
        this.readIntentId();
        this.initViews();
        this.loadData(true);
    }

    /**
     * Requests one page of 20 items. With isRefresh true it shows the full-screen loading view,
     * resets paging and takes a new timestamp; with false it keeps the current page and timestamp
     * for a footer-driven load.
     */
    private final void loadData(final boolean isRefresh) {
        if (isRefresh) {
            this.loadingView.showLoading();
            this.currentPage = -1;
            this.lastRefreshTime = System.currentTimeMillis();
        }
        // The timestamp is sent in whole seconds by integer division, so 12,345,678 ms becomes
        // 12,345.
        final Call<ApiResponse<MerchantData>> merchantInfo = this.getApi().getMallMerchantInfo(this.merchantId, (this.currentPage == -1) ? null : Integer.valueOf(this.currentPage), 20, this.lastRefreshTime / 1000L);
        merchantInfo.enqueue(new Callback<ApiResponse<MerchantData>>() {
            @Override
            public void onFailure(final Call<ApiResponse<MerchantData>> call, final Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                // The callback can arrive after the activity has closed, so views are left alone
                // once it is finishing or destroyed.
                if (!MerchantActivity.this.isFinishingOrDestroyed()) {
                    if (isRefresh) {
                        // On a refresh failure the loading view gets the no-network state, and
                        // showError then passes the network error text to the same view through
                        // showEmpty.
                        MerchantActivity.getLoadingView(MerchantActivity.this).showNoNet();
                    }
                    MerchantActivity.this.showError(isRefresh, MerchantActivity.this.getString(R.string.cluct_network_error));
                }
            }

            @Override
            public void onResponse(final Call<ApiResponse<MerchantData>> call, final Response<ApiResponse<MerchantData>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (MerchantActivity.this.isFinishingOrDestroyed()) {
                    return;
                }
                final ApiResponse result = response.body();
                if (result != null) {
                    // Only code 0 with a non-null data counts as success; any other code, or a
                    // null data, goes to the error path.
                    if (result.getCode() == 0 && result.data != null) {
                        MerchantActivity.this.showMerchant(isRefresh, (MerchantData)result.data);
                    }
                    else {
                        final MerchantActivity activity = MerchantActivity.this;
                        final boolean refresh = isRefresh;
                        String msg;
                        // The server message is shown when present; otherwise the generic network
                        // error string is used.
                        if ((msg = ((ApiResponse)result).getMsg()) == null) {
                            msg = MerchantActivity.this.getString(R.string.cluct_network_error);
                            Intrinsics.checkExpressionValueIsNotNull((Object)msg, "getString(R.string.cluct_network_error)");
                        }
                        activity.showError(refresh, msg);
                    }
                }
                else {
                    // A null body, such as when the HTTP response has no parsed payload, is
                    // reported as a network error.
                    MerchantActivity.this.showError(isRefresh, MerchantActivity.this.getString(R.string.cluct_network_error));
                }
            }
        });
    }

    /**
     * A refresh error goes to the full-screen view with the message; a paging error keeps the list
     * and turns the footer into a tap-to-reload prompt, which calls getMore again.
     */
    private final void showError(final boolean isRefresh, final String msg) {
        if (isRefresh) {
            this.loadingView.showEmpty(msg);
        }
        else {
            this.footView.showMessage("点击重新加载", true);
        }
    }

    /**
     * Builds the new rows for one page. A refresh replaces the whole list, with the merchant
     * header first when present; a load-more appends cars only.
     */
    private final void showMerchant(final boolean isRefresh, final MerchantData data) {
        final MultiTypeList items = new MultiTypeList();
        if (isRefresh) {
            this.loadingView.hideLoading();
            if (data.getMerchantInfo() != null) {
                items.add(data.getMerchantInfo());
                // The EmptyMarker row is added right after the merchant header in the list.
                items.add(new EmptyMarker());
                // The contact button gets its click handler only when merchant info arrived.
                this.bindContactClick();
            }
            if (data.getCarList() != null) {
                if (data.getCarList().getList() != null) {
                    items.addAll(data.getCarList().getList());
                    // A page shorter than the page size of 20 is taken as the last page, so the
                    // footer is hidden; for example, 7 cars hide it while 20 leave it as it is.
                    if (data.getCarList().getList().size() < 20) {
                        this.footView.hide();
                    }
                }
                else {
                    this.footView.hide();
                }
            }
            else {
                this.footView.hide();
            }
            // An empty refresh result leaves the adapter's previous rows in place instead of
            // clearing them.
            if (!items.isEmpty()) {
                this.getAdapter().replaceItems(items);
            }
        }
        else {
            if (data.getCarList() != null) {
                if (data.getCarList().getList() != null) {
                    items.addAll(data.getCarList().getList());
                    if (data.getCarList().getList().size() < 20) {
                        this.footView.hide();
                    }
                    else {
                        // A full page of 20 on load-more means there may be more, so the footer
                        // offers another load.
                        this.footView.showMore();
                    }
                }
                else {
                    this.footView.hide();
                }
            }
            else {
                this.footView.hide();
            }
            if (!items.isEmpty()) {
                this.getAdapter().addItems(items);
            }
        }
    }

    private final void bindContactClick() {
        this.contactTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Each tap starts a new phone request and records a tracking event.
                MerchantActivity.fetchPhone(MerchantActivity.this);
                EventTracker.trackEvent((Context)MerchantActivity.this, "732_carC2C_storedetail", "联系商家");
            }
        });
    }

    /**
     * Requests the merchant phone number and opens the dialer with it; like loadData this checks
     * first whether the activity is finishing.
     */
    private final void fetchPhone() {
        ((Call)MerchantApi.MerchantApiKt.getMerchantPhoneWithDefaults((MerchantApi)this.getApiMerchant(), this.merchantId, (String)null, 2, null)).enqueue((Callback)new Callback<ApiResponse<String>>() {
            // Phone request failures show a toast unless the activity is already finishing.
            @Override
            public void onFailure(final Call<ApiResponse<String>> call, final Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (MerchantActivity.this.isFinishingOrDestroyed()) {
                    return;
                }
                showErrorToast(MerchantActivity.this, "网络异常");
            }

            @Override
            public void onResponse(final Call<ApiResponse<String>> call, final Response<ApiResponse<String>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (MerchantActivity.this.isFinishingOrDestroyed()) {
                    return;
                }
                final ApiResponse body = response.body();
                String result;
                if (body != null) {
                    result = (String)body.data;
                }
                else {
                    result = null;
                }
                final CharSequence phone = (CharSequence)result;
                // A non-null, non-empty phone string opens the dialer through an ACTION_VIEW
                // intent with a tel: URI.
                if ((true ^ (phone == null || phone.length() == 0)) != false) {
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + result));
                    MerchantActivity.this.startActivity(intent);
                }
                else {
                    String msg;
                    // Without a phone number, the server message is shown only if it is non-empty;
                    // if both are missing nothing is shown.
                    if ((msg = ((body != null) ? ((ApiResponse)body).getMsg() : null)) != null) {
                        if ((msg == null || msg.length() == 0) ^ true) {
                            final String it = msg;
                            showErrorToast(MerchantActivity.this, it);
                        }
                    }
                }
            }
        });
    }

    private final void initViews() {
        View viewById = this.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.recycler_view)");
        this.recyclerView = (RecyclerView)viewById;
        viewById = this.findViewById(R.id.contact_merchant);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.contact_merchant)");
        this.contactTextView = (TextView)viewById;
        viewById = this.findViewById(R.id.loading_view);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.loading_view)");
        this.loadingView = (LoadingDataTipsView)viewById;
        // 加载更多
        this.footView = new LoadMoreView((Context)this, R.drawable.cluct_selector_list_item_white_gray, this.recyclerView);
        this.footView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                // Tapping or triggering the footer loads the next page without resetting paging
                // state.
                MerchantActivity.this.loadData(false);
            }
        });
        final FootProvider footProvider = new FootProvider();
        footProvider.setFootView((View)this.footView);
        // Registering FootProvider for FootItem lets the adapter render footView as the list
        // footer.
        this.getAdapter().register(FootItem.class, (ItemProvider)footProvider);

        this.recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager((Context)this));
        // This getAdapter call is the first read of the lazy adapter, so it is built here with the
        // phoneClick that readIntentId just set.
        this.recyclerView.setAdapter((RecyclerView.Adapter)this.getAdapter());
        this.toolbar.setTitle("商家店铺");
    }

    private final void readIntentId() {
        final CharSequence stringExtra = this.getIntent().getStringExtra("id");
        // A missing or blank id finishes the activity and returns before merchantId and phoneClick
        // are set.
        final boolean invalid = stringExtra == null || StringsKt.isBlank(stringExtra);
        if (invalid) {
            this.finish();
            return;
        }
        final String id = this.getIntent().getStringExtra("id");
        Intrinsics.checkExpressionValueIsNotNull((Object)id, "intent.getStringExtra(EXTRA_ID)");
        this.merchantId = id;
        final class PhoneClick extends Lambda implements Function0 {
            PhoneClick() {
                super(0);
            }

            @Override
            public Object invoke() {
                doRefresh();
                return Unit.INSTANCE;
            }

            public final void doRefresh() {
                MerchantActivity.fetchPhone(MerchantActivity.this);
            }
        }
        // Set before the lazy adapter is built, since AdapterFactory reads this field when
        // creating MerchantAdapter.
        this.phoneClick = (Function0<Unit>)new PhoneClick();
    }

    private final UsedCarApi getApi() {
        final Lazy api = this.api;
        final KProperty property = MerchantActivity.delegates[0];
        // The first call creates the service through CarApiFactory; later calls return the same
        // instance.
        return (UsedCarApi)api.getValue();
    }

    private final MerchantApi getApiMerchant() {
        final Lazy apiMerchant = this.apiMerchant;
        final KProperty property = MerchantActivity.delegates[1];
        return (MerchantApi)apiMerchant.getValue();
    }

    private final MerchantAdapter getAdapter() {
        final Lazy adapter = this.adapter;
        final KProperty property = MerchantActivity.delegates[2];
        // The first call runs AdapterFactory, so phoneClick must already be set by then.
        return (MerchantAdapter)adapter.getValue();
    }

    static {
        // Indexes 0, 1 and 2 here must stay in step with getApi, getApiMerchant and getAdapter.
        delegates = new KProperty[] { (KProperty)Reflection.property1((PropertyReference1Impl)new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MerchantActivity.class), "api", "getApi()Lcom/dratetia/module/usedcartrader/api/ApiCheZhuCn;")), (KProperty)Reflection.property1((PropertyReference1Impl)new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MerchantActivity.class), "apiMerchant", "getApiMerchant()Lcom/dratetia/module/usedcartrader/api/ApiMerchant;")), (KProperty)Reflection.property1((PropertyReference1Impl)new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MerchantActivity.class), "adapter", "getAdapter()Lcom/dratetia/module/usedcartrader/adpter/MerchantAdapter;")) };
        companion = new Companion(null);
    }
    public MerchantActivity() {
        final class AdapterFactory extends Lambda implements Function0 {
            AdapterFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                return createAdapter();
            }

            public final MerchantAdapter createAdapter() {
                return new MerchantAdapter(MerchantActivity.getPhoneClick(MerchantActivity.this));
            }
        }
        // The adapter is not built in the constructor; it waits until the first getAdapter call,
        // once the views and callback exist.
        this.adapter = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends MerchantAdapter>)new AdapterFactory());
        // Starts in the first-page state before any load.
        this.currentPage = -1;
    }

    /**
     * Static accessors like this one let the anonymous callbacks and local classes reach private
     * members of the activity.
     */
    public static final LoadingDataTipsView getLoadingView(MerchantActivity activity) {
        return activity.loadingView;
    }

    public static final void showErrorToast(MerchantActivity activity, String msg) {
        activity.showTips(msg);
    }

    public static final void loadData(MerchantActivity activity, boolean isRefresh) {
        activity.loadData(isRefresh);
    }

    public static final void showMerchant(MerchantActivity activity, boolean isRefresh, MerchantData data) {
        activity.showMerchant(isRefresh, data);
    }

    public static final void showError(MerchantActivity activity, boolean isRefresh, String msg) {
        activity.showError(isRefresh, msg);
    }

    public static final void fetchPhone(MerchantActivity activity) {
        activity.fetchPhone();
    }

    public static final Function0 getPhoneClick(MerchantActivity activity) {
        return activity.phoneClick;
    }

    public static final class Companion
    {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the shop page for the given merchant id, put in the "id" extra that readIntentId
         * reads, and logs a store-view event carrying the id.
         */
        public final void start(final Context context, final String id) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(id, "id");
            final Intent intent = new Intent(context, (Class)MerchantActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
            EventTracker.trackEvent(context, "732_carC2C_store", id);
        }
    }

    /**
     * Stateless single instance used as the initializer of the apiMerchant lazy; each invoke
     * builds a new MerchantApi service through ApiClient.
     */
    static final class MerchantApiFactory extends Lambda implements Function0
    {
        public static final MerchantApiFactory INSTANCE;

        MerchantApiFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return create();
        }

        public final MerchantApi create() {
            return ApiClient.createService(MerchantApi.class);
        }

        static {
            INSTANCE = new MerchantApiFactory();
        }
    }

    /**
     * Stateless single instance used as the initializer of the api lazy; each invoke builds a
     * UsedCarApi service through ApiClient.
     */
    static final class CarApiFactory extends Lambda implements Function0
    {
        public static final CarApiFactory INSTANCE;

        CarApiFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return create();
        }

        public final UsedCarApi create() {
            return ApiClient.createService(UsedCarApi.class);
        }

        static {
            INSTANCE = new CarApiFactory();
        }
    }
}
