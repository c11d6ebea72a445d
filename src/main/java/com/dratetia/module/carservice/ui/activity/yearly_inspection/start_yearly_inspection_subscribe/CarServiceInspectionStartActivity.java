/*
 * Drives the yearly-inspection handling screen for one car: it resolves which car to show, fetches
 * that car's inspection record and shows one of several fragments in the content container
 * depending on the record's type and appointment fields. A rotating strip of user comments is
 * fetched alongside and cycled on the activity's handler every three seconds while the screen is
 * resumed. Payment runs through the subtotal view: pay() builds the request parameters from the
 * record, the chosen entrust address and extra car data, then hands off to the subtotal view and
 * opens a follow-up activity on success. State is shared with the fragments through the
 * SubscribeController singleton, whose callback updates serviceCode and the subtotal view, and
 * through getInspectionInfo(). If a payment was started but never reported successful, onDestroy
 * stores the car under the unpaid-order preferences.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.clpay.sdk.PayType;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.api.PayTicketApi;
import com.dratetia.module.carservice.bean.CarServiceRegionModel;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.PaymentSummary;
import com.dratetia.module.carservice.bean.OrderPayment;
import com.dratetia.module.carservice.bean.OrderInfo;
import com.dratetia.module.carservice.bean.TicketComment;
import com.dratetia.module.carservice.bean.TicketCommentList;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.bean.CarServiceType;
import com.dratetia.module.carservice.share.ServiceType;
import com.dratetia.module.carservice.share.ShareCallbackBase;
import com.dratetia.module.carservice.action.ActionUtil;
import com.dratetia.module.carservice.prefs.InspectionPrefs;
import com.dratetia.module.carservice.prefs.UnpayedOrderPrefs;
import com.dratetia.module.carservice.ui.activity.BaseActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionFreeCheckActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.CLCSInspectionMandateActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.fragment.NullRecordDateFragment;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.fragment.OnlineSealFragment;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.fragment.RemoteTakeCarFragment;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.fragment.SubscribeFragment;
import com.dratetia.module.carservice.util.ServiceViewBinder;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.CLCSSubtotalView;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.module.carservice.widget.InspectionServiceButton;
import com.dratetia.module.carservice.widget.inspection.CLISCarInfoView;
import com.dratetia.module.carservice.widget.inspection.TipMsgView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierCallback;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.sourcetracker.SourceTracker;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.dratetia.support.http.callback.ApiCallback;

/**
 * Layout comes from getLayoutId; initViews performs all setup and is the only place the car, the
 * controller callback and the subtotal listener are wired before the first load.
 */
public class CarServiceInspectionStartActivity extends BaseActivity {

    /**
     * Selects which money, city id and follow-up activity pay() uses; starts at 46 and is
     * overwritten whenever the controller reports an index change.
     */
    private int serviceCode = 46;
    private InspectionOrderInfo inspectionInfo;
    private String carNumber = null;
    /**
     * Filled by the subtotal view's onOrderCreated and cleared at the start of each pay attempt,
     * so a success callback only navigates when an order from the current attempt was reported.
     */
    private String orderNumber = "";
    public CLCSSubtotalView subtotalView;
    private CLISCarInfoView carInfoView;
    private TipMsgView tipMsgView;

    /**
     * Comma-joined region chosen in onActivityResult; cleared on every reload and required by
     * pay() whenever serviceCode is not 46.
     */
    private String entrustAddress = "";

    CustomProgressFragment progressFragment;

    /**
     * Set from the "isnpection_ex" intent extra; it forces the null-record fragment, switches the
     * toolbar title and skips the unpaid-order bookkeeping in onDestroy.
     */
    private boolean experienceMode = false;

