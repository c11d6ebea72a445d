/*
 * Inflates a coupon layout into this LinearLayout and fills its title and number text views from a
 * CouponItem through setViewToData.
 */
package cn.branonex.violationqueryverycool.widget.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.CouponItem;

public final class CouponView extends LinearLayout {

    private View mainView;
    private TextView priceView;
    private TextView titleView;

    public CouponView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        // With attachToRoot true the inflated root returned is this view, so the lookups search
        // the layout's children.
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.widget_re_game_coupon, this, true);
        titleView = (TextView) mainView.findViewById(R.id.tv_title);
        priceView = (TextView) mainView.findViewById(R.id.tv_number);
    }

    /**
     * model must be non-null. The escaped character is prepended to getPrice() for priceView, and
     * getTitle() goes to titleView.
     */
    public final void setViewToData(CouponItem model) {
        TextView priceTextView = this.priceView;
        String priceText = "\uffe5" + model.getPrice();
        priceTextView.setText(priceText);
        this.titleView.setText(model.getTitle());
    }
}
