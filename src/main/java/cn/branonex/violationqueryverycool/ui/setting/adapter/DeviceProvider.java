/*
 * Builds and binds rows for logged-in devices inside the multi-type list. The list calls
 * onCreateViewHolder and onBindViewHolder, which cast and forward to the typed, overridable
 * createViewHolder and bindItem, and bindItem attaches whatever listener setItemClickListener last
 * stored.
 */
package cn.branonex.violationqueryverycool.ui.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.login.LoginDeviceModel;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

public class DeviceProvider extends ItemProvider {

    /**
     * One listener shared by every row; it is read at bind time, so a new listener reaches only
     * rows bound after setItemClickListener is called.
     */
    private View.OnClickListener itemClickListener;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItem((DeviceViewHolder) holder, (LoginDeviceModel) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected DeviceViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.device_item_layout, parent, false);
        return new DeviceViewHolder(view);
    }

    protected void bindItem(DeviceViewHolder viewHolder, LoginDeviceModel item) {
        viewHolder.deviceName.setText(item.device_name);
        // update_time goes through Long.valueOf and then TimeUtils.formatDateTime to become the
        // shown date and time.
        viewHolder.deviceTime.setText(TimeUtils.formatDateTime(Long.valueOf(item.update_time)));
        // Only current == 1 marks this device: it gets the label and no drawables, while any other
        // value gets an empty label and a right arrow. Both branches set the text and all four
        // drawables, so a reused holder keeps nothing from its last item.
        if (item.current == 1) {
            viewHolder.deviceCurrent.setText("当前设备");
            viewHolder.deviceCurrent.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
            );
        } else {
            viewHolder.deviceCurrent.setText("");
            viewHolder.deviceCurrent.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.generic_right_arrow_icon,
                    0
            );
        }
        // A null listener here also clears any click handler left from an earlier binding.
        viewHolder.itemView.setOnClickListener(itemClickListener);
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    static class DeviceViewHolder extends BaseHolder {
        @BindViewId(value = R.id.device_name)
        TextView deviceName;

        @BindViewId(value = R.id.device_time)
        TextView deviceTime;

        @BindViewId(value = R.id.device_current)
        TextView deviceCurrent;

        public DeviceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
