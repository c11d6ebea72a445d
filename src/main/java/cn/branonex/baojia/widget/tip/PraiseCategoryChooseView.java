/*
 * Inflates an overlay that pairs a TipView, which dims everything except one rectangle, with a
 * popup holding a like point and a dislike point placed just below that rectangle. showTip sets
 * the starting selection, hands the rectangle to the TipView and positions the popup. Clicks on
 * the two points toggle their selected states and report 1, -1 or 0 through OnChooseListener. The
 * points' selected flags are the only selection state, and selecting one point clears the other.
 * The listener passed to setClickListener receives this view both for taps on the overlay itself
 * and after each point click.
 */
package cn.branonex.baojia.widget.tip;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 标签引导View
 */

public class PraiseCategoryChooseView extends RelativeLayout implements View.OnClickListener {
    private OnChooseListener chooseListener;
    private View goodPoint, badPoint;
    /**
     * Read once at construction; field initializers run after the RelativeLayout constructor, so
     * getContext() is already set here.
     */
    int screenWidth = DeviceInfo.getScreenWidth(getContext());
    /**
     * Negative 8dp margin that pulls the popup past the parent edge it is aligned to.
     */
    int arrowOffset = -DensityUtils.dpToPx(8.0f);
    View pointChooseLayout;
    /**
     * Called with this view after every point click handled in onClick.
     */
    private View.OnClickListener clickListener;
    TipView tipView;

    public PraiseCategoryChooseView(Context context, OnChooseListener chooseListener) {
        this(context, null, chooseListener);
    }

    public PraiseCategoryChooseView(Context context, AttributeSet attrs, OnChooseListener chooseListener) {
        this(context, attrs, -1, chooseListener);
    }

    public PraiseCategoryChooseView(Context context, AttributeSet attrs, int defStyleAttr, OnChooseListener chooseListener) {
        super(context, attrs, defStyleAttr);
        this.chooseListener = chooseListener;
        // Inflates with this view as parent, so the ids looked up below are found among its
        // children.
        View.inflate(getContext(), R.layout.bj_widget_car_praise_category_choose_view_layout, this);
        // Color 0 is fully transparent, so only the TipView's dimming shows behind the popup.
        setBackgroundColor(0);
        tipView = findViewById(R.id.tip_view);
        pointChooseLayout = findViewById(R.id.point_choose_layout);
        goodPoint = findViewById(R.id.good_point);
        badPoint = findViewById(R.id.bad_point);

        goodPoint.setOnClickListener(this);
        badPoint.setOnClickListener(this);

    }

    /**
     * chooseType uses the OnChooseListener codes; any other value leaves both points' selection as
     * it was.
     */
    public void showTip(Rect rect, int chooseType) {
        if (chooseType == 1) {
            goodPoint.setSelected(true);
            badPoint.setSelected(false);
        } else if (chooseType == -1) {
            goodPoint.setSelected(false);
            badPoint.setSelected(true);
        } else if (chooseType == 0) {
            goodPoint.setSelected(false);
            badPoint.setSelected(false);
        }
        tipView.setTipPoint(rect);
        LayoutParams layoutParams = (LayoutParams) pointChooseLayout.getLayoutParams();
        // The popup's top sits 5dp below the bottom of the highlighted rectangle.
        layoutParams.topMargin = rect.bottom + DensityUtils.dpToPx(5f);
        // Example at density 3 with left 300 and right 400: 300 - 50 + 45 gives a centerX of 295.
        int centerX = rect.left - (rect.right - rect.left) / 2 + DensityUtils.dpToPx(15f);
        int arrowSize = DensityUtils.dpToPx(28f);
        // Below 152dp of room to the screen's right edge, the popup is aligned right with the
        // right-arrow background; at density 3 on a 1080px screen the threshold is 456px, so
        // centerX 700 (380 left) goes right and 295 goes left.
        if ((screenWidth - centerX) < DensityUtils.dpToPx(152f)) {
            pointChooseLayout.setBackgroundResource(R.drawable.bj_bg_praise_category_send_mainlayout_right);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = arrowOffset;
        } else {
            pointChooseLayout.setBackgroundResource(R.drawable.bj_bg_praise_category_send_mainlayout_left);
            // The same LayoutParams are reused between calls, so the right-alignment rule from an
            // earlier call must be removed.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // When centerX is under 28dp, the popup is pulled to the left edge by arrowOffset
            // instead.
            layoutParams.leftMargin = centerX < arrowSize ? arrowOffset : centerX;
        }
    }

    public void clearTip() {
        // Frees the dimming bitmap; the next draw builds it again.
        tipView.recycle();
    }


    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
        // Also set as this view's own click listener, so taps outside the points reach it
        // directly.
        setOnClickListener(listener);
    }

    /**
     * Clicking a selected point clears it and reports 0, while clicking an unselected one selects
     * it, clears the other and reports 1 or -1. onChoose runs before the states change, so
     * isSelected still shows the old state inside the callback. With no chooseListener, the states
     * are left unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v == goodPoint) {
            if (chooseListener != null) {
                if (goodPoint.isSelected()) {
                    chooseListener.onChoose(0);
                    goodPoint.setSelected(false);
                } else {
                    chooseListener.onChoose(1);
                    goodPoint.setSelected(true);
                    badPoint.setSelected(false);
                }
            }
        } else if (v == badPoint) {
            if (chooseListener != null) {
                if (badPoint.isSelected()) {
                    chooseListener.onChoose(0);
                    badPoint.setSelected(false);
                } else {
                    chooseListener.onChoose(-1);
                    badPoint.setSelected(true);
                    goodPoint.setSelected(false);
                }
            }
        }
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public interface OnChooseListener {
        /**
         * 选中点赞或者点踩的回调
         *
         * @param chooseType 1 点赞, -1 点踩, 0 取消选择
         */
        void onChoose(int chooseType);
    }
}
