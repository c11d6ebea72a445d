/*
 * Shows a list of share vouchers and lets the user pick one available voucher, whose gift code a
 * caller reads back through getSelectedGiftCode. The choice is kept in selectedPosition. Binding
 * sets it by default to the first bound row with status 1, and a click on such a row moves it and
 * then rebinds every row. Rows with status 0 get the unavailable background and never show the
 * check icon.
 */
package cn.branonex.oilcardrecharg.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.oilcardrecharg.R;
import com.dratetia.module.carservice.bean.ShareInfo;
import cn.branonex.oilcardrecharg.utils.ShareVoucherUtils;

import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.ViewUtils;

import java.util.List;

public class ShareVouchersAdapter extends RecyclerView.Adapter {

    /**
     * Index into vouchers of the chosen voucher; -1 means nothing is chosen yet, which both the
     * default-selection step in onBindViewHolder and getSelectedGiftCode test for.
     */
    private int selectedPosition = -1;
    private List<ShareInfo.Coupon.CouponItem> vouchers;

    public ShareVouchersAdapter(List<ShareInfo.Coupon.CouponItem> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareVoucherHolder(ViewUtils.inflateView(parent.getContext(), R.layout.oc_row_share_voucher));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShareVoucherHolder shareVoucherHolder = (ShareVoucherHolder) holder;
        final ShareInfo.Coupon.CouponItem coupon = vouchers.get(position);
        shareVoucherHolder.bgImage.setImageResource(R.drawable.oc_share_voucher_get);
        String originPrice = coupon.getOriginPrice();
        // Non-numeric prices are shown unchanged; only numeric ones are passed through
        // ShareVoucherUtils first.
        String money = originPrice;
        if (ShareVoucherUtils.isNumeric(originPrice)) {
            originPrice = ShareVoucherUtils.trimTrailingZeros(originPrice);
            money = String.format(originPrice, "%.1f");
        }
        shareVoucherHolder.moneyView.setText(money + "");
        shareVoucherHolder.contentView.setText(coupon.getName());
        // status 1: available, status 0: unavailable
        if (selectedPosition == -1 && coupon.getStatus() == 1) {
            selectedPosition = position;
        }
        if (coupon.getStatus() == 0) {
            shareVoucherHolder.bgImage.setImageResource(R.drawable.oc_share_voucher_none);
        } else {
            shareVoucherHolder.bgImage.setImageResource(R.drawable.oc_share_voucher_get);
        }

        // Both conditions must hold, so a row at the chosen index still shows as unselected if its
        // status is 0.
        if (selectedPosition == position && coupon.getStatus() == 1) {
            shareVoucherHolder.itemLayout.setSelected(true);
            shareVoucherHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            shareVoucherHolder.itemLayout.setSelected(false);
            shareVoucherHolder.checkIcon.setVisibility(View.GONE);
        }

        shareVoucherHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon.getStatus() == 1) {
                    // position is the bind-time index captured by this listener;
                    // notifyDataSetChanged rebinds all rows so the previously chosen row loses its
                    // check icon.
                    selectedPosition = position;
                    ShareVouchersAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns null while nothing is chosen, which includes the case where no available voucher has
     * been bound.
     */
    public String getSelectedGiftCode() {
        if (selectedPosition != -1 && vouchers.size() >= selectedPosition) {
            return vouchers.get(selectedPosition).getGiftCode();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A list that EmptyChecks reports as empty counts as zero rows, so onBindViewHolder never
        // reads from it.
        if (EmptyChecks.isNotEmpty(vouchers)) {
            return vouchers.size();
        }
        return 0;
    }

    class ShareVoucherHolder extends RecyclerView.ViewHolder {
        private final ImageView bgImage;
        private final TextView moneyView;
        private final TextView contentView;
        private final RelativeLayout itemLayout;
        private final ImageView checkIcon;

        public ShareVoucherHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.ivShareBg);
            moneyView = itemView.findViewById(R.id.tvMoney);
            contentView = itemView.findViewById(R.id.tvContent);
            itemLayout = itemView.findViewById(R.id.rlItem);
            checkIcon = itemView.findViewById(R.id.ivCheck);
        }
    }

}
