/*
 * Builds the discount section of an order payment screen. It shows a membership purchase offer,
 * either as a single card or as an expandable list of plans, plus a coupon row that opens a
 * picker. setPreferentialDataWithExtra stores the order inputs and starts two Retrofit requests,
 * one for member info and one for the coupon list; their callbacks fill the views and pick a
 * default coupon. Each selection writes the chosen coupon and extra fee into the shared
 * PriceDetail, then calls refreshCouponText and refreshPaymentAmount, which computes the actual
 * amount and hands it to the linked channels view and the listener. A membership discount is
 * recognised by identity with vipCoupon.
 */
package cn.branonex.clbussinesscommon.normalwidget.pay;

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

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.branonex.clbussinesscommon.api.ApiCoupon;
import cn.branonex.clbussinesscommon.api.ApiPayProxy;
import cn.branonex.clbussinesscommon.core.EventTracker;
import com.dratetia.module.carservice.util.OrderPayPages;
import cn.branonex.clbussinesscommon.image.coupon.CouponSelector;
import cn.branonex.clbussinesscommon.support.CouponAdapter;
import cn.branonex.clbussinesscommon.R;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.clbussinesscommon.model.coupon.Coupon;
import com.dratetia.module.carservice.bean.MemberInfo;
import cn.branonex.clbussinesscommon.model.coupon.PriceDetail;
import cn.branonex.clbussinesscommon.model.coupon.UrgencyLevel;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.dratetia.support.http.ApiClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CLBCPreferentialView extends FrameLayout {
    private CLBCPaymentChannelsView paymentChannelsView;
    /**
     * -1 means the order price has not been set yet; getBeMemberInfo, getCouponList and
     * refreshPaymentAmount all skip their work while it holds this value.
     */
    private double orderPrice = -1;
    private int businessType;
    /**
     * 1 when the order is urgent, otherwise 0; it is sent to the coupon API and becomes an URGENT
     * level for pickBestCoupon.
     */
    private int urgentFlag;
    /**
     * Entry for not using a coupon, created in initViews with money Double.MAX_VALUE. It stays at
     * index 0 of couponList and is compared by identity.
     */
    private Coupon noCouponItem;
    /**
     * Coupon built from membership info. When paymentInfo holds this exact instance (==), a
     * membership is selected, so the coupon row is locked and coupon-list responses do not
     * overwrite the choice. onMemberCheckClick replaces it with a new instance when the membership
     * is unchecked.
     */
    private Coupon vipCoupon;
    /**
     * The single PriceDetail shared with the channels view and the listener. It holds the total,
     * the chosen coupon, the no-coupon marker, the extra money and the computed actual money.
     */
    private PriceDetail paymentInfo;
    /**
     * Stays null until the member-info request succeeds; once set, getBeMemberInfo never requests
     * it again.
     */
    private MemberInfo memberInfo;
    private int productId;
    private String productCode;
    private int couponScene;
    /**
     * Base amount added after the discount; selecting a membership adds the membership fee on top
     * of it.
     */
    private double extraMoney;
    /**
     * Source list for the coupon dialog, with noCouponItem always first so dialog positions map
     * straight to list indices.
     */
    private List<Coupon> couponList;
    private OnPreferentialSelectedListener preferentialListener;

    private ConstraintLayout beMemberLayout;
    private TextView beMemberTitle;
    private TextView beMemberSubtitle;
    private TextView beMemberMoney;
    private TextView beMemberOriginalPrice;

    private LinearLayout beMemberOptionsLayout;
    private ConstraintLayout optionsHeader;
    private ImageView optionsCheck;
    private TextView optionsTitle;
    private TextView optionsSubtitle;
    private LinearLayout optionsContainer;
    private TextView optionsOriginalPrice;
    private TextView optionsMoney;
    /**
     * True while optionsContainer is visible; onExpandClick reads it to choose between expand and
     * collapse.
     */
    private boolean optionsExpanded;
    private ImageView optionsExpandIcon;
    /**
     * Option rows that showMemberOptions added to optionsContainer, kept so a rebuild can remove
     * exactly those rows.
     */
    private List<View> optionViews;

    private ConstraintLayout couponLayout;
    private TextView couponMoneyText;
    private TextView couponDescText;
    private Context context;
    /**
     * Whether the single membership card should show; refreshPaymentAmount reads it to restore the
     * card after type-based hiding.
     */
    private boolean memberVisible = false;

    /**
     * Each constructor calls initViews, so the child views and shared state exist before any
     * setter runs.
     */
    public CLBCPreferentialView(Context context) {
        super(context);
        initViews(context);
    }

    public CLBCPreferentialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CLBCPreferentialView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * 设置优惠数据
     */
    public void setPreferentialData(int businessType, int productId, double orderPrice, String productCode, int couponScene) {
        // Delegates with isUrgent false, which in turn passes an extra amount of 0.0.
        setPreferentialDataWithUrgent(businessType, productId, orderPrice, productCode, couponScene, false);
    }

    /**
     * 设置优惠数据（带加急状态）
     *
     * @param businessType 业务类型
     * @param productId    产品id
     * @param orderPrice   订单金额
     * @param productCode  产品code
     * @param couponScene  优惠券使用场景
     * @param isUrgent     是否加急
     */
    public void setPreferentialDataWithUrgent(int businessType, int productId, double orderPrice, String productCode, int couponScene, boolean isUrgent) {
        setPreferentialDataWithExtra(businessType, productId, orderPrice, productCode, couponScene, isUrgent, 0.0);
    }

    /**
     * 设置优惠数据（带加急状态和额外金额）
     *
     * @param businessType 业务类型
     * @param productId    产品id
     * @param orderPrice   订单金额
     * @param productCode  产品code
     * @param couponScene  优惠券使用场景
     * @param isUrgent     是否加急
     * @param extraMoney   额外金额
     */
    public void setPreferentialDataWithExtra(int businessType, int productId, double orderPrice, String productCode, int couponScene, boolean isUrgent, double extraMoney) {
        // The fields must be stored before the two requests start, because both read them and bail
        // out when productId is 0 or orderPrice is -1.
        this.businessType = businessType;
        this.productId = productId;
        this.orderPrice = orderPrice;
        this.productCode = productCode;
        this.couponScene = couponScene;
        this.urgentFlag = isUrgent ? 1 : 0;
        this.extraMoney = extraMoney;


        // The total is set synchronously so refreshPaymentAmount has the price before either
        // network callback arrives.
        paymentInfo.setTotalMoney(orderPrice);

        // Both requests run concurrently and may finish in either order. The coupon callback
        // checks vipCoupon identity, so a late coupon response does not displace a membership
        // already chosen.
        getBeMemberInfo();

        getCouponList();
    }

    /**
     * 设置优惠选择监听
     *
     * @param listener 监听器
     */
    public void setOnPreferentialSelectedListener(OnPreferentialSelectedListener listener) {
        this.preferentialListener = listener;
    }

    /**
     * 设置支付渠道视图，用于联动更新
     *
     * @param paymentChannelsView 支付渠道视图
     */
    public void setPaymentChannelsView(CLBCPaymentChannelsView paymentChannelsView) {
        this.paymentChannelsView = paymentChannelsView;
        // Recomputes at once so a channels view attached after loading still receives the current
        // amount; while orderPrice is -1 only the visibility updates run.
        refreshPaymentAmount();
    }

    /**
     * 成为会员信息
     */
    private void getBeMemberInfo() {

        boolean isVip = CourierManager.getInstance().getModule(AppCourierClient.class).isVip();
        // Skips the request for VIP users, a missing product, an unset price, or already-loaded
        // info. Because memberInfo is cached, a later call with a different productId does not
        // fetch new member info.
        if (isVip || productId == 0 || orderPrice == -1 || null != memberInfo) {
            return;
        }
        ApiClient.createService(ApiPayProxy.class)
                .getMemberInfo(productId)
                .enqueue(new Callback<ApiResponse<MemberInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<MemberInfo>> call, Response<ApiResponse<MemberInfo>> response) {
                        // Callbacks can arrive after the screen is gone, so they return before
                        // touching any views.
                        if (LifecycleUtils.isContextDestroyed(context)) return;
                        if (!response.isSuccessful()) return;

                        ApiResponse<MemberInfo> apiResponse = response.body();
                        // A non-zero code, a null body or null data leaves the member section as
                        // it was.
                        if (apiResponse == null || apiResponse.getCode() != 0 || apiResponse.getData() == null)
                            return;
                        memberInfo = apiResponse.getData();
                        updateMemberView();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<MemberInfo>> call, Throwable t) {

                    }
                });
    }

    /**
     * 获取优惠券列表
     */
    private void getCouponList() {
        // Same guard as the member request: no product or no price means nothing to query.
        if (productId == 0 || orderPrice == -1) return;
        // The coupon row is disabled while the request is in flight so the dialog cannot open on a
        // stale list.
        couponLayout.setClickable(false);
        ApiClient.createService(ApiCoupon.class)
                .getCoupons(productId, orderPrice, couponScene, productCode,urgentFlag)
                .enqueue(new Callback<ApiResponse<List<Coupon>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<List<Coupon>>> call, Response<ApiResponse<List<Coupon>>> response) {
                        if (LifecycleUtils.isContextDestroyed(context)) return;

                        // Re-enabled only when the membership coupon is not the current selection.
                        couponLayout.setClickable(paymentInfo.getCLBCCoupon() != vipCoupon);

                        if (response.isSuccessful()) {
                            ApiResponse<List<Coupon>> apiResponse = response.body();

                            // On an error payload, a non-membership selection is cleared and the
                            // extra money reset; couponList keeps its previous contents.
                            if (apiResponse == null || apiResponse.getCode() != 0 || apiResponse.getData() == null) {
                                if (paymentInfo.getCLBCCoupon() != vipCoupon) {
                                    paymentInfo.setCLBCCoupon(null);
                                    paymentInfo.setExtraMoney(extraMoney);
                                }
                            } else {
                                // The list is rebuilt with noCouponItem first so index 0 is always
                                // the no-coupon option.
                                couponList.clear();
                                couponList.add(noCouponItem);
                                couponList.addAll(apiResponse.getData());

                                if (paymentInfo.getCLBCCoupon() != vipCoupon) {

                                    // Empty unless the order is urgent, in which case it holds
                                    // only URGENT.
                                    List<UrgencyLevel> urgencyLevels = new ArrayList<>();
                                    if(urgentFlag==1){
                                        urgencyLevels.add(UrgencyLevel.URGENT);
                                    }
                                    // 自动选择最优优惠券
                                    paymentInfo.setCLBCCoupon(
                                            CouponSelector.pickBestCoupon(
                                                    couponList, noCouponItem, orderPrice,urgencyLevels));

                                    // Resets the extra to the base amount, dropping any membership
                                    // fee added earlier.
                                    paymentInfo.setExtraMoney(extraMoney);
                                }
                            }
                        } else if (paymentInfo.getCLBCCoupon() != vipCoupon) {
                            paymentInfo.setCLBCCoupon(null);
                            paymentInfo.setExtraMoney(extraMoney);
                        }


                        // Business type 56 always ends with no coupon, overriding every branch
                        // above, including a membership choice. Setting the null-coupon marker
                        // makes refreshCouponText show the no-coupon text, and
                        // refreshPaymentAmount also hides the discount rows for this type.
                        if(businessType==56){
                            paymentInfo.setCLBCCoupon(null);
                            paymentInfo.setNullCLBCCoupon(noCouponItem);
                            paymentInfo.setExtraMoney(extraMoney);
                        }

                        // The label is updated first, then the amount is recomputed and published.
                        refreshCouponText();
                        refreshPaymentAmount();

                    }

                    @Override
                    public void onFailure(Call<ApiResponse<List<Coupon>>> call, Throwable t) {
                        // A network failure is handled like an error payload: the lock is restored
                        // and a non-membership selection is cleared.
                        if (LifecycleUtils.isContextDestroyed(context)) return;
                        couponLayout.setClickable(paymentInfo.getCLBCCoupon() != vipCoupon);
                        if (paymentInfo.getCLBCCoupon() != vipCoupon) {
                            paymentInfo.setCLBCCoupon(null);
                            paymentInfo.setExtraMoney(extraMoney);
                        }
                        refreshCouponText();
                        refreshPaymentAmount();
                    }
                });
    }

    /**
     * 更新成为会员视图
     */
    private void updateMemberView() {
        // Any exception while filling the member views hides both member layouts. Examples are a
        // NumberFormatException from parsing a non-numeric fee or coupon amount, or a
        // NullPointerException from parsing a null string.
        try {
            // A non-empty plan list selects the expandable multi-plan view; otherwise the single
            // card is shown.
            if (memberInfo.getMemberOptions() != null && !memberInfo.getMemberOptions().isEmpty()) {
                showMemberOptions();
            } else {
                showSingleMemberCard();
            }
        } catch (Exception e) {
            memberVisible = false;
            beMemberLayout.setVisibility(View.GONE);
            beMemberOptionsLayout.setVisibility(GONE);
        }


    }

    private void showMemberOptions() {
        // The discount amount is parsed up front so that a missing or non-numeric value hides the
        // card here instead of failing later on a click.
        Double.parseDouble(memberInfo.getCouponMoney());
        optionsTitle.setText(memberInfo.getTitle());
        optionsSubtitle.setText(memberInfo.getSubtitle());
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's existing paint flags while striking
        // through the original price.
        optionsOriginalPrice.setPaintFlags(optionsOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        optionsOriginalPrice.setText(context.getString(R.string.clbc_money_unit, memberInfo.getOriginalPrice()));
        optionsMoney.setText(getContext().getString(R.string.clbc_money_unit, memberInfo.getFee()));
        // The expand icon only toggles the plan list, while a tap on the header toggles the
        // membership selection itself.
        optionsExpandIcon.setOnClickListener(this::onExpandClick);
        optionsHeader.setOnClickListener(this::onMemberCheckClick);

        // Rows from an earlier call are removed first, so calling this again does not duplicate
        // plans.
        for (View optionView : optionViews) {
            optionsContainer.removeView(optionView);
        }
        optionViews.clear();
        for (MemberInfo.VipOption option : memberInfo.getMemberOptions()) {
            View optionView = createOptionView(option);
            optionViews.add(optionView);
            optionsContainer.addView(optionView);
        }

        // memberVisible is cleared so refreshPaymentAmount never brings back the single card while
        // the plan view is in use.
        memberVisible = false;
        beMemberLayout.setVisibility(GONE);
        beMemberOptionsLayout.setVisibility(businessType == 56 ? GONE : VISIBLE);
    }

    private void onExpandClick(View view) {
        if (optionsExpanded) {
            collapseOptions();
        } else {
            expandOptions();
        }
    }

    /**
     * Acts as a toggle on optionsCheck. Unchecking swaps in a fresh vipCoupon, so earlier identity
     * checks no longer match, and picks the best coupon again. Checking fills vipCoupon from
     * memberInfo's default coupon and adds the fee to the extra: fee "19.9" with extraMoney 5
     * gives 24.9.
     */
    private void onMemberCheckClick(View view) {
        if (optionsCheck.isSelected()) {
            optionsCheck.setSelected(false);

            vipCoupon = new Coupon();
            List<UrgencyLevel> urgencyLevels = new ArrayList<>();
            if(urgentFlag==1){
                urgencyLevels.add(UrgencyLevel.URGENT);
            }
            paymentInfo.setCLBCCoupon(
                    CouponSelector.pickBestCoupon(
                            couponList, noCouponItem, orderPrice,urgencyLevels));
            paymentInfo.setExtraMoney(extraMoney);
            couponLayout.setClickable(true);
            collapseOptions();
        } else {
            optionsCheck.setSelected(true);

            // The amount is formatted to two decimals with Locale.CHINA, so a coupon money of "10"
            // shows as 10.00.
            vipCoupon.setName("会员减免 ¥-" + String.format(Locale.CHINA, "%.2f", Double.parseDouble(memberInfo.getCouponMoney())));
            vipCoupon.setCouponCode(memberInfo.getCouponCode());
            vipCoupon.setCouponId(memberInfo.getCouponId());
            vipCoupon.setWelfareId(memberInfo.getCouponId());;
            vipCoupon.setMoney(Double.parseDouble(memberInfo.getCouponMoney()));
            vipCoupon.setIsVip(1);
            paymentInfo.setCLBCCoupon(vipCoupon);
            paymentInfo.setExtraMoney(Double.parseDouble(memberInfo.getFee()) + this.extraMoney);
            couponLayout.setClickable(false);
        }
        // Both branches reset the header prices to memberInfo's defaults, replacing any plan price
        // shown by onVipOptionClick.
        optionsOriginalPrice.setText(context.getString(R.string.clbc_money_unit, memberInfo.getOriginalPrice()));
        optionsMoney.setText(getContext().getString(R.string.clbc_money_unit, memberInfo.getFee()));

        refreshCouponText();
        // Highlights only the rows whose tag equals vipCoupon's current id.
        syncOptionSelection();
        refreshPaymentAmount();
    }

    private View createOptionView(MemberInfo.VipOption option) {
        // Inflated with attachToRoot false because the caller adds the row to optionsContainer
        // itself.
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.clbc_row_preferential_view_vip_option, optionsContainer, false);
        // The tag holds the plan's coupon id; syncOptionSelection casts it back to String to
        // compare.
        rootView.setTag(option.getCouponId());

        TextView optionDays = rootView.findViewById(R.id.clcs_vip_option_days);
        TextView optionCostPerDay = rootView.findViewById(R.id.clcs_vip_option_cost_per_day);
        TextView optionOriginalPrice = rootView.findViewById(R.id.clcs_vip_option_original_price);
        TextView optionPrice = rootView.findViewById(R.id.clcs_vip_option_price);

        optionDays.setText(option.getDays());
        optionCostPerDay.setText(option.getDesc());
        optionOriginalPrice.setPaintFlags(optionOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        optionOriginalPrice.setText(getContext().getString(R.string.clbc_money_unit, option.getOriginalPrice()));
        optionPrice.setText(getContext().getString(R.string.clbc_money_unit, option.getPrice()));
        // The row starts highlighted when vipCoupon already carries this plan's id.
        optionDays.setSelected(TextUtils.equals(vipCoupon.getCouponId(), option.getCouponId()));
        rootView.setOnClickListener(view -> onVipOptionClick(option, rootView));
        return rootView;
    }

    private void onVipOptionClick(MemberInfo.VipOption option, View view) {
        // Runs only when a different plan is clicked. The discount amount and code come from
        // memberInfo, but the coupon id and price come from the plan: a plan price "30" with
        // extraMoney 5 gives extra 35.
        if (!TextUtils.equals(vipCoupon.getCouponId(), option.getCouponId())) {
            vipCoupon.setName("会员减免 ¥-" + String.format(Locale.CHINA, "%.2f", Double.parseDouble(memberInfo.getCouponMoney())));
            vipCoupon.setCouponCode(memberInfo.getCouponCode());
            vipCoupon.setCouponId(option.getCouponId());
            vipCoupon.setWelfareId(option.getCouponId());
            vipCoupon.setMoney(Double.parseDouble(memberInfo.getCouponMoney()));
            vipCoupon.setIsVip(1);
            paymentInfo.setCLBCCoupon(vipCoupon);
            paymentInfo.setExtraMoney(Double.parseDouble(option.getPrice()) + this.extraMoney);
            couponLayout.setClickable(false);

            optionsOriginalPrice.setText(context.getString(R.string.clbc_money_unit, option.getOriginalPrice()));
            optionsMoney.setText(getContext().getString(R.string.clbc_money_unit, option.getPrice()));

            syncOptionSelection();
            refreshCouponText();
            refreshPaymentAmount();
        }
        // Also runs when the current plan is clicked again, so the header check always shows a
        // selection after a plan tap.
        if (!optionsCheck.isSelected()) {
            optionsCheck.setSelected(true);
        }
    }

    private void showSingleMemberCard() {
        // vipCoupon is filled now, so tapping the card only has to attach it to paymentInfo.
        vipCoupon.setName("会员减免 ¥-" + String.format(Locale.CHINA, "%.2f", Double.parseDouble(memberInfo.getCouponMoney())));
        vipCoupon.setCouponCode(memberInfo.getCouponCode());
        vipCoupon.setCouponId(memberInfo.getCouponId());
        vipCoupon.setWelfareId(memberInfo.getCouponId());
        vipCoupon.setMoney(Double.parseDouble(memberInfo.getCouponMoney()));
        vipCoupon.setIsVip(1);

        beMemberTitle.setText(memberInfo.getTitle());
        beMemberSubtitle.setText(memberInfo.getSubtitle());
        // The fee is parsed and reformatted to two decimals, for example "19.9" becomes 19.90.
        beMemberMoney.setText(context.getString(R.string.clbc_money_unit,
                String.format(Locale.CHINA, "%.2f", Double.parseDouble(memberInfo.getFee()))));
        beMemberOriginalPrice.setPaintFlags(beMemberOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        beMemberOriginalPrice.setText(context.getString(R.string.clbc_money_unit, memberInfo.getOriginalPrice()));
        beMemberLayout.setOnClickListener(view -> onSingleMemberClick(view));
        memberVisible = true;
        beMemberLayout.setVisibility(VISIBLE);
        beMemberOptionsLayout.setVisibility(GONE);

        // An exposure event is recorded only when the business type has a non-empty page title.
        String title = OrderPayPages.getOrderPayTitle(businessType);
        if (!TextUtils.isEmpty(title)) {
            EventTracker.trackEvent(getContext(), "652_huiyuanV1.5", title + "_勾选车轮会员__曝光");
        }
    }

    private void onSingleMemberClick(View view) {
        // The selected state of beMemberMoney serves as the on/off flag for this card.
        beMemberMoney.setSelected(!beMemberMoney.isSelected());

        if (beMemberMoney.isSelected()) {
            // Selecting attaches vipCoupon, adds the fee to the base extra and locks the coupon
            // row.
            paymentInfo.setCLBCCoupon(vipCoupon);
            paymentInfo.setExtraMoney(Double.parseDouble(memberInfo.getFee()) + this.extraMoney);
            couponLayout.setClickable(false);

        } else {
            // Deselecting unlocks the row, restores the base extra and picks the best coupon from
            // the last loaded list.
            couponLayout.setClickable(true);
            paymentInfo.setExtraMoney(extraMoney);
            // 自动选择最优优惠券
            List<UrgencyLevel> urgencyLevels = new ArrayList<>();
            if(urgentFlag==1){
                urgencyLevels.add(UrgencyLevel.URGENT);
            }
            paymentInfo.setCLBCCoupon(CouponSelector.pickBestCoupon(couponList, noCouponItem, orderPrice, urgencyLevels));

        }

        refreshCouponText();
        refreshPaymentAmount();

        // A click event is recorded after the amounts are refreshed, under the same title
        // condition as the exposure event.
        String title = OrderPayPages.getOrderPayTitle(businessType);
        if (!TextUtils.isEmpty(title)) {
            EventTracker.trackEvent(getContext(), "652_huiyuanV1.5", title + "_勾选车轮会员__点击");
        }
    }

    private void syncOptionSelection() {
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            View optionView = optionsContainer.getChildAt(i);
            // Only children that are ConstraintLayout instances are treated as plan rows; other
            // children are skipped.
            if (optionView instanceof ConstraintLayout) {
                TextView optionDays = optionView.findViewById(R.id.clcs_vip_option_days);
                boolean isSelected = TextUtils.equals((String) optionView.getTag(), vipCoupon.getCouponId());
                optionDays.setSelected(isSelected);
            }
        }
    }

    private void expandOptions() {
        // Showing and hiding the container always updates optionsExpanded as well, so the two
        // never disagree.
        optionsContainer.setVisibility(VISIBLE);
        optionsExpanded = true;
    }

    private void collapseOptions() {
        optionsContainer.setVisibility(GONE);
        optionsExpanded = false;
    }

    /**
     * 刷新实付金额
     */
    private void refreshPaymentAmount() {
        // Business type 56 hides every discount row. Otherwise the coupon row is shown and the
        // single card is restored when memberVisible is set; the plan layout is not touched here.
        if (businessType == 56) {
            couponLayout.setVisibility(GONE);
            beMemberLayout.setVisibility(GONE);
            beMemberOptionsLayout.setVisibility(GONE);
        } else {
            couponLayout.setVisibility(VISIBLE);

            if (memberVisible) {
                beMemberLayout.setVisibility(VISIBLE);
            }
        }

        // Nothing is computed or published until an order price has been set.
        if (orderPrice != -1) {

            // BigDecimal.valueOf goes through the double's decimal string, so subtraction avoids
            // binary artifacts: 0.3 minus 0.1 gives 0.2 rather than 0.19999999999999998.
            BigDecimal originPrice = BigDecimal.valueOf(paymentInfo.getTotalMoney());
            BigDecimal actualPrice = paymentInfo.getCLBCCoupon() != null
                    ? BigDecimal.valueOf(paymentInfo.getTotalMoney()).subtract(BigDecimal.valueOf(paymentInfo.getCLBCCoupon().getMoney()))
                    : originPrice;
            // The discounted price is clamped at zero before the extra is added. Total 20, coupon
            // 30, extra 5 gives max(-10, 0) + 5 = 5. Total 100, membership coupon 10, fee 19.9
            // gives 90 + 19.9 = 109.9.
            actualPrice = BigDecimal.valueOf(Math.max(actualPrice.doubleValue(), 0))
                    .add(BigDecimal.valueOf(paymentInfo.getExtraMoney()));
            paymentInfo.setActualMoney(actualPrice.doubleValue());

            // Both the channels view and the listener receive the same PriceDetail after its
            // actual money is updated.
            if (paymentChannelsView != null) {
                paymentChannelsView.loadChannels(businessType, paymentInfo);
            }

            if (preferentialListener != null) {
                preferentialListener.onPreferentialSelected(paymentInfo);
            }
        }
    }

    private void refreshCouponText() {
        // Three states: a chosen coupon (dark text, with the VIP icon and no description for
        // membership), the explicit no-coupon marker, or nothing at all, which shows a login
        // prompt or a none-available message.
        if (paymentInfo.getCLBCCoupon() != null) {
            couponMoneyText.setTextColor(getResources().getColor(R.color.cl_333_color));
            if (paymentInfo.getCLBCCoupon().getIsVip() == 1) {
                couponMoneyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clbc_icon_vip_coupon, 0, 0, 0);
                couponDescText.setVisibility(View.GONE);

            } else {
                couponMoneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                couponDescText.setVisibility(View.VISIBLE);
            }
            // The amount is truncated to two decimals with ROUND_DOWN, so 12.349 shows as 12.34.
            couponMoneyText.setText(getResources().getString(R.string.clbc_coupon_money_text,
                    BigDecimal.valueOf(paymentInfo.getCLBCCoupon().getMoney()).setScale(2, BigDecimal.ROUND_DOWN)));

        } else if (paymentInfo.getNullCLBCCoupon() != null) {
            couponMoneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            couponMoneyText.setTextColor(getResources().getColor(R.color.cl_999_color));
            couponMoneyText.setText("不使用优惠券");
            couponDescText.setVisibility(View.GONE);
        } else {
            couponMoneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            couponMoneyText.setTextColor(getResources().getColor(R.color.cl_999_color));
            if (!AccountManager.isLogin(getContext())) {
                couponMoneyText.setText("登录后查看优惠券");
            } else {
                couponMoneyText.setText("暂无可用优惠券");
            }
            couponDescText.setVisibility(View.GONE);
        }
    }

    private void initViews(Context context) {
        // The layout is inflated into this view before any findViewById call, because those
        // lookups search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.clbc_widget_preferential, this);
        this.context = context;

        //优惠券
        noCouponItem = new Coupon();
        noCouponItem.setName("不使用优惠券");
        noCouponItem.setMoney(Double.MAX_VALUE);
        couponList = new ArrayList<>();
        couponList.add(noCouponItem);
        paymentInfo = new PriceDetail();
        vipCoupon = new Coupon();
        optionViews = new ArrayList<>();


        beMemberLayout = findViewById(R.id.clcs_preferential_be_member_cl);
        beMemberTitle = findViewById(R.id.clcs_preferential_be_member_title_tv);
        beMemberSubtitle = findViewById(R.id.clcs_preferential_be_member_subtitle_tv);
        beMemberMoney = findViewById(R.id.clcs_preferential_be_member_money_tv);
        beMemberOriginalPrice = findViewById(R.id.clcs_preferential_be_member_original_price_tv);
        beMemberOptionsLayout = findViewById(R.id.clcs_preferential_be_member_options_layout);
        optionsHeader = findViewById(R.id.clcs_preferential_be_member_options_header);
        optionsCheck = findViewById(R.id.clcs_preferential_be_member_options_check);
        optionsTitle = findViewById(R.id.clcs_preferential_be_member_options_title);
        optionsSubtitle = findViewById(R.id.clcs_preferential_be_member_options_subtitle);
        optionsContainer = findViewById(R.id.clcs_preferential_be_member_options);
        optionsOriginalPrice = findViewById(R.id.clcs_preferential_be_member_options_original_price);
        optionsMoney = findViewById(R.id.clcs_preferential_be_member_options_money);
        optionsExpandIcon = findViewById(R.id.clcs_preferential_be_member_options_expand_icon);


        couponLayout = findViewById(R.id.clcs_preferential_coupon_cl);
        couponMoneyText = findViewById(R.id.clcs_preferential_coupon_money_tv);
        couponDescText = findViewById(R.id.clcs_preferential_coupon_desc_tv);

        // The listener captures the Context passed to the constructor and passes it to the login
        // flow.
        couponLayout.setOnClickListener(view -> onCouponClick(context, view));
    }

    private void onCouponClick(Context context, View view) {
        // A logged-out user is sent to login. When the result's state is "success", member info
        // and coupons are loaded again; the member request is still skipped if the user is now VIP
        // or info is cached.
        if (!AccountManager.isLogin(getContext())) {
            CourierManager.getInstance().getModule(AppCourierClient.class)
                    .doLogin(context, "罚单代缴", true, new CourierRegistrar() {
                        @Override
                        public void onResult(CourierData courierData) {
                            CharSequence loginResult = (CharSequence) courierData.get("state");
                            if (TextUtils.equals(loginResult, "success")) {
                                getBeMemberInfo();
                                getCouponList();
                            }
                        }
                    });
        } else {
            showCouponDialog();
        }
    }

    private void showCouponDialog() {
        String title = OrderPayPages.getOrderPayKey(businessType);
        if (!TextUtils.isEmpty(title)) {
            EventTracker.trackEvent(getContext(), title, "代金券-点击");
        }
        // A list holding only noCouponItem means no usable coupons, so a toast appears instead of
        // the dialog.
        if (couponList.size() == 1 && couponList.get(0) == noCouponItem) {
            Toast.makeText(getContext(), "暂无可用优惠券", Toast.LENGTH_SHORT).show();
            return;
        }

        CouponAdapter couponAdapter = new CouponAdapter(getContext(), couponList);
        if (paymentInfo.getCLBCCoupon() != null) {
            // The current coupon is preselected by its position, found with List.indexOf, which
            // uses Coupon's equals.
            couponAdapter.setSelectedPosition(couponList.indexOf(paymentInfo.getCLBCCoupon()));
        }
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(couponAdapter, -1, (dialogInterface, i) -> onCouponPicked(dialogInterface, i))
                .show();
    }

    private void onCouponPicked(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed first so every early return below still closes it.
        dialogInterface.dismiss();
        Coupon coupon = couponList.get(i);
        // Picking a coupon whose code matches the current one changes nothing.
        if (paymentInfo.getCLBCCoupon() != null &&
                TextUtils.equals(paymentInfo.getCLBCCoupon().getCouponCode(), coupon.getCouponCode())) {
            return;
        }

        if (!isCouponApplicable(coupon)) {
            Toast.makeText(getContext(), "优惠券不满足使用条件", Toast.LENGTH_SHORT).show();
            return;
        }

        // Choosing noCouponItem stores null plus the marker so the label reads as an explicit
        // choice; any other coupon clears the marker.
        if (coupon == noCouponItem) {
            paymentInfo.setCLBCCoupon(null);
            paymentInfo.setNullCLBCCoupon(noCouponItem);
        } else {
            paymentInfo.setNullCLBCCoupon(null);
            paymentInfo.setCLBCCoupon(coupon);
        }
        // The extra is reset to the base amount, since a picked coupon replaces any membership
        // fee.
        paymentInfo.setExtraMoney(extraMoney);
        refreshCouponText();
        refreshPaymentAmount();
    }

    private boolean isCouponApplicable(Coupon coupon) {
        Double minAmount = coupon.getMinOrderAmount();
        // Applicable when there is no minimum or the minimum does not exceed orderPrice: a minimum
        // of 50 rejects an order of 49.9 and accepts 50. The extra money is not counted.
        return minAmount == null || !(minAmount > orderPrice);
    }


    /**
     * Called after each recompute with the shared PriceDetail, whose actual money is already
     * updated.
     */
    public interface OnPreferentialSelectedListener {
        void onPreferentialSelected(PriceDetail priceDetail);
    }
}
