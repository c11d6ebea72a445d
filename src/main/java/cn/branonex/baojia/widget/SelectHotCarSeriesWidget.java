package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.branonex.baojia.model.HomeResponse;
import cn.branonex.baojia.model.ParamItem;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Two scrolling rows of the car-pick home: the condition tags, then the recommended series;
 * a tap on either tells the listener the tag's position.
 */
public class SelectHotCarSeriesWidget extends LinearLayout {

    public interface OnSeriesClickListener {
        void onSeriesClick(View v, int position);

        void onConditionClick(View v, int position);
    }

    private final LinearLayout conditionLayout;
    private final LinearLayout seriesLayout;
    private OnSeriesClickListener listener;

    public SelectHotCarSeriesWidget(Context context) {
        this(context, null);
    }

    public SelectHotCarSeriesWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        conditionLayout = addRow(context);
        seriesLayout = addRow(context);
        setVisibility(GONE);
    }

    private LinearLayout addRow(Context context) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        scrollView.addView(row);
        addView(scrollView);
        return row;
    }

    public void setOnClickItemListener(OnSeriesClickListener listener) {
        this.listener = listener;
    }

    public void setConditionLayout(List<ParamItem> conditions) {
        conditionLayout.removeAllViews();
        for (int i = 0; i < conditions.size(); i++) {
            conditionLayout.addView(tag(conditions.get(i).getName(), i, false));
        }
    }

    public void setSeriesLayout(List<HomeResponse.HomeCarItem> series) {
        seriesLayout.removeAllViews();
        for (int i = 0; i < series.size(); i++) {
            seriesLayout.addView(tag(series.get(i).AliasName, i, true));
        }
    }

    private TextView tag(String text, final int position, final boolean isSeries) {
        TextView tag = new TextView(getContext());
        int padding = DensityUtils.dpToPx(10f);
        tag.setPadding(padding, padding / 2, padding, padding / 2);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(Color.parseColor("#333333"));
        tag.setText(text);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (isSeries) {
                    listener.onSeriesClick(v, position);
                } else {
                    listener.onConditionClick(v, position);
                }
            }
        });
        return tag;
    }
}
