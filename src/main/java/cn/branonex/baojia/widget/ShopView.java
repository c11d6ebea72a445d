package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.model.AdBanner;
import cn.branonex.baojia.model.HomeResponse;
import cn.branonex.baojia.utils.UrlRouter;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * The home's link block (linklist): its title, then one cell a link in a row; a tap opens the link.
 */
public class ShopView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout linksLayout;

    public ShopView(Context context) {
        this(context, null);
    }

    public ShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dpToPx(12f);
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.parseColor("#333333"));
        addView(titleView);
        linksLayout = new LinearLayout(context);
        linksLayout.setOrientation(HORIZONTAL);
        addView(linksLayout);
    }

    public void setInitView(HomeResponse.HomeSection section) {
        titleView.setText(section.top_title);
        titleView.setVisibility(TextUtils.isEmpty(section.top_title) ? GONE : VISIBLE);
        linksLayout.removeAllViews();
        for (final AdBanner banner : section.data) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, DensityUtils.dpToPx(8f), 0, DensityUtils.dpToPx(8f));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            cell.setText(banner.text);
            cell.setTextColor(TextUtils.isEmpty(banner.text_color) ? Color.parseColor("#333333") : Color.parseColor(banner.text_color));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(v.getContext(), banner.getLink(), null);
                }
            });
            linksLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
