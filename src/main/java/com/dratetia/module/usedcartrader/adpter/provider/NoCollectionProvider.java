/*
 * Renders a CarSourceEmptyData as a PageAlertView that shows the item's hint text. The mode is
 * fixed at construction and defaults to 0. It picks the second argument to showAlert: mode 4
 * passes 0, and any other mode passes 5. The untyped create and bind callbacks cast their
 * arguments and forward to the typed methods.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

public final class NoCollectionProvider extends ItemProvider {
    private final int mode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ViewHolder) holder, (CarSourceEmptyData) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_collection_no_data, false, 2, null);
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder holder, CarSourceEmptyData data) {
        if (mode == 4) {
            // A null hint is shown as an empty string, so showAlert never receives null text from
            // either branch.
            holder.getAlertView().showAlert(data.getHintText() != null?data.getHintText():"", 0);
        } else {
            holder.getAlertView().showAlert(data.getHintText() != null?data.getHintText():"", 5);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final PageAlertView alertView;

        public final PageAlertView getAlertView() {
            return this.alertView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast fails if the view with this id has another type. If the id is missing,
            // alertView is null and binding throws.
            this.alertView = (PageAlertView)itemView.findViewById(R.id.cluct_alert_view);
        }
    }

    public NoCollectionProvider(int mode) {
        this.mode = mode;
    }

    public NoCollectionProvider() {
        this(0);
    }
}
