/*
 * Supplies the list row shown when a car has no maintenance manual. It inflates the empty layout
 * into a holder and, on each bind, shows a fixed no-record alert. The model carries no data, so
 * every bind shows the same message.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class MaintenanceMainEmptyViewBinder extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both arguments are cast, so a holder or item of any other type throws
        // ClassCastException.
        bindHolder((MaintenanceMainEmptyViewHolder) holder, (MaintenanceMainEmptyModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected void bindHolder(MaintenanceMainEmptyViewHolder holder, MaintenanceMainEmptyModel model) {
        holder.getAlertView().showAlert("您的车型暂未收录保养手册", R.drawable.clui_alert_no_record);
    }

    protected MaintenanceMainEmptyViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = inflater.inflate(R.layout.item_maintenance_mian_empty, parent, false);
        return new MaintenanceMainEmptyViewHolder(view);
    }
}
