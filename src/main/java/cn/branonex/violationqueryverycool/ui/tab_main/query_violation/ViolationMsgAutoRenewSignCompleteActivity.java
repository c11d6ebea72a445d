/*
 * Shows a completion screen whose only behavior is a finish button that closes it. The launcher
 * opens it without any extras.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public final class ViolationMsgAutoRenewSignCompleteActivity extends BaseActivity {

    public static final AutoRenewSignCompleteLauncher launcher = new AutoRenewSignCompleteLauncher(null);

    private void bindFinishButton() {
        ((TextView) findViewById(R.id.auto_renew_complete_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViolationMsgAutoRenewSignCompleteActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_violation_msg_auto_renew_sign_complete;
    }

    @Override
    protected void init() {
        // Binding the button is the only setup this screen needs.
        bindFinishButton();
    }

    public static final class AutoRenewSignCompleteLauncher {
        private AutoRenewSignCompleteLauncher() {

        }

        /**
         * Starts the screen with no intent extras. The context must be non-null.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, ViolationMsgAutoRenewSignCompleteActivity.class);
            context.startActivity(intent);
        }

        public AutoRenewSignCompleteLauncher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
