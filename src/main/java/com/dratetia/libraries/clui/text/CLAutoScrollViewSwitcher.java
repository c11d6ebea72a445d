package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns through its items (a line of notices), one every few seconds while shown, fading the next
 * in; the helper makes the views and fills each with its item.
 */
public class CLAutoScrollViewSwitcher<T> extends ViewSwitcher {

    private static final long INTERVAL = 3000L;

    private final List<T> items = new ArrayList<>();
    private TextLinkHelper<T> helper;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1 && helper != null) {
                index = (index + 1) % items.size();
                helper.bindView(getNextView(), items.get(index));
                showNext();
            }
            schedule();
        }
    };

    public CLAutoScrollViewSwitcher(Context context) {
        this(context, null);
    }

    public CLAutoScrollViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void setHelper(TextLinkHelper<T> helper) {
        this.helper = helper;
        removeAllViews();
        setFactory(helper::makeView);
        show();
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        index = 0;
        show();
    }

    private void show() {
        if (helper != null && getCurrentView() != null && !items.isEmpty()) {
            helper.bindView(getCurrentView(), items.get(0));
        }
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (isAttachedToWindow()) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
