/*
 * Shows one of two lists of config titles as rows of text, with one row highlighted. setTitles
 * copies both lists into the adapter's own lists. setShowPrimary picks which list getItemCount and
 * onBindViewHolder read from, and moves the highlight back to the first row. A row click passes
 * the position to the registered listener, then moves the highlight to that row. Both lists and
 * the selected position are shared by every bound row, so each change redraws the whole list.
 */
package cn.branonex.baojia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.config.ConfigItem;

import java.util.ArrayList;
import java.util.List;

public class ConfigTitleAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns both lists; setTitles clears them and adds the caller's elements instead of
     * keeping the caller's list references.
     */
    private List<ConfigItem> primaryTitles = new ArrayList<>();
    private List<ConfigItem> secondaryTitles = new ArrayList<>();

    /**
     * Row drawn in the highlight colour. It indexes whichever list is active and is reset to 0
     * whenever the active list switches.
     */
    private int selectedPosition = 0;
    private boolean showPrimary = true;

    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_row_popwindow_car_config_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            if (selectedPosition == position) {
                titleViewHolder.titleView.setTextColor(0xFF3AACFF);
            } else {
                titleViewHolder.titleView.setTextColor(0xFF000000);
            }

            if (showPrimary) {
                titleViewHolder.titleView.setText(primaryTitles.get(position).getName());
            } else {
                titleViewHolder.titleView.setText(secondaryTitles.get(position).getName());
            }

            // The handler keeps the position it was bound with. With no listener set, a click does
            // nothing, and the highlight does not move either.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                        selectedPosition = position;
                        // A full refresh is needed so the previously highlighted row is redrawn
                        // black as well as the new one blue.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return showPrimary ? primaryTitles.size() : secondaryTitles.size();
    }

    /**
     * A null argument leaves that list's current contents in place, so setTitles(list, null)
     * updates only the primary titles.
     */
    public void setTitles(List<ConfigItem> primaryTitles, List<ConfigItem> secondaryTitles) {
        if (primaryTitles != null) {
            this.primaryTitles.clear();
            this.primaryTitles.addAll(primaryTitles);
        }
        if (secondaryTitles != null) {
            this.secondaryTitles.clear();
            this.secondaryTitles.addAll(secondaryTitles);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setShowPrimary(boolean showPrimary) {
        this.showPrimary = showPrimary;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
