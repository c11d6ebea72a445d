/*
 * Shows a flat list of text filter options that the user toggles on and off, reporting the full
 * current selection under a caller-supplied key after every tap. Models flagged selected at
 * construction seed the selection list. Each bind hides nameless options, syncs the label's
 * selected look and installs a tap handler that flips the model's flag and updates the list.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.FindCarContentModel;

import java.util.ArrayList;
import java.util.List;

public class FindCarCommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FindCarContentModel> models;
    private Context context;
    /**
     * Sent with every change report; it stays null until setKey is called, so set it before the
     * first tap.
     */
    private String key;
    /**
     * The same list object is handed to the listener on every change.
     */
    private List<FindCarContentModel> selected = new ArrayList<>();
    private FindCarAdapter.FilterChangeListener selectionListener;

    public FindCarCommonAdapter(Context context, List<FindCarContentModel> models) {
        this.context = context;
        this.models = models;
        if (models != null) {
            for (FindCarContentModel model : models) {
                if (model.isSelected()) {
                    selected.add(model);
                }
            }
        }
    }

    public void setSelectionListener(FindCarAdapter.FilterChangeListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_find_car_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FindCarContentModel model = getItem(position);
        final ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // An option with an empty or null name still takes a position, but its cell is collapsed
        // with GONE.
        if (TextUtils.isEmpty(model.getName())) {
            viewHolder.container.setVisibility(View.GONE);
        } else {
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.label.setText(model.getName());
            if (model.isSelected()) {
                viewHolder.label.setSelected(true);
            } else {
                viewHolder.label.setSelected(false);
            }
        }

        // Hidden cells take no taps, so only visible ones get a handler; the handler is rebuilt on
        // each bind so it captures the current model.
        if (viewHolder.container.getVisibility() != View.GONE) {
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling follows the model's flag; e.g. tapping a selected item removes it,
                    // and the listener gets the list without it.
                    if (model.isSelected()) {
                        viewHolder.label.setSelected(false);
                        model.setSelected(false);
                        selected.remove(model);
                        if (selectionListener != null) {
                            selectionListener.onFilterChanged(key, selected);
                        }
                    } else {
                        viewHolder.label.setSelected(true);
                        model.setSelected(true);
                        selected.add(model);
                        if (selectionListener != null) {
                            selectionListener.onFilterChanged(key, selected);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public FindCarContentModel getItem(int position) {
        return models.get(position);
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        LinearLayout container;

        public ContentViewHolder(View itemView) {
            super(itemView);
            container = ((LinearLayout) itemView.findViewById(R.id.bj_find_car_content_item));
            label = ((TextView) itemView.findViewById(R.id.bj_find_car_content_tv));
        }
    }

    public void setKey(String key) {
        this.key = key;
    }
}
