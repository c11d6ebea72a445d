/*
 * Subclasses the shared ClToolbar and adds a method that colours the inner toolbar view.
 */
package com.dratetia.libraries.cllive.ui.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

public final class ClToolbar extends com.dratetia.libraries.clui.toolbar.ClToolbar {
    /**
     * The non-null checks run only after the super constructor has already received the arguments.
     */
    public ClToolbar(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public ClToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    public ClToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    /**
     * 设置toolbar背景
     */
    public final void setToolBarBackgroundColor(int color) {
        // Uses the toolbar field inherited from the superclass.
        toolbar.setBackgroundColor(color);
    }
}
