/*
 * Pager whose paging can be switched off: after setDrag(true), touches are not consumed and scroll
 * requests are dropped, so the current page stays in place.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ChelunhuiViewPager extends ViewPager {
	private boolean dragEnabled;
	
	public void setDrag(boolean enabled) {
		dragEnabled = enabled;
	}
	
	
	public ChelunhuiViewPager(Context context) {
		super(context);
	}
	
	public ChelunhuiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragEnabled)
			return false;
		else
			return super.onTouchEvent(ev);
	}
	
	@Override
	public void scrollTo(int x, int y) {
		// Ignoring scrollTo blocks any offset change that goes through it, not only changes driven
		// by the user's finger.
		if (dragEnabled) {
			return;
		} else {
			super.scrollTo(x, y);
		}
	}
	
}
