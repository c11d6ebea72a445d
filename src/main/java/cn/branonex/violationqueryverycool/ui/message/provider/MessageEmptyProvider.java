/*
 * Supplies a placeholder row for the message list. Its EmptyModel marker item carries no data, and
 * binding it puts the PageAlertView into its empty state with a fixed message.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.PageAlertView;

public final class MessageEmptyProvider extends ItemProvider {
    public static final class EmptyModel {
    }

    /**
     * Holder is an inner, non-static class, so each instance keeps a reference to this provider.
     */
    public final class Holder extends RecyclerView.ViewHolder {
        private final PageAlertView alertView;

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.order_alert_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.order_alert_view)");
            this.alertView = (PageAlertView) findViewById;
        }

        public final PageAlertView getAlertView() {
            return this.alertView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createEmptyHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume only EmptyModel items reach this provider; any other type throws
        // ClassCastException.
        bindEmptyModel((Holder) holder, (EmptyModel) item);
    }

    protected Holder createEmptyHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The inflater argument is only null-checked. The view is inflated with a LayoutInflater
        // taken from the parent's context, with attachToRoot false so that the RecyclerView
        // attaches it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_empty, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new Holder(inflate);
    }

    protected void bindEmptyModel(Holder holder, EmptyModel emptyModel) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(emptyModel, "model");
        // The alert view is reset to the empty state on every bind, with the fixed text and the
        // argument 3 passed to PageAlertView.showEmpty.
        holder.getAlertView().showEmpty("暂无消息", 3);
    }
}
