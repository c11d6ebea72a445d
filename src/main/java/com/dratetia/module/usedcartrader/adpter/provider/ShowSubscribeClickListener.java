/*
 * Click handler for the subscription manage link. It acts only when the app courier module is
 * available. A logged-in user gets the manage URL opened; otherwise a login is started. In both
 * cases a tracking event is recorded.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.module.usedcartrader.model.SubMessageBean;
import com.dratetia.module.usedcartrader.model.SubscribeBean;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class ShowSubscribeClickListener implements View.OnClickListener {
    final ShowSubscribeViewHolder holder;
    final SubscribeBean subscribe;

    ShowSubscribeClickListener(ShowSubscribeViewHolder showSubscribeViewHolder, SubscribeBean subscribeBean) {
        this.holder = showSubscribeViewHolder;
        this.subscribe = subscribeBean;
    }

    @Override
    public final void onClick(View it) {
        AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
        // With no module registered, the click does nothing at all, not even tracking.
        if (module != null) {
            if (AccountManager.isLogin(ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder))) {
                CourierHelper courierHelper = CourierHelper.INSTANCE;
                Context context = ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder);
                SubMessageBean manageSubscribe = subscribe.getManageSubscribe();
                // A missing manage entry passes a null URL on to the helper.
                courierHelper.openUrl(context, manageSubscribe == null ? null : manageSubscribe.getUrl());
            } else {
                module.doLogin(ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder), "", true);
            }
            // Tracking runs after either branch, so it counts clicks, not completed logins or
            // opened pages.
            EventTracker.trackEvent(ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder), "732_carC2C_sub", "订阅管理");
        }
    }
}
