/*
 * A TextView whose background drawable and text color state list are switched together by integer
 * codes, with -1 meaning a red pair in both setters; each call replaces the previous style.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.branonex.baojia.R;

public class CarPraiseCategoryView extends TextView {

    public CarPraiseCategoryView(Context context) {
        super(context);
        init(context);
    }

    public CarPraiseCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarPraiseCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CarPraiseCategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * Only -1 selects the red resources; every other value, including 0 and 1, selects green.
     */
    public void setCommonBackground(int type) {
        if (type == -1) {
            setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_red);
            setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_red));
        } else {
            setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_green);
            setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_green));
        }
    }

    /**
     * Neutral style, also applied by setDataIn for 0.
     */
    public void setNormalStyle() {
        setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_send_nomal);
        setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_send_nomal));
    }

    /**
     * 1 selects the good, green pair, -1 the bad, red pair and 0 the normal style. Any other value
     * changes nothing and keeps the previous style.
     */
    public void setDataIn(int value) {
        if (value == 1) {
            setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_send_good);
            setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_send_green));
        } else if (value == -1) {
            setBackgroundResource(R.drawable.bj_selector_bg_car_praise_category_send_bad);
            setTextColor(getResources().getColorStateList(R.color.bj_selector_text_car_praise_category_send_red));
        } else if (value == 0) {
            setNormalStyle();
        }
    }

}
