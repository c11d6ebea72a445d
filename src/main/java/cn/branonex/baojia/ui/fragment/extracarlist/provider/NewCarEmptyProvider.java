/*
 * Renders the placeholder row shown when there are no new-car listings. The adapter creates a
 * Holder from the empty-order layout, and binding tells its PageAlertView to show a fixed message;
 * the EmptyItem passed in carries no data.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.tips.PageAlertView;

public final class NewCarEmptyProvider extends ItemProvider {
    /**
     * Non-static inner class, so each Holder keeps a reference to the provider that created it;
     * inflateHolder is where that happens.
     */
    public final class Holder extends RecyclerView.ViewHolder {
        private final PageAlertView alertView;

        public Holder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.order_alert_view);
            this.alertView = (PageAlertView) findViewById;
        }

        public final PageAlertView getAlertView() {
            return this.alertView;
        }
    }

    /**
     * Empty marker type: adding an instance to the list only selects this provider and supplies no
     * data.
     */
    public static final class EmptyItem {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        bindItem((Holder) viewHolder, (EmptyItem) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    protected Holder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the parent with attachToRoot false, so RecyclerView can add the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_order_empty, parent, false);
        return new Holder(view);
    }

    protected void bindItem(Holder holder, EmptyItem model) {
        // The model is ignored, so every empty row shows the same message; the second argument is
        // passed to PageAlertView unchanged.
        holder.getAlertView().showMessage("暂无新车上市信息", 5);
    }
}
