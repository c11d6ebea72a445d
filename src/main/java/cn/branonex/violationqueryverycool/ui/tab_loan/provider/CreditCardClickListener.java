/*
 * Opens a credit card item's link in CommonBrowserActivity when its row is tapped, then logs the
 * item's position under the same event key the loan row listeners use.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.CreditCardGroup.CreditCardModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class CreditCardClickListener implements View.OnClickListener {
    final CreditCardViewHolder holder;
    final CreditCardModel model;

    CreditCardClickListener(CreditCardViewHolder creditCardViewHolder, CreditCardModel creditCardModel) {
        this.holder = creditCardViewHolder;
        this.model = creditCardModel;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the loan listeners, this one makes no login check, and the link opens before the
        // event is logged.
        CommonBrowserActivity.startWithUrl(ViewUtilsKt.getContext(this.holder), this.model.getLink());
        EventLogger.logEventWithKey(ViewUtilsKt.getContext(this.holder), "736-Loan-HP", this.model.getPosition());
    }
}
