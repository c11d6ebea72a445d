/*
 * Shows the discount section of an order payment screen and keeps a PaymentSummary's payable
 * amount in step with the user's choice of coupon or paid membership discount. A bind call stores
 * the product, vehicle and amount, then starts two async requests, one for a membership offer and
 * one for the coupon list. Each response picks a default discount, redraws the coupon row and
 * calls refreshPrice, which computes the payable amount and pushes the shared summary to the
 * payment channels view and the listener. A membership discount is modelled as the Coupon held in
 * memberCoupon, and an identity check of priceInfo's coupon against it tells whether that discount
 * is active; while it is, the coupon row is not clickable. Product type 56 hides the coupon and
 * member rows and forces no coupon.
 */
package com.dratetia.module.carservice.widget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.adapter.CouponAdapter;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.api.PayProxyApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.Coupon;
import com.dratetia.module.carservice.bean.InspectionUrgency;
import com.dratetia.module.carservice.bean.MemberInfo;
import com.dratetia.module.carservice.bean.PaymentSummary;
import cn.branonex.analytics.Analytics;
import com.dratetia.module.carservice.util.OrderPayPages;
import com.dratetia.module.carservice.util.coupon.CouponSelector;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.http.ApiClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 优惠组件。
 */
public class CLCSPreferentialView extends FrameLayout {

    /**
     * Row for the single membership offer, used by showSingleVipOption when the offer has no
     * option list.
     */
    private ConstraintLayout beMemberLayout;

    private TextView beMemberTitle;

    private TextView beMemberMoney;

    private TextView beMemberOriginalPrice;

    /**
     * Block for an offer with options: its header toggles the member check, its icon expands or
     * collapses beMemberOptions.
     */
    private LinearLayout beMemberOptionsLayout;

    private ConstraintLayout beMemberOptionsHeader;

    /**
     * Container the option rows are added to; expandOptions and collapseOptions switch its
     * visibility.
     */
    private LinearLayout beMemberOptions;

    private TextView beMemberOptionsOriginalPrice;

    private TextView beMemberOptionsMoney;

    /**
     * Coupon row. It is made unclickable while a coupon request is in flight and while the member
     * discount is applied.
     */
    private ConstraintLayout couponLayout;

    private TextView couponMoneyTv;

    private TextView couponDescTv;
    private TextView beMemberOptionsTitle;
    private TextView beMemberOptionsSubtitle;
    private TextView beMemberSubtitle;
    private ImageView beMemberOptionsCheck;
    private ImageView beMemberOptionsExpandIcon;

    // 当前产品 id
    private int productId;
    // 车辆 key
    private String vehicleKey;
    // 当前传入的原始金额
    private double totalMoney = -1;
    // 加急标记位
    private int urgentFlag;
    // 车辆类型
    private int vehicleType;

    /**
     * Single summary object, created once and mutated in place; refreshPrice hands this same
     * instance to the channels view and the listener.
     */
    private PaymentSummary priceInfo;
    private CLCSPaymentChannelsView paymentChannelsView;

    // 代金券列表。
    private List<Coupon> couponList;
    /**
     * Sentinel for not using a coupon, kept at index 0 of couponList. Choosing it clears
     * priceInfo's coupon and stores it as nullCoupon instead.
     */
    private Coupon noCouponItem;

    // 产品类型
    private int productType;
    // 上下文
    private Context context;
    private OnPreferentialSelectedListener listener;

    /**
     * All three constructors go through initViews, so every field and child view exists before
     * bind is called.
     */
    public CLCSPreferentialView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CLCSPreferentialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CLCSPreferentialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Same as bindUrgent with isUrgent false, and so also with zero extra money.
     */
    public void bind(int productType, int productId, double totalMoney, String vehicleKey, int vehicleType) {
        bindUrgent(productType, productId, totalMoney, vehicleKey, vehicleType, false);
    }

    /**
     * 绑定产品信息
     *
     * @param productId   产品
     * @param totalMoney  原价
     * @param vehicleKey  车辆 key
     * @param vehicleType 车辆类型
     * @param isUrgent    是否加急
     */
    public void bindUrgent(int productType, int productId, double totalMoney,
                           String vehicleKey, int vehicleType,
                           boolean isUrgent) {
        // Passes 0.0 as extra money, so only a member fee can add to the discounted total.
        bindExtra(productType, productId, totalMoney, vehicleKey, vehicleType, isUrgent, 0.0);
    }

