/*
 * A full-screen layout that hosts the picture pager and decides, for each touch event, who
 * receives it. Multi-finger gestures go to the pager for pinch zoom, events on an enlarged picture
 * follow normal dispatch, horizontal swipes go to the pager, and vertical swipes on a settled
 * pager go to DismissTouchHandler. Its drag callbacks fade the background and report progress to
 * the presenter. setData attaches the presenter and fills the adapter; closing finishes the
 * hosting Activity.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.view.AtlasViewCallback;
import com.dratetia.libraries.clinfo.ui.atlas.reply.TopicPresenter;

public class ImageAtlasView extends RelativeLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener, AtlasViewCallback, CloseListener, DismissTouchHandler.DragListener {

    private final Context context;
    private TopicPresenter controller;
    private MultiTouchViewPager viewPager;

    private ScaleGestureDetector scaleDetector;
    /**
     * Direction of the current gesture; null until SwipeDetector reports one, and reset on each
     * ACTION_DOWN.
     */
    private SwipeDetector.SwipeDirection swipeDirection;
    private DismissTouchHandler dismissHandler;
    private ClInfoAtlasAdapter adapter;
    private View backgroundView;
    private ViewGroup rootLayout;
    private boolean lastTouchUp;
    /**
     * Set once a second finger joins, which blocks a vertical dismiss drag for the rest of that
     * gesture.
     */
    private boolean multiTouched;
    private SwipeDetector swipeDetector;
    private GestureDetectorCompat gestureDetector;
    private int sendHeight;

    public ImageAtlasView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ImageAtlasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ImageAtlasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setSendHeight(int sendHeight) {
        this.sendHeight = sendHeight;
    }

    public void initViews() {
        inflate(getContext(), R.layout.clinfo_widget_information_altas, this);
        backgroundView = findViewById(R.id.backgroundView);
        rootLayout = (ViewGroup) findViewById(R.id.rlRoot);

        // Passes this view for both callback arguments, so it gets both the close call and the
        // drag updates.
        dismissHandler = new DismissTouchHandler(findViewById(R.id.dismissView), this, this);
        rootLayout.setOnTouchListener(dismissHandler);
        viewPager = (MultiTouchViewPager) findViewById(R.id.viewPager);
        adapter = new ClInfoAtlasAdapter(context, sendHeight);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener());
        // Single taps are acted on only while the pager is not scrolling; returning false leaves
        // the tap unconsumed.
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewPager.isPageIdle()) {
                    onSingleTap(e, lastTouchUp);
                }
                return false;
            }
        });

        swipeDetector = new SwipeDetector(context) {
            @Override
            public void onSwipe(SwipeDirection swipeDirection) {
                ImageAtlasView.this.swipeDirection = swipeDirection;
            }
        };

    }


    /**
     * Attaches this view to the presenter and reports page 0 as the first shown picture before the
     * adapter is filled.
     */
    public void setData(TopicPresenter controller, TopicResponse dataSource) {
        this.controller = controller;
        if (controller != null) {
            controller.attachView(this);
            controller.showImage(0);
        }
        adapter.setDataSource(dataSource, controller);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        adapter.setZoomed(false);
        handleTouch(ev);

        // Multi-finger gestures go straight to the pager for zooming.
        if (swipeDirection == null && (scaleDetector.isInProgress() || ev.getPointerCount() > 1)) {
            multiTouched = true;
            return viewPager.dispatchTouchEvent(ev);
        }

        // When the current picture is enlarged, normal dispatch lets the PhotoView pan it instead
        // of paging or dismissing.
        if (adapter.isZoomedAt(viewPager.getCurrentItem())) {
            return super.dispatchTouchEvent(ev);
        }

        swipeDetector.detect(ev);
        if (swipeDirection != null)
            switch (swipeDirection) {
                case UP:
                case DOWN:
                    // A vertical swipe starts a dismiss drag only if no second finger joined this
                    // gesture and the pager has settled; setting zoomed blocks long-click replies
                    // meanwhile.
                    if (!multiTouched && viewPager.isPageIdle()) {
                        adapter.setZoomed(true);
                        return dismissHandler.onTouch(rootLayout, ev);
                    }
                    break;
                case LEFT:
                case RIGHT:
                    return viewPager.dispatchTouchEvent(ev);
            }

        return true;
    }

    /**
     * DOWN and UP go to both the pager and the dismiss handler whatever the direction, so each
     * sees the start and end of every gesture; the scale and tap detectors then see every event.
     */
    private void handleTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            handleUp(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handleDown(ev);
        }

        scaleDetector.onTouchEvent(ev);

        gestureDetector.onTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        // A new gesture starts with no direction and no multi-touch.
        swipeDirection = null;
        multiTouched = false;

        viewPager.dispatchTouchEvent(ev);
        dismissHandler.onTouch(rootLayout, ev);
        lastTouchUp = isSwiping(ev);
    }

    private boolean isSwiping(MotionEvent ev) {
        return false;
    }

    private void handleUp(MotionEvent ev) {
        dismissHandler.onTouch(rootLayout, ev);
        viewPager.dispatchTouchEvent(ev);
        lastTouchUp = isSwiping(ev);
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onPageSelected(int position) {
        if (controller != null) {
            controller.showImage(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void onSingleTap(MotionEvent e, boolean atNormalZoom) {
        if (atNormalZoom) {
            return;
        }
        if (controller != null) {
            controller.hideLoading();
        }
    }

    /**
     * Casts the context, so this view must be created with an Activity context.
     */
    @Override
    public void onClose() {
        ((Activity) context).finish();
    }


    @Override
    public void onDragScrolled(float fraction, int count) {
        float alpha = 1 - 1f / count / 4 * Math.abs(fraction);
        backgroundView.setAlpha(alpha);

        float progress = 1;
        if (Float.compare(alpha, 1) != 0)
            progress = alpha < 0.8 ? 0 : alpha / 10;

        if (controller != null) {
            controller.setProgress(progress);
        }

    }

    @Override
    public void onTitleChanged(String title) {
        controller.setSubtitle(title);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(adapter != null){
            adapter.release();
        }
    }
}
