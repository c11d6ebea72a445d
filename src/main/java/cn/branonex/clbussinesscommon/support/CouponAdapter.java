package cn.branonex.clbussinesscommon.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.clbussinesscommon.R;
import cn.branonex.clbussinesscommon.model.coupon.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The coupons an order may use, in the pay view's pick dialog: the first row (no welfare id) is
 * "no coupon", the picked one is orange, a disabled one is dimmed with its reason.
 */
public class CouponAdapter extends BaseAdapter {

    private final Context context;
    private final List<Coupon> coupons;
    private int selectedPosition;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public CouponAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.clcs_item_coupon, parent, false);
        }
        TextView sumView = convertView.findViewById(R.id.textview_coupon_sum);
        TextView minOrderView = convertView.findViewById(R.id.textview_min_order_sum);
        TextView validDateView = convertView.findViewById(R.id.textview_valid_date);
        View itemLayout = convertView.findViewById(R.id.clcs_coupon_item);
        Coupon coupon = coupons.get(position);
        boolean none = TextUtils.isEmpty(coupon.getWelfareId());
        if (none) {
            coupon.setName("不使用优惠券");
        }
        sumView.setText(coupon.getName());
        sumView.setTextColor(context.getResources().getColor(!none && selectedPosition == position
                ? R.color.clcs_new_version_orange_red : R.color.clcs_new_version_black));
        Double minOrderAmount = coupon.getMinOrderAmount();
        boolean showMin = !none && minOrderAmount != null && minOrderAmount != 0.0;
        minOrderView.setVisibility(showMin ? View.VISIBLE : View.GONE);
        if (showMin) {
            minOrderView.setText(context.getString(R.string.clcs_min_order_sum, String.format(Locale.getDefault(), "%.2f", minOrderAmount)));
        }
        validDateView.setVisibility(none ? View.GONE : View.VISIBLE);
        if (!none) {
            validDateView.setText(coupon.getFromTime() != null && coupon.getEndTime() != null
                    ? context.getString(R.string.clcs_coupon_valid_date, dateFormat.format(new Date(coupon.getFromTime() * 1000L)),
                    dateFormat.format(new Date(coupon.getEndTime() * 1000L)))
                    : context.getString(R.string.clcs_validate_forever));
        }
        boolean disabled = !none && TextUtils.equals(coupon.getDisabled(), "1");
        // A disabled row takes its own clicks, so the dialog's pick doesn't fire for it.
        itemLayout.setAlpha(disabled ? 0.5f : 1f);
        itemLayout.setClickable(disabled);
        if (disabled && !TextUtils.isEmpty(coupon.disabledDesc)) {
            minOrderView.setText("(" + coupon.disabledDesc + ")");
            minOrderView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
