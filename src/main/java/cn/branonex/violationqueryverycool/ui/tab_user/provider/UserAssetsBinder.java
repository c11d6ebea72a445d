/*
 * Inflates one assets panel with wallet, coupon, gas and VIP entries plus a two-column wash-car
 * grid, and keeps it for the life of the provider. onCreateViewHolder wraps that same panel every
 * time, and binding sets no content. The owner pushes data in through the setters instead, and a
 * login event of type 3 resets the numbers to "--". Wallet and coupon clicks pass a Function0
 * action to LoginChecker.checkLogin. The coupon badge count is stored in MessageBadgePrefs and
 * shown through a QBadgeView that is created lazily. The gas entry and its floating view appear
 * only when the remote config "qcq_show_oil" is "1".
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import android.view.Gravity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.OilPromotion;
import cn.branonex.violationqueryverycool.model.UserAssetsCarInfoModel;
import cn.branonex.violationqueryverycool.model.WashCarModel;
import cn.branonex.violationqueryverycool.model.message.MessageItem;
import cn.branonex.violationqueryverycool.model.WelfareModels.MineVipModel;
import cn.branonex.violationqueryverycool.model.WelfareModels.WelfareAndOrder;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.message.MessageBadgePrefs;
import cn.branonex.violationqueryverycool.ui.tab_tools.welfare.WelfareManager;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.UserWalletActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.widget.MineGasFloatView;
import cn.branonex.violationqueryverycool.utils.LoginChecker;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 我的资产栏目，
 * 汽油钱包优惠券会员
 */
