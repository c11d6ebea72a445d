/*
 * Routes every wallet screen through this one activity. Each static entry method builds an Intent
 * to this activity, sets an entry type under ENTER_TYPE_KEY plus string extras for that screen,
 * and starts it. init reads the type back, and initFragment picks the toolbar title and the
 * fragment to show. It copies the extras into that fragment's argument Bundle under the same keys,
 * so senders, this activity and the fragments must all agree on the key strings. The layout must
 * contain a view with id main_container to hold the fragment.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.ApplyRefundFragment;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.BalanceDetailFragment;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.NewPayBalanceFragment;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.PayDetailFragment;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.RefundDetailFragment;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.WithdrawCashMainFragment;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.WithdrawCashResultFragment;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.WithdrawCashToAlipayFragment;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment.WithdrawCashToWechatFragment;

/**
 * 钱包入口
 */
public class WalletContainActivity extends BaseActivity {

    /**
     * Holds the total recharge amount: enterToRefundDetailActivity stores its totalPrice argument
     * here, while its payPrice argument goes under KEY_PRICE.
     */
    public static final String KEY_PAY_PRICE = "key_pay_price";

    /**
     * Required by both detail branches of initFragment; an empty or missing value there shows a
     * toast instead of a fragment.
     */
    public static final String KEY_PRICE = "key_price";

    public static final String KEY_COUPON = "key_coupon";

    /**
     * Like KEY_PRICE, must be non-empty for both detail branches or no fragment is shown.
     */
    public static final String KEY_CHANNEL = "key_channel";

    /**
     * 充值入口
     */
    public static final String ENTER_TYPE_PAY_BALANCE = "enter_type_pay_balance";

    /**
     * 充值详情入口
     */
    public static final String ENTER_TYPE_REFUND_DETAIL = "enter_type_refund_detail";

    /**
     * 退款详情入口
     */
    public static final String ENTER_TYPE_REFUND_DETAIL_RESULT = "enter_type_refund_detail_result";


    /**
     * 余额明细页入口
     */
    public static final String ENTER_TYPE_BALANCE_DETAIL = "enter_type_balance_detail";

    /**
     * 申请退款
     */
    public static final String ENTER_TYPE_APPLY_REFUND = "enter_type_apply_refund";

    /**
     * 提现入口
     */
    public static final String ENTER_TYPE_WITHDRAW_CASH_TO_MAIN = "enter_type_withdraw_cash_to_main";

    /**
     * 提现到微信
     */
    public static final String ENTER_TYPE_WITHDRAW_CASH_TO_WECHAT = "enter_type_withdraw_cash_to_wechat";

    /**
     * 提现到支付宝
     */
    public static final String ENTER_TYPE_WITHDRAW_CASH_TO_ALIPAY = "enter_type_withdraw_cash_to_alipay";

    /**
     * 提现结果
     */
    public static final String ENTER_TYPE_WITHDRAW_CASH_RESULT = "enter_type_withdraw_cash_result";

    /**
     * The value stored under this key picks the branch in initFragment. It is compared with
     * TextUtils.equals, so a missing or unknown value matches no branch and no fragment is added.
     */
    public static final String ENTER_TYPE_KEY = "enter_type_key";

