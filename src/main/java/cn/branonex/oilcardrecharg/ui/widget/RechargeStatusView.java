/*
 * One row of a vertical recharge progress timeline: a circle marker between top and bottom
 * connector lines, with a time and a state label. The constructor inflates oc_recharge_view into
 * this layout and looks up its five child views, checking each for null so a missing id fails at
 * construction. setData fills the row from one OilCardOrder.StateFlowItem.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.model.OilCardOrder;

public final class RechargeStatusView extends ConstraintLayout {

    private final View viewTop;
    private final View viewBottom;
    private final ImageView circleView;
    private final TextView payTimeView;
    private final TextView payInfoView;

    public RechargeStatusView(Context context) {
        super(context);
        inflate(getContext(), R.layout.oc_recharge_view, this);
        View findViewById = findViewById(R.id.viewTop);
        // Intrinsics.checkNotNullExpressionValue throws with the given message if the lookup
        // returned null.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.viewTop)");
        viewTop = findViewById;
        View findViewById2 = findViewById(R.id.viewBottom);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.viewBottom)");
        viewBottom = findViewById2;
        View findViewById3 = findViewById(R.id.viewCircle);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.viewCircle)");
        circleView = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.tvPayTime);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.tvPayTime)");
        payTimeView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.tvPayInfo);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.tvPayInfo)");
        payInfoView = (TextView) findViewById5;
    }

    public final void setData(OilCardOrder.StateFlowItem stateFlowItem) {
        // Throws if stateFlowItem is null.
        Intrinsics.checkNotNullParameter(stateFlowItem, "data");
        // The first row has no line above its circle and the last has none below, so the
        // connectors join only between rows; both branches set visibility, so calling setData
        // again on the same view resets the earlier row's state.
        if (stateFlowItem.isFirst) {
            viewTop.setVisibility(View.GONE);
        } else {
            viewTop.setVisibility(View.VISIBLE);
        }
        if (stateFlowItem.isLast) {
            viewBottom.setVisibility(View.GONE);
        } else {
            viewBottom.setVisibility(View.VISIBLE);
        }
        payTimeView.setText(stateFlowItem.datetime);
        payInfoView.setText(stateFlowItem.state_name);
        // Only "blue", "grey" and "red" change the marker and label color; any other status keeps
        // the icon and color from the layout or from an earlier setData call.
        if (Intrinsics.areEqual(stateFlowItem.status, "blue")) {
            circleView.setImageResource(R.drawable.oc_shape_circle_blue);
            payInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_blue));
        } else if (Intrinsics.areEqual(stateFlowItem.status, "grey")) {
            circleView.setImageResource(R.drawable.oc_shape_circle_grey);
            payInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999_color));
        } else if (Intrinsics.areEqual(stateFlowItem.status, "red")) {
            circleView.setImageResource(R.drawable.oc_shape_circle_red);
            payInfoView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_red));
        }
    }
}