    /**
     * 绑定产品信息
     *
     * @param productId   产品
     * @param totalMoney  原价
     * @param vehicleKey  车辆 key
     * @param vehicleType 车辆类型
     * @param isUrgent    是否加急
     * @param extraMoney  额外的金额，金额会加到应付金额上
     */
    public void bindExtra(int productType, int productId, double totalMoney,
                          String vehicleKey, int vehicleType, boolean isUrgent, double extraMoney) {
        // The fields are stored before the requests start because both callbacks read them when
        // they return, not when they were sent.
        this.productType = productType;
        this.productId = productId;
        this.totalMoney = totalMoney;
        this.vehicleKey = vehicleKey;
        this.vehicleType = vehicleType;
        this.urgentFlag = isUrgent ? 1 : 0;
        this.extraMoney = extraMoney;
        // 绑定初始金额
        priceInfo.setTotalMoney(totalMoney);
        getBeMemberInfo();
        getCouponList();
    }


    public void refreshCouponList() {
        getCouponList();
    }

    public void setOnPreferentialSelectedListener(OnPreferentialSelectedListener listener) {
        this.listener = listener;
    }

    public void setPaymentChannelsView(CLCSPaymentChannelsView view) {
        this.paymentChannelsView = view;
        refreshPrice();
    }

    private void getBeMemberInfo() {
        // No offer is fetched for users who are already members, or while bind has not yet
        // supplied a product id and amount (0 and -1 mark the unbound state).
        if (CourierManager.getInstance().getModule(AppCourierClient.class).isVip() || productId == 0 || totalMoney == -1) {
            return;
        }
        // The offer is requested only while vipInfo is null, so once stored it is reused by later
        // binds and logins without a new request.
        if (vipInfo == null) {
            ApiClient.createService(PayProxyApi.class)
                    .getMemberInfo(productId)
                    .enqueue(new Callback<ApiResponse<MemberInfo>>() {
                        @Override
                        public void onResponse(@NonNull Call<ApiResponse<MemberInfo>> call, @NonNull Response<ApiResponse<MemberInfo>> response) {
                            // A response that arrives after the hosting context is destroyed is
                            // dropped, so no views of a closed screen are touched.
                            if (LifecycleUtils.isContextDestroyed(context)) return;
                            if (response.isSuccessful()) {
                                ApiResponse<MemberInfo> body = response.body();
                                // Only code 0 with data counts as an offer; any other outcome, and
                                // onFailure, leave the member rows as they were.
                                if (body != null && body.getCode() == 0 && body.getData() != null) {
                                    vipInfo = body.getData();
                                    applyVipInfo();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ApiResponse<MemberInfo>> call, @NonNull Throwable t) {
                            // 忽略
                        }
                    });
        }
    }

    private void getCouponList() {
        if (productId == 0 || totalMoney == -1) {
            return;
        }
        // Disabled while the request runs so the dialog cannot open on a stale list; both
        // callbacks re-enable it unless the member discount is active.
        couponLayout.setClickable(false);
        ApiClient.createService(CarServiceApi.class)
                .getCoupons(productId, totalMoney, vehicleType, vehicleKey, urgentFlag)
                .enqueue(new Callback<ApiResponse<List<Coupon>>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse<List<Coupon>>> call,
                                         @NonNull Response<ApiResponse<List<Coupon>>> response) {
                        if (LifecycleUtils.isContextDestroyed(context)) return;
                        // This is a reference comparison: the row stays locked only while
                        // priceInfo holds the memberCoupon instance itself.
                        couponLayout.setClickable(priceInfo.getCoupon() != memberCoupon);
                        if (response.isSuccessful()) {
                            ApiResponse<List<Coupon>> body = response.body();
                            if (body != null && body.getCode() == 0 && body.getData() != null) {
                                // The list is rebuilt with the sentinel first, so showCouponDialog
                                // can read a list of size one as an empty result.
                                couponList.clear();
                                couponList.add(noCouponItem);
                                couponList.addAll(body.getData());
                                // 未选中会员减免时重新挑选默认优惠券
                                if (priceInfo.getCoupon() != memberCoupon) {
                                    // CouponSelector gets the full list, the sentinel, the total
                                    // and an urgency list that holds URGENT only when urgentFlag
                                    // is 1.
                                    List<InspectionUrgency> urgencys = new ArrayList<>();
                                    if (urgentFlag == 1) {
                                        urgencys.add(InspectionUrgency.URGENT);
                                    }
                                    priceInfo.setCoupon(CouponSelector.selectCoupon(couponList, noCouponItem, totalMoney, urgencys));
                                    // Extra money goes back to the base value, since no member fee
                                    // applies while the member discount is off.
                                    priceInfo.setExtraMoney(extraMoney);
                                }
                            } else {
                                // A non-zero code or missing data is handled like a failed
                                // request: no coupon and base extra money, unless the member
                                // discount is active.
                                if (priceInfo.getCoupon() != memberCoupon) {
                                    priceInfo.setCoupon(null);
                                    priceInfo.setExtraMoney(extraMoney);
                                }
                            }
                        } else {
                            if (priceInfo.getCoupon() != memberCoupon) {
                                priceInfo.setCoupon(null);
                                priceInfo.setExtraMoney(extraMoney);
                            }
                        }
                        // 该产品类型不能选择优惠券
                        if (productType == 56) {
                            priceInfo.setCoupon(null);
                            priceInfo.setNullCoupon(noCouponItem);
                            priceInfo.setExtraMoney(extraMoney);
                        }
                        // Every successful response ends by redrawing the coupon text and
                        // recomputing the amount, so the listener hears about each coupon result.
                        updateCouponText();
                        refreshPrice();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResponse<List<Coupon>>> call, @NonNull Throwable t) {
                        // A network failure keeps the member discount if it is active, otherwise
                        // clears the coupon, then redraws and recomputes the same way as a
                        // response.
                        if (LifecycleUtils.isContextDestroyed(context)) return;
                        couponLayout.setClickable(priceInfo.getCoupon() != memberCoupon);
                        if (priceInfo.getCoupon() != memberCoupon) {
                            priceInfo.setCoupon(null);
                            priceInfo.setExtraMoney(extraMoney);
                        }
                        updateCouponText();
                        refreshPrice();
                    }
                });
    }

