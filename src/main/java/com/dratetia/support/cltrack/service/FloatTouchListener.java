/*
 * Drags a floating view around the screen by shifting its WindowManager layout position by each
 * move's finger delta. Once the finger has travelled past the touch slop, the release is turned
 * into a cancel, so only near-still taps reach the view's click handling. downX/downY follow the
 * last point while startX/startY keep the press origin.
 */
package com.dratetia.support.cltrack.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 浮动按钮的触摸监听
 */
public final class FloatTouchListener implements View.OnTouchListener {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private int downY;
    private int downX;
    private int startX;
    private int startY;
    /**
     * Reset on each press and latched true once movement exceeds the slop.
     */
    private boolean dragged;

    public FloatTouchListener(WindowManager.LayoutParams mLayoutParams, WindowManager mWindowManager) {
        this.layoutParams = mLayoutParams;
        this.windowManager = mWindowManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                startX = downX;
                startY = downY;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                int changeX = moveX - downX;
                int changeY = moveY - downY;
                if (!dragged) {
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Measured from the press origin: with a slop of 8, a 5 px shift still counts
                    // as a tap even though the view moved 5 px, while 9 px sets the flag until the
                    // next press.
                    dragged = Math.abs(moveX - startX) > slop || Math.abs(moveY - startY) > slop;
                }
                // Advanced on every move so each change is incremental; measuring from the press
                // origin instead would re-add the whole offset on each event.
                downX = moveX;
                downY = moveY;
                // 获取到布局位置参数并修改坐标，达到预览框跟随手指的效果
                layoutParams.x += changeX;
                layoutParams.y += changeY;
                // Applies the new x and y to the floating window so the view follows the finger.
                windowManager.updateViewLayout(v, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs; a release after a drag is passed on as a cancel so it is not taken as a click.
        return false;
    }
}
