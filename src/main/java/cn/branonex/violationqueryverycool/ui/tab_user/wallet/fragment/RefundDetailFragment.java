/*
 * Shows a refund confirmation with the amount and channel read from the "key_price" and
 * "key_channel" arguments. Each view creation logs a wallet event, and the single button finishes
 * the host activity.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;

public class RefundDetailFragment extends Fragment {
    private View mainView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_wallet_refund_detail, null);

        initView();

        return mainView;
    }

    private void initView() {
        // Logged whenever the view is built, so a recreated view records the refund event again.
        EventLogger.logEventWithKey(getActivity(), "644_qianbao", "原路退回成功");
        TextView tvMoney = mainView.findViewById(R.id.tv_money);
        TextView tvChannel = mainView.findViewById(R.id.tv_channel);
        Button btnEnd = mainView.findViewById(R.id.btn_end);

        // getArguments() must be non-null; missing keys make the amount text read "¥ null".
        String price = getArguments().getString("key_price");
        String channel = getArguments().getString("key_channel");

        tvChannel.setText(channel);
        tvMoney.setText(String.format("¥ %s", price));

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
