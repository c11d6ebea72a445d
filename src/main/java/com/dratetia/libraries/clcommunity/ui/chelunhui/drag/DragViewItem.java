/*
 * Holds one table cell: its view, its data, its last measured screen left and top for hit testing,
 * and the target pixel position used for layout. Row and column default to -1, which tells
 * DragTableLayout.onLayout to use the target position.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.drag;

import android.view.View;

public class DragViewItem<T> {
    private int top;
    private int left;
    private T data;
    private View view;
    private int row = -1;
    private int column = -1;
    private boolean moved;
    private boolean animating;
    private int targetTop;
    private int targetLeft;

    /**
     * Bounds are strict: with left 100 and width 50, x must be above 100 and below 150, so a point
     * on the edge misses. The view must be set before this is called.
     */
    public boolean containsPoint(float x, float y) {
        return x > left && x < getRight() && y > top && y < getBottom();
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Width comes from the live view, so it is 0 until that view has been laid out.
     */
    public int getRight() {
        return left + view.getWidth();
    }

    public int getBottom() {
        return top + view.getHeight();
    }

    public int getTargetTop() {
        return targetTop;
    }

    public void setTargetTop(int targetTop) {
        this.targetTop = targetTop;
    }

    public int getTargetLeft() {
        return targetLeft;
    }

    public void setTargetLeft(int targetLeft) {
        this.targetLeft = targetLeft;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
