/*
 * Handles a tap on a bottom loan row by logging two events under one key and then opening the
 * item's link in CommonBrowserActivity. The first event carries the item's position and the second
 * carries its name plus a suffix. If islogin equals "1", the open step is wrapped in a Function0
 * and passed to LoginChecker.checkLogin rather than run directly; any other value, including null,
 * opens the link at once.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.text.TextUtils;
import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.BottomLoanModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.LoginChecker;

import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class BottomLoanClickListener implements View.OnClickListener {
    /**
     * Both fields are fixed at bind time; the holder only supplies the Context used for logging
     * and launching.
     */
    final BottomLoanItemViewHolder holder;
    final BottomLoanModel model;

    BottomLoanClickListener(BottomLoanItemViewHolder bottomLoanItemViewHolder, BottomLoanModel bottomLoanModel) {
        this.holder = bottomLoanItemViewHolder;
        this.model = bottomLoanModel;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.logEventWithKey(ViewUtilsKt.getContext(this.holder), "736-Loan-HP", this.model.getPosition());
        EventLogger.logEventWithKey(ViewUtilsKt.getContext(this.holder), "736-Loan-HP", this.model.getName() + "-被点击");

        // Only items flagged with islogin "1" need a logged-in user before the link opens
        if (!TextUtils.equals(model.getIslogin(), "1")) {
            // TextUtils.equals returns false for a null flag, so an item with no islogin value
            // also takes this direct path.
            CommonBrowserActivity.startWithUrl(ViewUtilsKt.getContext(this.holder), this.model.getLink());
            return;
        }

        LoginChecker.INSTANCE
                .checkLogin(view.getContext(), new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        // Runs only when LoginChecker invokes the callback; it returns Unit
                        // because the Kotlin Function0 contract requires a value.
                        openLink();
                        return Unit.INSTANCE;
                    }

                    public final void openLink() {
                        CommonBrowserActivity.startWithUrl(ViewUtilsKt.getContext(holder), model.getLink());
                    }
                });
    }
}
