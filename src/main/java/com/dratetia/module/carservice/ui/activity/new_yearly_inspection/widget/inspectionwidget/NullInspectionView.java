/*
 * Shows a fixed layout for the empty inspection state and binds no data.
 */
package com.dratetia.module.carservice.ui.activity.new_yearly_inspection.widget.inspectionwidget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;

public final class NullInspectionView extends FrameLayout {

    public NullInspectionView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // With attachToRoot true, the layout becomes a child of this frame.
        LayoutInflater.from(getContext())
                .inflate(R.layout.clcs_widget_inspection_null_inspection, this, true);
    }

    // Nothing to bind in this state.
    public final void setDataToView(
            @SuppressWarnings("unused") InspectionOrderInfo inspectionOrderInfo) {
    }
}
