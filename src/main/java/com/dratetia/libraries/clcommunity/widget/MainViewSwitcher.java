/*
 * A rotating one-line announcement banner: a ViewSwitcher with two item views from makeView shows
 * ButtonInfo entries one at a time. A handler posts switchToNext every 4000 ms, which advances the
 * index, slides to the other view and fills it through showCurrentItem. Auto-switching starts on
 * attach only when more than one entry exists, and stops on detach. Tapping the current view opens
 * that entry's link through AppCourierClient.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.home.ButtonInfo;
import com.dratetia.libraries.clcommunity.model.home.ModelBlock;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 首页滚动消息
 */

public class MainViewSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {


    private ModelBlock<ButtonInfo> models;

    private Handler handler = new Handler();

    /**
     * Grows without bound in showNext and is wrapped by the list size in showCurrentItem and
     * openCurrentLink, e.g. with 3 entries an index of 3 becomes 0.
     */
    int currentIndex = 0;

    public MainViewSwitcher(Context context) {
        super(context);
        initAnimations();
    }

    public MainViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public void setModels(ModelBlock<ButtonInfo> models) {
        this.models = models;
    }

    /**
     * Replaces ViewSwitcher's reset without calling super: it only returns to the first entry and
     * redraws the current view.
     */
    @Override
    public void reset() {
        currentIndex = 0;
        showCurrentItem();
    }

    /**
     * Needs models set with at least one entry; an empty list makes the modulo divide by zero.
     */
    public void showCurrentItem() {
        currentIndex = currentIndex % models.data.size();
        ButtonInfo info = models.data.get(currentIndex);
        View rootView = getCurrentView();
        TextView tag = (TextView) rootView.findViewById(R.id.switch_tag);
        if (!TextUtils.isEmpty(info.name)) {
            tag.setText(info.name);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(5));
            gradientDrawable.setColor(Color.TRANSPARENT);
            String btnColor = info.btn_color;
            if (!TextUtils.isEmpty(btnColor)) {
                // btn_color must be in a format Color.parseColor accepts, otherwise it throws
                // IllegalArgumentException.
                int color = Color.parseColor(btnColor);
                gradientDrawable.setStroke(DensityUtils.dpToPx(1), color);
                tag.setTextColor(color);
            } else {
                gradientDrawable.setStroke(DensityUtils.dpToPx(1), 0xFFD55962);
                tag.setTextColor(0xFFD55962);
            }
            tag.setBackgroundDrawable(gradientDrawable);
            tag.setVisibility(VISIBLE);
        } else {
            tag.setVisibility(GONE);
        }
        TextView title = (TextView) rootView.findViewById(R.id.swtich_text);
        title.setText(info.title);
    }

    @Override
    public void showNext() {
        currentIndex++;
        super.showNext();
    }

    public ModelBlock<ButtonInfo> getModels() {
        return models;
    }

    private void initAnimations() {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.clcom_tips_slide_in_bottom);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.clcom_tips_slide_out_top);
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
        // The factory creates both children of the switcher here, so item views exist before any
        // data is shown.
        setFactory(this);
    }

    public void stopAutoSwitch() {
        handler.removeCallbacksAndMessages(null);
    }

    public void startAutoSwitch() {
        scheduleNextSwitch();
    }

    private void scheduleNextSwitch() {
        handler.removeCallbacksAndMessages(null);
        // Removing earlier callbacks first leaves only one pending switch, even when start is
        // called repeatedly.
        handler.postDelayed(() -> switchToNext(), 4000);
    }

    private void switchToNext() {
        // showNext swaps to the other child first, so showCurrentItem writes into the view that is
        // now sliding in.
        showNext();
        showCurrentItem();
        scheduleNextSwitch();
    }

    @Override
    public View makeView() {
        View view = View.inflate(getContext(), R.layout.clcom_main_item_switcher_item, null);

        view.setOnClickListener(v -> openCurrentLink(v));
        return view;
    }

    private void openCurrentLink(View v) {
        currentIndex = currentIndex % models.data.size();
        ButtonInfo info = models.data.get(currentIndex);
        if (courierClient != null) {
            courierClient.openUrl(getContext(), info.link, "");
        }
    }

    /**
     * Field initializers run before the constructor body, so this is set before any click; a null
     * module makes taps do nothing.
     */
    final AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setModels must be called before attachment for auto-switching to start here.
        if (models != null && models.data.size() > 1) {
            startAutoSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoSwitch();
    }
}