    /**
     * Membership offer from the server; null until the first successful response and then kept for
     * the life of the view.
     */
    private MemberInfo vipInfo;
    /**
     * Coupon standing for the membership discount. The same instance is reused across selections
     * and replaced only when the options check is cleared, which is why identity checks against
     * priceInfo's coupon work.
     */
    private Coupon memberCoupon;
    /** 选项是否展示出来，如果不展示，则代表最低价选中 */
    private boolean memberOptionsShown = false;
    /**
     * Whether beMemberOptions is visible; only expandOptions and collapseOptions change it.
     */
    private boolean optionsExpanded;
    /**
     * Option rows added by the last showMemberOptions, kept so they can be removed before the list
     * is rebuilt.
     */
    private List<View> memberOptionViews;

    /**
     * Chooses the options block when the offer has a non-empty option list, else the single row.
     * Any exception from either, such as a fee or discount that fails to parse, hides both member
     * blocks and clears memberOptionsShown so refreshPrice will not show the single row again.
     */
    private void applyVipInfo() {
        try {
            if (vipInfo.getMemberOptions() != null && !vipInfo.getMemberOptions().isEmpty()) {
                showMemberOptions();
            } else {
                showSingleVipOption();
            }
        } catch (Exception e) {
            memberOptionsShown = false;
            beMemberLayout.setVisibility(GONE);
            beMemberOptionsLayout.setVisibility(GONE);
        }

    }

