/*
 * Base FrameLayout for ad views. It records touch positions, optionally fixes the height to a
 * ratio of the width, and ties exposure tracking to lifecycle events. dispatchTouchEvent stores
 * down and up coordinates in screen, view-relative and per-mille form, using the size cached in
 * onLayout. The AppBarVisibilityTracker gets this view as both target and listener: onLayout asks
 * it to check visibility, and hiding the view resets it. Its enter and exit events run this view's
 * own handling first and are then forwarded to the optional onScreenListener. A lazily created
 * LifecycleBinder turns resume into updateVisibility, pause into onDetached, and destroy into
 * detaching the tracker.
 */
package com.dratetia.support.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.dratetia.support.ad.lifecycle.LifecycleBinder;
import com.dratetia.support.ad.lifecycle.LifecycleCallback;
import com.dratetia.support.ad.utils.exposure.AppBarVisibilityTracker;
import com.dratetia.support.ad.utils.exposure.ExposureListener;
import com.dratetia.support.ad.utils.exposure.ExposureTracker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * 广告展示基类
 */
public abstract class DisplayAdView extends FrameLayout implements LifecycleCallback, ExposureListener, AdViewController {
    /**
     * Kotlin metadata for the lazily delegated lifecycleBinder property, read alongside the lazy
     * in getLifecycleBinder.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(DisplayAdView.class),
            "lifecycleBinder", "getLifecycleBinder()Lcom/dratetia/support/ad/lifecycle/LifecycleBinder;"))};

    /* 点击坐标数据 */
    /**
     * 按下时相对屏幕的坐标X
     */
    private int actionDownX;
    /**
     * 按下时相对屏幕的坐标Y
     */
    private int actionDownY;
    /**
     * 抬起时相对屏幕的坐标X
     */
    private int actionUpX;
    /**
     * 抬起时相对屏幕的坐标Y
     */
    private int actionUpY;
    /**
     * 按下时相对广告位View的坐标X
     */
    private int relativeDownX;
    /**
     * 按下时相对广告位View的坐标Y
     */
    private int relativeDownY;
    /**
     * 抬起时相对广告位View的坐标X
     */
    private int relativeUpX;
    /**
     * 抬起时相对广告位View的坐标Y
     */
    private int relativeUpY;
    /**
     * 广告位宽
     */
    private int adWidth;
    /**
     * 广告位高
     */
    private int adHeight;
    /**
     * 按下时的千分比坐标X
     */
    private int percentDownX;
    /**
     * 按下时的千分比坐标Y
     */
    private int percentDownY;
    /**
     * 抬起时的千分比坐标X
     */
    private int percentUpX;
    /**
     * 抬起时的千分比坐标Y
     */
    private int percentUpY;
    /**
     * 广告状态监听器
     */
    private AdStateListener stateListener;

    /**
     * 广告位固定宽高比，0~1，0表示不适用
     */
    private float scale;
    /**
     * 广告元素曝光检测
     */
    private ExposureTracker onScreenDetector = new AppBarVisibilityTracker(this,this);

    /**
     * 监听曝光
     */
    private ExposureListener onScreenListener;

