/*
 * Shows the wallet header: the balance, a withdraw button and, when refunds are pending, a banner
 * that opens the refund application list. The withdraw button is hidden when close_withdraw is
 * "1". Otherwise, tapping it shows a dialog that either opens the companion app's wallet page,
 * when that package is installed, or offers its app-store page. The header background is sized to
 * the screen width on every bind. The FragmentManager passed to the constructor is used to show
 * those dialogs.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.WalletResponse;
import cn.branonex.violationqueryverycool.ui.tab_user.wallet.WalletContainActivity;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;
import cn.branonex.violationqueryverycool.app.EventLogger;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;

public class MainTopAdapter extends ItemProvider<WalletResponse.WalletData, MainTopAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView refundView;
        TextView balanceView;
        TextView withdrawView;
        FrameLayout refundLayout;
        ImageView backgroundView;

        ViewHolder(View itemView) {
            super(itemView);
            this.refundView = itemView.findViewById(R.id.tv_refund);
            this.balanceView = itemView.findViewById(R.id.balance);
            this.withdrawView = itemView.findViewById(R.id.withdraw);
            this.refundLayout = itemView.findViewById(R.id.fl_refund);
            this.backgroundView = itemView.findViewById(R.id.iv_bg);
        }
    }

    /**
     * Needed because CustomDialogFragment is shown through a FragmentManager rather than a
     * context.
     */
    private FragmentManager fragmentManager;

    public MainTopAdapter(FragmentManager fragmentManager) {
        super();
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_wallet_main_top, parent, false);
        // Status bar padding is added when the row is created, not when it is bound, so it runs
        // once for each inflated view.
        StatusBarUtils.applyStatusBarPadding(parent.getContext(), view.findViewById(R.id.balance_layout));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, WalletResponse.WalletData item) {
        // The banner is hidden if either count is missing or "0"; for example, apply_sum "2" with
        // apply_total "3" shows it with a count of 3.
        if (item.apply_sum == null || item.apply_total == null || TextUtils.equals(item.apply_sum, "0") || TextUtils.equals(item.apply_total, "0")) {
            holder.refundLayout.setVisibility(View.GONE);
        } else {
            // The pending-refund event is logged on every bind that shows the banner.
            EventLogger.logEventWithKey(holder.refundView.getContext(), "644_qianbao", "钱包主页_有待处理");
            holder.refundLayout.setVisibility(View.VISIBLE);
            holder.refundView.setText(String.format("您有%s笔退款待处理", item.apply_total));
            holder.refundView.setOnClickListener(v -> WalletContainActivity.enterToApplyRefundListActivity(v.getContext()));
        }

        // Any value other than "1", null included, leaves the withdraw button visible; visibility
        // is set in both branches because holders are reused.
        if (TextUtils.equals("1", item.close_withdraw)) {
            holder.withdrawView.setVisibility(View.GONE);
        } else {
            holder.withdrawView.setVisibility(View.VISIBLE);
        }
        holder.balanceView.setText(item.money);
        holder.withdrawView.setOnClickListener(view -> {
            // Which dialog is shown depends on whether the companion package is installed on the
            // device at the moment of the tap.
            if (DeviceInfo.isPackageInstalled(view.getContext(), "cn.branonex.wzsearch")) {
                CustomDialogFragment dialog =
                        new CustomDialogFragment.CustomDialogBuilder()
                                .setContent("请打开星驰App进行提现")
                                .setConfirmText("打开")
                                .setCancelText("取消")
                                .build();
                dialog.setPositiveButtonListener((dialogInterface, i) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The deep link is limited to that package with setPackage, so only that app
                    // is asked to handle it.
                    intent.setData(Uri.parse("autopaiwz://wallet/home"));
                    intent.setPackage("cn.branonex.wzsearch");
                    holder.itemView.getContext().startActivity(intent);
                });
                dialog.show(fragmentManager);
            } else {
                CustomDialogFragment dialog =
                        new CustomDialogFragment.CustomDialogBuilder()
                                .setContent("请下载安装星驰App进行提现")
                                .setConfirmText("去下载")
                                .setCancelText("取消")
                                .build();
                dialog.setPositiveButtonListener((dialogInterface, i) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market scheme opens the package's page in whichever app-store app
                    // handles it.
                    intent.setData(Uri.parse("market://details?id=cn.branonex.wzsearch"));
                    // Without an app-store app, startActivity throws ActivityNotFoundException,
                    // which is caught here and told, as the settings' store link does.
                    try {
                        holder.itemView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(holder.itemView.getContext(), "没有找到软件市场", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show(fragmentManager);
            }
        });
        // Background spans the screen minus 36dp and keeps a 1029:471 aspect ratio
        int width = holder.itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = holder.backgroundView.getLayoutParams();
        // Multiplying before dividing keeps integer precision; for example, a width of 1080px at
        // density 3 gives (1080 - 108) * 471 / 1029 = 444px high and 972px wide.
        params.height = (width - DensityUtils.dpToPx(36.0F)) * 471 / 1029;
        params.width = (width - DensityUtils.dpToPx(36.0F));
        holder.backgroundView.setLayoutParams(params);
    }
}