public final class UserAssetsBinder extends ItemProvider
        <UserAssetsItem, UserAssetsViewHolder> {

    public static final String ACTION_PAY_MEMBERSHIP_SUCCESS = "action_pay_membership_success";
    public static final Companion Companion = new Companion(null);

    private final Context context;
    /**
     * The single panel inflated in the constructor; each view holder created by this provider
     * wraps this same instance.
     */
    private final View view;

    private final LinearLayout walletBase;
    private final TextView walletNum;
    private final LinearLayout couponBase;
    private final TextView couponNum;
    private final LinearLayout gasBase;
    private final TextView gasNum;
    private final LinearLayout vipBase;
    private final SimpleDraweeView vipImg;
    private final TextView vipTv;

    private final MineGasFloatView gasFloat;
    private final RecyclerView mRecyclerView;

    /**
     * Stays null until updateBadge first sees a positive count, so every other use checks for null
     * first.
     */
    private Badge mCouponBadgeView;
    private WashCarAdapter washCarAdapter;
    public static final String RELEASE_VIP_H5 = "https://vip.example/url/release";
    public static final String DEBUG_VIP_H5 = "https://vip.example/url/debug";

    /**
     * Fixed in the constructor: environment 2 selects the debug URL and any other value selects
     * the release URL.
     */
    private final String vipH5Url;

    public UserAssetsBinder(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated with attachToRoot false, so parent only supplies layout params and the view is
        // not added to it here.
        view = LayoutInflater.from(context).
                inflate(R.layout.user_assets_view, parent, false);
        walletBase = view.findViewById(R.id.user_wallet_ll);
        walletNum = view.findViewById(R.id.user_wallet_num);
        couponBase = view.findViewById(R.id.user_coupon_ll);
        couponNum = view.findViewById(R.id.user_coupon_num);
        gasBase = view.findViewById(R.id.user_gas_ll);
        gasNum = view.findViewById(R.id.user_gas_num);
        vipBase = view.findViewById(R.id.user_vip_ll);
        vipImg = view.findViewById(R.id.user_vip_icon);
        vipTv = view.findViewById(R.id.user_vip_tv);
        gasFloat = view.findViewById(R.id.user_gas_float);
        mRecyclerView = view.findViewById(R.id.m_recyclerview);
        // One typeface loaded from assets is shared by the three number views; the VIP text keeps
        // its default font.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/numbers_font.otf");
        walletNum.setTypeface(typeface);
        couponNum.setTypeface(typeface);
        gasNum.setTypeface(typeface);
        // Intrinsics.areEqual is null-safe, so a missing config value hides both the gas entry and
        // the floating view.
        gasBase.setVisibility(Intrinsics.areEqual(ConfigManager.getInstance().getConfig("qcq_show_oil"), "1") ? View.VISIBLE : View.GONE);
        gasFloat.setVisibility(!Intrinsics.areEqual(ConfigManager.getInstance().getConfig("qcq_show_oil"), "1") ? View.GONE : View.VISIBLE);
        // Runs after all findViewById calls because it uses those fields. vipH5Url is assigned
        // only afterwards, which is fine because the VIP listener reads it at click time.
        initClick();
        initCar();
        // 会员h5
        vipH5Url = 2 == CustomApplication.environment ? DEBUG_VIP_H5 : RELEASE_VIP_H5;
    }

    public final Context getContext() {
        return context;
    }

    private final void initClick() {
        // The VIP entry opens its page directly, with no login check, unlike the wallet and coupon
        // entries.
        vipBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                CommonBrowserActivity.startWithUrl(it.getContext(), vipH5Url);
                Analytics.logEvent(it.getContext(), "648_my", "资产_会员");
            }
        });
        walletBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LoginChecker loginChecker = LoginChecker.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(v, "v");
                loginChecker.checkLogin(v.getContext(), new WalletAction());
            }

            // A Kotlin Lambda of arity 0; invoke runs execute and returns Unit so it satisfies
            // Function0 for checkLogin.
            final class WalletAction extends Lambda implements Function0 {

                public Object invoke() {
                    execute();
                    return Unit.INSTANCE;
                }

                public final void execute() {
                    UserWalletActivity.enterWalletMainActivity(UserAssetsBinder.this.getContext());
                    Analytics.logEvent(UserAssetsBinder.this.getContext(), "648_my", "资产_钱包");
                }

                WalletAction() {
                    super(0);
                }
            }
        });
        couponBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // A local class declared inside onClick so that execute can capture the clicked
                // view v.
                final class CouponAction extends Lambda implements Function0 {

                    public final Object invoke() {
                        execute();
                        return Unit.INSTANCE;
                    }

                    public final void execute() {
                        WelfareManager welfareManager = WelfareManager.getInstance();
                        View view = v;
                        Intrinsics.checkExpressionValueIsNotNull(view, "v");
                        welfareManager.openWelfareList(view.getContext());
                        // Opening the list resets the stored coupon count to 0 and clears any
                        // existing badge, so updateBadge shows nothing until a positive count is
                        // stored again.
                        MessageBadgePrefs.setDiscountCouponCount(getContext(), 0);
                        if (mCouponBadgeView != null) {
                            mCouponBadgeView.setBadgeNumber(0);
                        }
                        Analytics.logEvent(getContext(), "648_my", "资产_优惠券");

                    }

                    CouponAction() {
                        super(0);
                    }
                }
                LoginChecker loginChecker = LoginChecker.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(v, "v");
                loginChecker.checkLogin(v.getContext(), new CouponAction());
            }
        });
    }

    public final void setVipInfo(MineVipModel mineVipModel) {
        Intrinsics.checkParameterIsNotNull(mineVipModel, "mineVipModel");
        vipTv.setText(mineVipModel.getText());
        vipImg.setImageURI(mineVipModel.getLogo());
        // 设置背景色
        try {
            // A missing or malformed color string makes parseColor throw; the catch then leaves
            // the text's previous background in place.
            PaintDrawable drawable = new PaintDrawable(Color.parseColor(mineVipModel.getBgColor()));
            drawable.setCornerRadius(DensityUtils.dpToPxFloat(20));
            vipTv.setBackground(drawable);
        } catch (Throwable ignore) {

        }
    }

    @Override
    protected UserAssetsViewHolder onCreateViewHolder(
            LayoutInflater inflater,
            ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Returns a holder around the shared panel instead of inflating a new view, so inflater
        // and parent are not used.
        return new UserAssetsViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(UserAssetsViewHolder holder,
                                    UserAssetsItem c) {
        // Only the null checks run here; all visible content comes from the setters.
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
    }

    /**
     * Three cases apply. If the config is not "1", nothing changes. If the config is "1" but oil
     * is null or its enable is not "1", only the floating view is hidden, and the gas entry keeps
     * its previous text and listener. If enabled, the float shows its first-time state once and
     * the pending amount afterwards, the count shows totalOil when logged in or "--" otherwise,
     * and both views open promotion.url.
     */
    public final void setGasInfoContent(OilPromotion oil) {
        if (Intrinsics.areEqual(ConfigManager.getInstance().getConfig("qcq_show_oil"), "1")) {
            if (oil == null || !Intrinsics.areEqual("1", oil.enable)) {
                oil = null;
            }
            if (oil != null) {
                // A final copy so the click listeners below can capture it.
                final OilPromotion promotion = oil;
                // The pref flag is cleared on first use, so showInit runs only while the stored
                // flag is still true.
                if (CommonStatusPref.getMineGasInitShot(getContext())) {
                    CommonStatusPref.setMineGasInitShot(getContext(), false);
                    gasFloat.showInit();
                } else {
                    gasFloat.showText(oil.waitCollectOil);
                }
                if (isLogin(getContext())) {
                    gasNum.setText(oil.totalOil);
                } else {
                    gasNum.setText("--");
                }
                gasBase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        CommonBrowserActivity.startWithUrl(getContext(), promotion.url);
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        Analytics.logEvent(it.getContext(), "648_my", "资产_汽油");
                    }
                });
                gasFloat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        CommonBrowserActivity.startWithUrl(getContext(), promotion.url);
                    }
                });

                // Returning here skips the hide below, which is reached only for a null or
                // disabled promotion.
                return;
            }
            gasFloat.setVisibility(View.GONE);
        }

    }

    public final void setWalletInfo(String data) {
        walletNum.setText(data);
    }

    public final void setCouponAndOrder(WelfareAndOrder welfareAndOrder,
                                        MessageItem litem) {
        Intrinsics.checkParameterIsNotNull(welfareAndOrder, "welfareAndOrder");
        couponNum.setText(welfareAndOrder.getWelfares());
        Integer num = welfareAndOrder.getNewWelfares();
        // A null newWelfares is stored as 0; updateBadge then reads the value back from prefs to
        // draw the badge.
        MessageBadgePrefs.setDiscountCouponCount(getContext(), num != null ? num : 0);
        updateBadge(litem);

    }

    private final void updateBadge(MessageItem litem) {
        // Refreshes app-wide badges first, then reads the stored coupon count.
        AppStats.INSTANCE.refreshBadges();
        int count = MessageBadgePrefs.getDiscountCouponCount(getContext());
        // The badge is made once, when the count is first positive, and then reused; at zero it
        // is cleared.
        if (count > 0) {
            if (mCouponBadgeView == null) {
                // The badge is attached to the coupon number text at its top-end corner, with no
                // shadow.
                mCouponBadgeView = new QBadgeView(getContext()).bindTarget((View) couponNum).setGravityOffset(3.0f, true).setBadgeGravity(Gravity.END | Gravity.TOP).setShowShadow(false);
            }
            mCouponBadgeView.setBadgeNumber(-count);
        } else if (mCouponBadgeView != null) {
            mCouponBadgeView.setBadgeNumber(0);
        }
    }

    public final void onLoginEvent(LoginEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Only event type 3 is handled. It blanks the three numbers and clears the badge but
        // leaves the stored coupon count unchanged; other types are ignored.
        if (event.type == 3) {
            walletNum.setText("--");
            couponNum.setText("--");
            gasNum.setText("--");
            if (mCouponBadgeView != null) {
                mCouponBadgeView.setBadgeNumber(0);
            }
        }
    }

    private final boolean isLogin(Context context) {
        return UserInfoPrefs.isLogin(context);
    }

    private final void initCar() {
        // Turned off so this grid does not take part in nested scrolling inside the outer list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        washCarAdapter = new WashCarAdapter();
        mRecyclerView.setAdapter(washCarAdapter);
        mRecyclerView.addItemDecoration(new ItemDecoration());
    }

    /**
     * Keeps an even number of cars for the two-column grid. A list of 5 shows the first 4, a list
     * of 4 shows all of them, and a null model or a list of 0 or 1 yields an empty list.
     */
    public final void setWashCar(WashCarModel data) {
        MultiTypeList multiTypeList = new MultiTypeList();
        if (data != null) {
            List<UserAssetsCarInfoModel> list = data.getList();
            if (list != null && list.size() > 1) {
                if (list.size() % 2 != 0) {
                    multiTypeList.addAll(list.subList(0, list.size() - 1));
                } else {
                    multiTypeList.addAll(list);
                }
            }
        }
        // Always replaces the adapter's items, so an empty result clears any cars shown before.
        // washCarAdapter is set in initCar during construction.
        washCarAdapter.setItems(multiTypeList);
    }

    /**
     * Holds no state; the public constructor taking a DefaultConstructorMarker just delegates to
     * the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
