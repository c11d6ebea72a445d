/*
 * Shows shareable vouchers in a RecyclerView and tracks one selected voucher. selectedPosition
 * starts at -1. The first status-1 voucher to be bound becomes selected, and tapping any status-1
 * voucher moves the selection and rebinds all rows. A status-0 voucher gets a different background
 * and can never be selected. getSelectedGiftCode reads the gift code of the chosen voucher, or
 * null while none is chosen.
 */
package com.dratetia.module.carservice.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.ShareInfo;
import com.dratetia.module.carservice.util.VoucherShareUtil;
import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.ViewUtils;

import java.util.List;

/**
 * 分享可用优惠券适配器
 * <p/>
 */
public class ShareVouchersAdapter extends RecyclerView.Adapter {

    private List<ShareInfo.Coupon.CouponItem> vouchers;
    /**
     * -1 means no selection yet; since the value is set during binding, which voucher is chosen
     * first depends on which rows have been bound.
     */
    private int selectedPosition = -1;

    public ShareVouchersAdapter(List<ShareInfo.Coupon.CouponItem> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoucherViewHolder(ViewUtils.inflateView(parent.getContext(), R.layout.clcarservice_row_share_voucher));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates VoucherViewHolder.
        VoucherViewHolder voucherViewHolder = (VoucherViewHolder) holder;
        final ShareInfo.Coupon.CouponItem voucher = vouchers.get(position);
        voucherViewHolder.backgroundView.setImageResource(R.drawable.clcarservice_share_voucher_get);

        String price = voucher.getOriginPrice();
        if (VoucherShareUtil.isDecimal(price)) {
            price = VoucherShareUtil.trimTrailingZeros(price);
            price = String.format(price, "%.1f");
        }
        voucherViewHolder.moneyView.setText("" + price);
        voucherViewHolder.contentView.setText(voucher.getName());

        // 弹窗打开状态为可使用中第一个
        if (selectedPosition == -1 && voucher.getStatus() == 1) {
            selectedPosition = position;
        }

        // 背景图
        if (voucher.getStatus() == 0) {
            voucherViewHolder.backgroundView.setImageResource(R.drawable.clcarservice_share_voucher_none);
        } else {
            voucherViewHolder.backgroundView.setImageResource(R.drawable.clcarservice_share_voucher_get);
        }

        // 选中状态
        if (selectedPosition == position && voucher.getStatus() == 1) {
            voucherViewHolder.itemLayout.setSelected(true);
            voucherViewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            voucherViewHolder.itemLayout.setSelected(false);
            voucherViewHolder.checkView.setVisibility(View.GONE);
        }

        // The listener captures the bound position, and the full notifyDataSetChanged rebinds
        // every row, refreshing the check marks and the listeners.
        voucherViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voucher.getStatus() == 1) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    public String getSelectedGiftCode() {
        String keyCode = null;
        if (selectedPosition != -1 && vouchers.size() >= selectedPosition) {
            keyCode = vouchers.get(selectedPosition).getGiftCode();
        }
        return keyCode;
    }

    @Override
    public int getItemCount() {
        return EmptyChecks.isNotEmpty(vouchers) ? vouchers.size() : 0;
    }

    /**
     * Inner holder that finds and keeps the row's child views once, when the row is created.
     */
    class VoucherViewHolder extends RecyclerView.ViewHolder {
        private final ImageView backgroundView;
        private final TextView moneyView;
        private final TextView contentView;
        private final RelativeLayout itemLayout;
        private final ImageView checkView;

        public VoucherViewHolder(View itemView) {
            super(itemView);

            backgroundView = itemView.findViewById(R.id.ivShareBg);
            moneyView = itemView.findViewById(R.id.tvMoney);
            contentView = itemView.findViewById(R.id.tvContent);
            itemLayout = itemView.findViewById(R.id.rlItem);
            checkView = itemView.findViewById(R.id.ivCheck);
        }
    }
}
