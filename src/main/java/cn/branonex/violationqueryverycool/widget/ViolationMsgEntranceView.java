/*
 * Entry card for violation-message alerts about one car, whose look follows the status held in an
 * activity-scoped ViolationMsgViewModel. bindData observes that status, submits the car number at
 * once, and registers a ResumeObserver that submits it again on each resume. The status decides
 * between an expiry date, a hidden card and a call-to-action; only the call-to-action opens the
 * message screen, and only after login succeeds.
 */
package cn.branonex.violationqueryverycool.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.violation.MsgStatusModel;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationMsgActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm.ViolationMsgViewModel;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

public final class ViolationMsgEntranceView extends ConstraintLayout {
    private final TextView goView;
    private final TextView descView;
    private final TextView successView;
    private final TextView timeView;

    public final void bindData(final FragmentActivity activity, final String carNum) {
        // Scoping to the activity gives every caller in the same activity the same view model
        // instance.
        ViewModel viewModel = ViewModelProviders.of(activity).get(ViolationMsgViewModel.class);
        ViolationMsgViewModel violationMsgViewModel = (ViolationMsgViewModel) viewModel;
        class StatusHandler extends Lambda implements Function1 {

            StatusHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object object) {
                handleStatus((MsgStatusModel) object);
                return Unit.INSTANCE;
            }

            public final void handleStatus(MsgStatusModel it) {
                // Made visible first, so a card hidden by an earlier status 4 reappears when the
                // status changes.
                ViolationMsgEntranceView.this.setVisibility(VISIBLE);
                switch (it.getStatus()) {
                    // Status 1 shows the expiry date; service_time is taken in seconds.
                    case 1:
                        ViolationMsgEntranceView violationMsgEntranceView = ViolationMsgEntranceView.this;
                        // service_time (seconds) is shown as "yyyy-MM-dd".
                        String formatDate = TimeUtils.formatTimestampSeconds(Long.valueOf(it.getService_time()), "yyyy-MM-dd");
                        violationMsgEntranceView.showExpiry(formatDate);
                        return;
                    // Status 4 hides the whole card.
                    case 4:
                        ViolationMsgEntranceView.this.setVisibility(GONE);
                        return;
                    // Any other status shows the call-to-action, with the model's ext text as its
                    // description.
                    default:
                        forwardShowGoEntrance(ViolationMsgEntranceView.this, carNum, it.getExt());
                        return;
                }
            }
        }

        // Observing with the activity as owner ties delivery of updates to the activity's
        // lifecycle.
        violationMsgViewModel.getStatus().observe(activity, new OffNullObserver(new StatusHandler()));
        // Submitted after the observer is attached, so the status it produces reaches the handler.
        violationMsgViewModel.submitCarNumber(carNum);
        activity.getLifecycle().addObserver(new ResumeObserver(violationMsgViewModel, carNum));
    }

    private void showGoEntrance(final String carNum, String desc) {
        this.goView.setVisibility(VISIBLE);
        this.descView.setVisibility(VISIBLE);
        this.descView.setText(desc);
        this.successView.setVisibility(GONE);
        this.timeView.setVisibility(GONE);
        // Replaces any earlier click action; the click asks for login first and launches the
        // message screen for this car only when login succeeds.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginUtils.getInstance().requireLogin(ViolationMsgEntranceView.this.getContext(), new LoginUtils.OnLoginListener() {
                    @Override
                    public void success() {
                        super.success();
                        ViolationMsgActivity.launcher.startForCar(ViolationMsgEntranceView.this.getContext(), carNum);
                    }
                });
            }
        });
    }

    public final void showExpiry(String data) {
        this.goView.setVisibility(GONE);
        this.descView.setVisibility(GONE);
        this.successView.setVisibility(VISIBLE);
        this.timeView.setVisibility(VISIBLE);
        this.timeView.setText(data + "到期");
        // Replaces the call-to-action click, so tapping an active subscription does nothing.
        setOnClickListener(EmptyClickListener.instance);
    }

    public ViolationMsgEntranceView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask drops attributeSet and bit 4 drops defStyleAttr; the one-argument
        // constructor passes 6, so both take their defaults.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ViolationMsgEntranceView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ViolationMsgEntranceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ViolationMsgEntranceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates the entrance layout into this view; the four text views are then looked up once
        // and kept in final fields.
        View.inflate(context, R.layout.violation_msg_entrance, this);
        View findViewById = findViewById(R.id.violation_msg_go);
        this.goView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.violation_msg_desc);
        this.descView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.violation_msg_success);
        this.successView = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.violation_msg_time);
        this.timeView = (TextView) findViewById4;
    }

    /**
     * Static pass-through that lets the status handler reach the private showGoEntrance.
     */
    public static final void forwardShowGoEntrance(ViolationMsgEntranceView violationMsgEntranceView, String carNum, String desc) {
        violationMsgEntranceView.showGoEntrance(carNum, desc);
    }
}
