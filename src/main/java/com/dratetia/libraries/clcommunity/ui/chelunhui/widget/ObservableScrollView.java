/*
 * ScrollView that forwards each scroll position change to one optional listener, passing itself
 * together with the new and previous offsets.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	/**
	 * Only one listener is kept. Setting a new one replaces the old one, and null turns forwarding
	 * off.
	 */
	private OnScrollViewListener scrollListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置滚动接口
	 */
	public void setOnScrollViewListener(OnScrollViewListener l) {
		scrollListener = l;
	}

	/**
	 * 重写onScrollChanged方法，当滚动发生时调用监听器的onScrolled方法
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs first so the view's own scroll handling is done before the listener
		// sees the offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrolled(this, l, t, oldl, oldt);
		}
	}

	/**
	 * ScrollView的滚动接口
	 *
	 */
	public interface OnScrollViewListener {
		void onScrolled(ScrollView scrollView, int x, int y, int oldX, int oldY);
	}

}
