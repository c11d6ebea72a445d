/*
 * Pull-to-refresh frame that installs a PullRefreshHeader and registers a single UI handler with
 * the parent frame. That handler forwards each callback to every handler in its own list, in the
 * order they were added. addPtrUIHandler, removePtrUIHandler and setPtrUIHandler work on that list
 * only, so the header also receives its callbacks through it. dispatchTouchEvent records the last
 * touch point. A mostly sideways move over a horizontally scrolling child goes through
 * dispatchTouchEventSupper instead of the refresh handling.
 */
package com.dratetia.support.cllistfragment;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局，可分发给多个 UI 回调，横向滑动的子控件优先处理触摸事件
 */
public class ListFragmentPtrRefresh extends PtrFrameLayout{

    /**
     * Every UI callback added through addPtrUIHandler is kept here and called by the single handler given
     * to the parent.
     */
    private List<PtrUIHandler> uiHandlers = new ArrayList<>();

    public ListFragmentPtrRefresh(Context context){
        super(context);
        // Each constructor ends in initHeader. The uiHandlers field is already set by then, since
        // field initializers run after the super call.
        initHeader(context);
    }

    public ListFragmentPtrRefresh(Context context, AttributeSet attrs){
        super(context, attrs);
        initHeader(context);
    }

    public ListFragmentPtrRefresh(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initHeader(context);
    }

    private void initHeader(Context context){
        PullRefreshHeader header = new PullRefreshHeader(context);
        setHeaderView(header);
        // This call goes through the overriding method below, so the header lands in uiHandlers
        // rather than directly in the parent.
        addPtrUIHandler(header);

        // Only this forwarding handler is registered with the parent, through super.
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout layout) {
                // Each callback walks the list in insertion order, so the header added first is
                // called first.
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler h : uiHandlers){
                        h.onUIReset(layout);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout layout) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler h : uiHandlers){
                        h.onUIRefreshPrepare(layout);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout layout) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler h : uiHandlers){
                        h.onUIRefreshBegin(layout);
                    }
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout layout) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler h : uiHandlers){
                        h.onUIRefreshComplete(layout);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout layout, boolean onUserTouch, byte isScrolling,
                                 PtrIndicator status) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler h : uiHandlers){
                        h.onUIPositionChange(layout, onUserTouch, isScrolling, status);
                    }
                }
            }
        });
    }

    /**
     * 添加 UI 回调
     *
     * @param ptrUIHandler
     */
    @Override
    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        uiHandlers.add(ptrUIHandler);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        uiHandlers.remove(ptrUIHandler);
    }

    /**
     * 用给定的 UI 回调替换已有的全部回调
     *
     * @param ptrUIHandler
     */
    public void setPtrUIHandler(PtrUIHandler ptrUIHandler){
        // Clearing also drops the PullRefreshHeader added in initHeader, so it gets no callbacks
        // unless it is added again.
        this.uiHandlers.clear();
        this.uiHandlers.add(ptrUIHandler);
    }

    /** Pulling starts a refresh only while enabled. */
    public void setPullRefreshEnable(boolean enable){
        setEnabled(enable);
    }

    /**
     * Updated on a down and on each move that goes on to super. A move sent down the sideways path
     * keeps the older point.
     */
    private float lastX;
    private float lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // Masking removes the pointer index bits before the action is compared.
        switch(event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:{
                lastX = event.getX();
                lastY = event.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE:{
                float curX = event.getX();
                float curY = event.getY();
                // A move that is more sideways than upright over a horizontal scroller skips the
                // refresh handling in super and dispatches through dispatchTouchEventSupper.
                if(Math.abs(curX - lastX) > Math.abs(curY - lastY) && isHorizontalScrollAt(this, event.getX(), event.getY())){
                    return dispatchTouchEventSupper(event);
                }
                // Example: a down at (100, 100) and a move to (130, 110) over a ViewPager gives 30
                // > 10. That event skips super, so lastX stays 100 for the next move.
                lastX = event.getX();
                lastY = event.getY();
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Walks the children in order and checks each one whose global visible rectangle holds the
     * point, recursing into other view groups. Returns false when no child matches.
     */
    private boolean isHorizontalScrollAt(ViewGroup parent, float x, float y){
        int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++){
            View child = parent.getChildAt(i);
            Rect rect = new Rect();
            child.getGlobalVisibleRect(rect);
            if(rect.contains((int)x, (int)y) && child instanceof HorizontalScrollView){
                return true;
            }else if(rect.contains((int)x, (int)y) && child instanceof ViewPager){
                return true;
            }else if(rect.contains((int)x, (int)y) && (child instanceof RecyclerView)){
                RecyclerView.LayoutManager manager = ((RecyclerView)child).getLayoutManager();
                // A RecyclerView with a LinearLayoutManager decides the result at once from its
                // orientation, even when that is vertical. Other RecyclerViews are neither matched
                // nor searched into, because this branch comes before the ViewGroup one.
                if(manager instanceof LinearLayoutManager){
                    return ((LinearLayoutManager)manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
                }
            }else if(rect.contains((int)x, (int)y) && child instanceof ViewGroup){
                if(isHorizontalScrollAt((ViewGroup)child, x, y)){
                    return true;
                }
            }
        }
        return false;
    }
}
