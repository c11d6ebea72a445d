/*
 * Pins a copy of the current section header to the top of a RecyclerView while the list scrolls.
 * getItemOffsets only captures the adapter and hooks a data observer that drops the cached header
 * on any change. onDraw rebuilds the header view when the nearest header above the first visible
 * item changes, then works out how far the next header pushes it up. onDrawOver runs after the
 * children and draws the cached view at that offset. Headers are items whose view type equals the
 * one the Builder takes from its provider; the pinned view is a holder created and bound from the
 * adapter and laid out within the list's padding and the header's margins.
 */
package cn.branonex.baojia.ui.fragment.carIntro.widget.stick;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private View headerView;

    private int paddingLeft;
    private int paddingTop;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int headerLeft;
    private int headerTop;
    private int headerRight;
    private int headerBottom;

    private int headerType;
    /**
     * Adapter position the cached headerView was bound from; NO_POSITION (-1) means no header is
     * built, so the next updateHeader builds one.
     */
    private int headerPosition = -1;
    private int firstVisiblePosition;
    /**
     * Vertical shift of the pinned header, zero or negative; it is negative while the next section
     * header is pushing it off the top.
     */
    private int stickyOffset;
    /**
     * Canvas clip taken in onDraw; onDrawOver reuses the same Rect, so onDraw must run first in
     * each frame.
     */
    private Rect clipBounds;

    private StickHeaderItemDecoration(Builder builder) {
        this. headerType = builder.headerType;
    }

    /**
     * Called for each child during layout, before drawing, so the adapter is known by the first
     * onDraw; outRect is left untouched, so items get no extra spacing.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        attachAdapter(parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        updateHeader(parent);

        // Nothing is pinned before any header exists, or after scrolling above the cached header:
        // with a header built at 4 and no header at 0..2, scrolling back to 2 gives -1 from
        // findHeaderPosition, headerPosition stays 4, and 2 < 4 skips drawing.
        if(headerView == null || firstVisiblePosition < headerPosition) {
            return;
        }

        clipBounds = c.getClipBounds();
        // The header is laid out at paddingTop + marginTop, so this is the y of its bottom edge
        // inside the list.
        int sectionY = headerView.getTop() + headerView.getHeight();
        // The child under the middle of that edge is the item the pinned header currently
        // overlaps.
        View itemView = parent.findChildViewUnder(c.getWidth() / 2, sectionY);
        // the next header pushes the sticky one up
        if(parent.getChildAdapterPosition(itemView) > firstVisiblePosition
                && isStickyHeaderItem(parent, itemView)) {
            // Example: paddingTop 10, header height 40, marginTop 0 and the next header's top at
            // 30 give 30 - 50 = -20, so the pinned header is drawn 20 px higher and slides out as
            // the new one arrives.
            stickyOffset = itemView.getTop() - (paddingTop + headerView.getHeight() + marginTop);
            clipBounds.top = paddingTop;
        } else {
            stickyOffset = 0;
            clipBounds.top = paddingTop;
        }
        c.clipRect(clipBounds);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(headerView == null || firstVisiblePosition < headerPosition) {
            return;
        }

        // save and restore keep this clip and translation from reaching later drawing on the same
        // canvas.
        c.save();
        // Raising the clip top to where the header starts cuts off the part pushed above it when
        // stickyOffset is negative.
        clipBounds.top = paddingTop + marginTop;
        c.clipRect(clipBounds, Region.Op.INTERSECT);
        // headerView.draw paints in the view's own coordinates, so the canvas is moved to the
        // header's slot and shifted by stickyOffset.
        c.translate(paddingLeft + marginLeft, stickyOffset + paddingTop + marginTop);
        headerView.draw(c);
        c.restore();
    }

    /**
     * True only for a child still bound to an adapter position whose view type is the header type;
     * a child being removed reports NO_POSITION and is ignored.
     */
    private boolean isStickyHeaderItem(RecyclerView parent, View itemView) {
        int itemPosition = parent.getChildAdapterPosition(itemView);
        if(itemPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        int itemViewType = adapter.getItemViewType(itemPosition);
        return isHeaderType(itemViewType);
    }

    /**
     * Rebuilds the pinned view only when the nearest header position changes; between changes the
     * same measured view is reused every frame. Does nothing until attachAdapter has stored an
     * adapter.
     */
    private void updateHeader(RecyclerView parent) {
        if(adapter == null) {
            return;
        }
        firstVisiblePosition = findFirstVisiblePosition(parent.getLayoutManager());
        // Stays -1 if no header lies at or before the first visible item, which leaves the old
        // header state in place.
        int position = findHeaderPosition(firstVisiblePosition);

        if(position >= 0 && headerPosition != position) {
            headerPosition = position;
            int itemViewType = adapter.getItemViewType(headerPosition);
            // A new holder is created and bound outside the list, so the pinned copy never takes a
            // view from the RecyclerView's own children.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, itemViewType);
            adapter.bindViewHolder(holder, headerPosition);
            headerView = holder.itemView;

            int measureHeight = 0;

            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            // A view inflated without a parent can lack layout params; full width and wrapped
            // height are assumed then.
            if(lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(lp);
            }

            // A fixed height is measured exactly, MATCH_PARENT exactly at the list height, and
            // WRAP_CONTENT as at most the list height.
            int heightMode = View.MeasureSpec.AT_MOST;

            if(lp.height >= 0) {
                measureHeight = lp.height;
                heightMode = View.MeasureSpec.EXACTLY;
            } else if(lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                measureHeight = parent.getHeight();
                heightMode = View.MeasureSpec.EXACTLY;
            } else {
                measureHeight = parent.getHeight();
            }

            paddingLeft = parent.getPaddingLeft();
            int paddingRight = parent.getPaddingRight();
            paddingTop = parent.getPaddingTop();
            int paddingBottom = parent.getPaddingBottom();

            // Margins are read only from MarginLayoutParams; other params leave the margin fields
            // as they were.
            if(lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                marginLeft = marginLayoutParams.leftMargin;
                marginTop = marginLayoutParams.topMargin;
                marginRight = marginLayoutParams.rightMargin;
                marginBottom = marginLayoutParams.bottomMargin;
            }

            // Caps the height to the list's inner height, e.g. a list of 800 with padding 10 top
            // and bottom allows at most 780.
            measureHeight = Math.min(measureHeight, parent.getHeight() - paddingTop - paddingBottom);
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - paddingLeft - paddingRight
                    - marginLeft - marginRight, View.MeasureSpec.EXACTLY);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(measureHeight, heightMode);
            headerView.measure(childWidthSpec, childHeightSpec);

            headerLeft = paddingLeft + marginLeft;
            headerRight = headerLeft + headerView.getMeasuredWidth();
            headerTop = paddingTop + marginTop;
            headerBottom = headerTop + headerView.getMeasuredHeight();

            // Laying out here gives the view real bounds, which onDraw reads through getTop and
            // getHeight.
            headerView.layout(headerLeft, headerTop, headerRight, headerBottom);
        }
    }

    /**
     * Walks back from the first visible item to the nearest header, e.g. headers at 0 and 4 with
     * first visible 7 return 4; the cost grows with the distance to that header.
     */
    private int findHeaderPosition(int adapterPosition) {
        for(int position = adapterPosition; position >= 0; position--) {
            int itemViewType = adapter.getItemViewType(position);
            if(isHeaderType(itemViewType)) {
                return position;
            }
        }

        return RecyclerView.NO_POSITION;
    }

    private boolean isHeaderType(int itemViewType) {
        return headerType == itemViewType;
    }

    /**
     * Returns 0 for any other layout manager; GridLayoutManager extends LinearLayoutManager, so
     * the first two branches call the same method.
     */
    private int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int position = 0;
        if(layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if(layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // In a staggered grid each span reports its own first item and the smallest wins, e.g.
            // spans giving 5, 3 and 4 yield 3.
            int columns = staggeredGridLayoutManager.getSpanCount();
            int[] firstVisiblePositions = new int[columns];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
            position = Integer.MAX_VALUE;
            for(int linePosition : firstVisiblePositions) {
                position = Math.min(linePosition, position);
            }
        }
        return position;
    }

    /**
     * Runs on every getItemOffsets call but registers an observer only when the list's adapter
     * differs from the stored one, so each adapter gets one observer; the cached header is dropped
     * because it came from the old adapter.
     */
    private void attachAdapter(RecyclerView rv) {
        if(recyclerView != rv) {
            recyclerView = rv;
        }

        RecyclerView.Adapter adapter = rv.getAdapter();
        if(this.adapter != adapter) {
            headerView = null;
            headerPosition = RecyclerView.NO_POSITION;

            this.adapter = adapter;

            // Every kind of data change drops the header, since its position and bound content may
            // be stale.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    resetHeader();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    resetHeader();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    resetHeader();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    resetHeader();
                }
            });
        }
    }

    /**
     * Clearing both fields makes the next updateHeader see a different position, then build and
     * bind a new header.
     */
    private void resetHeader() {
        headerView = null;
        headerPosition = RecyclerView.NO_POSITION;
    }

    public static class Builder {
        private int headerType;

        @SuppressWarnings("all")
        public Builder(HeaderTypeProvider h) {
            headerType = h.getHeaderType();
        }

        public StickHeaderItemDecoration build() {
            return new StickHeaderItemDecoration(this);
        }
    }
}
