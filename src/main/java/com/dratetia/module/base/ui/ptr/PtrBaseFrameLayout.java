/*
 * Extends PtrFrameLayout with no behaviour of its own, passing each of its three constructors'
 * arguments straight to the matching superclass constructor.
 */
package com.dratetia.module.base.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrBaseFrameLayout extends PtrFrameLayout {

    public PtrBaseFrameLayout(Context context) {
        super(context);
    }

    public PtrBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrBaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