    /**
     * 跳转提现首页
     */
    public static void enterToWithdrawCashActivity(Context context, String maxBalance) {

        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, ENTER_TYPE_WITHDRAW_CASH_TO_MAIN);
        // The literal "extra_max_balance" is repeated in the three withdraw entry methods and the
        // three withdraw branches of initFragment; all six must stay identical.
        intent.putExtra("extra_max_balance", maxBalance);
        context.startActivity(intent);
    }

    /**
     * 跳转提现到微信界面
     */
    public static void enterToWithdrawCashForWeChatActivity(Context context, String maxBalance) {
        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, ENTER_TYPE_WITHDRAW_CASH_TO_WECHAT);
        intent.putExtra("extra_max_balance", maxBalance);
        context.startActivity(intent);
    }

    /**
     * 跳转提现到支付宝界面
     */
    public static void enterToWithdrawCashForAlipayActivity(Context context, String maxBalance) {
        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, ENTER_TYPE_WITHDRAW_CASH_TO_ALIPAY);
        intent.putExtra("extra_max_balance", maxBalance);
        context.startActivity(intent);
    }

    /**
     * Passes the type through unchecked and adds no other extras. Types that need price and
     * channel will therefore hit the toast path in initFragment. Among the methods here, it is the
     * only one that can carry ENTER_TYPE_WITHDRAW_CASH_RESULT.
     */
    public static void enter(Context context, String type) {
        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, type);
        context.startActivity(intent);
    }

    /**
     * 跳转申请退款记录列表
     */
    public static void enterToApplyRefundListActivity(Context context) {
        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, ENTER_TYPE_APPLY_REFUND);
        context.startActivity(intent);
    }

    /**
     * 跳转余额明细记录列表
     */
    public static void enterToBalanceDetailListActivity(Context context) {
        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, ENTER_TYPE_BALANCE_DETAIL);
        context.startActivity(intent);
    }

    /**
     * 跳转充值详情
     */
    public static void enterToRefundDetailActivity(Context context, String payPrice, String totalPrice, String payChannel, String couponAmount) {
        // Opens PayDetailFragment under the title 充值详情. payPrice and payChannel must be non-empty,
        // while totalPrice and couponAmount may be null and are forwarded as they are.
        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, ENTER_TYPE_REFUND_DETAIL);
        //充值显示金额
        intent.putExtra(KEY_PRICE, payPrice);
        //充值金额
        intent.putExtra(KEY_PAY_PRICE, totalPrice);
        intent.putExtra(KEY_CHANNEL, payChannel);
        //优惠券金额
        intent.putExtra(KEY_COUPON, couponAmount);
        context.startActivity(intent);
    }

    /**
     * 跳转退款详情
     */
    public static void enterToRefundDetailResultActivity(Context context, String price, String channel) {
        // Both price and channel must be non-empty, or the screen shows a toast and no fragment.
        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, ENTER_TYPE_REFUND_DETAIL_RESULT);
        intent.putExtra(KEY_PRICE, price);
        intent.putExtra(KEY_CHANNEL, channel);
        context.startActivity(intent);
    }

    /**
     * 跳转充值页
     */
    public static void enterToPayBalanceActivity(Context context, String tip) {
        Intent intent = new Intent(context, WalletContainActivity.class);
        intent.putExtra(ENTER_TYPE_KEY, ENTER_TYPE_PAY_BALANCE);
        // tip may be null; it is copied unchanged into NewPayBalanceFragment's arguments under the
        // same key.
        intent.putExtra("extra_tip", tip);
        context.startActivity(intent);
    }

    /**
     * init always overwrites this initializer with the Intent extra, which is null when the extra
     * is absent.
     */
    private String toType = ENTER_TYPE_APPLY_REFUND;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void init() {
        toType = getIntent().getStringExtra(ENTER_TYPE_KEY);
        initFragment();
    }

    private void initFragment() {
        // Each branch only records a replace on this transaction; the single commit happens after
        // the branches.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (TextUtils.equals(toType, ENTER_TYPE_APPLY_REFUND)) {
            getToolbar().setTitle("处理退款");
            transaction.replace(R.id.main_container, new ApplyRefundFragment());
        } else if (TextUtils.equals(toType, ENTER_TYPE_BALANCE_DETAIL)) {
            getToolbar().setTitle("余额明细");
            transaction.replace(R.id.main_container, new BalanceDetailFragment());
        } else if (TextUtils.equals(toType, ENTER_TYPE_REFUND_DETAIL)) {
            getToolbar().setTitle("充值详情");
            String price = getIntent().getStringExtra(KEY_PRICE);
            String channel = getIntent().getStringExtra(KEY_CHANNEL);
            String totalPrice = getIntent().getStringExtra(KEY_PAY_PRICE);
            String couponValue = getIntent().getStringExtra(KEY_COUPON);
            PayDetailFragment detailFragment = new PayDetailFragment();
            // Returning here skips the commit at the end. The activity stays open with only the
            // toolbar title set and an empty container.
            if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(price)) {
                Toast.makeText(this, "订单渠道或金额丢失，请至订单中查看详情", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(KEY_PRICE, price);
                bundle.putString(KEY_CHANNEL, channel);
                bundle.putString(KEY_PAY_PRICE, totalPrice);
                bundle.putString(KEY_COUPON, couponValue);
                detailFragment.setArguments(bundle);
                transaction.replace(R.id.main_container, detailFragment);
            }
        } else if (TextUtils.equals(toType, ENTER_TYPE_PAY_BALANCE)) {
            getToolbar().setTitle("充值");
            // Adds a menu item with id 1 and order 1, shown in the toolbar with its text when
            // there is room. Only this entry type gets the item.
            getToolbar().getMenu().add(Menu.NONE, 1, 1, "余额明细").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                    | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Checks the same id 1 used when adding the item. Opening balance detail
                    // starts a new instance of this activity on top of the current one.
                    if (item.getItemId() == 1) {
                        enterToBalanceDetailListActivity(WalletContainActivity.this);
                    }
                    // Returning false reports the click as not consumed to the Toolbar.
                    return false;
                }
            });
            String tip = getIntent().getStringExtra("extra_tip");
            NewPayBalanceFragment rechargeListFragment = new NewPayBalanceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_tip", tip);
            rechargeListFragment.setArguments(bundle);
            transaction.replace(R.id.main_container, rechargeListFragment);
        } else if (TextUtils.equals(toType, ENTER_TYPE_REFUND_DETAIL_RESULT)) {
            getToolbar().setTitle("退款详情");
            String price = getIntent().getStringExtra(KEY_PRICE);
            String channel = getIntent().getStringExtra(KEY_CHANNEL);
            RefundDetailFragment refundDetailFragment = new RefundDetailFragment();
            // Same guard as the recharge detail branch: without price and channel, the method
            // returns before committing.
            if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(price)) {
                Toast.makeText(this, "订单渠道或金额丢失，请至订单中查看详情", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(KEY_PRICE, price);
                bundle.putString(KEY_CHANNEL, channel);
                refundDetailFragment.setArguments(bundle);
                transaction.replace(R.id.main_container, refundDetailFragment);
            }
        } else if (TextUtils.equals(toType, ENTER_TYPE_WITHDRAW_CASH_TO_MAIN)) {
            getToolbar().setTitle("选择提现方式");

            // 获取传过来的参数
            String extraMaxBalance = getIntent().getStringExtra("extra_max_balance");
            Bundle bundle = new Bundle();
            // 存放参数
            bundle.putString("extra_max_balance", extraMaxBalance);

            WithdrawCashMainFragment mainFragment = new WithdrawCashMainFragment();

            // 传给 Fragment
            mainFragment.setArguments(bundle);
            transaction.replace(R.id.main_container, mainFragment);
        } else if (TextUtils.equals(toType, ENTER_TYPE_WITHDRAW_CASH_TO_WECHAT)) {
            getToolbar().setTitle("通过微信提现");

            // 获取传过来的参数
            String extraMaxBalance = getIntent().getStringExtra("extra_max_balance");
            Bundle bundle = new Bundle();
            // 存放参数
            bundle.putString("extra_max_balance", extraMaxBalance);

            WithdrawCashToWechatFragment mainFragment = new WithdrawCashToWechatFragment();

            // 传给 Fragment
            mainFragment.setArguments(bundle);
            transaction.replace(R.id.main_container, mainFragment);
        } else if (TextUtils.equals(toType, ENTER_TYPE_WITHDRAW_CASH_TO_ALIPAY)) {
            getToolbar().setTitle("通过支付宝提现");

            // 获取传过来的参数
            String extraMaxBalance = getIntent().getStringExtra("extra_max_balance");
            Bundle bundle = new Bundle();
            // 存放参数
            bundle.putString("extra_max_balance", extraMaxBalance);

            WithdrawCashToAlipayFragment mainFragment = new WithdrawCashToAlipayFragment();

            // 传给 Fragment
            mainFragment.setArguments(bundle);
            transaction.replace(R.id.main_container, mainFragment);
        } else if (TextUtils.equals(toType, ENTER_TYPE_WITHDRAW_CASH_RESULT)) {
            getToolbar().setTitle("提现成功");
            // This branch reads no extras, so it works when opened through enter with only the
            // type.
            transaction.replace(R.id.main_container, new WithdrawCashResultFragment());
        }
        // Only reached when a branch did not return early. If no branch matched, this commits a
        // transaction with no operations. A recreated activity keeps the fragment restored with it.
        if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
            transaction.commit();
        }
    }
}
