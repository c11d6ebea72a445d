package com.dratetia.libries.clvideolist.widget;

import O00000Oo.O0000O0o.O000000o.O000000o_2;
import O00000Oo.O0000O0o.O000000o.O000O00o;
import O00000Oo.O0000O0o.O00000Oo.O0000Oo0;
import O00000Oo.O0000O0o.O00000Oo.O0000o;
import O00000Oo.O000Oo0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 视频根布局，分发单击与双击手势
 */
public final class VideoRootViewGroup extends FrameLayout implements View.OnTouchListener {

    public O000000o_2<O000Oo0> onSingleTap;

    public O000O00o<? super Float, ? super Float, O000Oo0> onDoubleTap;

    public O000000o_2<O000Oo0> onDoubleTapUp;

    public VideoRootViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        O0000o.O00000Oo(context, "context");

        // All three callbacks are read through getters that check for null, so setTapListeners
        // must be called before any gesture arrives.
        gestureDetector = new GestureDetector(context, (GestureDetector.OnGestureListener) new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // If the event is null, the coordinates passed on are 0, 0.
                getOnDoubleTap().invoke(event != null ? event.getX() : 0F, event != null ? event.getY() : 0F);
                return super.onDoubleTap(event);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                // Action 1 is ACTION_UP, so onDoubleTapUp fires once, when the second tap is
                // lifted.
                if((event != null) && event.getAction() == 1) {
                    getOnDoubleTapUp().invoke();
                }
                return super.onDoubleTapEvent(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                getOnSingleTap().invoke();
                return super.onSingleTapConfirmed(event);
            }
        });
    }

    public VideoRootViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int mask, O0000Oo0 marker) {
        // In the mask, bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0. For
        // example, mask 6 drops both.
        this(context, (mask & 2) != 0 ? ((AttributeSet)null) : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final O000000o_2<O000Oo0> getOnSingleTap() {
        O000000o_2<O000Oo0> onSingleTap = this.onSingleTap;
        if(onSingleTap == null) {
            O0000o.O00000Oo("onSingleTap");
        }
        return onSingleTap;
    }

    public final void setOnSingleTap(O000000o_2<O000Oo0> function0) {
        O0000o.O00000Oo(function0, "<set-?>");
        this.onSingleTap = function0;
    }

    public final O000O00o<Float, Float, O000Oo0> getOnDoubleTap() {
        O000O00o<? super Float, ? super Float, O000Oo0> onDoubleTap = this.onDoubleTap;
        if(onDoubleTap == null) {
            O0000o.O00000Oo("onDoubleTap");
        }
        return (O000O00o<Float, Float, O000Oo0>) onDoubleTap;
    }

    public final void setOnDoubleTap(O000O00o<? super Float, ? super Float, O000Oo0> function2) {
        O0000o.O00000Oo(function2, "<set-?>");
        this.onDoubleTap = function2;
    }

    public final O000000o_2<O000Oo0> getOnDoubleTapUp() {
        O000000o_2<O000Oo0> onDoubleTapUp = this.onDoubleTapUp;
        if(onDoubleTapUp == null) {
            O0000o.O00000Oo("onDoubleTapUp");
        }
        return onDoubleTapUp;
    }

    public final void setOnDoubleTapUp(O000000o_2<O000Oo0> function0) {
        O0000o.O00000Oo(function0, "<set-?>");
        this.onDoubleTapUp = function0;
    }

    public final void setTapListeners(O000000o_2<O000Oo0> onSingleTap, O000O00o<? super Float, ? super Float, O000Oo0> onDoubleTap, O000000o_2<O000Oo0> onDoubleTapUp) {
        O0000o.O00000Oo(onSingleTap, "onSingleTap");
        O0000o.O00000Oo(onDoubleTap, "onDoubleTap");
        O0000o.O00000Oo(onDoubleTapUp, "onDoubleTapUp");
        // The touch listener is set here, not in the constructor, so touches go to the detector
        // only after the callbacks exist.
        setOnTouchListener((OnTouchListener) this);
        this.onSingleTap = onSingleTap;
        this.onDoubleTap = onDoubleTap;
        this.onDoubleTapUp = onDoubleTapUp;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always returns true, which consumes every touch. Children of this layout then receive
        // none of these events.
        return true;
    }

    private final GestureDetector gestureDetector;

    public VideoRootViewGroup(Context context) {
        this(context, null, 0, 6, null);
    }

    public VideoRootViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
