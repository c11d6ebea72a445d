/*
 * Shows a fixed layout for the unavailable state. It has no fields and binds no data.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dratetia.module.carservice.R;

public final class UnavailableView extends FrameLayout {

    /**
     * Bit 2 of mask makes attributeSet null and bit 4 makes defStyleAttr 0. The marker is unused.
     */
    public UnavailableView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public UnavailableView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Given a non-null root, this inflate overload attaches the layout to this frame.
        LayoutInflater.from(context).inflate(R.layout.clcs_widget_inspection_unavailable, this);
    }
}
