/*
 * Lays out search results grouped by car type as one flat list in which each group contributes a
 * title row followed by one row per entry in its spec items. getItemCount and getRowItem both walk
 * the groups on demand, so no flattened copy is kept. getItemViewType labels a String row as 1
 * (title) and a detail model as 2, and view creation and binding switch on those codes. Tapping a
 * detail row opens the car configuration screen for that entry's id.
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
import cn.branonex.baojia.model.FindCarResultTypeModel;
import cn.branonex.baojia.ui.BaojiaContainerActivity;

import java.util.List;

/**
 * 找车结果--按车型
 */

public class FindCarResultCarTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Null until setGroups; each group's spec item list must be non-null because counting and
     * lookup call size on it.
     */
    private List<FindCarResultTypeModel> groups;

    public FindCarResultCarTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0, given to a row that is neither a title nor a detail, gets no holder.
        switch (viewType) {
            case 1:
                View titleView = LayoutInflater.from(context).inflate(R.layout.bj_find_car_result_car_type_title, parent, false);
                viewHolder = new TitleViewHolder(titleView);
                break;
            case 2:
                View dView = LayoutInflater.from(context).inflate(R.layout.bj_find_car_result_car_type_item, parent, false);
                viewHolder = new DetailViewHolder(dView);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Re-derives the row type by walking the groups again rather than reading it from the
        // holder.
        int type = getItemViewType(position);
        if (type == 1) {
            ((TitleViewHolder) holder).title.setText((String) getRowItem(position));
        } else if (type == 2) {
            final DetailViewHolder viewHolder = (DetailViewHolder) holder;
            final FindCarResultTypeModel.FindCarResultTypeDetailModel detailModel = (FindCarResultTypeModel.FindCarResultTypeDetailModel) getRowItem(position);
            // Empty fields are cleared so a recycled row shows no text from an earlier item.
            if (!TextUtils.isEmpty(detailModel.getName())) {
                viewHolder.name.setText(detailModel.getName());
            } else {
                viewHolder.name.setText("");
            }
            if (!TextUtils.isEmpty(detailModel.getDescription())) {
                viewHolder.detail.setText(detailModel.getDescription());
            } else {
                viewHolder.detail.setText("");
            }
            if (!TextUtils.isEmpty(detailModel.getPrice())) {
                viewHolder.guidePrice.setText(detailModel.getPrice());
            } else {
                viewHolder.guidePrice.setText("");
            }
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the detail id, the position captured at bind time as a string, and a
                    // fixed string.
                    BaojiaContainerActivity.startCarConfig(context, String.valueOf(detailModel.getId()), String.valueOf(position), "homeMagic");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (groups == null) {
            return 0;
        }
        // One title row per group plus every detail row; e.g. groups holding 2 and 1 items give 2
        // + 3 = 5 rows.
        int i = groups.size();
        for (FindCarResultTypeModel group : groups) {
            i += group.getSpecitems().size();
        }

        return i;
    }

    @Override
    public int getItemViewType(int position) {
        if (getRowItem(position) instanceof String) {
            return 1;
        } else if (getRowItem(position) instanceof FindCarResultTypeModel.FindCarResultTypeDetailModel) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Maps a flat position to a group name or a detail model by moving a running start index past
     * each group's title and items.
     */
    private Object getRowItem(int pos) {
        // The position one past the end has no row and maps to null.
        if (pos == getItemCount()) {
            return null;
        }
        int position = 0;
        for (FindCarResultTypeModel s : groups) {
            if (pos == position) {
                return s.getGroupname();
            }
            // position now points at the next group's title row.
            position += (s.getSpecitems().size() + 1);
            if (pos < position) {
                // index is the current group's title position, so pos - index - 1 is the item's
                // offset inside that group; with groups of 2 and 1 items, pos 4 passes the first
                // group (position becomes 3), then the second gives position 5, index 3 and item
                // 0.
                int index = position - 1 - s.getSpecitems().size();
                return s.getSpecitems().get(pos - index - 1);
            }
        }
        return null;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = ((TextView) itemView.findViewById(R.id.bj_find_car_result_car_type_title));
        }
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView name, detail, guidePrice;
        private LinearLayout container;

        public DetailViewHolder(View itemView) {
            super(itemView);
            container = ((LinearLayout) itemView.findViewById(R.id.bj_find_car_result_item_layout));
            name = ((TextView) itemView.findViewById(R.id.bj_cartype_name));
            detail = ((TextView) itemView.findViewById(R.id.bj_cartype_detail));
            guidePrice = ((TextView) itemView.findViewById(R.id.bj_cartype_guide_price));

        }
    }

    public void setGroups(List<FindCarResultTypeModel> groups) {
        this.groups = groups;
        // A full refresh, since every row position may shift when the groups change.
        notifyDataSetChanged();
    }
}
