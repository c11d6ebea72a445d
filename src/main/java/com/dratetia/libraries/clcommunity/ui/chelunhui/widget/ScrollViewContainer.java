/*
 * Shows two ScrollView pages stacked vertically and switches between them when the user drags past
 * the end of the current page. The first two children must be ScrollViews; on the first layout
 * they are captured, along with the container size and two optional tip views. dispatchTouchEvent
 * moves offsetY while a drag is allowed, and onLayout places both pages by that offset. On
 * release, speed and distance set state, and ScrollTicker's timer posts ticks to the handler,
 * which steps offsetY until a page edge is reached. The offset, state, position and the
 * topAtBottom/bottomAtTop flags are shared by the touch code, the child touch listeners and the
 * handler.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import com.dratetia.libraries.clcommunity.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 两个ScrollView布局显示
 */

public class ScrollViewContainer extends RelativeLayout {

    /**
     * Guards the one-time setup in onLayout, so width and height are read once and later layout
     * passes reuse them.
     */
    private boolean laidOut = false;

    private int width;
    private int height;

    /**
     * Ranges from -height, where the bottom page fills the view, to 0, where the top page is
     * shown.
     */
    private float offsetY; // 顶部元素偏移量

    private ScrollView topScrollView;   // 上面的ScrollView
    private ScrollView bottomScrollView;

    /**
     * While this is not 2, dispatchTouchEvent drops every touch, so a drag cannot fight the
     * animation.
     */
    private int state = 2;   // state 0 -> 1 , 状态变化过程中,2代表结束状态
    /**
     * Changes only when offsetY reaches a bound, either through drag clamping or when the handler
     * finishes an animation.
     */
    private int position = 0;//  0（上） 1（下）

    private VelocityTracker velocityTracker;//拖动速度
    private float lastTouchY;//上一次的滑动坐标
    private boolean topAtBottom;//上面的ScrollView是否滚动到底部

    private boolean bottomAtTop;//下面的ScrollView是否在顶部

    /**
     * Counts MOVE events that did not drag the pages; once it is nonzero, the rest of the gesture
     * cannot switch pages. A second pointer sets it to -1, and the moveCount >= 0 check keeps it
     * there.
     */
    private int moveCount;//移动次数

    private boolean disabled; // 是否禁用

    private boolean dragEnabled; //为true时不处理拖动切换


    private View topViewTip;
    private View bottomViewTip;

    private ScrollTicker scroller;//滑动计算

    /**
     * Runs on each tick posted by ScrollTicker: moves offsetY 6.5px toward -height (state 0) or 0
     * (state 1), then settles state to 2 and records the new position. With height 1300, a full
     * page takes 200 ticks, about 400ms at the 2ms period.
     */
    private Handler handler = new Handler(new Handler.Callback() {//处理消息
        @Override
        public boolean handleMessage(Message msg) {
            // Once offsetY is 0, ticks no longer move it; the timer is stopped when the upward run
            // reaches 0, or by the state 2 branch.
            if (offsetY != 0) {
                if (state == 0) {
                    offsetY = offsetY - 6.5f;
                    if (offsetY <= -height) {
                        offsetY = -height;
                        state = 2;
                        position = 1;
                    }
                } else if (state == 1) {
                    offsetY = offsetY + 6.5f;
                    if (offsetY >= 0) {
                        offsetY = 0;
                        state = 2;
                        position = 0;
                        scroller.stop();
                        resetBottomTip();
                    }
                } else {
                    scroller.stop();
                }
            }
            requestLayout();
            return false;
        }
    });

