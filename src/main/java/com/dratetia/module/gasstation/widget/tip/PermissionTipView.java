/*
 * A constraint-layout view that inflates the clgs_permission_tip layout into itself on
 * construction, so it shows the same content whether it is built from code or from XML.
 */
package com.dratetia.module.gasstation.widget.tip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.module.gasstation.R;

/**
 * 权限声明页
 */

public final class PermissionTipView
extends ConstraintLayout {
    public PermissionTipView(Context context) {
        this(context,null,0);
    }

    public PermissionTipView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public PermissionTipView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context,attributeSet,defStyleAttr);
        // All three constructors end here, so the layout's views are added as children of this
        // view whichever constructor the framework calls.
        inflate(context, R.layout.clgs_permission_tip, this);
    }
}
