/*
 * Lays the adapter's items out as fixed-size cells in a grid inside a FrameLayout. When the
 * adapter reports a change, populate rebuilds every child view and DragViewItem. It stores each
 * cell's target pixel position and flags, then requests layout. onMeasure sizes the table from the
 * item count instead of the children, and onLayout places each child at its stored target unless
 * its row and column were changed from -1. populate and onMeasure divide by columnCount, so it
 * must be positive, and a controller must be set before the first measure.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.drag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Table布局 Item可拖动位置
 */
public class DragTableLayout<T> extends FrameLayout {
    private DragItemAdapter<T> controller;
    /**
     * The same list instance is handed out by getViewItems; populate clears and refills it in
     * place, so outside references, such as the fragment's, stay current.
     */
    private List<DragViewItem<T>> viewItems = new ArrayList<DragViewItem<T>>();

    protected DragTableLayout() {
        super(null);
    }

    public DragTableLayout(Context context) {
        super(context);
    }

    public DragTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read directly by callers; itemHeight and verticalSpacing feed both the cell positions and
     * the measured height.
     */
    public int itemHeight;
    public int horizontalSpacing;
    public int bottomPadding;
    public int verticalSpacing;
    private int itemWidth;
    private int tableWidth;
    private int columnCount;

    public List<DragViewItem<T>> getViewItems() {
        return viewItems;
    }

    public int getCount() {
        return viewItems.size();
    }

    public void setController(DragItemAdapter<T> controller) {
        this.controller = controller;
        // Each call registers a new observer, so setting the same adapter twice makes populate run
        // twice per change.
        this.controller.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
    }

    public DragItemAdapter<T> getController() {
        return controller;
    }


    private void populate() {
        // Children and items are cleared before the null check, so a missing controller leaves the
        // table empty and then throws.
        removeAllViews();
        viewItems.clear();
        if (controller == null) {
            throw new IllegalArgumentException("必须设置Controller");
        }
        DragItemAdapter<T> adapter = controller;
        // Ceiling division: 7 items in 3 columns gives 7/3 = 2 with remainder 1, so 3 rows.
        int nRows = adapter.getItems().size() / columnCount;
        if (controller.getItems().size() % columnCount != 0) {
            nRows = controller.getItems().size() / columnCount + 1;
        }
        for (int row = 0; row < nRows; row++) {
            for (int column = 0; column < columnCount; column++) {
                // Stops the partial last row: with 7 items and 3 columns, row 2 column 1 is index
                // 7, which is at or past the size.
                if (column + row * columnCount >= controller.getItems().size()) {
                    break;
                }
                DragViewItem<T> viewItem = new DragViewItem<T>();
                View view = adapter.getView(row * columnCount + column, this, adapter.getItems().get(row * columnCount + column), viewItem);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
                view.setLayoutParams(params);
                viewItem.setView(view);
                viewItem.setData(controller.getItems().get(row * columnCount + column));
                // Only items that are DragItemFlags set these; draggable goes into the moved flag
                // and swappable into animating, otherwise both stay false.
                if (controller.getItems().get(row * columnCount + column) instanceof DragItemFlags) {
                    DragItemFlags itemFlags = (DragItemFlags) controller.getItems().get(row * columnCount + column);
                    viewItem.setMoved(itemFlags.isDraggable());
                    viewItem.setAnimating(itemFlags.isSwappable());
                }
                // Example: verticalSpacing 10 and itemHeight 100 put row 2 at 10 + 200 + 20 = 230;
                // left uses the same spacing and size pattern per column.
                viewItem.setTargetTop(verticalSpacing + (itemHeight * row + verticalSpacing * row));
                viewItem.setTargetLeft(horizontalSpacing + (itemWidth * column + horizontalSpacing * column));
                viewItems.add(viewItem);
                addView(view);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height ignores the measure specs: 3 rows with itemHeight 100, verticalSpacing 10 and
        // bottomPadding 20 measure 3 × 110 + 20 = 350; the width is tableWidth.
        int nRows = controller.getItems().size() / columnCount;
        if (controller.getItems().size() % columnCount != 0) {
            nRows = controller.getItems().size() / columnCount + 1;
        }
        setMeasuredDimension(tableWidth, nRows * (itemHeight + verticalSpacing) + bottomPadding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass layout runs first and each child is then repositioned; with row and
        // column both -1 the target position is used, otherwise column and row are used as the
        // left and top pixel values.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < viewItems.size(); i++) {
            View view = viewItems.get(i).getView();
            if (viewItems.get(i).getColumn() == -1 && viewItems.get(i).getRow() == -1) {
                view.layout(viewItems.get(i).getTargetLeft(),
                        viewItems.get(i).getTargetTop(),
                        viewItems.get(i).getTargetLeft() + view.getWidth(),
                        viewItems.get(i).getTargetTop() + view.getHeight());
            } else {
                view.layout(viewItems.get(i).getColumn(),
                        viewItems.get(i).getRow(),
                        viewItems.get(i).getColumn() + view.getWidth(),
                        viewItems.get(i).getRow() + view.getHeight());
            }
        }
    }
}
