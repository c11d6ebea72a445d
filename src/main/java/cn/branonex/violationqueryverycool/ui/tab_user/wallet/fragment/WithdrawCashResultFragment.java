/*
 * Shows the result screen after a withdrawal. As soon as the view is built, it posts
 * FlagHolder(true), so subscribers such as WithdrawCashMainFragment close their activities. The OK
 * button finishes this fragment's own activity.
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
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.clpay.model.FlagHolder;

import org.greenrobot.eventbus.EventBus;

public class WithdrawCashResultFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallet_withdraw_cash_result, null);
        final View btnOk = view.findViewById(R.id.btn_ok);
        // Posted from onCreateView, so every recreation of the view posts the event again.
        EventBus.getDefault().post(new FlagHolder(true));
        btnOk.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            // The activity is finished only when ActivityStateUtils.isDestroyed does not report it
            // as destroyed.
            if(!ActivityStateUtils.isDestroyed(activity)){
                activity.finish();
            }
        });
        return view;
    }

}
