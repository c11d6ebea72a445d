/*
 * Lists CarStyleDetail items by full name. Tapping a row sends a local
 * "cartype_selected_valuation" broadcast with the style id and full name, then finishes the
 * activity held through a weak reference. It reuses the same row layout and extra keys as
 * SelectCarTypeAdapter; only the item type and action differ, so SelectCarActivity, which listens
 * for "cartype_selected", does not receive these.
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
import cn.branonex.violationqueryverycool.module.mycar.model.CarStyleDetail;

import java.lang.ref.WeakReference;

public class ValuationSelectCarTypeAdapter extends BaseRecyclerAdapter<CarStyleDetail, RecyclerView.ViewHolder> {

    /**
     * The reference is weak, so an adapter outliving the activity does not keep it alive; finish
     * is skipped once it is collected.
     */
    private WeakReference<Activity> activityRef;

    public ValuationSelectCarTypeAdapter(Activity activity) {
        super();

        activityRef = new WeakReference<>(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_mycar_row_select_cartype, parent, false);
        return new ValuationSelectCarTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ValuationSelectCarTypeViewHolder h = (ValuationSelectCarTypeViewHolder) holder;
        // Binding again replaces the click listener, so recycled rows capture the item at their
        // current position.
        CarStyleDetail item = getItem(position);
        h.nameView.setText(item.getFullName());
        h.itemView.setOnClickListener(v -> sendSelection(item, v));
    }

    private void sendSelection(CarStyleDetail item, View v) {
        // 发送车型选择
        Intent intent = new Intent("cartype_selected_valuation");
        intent.putExtra("car_type_id", item.getStyleId());
        intent.putExtra("car_type_name", item.getFullName());
        // The broadcast is queued for in-process delivery, so receivers see it after finish has
        // been requested below.
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);

        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    static class ValuationSelectCarTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ValuationSelectCarTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.m_mycar_selectcar_name);
        }
    }
}