    public ScrollViewContainer(Context context) {
        super(context);
        init();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * ScrollTicker posts to this handler, so the animation steps run on the thread that created the
     * view.
     */
    private void init() {
        scroller = new ScrollTicker(handler);
    }

    /**
     * 事件分发
     *
     * @param ev 事件
     * @return 是否拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Either flag sends events straight to the default dispatch, so no page switching happens.
        if (disabled || dragEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        if (state != 2) {// 正在自动滑动
            // Returning false here also keeps the event from the children during the animation.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    if (velocityTracker == null)//初始化速度采样
                        velocityTracker = VelocityTracker.obtain();
                    else
                        velocityTracker.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Start point for the per-event deltas added to offsetY in ACTION_MOVE.
                lastTouchY = ev.getY();
                velocityTracker.addMovement(ev);
                moveCount = 0;
                // The flags are sampled at DOWN; the child touch listeners recompute them on every
                // event those children receive.
                if (position == 0) {
                    // The top page is at its bottom when scrollY is at least its content height
                    // minus its own height.
                    topAtBottom = topScrollView.getScrollY() >= topScrollView.getChildAt(0).getMeasuredHeight()
                            - topScrollView.getMeasuredHeight();
                } else if (position == 1) {
                    bottomAtTop = bottomScrollView.getScrollY() == 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);//采样
                if (topAtBottom && position == 0 && moveCount == 0) {
                    // The finger's movement is added to offsetY directly: with the top page at its
                    // end, moving up 30px makes offsetY -30, and both pages shift up by 30px.
                    offsetY += ev.getY() - lastTouchY;
                    if (offsetY > 0) {
                        offsetY = 0;
                        position = 0;
                    } else if (offsetY < -height) {
                        offsetY = -height;
                        position = 1;
                    }
                    // Past 8px of drag, the event is rewritten as a cancel before it reaches the
                    // children, so the inner ScrollView stops scrolling and no item stays pressed.
                    if (offsetY < -8) {
                        ev.setAction(MotionEvent.ACTION_CANCEL); //防止滚动时，有选中的item
                    }
                } else if (bottomAtTop && position == 1 && moveCount == 0) {
                    offsetY += ev.getY() - lastTouchY;
                    if (offsetY < -height) {
                        offsetY = -height;
                        position = 1;
                    } else if (offsetY > 0) {
                        offsetY = 0;
                        position = 0;
                    }
                    // Mirrors the top case: once the bottom page has been pulled more than 8px
                    // down from -height, the children get a cancel.
                    if (offsetY > 8 - height) {
                        ev.setAction(MotionEvent.ACTION_CANCEL); //防止滚动时，有选中的item
                    }
                } else if (moveCount >= 0) {
                    moveCount++;
                }
                lastTouchY = ev.getY();
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = ev.getY();
                velocityTracker.addMovement(ev);
                // The units are 700ms, so the velocity and the 500 threshold are in pixels per
                // 700ms.
                velocityTracker.computeCurrentVelocity(700);
                float velocity = velocityTracker.getYVelocity();//拖动速度
                if (offsetY == 0 || offsetY == -height) // 如果是上下边界，不处理
                    break;
                // A slow release decides by distance. With height 1400, the top page switches when
                // offsetY <= -400 (1400/3.5). The bottom page limit is -(1400/5*4) = -1120:
                // offsetY -1000 is above it, so state 1 returns to the top page.
                if (Math.abs(velocity) < 500) {//速度不快
                    if (position == 0) {  // 在上面
                        if (offsetY <= -(int) (height / 3.5)) {//拖动百分比
                            state = 0;//下翻
                        } else if (offsetY > -(int) (height / 3.5)) {
                            state = 1;//上翻
                        }
                    } else {// 在下面
                        if (offsetY <= -height / 5 * 4) {
                            state = 0;
                        } else if (offsetY > -height / 5 * 4) {
                            state = 1;
                        }
                    }
                } else if (velocity < 0) {//手指上滑
                    state = 0;
                } else {//手指下滑
                    state = 1;
                }
                // The bottom tip is shown only on the way from the top page to the bottom page.
                if (state == 0 && position == 0) {
                    showBottomTip();
                }
                // Ticks every 2ms; the handler stops the ticker when the target edge is reached.
                scroller.startTicker(2);//用自定义的滑动计算
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Blocks page dragging for the rest of this gesture.
                moveCount = -1;//多指时不处理拖动
                break;
        }
        // Children still get every event, possibly rewritten as a cancel, and returning true keeps
        // this gesture coming to this view.
        super.dispatchTouchEvent(ev);//继续分发给子View
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!laidOut) {
            laidOut = true;
            height = getMeasuredHeight();
            width = getMeasuredWidth();
            topScrollView = (ScrollView) getChildAt(0);
            bottomScrollView = (ScrollView) getChildAt(1);
            topViewTip = topScrollView.findViewById(R.id.topViewTip);
            bottomViewTip = bottomScrollView.findViewById(R.id.bottomViewTip);
            if (bottomViewTip != null) {
                bottomTipHeight = bottomViewTip.getMeasuredHeight();
            }
            startTipBlink();
            bottomScrollView.setOnTouchListener(bottomTouchListener);
            topScrollView.setOnTouchListener(topTouchListener);
        }
        // The bottom page sits directly under the top page. With offsetY -1300 and a top page
        // measured 1300 tall, the top spans -1300..0 and the bottom starts at 0.
        topScrollView.layout(0, (int) offsetY, width, (int) offsetY + topScrollView.getMeasuredHeight());
        bottomScrollView.layout(0, (int) offsetY + topScrollView.getMeasuredHeight(), width, (int) offsetY
                + topScrollView.getMeasuredHeight() + bottomScrollView.getMeasuredHeight());
    }

    private OnTouchListener topTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ScrollView sv = (ScrollView) v;
            // Recomputed on each touch the top ScrollView receives, and true only while the top
            // page is current; returning false leaves normal scrolling in place.
            topAtBottom = sv.getScrollY() >= sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight() && (position == 0);
            return false;
        }
    };

    private OnTouchListener bottomTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ScrollView sv = (ScrollView) v;
            // Same as the top listener: true only at scroll 0 while the bottom page is current.
            bottomAtTop = sv.getScrollY() == 0 && position == 1;
            return false;
        }
    };

    /**
     * 模仿Scroller
     */
    class ScrollTicker {
        private Handler mhanlder;
        private Timer mtimer;
        private ScrollTask task;

        public ScrollTicker(Handler handler) {  //构造函数
            mhanlder = handler;
            // The Timer runs its tasks on its own thread; ScrollTask only posts a message, so
            // offsetY changes on the handler's thread.
            mtimer = new Timer();
        }

        class ScrollTask extends TimerTask {
            private Handler handler;

            public ScrollTask(Handler handler) {
                this.handler = handler;
            }

            public void run() {
                handler.obtainMessage().sendToTarget();//定时执行run
            }
        }

        public void startTicker(long period) {
            // Cancels any running task first, so only one task ticks at a time.
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new ScrollTask(mhanlder);
            // release() sets the timer to null, so a new one is made when ticking restarts after
            // reattaching.
            if (mtimer == null) {
                mtimer = new Timer();
            }
            // Starts at once, with period milliseconds between runs.
            mtimer.schedule(task, 0, period);
        }

        /**
         * Unlike stop(), this also ends the Timer thread.
         */
        private void release() {
            stop();
            if (mtimer != null) {
                mtimer.cancel();
                mtimer = null;
            }
        }

        public void stop() {
            if (task != null) {
                task.cancel();
                task = null;
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTipBlink();
        // An animation cut off by detaching continues from its current offset.
        if (state != 2) {
            scroller.startTicker(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.release();
        if (topViewTip != null && !disabled) {
            topViewTip.clearAnimation();
        }
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
            // Only offsetY is reset, which shows the top page; state and position keep their
            // values.
            offsetY = 0;
            if (topViewTip != null) {
                topViewTip.clearAnimation();
                topViewTip.setVisibility(View.GONE);
            }
            requestLayout();
        } else {
            if (topViewTip != null) {
                topViewTip.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setDrag(boolean drag) {
        this.dragEnabled = drag;
    }

    /**
     * 设置闪烁效果
     */
    private void startTipBlink() {
        if (topViewTip != null && !disabled) {
            // Fades between 0.3 and full alpha over 1500ms each way, reversing forever, so one
            // full pulse takes 3s.
            AlphaAnimation aa = new AlphaAnimation(0.3f, 1);
            aa.setDuration(1500);
            aa.setInterpolator(new AccelerateInterpolator());
            aa.setRepeatCount(Animation.INFINITE);
            aa.setRepeatMode(Animation.REVERSE);
            // Clearing first keeps repeated calls from onLayout and onAttachedToWindow from
            // stacking animations.
            topViewTip.clearAnimation();
            topViewTip.startAnimation(aa);
        }
    }

    /**
     * Restores the tip to full height and alpha 0, fades it in after 300ms over 1500ms, then
     * collapses it.
     */
    private void showBottomTip() {
        if (bottomViewTip != null) {
            resetBottomTip();
            Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    collapseBottomTip();
                }
            };
            ViewCompat.animate(bottomViewTip)
                    .alpha(1).withEndAction(endAction)
                    .setStartDelay(300)
                    .setDuration(1500)
                    .start();
        }
    }

    private void collapseBottomTip() {
        // Shrinks the tip's layout height from its measured height to 0 in 150ms, then makes it
        // transparent; the height stays 0 until resetBottomTip restores it.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(bottomTipHeight, 0).setDuration(150);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateBottomTipHeight(animation);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewCompat.setAlpha(bottomViewTip, 0);
            }
        });
        valueAnimator.start();
    }

    /**
     * Measured on the first layout; used to restore the tip after a collapse.
     */
    private int bottomTipHeight;

    private void updateBottomTipHeight(ValueAnimator animation) {
        ViewGroup.LayoutParams params = bottomViewTip.getLayoutParams();
        params.height = (int) animation.getAnimatedValue();
        bottomViewTip.setLayoutParams(params);
    }

    private void resetBottomTip() {
        if (bottomViewTip != null) {
            // Removing the end action before cancelling drops any pending collapse from an earlier
            // showBottomTip.
            ViewCompat.animate(bottomViewTip).withEndAction(null).setListener(null).cancel();
            ViewGroup.LayoutParams params = bottomViewTip.getLayoutParams();
            params.height = bottomTipHeight;
            bottomViewTip.setLayoutParams(params);
            // Leaves the tip hidden at full height, ready for the next showBottomTip.
            ViewCompat.setAlpha(bottomViewTip, 0);
        }
    }
}
