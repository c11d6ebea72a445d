/*
 * Shows one owner-service order. initViews takes the order number from the launching intent, binds
 * every view, and then observeViewModels subscribes to six LiveData streams on three view models
 * and starts the order-detail, customer-service and evaluation loads. While the order detail
 * loads, a full-page loading or error alert replaces the content root. When a detail model
 * arrives, the activity fills the status header, the shop and price rows and the QR block, records
 * the order type, and retries the evaluation load, which is skipped while the type is -1. The QR
 * image, its reload prompt and its spinner are written by the detail binding, by two QR observers
 * and by one lazily built Fresco listener, so the last writer decides what shows.
 */
package com.dratetia.module.ownservice.ui.orderdetail;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import cn.branonex.clbussinesscommon.core.EventTracker;
import com.dratetia.module.base.common.misc.KefuRequest;
import com.dratetia.module.base.common.misc.OrderType;
import com.dratetia.module.base.common.misc.UdeskUrlBuilder;
import com.dratetia.module.base.model.OrderStatus;
import com.dratetia.module.base.model.QRCode;
import com.dratetia.module.base.model.ShopDetailModel;
import com.dratetia.module.base.ui.CLOSBaseActivity;
import com.dratetia.module.base.ui.gradient.SlantedGradientDrawable;
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.NetworkStatus;
import com.dratetia.module.ownservice.model.CLOSCustomerServiceModel;
import com.dratetia.module.ownservice.model.CLOSOrderEvaluateModel;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceOrderDetailModel;
import com.dratetia.module.ownservice.model.OrderedService;
import com.dratetia.module.ownservice.ui.viewmodel2.CLOSCustomerServiceViewModel;
import com.dratetia.module.ownservice.ui.viewmodel2.CLOSOrderEvaluateViewModel;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Every view and view-model field is filled after construction: views in bindViews and view models
 * in observeViewModels. Each read goes through a null guard that throws Kotlin's
 * UninitializedPropertyAccessException, so touching a field before initViews has run fails at once
 * with the field's name instead of with a NullPointerException further on.
 */
public final class CLOSOwnerServiceOrderDetailActivity extends CLOSBaseActivity {

    /**
     * Holds the launcher. Its single instance is exposed as the static Companion field.
     */
    public static final class Companion {
        
        private Companion() {
        }

        /**
         * Ignores the marker argument and delegates to the private constructor; the static
         * Companion field is built through this overload with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * Starts the detail screen for orderNumber. orderType goes in through the Serializable
         * overload, which accepts null. initViews reads it back with getIntExtra and a -1 default,
         * so a null type arrives as -1 and the evaluation load then waits until the order detail
         * supplies a type.
         */
        public final void start(Context context, String orderNumber, Integer orderType) {
            // Both checks throw before any intent is built if context or orderNumber is null;
            // orderType may be null.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(orderNumber, "orderNumber");

            Intent intent = new Intent(context, CLOSOwnerServiceOrderDetailActivity.class);
            intent.putExtra("orderNumber", orderNumber);
            // The cast selects the Serializable overload so the boxed Integer, null included, is
            // stored as is.
            intent.putExtra("orderType", (Serializable) orderType);
            context.startActivity(intent);
        }

    }

    /**
     * Filled on first use by ImageListenerFactory. NONE mode skips locking, which holds because
     * getImageListener, its only reader, is reached from loadQrImage, and loadQrImage runs from
     * binding code and LiveData observers on the main thread.
     */
    private final Lazy controllerListener;
    
    {
        // Runs before any lifecycle callback, so the lazy holder always exists; the listener
        // itself is not created until the first QR image load.
        ImageListenerFactory imageListenerFactory = new ImageListenerFactory();
        controllerListener = LazyKt.lazy(LazyThreadSafetyMode.NONE, imageListenerFactory);
    }
    
    /**
     * Static handle that the start forwarder calls; it is created with a null marker.
     */
    public static final Companion Companion = new Companion(null);

    /** Companion.start for Kotlin callers, which reach Java statics only. */
    public static void start(Context context, String orderNumber, Integer orderType) {
        Companion.start(context, orderNumber, orderType);
    }
    
    /**
     * Layout for this screen, returned by getLayoutId.
     */
    private final int layoutResId = R.layout.clos_activity_order_detail;

    /**
     * View models come from this activity's ViewModelProvider in observeViewModels, so the same
     * instances survive configuration changes; they are null until then.
     */
    private CLOSOwnerServiceOrderDetailViewModel viewModel;

    private CLOSOrderEvaluateViewModel evaluateViewModel;

    private CLOSCustomerServiceViewModel customerServiceViewModel;

    /**
     * Set once in initViews from the intent extra. initViews finishes the activity when the extra
     * is missing, so the field is non-null wherever it is read later. It keys every load and is
     * the fallback order number shown on screen.
     */
    private String orderNumber;

    /**
     * Full-page alert shown while the order detail loads. Its click listener is set only on error,
     * where a tap retries the load.
     */
    private LoadingDataTipsView alertView;

    /**
     * Container of all order content. It is hidden during loading and made visible only when a
     * non-null detail model arrives.
     */
    private View rootView;

    private View topBackgroundView;
    /**
     * Status header: icon, name and description, filled by bindOrderStatus.
     */
    private ImageView orderStatusImageView;
    private TextView orderStatusTextView;
    private TextView orderStatusDescriptionTextView;

    /**
     * QR block: group, image, status label, code text, usage-count description and expiry time.
     * bindQrCode, the QR observers and the image listener all write to these views.
     */
    private Group qrCodeGroup;
    private SimpleDraweeView qrCodeImageView;
    private TextView qrCodeStatusTextView;
    private TextView qrCodeTextView;
    private TextView qrCodeDescriptionTextView;
    private TextView qrCodeTimeTextView;
    /**
     * Reload link. Its click listener is set once in bindViews and requests a new QR code.
     */
    private TextView reloadQrTextView;
    
    /**
     * The QR status observer keeps the reload prompt and the spinner apart: Loading shows the
     * spinner, and Error, a blank refresh or a failed image shows the prompt.
     */
    private Group reloadQrGroup;
    private ProgressBar reloadQrProgressBar;
    private TextView serviceProviderTextView;

    /**
     * Shop card views. The phone and navigation groups are hidden as a whole when their data is
     * missing, while the icons carry the click listeners.
     */
    private SimpleDraweeView shopImageView;
    private ImageView phoneImageView;
    private Group phoneGroup;
    private ImageView navigationImageView;
    private Group navigationGroup;
    private TextView shopNameTextView;
    private TextView openTimeTextView;
    private TextView shopAddressTextView;
    /**
     * Service row and payment rows filled by bindShopAndService; each row is hidden when its value
     * is missing.
     */
    private TextView serviceMoneyTextView;
    private TextView serviceNameTextView;
    private Group serviceGroup;
    private TextView orderNumberTextView;
    private TextView orderTimeTextView;
    private TextView payTimeTextView;
    private TextView payWayTextView;
    private TextView deliveredWayTextView;
    private TextView amountTextView;
    private TextView transportationChargeTextView;
    private TextView discountsTextView;
    private TextView actualPayMoneyTextView;
    /**
     * Bottom buttons whose visibility and click action are decided by showEvaluate and
     * bindCustomerService.
     */
    private TextView evaluateTextView;
    private TextView customerServiceTextView;

    /**
     * -1 means the type is unknown, and loadEvaluate then does nothing. The value is seeded from
     * the intent in initViews and overwritten with the service's type, or -1, each time a detail
     * model arrives.
     */
    private int orderType = -1;

    @Override
    public int getLayoutId() {
        return layoutResId;
    }

