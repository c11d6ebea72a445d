package cn.branonex.violationqueryverycool.ui.tab_loan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import java.util.List;

/**
 * 借款首页头部-轮播文字：the loan header's lines (the server's user_info) shown one at a time,
 * the next one every 4 s while the view is attached.
 */
public final class TextSwitchView extends TextSwitcher {
    private List<String> lines;
    private int index;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.view_translate_in_anim));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.view_translate_out_anim));
        setFactory(() -> new TextView(getContext()));
    }

    public void setData(List<String> lines) {
        handler.removeCallbacksAndMessages(null);
        this.lines = lines;
        this.index = 0;
        if (lines != null && !lines.isEmpty()) {
            setCurrentText(lines.get(0));
            scheduleNext();
        }
    }

    private void scheduleNext() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            index = (index + 1) % lines.size();
            setText(lines.get(index));
            scheduleNext();
        }, 4000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lines != null && !lines.isEmpty()) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
