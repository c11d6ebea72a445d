/*
 * Shows an inspection booking screen filled from the host activity's InspectionOrderInfo, as
 * either a row of coupon tiles or a single buy-coupon panel, and turns a coupon tap into a paid
 * booking. onCreateView binds the views, and onActivityCreated reads the info and calls
 * setupContent, which sets the click handlers and picks the panel. A tap runs a chain of calls:
 * submitOrder (login check, first request returns OrderInfo), then createOrder (second request
 * returns PaymentInfo), then pay, which calls SubscribeController.notifySubmit for a zero amount
 * and otherwise opens the payment launcher. One ProgressDialog is shared across both requests, and
 * every network callback returns early once the fragment is destroyed.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.clpay.sdk.PayLauncher;
import com.dratetia.clpay.sdk.PayType;
import com.dratetia.module.carservice.share.ShareCallbackBase;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.api.PayProxyApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;
import com.dratetia.module.carservice.bean.OrderInfo;
import cn.branonex.clbussinesscommon.model.coupon.PaymentInfo;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.CarServiceInspectionStartActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.SubscribeController;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe.widget.CouponItemView;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.widget.CustomDialogFragment;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeFragment extends BaseFragment {

    private TextView sealText;
    private LinearLayout introLayout;
    private TextView subtitleText;
    private FlowLayout couponFlow;
    private ImageView successIcon;
    private TextView successText;
    private TextView couponIntroText;
    private FrameLayout couponButton;
    private LinearLayout couponLayout;
    private LinearLayout experienceLayout;
    private AppCompatTextView reissueText;

    /**
     * Host activity, set in onActivityCreated by a cast; the inspection info is read from it.
     */
    CarServiceInspectionStartActivity activity;

    /**
     * Source of every label, coupon and request parameter on this screen; null leaves the screen
     * unwired.
     */
    private InspectionOrderInfo inspectionInfo;
    /**
     * May be null when no AppCourierClient module is registered, so login and URL opening check it
     * first.
     */
    AppCourierClient courierClient;
    /**
     * Created on first submit and reused by later taps and by createOrder, which only changes its
     * message.
     */
    private ProgressDialog progressDialog;
    /**
     * Built once on first use by showInspectionDialog and then shown again on later taps.
     */
    CustomDialogFragment dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clcs_fragment_inspection_start_subscribe, container, false);
        sealText = view.findViewById(R.id.tv_seal);
        introLayout = view.findViewById(R.id.ll_intro);
        subtitleText = view.findViewById(R.id.tv_subtitle);
        couponFlow = view.findViewById(R.id.flow_coupon);
        successIcon = view.findViewById(R.id.iv_success);
        successText = view.findViewById(R.id.tv_success);
        couponIntroText = view.findViewById(R.id.tv_coupon_intro);
        couponButton = view.findViewById(R.id.button_coupon);
        couponLayout = view.findViewById(R.id.ll_coupon);
        experienceLayout = view.findViewById(R.id.ll_experience);
        reissueText = view.findViewById(R.id.clcs_reissue);

        // Looked up once per view creation; a null result only disables login prompts and the
        // buy-coupon link.
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is CarServiceInspectionStartActivity; any other host fails this cast.
        activity = (CarServiceInspectionStartActivity) getActivity();
        inspectionInfo = activity.getInspectionInfo();
        setupContent();
    }

    private void setupContent() {
        // With no info, no click listeners are set and every view keeps its inflated state.
        if (inspectionInfo == null) {
            return;
        }

        // An empty or null coupon list also stops here, before the buy-coupon check, so even the
        // buy panel is not wired.
        if (inspectionInfo.coupon_list == null || inspectionInfo.coupon_list.size() == 0) {
            return;
        }

        sealText.setOnClickListener(this::onSealClick);
        experienceLayout.setOnClickListener(this::onExperienceClick);
        reissueText.setOnClickListener(this::onReissueClick);
        // TextUtils.equals treats null safely: "0" hides the intro, "1" shows the exemption label,
        // and any other value, null included, falls to the on-site inspection branch.
        if (TextUtils.equals("0", inspectionInfo.inspection_type)) {
            introLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals("1", inspectionInfo.inspection_type)) {
            introLayout.setVisibility(View.VISIBLE);
            sealText.setText("免检盖章");

            //埋点
            Analytics.logEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章页面曝光");
            Analytics.logEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章预约页面曝光");
        } else {
            introLayout.setVisibility(View.VISIBLE);
            sealText.setText("上线验车");

            //埋点
            Analytics.logEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_上线验车页面总曝光");
            Analytics.logEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_上线验车_预约页面曝光");
        }

        // Any is_buy_coupon other than "0", null included, shows the buy panel; for example "1"
        // shows the panel, while "0" or a null buy_coupon shows the coupon tiles.
        if (inspectionInfo.buy_coupon != null && !TextUtils.equals(inspectionInfo.buy_coupon.is_buy_coupon, "0")) {
            subtitleText.setVisibility(View.GONE);
            couponLayout.setVisibility(View.VISIBLE);
            couponFlow.setVisibility(View.GONE);
            showBuyCoupon();
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
            couponFlow.setVisibility(View.VISIBLE);
            showCoupons();
        }
    }

    private void onSealClick(View v) {
        showInspectionDialog();
        // The explanation dialog opens for every type, but only types "0" and "1" log an event
        // here.
        if (TextUtils.equals("0", inspectionInfo.inspection_type)) {
            Analytics.logEvent(v.getContext(), "708_nianjian3.0", "有行驶证注册到期时间却没有注册时间_预约页面曝光");
        } else if (TextUtils.equals("1", inspectionInfo.inspection_type)) {
            Analytics.logEvent(v.getContext(), "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章_免检盖章边上的问号点击");
        }
    }

    private void onExperienceClick(View v) {
        Analytics.logEvent(v.getContext(), "708_nianjian3.0", "不可办理_没到年检时间_提前体验");
        // Experience and reissue both open the same activity with the plate number and true; only
        // the logged event differs.
        CarServiceInspectionStartActivity.start(getActivity(), inspectionInfo.carno, true);
    }

    private void onReissueClick(View v) {
        Analytics.logEvent(v.getContext(), "708_nianjian3.0", "不可办理_我未办理年检申请补办");
        CarServiceInspectionStartActivity.start(getActivity(), inspectionInfo.carno, true);
    }

    /**
     * 展示优惠券展示跳转
     */
    private void showCoupons() {
        // Clearing first keeps tiles from piling up if the list is shown again.
        couponFlow.removeAllViews();
        for (final InspectionOrderInfo.CouponItem item : inspectionInfo.coupon_list) {
            CouponItemView view = new CouponItemView(getActivity());
            view.setDataToView(item);
            // Each tile's listener captures its own item, so a tap submits that tile's product id.
            view.setOnClickListener(v -> onCouponClick(item, v));
            couponFlow.addView(view);
        }
    }

    private void onCouponClick(InspectionOrderInfo.CouponItem item, View v) {
        // indexOf gives a zero-based position and the +1 makes the event suffix one-based, so the
        // third tile logs suffix 3.
        int index = inspectionInfo.coupon_list.indexOf(item) + 1;
        Analytics.logEvent(getContext(), "708_nianjian3.0", "不可办理_优惠券_" + index);
        submitOrder(item);
    }

    /**
     * 展示购券信息展示跳转
     */
    private void showBuyCoupon() {
        // coupon_desc is parsed as HTML, so markup in it is rendered as styled text.
        couponIntroText.setText(Html.fromHtml(inspectionInfo.buy_coupon.coupon_desc));
        couponButton.setOnClickListener(this::onBuyCouponClick);
    }

    private void onBuyCouponClick(View v) {
        if (courierClient != null) {
            // Opens the purchase page from detail_url through the courier module, passing an empty
            // string as the third argument.
            courierClient.openUrl(getActivity(), inspectionInfo.buy_coupon.detail_url, "");
        }
    }

    /**
     * 提交预约
     */
    private void submitOrder(final InspectionOrderInfo.CouponItem item) {
        // With no login, the login screen opens with a null callback, so nothing here resumes the
        // order; the user must tap the coupon again.
        if (!AccountManager.isLoggedIn(getContext())) {
            if (courierClient != null) {
                courierClient.doLogin(getActivity(), "年检预约", true, null);
            }
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage("正在提交订单信息");
        progressDialog.show();

        // The request body is this map serialized to JSON: plate number, platform "app" and the
        // chosen coupon's id as product_id.
        Map<String, Object> map = new HashMap<>();
        map.put("carno", inspectionInfo.carno);
        map.put("pay_platform", "app");
        map.put("product_id", item.id);

        PayProxyApi apiService = ApiClient.createService(PayProxyApi.class);
        // The same constant 49 is passed to createOrder as well.
        Call<ApiResponse<OrderInfo>> call = apiService.submitOrder(49, new Gson().toJson(map));
        call.enqueue(new Callback<ApiResponse<OrderInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderInfo>> call, Response<ApiResponse<OrderInfo>> response) {
                // Stops before touching the dialog, toasts or the next request once the fragment
                // is gone; onDestroy dismisses the dialog in that case.
                if (LifecycleUtils.isFragmentDestroyed(SubscribeFragment.this)) {
                    return;
                }
                ApiResponse<OrderInfo> entry = response.body();
                // A null body gives the generic failure toast; a body with a non-zero code shows
                // the server message only when it is non-empty.
                if (entry != null) {
                    if (entry.getCode() == 0) {
                        // On success the progress dialog stays up and createOrder takes it over
                        // with a new message.
                        createOrder(response.body().getData());
                    } else {
                        progressDialog.dismiss();
                        if (!TextUtils.isEmpty(entry.getMsg())) {
                            Toast.makeText(getActivity(), entry.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "提交订单信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderInfo>> call, Throwable t) {
                if (LifecycleUtils.isFragmentDestroyed(SubscribeFragment.this)) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createOrder(OrderInfo orderInfo) {
        // Relies on the dialog shown by submitOrder still being visible.
        progressDialog.setMessage("正在生成订单");
        PayProxyApi apiService = ApiClient.createService(PayProxyApi.class);
        // The order number from the first response identifies the order to turn into payment
        // details; the second argument is null.
        Call<ApiResponse<PaymentInfo>> call = apiService.createOrder(49, null, orderInfo.getOrderNumber());
        call.enqueue(new Callback<ApiResponse<PaymentInfo>>() {

            @Override
            public void onResponse(Call<ApiResponse<PaymentInfo>> call, Response<ApiResponse<PaymentInfo>> response) {
                if (LifecycleUtils.isFragmentDestroyed(SubscribeFragment.this)) {
                    return;
                }

                ApiResponse<PaymentInfo> entry = response.body();
                // Dismissed before checking the result, so every non-destroyed outcome ends with
                // the dialog hidden.
                progressDialog.dismiss();
                if (entry != null) {
                    if (entry.getCode() == 0) {
                        pay(entry.getData());
                    } else {
                        if (!TextUtils.isEmpty(entry.getMsg())) {
                            Toast.makeText(getActivity(), entry.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "订单创建失败", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<ApiResponse<PaymentInfo>> call, Throwable t) {
                if (LifecycleUtils.isFragmentDestroyed(SubscribeFragment.this)) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pay(final PaymentInfo payOrder) {
        // A null PaymentInfo ends the flow silently; the progress dialog is already dismissed by
        // then.
        if (payOrder == null) {
            return;
        }
        String payMoney = payOrder.getPayMoney();
        try {
            // For example "0.00" parses to 0 and skips payment, while "19.9" goes on to the
            // launcher; a null or unparsable amount throws, the exception is ignored, and payment
            // is attempted.
            float money = Float.parseFloat(payMoney);
            if (money <= 0) {
                //金额为零，直接预约下一步
                SubscribeController.getInstance().notifySubmit();
                return;
            }
        } catch (Exception ignored) {
        }

        // 支付模块支持的渠道
        List<String> channels = payOrder.getPayInfo().getChannels();
        // The payment launcher takes the channels as an array, so the list from PayInfo is copied
        // into one.
        String[] channelParams = channels.toArray(new String[0]);
        // Amount and serial number come from the same PaymentInfo; the launcher is configured and
        // then resumePay starts it.
        PayLauncher.create().prepare(getActivity(), payOrder.getPayMoney(), payOrder.getPayInfo().getSerialNumber())
                .setChannels(channelParams)
                .setListener(new ShareCallbackBase() {
                    @Override
                    public void onPayTypeSelected(PayType payType) {

                    }

                    @Override
                    public void onPayFailed(int code, String msg) {

                    }

                    @Override
                    public void onSuccess() {
                        // The controller is told first, then a success event is logged using the
                        // same three-way split on inspection_type as setupContent.
                        SubscribeController.getInstance().notifySubmit();

                        if (TextUtils.equals("0", inspectionInfo.inspection_type)) {
                            Analytics.logEvent(getActivity(), "708_nianjian3.0", "有行驶证注册到期时间却没有注册时间_优惠券购买成功");
                        } else if (TextUtils.equals("1", inspectionInfo.inspection_type)) {
                            Analytics.logEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_免检盖章预约页面_优惠券购买成功");
                        } else {
                            Analytics.logEvent(getActivity(), "708_nianjian3.0", "获取到用户的行驶证注册日期_上线验车_优惠券购买成功");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onNeedBind() {
                        // If binding is required, the module is fetched again here; with no module
                        // the flow just stops.
                        AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
                        if (module != null) {
                            module.doBind(getActivity(), true, new CourierRegistrar() {
                                @Override
                                public void onResult(CourierData result) {
                                    if (TextUtils.equals(result.get("state"), "success")) {
                                        // After a successful bind, the whole payment flow restarts
                                        // with the same PaymentInfo. Any other bind state leaves the
                                        // user where they are without paying.
                                        pay(payOrder);
                                    }
                                }
                            });
                        }
                    }

                }).convertRefundToBalance().getLauncher().resumePay();
    }

    /**
     * The content text comes from inspection_text at first build; later calls reuse that dialog
     * unchanged.
     */
    private void showInspectionDialog() {
        if (dialog == null) {
            dialog = new CustomDialogFragment();
            Bundle args = new Bundle();
            // These keys are read by CustomDialogFragment: font sizes, centered detail, detail
            // color and confirm label.
            args.putFloat("contentFontSize", 16);
            args.putFloat("detailFontSize", 16);
            args.putInt("detailGravity", Gravity.CENTER);
            args.putString("detailColor", "#ff59c3f3");
            args.putString("buttonConfirmText", "我知道了");
            dialog.setArguments(args);
            dialog.setCancelOnTouchOutside(true);
            dialog.hideCancelButton();
            dialog.setBackground(new ColorDrawable(Color.TRANSPARENT));
            dialog.setPositiveButtonListener(this::onDialogConfirm);
            args.putString("content", inspectionInfo.inspection_text);
            dialog.setDetailOnClickListener(this::onDialogDetailClick);
        }
        // Skips showing when the dialog is already attached, so rapid taps do not add it twice.
        if (!dialog.isAdded()) {
            dialog.showSafely(getFragmentManager());
        }
    }

    /**
     * The parameter named dialog hides the field, so the field is reached through this.
     */
    private void onDialogConfirm(DialogInterface dialog, int which) {
        this.dialog.dismissAllowingStateLoss();
    }

    /**
     * Tapping the detail area only closes the dialog.
     */
    private void onDialogDetailClick(View v) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Covers a request still running at destroy time, since its callback returns before
        // dismissing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
