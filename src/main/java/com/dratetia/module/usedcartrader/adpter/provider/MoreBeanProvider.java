/*
 * Renders a MoreBean as a bottom text button whose look and tap behaviour depend on a mode chosen
 * at construction, which defaults to 0. Binding sets the text and, in mode 0 only, an orange
 * colour and zero padding on the base view. In mode 0 a tap goes through the AppCourierClient
 * module: logged-out users are sent to login, logged-in users to the bean's URL, and a
 * subscription event is tracked. Any other mode opens the URL directly. After that, one event may
 * be logged for modes 1 to 3 and another for bean types 1 and 2.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public final class MoreBeanProvider extends ItemProvider {

    /**
     * Both binding and the click listener read this value, and nothing in this class changes it
     * after construction.
     */
    private int mode;

    public MoreBeanProvider() {
        this(0);
    }

    public MoreBeanProvider(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return mode;
    }

    // Untyped provider callbacks forward to the typed methods below.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ViewHolder) holder, (MoreBean) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_bottom_button, false, 2, null);
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder holder, MoreBean c) {
        holder.getBottomText().setText(c.getText());
        // Other modes leave the text colour and padding as the inflated layout defines them.
        if (mode == 0){
            holder.getBottomText().setTextColor(Color.parseColor("#ff6600"));
            holder.getBaseView().setPadding(0,0,0,0);
        }
        holder.getBottomText().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (getMode() == 0){
                    // Mode 0 needs a logged-in user before the link is opened
                    AppCourierClient client = (AppCourierClient)CourierManager.getInstance().getModule(AppCourierClient.class);
                    // If the courier module is not registered, a mode 0 tap opens nothing and
                    // sends no subscription event.
                    if (client != null) {
                        if (!AccountManager.isLogin(ViewUtilsKt.getContext(holder))){
                            // This branch opens no URL, so reaching the link takes another tap
                            // once the user is logged in.
                            client.doLogin(ViewUtilsKt.getContext(holder), "", true);
                        } else {
                            CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(holder), c.getUrl());
                        }
                        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_sub", "全部订阅车源");
                    }
                } else {
                    CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(holder), c.getUrl());
                }
                // A tap can log up to two lookmore events: one here for modes 1 to 3 and one below
                // for types 1 and 2. Mode 0 logs nothing here, because its event was sent above.
                switch (getMode()){
                    case 0:
                        break;
                    case 1:
                        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_lookmore", "首页_更多");
                        break;
                    case 2:
                        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_lookmore", "车辆详情页_更多");
                        break;
                    case 3:
                        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_lookmore", "收藏_更多");
                        break;
                    default:
                        break;

                }
                // Any type other than 1 or 2 logs nothing here, whatever the mode.
                switch (c.getType()){
                    case 1:
                        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_lookmore", "同价位推荐更多");
                        break;
                    case 2:
                        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_lookmore", "同品牌推荐更多");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Looks up the text view and the ConstraintLayout root once per inflated view; the layout must
     * contain both ids with these view types, or the casts fail.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView bottomText;
        private final ConstraintLayout baseView;

        public ViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.bottomText);
            this.bottomText = (TextView)findViewById;
            this.baseView = (ConstraintLayout)itemView.findViewById(R.id.baseView);
        }

        public final TextView getBottomText() {
            return this.bottomText;
        }

        public final ConstraintLayout getBaseView() {
            return this.baseView;
        }
    }
}
