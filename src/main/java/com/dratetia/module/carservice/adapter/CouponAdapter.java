/*
 * Renders the coupons a user can pick from in an AdapterView, where one row may stand for not
 * using a coupon. Rows are recycled through a CouponViewHolder kept in the view tag. getView reads
 * the coupon at the position and sets its name, highlight color, minimum order, validity dates and
 * disabled look.
 */
package com.dratetia.module.carservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 可用优惠劵adapter
 */

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<Coupon> coupons;
    /**
     * Defaults to 0, so the first row counts as selected until the caller picks another.
     */
    private int selectedPosition;
    /**
     * Formats validity dates as year-month-day; created once and reused for every row.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public CouponAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        if (null == coupons) {
            return 0;
        }
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder;
        // Inflate and look up child views only for a new row; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            couponViewHolder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.clcs_item_coupon, parent, false);
            couponViewHolder.couponSumView = ((TextView) convertView.findViewById(R.id.textview_coupon_sum));
            couponViewHolder.minOrderSumView = ((TextView) convertView.findViewById(R.id.textview_min_order_sum));
            couponViewHolder.validDateView = ((TextView) convertView.findViewById(R.id.textview_valid_date));
            couponViewHolder.itemLayout = ((LinearLayout) convertView.findViewById(R.id.clcs_coupon_item));
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }

        Coupon coupon = coupons.get(position);
        // 选择不使用优惠劵
        if (TextUtils.isEmpty(coupon.getWelfareId())) {
            coupon.setName("不使用优惠券");
            couponViewHolder.couponSumView.setText(coupon.getName());
            couponViewHolder.couponSumView.setTextColor(context.getResources().getColor(R.color.clcs_new_version_black));
            couponViewHolder.validDateView.setVisibility(View.GONE);
            couponViewHolder.minOrderSumView.setVisibility(View.GONE);
            // Each branch resets alpha and clickability, because a recycled row may still carry
            // the dimmed state of another coupon.
            couponViewHolder.itemLayout.setAlpha(1);
            couponViewHolder.itemLayout.setClickable(false);
        } else {
            couponViewHolder.couponSumView.setText(coupon.getName());
            if (selectedPosition == position) {
                couponViewHolder.couponSumView.setTextColor(context.getResources().getColor(R.color.clcs_new_version_orange_red));
            } else {
                couponViewHolder.couponSumView.setTextColor(context.getResources().getColor(R.color.clcs_new_version_black));
            }
            Double minOrderAmount = coupon.getMinOrderAmount();
            // A null or zero minimum hides the line; otherwise, for example, 50.0 is shown as
            // 50.00 inside the string resource.
            if (null != minOrderAmount && minOrderAmount.doubleValue() != 0.0) {
                couponViewHolder.minOrderSumView.setVisibility(View.VISIBLE);
                couponViewHolder.minOrderSumView.setText(context.getString(R.string.clcs_min_order_sum, String.format(Locale.getDefault(), "%.2f", minOrderAmount)));
            } else {
                couponViewHolder.minOrderSumView.setVisibility(View.GONE);
            }
            couponViewHolder.validDateView.setVisibility(View.VISIBLE);
            try {
                if (coupon.getFromTime() != null && coupon.getEndTime() != null) {
                    // Times are in seconds; multiplying by 1000 as a long gives the milliseconds
                    // that Date expects.
                    long fromTime = coupon.getFromTime() * 1000l;
                    long toTime = coupon.getEndTime() * 1000l;
                    String fromTimeString = simpleDateFormat.format(new Date(fromTime));
                    String endTimeString = simpleDateFormat.format(new Date(toTime));
                    couponViewHolder.validDateView.setText(context.getString(R.string.clcs_coupon_valid_date, fromTimeString, endTimeString));
                } else {
                    couponViewHolder.validDateView.setText(context.getString(R.string.clcs_validate_forever));
                }
            } catch (Exception e) {
                couponViewHolder.validDateView.setVisibility(View.GONE);
            }

            // A disabled flag of "1" dims the row to half alpha and makes its layout take clicks
            // itself. A non-empty disabled reason then replaces the minimum-order text, shown in
            // parentheses.
            if (TextUtils.equals(coupon.getDisabled(), "1")) {
                couponViewHolder.itemLayout.setAlpha(0.5f);
                couponViewHolder.itemLayout.setClickable(true);
                if (!TextUtils.isEmpty(coupon.disabledDesc)) {
                    couponViewHolder.minOrderSumView.setText("(" + coupon.disabledDesc + ")");
                    couponViewHolder.minOrderSumView.setVisibility(View.VISIBLE);
                }
            } else {
                couponViewHolder.itemLayout.setAlpha(1);
                couponViewHolder.itemLayout.setClickable(false);
            }
        }
        return convertView;
    }

    /**
     * Only stores the index; call notifyDataSetChanged afterwards so the rows are recolored.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private static class CouponViewHolder {
        TextView couponSumView;
        TextView minOrderSumView;
        TextView validDateView;
        LinearLayout itemLayout;
    }
}