    private void showMemberOptions() {
        // The discount amount is parsed up front so that a missing or non-numeric value hides the
        // block here instead of failing later on a click.
        Double.parseDouble(vipInfo.getCouponMoney());
        beMemberOptionsTitle.setText(vipInfo.getTitle());
        beMemberOptionsSubtitle.setText(vipInfo.getSubtitle());
        beMemberOptionsOriginalPrice.setPaintFlags(beMemberOptionsOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        beMemberOptionsOriginalPrice.setText(context.getString(R.string.clcs_money_unit, vipInfo.getOriginalPrice()));
        beMemberOptionsMoney.setText(getContext().getString(R.string.clcs_money_unit, vipInfo.getFee()));
        beMemberOptionsExpandIcon.setOnClickListener(this::onExpandIconClick);
        beMemberOptionsHeader.setOnClickListener(this::onMemberCheckClick);

        // Rows from an earlier call are removed first, so calling this again does not stack
        // duplicate options.
        for (View optionView : memberOptionViews) {
            beMemberOptions.removeView(optionView);
        }
        memberOptionViews.clear();

        for (MemberInfo.VipOption memberOption : vipInfo.getMemberOptions()) {
            View view = createVipOptionView(memberOption);
            memberOptionViews.add(view);
            beMemberOptions.addView(view);
        }
        // memberOptionsShown only governs the single-offer row, so it stays false here; this block
        // is shown directly, except for type 56.
        memberOptionsShown = false;
        beMemberLayout.setVisibility(GONE);
        beMemberOptionsLayout.setVisibility(productType == 56 ? GONE : VISIBLE);
    }

    /**
     * 点击展开/折叠
     */
    private void onExpandIconClick(View v) {
        // Only the list's visibility changes; the check state and the price are untouched.
        if (optionsExpanded) {
            collapseOptions();
        } else {
            expandOptions();
        }
    }

    /**
     * 点击是否勾选会员选项
     */
    private void onMemberCheckClick(View v) {
        // Clearing the check swaps in a fresh empty memberCoupon. Its couponId matches no row tag,
        // so updateOptionSelection unhighlights every row, and identity checks no longer see a
        // member discount.
        if (beMemberOptionsCheck.isSelected()) {
            // 取消选中会员选项
            beMemberOptionsCheck.setSelected(false);
            memberCoupon = new Coupon();
            List<InspectionUrgency> urgencys = new ArrayList<>();
            if (urgentFlag == 1) {
                urgencys.add(InspectionUrgency.URGENT);
            }
            // The default coupon is picked again from the current list, with base extra money, and
            // the coupon row is unlocked.
            priceInfo.setCoupon(CouponSelector.selectCoupon(couponList, noCouponItem, totalMoney, urgencys));
            priceInfo.setExtraMoney(extraMoney);
            couponLayout.setClickable(true);
            collapseOptions();
        } else {
            // 点击时需要添加选中项
            beMemberOptionsCheck.setSelected(true);
            // 1、构建一个优惠券
            memberCoupon.setName("会员减免 ¥-" + String.format(Locale.CHINA, "%.2f", Double.parseDouble(vipInfo.getCouponMoney())));
            // Checking the header builds the discount from the offer's top-level coupon id, code
            // and money, so it selects the default offer, not any option row.
            memberCoupon.setCouponCode(vipInfo.getCouponCode());
            memberCoupon.setCouponId(vipInfo.getCouponId());
            memberCoupon.setWelfareId(vipInfo.getCouponId());
            memberCoupon.setMoney(Double.parseDouble(vipInfo.getCouponMoney()));
            memberCoupon.setIsVip(1);
            // 2、将这个优惠券设置为 priceInfo 的 coupon
            priceInfo.setCoupon(memberCoupon);
            // The fee is added as extra money while the discount is subtracted through the coupon.
            // Example: couponMoney "30", fee "10", total 100 and base extra 0 give 100 - 30 + 10 =
            // 80 in refreshPrice.
            priceInfo.setExtraMoney(Double.parseDouble(vipInfo.getFee()) + extraMoney);
            // 3、禁用优惠券
            couponLayout.setClickable(false);
            // 不展开
        }
        // 4、刷新金额价格
        beMemberOptionsOriginalPrice.setText(context.getString(R.string.clcs_money_unit, vipInfo.getOriginalPrice()));
        // Both branches reset the header to the offer's top-level original price and fee,
        // replacing any option price shown before.
        beMemberOptionsMoney.setText(getContext().getString(R.string.clcs_money_unit, vipInfo.getFee()));
        updateCouponText();
        // Row highlights follow memberCoupon's id: the header's id when checked, nothing after the
        // reset when unchecked.
        updateOptionSelection();
        refreshPrice();
    }

    /**
     * 构建会员选项
     *
     * @param option item
     */
    private View createVipOptionView(MemberInfo.VipOption option) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.clcs_row_preferential_view_vip_option, beMemberOptions, false);
        // The row's tag holds its option's coupon id, which updateOptionSelection compares with
        // memberCoupon's id to highlight the chosen row. The row is inflated with attachToRoot
        // false because showMemberOptions adds it.
        itemView.setTag(option.getCouponId());

        TextView days = itemView.findViewById(R.id.clcs_vip_option_days);
        TextView costPerDay = itemView.findViewById(R.id.clcs_vip_option_cost_per_day);
        TextView originalPrice = itemView.findViewById(R.id.clcs_vip_option_original_price);
        TextView price = itemView.findViewById(R.id.clcs_vip_option_price);

