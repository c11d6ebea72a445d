/*
 * DrawerLayout that, while a drawer is open, decides for each drag whether its parent may
 * intercept touches. A drawer listener registered in the constructor keeps drawerOpened in step
 * with open and close events. dispatchTouchEvent reads that flag and measures each move from the
 * down point. It blocks parent interception only for drags that are mostly horizontal and to the
 * right.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 抽屉打开时，向右的横向滑动不允许父容器拦截
 */
public final class CustomDrawerLayout extends DrawerLayout {

	public CustomDrawerLayout(Context context) {
		this(context, null, 0);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(@NonNull View drawerView) {
				drawerOpened(CustomDrawerLayout.this, true);
			}

			@Override
			public void onDrawerClosed(@NonNull View drawerView) {
				drawerOpened(CustomDrawerLayout.this, false);
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
	}

	/**
	 * drawerLayout是否打开
	 */
	private boolean drawerOpened;

	/**
	 * Static setter called from the listener. The flag starts false, so the interception rules
	 * apply only after an onDrawerOpened callback.
	 */
	public static final void drawerOpened(CustomDrawerLayout layout, boolean opened) {
		layout.drawerOpened = opened;
	}

	private float downX;
	private float downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!drawerOpened) {
			return super.dispatchTouchEvent(ev);
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = ev.getX();
				float moveY = ev.getY();

				float offsetX = moveX - downX;
				float offsetY = moveY - downY;

				// Example: down at (100, 200) and a move to (160, 210) give offsetX 60 and offsetY
				// 10, so the drag is horizontal and rightward and the parent is barred. A move to
				// (40, 210) gives -60, and the parent may intercept again.
				if (Math.abs(offsetX) > Math.abs(offsetY)) {
					if (offsetX > 0) {
						getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			default:
		}

		return super.dispatchTouchEvent(ev);
	}
}