    /**
     * Gets the three view models, registers six lifecycle-bound observers, and then starts the
     * order-detail load, the customer-service page load and a first evaluation attempt. bindViews
     * must already have run, because every observer writes to view fields.
     */
    private final void observeViewModels() {
        ViewModelProvider providers = new ViewModelProvider((ViewModelStoreOwner)this);

        // ViewModelProvider.get creates the instance on first request and returns the stored one
        // afterwards.
        ViewModel model = providers.get(CLOSOwnerServiceOrderDetailViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "providers.get(CLOSOwnerS…ailViewModel::class.java)");
        this.viewModel = (CLOSOwnerServiceOrderDetailViewModel)model;

        ViewModel model2 = providers.get(CLOSOrderEvaluateViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model2, "providers.get(CLOSOrderE…ateViewModel::class.java)");
        this.evaluateViewModel = (CLOSOrderEvaluateViewModel)model2;

        ViewModel model3 = providers.get(CLOSCustomerServiceViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model3, "providers.get(CLOSCustom…iceViewModel::class.java)");

        this.customerServiceViewModel = (CLOSCustomerServiceViewModel)model3;

        LifecycleOwner lifecycleOwner = (LifecycleOwner)this;
        CLOSOwnerServiceOrderDetailViewModel viewModel = this.viewModel;
        if(viewModel == null){
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData<NetworkState> orderDetailStatus = viewModel.getOrderDetailStatus();
        // Order-detail request state. Loading hides the content and shows a spinner that ignores
        // taps. Error shows the message from the state, or a built-in default when it is null, and
        // arms tap-to-retry. Any other state is ignored here: the content becomes visible only
        // through the detail model observer.
        Observer observer = new Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleOrderDetailState((NetworkState) o);
            }

            public final void handleOrderDetailState(NetworkState state) {
                // Expects every NetworkState posted to this LiveData to be non-null.
                NetworkStatus status = state.getState();
                if(Intrinsics.areEqual(status, NetworkStatus.Loading.instance)) {
                    CLOSOwnerServiceOrderDetailActivity.getRootView(CLOSOwnerServiceOrderDetailActivity.this).setVisibility(View.GONE);
                    CLOSOwnerServiceOrderDetailActivity.getAlertView(CLOSOwnerServiceOrderDetailActivity.this).showLoading();
                    // Blocks taps while loading, so a retry listener left over from an earlier
                    // error cannot start a second request.
                    CLOSOwnerServiceOrderDetailActivity.getAlertView(CLOSOwnerServiceOrderDetailActivity.this).setClickable(false);
                } else if (Intrinsics.areEqual(status, NetworkStatus.Error.instance)) {
                    LoadingDataTipsView alertView = CLOSOwnerServiceOrderDetailActivity.getAlertView(CLOSOwnerServiceOrderDetailActivity.this);
                    String message = state.getMessage();
                    if (message == null) {
                        message = "网络异常, 请点击重试";
                    }
                    alertView.showMessage(message, 4);
                    // setOnClickListener also makes the view clickable again, undoing
                    // setClickable(false) from the Loading branch.
                    CLOSOwnerServiceOrderDetailActivity.getAlertView(CLOSOwnerServiceOrderDetailActivity.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Retries the detail load with the same order number taken from the
                            // intent.
                            CLOSOwnerServiceOrderDetailActivity.getViewModel(CLOSOwnerServiceOrderDetailActivity.this).loadOrderDetail(CLOSOwnerServiceOrderDetailActivity.getOrderNumber(CLOSOwnerServiceOrderDetailActivity.this));
                        }
                    });
                }
            }
        };
        // Bound to this activity's lifecycle: callbacks arrive only while it is at least started
        // and stop when it is destroyed, so no manual removal is needed.
        orderDetailStatus.observe(lifecycleOwner, observer);

        CLOSOwnerServiceOrderDetailViewModel viewModel2 = this.viewModel;
        if(viewModel2 == null){
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData<CLOSOwnerServiceOrderDetailModel> orderDetail = viewModel2.getOrderDetail();
        // Runs for each new detail model. A null model is ignored and leaves the loading alert as
        // it was. A model hides the alert, shows the content, binds every section, takes the order
        // type from model.service (a null service or null type gives -1) and retries the
        // evaluation load.
        Observer observer2 = new Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleOrderDetail((CLOSOwnerServiceOrderDetailModel) o);
            }

            public final void handleOrderDetail(CLOSOwnerServiceOrderDetailModel model) {
                if(model != null) {
                    CLOSOwnerServiceOrderDetailActivity.getAlertView(CLOSOwnerServiceOrderDetailActivity.this).hideLoading();
                    CLOSOwnerServiceOrderDetailActivity.getRootView(CLOSOwnerServiceOrderDetailActivity.this).setVisibility(View.VISIBLE);
                    CLOSOwnerServiceOrderDetailActivity.renderOrderDetail(CLOSOwnerServiceOrderDetailActivity.this, model);
                    CLOSOwnerServiceOrderDetailActivity activity = CLOSOwnerServiceOrderDetailActivity.this;
                    OrderedService orderedService = model.getService();
                    Integer orderType;
                    int orderTypeValue;
                    // Example: service present with type 3 stores 3; service present but type null
                    // stores -1, which keeps the evaluation load switched off.
                    if(orderedService != null && (orderType = orderedService.getOrderType()) != null) {
                        orderTypeValue = orderType.intValue();
                    } else {
                        orderTypeValue = -1;
                    }
                    // The type must be stored before triggerLoadEvaluate, because loadEvaluate
                    // reads this field and returns early on -1.
                    CLOSOwnerServiceOrderDetailActivity.setOrderType(activity, orderTypeValue);
                    CLOSOwnerServiceOrderDetailActivity.triggerLoadEvaluate(CLOSOwnerServiceOrderDetailActivity.this);
                }
            }
        };
        orderDetail.observe(lifecycleOwner, observer2);

        CLOSOwnerServiceOrderDetailViewModel viewModel3 = this.viewModel;
        if(viewModel3 == null){
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData<CLOSOwnerServiceQRCodeModel> qrCode = viewModel3.getQrCode();
        // Result of a QR refresh. If the URL or the text is null or blank, the spinner is hidden
        // and the reload prompt returns. Otherwise the new image is loaded, and its listener hides
        // the spinner, and the code text is replaced.
        Observer observer3 = new Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleQrCode((CLOSOwnerServiceQRCodeModel) o);
            }

            public final void handleQrCode(CLOSOwnerServiceQRCodeModel model) {
                if(model != null) {
                    CLOSOwnerServiceQRCodeModel qrCodeModel = model;
                    CharSequence codeUrl = qrCodeModel.getCodeUrl();
                    // Both values are required: a non-blank URL with a blank text still counts as
                    // a failed refresh and shows the reload prompt.
                    if (((codeUrl == null) || StringsKt.isBlank(codeUrl)) || ((qrCodeModel.getCodeText() == null) || StringsKt.isBlank(qrCodeModel.getCodeText()))) {
                        CLOSOwnerServiceOrderDetailActivity.getReloadQrProgressBar(CLOSOwnerServiceOrderDetailActivity.this).setVisibility(View.GONE);
                        CLOSOwnerServiceOrderDetailActivity.showQrReload(CLOSOwnerServiceOrderDetailActivity.this);
                    } else {
                        CLOSOwnerServiceOrderDetailActivity.renderQrImage(CLOSOwnerServiceOrderDetailActivity.this, qrCodeModel.getCodeUrl());
                        CLOSOwnerServiceOrderDetailActivity.getQrCodeTextView(CLOSOwnerServiceOrderDetailActivity.this).setText(qrCodeModel.getCodeText());
                    }
                }
            }
        };
        qrCode.observe(lifecycleOwner, observer3);

        CLOSOwnerServiceOrderDetailViewModel viewModel4 = this.viewModel;
        if(viewModel4 == null){
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData<NetworkState> qrCodeStatus = viewModel4.getQrCodeStatus();
        // QR request state. Loading swaps the reload prompt for the spinner and Error swaps back.
        // A success state changes nothing here; the spinner is then hidden by handleQrCode's blank
        // branch or by the image listener once Fresco finishes or fails.
        Observer observer4 = new Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleQrCodeState((NetworkState) o);
            }

            public final void handleQrCodeState(NetworkState state) {
                NetworkStatus status = state.getState();
                if(Intrinsics.areEqual(status, NetworkStatus.Loading.instance)) {
                    // Hiding the prompt stops a second reload tap while a request is in flight.
                    CLOSOwnerServiceOrderDetailActivity.getReloadQrGroup(CLOSOwnerServiceOrderDetailActivity.this).setVisibility(View.GONE);
                    CLOSOwnerServiceOrderDetailActivity.getReloadQrProgressBar(CLOSOwnerServiceOrderDetailActivity.this).setVisibility(View.VISIBLE);
                } else if (Intrinsics.areEqual(status, NetworkStatus.Error.instance)) {
                    CLOSOwnerServiceOrderDetailActivity.getReloadQrProgressBar(CLOSOwnerServiceOrderDetailActivity.this).setVisibility(View.GONE);
                    CLOSOwnerServiceOrderDetailActivity.showQrReload(CLOSOwnerServiceOrderDetailActivity.this);
                }
            }
        };
        qrCodeStatus.observe(lifecycleOwner, observer4);

        CLOSOrderEvaluateViewModel evaluateViewModel = this.evaluateViewModel;
        if(evaluateViewModel == null){
            Intrinsics.throwUninitializedPropertyAccessException("evaluateViewModel");
        }
        LiveData<CLOSOrderEvaluateModel> evaluateModel = evaluateViewModel.getEvaluateModel();
        // Evaluation info. Null values are ignored, and the button keeps whatever state it had.
        Observer observer5 = new Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleEvaluate((CLOSOrderEvaluateModel) o);
            }

            public final void handleEvaluate(CLOSOrderEvaluateModel model) {
                if(model != null) {
                    // Re-renders on every non-null value, so a later response replaces text,
                    // visibility and listener.
                    CLOSOwnerServiceOrderDetailActivity.renderEvaluate(CLOSOwnerServiceOrderDetailActivity.this, model);
                }
            }
        };
        evaluateModel.observe(lifecycleOwner, observer5);

        CLOSCustomerServiceViewModel customerServiceViewModel = this.customerServiceViewModel;
        if(customerServiceViewModel == null){
            Intrinsics.throwUninitializedPropertyAccessException("customerServiceViewModel");
        }
        LiveData<CLOSCustomerServiceModel> serviceModel = customerServiceViewModel.getServiceModel();
        // Customer-service contact info. Null is ignored, and the button stays as it was.
        Observer observer6 = new Observer() {
            @Override
            public void onChanged(Object o) {
                this.handleCustomerService((CLOSCustomerServiceModel) o);
            }

            public final void handleCustomerService(CLOSCustomerServiceModel model) {
                if(model != null) {
                    CLOSOwnerServiceOrderDetailActivity.renderCustomerService(CLOSOwnerServiceOrderDetailActivity.this, model);
                }
            }
        };
        serviceModel.observe(lifecycleOwner, observer6);

        // Starts the loads; each result comes back through the observers registered above, so no
        // return values are used here.
        CLOSOwnerServiceOrderDetailViewModel viewModel5 = this.viewModel;
        if(viewModel5 == null){
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        String order = this.orderNumber;
        if(order == null){
            Intrinsics.throwUninitializedPropertyAccessException("orderNumber");
        }
        viewModel5.loadOrderDetail(order);

        CLOSCustomerServiceViewModel customerServiceViewModel2 = this.customerServiceViewModel;
        if(customerServiceViewModel2 == null){
            Intrinsics.throwUninitializedPropertyAccessException("customerServiceViewModel");
        }
        // Requests the customer-service page with the owner-service order code; the result feeds
        // the customer-service observer.
        customerServiceViewModel2.loadPage(OrderType.OwnerService.code);

        // Uses the type from the intent. If that type is -1 this call does nothing, and the detail
        // observer retries once the model supplies a type; a known type can trigger the evaluation
        // both here and again after the detail arrives.
        this.loadEvaluate();
    }

    /**
     * Asks the evaluation view model for this order's evaluation, using the current order type. It
     * returns without a request while the type is -1, which is the state before either the intent
     * or the detail model has given a type.
     */
    private final void loadEvaluate() {
        if(this.orderType == -1) {
            return;
        }
        CLOSOrderEvaluateViewModel evaluateViewModel = this.evaluateViewModel;
        if(evaluateViewModel == null){
            Intrinsics.throwUninitializedPropertyAccessException("evaluateViewModel");
        }
        String order = this.orderNumber;
        if(order == null){
            Intrinsics.throwUninitializedPropertyAccessException("orderNumber");
        }
        // The result reaches showEvaluate through the evaluation model observer.
        evaluateViewModel.triggerEvaluate(order, orderType);
    }

    /**
     * Fills the three sections from one detail model. Each binder handles a null status, shop,
     * service or code itself by hiding the affected rows.
     */
    private final void bindOrderDetail(CLOSOwnerServiceOrderDetailModel model) {
        this.bindOrderStatus(model);
        this.bindShopAndService(model);
        this.bindQrCode(model.getCode());
    }

    /**
     * Decides the contact button from two channels. Phone and link both non-blank give a chooser
     * dialog; only a phone dials; only a link opens it; neither hides the button. Blank here means
     * null, empty or whitespace only.
     */
    private final void bindCustomerService(final CLOSCustomerServiceModel model) {
        CharSequence charSequence = model.getPhone();
        if(charSequence != null && !StringsKt.isBlank(charSequence)) {
            // Inside the phone check, so this branch needs both channels; it returns after arming
            // the dialog, so the single-channel checks below do not run.
            CharSequence linkSequence = model.getLink();
            if(linkSequence != null && !StringsKt.isBlank(linkSequence)) {
                TextView textView = customerServiceTextView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
                }
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = customerServiceTextView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
                }
                textView2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        // Item order fixes the indices in which: 0 opens the link and 1 dials. The
                        // listeners capture model, so the dialog uses the values from this
                        // binding.
                        new AlertDialog.Builder((Context) CLOSOwnerServiceOrderDetailActivity.this).setItems((CharSequence[]) new String[]{"在线客服", "电话客服"}, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        CLOSOwnerServiceOrderDetailActivity.openLink(CLOSOwnerServiceOrderDetailActivity.this, model.getLink());
                                        break;
                                    case 1:
                                        CLOSOwnerServiceOrderDetailActivity.callPhone(CLOSOwnerServiceOrderDetailActivity.this, model.getPhone());
                                        break;
                                }
                                // Dismisses after either item is chosen.
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
                return;
            }
        }

        // Reached when at least one channel is blank; re-reads the phone to tell the phone-only
        // case from the others.
        charSequence = model.getPhone();
        if (charSequence != null && !StringsKt.isBlank(charSequence)) {
            TextView textView = customerServiceTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
            }
            textView.setVisibility(View.VISIBLE);
            TextView textView2 = customerServiceTextView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
            }
            textView2.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // Dials the phone from the captured model, which was checked non-blank when
                    // the button was bound.
                    CLOSOwnerServiceOrderDetailActivity.callPhone(CLOSOwnerServiceOrderDetailActivity.this, model.getPhone());
                }
            });
        } else {
            charSequence = model.getLink();
            if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                TextView textView = customerServiceTextView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
                }
                textView.setVisibility(View.VISIBLE);
                TextView textView2 = customerServiceTextView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
                }
                textView2.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        // Opens the link from the captured model, which was checked non-blank when
                        // the button was bound.
                        CLOSOwnerServiceOrderDetailActivity.openLink(CLOSOwnerServiceOrderDetailActivity.this, model.getLink());
                    }
                });
            } else {
                // Neither channel is usable. The button is hidden explicitly because an earlier
                // binding may have made it visible.
                TextView textView = customerServiceTextView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("customerServiceTextView");
                }
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a contact link through the app courier module. A link containing the marker checked
     * below, a case-sensitive substring match, is rebuilt by UdeskUrlBuilder from the user's id
     * and nickname plus the part after the first question mark; any other link is opened
     * unchanged.
     */
    private final void openUrl(String link) {
        CharSequence kefuLink = link;
        List<String> urlParams = new Regex("\\?").split(kefuLink, 0);
        Context context = (Context)this;
        // Built on every call, even when the link is opened unchanged. The user id and nickname
        // are read from AccountManager, and the other arguments are fixed, including
        // OrderType.OwnerService.
        KefuRequest request = new KefuRequest(AccountManager.getUserId(context), 
                                              AccountManager.getNick(context), 
                                              null, 
                                              null, 
                                              OrderType.OwnerService, 
                                              null, 
                                              null, 
                                              0);
        // udesk links carry their parameters after "?"
        String finalUrl = StringsKt.contains(kefuLink, "udesk", false)
                ? UdeskUrlBuilder.buildUrl(context, request, urlParams.size() > 1 ? urlParams.get(1) : "") : link;
        CourierManager.getInstance().getModule(AppCourierClient.class).openUrl(context, finalUrl, "");
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL does not place the call. Callers
     * pass only numbers that were checked non-blank when the button was bound.
     */
    private final void dialPhone(String phone) {
        Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
        // Starts the dialer in a new task.
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(dialIntent);
    }

    /**
     * Shows the evaluation button only when isShow equals the string "1"; null or any other value
     * hides it. With state "1" it shows the server text, or a default, and opens the evaluation
     * URL on tap. Any other state shows the server text, or a second default, without setting a
     * listener here.
     */
    private final void showEvaluate(CLOSOrderEvaluateModel model) {
        if(Intrinsics.areEqual((Object) model.isShow(), (Object) "1")) {
            TextView textView = evaluateTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("evaluateTextView");
            }
            textView.setVisibility(View.VISIBLE);
            // The string comparison is null-tolerant, so a null state takes the else branch.
            if(Intrinsics.areEqual((Object) model.getState(), (Object) "1")) {
                TextView textView2 = evaluateTextView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("evaluateTextView");
                }
                String content = model.getContent();
                if(content == null || StringsKt.isBlank(content)) {
                    // Default text used when the server sends no content for the tappable case.
                    content = "去评价";
                }
                textView2.setText(content);
                TextView textView3 = evaluateTextView;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("evaluateTextView");
                }
                // The listener keeps this model, so a tap opens the URL from this evaluation
                // response.
                textView3.setOnClickListener((View.OnClickListener) new EvaluateClickListener(model));
            } else {
                TextView textView2 = evaluateTextView;
                if(textView2 == null){
                    Intrinsics.throwUninitializedPropertyAccessException("evaluateTextView");
                }
                String content = model.getContent();
                if(content == null || StringsKt.isBlank(content)) {
                    // Default text for the non-tappable case when content is missing.
                    content = "已评价";
                }
                textView2.setText(content);
            }
        } else {
            TextView textView3 = evaluateTextView;
            if(textView3 == null){
                Intrinsics.throwUninitializedPropertyAccessException("evaluateTextView");
            }
            textView3.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the QR block. The block stays visible only when isShow is 1 and status is 0, 1 or 2.
     * A null model, an isShow that is null or not 1, a null status or any other status value falls
     * through to the tail, which hides the group, the description and the code text. Each handled
     * status returns before that tail.
     */
    private final void bindQrCode(QRCode model) {
        if(model != null && model.isShow() != null && model.isShow().intValue() == 1) {
            Integer status = model.getStatus();
            if(status != null) {
                
                switch(status.intValue()) {
                    // Status 0 loads the image from codeUrl, or shows the reload prompt when it is
                    // blank, then fills the code text, the usage counts, the provider and the
                    // expiry rows, hiding each row whose value is missing.
                    case 0: {
                        CharSequence charSequence = model.getCodeUrl();
                        if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                            loadQrImage(model.getCodeUrl());
                        } else {
                            // A blank URL shows the reload prompt instead of an image; the code
                            // text below is still handled on its own.
                            showQrReloadGroup();
                        }
                        charSequence = model.getCodeText();
                        if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                            TextView textView = qrCodeTextView;
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("qrCodeTextView");
                            }
                            textView.setVisibility(View.VISIBLE);
                            TextView textView2 = qrCodeTextView;
                            if (textView2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("qrCodeTextView");
                            }
                            textView2.setText(model.getCodeText());
                        } else {
                            TextView textView2 = qrCodeTextView;
                            if (textView2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("qrCodeTextView");
                            }
                            textView2.setVisibility(View.GONE);
                        }
                        TextView textView = qrCodeStatusTextView;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeStatusTextView");
                        }
                        textView.setVisibility(View.GONE);
                        // Missing counts default to 1, which hides the description. Example: total
                        // 5 and left 3 give a text naming 3 uses left of 5, while total 1 or null
                        // hides the row.
                        int total = model.getTotal() != null ? model.getTotal().intValue() : 1;
                        int left = model.getLeft() != null ? model.getLeft().intValue() : 1;
                        TextView descriptionTextView = qrCodeDescriptionTextView;
                        if (descriptionTextView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeDescriptionTextView");
                        }
                        if (total > 1) {
                            descriptionTextView.setText(("剩余可使用" + left + "次 (共" + total + "次)"));
                        } else {
                            descriptionTextView.setVisibility(View.GONE);
                        }
                        charSequence = model.getProviderName();
                        TextView providerTextView = serviceProviderTextView;
                        if (providerTextView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("serviceProviderTextView");
                        }
                        if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                            providerTextView.setText(model.getProviderName());
                            providerTextView.setVisibility(View.VISIBLE);
                        } else {
                            providerTextView.setVisibility(View.GONE);
                        }
                        charSequence = model.getExpireTime();
                        TextView timeTextView = qrCodeTimeTextView;
                        if (timeTextView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeTimeTextView");
                        }
                        if (charSequence != null && !StringsKt.isBlank(charSequence)) {
                            timeTextView.setText(("有效期至：" + model.getExpireTime()));
                            timeTextView.setVisibility(View.VISIBLE);
                            // Every path through status 0 returns here or just below, so the
                            // fallback tail never runs for this status.
                            return;
                        }
                        timeTextView.setVisibility(View.GONE);
                        return;
                    }
                    // Status 1 swaps in the placeholder drawable, hides the code text, and shows a
                    // fixed status label and a fixed description. The provider, expiry and reload
                    // views are left as they were.
                    case 1: {
                        SimpleDraweeView simpleDraweeView = qrCodeImageView;
                        if(simpleDraweeView == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeImageView");
                        }
                        simpleDraweeView.setActualImageResource(R.drawable.clos_qr_code_placeholder);
                        TextView textView = qrCodeTextView;
                        if(textView == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeTextView");
                        }
                        textView.setVisibility(View.GONE);
                        TextView textView2 = qrCodeStatusTextView;
                        if(textView2 == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeStatusTextView");
                        }
                        textView2.setText("已使用");
                        textView2 = qrCodeStatusTextView;
                        if(textView2 == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeStatusTextView");
                        }
                        textView2.setVisibility(View.VISIBLE);
                        textView2 = qrCodeDescriptionTextView;
                        if(textView2 == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeDescriptionTextView");
                        }
                        textView2.setText("感谢您的支持，满意的话记得常来哦");
                        return;
                    }
                    // Status 2 uses the same placeholder and hidden code text as status 1 with a
                    // different label; the description is not changed in this branch.
                    case 2: {
                        SimpleDraweeView simpleDraweeView2 = qrCodeImageView;
                        if(simpleDraweeView2 == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeImageView");
                        }
                        simpleDraweeView2.setActualImageResource(R.drawable.clos_qr_code_placeholder);
                        TextView textView3 = qrCodeTextView;
                        if(textView3 == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeTextView");
                        }
                        textView3.setVisibility(View.GONE);
                        TextView textView4 = qrCodeStatusTextView;
                        if(textView4 == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeStatusTextView");
                        }
                        textView4.setText("已过期");
                        TextView textView5 = qrCodeStatusTextView;
                        if(textView5 == null){
                            Intrinsics.throwUninitializedPropertyAccessException("qrCodeStatusTextView");
                        }
                        textView5.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }

        // Fallback for every case that did not return above.
        Group group = qrCodeGroup;
        if(group == null){
            Intrinsics.throwUninitializedPropertyAccessException("qrCodeGroup");
        }
        group.setVisibility(View.GONE);
        TextView textView = qrCodeDescriptionTextView;
        if(textView == null){
            Intrinsics.throwUninitializedPropertyAccessException("qrCodeDescriptionTextView");
        }
        textView.setVisibility(View.GONE);
        TextView textView6 = qrCodeTextView;
        if(textView6 == null){
            Intrinsics.throwUninitializedPropertyAccessException("qrCodeTextView");
        }
        textView6.setVisibility(View.GONE);
    }

    /**
     * Reveals the reload link. Callers that also need the spinner hidden do that themselves before
     * calling.
     */
    private final void showQrReloadGroup() {
        Group group = reloadQrGroup;
        if(group == null){
            Intrinsics.throwUninitializedPropertyAccessException("reloadQRCodeGroup");
        }
        group.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the QR image controller with one that loads url and reports to the shared lazy
     * listener. That listener hides the spinner when the final image is set, and on failure hides
     * it and shows the reload prompt. The first call here creates the listener.
     */
    private final void loadQrImage(String url) {
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setControllerListener((ControllerListener)this.getImageListener()).setUri(url).build();
        SimpleDraweeView simpleDraweeView = qrCodeImageView;
        if(simpleDraweeView == null){
            Intrinsics.throwUninitializedPropertyAccessException("qrCodeImageView");
        }
        simpleDraweeView.setController(draweeController);
    }

    /**
     * Fills the status header from model.status: the name (a null status clears the text), the
     * description (hidden when null or blank) and an icon chosen by status code.
     */
    private final void bindOrderStatus(CLOSOwnerServiceOrderDetailModel model) {
        TextView textView = orderStatusTextView;
        if(textView == null){
            Intrinsics.throwUninitializedPropertyAccessException("orderStatusTextView");
        }
        OrderStatus status = model.getStatus();
        textView.setText((status != null ? status.getName() : null));
        OrderStatus status1 = model.getStatus();
        CharSequence charSequence = status1 != null ? status1.getDesc() : null;
        if (charSequence != null && !StringsKt.isBlank(charSequence)) {
            TextView textView2 = orderStatusDescriptionTextView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orderStatusDescriptionTextView");
            }
            OrderStatus status2 = model.getStatus();
            textView2.setText((status2 != null ? status2.getDesc() : null));
        } else {
            TextView textView2 = orderStatusDescriptionTextView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orderStatusDescriptionTextView");
            }
            textView2.setVisibility(View.GONE);
        }
        ImageView imageView = orderStatusImageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderStatusImageView");
        }
        OrderStatus status3 = model.getStatus();
        Integer statusCode = status3 != null ? status3.getStatusCode() : null;
        int iconRes = 0;
        // Codes 10 to 14 each map to one icon. Any other code, or a null status, leaves iconRes at
        // 0 and hides the icon with INVISIBLE, so the header keeps its layout space.
        if (statusCode != null && statusCode.intValue() == 10) {
            iconRes = R.drawable.clos_icon_order_to_be_used;
        } else if (statusCode != null && statusCode.intValue() == 11) {
            iconRes = R.drawable.clos_icon_order_complete;
        } else if (statusCode != null && statusCode.intValue() == 12) {
            iconRes = R.drawable.clos_icon_order_expired;
        } else if (statusCode != null && statusCode.intValue() == 13) {
            iconRes = R.drawable.clos_icon_order_refunding;
        } else if (statusCode != null && statusCode.intValue() == 14) {
            iconRes = R.drawable.clos_icon_order_refunded;
        } else {
            ImageView imageView2 = orderStatusImageView;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orderStatusImageView");
            }
            imageView2.setVisibility(View.INVISIBLE);
        }
        // Runs in every case; with iconRes 0 the ImageView is left without a drawable.
        imageView.setImageResource(iconRes);
    }

    /**
     * Fills the shop, service and payment rows. The shop image, name and opening time turn
     * INVISIBLE when missing, so the shop card keeps its size; every other row or group turns
     * GONE. Shop and service may each be null, and every read checks them first.
     */
    private final void bindShopAndService(CLOSOwnerServiceOrderDetailModel model) {
        String shopImage = model.getShop() != null ? model.getShop().getShopImage() : null;
        if(shopImage != null && !StringsKt.isBlank(shopImage)) {
            SimpleDraweeView simpleDraweeView = shopImageView;
            if (simpleDraweeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("shopImageView");
            }
            // Loads the shop image by URI through the Fresco view.
            simpleDraweeView.setImageURI(shopImage);
        } else {
            SimpleDraweeView simpleDraweeView2 = shopImageView;
            if (simpleDraweeView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("shopImageView");
            }
            simpleDraweeView2.setVisibility(View.INVISIBLE);
        }

        // shopName is passed to the navigation listener below even when it is null or blank.
        String shopName = model.getShop() != null ? model.getShop().getShopName() : null;
        if(shopName != null && !StringsKt.isBlank(shopName)) {
            TextView textView = shopNameTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("shopNameTextView");
            }
            textView.setText(shopName);
        } else {
            TextView textView2 = shopNameTextView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("shopNameTextView");
            }
            textView2.setVisibility(View.INVISIBLE);
        }

        String openTime = model.getShop() != null ? model.getShop().getOpenTime() : null;
        if(openTime != null && !StringsKt.isBlank(openTime)) {
            TextView textView = openTimeTextView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("openTimeTextView");
            }
            // The opening time is shown after a fixed label prefix.
            textView.setText(("营业时间: " + openTime));
        } else {
            TextView textView3 = openTimeTextView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("openTimeTextView");
            }
            textView3.setVisibility(View.INVISIBLE);
        }

        TextView textView = shopAddressTextView;
        if(textView == null){
            Intrinsics.throwUninitializedPropertyAccessException("shopAddressTextView");
        }
        ShopDetailModel shop = model.getShop();
        // The address is set as is; a null shop or null address leaves the row empty but visible.
        textView.setText((shop != null ? shop.getAddress() : null));

        // a blank phone falls back to the telephone number
        String phone = model.getShop() != null ? model.getShop().getPhone() : null;
        // Whitespace-only counts as absent. For example, phone "  " with telephone "123" ends up
        // as "123"; if both are blank or null, the phone group is hidden.
        if(phone != null && StringsKt.isBlank(phone)) {
            phone = null;
        }
        if(phone == null) {
            phone = model.getShop() != null ? model.getShop().getTelephone() : null;
        }
        if(phone != null && !StringsKt.isBlank(phone)) {
            ImageView imageView = phoneImageView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phoneImageView");
            }
            // Copied into a final local so the anonymous listener can capture it.
            final String phoneNumber = phone;
            imageView.setOnClickListener(
                (new View.OnClickListener() {
                    public final void onClick(View it) {
                        // Uses ACTION_VIEW on the tel: URI, while dialPhone uses ACTION_DIAL, and
                        // then logs the tap.
                        Intent phone = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + phoneNumber));
                        CLOSOwnerServiceOrderDetailActivity.this.startActivity(phone);
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        EventTracker.trackEvent(it.getContext(), "CZFW_DDXQ1.0", "订单详情_拨打电话");
                    }
                }));
        } else {
            Group group = phoneGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("phoneGroup");
            }
            group.setVisibility(View.GONE);
        }

        String latitude = model.getShop() != null ? model.getShop().getLat() : null;
        String longitude = model.getShop() != null ? model.getShop().getLng() : null;
        // Navigation needs both coordinates as non-blank strings. They are handed to the map
        // screen as strings, without parsing.
        if(latitude != null && !StringsKt.isBlank(latitude)
                && longitude != null && !StringsKt.isBlank(longitude)) {
            ImageView imageView = navigationImageView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navigationImageView");
            }
            // Both coordinates came from model.getShop(), so the listener's later getShop() reads
            // find a non-null shop.
            imageView.setOnClickListener((View.OnClickListener) (new NavigationClickListener(latitude, longitude, 
                                                                                             shopName, model)));
        } else {
            Group group = navigationGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navigationGroup");
            }
            group.setVisibility(View.GONE);
        }

        String serviceName = model.getService() != null ? model.getService().getServiceName() : null;
        Double serverPrice = model.getService() != null ? model.getService().getProductMoney() : null;
        // The service row needs a non-blank name and a non-null price; if either is missing the
        // whole group is hidden. The same price reappears below in the amount row, which needs
        // only the price.
        if(serviceName != null && !StringsKt.isBlank(serviceName) && serverPrice != null) {
            TextView textView2 = serviceNameTextView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serviceNameTextView");
            }
            textView2.setText(serviceName);
            TextView textView3 = serviceMoneyTextView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serviceMoneyTextView");
            }
            // The money string resource takes the Double as its format argument.
            textView3.setText(this.getResources().getString(R.string.clos_money_unit_float, serverPrice));
        } else {
            Group group = serviceGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serviceGroup");
            }
            group.setVisibility(View.GONE);
        }

        // a blank order number from the service falls back to the one this page was opened with
        String orderNumber = model.getService() != null ? model.getService().getOrderNumber() : null;
        // For example, a service order number of "" or "  " becomes null and is replaced by the
        // number from the intent.
        if(orderNumber != null && StringsKt.isBlank(orderNumber)) {
            orderNumber = null;
        }
        if(orderNumber == null) {
            orderNumber = this.orderNumber;
            if(orderNumber == null){
                Intrinsics.throwUninitializedPropertyAccessException("orderNumber");
            }
        }

        TextView textView2 = orderNumberTextView;
        if(textView2 == null){
            Intrinsics.throwUninitializedPropertyAccessException("orderNumberTextView");
        }
        SpannableString spannableString = new SpannableString(("订单编号: " + orderNumber));
        // Colours only the 5-character label "订单编号:" (indices 0–4) with the assistant colour. The
        // same 0..5 range is used for the other labelled rows below, whose labels are also 4
        // characters plus a colon.
        spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.cl_assistant_text_color)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView2.setText(spannableString);

        // The order time, payment time, payment method and delivery method rows share one pattern.
        // A non-blank value gets a 4-character label plus a colon, coloured over the range 0 to 5;
        // otherwise the row is GONE.
        String orderTime = model.getService() != null ? model.getService().getOrderTime() : null;
        if(orderTime != null && !StringsKt.isBlank(orderTime)) {
            TextView textView3 = orderTimeTextView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orderTimeTextView");
            }
            SpannableString spannableString2 = new SpannableString(("下单时间: " + orderTime));
            spannableString2.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.cl_assistant_text_color)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView3.setText(spannableString2);
        } else {
            TextView textView4 = orderTimeTextView;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("orderTimeTextView");
            }
            textView4.setVisibility(View.GONE);
        }

        String payedTime = model.getService() != null ? model.getService().getPayedTime() : null;
        if(payedTime != null && !StringsKt.isBlank(payedTime)) {
            TextView textView5 = payTimeTextView;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("payTimeTextView");
            }
            SpannableString spannableString4 = new SpannableString(("支付时间: " + payedTime));
            spannableString4.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.cl_assistant_text_color)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView5.setText(spannableString4);
        } else {
            TextView textView6 = payTimeTextView;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("payTimeTextView");
            }
            textView6.setVisibility(View.GONE);
        }

        String payType = model.getService() != null ? model.getService().getPayType() : null;
        if(payType != null && !StringsKt.isBlank(payType)) {
            TextView textView7 = payWayTextView;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("payWayTextView");
            }
            SpannableString spannableString6 = new SpannableString(("支付方式: " + payType));
            spannableString6.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.cl_assistant_text_color)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView7.setText(spannableString6);
        } else {
            TextView textView8 = payWayTextView;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("payWayTextView");
            }
            textView8.setVisibility(View.GONE);
        }

        String deliveredWay = model.getService() != null ? model.getService().getDeliveredWay() : null;
        if(deliveredWay != null && !StringsKt.isBlank(deliveredWay)) {
            TextView textView9 = deliveredWayTextView;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deliveredWayTextView");
            }
            SpannableString spannableString8 = new SpannableString(("配送方式: " + deliveredWay));
            spannableString8.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.cl_assistant_text_color)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView9.setText(spannableString8);
        } else {
            TextView textView10 = deliveredWayTextView;
            if (textView10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deliveredWayTextView");
            }
            textView10.setVisibility(View.GONE);
        }

        Double productMoney = model.getService() != null ? model.getService().getProductMoney() : null;
        if(productMoney != null) {
            TextView textView11 = amountTextView;
            if (textView11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("amountTextView");
            }
            // The amount row uses the same money resource as the service row.
            textView11.setText(this.getResources().getString(R.string.clos_money_unit_float, productMoney));
        } else {
            TextView textView12 = amountTextView;
            if (textView12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("amountTextView");
            }
            textView12.setVisibility(View.GONE);
        }

        // Fees and discounts carry their own sign prefix and two decimals. For example, 8.5 gives
        // "+ ¥8.50" and a discount of 3 gives "- ¥3.00". Only null hides a row, so 0 still shows
        // as "+ ¥0.00".
        Double transportMoney = model.getService() != null ? model.getService().getTransportMoney() : null;
        if(transportMoney != null) {
            TextView textView13 = transportationChargeTextView;
            if (textView13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("transportationChargeTextView");
            }
            Object[] objArray = new Object[]{transportMoney};
            String result = String.format("+ ¥%.2f", Arrays.copyOf(objArray, objArray.length));
            Intrinsics.checkExpressionValueIsNotNull(result, "java.lang.String.format(this, *args)");
            textView13.setText(result);
        } else {
            TextView textView14 = transportationChargeTextView;
            if (textView14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("transportationChargeTextView");
            }
            textView14.setVisibility(View.GONE);
        }

        Double discountsMoney = model.getService() != null ? model.getService().getDiscountsMoney() : null;
        if(discountsMoney != null) {
            TextView textView15 = discountsTextView;
            if (textView15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("discountsTextView");
            }
            Object[] objArray2 = new Object[]{discountsMoney};
            String result2 = String.format("- ¥%.2f", Arrays.copyOf(objArray2, objArray2.length));
            Intrinsics.checkExpressionValueIsNotNull(result2, "java.lang.String.format(this, *args)");
            textView15.setText(result2);
        } else {
            TextView textView16 = discountsTextView;
            if (textView16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("discountsTextView");
            }
            textView16.setVisibility(View.GONE);
        }

        // Actual payment: for example, 12.5 becomes "¥12.50". The whole string is then enlarged to
        // 18 by an AbsoluteSizeSpan, whose true flag means dip.
        Double actualPayMoney = model.getService() != null ? model.getService().getActualPayMoney() : null;
        if(actualPayMoney != null) {
            TextView textView17 = actualPayMoneyTextView;
            if (textView17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("actualPayMoneyTextView");
            }

            Object[] objArray3 = new Object[]{actualPayMoney};
            String formattedAmount = String.format("¥%.2f", Arrays.copyOf(objArray3, objArray3.length));
            Intrinsics.checkExpressionValueIsNotNull(formattedAmount, "java.lang.String.format(this, *args)");

            CharSequence formattedAmountSequence = (CharSequence)formattedAmount;
            SpannableString spannableString10 = new SpannableString(formattedAmountSequence);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
            // The exclusive span covers indices 0 to the text length, which is all of the
            // formatted amount.
            spannableString10.setSpan(sizeSpan, 0, spannableString10.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView17.setText(spannableString10);
        } else {
            TextView textView18 = actualPayMoneyTextView;
            if (textView18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("actualPayMoneyTextView");
            }
            textView18.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up and casts every view once. A missing id fails here with the null check, and a wrong
     * view type fails with a ClassCastException. It then paints the header background, wires the
     * QR reload link, and finally calls hideContent on the alert once every field is assigned.
     */
    private final void bindViews() {
        View alertView = findViewById(R.id.clos_page_alert);
        Intrinsics.checkExpressionValueIsNotNull(alertView, "findViewById(R.id.clos_page_alert)");
        this.alertView = (LoadingDataTipsView)alertView;

        View rootView = findViewById(R.id.clos_order_detail_root_layout);
        Intrinsics.checkExpressionValueIsNotNull(rootView, "findViewById(R.id.clos_order_detail_root_layout)");
        this.rootView = rootView;

        View topBackgroundView = findViewById(R.id.clos_order_detail_top_background);
        Intrinsics.checkExpressionValueIsNotNull(topBackgroundView, "findViewById(R.id.clos_o…er_detail_top_background)");
        this.topBackgroundView = topBackgroundView;

        View orderStatusImageView = findViewById(R.id.clos_order_detail_status_icon);
        Intrinsics.checkExpressionValueIsNotNull(orderStatusImageView, "findViewById(R.id.clos_order_detail_status_icon)");
        this.orderStatusImageView = (ImageView)orderStatusImageView;

        View orderStatusTextView = findViewById(R.id.clos_order_detail_status_text);
        Intrinsics.checkExpressionValueIsNotNull(orderStatusTextView, "findViewById(R.id.clos_order_detail_status_text)");
        this.orderStatusTextView = (TextView)orderStatusTextView;

        View orderStatusDescriptionTextView = findViewById(R.id.clos_order_detail_status_description);
        Intrinsics.checkExpressionValueIsNotNull(orderStatusDescriptionTextView, "findViewById(R.id.clos_o…etail_status_description)");
        this.orderStatusDescriptionTextView = (TextView)orderStatusDescriptionTextView;

        View qrCodeImageView = findViewById(R.id.clos_order_detail_qr_code);
        Intrinsics.checkExpressionValueIsNotNull(qrCodeImageView, "findViewById(R.id.clos_order_detail_qr_code)");
        this.qrCodeImageView = (SimpleDraweeView)qrCodeImageView;

        View qrCodeStatusTextView = findViewById(R.id.clos_order_detail_qr_code_status);
        Intrinsics.checkExpressionValueIsNotNull(qrCodeStatusTextView, "findViewById(R.id.clos_o…er_detail_qr_code_status)");
        this.qrCodeStatusTextView = (TextView)qrCodeStatusTextView;

        View qrCodeTextView = findViewById(R.id.clos_order_detail_qr_code_text);
        Intrinsics.checkExpressionValueIsNotNull(qrCodeTextView, "findViewById(R.id.clos_order_detail_qr_code_text)");
        this.qrCodeTextView = (TextView)qrCodeTextView;

        View qrCodeDescriptionTextView = findViewById(R.id.clos_order_detail_qr_code_description);
        Intrinsics.checkExpressionValueIsNotNull(qrCodeDescriptionTextView, "findViewById(R.id.clos_o…tail_qr_code_description)");
        this.qrCodeDescriptionTextView = (TextView)qrCodeDescriptionTextView;

        View qrCodeTimeTextView = findViewById(R.id.clos_order_detail_qr_code_time);
        Intrinsics.checkExpressionValueIsNotNull(qrCodeTimeTextView, "findViewById(R.id.clos_order_detail_qr_code_time)");
        this.qrCodeTimeTextView = (TextView)qrCodeTimeTextView;

        View qrCodeGroup = findViewById(R.id.clos_order_detail_qr_group);
        Intrinsics.checkExpressionValueIsNotNull(qrCodeGroup, "findViewById(R.id.clos_order_detail_qr_group)");
        this.qrCodeGroup = (Group)qrCodeGroup;

        View reloadQrTextView = findViewById(R.id.clos_order_detail_qr_code_reload);
        Intrinsics.checkExpressionValueIsNotNull(reloadQrTextView, "findViewById(R.id.clos_o…er_detail_qr_code_reload)");
        this.reloadQrTextView = (TextView)reloadQrTextView;

        View reloadQrGroup = findViewById(R.id.clos_order_detail_qr_code_reload_group);
        Intrinsics.checkExpressionValueIsNotNull(reloadQrGroup, "findViewById(R.id.clos_o…ail_qr_code_reload_group)");
        this.reloadQrGroup = (Group)reloadQrGroup;

        View reloadQrProgressBar = findViewById(R.id.clos_order_detail_qr_code_progress);
        Intrinsics.checkExpressionValueIsNotNull(reloadQrProgressBar, "findViewById(R.id.clos_o…_detail_qr_code_progress)");
        this.reloadQrProgressBar = (ProgressBar)reloadQrProgressBar;

        View serviceProviderTextView = findViewById(R.id.clos_order_detail_service_provider);
        Intrinsics.checkExpressionValueIsNotNull(serviceProviderTextView, "findViewById(R.id.clos_o…_detail_service_provider)");
        this.serviceProviderTextView = (TextView)serviceProviderTextView;

        View shopImageView = findViewById(R.id.clos_order_detail_shop_image);
        Intrinsics.checkExpressionValueIsNotNull(shopImageView, "findViewById(R.id.clos_order_detail_shop_image)");
        this.shopImageView = (SimpleDraweeView)shopImageView;

        View shopPhoneImageView = findViewById(R.id.clos_order_detail_phone);
        Intrinsics.checkExpressionValueIsNotNull(shopPhoneImageView, "findViewById(R.id.clos_order_detail_phone)");
        this.phoneImageView = (ImageView)shopPhoneImageView;

        View shopPhoneGroup = findViewById(R.id.clos_order_detail_phone_group);
        Intrinsics.checkExpressionValueIsNotNull(shopPhoneGroup, "findViewById(R.id.clos_order_detail_phone_group)");
        this.phoneGroup = (Group)shopPhoneGroup;

        View shopNavigationImageView = findViewById(R.id.clos_order_detail_navigation);
        Intrinsics.checkExpressionValueIsNotNull(shopNavigationImageView, "findViewById(R.id.clos_order_detail_navigation)");
        this.navigationImageView = (ImageView)shopNavigationImageView;

        View navigationGroup = findViewById(R.id.clos_order_detail_navigation_group);
        Intrinsics.checkExpressionValueIsNotNull(navigationGroup, "findViewById(R.id.clos_o…_detail_navigation_group)");
        this.navigationGroup = (Group)navigationGroup;

        View shopNameTextView = findViewById(R.id.clos_order_detail_shop_name);
        Intrinsics.checkExpressionValueIsNotNull(shopNameTextView, "findViewById(R.id.clos_order_detail_shop_name)");
        this.shopNameTextView = (TextView)shopNameTextView;

        View openTimeTextView = findViewById(R.id.clos_order_detail_open_time);
        Intrinsics.checkExpressionValueIsNotNull(openTimeTextView, "findViewById(R.id.clos_order_detail_open_time)");
        this.openTimeTextView = (TextView)openTimeTextView;

        View shopAddressTextView = findViewById(R.id.clos_order_detail_address);
        Intrinsics.checkExpressionValueIsNotNull(shopAddressTextView, "findViewById(R.id.clos_order_detail_address)");
        this.shopAddressTextView = (TextView)shopAddressTextView;

        View serviceMoneyTextView = findViewById(R.id.clos_order_detail_service_money);
        Intrinsics.checkExpressionValueIsNotNull(serviceMoneyTextView, "findViewById(R.id.clos_order_detail_service_money)");
        this.serviceMoneyTextView = (TextView)serviceMoneyTextView;

        View serviceNameTextView = findViewById(R.id.clos_order_detail_service_name);
        Intrinsics.checkExpressionValueIsNotNull(serviceNameTextView, "findViewById(R.id.clos_order_detail_service_name)");
        this.serviceNameTextView = (TextView)serviceNameTextView;

        View serviceGroup = findViewById(R.id.clos_order_detail_service_group);
        Intrinsics.checkExpressionValueIsNotNull(serviceGroup, "findViewById(R.id.clos_order_detail_service_group)");
        this.serviceGroup = (Group)serviceGroup;

        View orderNumberTextView = findViewById(R.id.clos_order_detail_order_number);
        Intrinsics.checkExpressionValueIsNotNull(orderNumberTextView, "findViewById(R.id.clos_order_detail_order_number)");
        this.orderNumberTextView = (TextView)orderNumberTextView;

        View orderTimeTextView = findViewById(R.id.clos_order_detail_order_time);
        Intrinsics.checkExpressionValueIsNotNull(orderTimeTextView, "findViewById(R.id.clos_order_detail_order_time)");
        this.orderTimeTextView = (TextView)orderTimeTextView;

        View payTimeTextView = findViewById(R.id.clos_order_detail_pay_time);
        Intrinsics.checkExpressionValueIsNotNull(payTimeTextView, "findViewById(R.id.clos_order_detail_pay_time)");
        this.payTimeTextView = (TextView)payTimeTextView;

        View payWayTextView = findViewById(R.id.clos_order_detail_pay_way);
        Intrinsics.checkExpressionValueIsNotNull(payWayTextView, "findViewById(R.id.clos_order_detail_pay_way)");
        this.payWayTextView = (TextView)payWayTextView;

        View deliveredWayTextView = findViewById(R.id.clos_order_detail_delivered_way);
        Intrinsics.checkExpressionValueIsNotNull(deliveredWayTextView, "findViewById(R.id.clos_order_detail_delivered_way)");
        this.deliveredWayTextView = (TextView)deliveredWayTextView;

        View amountTextView = findViewById(R.id.clos_order_detail_amount);
        Intrinsics.checkExpressionValueIsNotNull(amountTextView, "findViewById(R.id.clos_order_detail_amount)");
        this.amountTextView = (TextView)amountTextView;

        View transportationChargeTextView = findViewById(R.id.clos_order_detail_transportation_charge);
        Intrinsics.checkExpressionValueIsNotNull(transportationChargeTextView, "findViewById(R.id.clos_o…il_transportation_charge)");
        this.transportationChargeTextView = (TextView)transportationChargeTextView;

        View discountsTextView = findViewById(R.id.clos_order_detail_discounts_charge);
        Intrinsics.checkExpressionValueIsNotNull(discountsTextView, "findViewById(R.id.clos_o…_detail_discounts_charge)");
        this.discountsTextView = (TextView)discountsTextView;

        View actualPayMoneyTextView = findViewById(R.id.clos_order_detail_actual_money);
        Intrinsics.checkExpressionValueIsNotNull(actualPayMoneyTextView, "findViewById(R.id.clos_order_detail_actual_money)");
        this.actualPayMoneyTextView = (TextView)actualPayMoneyTextView;

        View evaluateTextView = findViewById(R.id.clos_order_detail_evaluate);
        Intrinsics.checkExpressionValueIsNotNull(evaluateTextView, "findViewById(R.id.clos_order_detail_evaluate)");
        this.evaluateTextView = (TextView)evaluateTextView;

        View customerServiceTextView = findViewById(R.id.clos_order_detail_customer_service);
        Intrinsics.checkExpressionValueIsNotNull(customerServiceTextView, "findViewById(R.id.clos_o…_detail_customer_service)");
        this.customerServiceTextView = (TextView)customerServiceTextView;

        // The header background is built in code from the cl_blue colour resource and a fixed hex
        // colour; the other constructor arguments are passed as given.
        View topBackground = this.topBackgroundView;
        if(topBackground == null){
            Intrinsics.throwUninitializedPropertyAccessException("topBackgroundView");
        }
        SlantedGradientDrawable drawable = new SlantedGradientDrawable(new int[]{ResourcesCompat.getColor(this.getResources(), R.color.cl_blue, null), Color.parseColor("#5799F5")}, -1, (SlantedGradientDrawable.Gravity)SlantedGradientDrawable.Gravity.Bottom.INSTANCE, 0.4F);
        topBackground.setBackground((Drawable)drawable);
        TextView reloadTextView = this.reloadQrTextView;
        if(reloadTextView == null){
            Intrinsics.throwUninitializedPropertyAccessException("reloadQRCodeTextView");
        }
        // The reload link requests a fresh QR code for this order and logs the tap. The result
        // comes back through the QR code and QR status observers.
        reloadTextView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                CLOSOwnerServiceOrderDetailActivity.getViewModel(CLOSOwnerServiceOrderDetailActivity.this).loadQrCode(CLOSOwnerServiceOrderDetailActivity.getOrderNumber(CLOSOwnerServiceOrderDetailActivity.this));
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                EventTracker.trackEvent(it.getContext(), "CZFW_DDXQ1.0", "订单详情_刷新二维码点击");
            }
        });
        LoadingDataTipsView alert = this.alertView;
        if(alert == null){
            Intrinsics.throwUninitializedPropertyAccessException("alertView");
        }
        alert.hideContent();
    }

    /**
     * Sets the title only when the base class supplies a toolbar; a null toolbar is tolerated.
     */
    private final void setupToolbar() {
        ClToolbar toolbar = this.getToolbar();
        if(toolbar != null) {
            toolbar.setTitle("订单详情");
        }
    }

    /**
     * Setup entry point. Without an orderNumber extra it shows a tip and finishes, skipping all
     * binding and loads; an empty string still passes. Otherwise views are bound before
     * observeViewModels, because the observers and loads write to view fields.
     */
    @Override
    public void initViews() {
        String order = this.getIntent().getStringExtra("orderNumber");
        if(order != null) {
            this.orderNumber = order;
            // Returns -1 when the extra is absent or was stored as null, for example when start
            // was given a null orderType.
            orderType = this.getIntent().getIntExtra("orderType", -1);
            this.bindViews();
            this.setupToolbar();
            this.noOp();
            this.observeViewModels();
        } else {
            Tips.show((Context)this, "无效的订单号");
            // Finishing here leaves every view and view-model field unset; nothing below reads
            // them on this path.
            this.finish();
        }
    }

    /**
     * The first call builds the listener through the Lazy; later calls return that same instance,
     * so every QR load shares one listener.
     */
    private final BaseControllerListener<ImageInfo> getImageListener() {
        return (BaseControllerListener)this.controllerListener.getValue();
    }

    private final void noOp() {
    }

    /**
     * These static forwarders let the anonymous observers and listeners reach private members.
     * Each getter repeats the field's null guard, so it throws if used before the field is set.
     */
    public static final void renderOrderDetail(CLOSOwnerServiceOrderDetailActivity activity, CLOSOwnerServiceOrderDetailModel model) {
        activity.bindOrderDetail(model);
    }

    public static final void triggerLoadEvaluate(CLOSOwnerServiceOrderDetailActivity activity) {
        activity.loadEvaluate();
    }

    public static final CLOSOwnerServiceOrderDetailViewModel getViewModel(CLOSOwnerServiceOrderDetailActivity activity) {
        CLOSOwnerServiceOrderDetailViewModel viewModel = activity.viewModel;
        if(viewModel == null){
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return viewModel;
    }

    public static final TextView getQrCodeTextView(CLOSOwnerServiceOrderDetailActivity activity) {
        TextView textView = activity.qrCodeTextView;
        if(textView == null){
            Intrinsics.throwUninitializedPropertyAccessException("qrCodeTextView");
        }
        return textView;
    }

    public static final void renderQrImage(CLOSOwnerServiceOrderDetailActivity activity, String imageUrl) {
        activity.loadQrImage(imageUrl);
    }

    public static final void renderEvaluate(CLOSOwnerServiceOrderDetailActivity activity, CLOSOrderEvaluateModel model) {
        activity.showEvaluate(model);
    }

    public static final void callPhone(CLOSOwnerServiceOrderDetailActivity activity, String phone) {
        activity.dialPhone(phone);
    }

    public static final void openLink(CLOSOwnerServiceOrderDetailActivity activity, String link) {
        activity.openUrl(link);
    }

    /**
     * Writes the type that loadEvaluate reads; -1 switches the evaluation load off.
     */
    public static final void setOrderType(CLOSOwnerServiceOrderDetailActivity activity, int it) {
        activity.orderType = it;
    }

    public static final void renderCustomerService(CLOSOwnerServiceOrderDetailActivity activity, CLOSCustomerServiceModel it) {
        activity.bindCustomerService(it);
    }

    /**
     * Used by the QR observers and the image listener after they hide the spinner.
     */
    public static final void showQrReload(CLOSOwnerServiceOrderDetailActivity activity) {
        activity.showQrReloadGroup();
    }

    public static final Group getReloadQrGroup(CLOSOwnerServiceOrderDetailActivity activity) {
        Group group = activity.reloadQrGroup;
        if(group == null){
            Intrinsics.throwUninitializedPropertyAccessException("reloadQRCodeGroup");
        }
        return group;
    }

    public static final ProgressBar getReloadQrProgressBar(CLOSOwnerServiceOrderDetailActivity activity) {
        ProgressBar progressBar = activity.reloadQrProgressBar;
        if(progressBar == null){
            Intrinsics.throwUninitializedPropertyAccessException("reloadQRCodeProgressBar");
        }
        return progressBar;
    }

    public static final String getOrderNumber(CLOSOwnerServiceOrderDetailActivity activity) {
        String orderNumber = activity.orderNumber;
        if(orderNumber == null){
            Intrinsics.throwUninitializedPropertyAccessException("orderNumber");
        }
        return orderNumber;
    }

    public static final View getRootView(CLOSOwnerServiceOrderDetailActivity activity) {
        View rootView = activity.rootView;
        if(rootView == null){
            Intrinsics.throwUninitializedPropertyAccessException("orderDetailRootView");
        }
        return rootView;
    }

    public static final LoadingDataTipsView getAlertView(CLOSOwnerServiceOrderDetailActivity activity) {
        LoadingDataTipsView alertView = activity.alertView;
        if(alertView == null){
            Intrinsics.throwUninitializedPropertyAccessException("alertView");
        }
        return alertView;
    }

    /**
     * Supplies the lazy value for controllerListener. On failure it hides the reload progress bar
     * and shows the QR reload prompt; on success it hides the reload progress bar.
     */
    private final class ImageListenerFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return this.createListener();
        }

        /**
         * Each call makes a new listener, but the Lazy caches the first result, so invoke runs
         * once per activity.
         */
        public final BaseControllerListener<ImageInfo> createListener() {
            return new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    CLOSOwnerServiceOrderDetailActivity.getReloadQrProgressBar(CLOSOwnerServiceOrderDetailActivity.this).setVisibility(View.GONE);
                    CLOSOwnerServiceOrderDetailActivity.showQrReload(CLOSOwnerServiceOrderDetailActivity.this);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    CLOSOwnerServiceOrderDetailActivity.getReloadQrProgressBar(CLOSOwnerServiceOrderDetailActivity.this).setVisibility(View.GONE);
                }
            };
        }
        
        /**
         * Arity 0 matches Function0.
         */
        ImageListenerFactory() {
            super(0);
        }
    }
}
