/*
 * Handles a tap on a top loan row built by TopLoanProvider. Each tap first logs the item's
 * position and then its name with a suffix, both under one event key, and then opens the item's
 * link in CommonBrowserActivity. When islogin is "1", the open step is wrapped in a Function0 and
 * handed to LoginChecker.checkLogin instead of running directly. A null or any other islogin value
 * opens the link at once.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.text.TextUtils;
import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.LoanTitleModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.LoginChecker;

import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class TopLoanClickListener implements View.OnClickListener {
    /**
     * Both fields are set when the row is bound, so the listener always opens the link of the
     * model it was created with.
     */
    final TopLoanItemViewHolder holder;
    final LoanTitleModel model;

    TopLoanClickListener(TopLoanItemViewHolder topLoanItemViewHolder, LoanTitleModel loanTitleModel) {
        this.holder = topLoanItemViewHolder;
        this.model = loanTitleModel;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.logEventWithKey(ViewUtilsKt.getContext(this.holder), "736-Loan-HP", this.model.getPosition());
        EventLogger.logEventWithKey(ViewUtilsKt.getContext(this.holder), "736-Loan-HP", this.model.getName() + "-被点击");

        // Only items flagged with islogin "1" need a logged-in user before the link opens
        if (!TextUtils.equals(model.getIslogin(), "1")) {
            CommonBrowserActivity.startWithUrl(ViewUtilsKt.getContext(this.holder), this.model.getLink());
            return;
        }

        LoginChecker.INSTANCE
                .checkLogin(view.getContext(), new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        // openLink reads holder and model from the enclosing listener, so the
                        // callback opens the same link whenever LoginChecker runs it.
                        openLink();
                        return Unit.INSTANCE;
                    }

                    public final void openLink() {
                        CommonBrowserActivity.startWithUrl(ViewUtilsKt.getContext(holder), model.getLink());
                    }
                });
    }
}
