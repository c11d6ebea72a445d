/*
 * Frame layout that turns touches into three callbacks: a confirmed single tap, a double tap with
 * its x and y, and the lift of the second tap. setTapListeners stores all three and installs the
 * view as its own touch listener. That listener passes every event to a GestureDetector built in
 * the main constructor, whose listener looks the callbacks up through the getters. Until
 * setTapListeners runs, this view sets no touch listener, so the detector sees no events.
 */
package com.dratetia.libries.clvideolist.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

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

    public Function0<Unit> onSingleTap;

    public Function2<? super Float, ? super Float, Unit> onDoubleTap;

    public Function0<Unit> onDoubleTapUp;

    public VideoRootViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");

        gestureDetector = new GestureDetector(context, (GestureDetector.OnGestureListener) new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // A null event gives coordinates 0, 0.
                getOnDoubleTap().invoke(event != null ? event.getX() : 0F, event != null ? event.getY() : 0F);
                return super.onDoubleTap(event);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                // onDoubleTapUp fires once, when the second tap is lifted.
                if((event != null) && event.getAction() == MotionEvent.ACTION_UP) {
                    getOnDoubleTapUp().invoke();
                }
                return super.onDoubleTapEvent(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // GestureDetector calls this only after the double-tap timeout passes without a
                // second tap, so a double tap never also fires the single-tap callback.
                getOnSingleTap().invoke();
                return super.onSingleTapConfirmed(event);
            }
        });
    }

    public VideoRootViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attrs with null, and bit 4 replaces defStyleAttr with 0. The
        // one-argument constructor passes 6 to default both; the two-argument one passes 4 to
        // default only the style.
        this(context, (mask & 2) != 0 ? ((AttributeSet)null) : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final Function0<Unit> getOnSingleTap() {
        Function0<Unit> onSingleTap = this.onSingleTap;
        // Reading a callback that was never set throws instead of returning null; the detector's
        // listener reads the callbacks through these getters.
        if(onSingleTap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onSingleTap");
        }
        return onSingleTap;
    }

    public final void setOnSingleTap(Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "<set-?>");
        this.onSingleTap = function0;
    }

    public final Function2<Float, Float, Unit> getOnDoubleTap() {
        Function2<? super Float, ? super Float, Unit> onDoubleTap = this.onDoubleTap;
        if(onDoubleTap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onDoubleTap");
        }
        return (Function2<Float, Float, Unit>) onDoubleTap;
    }

    public final void setOnDoubleTap(Function2<? super Float, ? super Float, Unit> function2) {
        Intrinsics.checkNotNullParameter(function2, "<set-?>");
        this.onDoubleTap = function2;
    }

    public final Function0<Unit> getOnDoubleTapUp() {
        Function0<Unit> onDoubleTapUp = this.onDoubleTapUp;
        if(onDoubleTapUp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onDoubleTapUp");
        }
        return onDoubleTapUp;
    }

    public final void setOnDoubleTapUp(Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "<set-?>");
        this.onDoubleTapUp = function0;
    }

    public final void setTapListeners(Function0<Unit> onSingleTap, Function2<? super Float, ? super Float, Unit> onDoubleTap, Function0<Unit> onDoubleTapUp) {
        Intrinsics.checkNotNullParameter(onSingleTap, "onSingleTap");
        Intrinsics.checkNotNullParameter(onDoubleTap, "onDoubleTap");
        Intrinsics.checkNotNullParameter(onDoubleTapUp, "onDoubleTapUp");
        // Registering the view as its own touch listener is what connects touches to the detector.
        // The callbacks are assigned in the same call, before any event can arrive through it.
        setOnTouchListener((OnTouchListener) this);
        this.onSingleTap = onSingleTap;
        this.onDoubleTap = onDoubleTap;
        this.onDoubleTapUp = onDoubleTapUp;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims each touch sequence for this view, so it receives the rest of the
        // sequence and its own onTouchEvent is skipped.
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
