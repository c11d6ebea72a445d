/*
 * Shows one online inspection order, named by an order number taken from the launching intent, and
 * drives the booking and submission of that order. initViews reads the number, binds the views,
 * subscribes to two view models and requests the order detail and the customer service data; the
 * observers then render either the order or a retry prompt. When the order's status step is 0, the
 * page shows an editable booking form and a submit button. Submitting validates the form, uploads
 * three document photos one at a time, stores each returned url in photoPaths to trigger the next
 * upload, and finally sends the order. The form fields are cached through CliCacheStore whenever
 * the user leaves by the toolbar or the back key.
 */
package com.dratetia.module.inspection.ui.online;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.util.KefuUrlBuilder;
import com.dratetia.module.carservice.util.KefuParams;
import cn.branonex.clbussinesscommon.model.CustomerServiceModel;
import cn.branonex.clbussinesscommon.model.OrderEvaluateModel;
import cn.branonex.clbussinesscommon.viewModel.CLBCOrderServiceViewModel;
import cn.branonex.common.account.user.AccountManager;

import com.dratetia.architecture.state.Result;
import com.dratetia.libraries.clui.PrivacyTextHelper;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.inspection.R;
import com.dratetia.module.inspection.cache.CliCacheStore;
import com.dratetia.module.inspection.cache.InspectionConfig;
import com.dratetia.module.inspection.cache.UiState;
import com.dratetia.module.inspection.model.CLIOnlineDetailModel;
import com.dratetia.module.inspection.model.OnlineStatus;
import com.dratetia.module.inspection.ui.base.CLIPhotoActivity;
import com.dratetia.module.inspection.ui.online.widget.CLILicenseView;
import com.dratetia.module.inspection.ui.online.widget.CLIOrderInfoView;
import com.dratetia.module.inspection.ui.online.widget.CLIProgressView;
import com.dratetia.module.inspection.ui.online.widget.CLIReservationView;
import com.dratetia.module.inspection.ui.online.widget.CLIStateView;
import com.dratetia.module.inspection.viewmodel.OnlineDetailViewModel;
import com.dratetia.module.inspection.viewmodel.UploadImageResult;
import com.dratetia.support.clutils.util.StringUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.photomaster.CLPMTakePhotoOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Photo requests started with the builder from the inherited takePhoto() report back through the
 * onPhotoCompleted, onPhotoCanceled and onPhotoFailed overrides below.
 */
public final class CLIOrderOnlineDetailActivity extends CLIPhotoActivity {

    /**
     * Callers open this page with Companion.start(context, orderNumber). The ignored marker
     * argument lets the public Launcher constructor be called with null.
     */
    public static final Launcher Companion = new Launcher(null);

    public static final class Launcher {

        private Launcher() {
        }

