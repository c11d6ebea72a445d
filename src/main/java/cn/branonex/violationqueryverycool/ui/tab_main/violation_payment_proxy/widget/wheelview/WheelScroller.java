/*
 * Turns touch input and programmatic requests into a stream of scroll distances for a wheel,
 * reported through WheelScrollListener. Finger moves are reported directly from onTouchEvent.
 * Flings and scroll(distance, time) drive a Scroller whose steps are replayed by a Handler that
 * posts messages to itself until the animation ends. An animation that ends, or a release without
 * a fling, leads to onJustify and a justify pass, and onScrollEnded fires when that pass finishes.
 * The scrolling flag makes onScrollStarted and onScrollEnded fire once per session.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.widget.wheelview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {
    private WheelScrollListener listener;
    private GestureDetector gestureDetector;
    /** Scrolling listener interface */
    public interface WheelScrollListener {
        void onScrollStarted();
        void onScroll(int distance);
        void onScrollEnded();
        void onJustify();
    }
    private Context context;

    public WheelScroller(Context context, WheelScrollListener listener) {
        // The gesture listener field is initialized before this constructor body runs, so it is
        // not null when it is handed to the detector.
        gestureDetector = new GestureDetector(context, gestureListener);
        // Turning off long press keeps a finger held still from being treated as a long-press
        // gesture.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * The current animation is stopped first; later flings and handler steps read the scroller
     * field, so they use the replacement.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Deltas are reported as last minus current Y, so the listener receives the opposite sign of
     * distance: scroll(100, 0) reports onScroll deltas that sum to -100 over 400 ms.
     */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : TIME_TO_STOP);
        scheduleMessage(0);
        startScrolling();
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch down halts any running fling or justify pass and drops queued steps, so
                // the finger takes over from the animation.
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // perform scroll
                int distance = (int) (event.getY() - lastTouchY);
                if(distance != 0) {
                    startScrolling();
                    listener.onScroll(distance);
                    lastTouchY = event.getY();
                }
                break;
        }

        // justify when the release was not handled as a fling
        if(!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }

        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning true marks drags as consumed; the actual movement is reported from
            // ACTION_MOVE.
            return true;
        }
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // Flinging from 0 with the negated velocity and no Y bounds makes the handler's
            // last-minus-current deltas move in the same direction as the finger.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            scheduleMessage(0);
            return true;
        }
    };
    /** Handler for animation */
    private Handler animationHandler = new Handler() {
        // Each message advances the Scroller, reports the change since the last step and reposts
        // the same message while the animation runs, so the message id carries the phase through
        // to its end.
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if(delta != 0) {
                listener.onScroll(delta);
            }

            // Finishing scrolling
            if(Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            if(!scroller.isFinished()) {
                animationHandler.sendEmptyMessage(msg.what);
            } else if(msg.what == MESSAGE_SCROLL) {
                finishScrolling();
            } else {
                endScrolling();
            }
        }
    };

    /** Scrolling duration */
    private static final int TIME_TO_STOP = 400;
    /** Minimum delta for scrolling */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /** Current scrolling state */
    private boolean scrolling;
    /** Last scrolling Y coordinate */
    private int lastScrollY;
    /** Message ids for scrolling and justifying */
    private final int MESSAGE_SCROLL = 0;
    private final int MESSAGE_JUSTIFY = 1;
    /** Scrolling last touch Y coordinate */
    private float lastTouchY;
    /** Scroller */
    private Scroller scroller;

    /**
     * Set next message to queue. Clears queue before.
     */
    private void scheduleMessage(int message) {
        // Clearing first leaves at most one step message queued, so a new fling or scroll never
        // runs alongside an older one.
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    /**
     * Clears messages from queue.
     */
    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    private void finishScrolling() {
        // onJustify runs before the justify message is queued. If it starts scroll(), that
        // scroll's MESSAGE_SCROLL is replaced here, so the adjusting animation ends with
        // endScrolling instead of justifying again.
        listener.onJustify();
        scheduleMessage(MESSAGE_JUSTIFY);
    }

    /**
     * Start scrolling if necessary
     */
    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStarted();
        }
    }

    /**
     * Finishes scrolling
     */
    void endScrolling() {
        // Package-private so the wheel can end a session itself; it does nothing when no session
        // is active.
        if (scrolling) {
            listener.onScrollEnded();
            scrolling = false;
        }
    }
}
