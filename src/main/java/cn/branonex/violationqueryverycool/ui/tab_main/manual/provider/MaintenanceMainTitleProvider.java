/*
 * Supplies the static title row of the maintenance list. onCreateViewHolder inflates the title
 * layout into a MaintenanceMainTitleViewHolder, and onBindViewHolder casts its arguments to that
 * holder and MaintenanceMainTitleModel.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class MaintenanceMainTitleProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((MaintenanceMainTitleViewHolder) holder, (MaintenanceMainTitleModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateHolder(inflater, group);
    }

    protected MaintenanceMainTitleViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View inc = inflater.inflate(R.layout.item_maintenance_mian_title, parent, false);
        return new MaintenanceMainTitleViewHolder(inc);
    }

    /**
     * Nothing to bind: the model carries no data and all of the row's content comes from the
     * inflated layout.
     */
    protected void bindHolder(MaintenanceMainTitleViewHolder holder, MaintenanceMainTitleModel model) {
    }
}
