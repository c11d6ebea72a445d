/*
 * Binds a MoreBean into a single button row. Clicking the row opens the bean's URL if the user is
 * logged in, and otherwise starts the login flow. onCreateViewHolder and onBindViewHolder hand off
 * to createViewHolder and bindItem, and the cast in the bind step requires
 * SubscribeMoreBeanViewHolder and MoreBean items.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import cn.branonex.common.account.user.AccountManager;

public final class SubscribeMoreProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((SubscribeMoreBeanViewHolder) holder, (MoreBean) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected SubscribeMoreBeanViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_subscribe_bottom_button, false, 2, null);
        return new SubscribeMoreBeanViewHolder(view);
    }

    protected void bindItem(final SubscribeMoreBeanViewHolder holder, final MoreBean c) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // The AppCourierClient module is looked up on every click; if CourierManager
                // returns null, the click does nothing at all, not even tracking.
                AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
                if (appCourierClient != null) {
                    // Open the list when logged in, otherwise ask the user to log in
                    if (AccountManager.isLogin(ViewUtilsKt.getContext(holder))) {
                        CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(holder), c.getUrl());
                    } else {
                        appCourierClient.doLogin(ViewUtilsKt.getContext(holder), "", true);
                    }

                    // Tracking runs in both branches, logged in or not, but only when the courier
                    // client was found.
                    EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_sub", "全部订阅车源");
                }
            }
        });
    }
}
