/*
 * Subclass of PtrFrameLayout that only passes each constructor's arguments up, giving the app's
 * refresh views a common base type.
 */
package com.dratetia.module.usedcartrader.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DratetiaPtrLayout extends PtrFrameLayout {

	public DratetiaPtrLayout(Context context) {
		super(context);
	}

	public DratetiaPtrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DratetiaPtrLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
