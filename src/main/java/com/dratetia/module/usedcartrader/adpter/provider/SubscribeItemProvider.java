/*
 * Binds a SubscribeItemBean into a row of the subscription management list. The row shows brand
 * and price text and a summary built from city, series, age and mileage, and it wires three
 * buttons. The go button opens the bean's URL, the manage button starts ChangeSubscribeActivity
 * with the bean, and the delete button calls the shared SubScribeViewModel. When the delete
 * succeeds, the row shows a toast, posts SubscribeChangeEvent on the default EventBus and
 * refreshes the view model; when it fails, it shows the returned message. Each button also logs a
 * tracking event under the same category.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.event.SubscribeChangeEvent;
import com.dratetia.module.usedcartrader.repository.OnResultListener;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;
import com.dratetia.module.usedcartrader.model.SubscribeKeyValueBean;
import com.dratetia.module.usedcartrader.ui.activity.ChangeSubscribeActivity;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.module.usedcartrader.viewmodel.SubScribeViewModel;
import org.greenrobot.eventbus.EventBus;

public final class SubscribeItemProvider extends ItemProvider {

    /**
     * The view model is supplied by the owning screen and shared by every row, so a delete from
     * any row acts on, and refreshes, the same list state.
     */
    private final SubScribeViewModel viewModel;

    public SubscribeItemProvider(SubScribeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts require SubscribeItemViewHolder and SubscribeItemBean; any other pairing
        // throws ClassCastException.
        bindItem((com.dratetia.module.usedcartrader.adpter.provider.SubscribeItemViewHolder) holder, (SubscribeItemBean) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected com.dratetia.module.usedcartrader.adpter.provider.SubscribeItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_manage_subscribe_item, parent, false);
        return new com.dratetia.module.usedcartrader.adpter.provider.SubscribeItemViewHolder(view);
    }

    protected void bindItem(final com.dratetia.module.usedcartrader.adpter.provider.SubscribeItemViewHolder holder, final SubscribeItemBean c) {
        SubscribeKeyValueBean brand = c.getBrand();
        // A missing bean or missing text is shown as an empty string, so a recycled row never
        // keeps text from the item it showed before.
        holder.getBrand().setText(brand == null || brand.getText() == null ? "" : brand.getText());
        SubscribeKeyValueBean price = c.getPrice();
        holder.getPrice().setText(price == null || price.getText() == null ? "" : price.getText());

        // These listeners are replaced on every bind, and each anonymous class captures the
        // current holder and bean.
        holder.getGo().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(holder), c.getUrl());
                // The tracking event fires after openUrl is called, for whatever URL the bean
                // holds, null included.
                EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_submanage", "查看车源");
            }
        });

        holder.getManage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Here tracking runs before navigation, and the whole bean is handed to the edit
                // screen.
                EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_submanage", "编辑");
                ChangeSubscribeActivity.Companion.start(ViewUtilsKt.getContext(holder), c);
            }
        });
        holder.getDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_submanage", "删除");
                // A null id is sent as "" rather than null, and the outcome arrives later through
                // OnResultListener with a success flag and a message.
                viewModel.subscribeById(c.getId() == null ? "" : c.getId(), new OnResultListener() {
                    @Override
                    public void onResult(boolean success, String message) {
                        // On success the steps run in order: toast, notify other listeners through
                        // EventBus, then reload this list through the view model.
                        if (success) {
                            ViewExtKt.toast(view, "删除成功");
                            EventBus.getDefault().post(new SubscribeChangeEvent());
                            viewModel.refresh();
                        } else {
                            // On failure the message from the callback is shown exactly as
                            // received.
                            ViewExtKt.toast(view, message);
                        }
                    }
                });
            }
        });
        // Summary line: city, series, age and mileage, each followed by two spaces
        StringBuilder builder = new StringBuilder();
        // Missing parts are skipped without leaving a gap. For example, city "A", no series, age
        // "3y" and mileage "5k" give "A  3y  5k  ".
        SubscribeKeyValueBean city = c.getCity();
        if (city != null) {
            String text = city.getText();
            if (text != null) {
                builder.append(text);

                builder.append("  ");
            }
        }
        SubscribeKeyValueBean series = c.getSeries();
        if (series != null) {
            String text = series.getText();
            if (text != null) {
                builder.append(text);

                builder.append("  ");
            }
        }
        SubscribeKeyValueBean age = c.getAge();
        if (age != null) {
            String text = age.getText();
            if (text != null) {
                builder.append(text);

                builder.append("  ");
            }
        }
        SubscribeKeyValueBean mileage = c.getMileage();
        if (mileage != null) {
            String text = mileage.getText();
            if (text != null) {
                builder.append(text);

                builder.append("  ");
            }
        }
        // The result keeps its trailing two spaces, and it is empty when all four parts are
        // missing.
        holder.getMessage().setText(builder.toString());
    }
}
