/*
 * Rotates price-inquiry messages through a TextSwitcher. The constructor sets slide animations and
 * registers this object as the factory for the switcher's TextViews. run() loops and blocks in
 * sleeps, posting each text change to a main-looper Handler. The first change shows the total
 * count and later ones cycle through the list. release() clears pending posts and nulls context,
 * which is the flag the loop polls to stop.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.PriceAskResponse;
import com.dratetia.support.clutils.util.DensityUtils;

public class PriceMarquee implements ViewSwitcher.ViewFactory,Runnable {
    private Handler handler;
    private PriceAskResponse priceData;
    /**
     * This is volatile because run() reads it on every pass while release() may clear it from
     * another thread; null means stop.
     */
    private volatile Context context;
    /**
     * This is only touched inside runnables posted to handler, so it changes on the main thread; 0
     * selects the total-count text.
     */
    private int tickCount;
    private Fragment fragment;
    private TextSwitcher switcher;
    public PriceMarquee(Context context, Fragment fragment, TextSwitcher switcherView, PriceAskResponse priceData) {
        this.context = context;
        this.fragment = fragment;
        this.priceData = priceData;
        this.switcher = switcherView;
        handler = new Handler(Looper.getMainLooper());
        final Animation in = AnimationUtils.loadAnimation(context, R.anim.bj_activity_in_from_bottom);
        final Animation out = AnimationUtils.loadAnimation(context, R.anim.bj_activity_out_to_top);
        switcherView.setInAnimation(in);
        switcherView.setOutAnimation(out);
        switcherView.setFactory(this);
    }

    @Override
    public void run() {
        // Polls every 500 ms until priceData is set, then posts one update every 6 seconds.
        while (context != null) {
            if (priceData != null) {
                // While the fragment is detached nothing is posted, but the loop keeps sleeping
                // and polling.
                if (context != null && !fragment.isDetached()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Tick 0 shows the total count; later ticks pick list items by
                                // tickCount minus 1 modulo size, so tick 1 with size 5 gives index
                                // 0 and tick 5 gives index 4.
                                if (tickCount == 0) {
                                    switcher.setText("共有" + priceData.getData().getTotal_num() + "用户询问底价");
                                } else {
                                    switcher.setText(formatAskMessage((PriceAskResponse.AskItem) priceData.getData().getList().get((tickCount - 1) % priceData.getData().getList().size())));
                                }
                            } catch (Exception ignore) {
                            }
                            // The count is bumped even when setText threw, so a failing item is
                            // skipped on the next tick.
                            tickCount++;
                        }
                    });
                }
                // With exactly one list item the loop posts once and exits, so only the tick-0
                // total-count text appears.
                if (context == null || priceData == null || priceData.getData().getList().size() != 1) {
                    try {
                        Thread.sleep(6000);
                    } catch (Exception ignore1) {
                    }
                } else {
                    break;
                }
            } else {
                try {
                    Thread.sleep(500);
                } catch (Exception ignore1) {
                }
            }
        }
    }

    /**
     * Keeps the name's first character and masks the phone as its first 3 characters, four
     * asterisks, then everything from index 7. An 11-digit number keeps digits 1 to 3 and 8 to 11.
     * ask_time is parsed as a long for TimeFormatter.timeAgo.
     */
    private String formatAskMessage(PriceAskResponse.AskItem item) {
        return TimeFormatter.timeAgo(Long.parseLong(item.getAsk_time())) + " " +
                item.getUname().substring(0, 1) + "先生(" +
                item.getPhone().substring(0, 3) + "****" +
                item.getPhone().substring(7) + ")询问底价成功！";
    }

    @Override
    public View makeView() {
        // The switcher calls this for each of its views; the left padding is 15 dp, but the right
        // padding is 10 raw pixels.
        TextView t = new TextView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //设置居中
        lp.gravity = Gravity.CENTER_VERTICAL;
        t.setLayoutParams(lp);
        t.setPadding(DensityUtils.dpToPx(15f), 0, 10, 0);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setTextColor(0xff333333);
        //设置单行显示
        t.setSingleLine();
        //让内容选中后才动画滚动
        t.setSelected(true);
        //设置滚动模式
        t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        return t;
    }

    /**
     * Drops queued updates and nulls context, which stops the loop from posting and ends it
     * after its current sleep.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        context = null;
    }
}
