/*
 * Shows a tip about violation messages with a go button and a close button that both act on one
 * car number. The constructor inflates the layout and finds both buttons, and show then wires the
 * buttons for a given car. Both buttons call onHide first: close then records the dismissal
 * through ViolationTipClickListener, while go opens ViolationMsgActivity for that car. Calling
 * show again replaces both listeners with ones for the new car.
 */
package cn.branonex.violationqueryverycool.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationMsgActivity;

public final class ViolationMsgTipView extends FrameLayout {
    private TextView goButton;
    private ImageView closeButton;
    public ViolationMsgTipView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        initViews();
    }

    /**
     * Must run before show, which the constructor ensures; afterwards both button fields refer to
     * views inside the inflated layout.
     */
    private final void initViews() {
        inflate(getContext(), R.layout.violation_msg_tip_view, (ViewGroup)this);
        View findViewById = findViewById(R.id.violation_msg_go);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.violation_msg_go)");
        goButton = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.violation_msg_close);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.violation_msg_close)");
        closeButton = (ImageView) findViewById2;
    }

    /**
     * onHide is invoked first by either button, so the caller hides the tip before the next step
     * runs.
     */
    public final void show(final String carNumber, final Function0<Unit> onHide) {
        Intrinsics.checkNotNullParameter(carNumber, "carNumber");
        Intrinsics.checkNotNullParameter(onHide, "hide");
        ImageView msgClose = closeButton;
        // Guards against show running before initViews has set the field; it throws rather than
        // failing with a NullPointerException.
        if (msgClose == null) {
            Intrinsics.throwUninitializedPropertyAccessException("msgClose");
        }

        msgClose.setOnClickListener(new ViolationTipClickListener(onHide, carNumber));
        TextView msgGo = goButton;
        if (msgGo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("msgGo");
        }


        msgGo.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onHide.invoke();
                // The car number captured by show is passed on, so the message screen opens for
                // the same car the tip was shown for.
                ViolationMsgActivity.ViolationMsgLauncher launcher = ViolationMsgActivity.launcher;
                Context context = ViolationMsgTipView.this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                launcher.startForCar(context, carNumber);
            }
        });
    }
}
