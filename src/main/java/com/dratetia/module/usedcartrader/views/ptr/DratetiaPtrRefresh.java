/*
 * Pull-to-refresh frame that installs the header and fans frame callbacks out to a private handler
 * list. The constructors build the header, add it to the list through the overridden
 * addPtrUIHandler, and register one forwarding handler with the parent, so later add and remove
 * calls only change the list. Touch dispatch tracks the last pointer position and diverts mostly
 * horizontal moves over a horizontal scroller or pager, so sideways swipes there are not taken as
 * pulls.
 */
package com.dratetia.module.usedcartrader.views.ptr;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.ArrayList;
import java.util.List;

public class DratetiaPtrRefresh extends DratetiaPtrLayout {

	/**
	 * The field initializer runs after the super constructor and before initView in each
	 * constructor, so the list exists when the header is added. Handlers run in the order added,
	 * the header first.
	 */
	private List<PtrUIHandler> listeners = new ArrayList<>();

	public DratetiaPtrRefresh(Context context) {
		super(context);
		initView(context);
	}

	public DratetiaPtrRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DratetiaPtrRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		DratetiaPtrHeader header = new DratetiaPtrHeader(context);
		setHeaderView(header);
		addPtrUIHandler(header);
		// a single handler registered with the frame forwards every callback to all added handlers
		super.addPtrUIHandler(new PtrUIHandler() {
			@Override
			public void onUIReset(PtrFrameLayout frame) {
				if (!listeners.isEmpty()) {
					for (PtrUIHandler listener : listeners) {
						listener.onUIReset(frame);
					}
				}
			}

			@Override
			public void onUIRefreshPrepare(PtrFrameLayout frame) {
				if (!listeners.isEmpty()) {
					for (PtrUIHandler listener : listeners) {
						listener.onUIRefreshPrepare(frame);
					}
				}
			}

			@Override
			public void onUIRefreshBegin(PtrFrameLayout frame) {
				if (!listeners.isEmpty()) {
					for (PtrUIHandler listener : listeners) {
						listener.onUIRefreshBegin(frame);
					}
				}
			}

			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
				if (!listeners.isEmpty()) {
					for (PtrUIHandler listener : listeners) {
						listener.onUIRefreshComplete(frame);
					}
				}
			}

			@Override
			public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
					in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
				if (!listeners.isEmpty()) {
					for (PtrUIHandler listener : listeners) {
						listener.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
					}
				}
			}
		});
	}

	/**
	 * A handler added or removed from inside a callback would change the list during the
	 * forwarder's for-each loop and make it throw ConcurrentModificationException.
	 */
	@Override
	public void addPtrUIHandler(PtrUIHandler listener) {
		listeners.add(listener);
	}

	@Override
	public void removePtrUIHandler(PtrUIHandler listener) {
		listeners.remove(listener);
	}

	/**
	 * Position of the last ACTION_DOWN or of the last move that was not diverted; a diverted move
	 * leaves it unchanged, so the next comparison measures from the same point.
	 */
	private float mLastX;
	private float mLastY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mLastX = ev.getX();
				mLastY = ev.getY();
				break;
			// When a move is mostly horizontal over a scrollable child, the event goes to dispatchTouchEventSupper
			// instead of super, so the frame never sees it as a pull.
			case MotionEvent.ACTION_MOVE:
				float absDiffX = Math.abs(ev.getX() - mLastX);
				float absDiffY = Math.abs(ev.getY() - mLastY);
				// Example: down at (100, 100), then a move to (130, 105): 30 > 5, so if the point
				// lies over a pager the event is diverted.
				if (absDiffX > absDiffY && isTouchOnScrollable(this, ev.getX(), ev.getY())) {
					return dispatchTouchEventSupper(ev);
				}
				mLastX = ev.getX();
				mLastY = ev.getY();
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Depth-first search of children whose rectangle from getGlobalVisibleRect contains the point.
	 * It returns true at the first HorizontalScrollView or ViewPager, descends into any other view
	 * group under the point, and returns false if none is found.
	 */
	private boolean isTouchOnScrollable(ViewGroup viewGroup, float x, float y) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = viewGroup.getChildAt(i);
			Rect rect = new Rect();
			child.getGlobalVisibleRect(rect);
			if (rect.contains((int) x, (int) y)) {
				if (child instanceof HorizontalScrollView) {
					return true;
				}
				if (child instanceof ViewPager) {
					return true;
				}
				if (child instanceof ViewGroup && isTouchOnScrollable((ViewGroup) child, x, y)) {
					return true;
				}
			}
		}
		return false;
	}
}
