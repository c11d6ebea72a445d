/*
 * Shows coupon items with one single-choice selection tracked by row index. Each bind formats the
 * price, picks the background from the item's status, and marks the row at lastPos as checked.
 * Tapping a usable row moves the choice and redraws every row. getSelectGiftCode hands the current
 * choice back to the caller.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.CouponGroup;
import cn.branonex.violationqueryverycool.utils.SmsChecker;

import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.clutils.util.ViewUtils;

import java.util.List;

/**
 * 红包优惠券列表适配器
 *
 */
public class WalletCouponDialogAdapter extends RecyclerView.Adapter {

    private List<CouponGroup.CouponItem> mListEntities;

    /**
     * Index of the chosen row, or -1 while none is chosen; only rows whose status is "1" are ever
     * stored here.
     */
    private int lastPos = -1;

    public WalletCouponDialogAdapter(List<CouponGroup.CouponItem> listEntities) {
        mListEntities = listEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(ViewUtils.inflateView(parent.getContext(), R.layout.row_wallet_coupon));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        final CouponGroup.CouponItem item = mListEntities.get(position);
        viewHolder.shareBg.setImageResource(R.drawable.wallet_coupon_get);
        String resultPrice;
        String originPrice = item.getOriginPrice();
        // Prices that pass the format check get one decimal place, so a parsed value of 8 shows as
        // "8.0". Anything else is shown as the raw string. String.format here uses the device's
        // default locale for the decimal mark.
        if(SmsChecker.isPriceFormat(originPrice)){
            resultPrice = String.format("%.1f", SmsChecker.getPriceFormat(originPrice));
        }else{
            resultPrice = originPrice;
        }
        viewHolder.moneyText.setText("" + resultPrice);
        viewHolder.contentText.setText(item.getName());

        // preselect the first usable coupon
        if (lastPos == -1 && TextUtils.equals(item.getStatus(), "1")){
            lastPos = position;
        }

        // Status "0" marks an unusable coupon; any other status, null included, gets the usable
        // background.
        if (TextUtils.equals(item.getStatus(), "0")) {
            viewHolder.shareBg.setImageResource(R.drawable.wallet_coupon_none);
        } else {
            viewHolder.shareBg.setImageResource(R.drawable.wallet_coupon_get);
        }

        // Status is checked again so a row at lastPos is shown checked only while it is still
        // usable.
        if (lastPos == position && TextUtils.equals(item.getStatus(), "1")){
            viewHolder.itemLayout.setSelected(true);
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemLayout.setSelected(false);
            viewHolder.checkIcon.setVisibility(View.GONE);
        }

        // The listener captures this bind's position. notifyDataSetChanged rebinds all rows, which
        // clears the old check and gives each row a fresh listener.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(item.getStatus(), "1")) {
                    lastPos = position;
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Returns the chosen coupon, or null when nothing is chosen. Because the default is set during
     * binding, calling this before any row has been shown returns null even if a usable coupon
     * exists.
     */
    public CouponGroup.CouponItem getSelectGiftCode(){
        if(lastPos != -1 && mListEntities.size() >= lastPos) {
            return mListEntities.get(lastPos);
        }else{
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so binding never reads a null list.
        if(EmptyChecks.isNotEmpty(mListEntities)) {
            return mListEntities.size();
        } else {
            return 0;
        }
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {
        private final ImageView shareBg;
        private final TextView moneyText;
        private final TextView contentText;
        private final RelativeLayout itemLayout;
        private final ImageView checkIcon;

        public CouponViewHolder(View view) {
            super(view);
            shareBg = (ImageView) view.findViewById(R.id.ivShareBg);
            moneyText = (TextView) view.findViewById(R.id.tvMoney);
            contentText = (TextView) view.findViewById(R.id.tvContent);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rlItem);
            checkIcon = (ImageView) view.findViewById(R.id.ivCheck);
        }
    }
}
