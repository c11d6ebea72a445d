/*
 * Subclass of the library's pull-to-refresh frame layout that adds no behaviour of its own; each
 * of its three constructors passes its arguments unchanged to the matching parent constructor.
 */
package com.dratetia.module.base.ui.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BasePtrFrameLayout extends PtrFrameLayout {

    public BasePtrFrameLayout(Context context) {
        super(context);
    }

    public BasePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
