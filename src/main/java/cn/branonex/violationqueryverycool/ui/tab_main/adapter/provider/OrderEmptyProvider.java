/*
 * Shows a placeholder row for an empty order list: the holder looks up a PageAlertView, and each
 * bind calls showMessage on it with the same empty message and code 5. EmptyModel has no fields,
 * so the bound item contributes no content.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.PageAlertView;

public final class OrderEmptyProvider extends ItemProvider {

    /**
     * An inner, non-static class, so each holder keeps a reference to its provider.
     */
    public final class Holder extends RecyclerView.ViewHolder {
        private final PageAlertView alertView;

        public Holder(View view) {
            super(view);
            View found = view.findViewById(R.id.order_alert_view);
            this.alertView = (PageAlertView) found;
        }

        public final PageAlertView getAlertView() {
            return this.alertView;
        }
    }

    public static final class EmptyModel {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        bindModel((Holder) viewHolder, (EmptyModel) obj);
    }

    protected Holder inflateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Uses an inflater taken from the parent's context, not the inflater passed in.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_empty, viewGroup, false);
        return new Holder(view);
    }

    protected void bindModel(Holder holder, EmptyModel emptyModel) {
        // The arguments are constant, so every bind renders the same alert whatever item is bound.
        holder.getAlertView().showMessage("", 5);
    }
}
