/*
 * Fragment base that turns DragScrollView gestures into drag-and-drop on a DragTableLayout. A
 * press calls onItemDropped for the item under the finger, a release or a move past the threshold
 * calls onItemDragStart for it, and a click calls onItemDragStart and then onItemMoved. A long
 * press vibrates, places a floating copy of the item in its own window at the item's screen spot,
 * and hides the original 100 ms later. Subclasses supply the layout, the floating view and these
 * hooks, and must call setDeleteIv before the delete icon's animations end.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.drag;

import android.animation.Animator;
import android.app.Service;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.ScrollViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DragTableViewFragment<T> extends Fragment {
    protected View rootView;
    protected DragScrollView dragScrollView;
    protected DragTableLayout<T> dragTableLayout;
    protected int screenWidth;
    /**
     * Replaced in onCreate by a dimension resource; it is subtracted from the window position,
     * shifting the floating view up and left by this amount.
     */
    protected int margin = 30;

    private int touchOffsetX;
    private int touchOffsetY;
    private View dragView;
    private Handler handler = new Handler();

    //原始位置
    private int dragFromIndex;

    private List<DragViewItem<T>> viewItems = new ArrayList<>();
    private Map<DragViewItem<T>, Animator> map = new HashMap<DragViewItem<T>, Animator>();
    private DragViewItem<T> dragItem = null;
    public WindowManager.LayoutParams windowParams;
    public WindowManager windowManager;
    private ScrollViewContainer scrollViewContainer;
    /**
     * Set by a press or drag start and cleared after the next release, so each press gets one
     * onItemDragStart call from onPressReleased.
     */
    private DragViewItem<T> pressedItem;

    private Animation inAnimation;
    private Animation outAnimation;
    protected ImageView deleteIv;
    private int navBarItemHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        margin = getResources().getDimensionPixelSize(R.dimen.clcom_chelunhui_myforum_bg_margin);
        windowManager = getActivity().getWindowManager();
        windowParams = new WindowManager.LayoutParams();
        // TOP|LEFT gravity makes x and y absolute offsets from the screen's top-left, matching
        // getLocationOnScreen; NO_LIMITS lets the window extend past the screen edges.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.width = LayoutParams.WRAP_CONTENT;
        windowParams.height = LayoutParams.WRAP_CONTENT;
        windowParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        // One floating view is created here and reused for every drag.
        dragView = createDragView();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        navBarItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.clcom_navigation_bar_item_height);
        inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.clcom_translate_in_top);
        // The in and out animation listeners dereference deleteIv, so it must be set before either
        // animation ends.
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.clcom_translate_out_top);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteIv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen once; later calls return the cached view, which
        // onDestroyView detaches from its old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            dragScrollView = (DragScrollView) rootView.findViewById(R.id.dragScrollView);
            scrollViewContainer = (ScrollViewContainer) rootView.findViewById(R.id.scrollViewContainer);
            // Bridges the scroll view's gesture callbacks to this fragment's handlers.
            dragScrollView.setPressListener((ev) -> DragTableViewFragment.this.onItemPressed(ev));
            dragScrollView.setUpListener(() -> DragTableViewFragment.this.onPressReleased());
            dragScrollView.setClickListener((ev) -> DragTableViewFragment.this.onItemClicked(ev));
            dragScrollView.setStartDragListener((ev) -> DragTableViewFragment.this.startDragItem(ev));
            dragTableLayout = (DragTableLayout<T>) rootView.findViewById(R.id.dragTableLayout);
            // The table's own list, kept up to date in place by populate.
            viewItems = dragTableLayout.getViewItems();
            initViews();
        }
        return rootView;
    }

    private void onItemPressed(MotionEvent ev) {
        // findItemAt with false considers all items, regardless of their moved flag.
        DragViewItem<T> viewItem = findItemAt(false, (int) ev.getX(), (int) ev.getY());
        if (viewItem == null) {
            return;
        }
        pressedItem = viewItem;
        DragTableViewFragment.this.onItemDropped(viewItem.getView());
    }

    private void onPressReleased() {
        if (pressedItem == null) {
            return;
        }
        onItemDragStart(pressedItem.getView());
        pressedItem = null;
    }

    private void onItemClicked(MotionEvent ev) {
        DragViewItem<T> viewItem = findItemAt(false, (int) ev.getX(), (int) ev.getY());
        if (viewItem == null) {
            return;
        }
        // The index is the item's position in viewItems, which populate fills in adapter order.
        onItemDragStart(viewItem.getView());
        DragTableViewFragment.this.onItemMoved(viewItems.indexOf(viewItem), viewItem.getView());
    }

    private void startDragItem(final MotionEvent ev) {
        if (scrollViewContainer != null) {
            // Marked as dragging before the hit test and unmarked if nothing is hit.
            scrollViewContainer.setDrag(true);
        }
        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();
        // With true, items whose moved flag is set are skipped in the hit test.
        DragViewItem<T> dragItem = findItemAt(true, currentX, currentY);
        this.dragItem = dragItem;
        if (dragItem == null) {
            // The scroll view's delayed runnable set dragging to true before calling this; it is
            // cleared here so scrolling works again when nothing was hit.
            dragScrollView.setDrag(false);
            if (scrollViewContainer != null) {
                scrollViewContainer.setDrag(false);
            }
            return;
        }
        pressedItem = dragItem;
        if (deleteIv != null) {
            deleteIv.startAnimation(inAnimation);
        }
        dragFromIndex = viewItems.indexOf(DragTableViewFragment.this.dragItem);
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
        int[] location = new int[2];
        this.dragItem.getView().getLocationOnScreen(location);
        // Example: a touch at (250,400) on an item whose screen position is (200,350) gives
        // offsets (50,50); the window is then placed at (200 − margin, 350 − margin).
        touchOffsetX = currentX - location[0];
        touchOffsetY = currentY - location[1];
        windowParams.x = location[0] - margin;
        windowParams.y = location[1] - margin;
        addDragView(dragView, this.dragItem, windowParams);
        // The subclass hook fills the floating view first, then it is shown in its own window.
        windowManager.addView(dragView, windowParams);
        // The original stays visible for 100 ms while the copy is added, then becomes INVISIBLE,
        // which keeps its space in the layout.
        handler.postDelayed(() -> DragTableViewFragment.this.hideDragItem(), 100);
    }

    private void hideDragItem() {
        // dragItem is assigned in startDragItem before this is posted.
        dragItem.getView().setVisibility(View.INVISIBLE);
    }

    public void setDeleteIv(ImageView deleteIv) {
        this.deleteIv = deleteIv;
    }

    @Override
    public void onDestroyView() {
        // A non-null parent means the floating view is still attached to the window manager.
        if (dragView.getParent() != null && windowManager != null) {
            windowManager.removeView(dragView);
        }
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    /**
     * Each item's left and top are refreshed from its current screen location, even for skipped
     * items, so hits stay correct after scrolling. The last match wins, and null is returned when
     * no item contains the point.
     */
    private DragViewItem<T> findItemAt(boolean excludeOffset, float x, float y) {
        DragViewItem<T> resultItem = null;
        for (int i = 0; i < viewItems.size(); i++) {
            int location[] = new int[2];
            DragViewItem<T> viewItem = viewItems.get(i);
            viewItem.getView().getLocationOnScreen(location);
            viewItem.setLeft(location[0]);
            viewItem.setTop(location[1]);
            if (excludeOffset) {
                if (viewItem.isMoved()) {
                    continue;
                }
            }
            if (viewItem.containsPoint(x, y)) {
                resultItem = viewItem;
            }
        }
        return resultItem;
    }


    /**
     * 子类需要做的事
     */
    protected abstract void initViews();

    /**
     * No-op by default; subclasses may override.
     */
    protected void onItemMoved(int adapterIndex, View view) {

    }

    protected abstract void onItemDropped(View selectView);

    protected abstract void addDragView(View dragItemView, DragViewItem<T> dragViewItem, LayoutParams windowParams);

    protected abstract int getLayoutId();

    protected abstract void onItemDragStart(View view);

    protected abstract View createDragView();
}
