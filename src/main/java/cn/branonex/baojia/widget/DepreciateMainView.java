package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.model.CarItem;
import cn.branonex.baojia.model.CarSearchResponse;
import cn.branonex.baojia.ui.DepreciateActivity;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * The price-drop line above the brand list: how many cars dropped their price and the first of
 * them; a tap opens the price-drop list. Hidden while there is none.
 */
public class DepreciateMainView extends LinearLayout {
    private final TextView titleView;
    private final TextView carsView;

    public DepreciateMainView(Context context) {
        this(context, null);
    }

    public DepreciateMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(12f);
        setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#FF4A4A"));
        addView(titleView);
        carsView = new TextView(context);
        carsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        carsView.setTextColor(Color.parseColor("#333333"));
        carsView.setSingleLine(true);
        carsView.setPadding(padding, 0, 0, 0);
        addView(carsView);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DepreciateActivity.start(v.getContext(), "", "");
            }
        });
    }

    public void setMainView(CarSearchResponse.CarSearchData data) {
        if (data == null || data.list == null || data.list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        titleView.setText(data.total + "款车降价");
        StringBuilder names = new StringBuilder();
        for (CarItem car : data.list) {
            if (names.length() > 0) {
                names.append("  ");
            }
            names.append(car.serialName);
        }
        carsView.setText(names);
        setVisibility(VISIBLE);
    }
}
