/*
 * Renders the footer row of the loan list from a BottomFooterModel. onCreateViewHolder inflates
 * loan_bottom_item into a BorrowBottomViewHolder. onBindViewHolder casts its arguments and hands
 * them to bindBottom, which sets the footer text. When the model carries a service entry,
 * bindBottom also loads that entry's image into the icon and attaches a ServiceClickListener. The
 * listener keeps the service and holder it was built with, logs a click event and opens the
 * service link in CommonBrowserActivity.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.carservice.BannerData;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

public final class BorrowBottomProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts rely on LoanBorrowAdapter sending only BottomFooterModel items here. Any other
        // item type would throw ClassCastException.
        bindBottom((BorrowBottomViewHolder)holder, (BannerData.BottomFooterModel)o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        // Creation is delegated so that the typed holder is built in one place.
        return (RecyclerView.ViewHolder) createBottomHolder(inflater, group);
    }

    protected BorrowBottomViewHolder createBottomHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = inflater.inflate(R.layout.loan_bottom_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(R.layou…ttom_item, parent, false)");
        return new BorrowBottomViewHolder(itemView);
    }

    protected void bindBottom(BorrowBottomViewHolder holder, BannerData.BottomFooterModel c) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(c, "c");
        AppCompatTextView protocolText = holder.getProtocolText();
        String footer = c.getFooter();
        // A null footer is shown as empty text.
        if (footer == null) {
            footer = "";
        }
        protocolText.setText(footer);
        BannerData.LoanServiceModel service = c.getService();
        // The icon image and click handler are set only when the model has a service entry.
        if (service != null) {
            ViewExtKt.load((ImageView)holder.getServiceIcon(), service.getImage());
            holder.getServiceIcon().setOnClickListener((View.OnClickListener) new ServiceClickListener(service, holder));
        }
    }

    /**
     * Captures the service and holder at bind time, so a click acts on the entry that was bound
     * when the listener was set.
     */
    static final class ServiceClickListener implements View.OnClickListener {
        final BannerData.LoanServiceModel service;
        final BorrowBottomViewHolder holder;

        @Override
        public final void onClick(View view) {
            // The click event is logged before the browser is opened, and both calls take their
            // context from the holder.
            EventLogger.logEventWithKey(ViewUtilsKt.getContext((RecyclerView.ViewHolder)holder), "736-Loan-HP", "在线客服-被点击");
            CommonBrowserActivity.startWithUrl(ViewUtilsKt.getContext((RecyclerView.ViewHolder)holder), service.getLink());
        }

        ServiceClickListener(BannerData.LoanServiceModel service, BorrowBottomViewHolder holder) {
            this.service = service;
            this.holder = holder;
        }
    }
}