    private LinearLayout introLayout;
    private ViewSwitcher textSwitcher;
    /**
     * The comment rotation task; it reposts itself, so onPause must remove it and onResume reposts
     * it.
     */
    private Runnable switchRunnable;
    /**
     * Starts at -1 so the first run of the rotation task increments it to 0 and shows the first
     * comment.
     */
    private int switchIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.clcs_activity_inspection_start;
    }

    /**
     * Starts true, becomes false as soon as pay() runs and turns true again only in onPaySuccess;
     * onDestroy reads it to decide whether to record an unpaid order.
     */
    private boolean orderSettled = true;

    /**
     * Experience mode is signalled only by the presence of the "isnpection_ex" extra, which
     * initViews tests for a non-empty value; the plain branch sends just the car number.
     */
    public static void start(Context context, String carNumber, boolean experienceMode) {
        if (experienceMode) {
            Intent intent = new Intent(context, CarServiceInspectionStartActivity.class);
            intent.putExtra("carNumber", carNumber).putExtra("isnpection_ex", "isnpection_ex");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CarServiceInspectionStartActivity.class);
            intent.putExtra("carNumber", carNumber);
            context.startActivity(intent);
        }
    }

    /**
     * Resolves the car number, binds the views and listeners, then starts the first load; it
     * finishes the activity early when no car can be resolved, so nothing after that point runs in
     * that case.
     */
    @Override
    protected void initViews() {
        Analytics.logEvent(this, "708_nianjian3.0", "新年检页面总曝光");

        // When opened from a service message, the car number comes from the unpaid-order
        // preferences under key 49, the same key onDestroy writes, so the user returns to the car
        // whose payment was left open.
        boolean isJumpMine = getIntent().getBooleanExtra("fromServiceMessage", false);
        if (isJumpMine) {
            carNumber = UnpayedOrderPrefs.getOrder(this, 49);
        } else {
            carNumber = getIntent().getStringExtra("carNumber");
        }

        // The second controller instance is created before getInstance() is called below, so the
        // callback is registered on whichever instance this mode uses.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isnpection_ex"))) {
            experienceMode = true;
            SubscribeController.createSecondInstance();
        }

        carInfoView = findViewById(R.id.info_view);
        tipMsgView = findViewById(R.id.msg_view);
        subtotalView = findViewById(R.id.pay_view);
        introLayout = findViewById(R.id.ll_intro);
        textSwitcher = findViewById(R.id.clcs_inspection_text_switcher);
        textSwitcher.setInAnimation(this, R.anim.clcs_switcher_in_anim);
        textSwitcher.setOutAnimation(this, R.anim.clcs_switcher_out_anim);
        textSwitcher.setFactory(this::createSwitcherView);
        ServiceViewBinder.bindButton(
                (InspectionServiceButton) findViewById(R.id.imageview_assistant),
                ServiceType.CheWu, carNumber,
                "708_nianjian3.0", "年检售后客服点击"
        );

        initToolbar();
        // The car info view may replace the intent's car number; a null result means there is no
        // car to show.
        carNumber = carInfoView.resolveCarNumber(carNumber, experienceMode);
        if (carNumber == null) {
            Toast.makeText(this, "请在首页添加一辆车", Toast.LENGTH_SHORT).show();
            Analytics.logEvent(this, "708_nianjian3.0", "请在首页先添加一辆车的toast曝光");
            finish();
            return;
        }

        // Choosing another car reloads the record for it; editing opens the remind settings with
        // input type 0 for the car that was tapped.
        carInfoView.setSelectListener(new CLISCarInfoView.OnCarSelectListener() {
            @Override
            public void onCarSelected(String carNumber) {
                CarServiceInspectionStartActivity.this.carNumber = carNumber;
                Analytics.logEvent(CarServiceInspectionStartActivity.this, "708_nianjian3.0", "切换车辆成功");
                loadInspectionInfo();
            }

            @Override
            public void onEditCar(View view, String carNumber) {
                openRemindSetting(0, carNumber);
            }
        });

        // Fragments report through this callback: a submit triggers a full reload, a preferential
        // change rebinds the subtotal without an order, the flag toggles the subtotal bar and the
        // index becomes the service code used by pay().
        SubscribeController.getInstance().setCallback(new SubscribeController.SubscribeCallback() {
            @Override
            public void onSubmit() {
                loadInspectionInfo();
            }

            @Override
            public void onPreferentialChanged(PaymentSummary paymentSummary) {
                subtotalView.bindOrder(paymentSummary, null);
            }

            @Override
            public void onFlagChanged(boolean flag) {
                if (flag) {
                    subtotalView.setVisibility(View.VISIBLE);
                } else {
                    subtotalView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIndexChanged(int index) {
                serviceCode = index;
            }
        });

        subtotalView.setListener(new CLCSSubtotalView.SubtotalListener() {
            @Override
            public void onPayClick() {
                pay();
            }

            // Keeps the order number only when both the payment and its order info are present; a
            // null payment leaves the previous value untouched.
            @Override
            public void onOrderCreated(OrderPayment payment) {
                if (payment == null || payment.getOrderInfo() == null) {
                    return;
                }
                OrderInfo orderInfo = payment.getOrderInfo();
                orderNumber = orderInfo.getOrderNumber();
            }

            // Any amount change re-enables the pay button.
            @Override
            public void onAmountChanged() {
                subtotalView.setPayEnabled(true);
            }
        });

        // The first load runs only after every listener and the controller callback exist, because
        // the response handlers use all of them.
        loadInspectionInfo();
    }

    /**
     * Factory for the switcher's two child views, each a comment row with a right arrow drawn
     * after the text.
     */
    private View createSwitcherView() {
        View switcherView = LayoutInflater.from(this).inflate(R.layout.clcs_inspection_switcher_view, textSwitcher, false);
        TextView switcherText = switcherView.findViewById(R.id.clcs_inspection_switcher_text);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                R.drawable.clcs_svg_icon_arrow_right_gray_wrapper, null);
        if (drawable != null) {
            // setCompoundDrawables draws a drawable only within the bounds set on it, so the arrow
            // is given an explicit 5dp by 8dp box here; without bounds it would not be shown.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(8.0F));
            switcherText.setCompoundDrawables(null, null, drawable, null);
        }
        return switcherView;
    }

    private void initToolbar() {
        if (experienceMode) {
            toolbar.setTitle("体验年检");
        } else {
            toolbar.setTitle("年检办理");
        }

        // Adds a single always-visible "orders" item whose click opens the order list through the
        // courier client.
        toolbar.getMenu().add(0, 0, 0, "订单").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(this::onOrderMenuClick);
    }

    private boolean onOrderMenuClick(MenuItem item) {
        Analytics.logEvent(this, "708_nianjian3.0", "年检办理页_订单");
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client != null) {
            client.openUrl(this, "autopaiwz://order/list/open", "");
        }
        // Returns false, so the menu click is not reported as consumed.
        return false;
    }

    /**
     * Shows the progress dialog, then fires two independent requests: the inspection record for
     * carNumber, which drives binding and order restore, and the comment list, whose failure is
     * ignored.
     */
    private void loadInspectionInfo() {
        // The progress fragment is created once and reused on every reload.
        if (progressFragment == null) {
            progressFragment = new CustomProgressFragment();
            progressFragment.setEmptyMessageVisible();
        }
        progressFragment.showSafely(getSupportFragmentManager());

        // A previously chosen entrust address is dropped on every reload, for example after
        // switching cars, so pay() asks for it again.
        entrustAddress = "";

        ApiClient.createService(CarServiceApi.class).getInspectionByCarNo(
                carNumber).enqueue(new Callback<ApiResponse<InspectionOrderInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<InspectionOrderInfo>> call, Response<ApiResponse<InspectionOrderInfo>> response) {
                // Callbacks can arrive after the activity is destroyed; returning early avoids
                // touching views and fragments that no longer exist.
                if (LifecycleUtils.isContextDestroyed(CarServiceInspectionStartActivity.this)) {
                    return;
                }

                progressFragment.dismissAllowingStateLoss();
                // A missing body or missing data leaves the screen as it was, only with the
                // progress dialog dismissed.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }

                inspectionInfo = response.body().getData();
                // The car number is persisted only after a successful response, so it always names
                // a car whose record was loaded.
                InspectionPrefs.setCarNumber(CarServiceInspectionStartActivity.this, carNumber);
                bindInspectionInfo();

                // A server-reported pending order is restored into the subtotal view using the
                // current serviceCode; otherwise the subtotal is reset so an order from a previous
                // car does not carry over.
                String orderNo = response.body().getData().already_has_orderno;
                if (!TextUtils.isEmpty(orderNo)) {
                    subtotalView.restoreOrder(CarServiceInspectionStartActivity.this, serviceCode, orderNo);
                } else {
                    subtotalView.reset();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<InspectionOrderInfo>> call, Throwable t) {
                if (LifecycleUtils.isContextDestroyed(CarServiceInspectionStartActivity.this)) {
                    return;
                }
                progressFragment.dismissAllowingStateLoss();
                Toast.makeText(CarServiceInspectionStartActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }
        });

        // Comments are requested for the handle-yearly-inspection type and accepted only when the
        // response code is 0 and data is present.
        ApiClient.createService(PayTicketApi.class)
                .getTicketComments(CarServiceType.HANDLE_YEARLY_INSPECTION.getValue())
                .enqueue(new Callback<ApiResponse<TicketCommentList>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<TicketCommentList>> call, Response<ApiResponse<TicketCommentList>> response) {
                        if (isActivityFinishing()) return;
                        ApiResponse<TicketCommentList> body = response.body();
                        if (body != null && body.getCode() == 0 && body.getData() != null) {
                            startCommentSwitcher(body.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<TicketCommentList>> call, Throwable t) {
                    }
                });
    }

    /**
     * Hides the switcher when there are no comments or the first one has empty content; otherwise
     * it replaces any running rotation, wires the click-through and shows the first comment at
     * once.
     */
    private void startCommentSwitcher(TicketCommentList list) {
        if (list.getList() == null || list.getList().isEmpty()
                || TextUtils.isEmpty(list.getList().get(0).getContent())) {
            textSwitcher.setVisibility(View.GONE);
            return;
        }

        // Removing the old task before creating the new one keeps a single rotation loop alive
        // across reloads.
        if (switchRunnable != null) handler.removeCallbacks(switchRunnable);
        switchRunnable = new Runnable() {
            @Override
            public void run() {
                switchIndex++;
                // The modulo wraps the ever-growing index over the list; with three comments,
                // successive runs show indices 0, 1, 2, 0 and so on.
                TicketComment comment = list.getList().get(switchIndex % list.getList().size());
                // A comment with empty content is skipped without flipping the view, but the task
                // still reschedules itself.
                if (!TextUtils.isEmpty(comment.getContent())) {
                    View nextView = textSwitcher.getNextView();
                    ImageView imageView = nextView.findViewById(R.id.clcs_inspection_switcher_logo);
                    if (!TextUtils.isEmpty(comment.getAvatar())) {
                        imageView.setVisibility(View.VISIBLE);
                        // Clearing the image first keeps the recycled view from showing the
                        // previous avatar while the new one loads.
                        imageView.setImageDrawable(null);
                        ImageLoader.load(CarServiceInspectionStartActivity.this,
                                new ImageRequest.ImageRequestBuilder().url(comment.getAvatar()).into(imageView).build());
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    TextView textView = nextView.findViewById(R.id.clcs_inspection_switcher_text);
                    textView.setText(comment.getUser_name() + " 评价: " + comment.getContent());
                    textSwitcher.showNext();
                }
                // Reposts itself every 3000 ms until onPause or the next startCommentSwitcher
                // removes it.
                handler.postDelayed(this, 3000);
            }
        };
        // The switcher is only clickable when the list carries a jump URL.
        if (!TextUtils.isEmpty(list.getJump_url())) {
            textSwitcher.setOnClickListener(view -> onCommentClick(list, view));
        }
        textSwitcher.setVisibility(View.VISIBLE);
        // Running the task directly shows the first comment immediately rather than after the
        // three-second delay.
        switchRunnable.run();
    }

    /**
     * Logs the click and opens the list's jump URL through the courier client.
     */
    private void onCommentClick(TicketCommentList list, View v) {
        Analytics.logEvent(v.getContext(), "708_nianjian3.0", "评价");
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        client.openUrl(this, list.getJump_url(), "");
    }

    /**
     * Binds the record into the car info and tip views, then picks the content fragment; each call
     * replaces the container's fragment only in the branches that call a show method.
     */
    private void bindInspectionInfo() {
        if (inspectionInfo == null) return;

        carInfoView.setDataToView(inspectionInfo);
        introLayout.setOnClickListener(this::onHelpClick);

        //未填写行驶证注册日期
        if (!TextUtils.isEmpty(inspectionInfo.prompt_text)) {
            tipMsgView.setText(inspectionInfo.prompt_text);
            Analytics.logEvent(this, "708_nianjian3.0", "未填写行驶证注册日期_气泡曝光");
        } else {
            tipMsgView.setVisibility(View.GONE);
        }

        // Logs the case where the expiry date is known but the registration date is empty or "0";
        // both empty and "0" count as missing throughout this class.
        if ((TextUtils.isEmpty(inspectionInfo.registdate) || TextUtils.equals("0", inspectionInfo.registdate))
                && !(TextUtils.isEmpty(inspectionInfo.expiredate) || TextUtils.equals("0", inspectionInfo.expiredate)))
            Analytics.logEvent(this, "708_nianjian3.0", "有行驶证注册到期时间却没有注册时间_页面曝光");

        // Experience mode always gets the null-record fragment; for type "0" and all other types
        // an is_appointment of "1" shows the subscribe fragment, otherwise type "0" shows the
        // null-record fragment, type "1" the online-seal fragment and type "2" the remote-take-car
        // fragment. Any other type with no appointment leaves the container unchanged.
        if (experienceMode) {//体验年检
            showNullRecordFragment();
        } else if (TextUtils.equals("0", inspectionInfo.inspection_type)) {
            if (TextUtils.equals("1", inspectionInfo.is_appointment)) {//可预约
                showSubscribeFragment();
            } else {
                showNullRecordFragment();
            }
        } else {
            if (TextUtils.equals("1", inspectionInfo.is_appointment)) {//可预约
                showSubscribeFragment();
            } else {
                Analytics.logEvent(this, "708_nianjian3.0", "可办理总曝光_不含取车验车");

                if (TextUtils.equals("1", inspectionInfo.inspection_type)) {
                    showOnlineSealFragment();
                }
                if (TextUtils.equals("2", inspectionInfo.inspection_type)) {
                    showRemoteTakeCarFragment();
                }
            }
        }

        // The toolbar back arrow is wired only after a record is bound, since onBackClick reads
        // inspectionInfo.
        getToolbar().setNavigationOnClickListener(this::onBackClick);
    }

    /**
     * Opens the help URL from the loaded record; an extra click event is logged when the
     * inspection type is "0".
     */
    private void onHelpClick(View v) {
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client != null) client.openUrl(v.getContext(), inspectionInfo.inspection_help_url, null);

        Analytics.logEvent(this, "708_nianjian3.0", "图文攻略总点击");
        if (TextUtils.equals("0", inspectionInfo.inspection_type))
            Analytics.logEvent(v.getContext(), "708_nianjian3.0", "未填写行驶证注册日期_图文攻略点击");
    }

    /**
     * A missing registration date asks the user to fill it in; otherwise an inspection_state other
     * than "0" shows the overdue warning, and only state "0" closes directly.
     */
    private void onBackClick(View v) {
        if (TextUtils.isEmpty(inspectionInfo.registdate) || TextUtils.equals("0", inspectionInfo.registdate)) {
            showBackDialog(true);
        } else {
            if (!TextUtils.equals("0", inspectionInfo.inspection_state)) {
                showBackDialog(false);
            } else {
                finish();
            }
        }
    }

    /**
     * Builds one dialog whose text, button labels, analytics event and button handlers all depend
     * on noDate; true means the registration date is missing, false means the overdue warning.
     */
    private void showBackDialog(Boolean noDate) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "提示");
        if (noDate) {
            bundle.putString("content", "您未填写注册日期，将无法为您计算年检到期时间。准确填写后我们将在到期前提醒您办理，避免超期");
        } else {
            bundle.putString("content", "若逾期未年检，将有可能面临扣分和罚款，甚至被扣车且发生事故保险公司不予理赔");
        }
        bundle.putFloat("titleFontSize", 18f);
        bundle.putFloat("contentFontSize", 16f);
        bundle.putInt("contentGravity", Gravity.CENTER);
        if (noDate) {
            bundle.putString("buttonConfirmText", "现在填写");
            Analytics.logEvent(this, "708_nianjian3.0", "年检页面_没填行驶证注册日期_点击返回_弹框曝光");
        } else {
            bundle.putString("buttonConfirmText", "继续处理");
            Analytics.logEvent(this, "708_nianjian3.0", "年检页面_在年检办理时间内_点击返回_弹框曝光");
        }
        if (noDate) bundle.putString("buttonCancelText", "稍后填写");
        else bundle.putString("buttonCancelText", "确认离开");
        fragment.setArguments(bundle);
        if (noDate) {
            fragment.setPositiveButtonListener(this::onFillNowClick);
            fragment.setNegativeButtonListener(this::onLaterClick);
        } else {
            fragment.setPositiveButtonListener(this::onContinueClick);
            fragment.setNegativeButtonListener(this::onLeaveClick);
        }
        fragment.showSafely(getSupportFragmentManager());
    }

    /**
     * Opens remind settings with input type 0 for the loaded car and marks the choice, so a later
     * successful payment can be attributed to this dialog.
     */
    private void onFillNowClick(DialogInterface dialog, int which) {
        openRemindSetting(0, null);
        Analytics.logEvent(this, "708_nianjian3.0", "年检页面_没填行驶证注册日期_点击返回_弹框_点击现在就写");
        chooseFillNow = true;
    }

    private void onLaterClick(DialogInterface dialog, int which) {
        Analytics.logEvent(this, "708_nianjian3.0", "年检页面_没填行驶证注册日期_点击返回_弹框_点击稍后再填");
        finish();
    }

    /**
     * Stays on the screen and records the choice for the analytics event sent on payment success.
     */
    private void onContinueClick(DialogInterface dialog, int which) {
        Analytics.logEvent(this, "708_nianjian3.0", "年检页面_在年检办理时间内_点击返回_弹框_点击继续处理");
        chooseContinueProcess = true;
    }

    private void onLeaveClick(DialogInterface dialog, int which) {
        Analytics.logEvent(this, "708_nianjian3.0", "年检页面_在年检办理时间内_点击返回_弹框_点击确认离开");
        finish();
    }

    /**
     * Same decision as onBackClick, but falls back to normal back handling while no record has
     * been loaded yet.
     */
    @Override
    public void onBackPressed() {
        if (inspectionInfo != null) {
            if (TextUtils.isEmpty(inspectionInfo.registdate) || TextUtils.equals("0", inspectionInfo.registdate)) {
                showBackDialog(true);
            } else {
                if (!TextUtils.equals("0", inspectionInfo.inspection_state)) {
                    showBackDialog(false);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each show method builds a new fragment and replaces the content container with it.
     */
    private void showNullRecordFragment() {
        Fragment nullRecord = new NullRecordDateFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitNowAllowingStateLoss runs the replacement synchronously and does not throw if
        // state has already been saved, which matters because these are called from network
        // callbacks.
        transaction.replace(R.id.fl_content, nullRecord).commitNowAllowingStateLoss();
    }

    private void showOnlineSealFragment() {
        Fragment onlineSealFragment = new OnlineSealFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, onlineSealFragment).commitNowAllowingStateLoss();
    }

    private void showRemoteTakeCarFragment() {
        // The flag goes to the controller before the fragment is attached; the callback registered
        // in initViews answers flag changes by hiding or showing the subtotal bar.
        SubscribeController.getInstance().notifyFlagChanged(false);
        Fragment remoteTakeCarFragment = new RemoteTakeCarFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, remoteTakeCarFragment).commitNowAllowingStateLoss();
    }

    private void showSubscribeFragment() {
        SubscribeController.getInstance().notifyFlagChanged(false);
        Fragment subscribeFragment = new SubscribeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, subscribeFragment).commitNowAllowingStateLoss();
    }

    /**
     * Lets the hosted fragments read the record loaded by the last successful request; it is null
     * until then.
     */
    public InspectionOrderInfo getInspectionInfo() {
        return inspectionInfo;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending message on the shared handler, which stops the comment rotation
        // while the screen is not visible.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the rotation after a full delay rather than immediately; before the comments
        // load there is nothing to post.
        if (switchRunnable != null) handler.postDelayed(switchRunnable, 3000);
    }

    /**
     * Releases the controller instance, then, outside experience mode, records an unpaid order
     * when a payment was started but never reported successful.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        SubscribeController.getInstance().clearInstance();

        if (experienceMode) return;
        if (!orderSettled) {
            // Stores the car under key 49, which initViews reads back when the screen is reopened
            // from a service message, then reports the waiting order and refreshes the bubble
            // message.
            UnpayedOrderPrefs.putOrder(this, 49, carNumber);
            ApiClient.createService(CarServiceApi.class).reportWaitPayOrder(49).enqueue(new ApiCallback<>());
            CourierManager.getInstance().getModule(AppCourierClient.class).refreshBubbleMessage();
        }
    }

    /**
     * Every RESULT_OK result is treated as a region pick; without a province nothing changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            CarServiceRegionModel selectedProvince = intent.getParcelableExtra("selectedProvince");
            if (selectedProvince == null) return;

            CarServiceRegionModel selectedCity = intent.getParcelableExtra("selectedCity");
            CarServiceRegionModel selectedDistrict = intent.getParcelableExtra("selectedCounty");
            // City and county are appended only when present, so a pick of province P and city C
            // yields "P,C".
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append(selectedProvince.getName());

            if (selectedCity != null) {
                addressBuilder.append(",");
                addressBuilder.append(selectedCity.getName());
            }

            if (selectedDistrict != null) {
                addressBuilder.append(",");
                addressBuilder.append(selectedDistrict.getName());
            }

            String address = addressBuilder.toString();
            if (!TextUtils.isEmpty(address)) {
                // The address is stored for pay() and passed to the controller to display.
                entrustAddress = address;
                SubscribeController.getInstance().showMessage(address);
            }
        }
    }

    /**
     * Set only by the back dialog's buttons and read only in onPaySuccess to send extra analytics
     * events.
     */
    public boolean chooseFillNow = false;
    public boolean chooseContinueProcess = false;

    /**
     * Logs the pay click, marks the order unsettled, then either sends the user to fill in the
     * registration date or builds the request parameters and starts payment through the subtotal
     * view; it is also re-entered after a successful bind.
     */
    private void pay() {
        Analytics.logEvent(this, "708_nianjian3.0", "支付总点击_不含取车验车");
        if (!(TextUtils.isEmpty(inspectionInfo.registdate) || TextUtils.equals("0", inspectionInfo.registdate))) {
            if (serviceCode == 46) {
                Analytics.logEvent(this, "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章_支付点击");
            } else {
                Analytics.logEvent(this, "708_nianjian3.0", "获取到用户的行驶证注册日期_上线验车_异地委托_支付点击");
            }
        } else if (!(TextUtils.isEmpty(inspectionInfo.expiredate) || TextUtils.equals("0", inspectionInfo.expiredate))) {
            if (serviceCode == 46)
                Analytics.logEvent(this, "708_nianjian3.0", "有行驶证注册到期时间却没有注册时间_免检盖章_点击支付");
        }

        // Marked before any validation, so returning early for a missing address or login still
        // counts as an unsettled order in onDestroy.
        orderSettled = false;

        // When the record says a registration time is required, payment does not start; remind
        // settings open with input type 1 instead.
        if (TextUtils.equals(inspectionInfo.is_need_registertime, "1")) {
            openRemindSetting(1, null);
            Toast.makeText(this, "请先补充行驶证注册日期", Toast.LENGTH_SHORT).show();
        } else {
            orderNumber = "";
            AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
            Map<String, Map<String, String>> bisCar = client != null ? client.getBisCarInfo() : null;
            // Extra car data is looked up by car number only when the courier client returns a
            // non-empty map; a missing client or car gives no extra parameters.
            Map<String, String> map = bisCar != null && !bisCar.isEmpty() ? bisCar.get(carNumber) : null;
            if (map != null) {
                // The "type" entry is removed so it is not sent with the payment parameters.
                map.remove("type");
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("carno", carNumber);
            if (map != null) {
                // These entries are merged after "carno" and before money, dates and strategy, so
                // they can replace "carno" but are themselves replaced by the keys written below.
                paramsMap.putAll(map);
            }

            // The amount defaults to 0.0 when the relevant money string is empty; serviceCode 46
            // reads the seal money, any other code the entrust money.
            double money = 0.0;
            try {
                if (serviceCode == 46) {
                    if (!TextUtils.isEmpty(inspectionInfo.inspection_seal_money)) {
                        money = Double.parseDouble(inspectionInfo.inspection_seal_money);
                    }
                } else {
                    if (!TextUtils.isEmpty(inspectionInfo.inspection_entrust_money)) {
                        money = Double.parseDouble(inspectionInfo.inspection_entrust_money);
                    }
                }
            } catch (NumberFormatException e) {
                finish();
                e.printStackTrace();
            }

            paramsMap.put("money", String.valueOf(money));
            // Both dates arrive as epoch-second strings and are sent as yyyy-MM-dd through
            // formatDate.
            paramsMap.put("createdate", formatDate(inspectionInfo.registdate));
            paramsMap.put("expiredate", formatDate(inspectionInfo.expiredate));
            paramsMap.put("strategy", "strategy_b");

            // Code 46 sends the seal city id; other codes need a chosen entrust address and send
            // it with the entrust city id.
            if (serviceCode == 46) {
                paramsMap.put("cityid", inspectionInfo.seal_cityid);
            } else {
                if (TextUtils.isEmpty(entrustAddress)) {
                    Toast.makeText(this, "请选择委托地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                paramsMap.put("deputeaddress", entrustAddress);
                paramsMap.put("cityid", inspectionInfo.entrust_cityid);
            }
            // A logged-out user is sent to login and payment is not started; the user has to press
            // pay again afterwards.
            if (!AccountManager.isLoggedIn(this) && client != null) {
                client.doLogin(this, "年检预约", true, null);
                return;
            }
            // The subtotal view runs the payment; only success and the bind request have handlers
            // here, failure and cancel do nothing.
            subtotalView.pay(serviceCode, paramsMap, getSupportFragmentManager(), new ShareCallbackBase() {
                @Override
                public void onPayTypeSelected(PayType payType) {
                    switch (payType) {
                        case ALIPAY:
                            break;
                        case WECHAT:
                            break;
                        case YWT:
                            break;
                        case WALLET:
                            break;
                    }
                }

                @Override
                public void onPaySuccess() {
                    // Navigation needs the order number reported by onOrderCreated during this
                    // attempt; code 46 opens the free-check activity, other codes the mandate
                    // activity, and this screen then finishes.
                    if (!TextUtils.isEmpty(orderNumber)) {
                        if (serviceCode == 46) {
                            Analytics.logEvent(CarServiceInspectionStartActivity.this, "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章_支付成功");
                            CLCSInspectionFreeCheckActivity.start(CarServiceInspectionStartActivity.this, orderNumber);
                        } else {
                            Analytics.logEvent(CarServiceInspectionStartActivity.this, "708_nianjian3.0", "获取到用户的行驶证注册日期_上线验车_异地委托_支付成功");
                            CLCSInspectionMandateActivity.start(CarServiceInspectionStartActivity.this, orderNumber);
                        }
                        finish();
                    }

                    // The order source is removed from the tracker as it is logged, so it is
                    // attributed at most once; without one the source is logged as unknown.
                    if (SourceTracker.getInstance().contains("order_type_yearly_inspection")) {
                        Analytics.logEvent(CarServiceInspectionStartActivity.this, "612_dingdanlaiyuan", "年检代办_" + SourceTracker.getInstance().remove("order_type_yearly_inspection").getValue());
                    } else {
                        Analytics.logEvent(CarServiceInspectionStartActivity.this, "612_dingdanlaiyuan", "年检代办_unknown");
                    }

                    if (chooseFillNow) {
                        Analytics.logEvent(CarServiceInspectionStartActivity.this, "708_nianjian3.0", "年检页面_没填行驶证注册日期_点击返回_弹框_下单成功");
                    }

                    if (chooseContinueProcess) {
                        Analytics.logEvent(CarServiceInspectionStartActivity.this, "708_nianjian3.0", "年检页面_在年检办理时间内_点击返回_弹框_下单成功");
                    }

                    // Marking the order settled and removing key 49 keeps onDestroy from recording
                    // this car as unpaid.
                    orderSettled = true;

                    UnpayedOrderPrefs.removeOrder(CarServiceInspectionStartActivity.this, 49);

                    // Passes a filter list holding only 4 to the bubble-message filter.
                    List<Integer> filter = new ArrayList<>();
                    filter.add(4);
                    CourierManager.getInstance().getModule(AppCourierClient.class).filterBubbleMessage(filter);

                    // Posts an ActionUtil event on the default EventBus for any subscribers.
                    EventBus.getDefault().post(new ActionUtil());
                }

                @Override
                public void onPayFailed(int status, String msg) {
                }

                @Override
                public void onPayCancel() {
                }

                // When binding is required, a successful bind result restarts pay() from the
                // beginning, including its analytics and parameter building.
                @Override
                public void onNeedBind() {
                    AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                    if (client != null) {
                        client.doBind(CarServiceInspectionStartActivity.this, true, new CourierRegistrar() {
                            @Override
                            public void onResult(CourierData data) {
                                if (TextUtils.equals(data.get("state"), "success")) {
                                    pay();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Does nothing until a record is loaded; passes the input type as a string together with the
     * record's car number and the optional car number given here.
     */
    private void openRemindSetting(int inputType, String carNumber) {
        if (inspectionInfo == null) return;
        CLCSRemindSettingActivity.start(this, String.valueOf(inputType), inspectionInfo.carno, carNumber);
    }

    /**
     * Parses the value as epoch seconds and formats it as yyyy-MM-dd in the device's default
     * locale and time zone.
     */
    public static String formatDate(String create_date) {
        long longDate = 0;
        try {
            // A null or non-numeric input leaves longDate at 0, so the result is the date of the
            // epoch instant in the default time zone.
            longDate = Long.parseLong(create_date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // 设置待处理的时间格式
        originFormat.applyPattern("yyyy-MM-dd");
        // Seconds are multiplied by 1000 because Date expects milliseconds; for example 86400
        // becomes 86400000 ms, one day after the epoch.
        Date date = new Date(longDate * 1000);
        return originFormat.format(date);
    }
}
