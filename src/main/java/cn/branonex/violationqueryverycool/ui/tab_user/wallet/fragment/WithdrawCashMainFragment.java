/*
 * Entry screen for withdrawing cash: two rows open the withdrawal flows with the balance passed in
 * the arguments, and a tip row opens an explanatory page in the in-app browser. The fragment stays
 * registered on the EventBus from onCreate to onDestroy. When any FlagHolder with the flag enabled
 * is posted, such as the one from WithdrawCashResultFragment or from a successful top-up, it
 * finishes its activity so the wallet screens close together.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletContainActivity;

import com.dratetia.clpay.model.FlagHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawCashMainFragment extends Fragment{

    /**
     * Argument key for the balance string, which is forwarded unchanged to both withdrawal
     * screens.
     */
    public static final String EXTRA_STRING_BALANCE="extra_max_balance";
    /**
     * Stays "" when there are no arguments, but becomes null when arguments exist without this
     * key.
     */
    String totalBalance="";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView keeps the subscription alive while the
        // view is destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_withdraw_cash_main, null);
        if(getArguments()!=null){
            totalBalance=getArguments().getString(EXTRA_STRING_BALANCE);
        }
        //微信
        view.findViewById(R.id.wallet_wechat_row).setOnClickListener(v -> {
            WalletContainActivity.enterToWithdrawCashForWeChatActivity(v.getContext(),totalBalance);
        });
        //支付宝
        view.findViewById(R.id.wallet_alipay_row).setOnClickListener(v -> {
            WalletContainActivity.enterToWithdrawCashForAlipayActivity(v.getContext(),totalBalance);
        });
        //描述
        view.findViewById(R.id.wallet_tip).setOnClickListener(v -> {
            CommonBrowserActivity.startWithUrl(v.getContext(), "https://link.example/url/withdraw");
        });
        return view;
    }
    @Subscribe
    public void onRefreshWalletEvent(FlagHolder info) {
        if (info.isEnabled()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
