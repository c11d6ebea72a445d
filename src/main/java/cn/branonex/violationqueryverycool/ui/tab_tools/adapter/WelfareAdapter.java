/*
 * Binds the user's owned coupons into list rows. Each row shows the goods picture, the goods name,
 * an expiry date and a value column. configure sets the mode and unpack flag. Both are read when a
 * row binds and again when it is tapped. In mode 1 a row shows a price or the random label in red
 * and turns the date red near expiry. Any other mode shows a grey used or expired status. Tapping
 * a row opens either LootResultActivity to unpack the coupon or WelfareActivity with the coupon
 * id.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.welfare.Goods;
import cn.branonex.violationqueryverycool.model.welfare.OwnedCoupon;
import cn.branonex.violationqueryverycool.ui.tab_tools.welfare.LootResultActivity;
import cn.branonex.violationqueryverycool.ui.tab_tools.welfare.WelfareActivity;
import cn.branonex.violationqueryverycool.utils.DisplayUtils;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 我的福利adapter
 */
public class WelfareAdapter extends ItemProvider<OwnedCoupon, WelfareAdapter.ViewHolder> {

    private Context context;

    /**
     * Reused for every bind to format expiry dates as year/month/day in the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    /**
     * The bind code compares the chosen value text against this label to decide whether to prefix
     * a currency sign.
     */
    private String randomLabel = "随机";

    /**
     * Set by configure; a tap goes to the unpack screen only when this is true.
     */
    private boolean unpackEnabled;

    /**
     * Set by configure. A value of 1 gives the price-and-highlight display; any other value gives
     * the used/expired status display.
     */
    private int mode;

    public WelfareAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_my_welfare, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, OwnedCoupon data) {
        if (data == null) return;
        // Both margins are set in every branch because holders are recycled and would otherwise
        // keep a previous row's spacing. The cast requires the row's layout params to be
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (holder.getAdapterPosition() == 0) {
            params.topMargin = DensityUtils.dpToPx(12);
            params.bottomMargin = 0;
        } else if (holder.getAdapterPosition() == adapter.getItemCount() - 2) {//倒数第二项加底部间距
            params.topMargin = 0;
            params.bottomMargin = DensityUtils.dpToPx(12);
        } else {
            params.topMargin = 0;
            params.bottomMargin = 0;
        }
        // With no picture URL, the Glide request for the recycled ImageView is cleared so a
        // previous row's image is not left showing.
        String logo = data.getGoods().getPicture();
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder().defaultOptions().url(logo).into(holder.logo).build());
        } else {
            Glide.with(holder.logo).clear(holder.logo);
        }

        // validTo is in seconds, and the 1000L multiply keeps the millisecond value in long range.
        // The colour spans start at index 5, just past the five-character prefix, so only the date
        // is coloured.
        String time = MessageFormat.format("到期时间：{0}", dateFormat.format(new Date(data.getValidTo() * 1000L)));
        long currentTime = System.currentTimeMillis() / 1000;
        // 7*24*60*60 is 604800 seconds. With now at 1,000,000, any validTo up to 1,604,800 is red,
        // including coupons that have already expired.
        if (mode == 1 && data.getValidTo() <= (currentTime + 7 * 24 * 60 * 60)) {
            holder.time.setText(DisplayUtils.createColorSpan(context.getResources(), time, R.color.red_highlight, 5, time.length()));
        } else {
            holder.time.setText(DisplayUtils.createColorSpan(context.getResources(), time, R.color.cl_999_color, 5, time.length()));
        }

        holder.content.setText(data.getGoods().getName());
        if (mode == 1) {
            String value;
            // Goods of type 1 with coupon type 7 or 8 show the coupon's own origin price, or the
            // random label when price type is 3. All other goods show the goods origin price minus
            // this coupon's discount price.
            if (data.getGoods().getType() == 1 && (data.getGoods().getCouponType() == 7 || data.getGoods().getCouponType() == 8)) {
                if (data.getGoods().getPriceType() == 3) {
                    value = randomLabel;
                } else {
                    // Truncating and comparing removes a trailing ".0", so 5.0 shows "5" and 5.5
                    // shows "5.5".
                    int intValue = (int) data.getOriginPrice();
                    if (data.getOriginPrice() == intValue) {
                        value = String.valueOf(intValue);
                    } else {
                        value = String.valueOf(data.getOriginPrice());
                    }
                }
            } else {
                // Same whole-number check on the difference: 20 minus 15 shows "5", while 20 minus
                // 14.5 fails the check and shows "5.5".
                int intDiscount = (int) (data.getGoods().getOriginPrice() - data.getDiscountPrice());
                if (intDiscount == (data.getGoods().getOriginPrice() - data.getDiscountPrice())) {
                    value = String.valueOf(intDiscount);
                } else {
                    value = String.valueOf(data.getGoods().getOriginPrice() - data.getDiscountPrice());
                }
            }
            // Colour and size are set on every bind because the other mode sets different ones on
            // recycled holders.
            holder.value.setTextColor(ContextCompat.getColor(context, R.color.valuation_red));
            holder.value.setTextSize(32);
            if (TextUtils.equals(value, randomLabel)) {
                holder.value.setText(value);
            } else {
                // The sign is character 0. The spans shrink only that character to 15dp at normal
                // style, while the number keeps the 32sp size.
                SpannableString string = new SpannableString("¥" + value);
                string.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.value.setText(string);
            }
        } else {
            holder.value.setTextColor(ContextCompat.getColor(context, R.color.cl_666_color));
            holder.value.setTextSize(16);
            // Status 2 shows the used text; any other status shows the expired text.
            if (data.getStatus() == 2) {
                holder.value.setText("已使用");
            } else {
                holder.value.setText("已过期");
            }
        }

        // A new listener is set on each bind so a click always uses this row's current coupon.
        holder.root.setOnClickListener(v -> openWelfare(data, v));
    }

    private void openWelfare(OwnedCoupon data, View v) {
        // The unpack screen opens only in mode 1, for a coupon not yet unpacked, when unpacking is
        // enabled. It receives the goods, the coupon id and true for both the result and
        // needUnpack flags.
        if (mode == 1 && !data.isUnpacked() && unpackEnabled) {
            Goods goods = data.getGoods();
            Intent intent = new Intent(v.getContext(), LootResultActivity.class);
            intent.putExtra("result", true);
            intent.putExtra("goods", goods);
            intent.putExtra("welfareId", data.getId());
            intent.putExtra("needUnpack", true);
            v.getContext().startActivity(intent);
        } else {
            WelfareActivity.start(v.getContext(), String.valueOf(data.getId()));
        }
    }

    /**
     * Nothing is rebound here, so rows already bound keep their old look until they bind again.
     */
    public void configure(boolean unpackEnabled, int mode) {
        this.unpackEnabled = unpackEnabled;
        this.mode = mode;
    }

    /**
     * Looks up the row's views once per holder so binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView logo;
        private TextView content;
        private TextView time;
        private TextView value;
        private LinearLayout root;

        ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logoView);
            content = itemView.findViewById(R.id.contentView);
            time = itemView.findViewById(R.id.timeView);
            value = itemView.findViewById(R.id.valueView);
            root = itemView.findViewById(R.id.ll_root);
        }
    }
}
