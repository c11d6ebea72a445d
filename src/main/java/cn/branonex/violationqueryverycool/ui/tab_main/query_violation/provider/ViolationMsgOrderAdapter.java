package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgOrderItemModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * Despite its name, this class is an item provider, not a RecyclerView adapter. It inflates
 * violation order rows and binds each model's name and content into them. Both texts are set on
 * every bind, so a recycled row shows only the current model's values.
 */
public final class ViolationMsgOrderAdapter extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ViolationMsgOrderItemViewHolder) holder, (ViolationMsgOrderItemModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected ViolationMsgOrderItemViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.violation_msg_order_item, parent, false);
        return new ViolationMsgOrderItemViewHolder(inflate);
    }

    protected void bindItem(ViolationMsgOrderItemViewHolder holder, ViolationMsgOrderItemModel c) {
        holder.getNameView().setText(c.getName());
        holder.getContentView().setText(c.getContent());
    }
}
