/*
 * Forwards each size change of this LinearLayout to one optional listener, after the framework's
 * own handling. The listener is a public field, which setSoftListener also sets; while it is null,
 * changes are not forwarded. KEYBOARD_THRESHOLD exposes 100dp converted to pixels.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratetia.support.clutils.util.DensityUtils;

public class ResizeLinearLayout extends LinearLayout {

	public static final int KEYBOARD_THRESHOLD = DensityUtils.dpToPx(100.0F);

	public OnSizeChangedListener sizeChangedListener;

	public ResizeLinearLayout(Context context) {
		super(context);
	}

	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Receives the new and old sizes. On the first size assignment, oldw and oldh are 0.
		if (null != sizeChangedListener)
			sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setSoftListener(OnSizeChangedListener sizeChangedListener){
		this.sizeChangedListener = sizeChangedListener;
	}

	public interface OnSizeChangedListener{
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}
}
