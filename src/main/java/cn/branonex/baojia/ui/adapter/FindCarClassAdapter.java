/*
 * Shows vehicle body classes as a grid of icon-and-label cells and lets the user toggle any number
 * of them on or off. The constructor seeds a selection list from models already flagged selected.
 * Each bind picks an icon by the model's val code, then applyItemState syncs the selected look and
 * installs a tap handler. Each tap flips the model's flag, adds it to or removes it from the
 * selection list, and reports the whole list to the listener under the key "model_level".
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.FindCarContentModel;

import java.util.ArrayList;
import java.util.List;

public class FindCarClassAdapter extends RecyclerView.Adapter{
    private List<FindCarContentModel> models;
    private Context context;
    /**
     * Holds the models that arrive already selected plus items tapped on in this adapter's
     * lifetime.
     */
    private List<FindCarContentModel> selected = new ArrayList<>();
    /**
     * Optional; while it is null, taps still change the selection but no one is told.
     */
    private FindCarAdapter.FilterChangeListener selectionListener;

    public FindCarClassAdapter(Context context, List<FindCarContentModel> models) {
        this.models = new ArrayList<>();
        this.context = context;
        this.models = models;
        // A null list is allowed: nothing is pre-selected and getItemCount reports zero.
        if (models != null) {
            for (FindCarContentModel model : models) {
                // Pre-selected models are collected so the first tap's report includes them with
                // the new choice; e.g. with one model arriving selected, tapping another reports a
                // list of two.
                if (model.isSelected()) {
                    selected.add(model);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only source of holders for this adapter.
        bindClassItem((ClassViewHolder) holder, position);
    }

    public ClassViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView, not the inflater, adds the cell to the parent.
        View view = LayoutInflater.from(this.context).inflate(R.layout.bj_find_car_class_item, parent, false);
        ClassViewHolder viewHolder = new ClassViewHolder(view);
        return viewHolder;
    }

    public void bindClassItem(final ClassViewHolder viewHolder, int position) {
        final FindCarContentModel model = getItem(position);
        // Each val code maps to its own icon and every case then calls applyItemState, so only the
        // icon differs between them; a code not listed skips the whole bind, label and tap handler
        // included.
        switch (model.getVal()) {
            case "2":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_micro_sedan);
                applyItemState(viewHolder, model);
                break;
            case "3":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_compact_sedan);
                applyItemState(viewHolder, model);
                break;
            case "4":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_mid_size_sedan);
                applyItemState(viewHolder, model);
                break;
            case "5":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_full_size_sedan);
                applyItemState(viewHolder, model);
                break;
            case "6":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_luxury);
                applyItemState(viewHolder, model);
                break;
            case "7":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_suv);
                applyItemState(viewHolder, model);
                break;
            case "8":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_mpv);
                applyItemState(viewHolder, model);
                break;
            case "9":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_sports);
                applyItemState(viewHolder, model);
                break;
            case "11":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_van);
                applyItemState(viewHolder, model);
                break;
            case "12":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_pickup);
                applyItemState(viewHolder, model);
                break;
            case "13":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_light_bus);
                applyItemState(viewHolder, model);
                break;
            case "15":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_truck);
                applyItemState(viewHolder, model);
                break;
            case "1":
                viewHolder.icon.setImageResource(R.drawable.bj_selector_find_car_mini_sedan);
                applyItemState(viewHolder, model);
                break;
        }
    }

    /**
     * No bounds check is made; positions come from RecyclerView and stay below getItemCount.
     */
    private FindCarContentModel getItem(int index) {
        return this.models.get(index);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static class ClassViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private LinearLayout container;
        private TextView label;

        ClassViewHolder(View view) {
            super(view);
            icon = ((ImageView) view.findViewById(R.id.bj_find_car_grid_class_iv));
            label = ((TextView) view.findViewById(R.id.bj_find_car_grid_class_tv));
            container = ((LinearLayout) view.findViewById(R.id.bj_find_car_grid_class_item));
        }
    }

    /**
     * Runs on every bind, so it must both set and clear the selected state, or a recycled holder
     * would keep the previous item's highlight.
     */
    private void applyItemState(final ClassViewHolder holder, final FindCarContentModel model) {
        holder.label.setText(model.getName());
        if (model.isSelected()) {
            holder.icon.setSelected(true);
            holder.label.setSelected(true);
        } else {
            holder.icon.setSelected(false);
            holder.label.setSelected(false);
        }
        // A new listener replaces the old one on each bind and captures this model and holder, so
        // a recycled cell never toggles the item it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model's flag, not the view's, decides the direction, which keeps the views,
                // the model and the selected list in step.
                if (model.isSelected()) {
                    holder.label.setSelected(false);
                    holder.icon.setSelected(false);
                    model.setSelected(false);
                    // The listener receives the adapter's own list object on every change, so
                    // later taps alter the list it was given.
                    selected.remove(model);
                    if (selectionListener != null) {
                        selectionListener.onFilterChanged("model_level", selected);
                    }
                } else {
                    holder.label.setSelected(true);
                    holder.icon.setSelected(true);
                    model.setSelected(true);
                    selected.add(model);
                    if (selectionListener != null) {
                        selectionListener.onFilterChanged("model_level", selected);
                    }
                }
            }
        });
    }

    public void setSelectionListener(FindCarAdapter.FilterChangeListener listener) {
        this.selectionListener = listener;
    }
}
