/*
 * Cycles through a list of links one HTML-formatted line at a time, flipping between two views
 * built by makeView every four seconds with translate animations. setLinks shows the current link
 * and starts a main-thread timer. Each tick advances the index through showNext, binds the newly
 * shown view to the link at that index, and schedules the next tick. The timer stops when the view
 * is detached and restarts on attach if links exist. A tap opens the link's url in
 * CommonBrowserActivity.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.text.HtmlCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.SellConfigLink;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import java.util.Collection;
import java.util.List;

/**
 * description: 卖车-轮播文字
 */
public final class SellCarTextSwitchView extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    private List<SellConfigLink> links;
    /**
     * Can sit one past the end between showNext and updateText. updateText wraps it with modulo,
     * so with three links an index of 3 shows link 0.
     */
    private int index;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public SellCarTextSwitchView(Context context) {
        super(context);

        setupAnimations();
    }

    public SellCarTextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimations();
    }

    @Override
    public void reset() {
        this.index = 0;
        updateText();
    }

    public final void setLinks(List<SellConfigLink> models) {
        this.links = models;
        updateText();

        startTimer();
    }

    private void updateText() {
        if (this.links != null && !this.links.isEmpty()) {
            index = index % links.size();
            final SellConfigLink link = links.get(index);
            TextView textView = getCurrentView().findViewById(R.id.sell_config_switch_text);
            String text = link.getText();
            // Null text is shown as an empty line.
            if (text == null) {
                text = "";
            }
            textView.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
            getCurrentView().setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CommonBrowserActivity.startWithUrl(view.getContext(), link.getUrl());
                    EventLogger.logEventWithKey(view.getContext(), "", "");
                }
            });
        }
    }

    @Override
    public void showNext() {
        index++;
        super.showNext();
    }

    private void setupAnimations() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.view_translate_in_anim);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.view_translate_out_anim);
        setInAnimation(in);
        setOutAnimation(out);
        // setFactory makes the switcher build its child views through makeView. updateText calls
        // getCurrentView and depends on those children existing.
        setFactory(this);
    }

    private void stopTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    private void startTimer() {
        scheduleNext();
    }

    private void scheduleNext() {
        // Clearing pending callbacks first keeps at most one tick queued, so repeated setLinks or
        // attach calls do not make the rotation faster.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // showNext has already switched to the other child, so updateText binds the view
                // that is now current.
                showNext();
                updateText();
                scheduleNext();
            }
        }, 4000L);
    }

    @Override
    public View makeView() {
        View view = inflate(getContext(), R.layout.sell_config_switch, null);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Collection collection = links;
        boolean flag = collection == null || collection.isEmpty();
        if (!flag) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }
}
