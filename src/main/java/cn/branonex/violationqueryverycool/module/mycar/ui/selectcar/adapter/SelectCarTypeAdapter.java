/*
 * Lists CarCategory items by category name. Tapping a row sends a local "cartype_selected"
 * broadcast carrying the model id and category name, then finishes the activity passed to the
 * constructor. The activity is held weakly, so the adapter does not keep it alive.
 */
package cn.branonex.violationqueryverycool.module.mycar.ui.selectcar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.BaseRecyclerAdapter;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;

import java.lang.ref.WeakReference;

public class SelectCarTypeAdapter extends BaseRecyclerAdapter<CarCategory, RecyclerView.ViewHolder> {

    /**
     * If the activity has been collected, the broadcast is still sent and only the finish call is
     * skipped.
     */
    private WeakReference<Activity> activityRef;

    public SelectCarTypeAdapter(Activity activity) {
        super();

        activityRef = new WeakReference<>(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_mycar_row_select_cartype, parent, false);
        return new SelectCarTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectCarTypeViewHolder h = (SelectCarTypeViewHolder) holder;
        // The listener is set again on every bind, so a recycled row always sends the item at its
        // current position.
        CarCategory item = getItem(position);

        h.nameView.setText(item.getCategory_name());
        h.itemView.setOnClickListener(v -> sendSelection(item, v));
    }

    private void sendSelection(CarCategory item, View v) {
        // 发送车型选择
        Intent intent = new Intent("cartype_selected");
        intent.putExtra("car_type_id", item.getModel_id());
        intent.putExtra("car_type_name", item.getCategory_name());
        // LocalBroadcastManager delivers only within this process and queues the broadcast for
        // later, so receivers run after this method returns and after finish is requested.
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);

        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    static class SelectCarTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public SelectCarTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.m_mycar_selectcar_name);
        }
    }
}