    /**
     * 生命周期观察者
     */
    private final Lazy lifecycleBinderLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LifecycleBinderHolder());

    public DisplayAdView(Context context) {
        this(context, null);
    }

    public DisplayAdView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DisplayAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Field initializers, including the exposure tracker and the binder lazy, run only after
        // this super call returns.
        super(context, attrs, defStyleAttr);
    }

    public final int getActionDownX() {
        return this.actionDownX;
    }

    public final int getActionDownY() {
        return this.actionDownY;
    }

    public final int getActionUpX() {
        return this.actionUpX;
    }

    public final int getActionUpY() {
        return this.actionUpY;
    }

    public final int getRelativeDownX() {
        return this.relativeDownX;
    }

    public final int getRelativeDownY() {
        return this.relativeDownY;
    }

    public final int getRelativeUpX() {
        return this.relativeUpX;
    }

    public final int getRelativeUpY() {
        return this.relativeUpY;
    }

    /**
     * Set only in onLayout, so it stays 0 until the first layout pass.
     */
    public final int getAdWidth() {
        return this.adWidth;
    }

    public final int getAdHeight() {
        return this.adHeight;
    }

    /**
     * Per-mille of the ad size: 0 to 1000 for touches inside the view, outside that range when the
     * touch lies beyond the bounds.
     */
    public final int getPercentDownX() {
        return this.percentDownX;
    }

    public final int getPercentDownY() {
        return this.percentDownY;
    }

    public final int getPercentUpX() {
        return this.percentUpX;
    }

    public final int getPercentUpY() {
        return this.percentUpY;
    }

    protected final ExposureTracker getOnScreenDetector() {
        return this.onScreenDetector;
    }

    protected final void setOnScreenDetector(ExposureTracker detector) {
        Intrinsics.checkParameterIsNotNull(detector, "<set-?>");
        this.onScreenDetector = detector;
    }

    /**
     * Reads the binder's state; the first call also creates the binder.
     */
    public final boolean isBound() {
        return this.getLifecycleBinder().isObserving();
    }

    public final AdStateListener getStateListener() {
        return this.stateListener;
    }

    public final void setStateListener(AdStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * Not range-checked here. onMeasure applies the ratio only when it is above 0, and ListAdView
     * clamps the XML value to 0..1.
     */
    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final ExposureListener getOnScreenListener() {
        return this.onScreenListener;
    }

    public final void setOnScreenListener(ExposureListener onScreenListener) {
        this.onScreenListener = onScreenListener;
    }

    /**
     * Lazily creates the binder on first call, without locking, and returns the same instance
     * afterwards.
     */
    public final LifecycleBinder getLifecycleBinder() {
        Lazy lazy = this.lifecycleBinderLazy;
        KProperty property = delegatedProperties[0];
        return (LifecycleBinder) lazy.getValue();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached so the touch handling can turn coordinates into per-mille without asking for the
        // size again.
        this.adWidth = this.getWidth();
        this.adHeight = this.getHeight();
        ExposureTracker detector = this.onScreenDetector;
        if (detector != null) {
            // Re-checks exposure after every layout, since position or size may have changed.
            detector.checkVisibility();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A GONE view reports 0x0 and skips measuring its children.
        if (this.getVisibility() == View.GONE) {
            this.setMeasuredDimension(0,0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Height is width times scale, truncated. For example, width 1080 at scale 0.5 gives
            // 540, and at 0.33 it gives 356.4, stored as 356.
            if (this.scale > 0.0F && this.getMeasuredWidth() > 0) {
                int height = (int) ((float) this.getMeasuredWidth() * this.scale);
                this.setMeasuredDimension(this.getMeasuredWidth(), height);
                // Children were measured by super against the original height, so they are
                // measured again at the exact forced size.
                this.measureChildren(
                        MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                );
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        // Compares the whole getAction value, so only the first pointer's down and the last
        // pointer's up match. Other pointers and moves are not recorded.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw values are screen coordinates, while getX/getY are relative to this view. Both
            // are truncated to int.
            this.actionDownX = (int) ev.getRawX();
            this.actionDownY = (int) ev.getRawY();
            this.relativeDownX = (int) ev.getX();
            this.relativeDownY = (int) ev.getY();
            double x = this.relativeDownX;
            double width = this.adWidth;
            // The isNaN calls discard their results and leave the values unchanged.
            Double.isNaN(x);
            Double.isNaN(width);
            double permille = 1000.0D;
            Double.isNaN(permille);
            // Example: relativeDownX 270 with adWidth 1080 gives 270/1080*1000 = 250. With adWidth
            // still 0 before layout, the division yields Infinity or NaN, and the cast gives
            // Integer.MAX_VALUE, MIN_VALUE or 0.
            this.percentDownX = (int) (x / width * permille);
            double y = this.relativeDownY;
            double height = this.adHeight;
            Double.isNaN(y);
            Double.isNaN(height);
            Double.isNaN(permille);
            this.percentDownY = (int) (y / height * permille);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.actionUpX = (int) ev.getRawX();
            this.actionUpY = (int) ev.getRawY();
            this.relativeUpX = (int) ev.getX();
            this.relativeUpY = (int) ev.getY();
            double x = this.relativeUpX;
            double width = this.adWidth;
            Double.isNaN(x);
            Double.isNaN(width);
            double permille = 1000.0D;
            Double.isNaN(permille);
            // A finger released outside the view gives a value below 0 or above 1000.
            this.percentUpX = (int) (x / width * permille);
            double y = this.relativeUpY;
            double height = this.adHeight;
            Double.isNaN(y);
            Double.isNaN(height);
            Double.isNaN(permille);
            this.percentUpY = (int) (y / height * permille);
        }

        // Coordinates are stored before dispatch, whether or not a child consumes the event.
        return super.dispatchTouchEvent(ev);
    }

    public final void bindLifecycle(LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        // Starts the binder observing the owner. isBound reports the binder's state afterwards.
        this.getLifecycleBinder().observe(owner);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // GONE and INVISIBLE reset the tracker. Becoming VISIBLE does not re-check here; the next
        // onLayout does.
        if (visibility == GONE || visibility == View.INVISIBLE) {
            ExposureTracker detector = this.onScreenDetector;
            if (detector != null) {
                detector.reset();
            }
        }

    }

    /**
     * Same effect as setOnScreenListener, but rejects null.
     */
    public final void setOnScreenDetectorListener(ExposureListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.onScreenListener = listener;
    }

    public final boolean isOnScreen() {
        // Answers from the tracker's own state rather than from View visibility.
        return this.onScreenDetector.isShown();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onExitScreen() {
        // Lets the subclass detach before outside listeners hear that the ad left the screen.
        this.onDetached();
        ExposureListener listener = this.onScreenListener;
        if (listener != null) {
            listener.onExitScreen();
        }

    }

    @Override
    public void onResume() {
        // updateVisibility is left to subclasses, such as ListAdView, to decide whether the view
        // should show.
        this.updateVisibility();
    }

    @Override
    public void onEnterScreen() {
        // Visibility is refreshed first, so the listener sees the updated state.
        this.updateVisibility();
        ExposureListener listener = this.onScreenListener;
        if (listener != null) {
            listener.onEnterScreen();
        }

    }

    @Override
    public void onPause() {
        // Pausing is handled the same way as leaving the screen, minus the listener call.
        this.onDetached();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Null-checked like the other tracker uses. Subclasses that override this, such as
        // CountdownAdView, call it first.
        ExposureTracker detector = this.onScreenDetector;
        if (detector != null) {
            detector.onDetach();
        }

    }

    @Override
    public void onAny() {
    }

    private final class LifecycleBinderHolder extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return this.createLifecycleBinder();
        }

        public final LifecycleBinder createLifecycleBinder() {
            // Passes this view as the LifecycleCallback, so the owner's events reach onResume,
            // onPause and onDestroy above.
            return new LifecycleBinder((LifecycleCallback) DisplayAdView.this);
        }

        LifecycleBinderHolder() {
            super(0);
        }
    }
}
