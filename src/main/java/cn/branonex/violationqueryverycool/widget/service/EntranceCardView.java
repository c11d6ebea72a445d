package cn.branonex.violationqueryverycool.widget.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.branonex.violationqueryverycool.model.main.service.HomeServiceBlockEntrance;

import java.util.List;

/**
 * A service entrance card of the home tab. Binding paints the card with the block's two background
 * colours (top to bottom, rounded); without two readable colours the card keeps its background.
 */
public abstract class EntranceCardView extends FrameLayout {

    public EntranceCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void bindData(HomeServiceBlockEntrance entrance, List<String> backgroundColor) {
        if (backgroundColor == null || backgroundColor.size() < 2) {
            return;
        }
        try {
            GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor(backgroundColor.get(0)), Color.parseColor(backgroundColor.get(1))});
            background.setCornerRadius(ServiceDimens.CORNER_RADIUS);
            setBackground(background);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