        /**
         * The marker parameter is never read; this constructor only delegates to the private one
         * so Companion can be built from outside the nested class.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The order number goes under the "orderNumber" key that readOrderNumber reads back. A
         * null context throws through checkNotNullParameter. A null or blank number still starts
         * the activity, which then finishes itself in readOrderNumber.
         */
        public final void start(Context context, String orderNumber) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, CLIOrderOnlineDetailActivity.class);
            intent.putExtra("orderNumber", orderNumber);
            context.startActivity(intent);
        }
    }

    /**
     * Resolves OnlineDetailViewModel from this activity's ViewModelStore the first time
     * getViewModel() is called, so every observer in observeViewModels and every upload call share
     * one instance.
     */
    private final Lazy viewModelLazy;

    /**
     * Holds the customer service view model, resolved in the same way. Its two live data streams
     * feed renderCustomerService and renderEvaluation.
     */
    private final Lazy serviceViewModelLazy;

    /**
     * Created on first use. It is shown while photos upload and while the order is submitted, and
     * the result observers dismiss it.
     */
    private final Lazy dialogLazy;

    /**
     * Assigned only by readOrderNumber, and only for a non-blank extra. Every method that reads it
     * throws UninitializedPropertyAccessException while it is still null.
     */
    private String orderNumber;

    
    /**
     * Container of the order content. renderDetail hides it for a null detail and shows it once a
     * detail arrives.
     */
    private View groupView;

    /**
     * Shows the loading state from loadData, and the retry prompt when the detail is null.
     */
    private LoadingDataTipsView loadingView;

    /**
     * The submit hint and the submit button are visible only while the order is at step 0.
     */
    private TextView submitTipView;

    private TextView submitView;

    /**
     * Visibility is always the opposite of the submit views: shown past step 0, hidden at step 0.
     */
    private View bottomBase;

    /**
     * Text, visibility and click target are set by renderEvaluation from the service view model's
     * evaluation data.
     */
    private TextView evaluationView;

    /**
     * Hidden when the service model has neither a phone nor a link; otherwise its click listener
     * is replaced on each render.
     */
    private TextView customerServiceView;

    /**
     * Hidden whenever the detail reports a refund, independently of the step.
     */
    private View progressBase;

    /**
     * Receives the detail's step labels and the current step number.
     */
    private CLIProgressView progressView;

    /**
     * Renders the order's OnlineStatus, which may be null.
     */
    private CLIStateView stateView;

    /**
     * Holds the booking form fields (contact, phone, time, city, address, self-driver choice). It
     * is registered in bindViews and unregistered in onDestroy.
     */
    private CLIReservationView reservationView;

    /**
     * Collects the three document photos and reports them through the callbacks set in bindViews.
     */
    private CLILicenseView licenseView;

    /**
     * Filled by bindInfo only when the order is past step 0.
     */
    private CLIOrderInfoView orderInfoView;
    // key: document index (1..3), value: [local path, uploaded url]
    private final SparseArray<List<String>> photoPaths;
    /**
     * Unmasked contact phone, captured by validateForm and sent by submitOrder. It starts as an
     * empty string rather than null.
     */
    private String phone;

    /**
     * The constructor only builds lazy holders. The lambdas run on first access, after the
     * activity is attached, because the view model store and the default factory are not usable
     * while the activity object is still being constructed.
     */
    public CLIOrderOnlineDetailActivity() {
        // Supplies the activity's default view model factory; checkNotNullExpressionValue throws
        // if it comes back null.
        Function0 viewModelFactoryProducer = new Function0() {
            @Override
            public Object invoke() {
                ViewModelProvider.Factory  defaultViewModelProviderFactory = CLIOrderOnlineDetailActivity.this.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory;
            }
        };
        // Pairs this activity's ViewModelStore with the factory above, so OnlineDetailViewModel is
        // created once and then reused from the store.
        this.viewModelLazy = new ViewModelLazy <>(Reflection.getOrCreateKotlinClass(OnlineDetailViewModel.class), new Function0() {
            @Override
            public Object invoke() {
                ViewModelStore viewModelStore = CLIOrderOnlineDetailActivity.this.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
        }, viewModelFactoryProducer);
        // Same factory lookup as above, kept separately for the service view model.
        Function0 serviceFactoryProducer = new Function0() {
            @Override
            public Object invoke() {
                ViewModelProvider.Factory  defaultViewModelProviderFactory = CLIOrderOnlineDetailActivity.this.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory;
            }
        };
        // Resolves CLBCOrderServiceViewModel from the same ViewModelStore, so both view models
        // share the activity's lifetime.
        this.serviceViewModelLazy = new ViewModelLazy <>(Reflection.getOrCreateKotlinClass(CLBCOrderServiceViewModel.class), new Function0() {
            @Override
            public Object invoke() {
                ViewModelStore viewModelStore = CLIOrderOnlineDetailActivity.this.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
        }, serviceFactoryProducer);
        // LazyKt.lazy uses the synchronized mode by default, so the TipDialog is built once, on
        // the first getDialog() call.
        this.dialogLazy = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return createDialog();
            }

            public final TipDialog createDialog() {
                return new TipDialog(CLIOrderOnlineDetailActivity.this);
            }
        });
        // Empty until the license view's select callback puts a list under a document key.
        // validateForm and the upload chain read only keys 1, 2 and 3.
        this.photoPaths = new SparseArray<List<String>>();
        this.phone = "";
    }

    /**
     * These static helpers forward to private members, so the anonymous listeners and observers
     * below can reach them through an activity reference.
     */
    public static final void saveDraftFor(CLIOrderOnlineDetailActivity activity) {
        activity.saveDraft();
    }

    public static final void renderCustomerServiceFor(CLIOrderOnlineDetailActivity activity, CustomerServiceModel model) {
        activity.renderCustomerService(model);
    }

    public static final void renderEvaluationFor(CLIOrderOnlineDetailActivity activity, OrderEvaluateModel model) {
        activity.renderEvaluation(model);
    }

    public static final void openServiceUrlFor(CLIOrderOnlineDetailActivity activity, String url) {
        activity.openServiceUrl(url);
    }

    public static final CLPMTakePhotoOptions.Builder takePhotoOptionsOf(CLIOrderOnlineDetailActivity activity) {
        return activity.takePhoto();
    }

    public static final void dialPhoneFor(CLIOrderOnlineDetailActivity activity, String phone) {
        activity.dialPhone(phone);
    }

    /**
     * Each view getter here throws UninitializedPropertyAccessException naming the field if
     * bindViews has not assigned it yet. Otherwise it returns the bound view.
     */
    public static final LoadingDataTipsView getLoadingView(CLIOrderOnlineDetailActivity activity) {
        LoadingDataTipsView view = activity.loadingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        return view;
    }

    /**
     * Returns the live map itself, so callbacks that put or set entries through it change the
     * activity's own state.
     */
    public static final SparseArray<List<String>> getPhotoPaths(CLIOrderOnlineDetailActivity activity) {
        return activity.photoPaths;
    }

    /**
     * Used by the retry prompt and by the order result observer to reload the detail.
     */
    public static final void loadDataFor(CLIOrderOnlineDetailActivity activity) {
        activity.loadData();
    }

    public static final View getGroupView(CLIOrderOnlineDetailActivity activity) {
        View view = activity.groupView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("group");
        }
        return view;
    }

    public static final View getProgressBase(CLIOrderOnlineDetailActivity activity) {
        View view = activity.progressBase;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBase");
        }
        return view;
    }

    public static final CLIProgressView getProgressView(CLIOrderOnlineDetailActivity activity) {
        CLIProgressView view = activity.progressView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
        }
        return view;
    }

    public static final CLIReservationView getReservationView(CLIOrderOnlineDetailActivity activity) {
        CLIReservationView view = activity.reservationView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        return view;
    }

    public static final CLIStateView getStateView(CLIOrderOnlineDetailActivity activity) {
        CLIStateView view = activity.stateView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateView");
        }
        return view;
    }

    public static final CLILicenseView getLicenseView(CLIOrderOnlineDetailActivity activity) {
        CLILicenseView view = activity.licenseView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licenseView");
        }
        return view;
    }

    public static final CLIOrderInfoView getOrderInfoView(CLIOrderOnlineDetailActivity activity) {
        CLIOrderInfoView view = activity.orderInfoView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderInfoView");
        }
        return view;
    }

    /**
     * Re-entered by both upload observers after each successful upload to continue the chain.
     */
    public static final void uploadNextPhotoFor(CLIOrderOnlineDetailActivity activity) {
        activity.uploadNextPhoto();
    }

    public static final TextView getSubmitTipView(CLIOrderOnlineDetailActivity activity) {
        TextView view = activity.submitTipView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("submitTipView");
        }
        return view;
    }

    public static final View getBottomBase(CLIOrderOnlineDetailActivity activity) {
        View view = activity.bottomBase;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBase");
        }
        return view;
    }

    public static final TextView getSubmitView(CLIOrderOnlineDetailActivity activity) {
        TextView view = activity.submitView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("submitView");
        }
        return view;
    }

    /**
     * Bound to the submit button while the order is at step 0.
     */
    public static final void uploadPhotosFor(CLIOrderOnlineDetailActivity activity) {
        activity.uploadPhotos();
    }

    /**
     * Gives observers the shared lazily created TipDialog, which they dismiss on results.
     */
    public static final TipDialog dialogOf(CLIOrderOnlineDetailActivity activity) {
        return activity.getDialog();
    }

    /**
     * Property metadata for viewModel, serviceViewModel and dialog, in that order. getViewModel,
     * getServiceViewModel and getDialog read indexes 0, 1 and 2, so the order must stay aligned
     * with them.
     */
    static final KProperty[] delegatedProperties = { (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLIOrderOnlineDetailActivity.class), "viewModel", "getViewModel()Lcom/dratetia/module/inspection/viewmodel/OnlineDetailViewModel;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLIOrderOnlineDetailActivity.class), "serviceViewModel", "getServiceViewModel()Lcn/branonex/clbussinesscommon/viewModel/CLBCOrderServiceViewModel;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLIOrderOnlineDetailActivity.class), "dialog", "getDialog()Lcom/dratetia/libraries/clui/tips/dialog/TipDialog;")) };

    @Override
    public int getLayoutId() {
        // Supplies the layout that the base activity inflates before initViews runs.
        return R.layout.cli_order_onlie_detail_activity;
    }

    @Override
    protected void initViews() {
        // readOrderNumber may call finish(), but finish() does not stop this method. The toolbar
        // and views are still bound, so onDestroy can later unregister reservationView safely. The
        // early return then skips the observers and all requests.
        readOrderNumber();
        setupToolbar();
        bindViews();
        if (orderNumber == null) {
            return;
        }
        observeViewModels();

        loadData();
        requestServiceInfo();
    }

    /**
     * Asks the service view model for two things: the customer service data for the CheWu service
     * code, and the order status for this order number together with the fixed value 48. Results
     * arrive through the service observers registered in observeViewModels.
     */
    private void requestServiceInfo() {
        getServiceViewModel().loadOrder(ServiceType.CheWu.code);
        CLBCOrderServiceViewModel serviceViewModel = getServiceViewModel();
        String number = orderNumber;
        if (number == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderNumber");
        }
        serviceViewModel.queryOrderStatus(number, 48);
    }

    /**
     * A null or blank phone or link counts as missing. With neither, the entry is hidden. With
     * both, a tap opens a two-item chooser. With only one, a tap calls dialPhone or openServiceUrl
     * directly. Each render replaces the previous click listener.
     */
    private void renderCustomerService(final CustomerServiceModel service) {
        boolean hasPhone = service.getPhone() != null && !StringsKt.isBlank(service.getPhone());
        boolean hasLink = service.getLink() != null && !StringsKt.isBlank(service.getLink());
        if (!hasPhone && !hasLink) {
            TextView textView = customerServiceView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceView");
            }
            textView.setVisibility(View.GONE);
            return;
        }
        if (hasPhone && hasLink) {
            TextView textView = customerServiceView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceView");
            }
            textView.setVisibility(View.VISIBLE);
            TextView textView2 = customerServiceView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceView");
            }
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The item order must match the switch below: index 0 opens the link and index
                    // 1 dials the phone.
                    new AlertDialog.Builder(CLIOrderOnlineDetailActivity.this).setItems(new String[]{"\u5728\u7ebf\u5ba2\u670d", "\u7535\u8bdd\u5ba2\u670d"}, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                case 0:
                                    openServiceUrl(service.getLink());
                                    break;
                                case 1:
                                    dialPhone(service.getPhone());
                                    break;
                            }
                            // The chooser is dismissed after either choice; any other index only
                            // dismisses it.
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            });
        } else if (hasPhone) {
            TextView textView = customerServiceView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceView");
            }
            textView.setVisibility(View.VISIBLE);
            TextView textView3 = customerServiceView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceView");
            }
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialPhone(service.getPhone());
                }
            });
        } else if (hasLink) {
            TextView textView = customerServiceView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceView");
            }
            textView.setVisibility(View.VISIBLE);
            TextView textView4 = customerServiceView;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceView");
            }
            textView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    openServiceUrl(service.getLink());
                }
            });
        }
    }

    /**
     * Blank or null urls do nothing. Kotlin's Regex.split with limit 0 splits at every '?', and
     * only the second piece is forwarded. For example, "h/chat?a=1" gives ["h/chat", "a=1"] and
     * passes "a=1"; "h?a?b" passes "a"; a url with no '?' passes "".
     */
    private void openServiceUrl(String url) {
        String finalUrl;
        if (url == null || StringsKt.isBlank(url)) {
            return;
        }
        List<String> urlList = new Regex("\\?").split(url, 0);
        // Carries the signed-in user id and token from AccountManager and the CheWu service type;
        // the other slots stay null or 0.
        KefuParams contactInfo = new KefuParams(AccountManager.getUserId(this), AccountManager.getToken(this), null, null, ServiceType.CheWu, null, null, 0);
        // udesk links get the user's contact info attached to their query part
        finalUrl = StringsKt.contains(url, "udesk", false) ? KefuUrlBuilder.buildKefuUrl(this, contactInfo, urlList.size() > 1 ? urlList.get(1) : "") : url;
        // The url, rebuilt by KefuUrlBuilder or unchanged, is opened through the AppCourierClient
        // module with an empty third argument.
        CourierManager.getInstance().getModule(AppCourierClient.class).openUrl(this, finalUrl, "");
    }

    /**
     * Runs through the license view's show-tips callback. Each call posts its own hide runnable,
     * so after several taps the tip disappears three seconds after the first one.
     */
    public final void showMessageTips() {
        View findViewById = findViewById(R.id.messageTips);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.messageTips)");
        final TextView messageTips = (TextView) findViewById;
        messageTips.setVisibility(View.VISIBLE);
        // hide the tip again after three seconds
        messageTips.postDelayed(new Runnable() {
            @Override
            public final void run() {
                messageTips.setVisibility(View.GONE);
            }
        }, 3000L);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it places no call itself.
     * FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
     */
    private void dialPhone(String phone) {
        if (phone == null || StringsKt.isBlank(phone)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Leaving by the toolbar arrow saves the draft before finishing, matching onBackPressed. If
     * the base class returns no toolbar, no listener is set.
     */
    private void setupToolbar() {
        setTitle("\u4e0a\u7ebf\u9a8c\u8f66\u529e\u7406");
        ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    saveDraft();
                    finish();
                }
            });
        }
    }

    /**
     * A missing or blank order number finishes the activity. initViews then stops after binding
     * the views.
     */
    private void readOrderNumber() {
        String candidate;
        String stringExtra = getIntent().getStringExtra("orderNumber");
        if (stringExtra != null) {
            if (!StringsKt.isBlank(stringExtra)) {
                candidate = stringExtra;
            } else {
                candidate = null;
            }
            String number = candidate;
            if (number != null) {
                orderNumber = number;
                return;
            }
        }
        finish();
    }

    /**
     * Every lookup goes through checkNotNullExpressionValue, so a missing id fails here with a
     * NullPointerException rather than later. Callbacks are wired before restoreDraft runs, and
     * register is paired with unregister in onDestroy.
     */
    private void bindViews() {
        View findViewById = findViewById(R.id.cli_scroll_base);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.cli_scroll_base)");
        groupView = findViewById;
        View findViewById2 = findViewById(R.id.cli_online_loading);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.cli_online_loading)");
        loadingView = (LoadingDataTipsView) findViewById2;
        View findViewById3 = findViewById(R.id.cli_submit_order);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.cli_submit_order)");
        submitView = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.cli_submit_order_tips);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.cli_submit_order_tips)");
        submitTipView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.cli_bottom_base);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.cli_bottom_base)");
        bottomBase = findViewById5;
        View findViewById6 = findViewById(R.id.cli_evaluation);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.cli_evaluation)");
        evaluationView = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.cli_customer_service);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.cli_customer_service)");
        customerServiceView = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.cli_progress_base);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.cli_progress_base)");
        progressBase = findViewById8;
        View findViewById9 = findViewById(R.id.cli_progress_view);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(R.id.cli_progress_view)");
        progressView = (CLIProgressView) findViewById9;
        View findViewById10 = findViewById(R.id.cli_state_view);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(R.id.cli_state_view)");
        stateView = (CLIStateView) findViewById10;
        View findViewById11 = findViewById(R.id.cli_reservation_view);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(R.id.cli_reservation_view)");
        reservationView = (CLIReservationView) findViewById11;
        View findViewById12 = findViewById(R.id.cli_license_view);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(R.id.cli_license_view)");
        licenseView = (CLILicenseView) findViewById12;
        View findViewById13 = findViewById(R.id.cli_order_info_view);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(R.id.cli_order_info_view)");
        orderInfoView = (CLIOrderInfoView) findViewById13;
        CLIReservationView cLIReservationView = reservationView;
        if (cLIReservationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        cLIReservationView.register();
        CLILicenseView cLILicenseView = licenseView;
        if (cLILicenseView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licenseView");
        }
        // Position 0 opens the camera for one shot with the given tips and frame masks. Position 1
        // opens it for one shot with no overlays. Other positions are ignored. The files come back
        // in onPhotoCompleted.
        cLILicenseView.setTakePhotoCallBack(new Function3() {
            @Override
            public Object invoke(Object position, Object descriptions, Object masks) {
                onTakePhoto(((Number) position).intValue(), (String[]) descriptions, (int[]) masks);
                return Unit.INSTANCE;
            }

            public final void onTakePhoto(int position, String[] descriptions, int[] masks) {
                Intrinsics.checkNotNullParameter(descriptions, "descriptions");
                Intrinsics.checkNotNullParameter(masks, "masks");
                switch(position) {
                    case 0:
                        takePhotoOptionsOf(CLIOrderOnlineDetailActivity.this).camera().count(1).tips(descriptions).frames(masks).done().start();
                        break;
                    case 1:
                        takePhotoOptionsOf(CLIOrderOnlineDetailActivity.this).camera().count(1).done().start();
                        break;
                }
            }
        });
        CLILicenseView cLILicenseView2 = licenseView;
        if (cLILicenseView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licenseView");
        }
        // Stores the reported list under its position, replacing any earlier list for that key.
        // The upload chain later reads the local path from slot 0 and writes the uploaded url into
        // slot 1 of that list.
        cLILicenseView2.setSelectPhotoCallBack(new Function2() {
            @Override
            public Object invoke(Object position, Object list) {
                onPhotosSelected(((Number) position).intValue(), (ArrayList<String>) list);
                return Unit.INSTANCE;
            }

            public final void onPhotosSelected(int position, ArrayList<String> list) {
                Intrinsics.checkNotNullParameter(list, "list");
                getPhotoPaths(CLIOrderOnlineDetailActivity.this).put(position, list);
            }
        });
        CLILicenseView cLILicenseView3 = licenseView;
        if (cLILicenseView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licenseView");
        }
        // Lets the license view show the message tip through showMessageTips.
        cLILicenseView3.setShowTipsCallBack(new Function0() {
            @Override
            public Object invoke() {
                showMessageTips();
                return Unit.INSTANCE;
            }
        });
        CLIReservationView cLIReservationView2 = reservationView;
        if (cLIReservationView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        // Refills the form from the cached draft once the view is registered and wired.
        cLIReservationView2.restoreDraft();
    }

    @Override
    public void onPhotoFailed(Throwable e) {
    }

    /**
     * reservationView is always bound before onDestroy, because bindViews runs even when the order
     * number is missing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLIReservationView cLIReservationView = reservationView;
        if (cLIReservationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        cLIReservationView.unregister();
    }

    /**
     * Forwards the picked or captured files to the license view for display.
     */
    @Override
    public void onPhotoCompleted(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "files");
        CLILicenseView cLILicenseView = licenseView;
        if (cLILicenseView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("licenseView");
        }
        cLILicenseView.showSelectedPhoto(list);
    }

    /**
     * A canceled photo request shows a long toast.
     */
    @Override
    public void onPhotoCanceled() {
        Toast.makeText(this, "\u9009\u62e9\u4e86\u65e0\u6548\u7684\u56fe\u7247\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_LONG).show();
    }

    /**
     * Every observer is bound to this activity's lifecycle, so callbacks stop after destruction,
     * and the latest value is delivered again when the page becomes active.
     */
    private void observeViewModels() {
        final LifecycleOwner lifecycleOwner = (LifecycleOwner) this;
        getViewModel().getOrderDetail().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                renderDetail((CLIOnlineDetailModel) o);
            }

            // A null detail shows the retry prompt, which calls loadData again, and hides the
            // content. A non-null detail hides the loader and renders every block.
            public final void renderDetail(CLIOnlineDetailModel detail) {
                if (detail == null) {
                    CLIOrderOnlineDetailActivity.getLoadingView(CLIOrderOnlineDetailActivity.this).showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                        @Override
                        public final void onNoNetTouch() {
                            CLIOrderOnlineDetailActivity.loadDataFor(CLIOrderOnlineDetailActivity.this);
                        }
                    });
                    CLIOrderOnlineDetailActivity.getGroupView(CLIOrderOnlineDetailActivity.this).setVisibility(View.GONE);
                } else {
                    CLIOrderOnlineDetailActivity.getLoadingView(CLIOrderOnlineDetailActivity.this).hide();
                    CLIOrderOnlineDetailActivity.getGroupView(CLIOrderOnlineDetailActivity.this).setVisibility(View.VISIBLE);
                    // The progress block is hidden when a refund is shown.
                    CLIOrderOnlineDetailActivity.getProgressBase(CLIOrderOnlineDetailActivity.this).setVisibility(detail.getShow_refund() ? View.GONE : View.VISIBLE);
                    CLIProgressView progressView = CLIOrderOnlineDetailActivity.getProgressView(CLIOrderOnlineDetailActivity.this);
                    List<String> steps = detail.getSteps();
                    OnlineStatus status = detail.getStatus();
                    // A missing status gives step 0 for the progress bar. isOffline, however,
                    // needs a non-null status with step 0. So a null status draws progress at 0
                    // but still takes the non-offline branch.
                    final int currentStep = status != null ? status.getStep() : 0;
                    progressView.setProgress(steps, currentStep);
                    OnlineStatus status2 = detail.getStatus();
                    final boolean isOffline = (status2 != null && status2.getStep() == 0) ? true : false;
                    CLIOrderOnlineDetailActivity.getStateView(CLIOrderOnlineDetailActivity.this).showStatus(detail.getStatus());
                    // The reservation and license views both receive the offline flag along with
                    // their data.
                    CLIOrderOnlineDetailActivity.getReservationView(CLIOrderOnlineDetailActivity.this).bindBook(detail.getBook_info(), isOffline);
                    CLIOrderOnlineDetailActivity.getLicenseView(CLIOrderOnlineDetailActivity.this).bindLicenseDocument(detail.getDocument(), isOffline);
                    // At step 0 the order info and bottom area are hidden, and the submit hint and
                    // button are shown, with the button starting uploadPhotos. Past step 0 this is
                    // reversed, and the order info is bound.
                    if (isOffline) {
                        CLIOrderOnlineDetailActivity.getOrderInfoView(CLIOrderOnlineDetailActivity.this).setVisibility(View.GONE);
                        CLIOrderOnlineDetailActivity.getBottomBase(CLIOrderOnlineDetailActivity.this).setVisibility(View.GONE);
                        CLIOrderOnlineDetailActivity.getSubmitTipView(CLIOrderOnlineDetailActivity.this).setVisibility(View.VISIBLE);
                        CLIOrderOnlineDetailActivity.getSubmitView(CLIOrderOnlineDetailActivity.this).setVisibility(View.VISIBLE);
                        CLIOrderOnlineDetailActivity.getSubmitView(CLIOrderOnlineDetailActivity.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                CLIOrderOnlineDetailActivity.uploadPhotosFor(CLIOrderOnlineDetailActivity.this);
                            }
                        });
                    } else {
                        CLIOrderOnlineDetailActivity.getBottomBase(CLIOrderOnlineDetailActivity.this).setVisibility(View.VISIBLE);
                        CLIOrderOnlineDetailActivity.getOrderInfoView(CLIOrderOnlineDetailActivity.this).setVisibility(View.VISIBLE);
                        CLIOrderOnlineDetailActivity.getSubmitTipView(CLIOrderOnlineDetailActivity.this).setVisibility(View.GONE);
                        CLIOrderOnlineDetailActivity.getSubmitView(CLIOrderOnlineDetailActivity.this).setVisibility(View.GONE);
                        CLIOrderOnlineDetailActivity.getOrderInfoView(CLIOrderOnlineDetailActivity.this).bindInfo(detail.getOrder_info());
                    }
                }
            }
        });
        getViewModel().getPhotoResult().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleUploadResult((UploadImageResult) o);
            }

            // On Idle, the returned url goes into slot 1 of the list stored under the result's
            // index, and uploadNextPhoto moves on to the next missing photo. On Failure, the
            // dialog is dismissed and a generic toast is shown.
            public final void handleUploadResult(UploadImageResult result) {
                String error = "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25,\u8bf7\u91cd\u65b0\u5c1d\u8bd5";
                UiState state = result.getLoadState();
                if (Intrinsics.areEqual(state, UiState.Idle.instance)) {
                    // The index is the type passed to uploadPhoto (1 or 2). validateForm has
                    // already made sure those keys exist.
                    CLIOrderOnlineDetailActivity.getPhotoPaths(CLIOrderOnlineDetailActivity.this).get(result.getIndex()).set(1, result.getUrl());
                    CLIOrderOnlineDetailActivity.uploadNextPhotoFor(CLIOrderOnlineDetailActivity.this);
                } else if (Intrinsics.areEqual(state, UiState.Loading.instance)) {
                    CLIOrderOnlineDetailActivity.dialogOf(CLIOrderOnlineDetailActivity.this).dismiss();
                    Context context = CLIOrderOnlineDetailActivity.this;
                    switch (result.getIndex()) {
                        case 1:
                            error = "\u4e0a\u4f20\u884c\u9a76\u8bc1\u6b63\u672c\u7167\u7247\u5931\u8d25";
                            break;
                        case 2:
                            error = "\u4e0a\u4f20\u884c\u9a76\u8bc1\u526f\u672c\u7167\u7247\u5931\u8d25";
                            break;
                        case 3:
                            error = "\u4e0a\u4f20\u4ea4\u5f3a\u9669\u526f\u672c\u5931\u8d25";
                            break;
                        default:
                            break;
                    }
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                } else if (Intrinsics.areEqual(state, UiState.Failure.instance)) {
                    CLIOrderOnlineDetailActivity.dialogOf(CLIOrderOnlineDetailActivity.this).dismiss();
                    Toast.makeText(CLIOrderOnlineDetailActivity.this, "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25,\u8bf7\u91cd\u65b0\u5c1d\u8bd5", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getViewModel().getDocumentResult().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleDocumentResult((UploadImageResult) o);
            }

            // Handles results from uploadDocument in the same way as photo results. The index is
            // the type passed to uploadInsurancePhoto (3), so the chain then reaches submitOrder.
            public final void handleDocumentResult(UploadImageResult result) {
                String error = "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25,\u8bf7\u91cd\u65b0\u5c1d\u8bd5";
                UiState state = result.getLoadState();
                if (Intrinsics.areEqual(state, UiState.Idle.instance)) {
                    CLIOrderOnlineDetailActivity.getPhotoPaths(CLIOrderOnlineDetailActivity.this).get(result.getIndex()).set(1, result.getUrl());
                    CLIOrderOnlineDetailActivity.uploadNextPhotoFor(CLIOrderOnlineDetailActivity.this);
                } else if (Intrinsics.areEqual(state, UiState.Loading.instance)) {
                    CLIOrderOnlineDetailActivity.dialogOf(CLIOrderOnlineDetailActivity.this).dismiss();
                    Context context = CLIOrderOnlineDetailActivity.this;
                    switch (result.getIndex()) {
                        case 1:
                            error = "\u4e0a\u4f20\u884c\u9a76\u8bc1\u6b63\u672c\u7167\u7247\u5931\u8d25";
                            break;
                        case 2:
                            error = "\u4e0a\u4f20\u884c\u9a76\u8bc1\u526f\u672c\u7167\u7247\u5931\u8d25";
                            break;
                        case 3:
                            error = "\u4e0a\u4f20\u4ea4\u5f3a\u9669\u526f\u672c\u5931\u8d25";
                            break;
                        default:
                            break;
                    }
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                } else if (Intrinsics.areEqual(state, UiState.Failure.instance)) {
                    CLIOrderOnlineDetailActivity.dialogOf(CLIOrderOnlineDetailActivity.this).dismiss();
                    Toast.makeText(CLIOrderOnlineDetailActivity.this, "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25,\u8bf7\u91cd\u65b0\u5c1d\u8bd5", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getViewModel().getOrderResult().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleOrderResult((Result) o);
            }

            // The dialog is dismissed for every result. Idle reloads the detail, so the page
            // re-renders from the server's new status. An Error shows its message, or a fallback
            // when the message is blank. Other Result types only dismiss the dialog.
            public final void handleOrderResult(Result orderResult) {
                CLIOrderOnlineDetailActivity.dialogOf(CLIOrderOnlineDetailActivity.this).dismiss();
                if (Intrinsics.areEqual(orderResult, Result.Idle.INSTANCE)) {
                    CLIOrderOnlineDetailActivity.loadDataFor(CLIOrderOnlineDetailActivity.this);
                } else if (orderResult instanceof Result.Error) {
                    Context context = CLIOrderOnlineDetailActivity.this;
                    String message = ((Result.Error) orderResult).getMessage();
                    Toast.makeText(context, StringsKt.isBlank(message) ? "\u7f51\u7edc\u5f02\u5e38" : message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        getServiceViewModel().getOrderDetail().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleCustomerService((CustomerServiceModel) o);
            }

            // Null values are ignored, so the entry keeps its last rendered state.
            public final void handleCustomerService(CustomerServiceModel model) {
                if (model != null) {
                    CLIOrderOnlineDetailActivity.renderCustomerServiceFor(CLIOrderOnlineDetailActivity.this, model);
                }
            }
        });
        getServiceViewModel().getOrderStatus().observe(lifecycleOwner, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleEvaluation((OrderEvaluateModel) o);
            }

            // Null values are ignored, leaving the evaluation entry unchanged.
            public final void handleEvaluation(OrderEvaluateModel model) {
                if (model != null) {
                    CLIOrderOnlineDetailActivity.renderEvaluationFor(CLIOrderOnlineDetailActivity.this, model);
                }
            }
        });
    }

    /**
     * isShow must equal "1" for the entry to appear; any other value, including null, hides it.
     * With state "1", the entry shows the content (or a fallback label) and opens the model's url
     * on tap. With any other state, only the text is set.
     */
    private void renderEvaluation(final OrderEvaluateModel it) {
        if (Intrinsics.areEqual(it.isShow(), "1")) {
            TextView textView = evaluationView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("evaluationView");
            }
            textView.setVisibility(View.VISIBLE);
            if (Intrinsics.areEqual(it.getState(), "1")) {
                TextView textView2 = evaluationView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("evaluationView");
                }
                String content = it.getContent();
                // Blank content is treated as absent, so the fallback label is used instead of
                // empty text.
                if (content == null || StringsKt.isBlank(content)) {
                    content = null;
                }
                String finalContent = content;
                String label = finalContent == null ? "\u8bc4\u4ef7" : finalContent;
                textView2.setText(label);
                TextView textView3 = evaluationView;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("evaluationView");
                }
                textView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        module.openUrl(view.getContext(), it.getUrl(), "");
                    }
                });
            } else {
                TextView textView4 = evaluationView;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("evaluationView");
                }
                String content2 = it.getContent();
                if (content2 == null || StringsKt.isBlank(content2)) {
                    content2 = null;
                }
                textView4.setText(content2 != null ? content2 : "\u5df2\u8bc4\u4ef7");
            }
        } else {
            TextView textView2 = evaluationView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("evaluationView");
            }
            textView2.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is uploaded unless the whole form passes validation. The dialog is shown once for
     * the entire upload chain that uploadNextPhoto starts.
     */
    private final void uploadPhotos() {
        if (validateForm()) {
            getDialog().show("\u6b63\u5728\u4e0a\u4f20\u7167\u7247\u2026");
            uploadNextPhoto();
        }
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns false: name, phone
     * present, phone format, time, then city and address when not self-driving, then photo keys 1,
     * 2 and 3. The phone field is updated even when a later check fails.
     */
    private final boolean validateForm() {
        PrivacyTextHelper privacyTextHelper = PrivacyTextHelper.INSTANCE;
        CLIReservationView cLIReservationView = reservationView;
        if (cLIReservationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        // The phone is stored in a field here so that submitOrder can read the unmasked number
        // later. saveDraft reads it from the view itself.
        phone = privacyTextHelper.getUnmaskedText(cLIReservationView.getPhoneTv());
        CLIReservationView cLIReservationView2 = reservationView;
        if (cLIReservationView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        if (cLIReservationView2.getUserTv().getText().toString().length() == 0) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u59d3\u540d", Toast.LENGTH_SHORT).show();
            return false;
        }
        CharSequence charSequence = phone;
        if (charSequence == null || charSequence.length() == 0) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u8054\u7cfb\u7535\u8bdd", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!StringUtils.isValidPhone(phone)) {
            Toast.makeText(this, "\u8054\u7cfb\u7535\u8bdd\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
            return false;
        }
        CLIReservationView cLIReservationView3 = reservationView;
        if (cLIReservationView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        // A time of 0 means no booking time has been chosen.
        if (cLIReservationView3.getTime() == 0) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u9884\u7ea6\u65f6\u95f4", Toast.LENGTH_SHORT).show();
            return false;
        }
        CLIReservationView cLIReservationView4 = reservationView;
        if (cLIReservationView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        // City and address are required only when the self-driver option is off.
        if (!cLIReservationView4.getSelfDriver()) {
            CLIReservationView cLIReservationView5 = reservationView;
            if (cLIReservationView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("reservationView");
            }
            if (cLIReservationView5.getCityTv().getText().toString().length() == 0) {
                Toast.makeText(this, "\u8bf7\u9009\u62e9\u57ce\u5e02", Toast.LENGTH_SHORT).show();
                return false;
            }
            CLIReservationView cLIReservationView6 = reservationView;
            if (cLIReservationView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("reservationView");
            }
            if (cLIReservationView6.getAddressTv().getText().toString().length() == 0) {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u5730\u5740\u65b9\u4fbf\u5e08\u5085\u4e0a\u95e8\u53d6\u8f66", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // indexOfKey returns a negative value when that document was never selected, so each of
        // the three keys must hold a list.
        if (this.photoPaths.indexOfKey(1) < 0) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u884c\u9a76\u8bc1\u4e3b\u9875\u7167\u7247", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.photoPaths.indexOfKey(2) < 0) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u884c\u9a76\u8bc1\u526f\u9875\u7167\u7247", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.photoPaths.indexOfKey(3) < 0) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u4ea4\u5f3a\u9669\u4fdd\u5355\u7167", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    // uploads the first photo that has no url yet, submits once all are uploaded
    private final void uploadNextPhoto() {
        // Keys are checked in the order 1, 2, 3. Each successful upload's observer calls back in
        // here, so the sequence runs through LiveData. For example, with three empty urls: upload
        // 1, its url is stored, re-enter and upload 2, then 3, and with all three set, submit.
        if (this.photoPaths.get(1).get(1).length() == 0) {
            uploadPhoto(1);
            return;
        }
        if (this.photoPaths.get(2).get(1).length() == 0) {
            uploadPhoto(2);
            return;
        }
        // Key 3 uses TextUtils.isEmpty, which also treats a null url as missing, and goes through
        // uploadInsurancePhoto instead of uploadPhoto.
        if (TextUtils.isEmpty(this.photoPaths.get(3).get(1))) {
            uploadInsurancePhoto(3);
        } else {
            // The upload dialog is dismissed here because submitOrder shows it again with its own
            // message.
            getDialog().dismiss();
            submitOrder();
        }
    }

    /**
     * The type doubles as the photoPaths key and the upload index. If compression returns null,
     * nothing is sent, and the dialog is closed with a toast.
     */
    private final void uploadPhoto(int type) {
        // Compresses the local file kept in slot 0 of the list stored under this type.
        byte[] compressImage = InspectionConfig.INSTANCE.compressImage(this.photoPaths.get(type).get(0));
        if (compressImage != null) {
            // The compressed bytes are sent as a multipart/form-data body; the type tells the
            // observer which list should receive the url.
            MediaType mediaType = MediaType.parse("multipart/form-data");
            RequestBody requestBody = RequestBody.create(mediaType, compressImage);
            OnlineDetailViewModel viewModel = getViewModel();
            Intrinsics.checkNotNullExpressionValue(requestBody, "body");
            viewModel.uploadPhoto(type, requestBody);
        } else {
            getDialog().dismiss();
            Toast.makeText(this, "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25,\u8bf7\u91cd\u65b0\u5c1d\u8bd5", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the key 3 file as it is, with no compression step. The path is always read from key 3,
     * while the type argument only becomes the upload index.
     */
    private final void uploadInsurancePhoto(int type) {
        MediaType mediaType = MediaType.parse("multipart/form-data");
        File file = new File(this.photoPaths.get(3).get(0));
        RequestBody requestBody = RequestBody.create(mediaType, file);
        OnlineDetailViewModel viewModel = getViewModel();
        Intrinsics.checkNotNullExpressionValue(requestBody, "body");
        viewModel.uploadDocument(type, requestBody);
    }

    /**
     * The order is sent with the cached unmasked phone from validateForm, the current form fields,
     * and the uploaded urls from slot 1 of each photo entry. The getOrderResult observer dismisses
     * the dialog.
     */
    private final void submitOrder() {
        getDialog().show("\u6b63\u5728\u63d0\u4ea4\u2026");
        OnlineDetailViewModel viewModel = getViewModel();
        String number = orderNumber;
        if (number == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderNumber");
        }
        CLIReservationView cLIReservationView = reservationView;
        if (cLIReservationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        Editable text = cLIReservationView.getUserTv().getText();
        String name = text != null ? text.toString() : null;
        String contactPhone = phone;
        CLIReservationView cLIReservationView2 = reservationView;
        if (cLIReservationView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        long time = cLIReservationView2.getTime();
        CLIReservationView cLIReservationView3 = reservationView;
        if (cLIReservationView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        CharSequence text2 = cLIReservationView3.getCityTv().getText();
        String city = text2 != null ? text2.toString() : null;
        CLIReservationView cLIReservationView4 = reservationView;
        if (cLIReservationView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        Editable text3 = cLIReservationView4.getAddressTv().getText();
        String address = text3 != null ? text3.toString() : null;
        List<String> it = this.photoPaths.get(1);
        String licenseFont = it != null ? it.get(1) : null;
        List<String> it2 = this.photoPaths.get(2);
        String licenseBack = it2 != null ? it2.get(1) : null;
        // The key 3 url is read without the null guard used for keys 1 and 2. By this point
        // uploadNextPhoto has confirmed that entry holds a url.
        viewModel.queryOrder(number, name, contactPhone, time, city, address, licenseFont, licenseBack, this.photoPaths.get(3).get(1));
    }

    /**
     * The draft is saved before super handles the back press, so the form survives leaving the
     * page this way.
     */
    @Override
    public void onBackPressed() {
        saveDraft();
        super.onBackPressed();
    }

    /**
     * The phone is read unmasked straight from the view, so the draft holds the current number
     * even if validateForm never ran. Only the form fields are cached; the selected photos are
     * not.
     */
    private final void saveDraft() {
        CliCacheStore instance = CliCacheStore.instance;
        Context context = this;
        CLIReservationView cLIReservationView = reservationView;
        if (cLIReservationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        Editable text = cLIReservationView.getUserTv().getText();
        String name = text != null ? text.toString() : null;
        String phone = PrivacyTextHelper.INSTANCE.getUnmaskedText(cLIReservationView.getPhoneTv());
        CLIReservationView cLIReservationView2 = reservationView;
        if (cLIReservationView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        long time = cLIReservationView2.getTime();
        CLIReservationView cLIReservationView3 = reservationView;
        if (cLIReservationView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        CharSequence text2 = cLIReservationView3.getCityTv().getText();
        String city = text2 != null ? text2.toString() : null;
        CLIReservationView cLIReservationView4 = reservationView;
        if (cLIReservationView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reservationView");
        }
        Editable text3 = cLIReservationView4.getAddressTv().getText();
        instance.saveCache(context, name, phone, time, city, text3 != null ? text3.toString() : null);
    }

    /**
     * Only shows the loader and hands the order number to the view model. The detail then arrives
     * through the getOrderDetail observer, which hides the loader or shows the retry prompt.
     */
    private final void loadData() {
        LoadingDataTipsView loadingDataTipsView = loadingView;
        if (loadingDataTipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        loadingDataTipsView.showLoading();
        OnlineDetailViewModel viewModel = getViewModel();
        String number = orderNumber;
        if (number == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderNumber");
        }
        viewModel.setOrderNumber(number);
    }

    /**
     * The KProperty lookup does not change the result: the Lazy returns the view model created on
     * first call and the same instance afterwards.
     */
    private final OnlineDetailViewModel getViewModel() {
        Lazy lazy = this.viewModelLazy;
        KProperty kProperty = delegatedProperties[0];
        return (OnlineDetailViewModel) lazy.getValue();
    }

    private final CLBCOrderServiceViewModel getServiceViewModel() {
        Lazy lazy = this.serviceViewModelLazy;
        KProperty kProperty = delegatedProperties[1];
        return (CLBCOrderServiceViewModel) lazy.getValue();
    }

    /**
     * Returns the TipDialog created on first use and shared by the upload and submit steps.
     */
    private final TipDialog getDialog() {
        Lazy lazy = this.dialogLazy;
        KProperty kProperty = delegatedProperties[2];
        return (TipDialog) lazy.getValue();
    }

}
