/*
 * ListView that draws a pinned section header over its rows. It accepts only a BaseSectionAdapter,
 * registers itself as that adapter's callback, and makes the adapter its scroll listener, so each
 * scroll calls configureHeaderView with the first visible position. The header is measured in
 * onMeasure and placed at the top in onLayout. configureHeaderView moves and fades it, and
 * dispatchDraw draws it by hand after the rows rather than adding it as a child.
 */
package cn.branonex.violationqueryverycool.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AmazingListView extends ListView implements BaseSectionAdapter.PinnedHeaderCallback{
	
	public static final String TAG = AmazingListView.class.getSimpleName();
	
	private BaseSectionAdapter sectionAdapter;
	
	private boolean pinnedHeaderShown;
	private int pinnedHeight;
	private int pinnedWidth;
	private View pinnedHeaderView;
	View loadingView;
	boolean pinnedEnabled= false;

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmazingListView(Context context) {
		super(context);
	}

    /**
     * 设置悬停的头部View
     * @param pinnedHeaderView
     */
	public void setPinnedHeaderView(View pinnedHeaderView) {
		// Fading edges are turned off while a header is set, and the new layout request gets the
		// header measured.
		this.pinnedHeaderView = pinnedHeaderView;
		if (this.pinnedHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            //得到头部测量好的大小
			pinnedWidth = pinnedHeaderView.getMeasuredWidth();
			pinnedHeight = pinnedHeaderView.getMeasuredHeight();

		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeaderView != null) {
			// Pins the header at the top-left at its measured size, then reconfigures it for the
			// current first row.
			pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}
	
	/**
	 * 滑动或setSelection()时，悬停在ListView顶部的View随之改变
	 * 根据所选的position判断
	 * @param position   当前ListView的第一项
	 */
	public void configureHeaderView(int position) {
		if (pinnedHeaderView == null) {
			return;
		}
		// The adapter decides the state from the first visible position alone.
		int state = sectionAdapter.getPinnedHeaderState(position);

		switch (state) {
		case BaseSectionAdapter.HEADER_VIEW_INVISIBLE:
			pinnedHeaderShown = false;
			break;
		case BaseSectionAdapter.HEADER_VIEW_SHOWING:
			this.sectionAdapter.bindPinnedHeader(pinnedHeaderView, position, 255);
			if(pinnedHeaderView.getTop() != 0){
				pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
			}
			
			pinnedHeaderShown = true;
			break;
		case BaseSectionAdapter.HEADER_VIEW_NEXT_VIEW_PUSHED_UP:
			final View firstChild = getChildAt(0);
			if (firstChild == null) {
				break;
			}
            //当整个头部是可见的时候，第一可见item底部位置
			final int bottom = firstChild.getBottom();
			final int headerHeight = pinnedHeaderView.getHeight();
			int y;
			int alpha;
			// Example: the last row of a section has its bottom at 30 and the header is 80 tall,
			// so y is -50 and the header shifts up, with alpha 255*30/80 = 95. Once bottom reaches
			// 80 or more, the header stays at 0 and fully opaque.
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = 255 * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = 255;
			}
            //设置淡出效果
			this.sectionAdapter.bindPinnedHeader(pinnedHeaderView, position, alpha);
            //配置pinnedHeaderView的动态位置
			if (pinnedHeaderView.getTop() != y) {
				pinnedHeaderView.layout(0, y, pinnedWidth, pinnedHeight + y);
			}
			pinnedHeaderShown = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeaderShown && pinnedHeaderView != null) {
			// Drawn after super so the header covers the rows; it is skipped while the state is
			// invisible.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}
	
	public View getLoadingView() {
		return loadingView;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}
	
	/**
	 * Returns the section adapter itself, not the ListView's own adapter, which may be a
	 * header/footer wrapper.
	 */
	@Override
	public BaseSectionAdapter getAdapter() {
		return sectionAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof BaseSectionAdapter)) {
			throw new IllegalArgumentException(AmazingListView.class.getSimpleName() + " must use adapter of type " + BaseSectionAdapter.class.getSimpleName());
		}
        // Detaches the old adapter so it no longer calls back into this view or receives its
        // scrolls.
        if (this.sectionAdapter != null) {
            this.sectionAdapter.setPinnedHeaderCallback(null);
            setOnScrollListener(null);
        }
		sectionAdapter = (BaseSectionAdapter) adapter;
		sectionAdapter.setPinnedHeaderCallback(this);
		setOnScrollListener(sectionAdapter);
		
		// A throwaway footer is present during super.setAdapter so the ListView wraps the adapter
		// in its header/footer adapter, letting footers be added later; it is removed right after.
		View fakeFooterView = new View(getContext());
		super.addFooterView(fakeFooterView);
		super.setAdapter(adapter);
		super.removeFooterView(fakeFooterView);
	}
}