        days.setText(option.getDays());
        costPerDay.setText(option.getDesc());
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.setText(getContext().getString(R.string.clcs_money_unit, option.getOriginalPrice()));
        price.setText(getContext().getString(R.string.clcs_money_unit, option.getPrice()));
        // Rebuilt rows start highlighted if memberCoupon already holds this option's id.
        days.setSelected(TextUtils.equals(memberCoupon.getCouponId(), option.getCouponId()));

        itemView.setOnClickListener(v -> onVipOptionClick(option, v));

        return itemView;
    }

    private void onVipOptionClick(MemberInfo.VipOption option, View v) {
        // Clicking the row that memberCoupon already holds only makes sure the check is set; any
        // other row rebuilds memberCoupon for its option.
        if (!TextUtils.equals(memberCoupon.getCouponId(), option.getCouponId())) {
            // 1、构建一个优惠券
            memberCoupon.setName("会员减免 ¥-" + String.format(Locale.CHINA, "%.2f", Double.parseDouble(vipInfo.getCouponMoney())));
            memberCoupon.setCouponCode(vipInfo.getCouponCode());
            memberCoupon.setCouponId(option.getCouponId());
            memberCoupon.setWelfareId(option.getCouponId());
            // The discount money still comes from the offer's top-level couponMoney; only the
            // coupon id and the fee differ per option.
            memberCoupon.setMoney(Double.parseDouble(vipInfo.getCouponMoney()));
            memberCoupon.setIsVip(1);
            // 2、将这个优惠券设置为 priceInfo 的 coupon
            priceInfo.setCoupon(memberCoupon);
            // The option's price replaces the fee. Example: price "68" with base extra 5 gives
            // extra money 73, which refreshPrice adds after the discount.
            priceInfo.setExtraMoney(Double.parseDouble(option.getPrice()) + extraMoney);
            // 3、禁用优惠券
            couponLayout.setClickable(false);
            // 4、刷新金额价格
            beMemberOptionsOriginalPrice.setText(context.getString(R.string.clcs_money_unit, option.getOriginalPrice()));
            // The header shows this option's prices until the check is toggled, which resets them
            // to the offer's top-level values.
            beMemberOptionsMoney.setText(getContext().getString(R.string.clcs_money_unit, option.getPrice()));
            updateOptionSelection();
            updateCouponText();
            refreshPrice();
        }
        // 点击选择选项时默认勾选
        if (!beMemberOptionsCheck.isSelected()) {
            beMemberOptionsCheck.setSelected(true);
        }
    }

    /** 展示没有选项数据的会员信息 */
    private void showSingleVipOption() {
        // 1、构建一个优惠券
        memberCoupon.setName("会员减免 ¥-" + String.format(Locale.CHINA, "%.2f", Double.parseDouble(vipInfo.getCouponMoney())));
        // The member coupon is built here but not applied; it reaches priceInfo only when
        // onBeMemberMoneyClick selects the money text.
        memberCoupon.setCouponCode(vipInfo.getCouponCode());
        memberCoupon.setCouponId(vipInfo.getCouponId());
        memberCoupon.setWelfareId(vipInfo.getCouponId());
        memberCoupon.setMoney(Double.parseDouble(vipInfo.getCouponMoney()));
        memberCoupon.setIsVip(1);
        // 2、刷新 UI 显示。
        beMemberTitle.setText(vipInfo.getTitle());
        beMemberSubtitle.setText(vipInfo.getSubtitle());
        // The fee is parsed and shown with two decimals, so "10" is displayed as 10.00.
        beMemberMoney.setText(context.getString(R.string.clcs_money_unit,
                String.format(Locale.CHINA, "%.2f", Double.parseDouble(vipInfo.getFee()))));
        beMemberOriginalPrice.setPaintFlags(beMemberOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        beMemberOriginalPrice.setText(context.getString(R.string.clcs_money_unit,
                vipInfo.getOriginalPrice()));
        // 3、设置会员减免布局点击事件
        beMemberLayout.setOnClickListener(this::onBeMemberMoneyClick);
        // 4、设置展示标记
        memberOptionsShown = true;
        // Setting memberOptionsShown lets refreshPrice show this row again; the options block is
        // hidden because only one of the two forms is shown.
        beMemberLayout.setVisibility(VISIBLE);
        beMemberOptionsLayout.setVisibility(GONE);
        // 5、曝光统计
        String key = OrderPayPages.getOrderPayTitle(productType);
        // The exposure event is logged only when the product type maps to a non-empty page title.
        if (!TextUtils.isEmpty(key)) {
            Analytics.logEvent(getContext(), "652_huiyuanV1.5", key + "_勾选车轮会员__曝光");
        }
    }

    /**
     * 点击会员减免按钮
     */
    private void onBeMemberMoneyClick(View v) {
        // The selected state of the money text is the on/off switch for the single offer's
        // discount.
        beMemberMoney.setSelected(!beMemberMoney.isSelected());
        if (beMemberMoney.isSelected()) {
            priceInfo.setCoupon(memberCoupon);
            // The member fee is added on top of base extra money, and the coupon row is locked
            // while the discount is on.
            priceInfo.setExtraMoney(Double.parseDouble(vipInfo.getFee()) + extraMoney);
            couponLayout.setClickable(false);
        } else {
            couponLayout.setClickable(true);
            // Turning it off restores base extra money and lets the selector pick the default
            // coupon again.
            priceInfo.setExtraMoney(extraMoney);
            List<InspectionUrgency> urgencys = new ArrayList<>();
            if (urgentFlag == 1) {
                urgencys.add(InspectionUrgency.URGENT);
            }
            priceInfo.setCoupon(CouponSelector.selectCoupon(couponList, noCouponItem, totalMoney, urgencys));
        }
        updateCouponText();
        refreshPrice();
        // The click event uses the same page title key as the exposure event, and only when it is
        // non-empty.
        String key = OrderPayPages.getOrderPayTitle(productType);
        if (!TextUtils.isEmpty(key)) {
            Analytics.logEvent(getContext(), "652_huiyuanV1.5", key + "_勾选车轮会员__点击");
        }
    }

    /**
     * 修正会员选项选中状态
     */
    private void updateOptionSelection() {
        // Only ConstraintLayout children count as option rows, and each row's tag is read as a
        // String; the row layout's root and tag type have to stay that way for highlighting to
        // work.
        for (int i = 0, size = beMemberOptions.getChildCount(); i < size; i++) {
            View childView = beMemberOptions.getChildAt(i);
            if (childView instanceof ConstraintLayout) {
                TextView days = childView.findViewById(R.id.clcs_vip_option_days);
                days.setSelected(TextUtils.equals((String) childView.getTag(), memberCoupon.getCouponId()));
            }
        }
    }

    /**
     * Only the list's visibility and the flag change; no price or check state is touched.
     */
    private void expandOptions() {
        beMemberOptions.setVisibility(VISIBLE);
        optionsExpanded = true;
    }

    private void collapseOptions() {
        beMemberOptions.setVisibility(GONE);
        optionsExpanded = false;
    }

    /**
     * 刷新金额
     */
    private void refreshPrice() {
        // Visibility is fixed here on every refresh. Type 56 hides the coupon and member rows;
        // otherwise beMemberLayout is only shown again if the single member offer was set up.
        if (productType == 56) {
            couponLayout.setVisibility(GONE);
            beMemberLayout.setVisibility(GONE);
            beMemberOptionsLayout.setVisibility(GONE);
        } else {
            couponLayout.setVisibility(VISIBLE);
            if (memberOptionsShown) {
                beMemberLayout.setVisibility(VISIBLE);
            }
        }
        // Until bind supplies a real amount nothing is computed and no one is notified; only the
        // visibility above is applied.
        if (totalMoney != -1) {
            // BigDecimal.valueOf goes through the double's decimal string form, so 100 - 19.9
            // yields 80.1 rather than a binary rounding artifact.
            BigDecimal totalBigDecimal = BigDecimal.valueOf(priceInfo.getTotalMoney());
            BigDecimal resultBigDecimal;
            if (priceInfo.getCoupon() != null) {
                resultBigDecimal = BigDecimal.valueOf(priceInfo.getTotalMoney())
                        .subtract(BigDecimal.valueOf(priceInfo.getCoupon().getMoney()));
            } else {
                resultBigDecimal = totalBigDecimal;
            }
            // The coupon money is subtracted and clamped at zero before extra money is added.
            // Example: total 100, coupon 150, extra 10 gives max(-50, 0) + 10 = 10; total 100,
            // coupon 20, extra 5 gives 85.
            priceInfo.setActualMoney(BigDecimal.valueOf(Math.max(resultBigDecimal.doubleValue(), 0.0d))
                    .add(BigDecimal.valueOf(priceInfo.getExtraMoney())).doubleValue());
            if (paymentChannelsView != null) {
                // Payment channels reload on every recompute with the current summary.
                paymentChannelsView.loadChannels(productType, priceInfo);
            }
            if (listener != null) {
                // The listener gets the same PaymentSummary instance every time, with its fields
                // updated in place.
                listener.onPreferentialSelected(priceInfo);
            }
        }
    }

    /**
     * 更新代金券文案信息
     */
    private void updateCouponText() {
        // Three states: a coupon applied, the sentinel chosen as nullCoupon, or neither.
        if (priceInfo.getCoupon() != null) {
            couponMoneyTv.setTextColor(getResources().getColor(R.color.clcs_text_black));
            // 会员和普通优惠券展示不一样
            if (priceInfo.getCoupon().getIsVip() == 1) {
                couponMoneyTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clcs_icon_vip_coupon, 0, 0, 0);
                couponDescTv.setVisibility(GONE);
            } else {
                couponMoneyTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                couponDescTv.setVisibility(VISIBLE);
            }
            // The amount is cut, not rounded, to two decimals, so 12.345 is shown as 12.34.
            couponMoneyTv.setText(getResources().getString(R.string.clcs_coupon_money_text,
                    BigDecimal.valueOf(priceInfo.getCoupon().getMoney()).setScale(2, BigDecimal.ROUND_DOWN)));
        } else if (priceInfo.getNullCoupon() != null) {
            // The sentinel was chosen explicitly, either by the user or for type 56, so the row
            // says that no coupon is used.
            couponMoneyTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            couponMoneyTv.setTextColor(getResources().getColor(R.color.clcs_new_version_gray));
            couponMoneyTv.setText("不使用优惠券");
            couponDescTv.setVisibility(GONE);
        } else {
            couponMoneyTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            couponMoneyTv.setTextColor(getResources().getColor(R.color.clcs_new_version_gray));
            // With no coupon and no sentinel the text depends on login: logged-out users are told
            // to log in to see coupons.
            if (!AccountManager.isLoggedIn(getContext())) {
                couponMoneyTv.setText("登录后查看优惠券");
            } else {
                couponMoneyTv.setText("暂无可用优惠券");
            }
            couponDescTv.setVisibility(GONE);
        }
    }

    private void initViews(Context context) {
        // The layout is inflated into this view, and all state objects are created before any
        // child is looked up.
        LayoutInflater.from(context).inflate(R.layout.clcs_widget_preferential, this);
        this.context = context;
        noCouponItem = new Coupon();
        noCouponItem.setName("不使用优惠券");
        // The sentinel's money is Double.MAX_VALUE; it is seeded into couponList so the list
        // always holds at least one entry.
        noCouponItem.setMoney(Double.MAX_VALUE);
        couponList = new ArrayList<>();
        couponList.add(noCouponItem);
        priceInfo = new PaymentSummary();
        // memberCoupon is non-null from the start because option rows and option clicks read its
        // couponId before any selection.
        memberCoupon = new Coupon();
        memberOptionViews = new ArrayList<>();

        beMemberLayout = findViewById(R.id.clcs_preferential_be_member_cl);
        beMemberTitle = findViewById(R.id.clcs_preferential_be_member_title_tv);
        beMemberSubtitle = findViewById(R.id.clcs_preferential_be_member_subtitle_tv);
        beMemberMoney = findViewById(R.id.clcs_preferential_be_member_money_tv);
        beMemberOriginalPrice = findViewById(R.id.clcs_preferential_be_member_original_price_tv);

        beMemberOptionsLayout = findViewById(R.id.clcs_preferential_be_member_options_layout);
        beMemberOptionsHeader = findViewById(R.id.clcs_preferential_be_member_options_header);
        beMemberOptionsCheck = findViewById(R.id.clcs_preferential_be_member_options_check);
        beMemberOptionsTitle = findViewById(R.id.clcs_preferential_be_member_options_title);
        beMemberOptionsSubtitle = findViewById(R.id.clcs_preferential_be_member_options_subtitle);
        beMemberOptions = findViewById(R.id.clcs_preferential_be_member_options);
        beMemberOptionsOriginalPrice = findViewById(R.id.clcs_preferential_be_member_options_original_price);
        beMemberOptionsMoney = findViewById(R.id.clcs_preferential_be_member_options_money);
        beMemberOptionsExpandIcon = findViewById(R.id.clcs_preferential_be_member_options_expand_icon);

        couponLayout = findViewById(R.id.clcs_preferential_coupon_cl);
        couponMoneyTv = findViewById(R.id.clcs_preferential_coupon_money_tv);
        couponDescTv = findViewById(R.id.clcs_preferential_coupon_desc_tv);
        // The coupon row's click handler is set once here; its clickability is then switched by
        // the request and member-discount logic.
        couponLayout.setOnClickListener(v -> onCouponClick(context, v));
    }

    private void onCouponClick(Context context, View v) {
        // Logged-out users are sent to login first instead of seeing the dialog.
        if (!AccountManager.isLoggedIn(getContext())) {
            CourierManager courier = CourierManager.getInstance();
            AppCourierClient module = courier.getModule(AppCourierClient.class);
            module.doLogin(context, "罚单代缴", true, new CourierRegistrar() {
                @Override
                public void register(CourierData data) {
                    CharSequence state = (CharSequence) data.get("state");
                    // Only a "success" state re-fetches; the offer request still does nothing if
                    // vipInfo is already set.
                    if (TextUtils.equals(state, "success")) {
                        // 重新请求数据
                        getBeMemberInfo();
                        getCouponList();
                    }
                }
            });
        } else {
            showCouponDialog();
        }
    }

    /**
     * 构建优惠券对话框
     */
    private void showCouponDialog() {
        String key = OrderPayPages.getOrderPayKey(productType);
        if (!TextUtils.isEmpty(key)) {
            Analytics.logEvent(getContext(), key, "代金券-点击");
        }
        // A list holding only the sentinel means no coupon came back, so a toast replaces the
        // dialog.
        if (couponList.size() == 1 && couponList.get(0) == noCouponItem) {
            Toast.makeText(getContext(), "暂无可用优惠券", Toast.LENGTH_SHORT).show();
            return;
        }
        CouponAdapter adapter = new CouponAdapter(getContext(), couponList);
        if (priceInfo.getCoupon() != null) {
            // indexOf gives -1 for a coupon not in the list, such as the member coupon, and that
            // is what the adapter receives.
            adapter.setSelectedPosition(couponList.indexOf(priceInfo.getCoupon()));
        }

        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(adapter, -1, this::onCouponSelected)
                .show();
    }

    private void onCouponSelected(DialogInterface dialog, int which) {
        // The dialog closes before any checks, so a rejected choice still closes it.
        dialog.dismiss();
        Coupon selectedCoupon = couponList.get(which);
        // Picking a coupon with the same code as the current one changes nothing.
        if (priceInfo.getCoupon() != null && TextUtils.equals(priceInfo.getCoupon().getCouponCode(), selectedCoupon.getCouponCode())) {
            return;
        }
        // The threshold is checked before anything is changed, so a rejected coupon leaves the
        // current discount in place.
        if (!isCouponApplicable(selectedCoupon)) {
            Toast.makeText(getContext(), "优惠券不满足使用条件", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedCoupon == noCouponItem) {
            priceInfo.setCoupon(null);
            // Choosing the sentinel clears the coupon and records the sentinel as nullCoupon; any
            // other choice clears nullCoupon so updateCouponText shows the coupon.
            priceInfo.setNullCoupon(noCouponItem);
        } else {
            priceInfo.setNullCoupon(null);
            priceInfo.setCoupon(selectedCoupon);
        }
        // Every accepted choice resets extra money to the base value, dropping any member fee.
        priceInfo.setExtraMoney(extraMoney);
        updateCouponText();
        refreshPrice();
    }

    // 额外的金额。这部分金额会加到应付金额上
    private double extraMoney;

    /**
     * 检测优惠券与当前累计金额的关系。
     */
    private boolean isCouponApplicable(Coupon coupon) {
        // A null minimum means no threshold; otherwise the bound total must reach it, equality
        // allowed. Example: minimum 100 fails with total 99.5 and passes with total 100.
        Double minOrderAmount = coupon.getMinOrderAmount();
        // 满减券，检测金额是否满足条件
        return minOrderAmount == null || !(minOrderAmount > totalMoney);
    }

    /**
     * Called by refreshPrice after each recompute, once an amount has been bound.
     */
    public interface OnPreferentialSelectedListener {
        void onPreferentialSelected(PaymentSummary priceInfo);
    }
}
