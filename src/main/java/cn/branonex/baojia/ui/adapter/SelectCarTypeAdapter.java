/*
 * Flattens groups of car models into one RecyclerView list in which each group's title row comes
 * before its models. getEntry maps a position to a title string or a CarModelItem, getItemViewType
 * takes the view type from that entry's class, and onCreateViewHolder and onBindViewHolder pick a
 * title or model holder by that type. Tapping a model row passes its CarModelItem to the listener
 * given through setListener.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型列表
 */
public class SelectCarTypeAdapter extends RecyclerView.Adapter {
    private List<Pair<String, List<CarModelItem>>> groups;
    private Context context;
    private OnCarTypeSelectListener listener;

    public void setListener(OnCarTypeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCarTypeSelectListener {
        void onCarTypeClick(CarModelItem carModelItem);
    }

    public SelectCarTypeAdapter(Context context) {
        groups = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 1 builds a title holder; type 0 and any other type fall back to a model row holder.
        switch (type) {
            case 0:
                return new ItemHolder(LayoutInflater.from(context)
                        .inflate(R.layout.bj_include_car_type_info_layout,
                                viewGroup, false));
            case 1:
                return new CataHolder(LayoutInflater.from(context)
                        .inflate(R.layout.bj_carinfo_type_list_group_title,
                                viewGroup, false));
        }
        return new ItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.bj_include_car_type_info_layout,
                        viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Type 1 comes only from a String entry, so the casts to CataHolder and String hold when
        // the holder was built for the same type.
        final int type = getItemViewType(i);
        switch (type) {
            case 1:
                CataHolder holder = (CataHolder) viewHolder;
                String title = (String) getEntry(i);
                holder.titleView.setText(title);
                break;
            case 0:
                if (viewHolder instanceof ItemHolder) {
                    ItemHolder holder1 = (ItemHolder) viewHolder;
                    final CarModelItem carModel = (CarModelItem) getEntry(i);
                    holder1.detailView.setText(
                            String.format("%s档%s/%s ",
                                    carModel.getGear_num(),
                                    carModel.getTrans_type(),
                                    carModel.getMax_power_str()
                            )
                    );
                    holder1.nameView.setText(
                            String.format("%s款 %s",
                                    carModel.getMarket_attribute() == null ? "" : carModel.getMarket_attribute().getYear(),
                                    carModel.getCar_name()
                            )
                    );
                    holder1.guidePriceView.setText(
                            String.format("指导价 %s",
                                    carModel.getMarket_attribute() == null ? "" : carModel.getMarket_attribute().getOfficial_refer_price()
                            )
                    );

                    // The reference price is "0" unless a dealer minimum price exists, in which
                    // case every 万 and 起 is removed from it, e.g. "12.5万起" becomes "12.5".
                    String reference = "0";
                    if (carModel.getMarket_attribute() != null && !TextUtils.isEmpty(carModel.getMarket_attribute().getDealer_price_min())) {
                        reference = carModel.getMarket_attribute().getDealer_price_min().replaceAll("万", "")
                                .replaceAll("起", "");
                    }
                    holder1.referencePriceView.setText(
                            String.format(" %s", reference)
                    );

                    // The listener field is read at click time, so a listener set after binding
                    // still gets clicks; with none set, clicks do nothing.
                    holder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCarTypeClick(carModel);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One title row per group plus each model: groups of 2 and 3 models give 7 rows.
        int size = groups.size();
        for (Pair<String, List<CarModelItem>> group : groups) {
            size += group.second.size();
        }
        return size;
    }

    @Override
    public final int getItemViewType(int position) {
        Object obj = getEntry(position);
        if (obj instanceof String) {
            return 1;
        } else if (obj instanceof CarModelItem) {
            return 0;
        }
        // A null entry, returned for positions past the end, also maps to type 0.
        return 0;
    }

    /**
     * Each group spans its size plus one rows, title first. With groups of 2 and 3, position 5
     * passes group 0 (totalCount 3), reaches totalCount 7 in group 1, so base is 7 - 1 - 3 = 3 and
     * it returns model 5 - 3 - 1 = 1; position 3 returns the second title.
     */
    private Object getEntry(int position) {
        int totalCount = 0;
        for (Pair<String, List<CarModelItem>> group : groups) {
            if (position == totalCount) {
                return group.first;
            } else {
                totalCount += group.second.size() + 1;
                if (position < totalCount) {
                    int adapterPosition = totalCount - 1;
                    int base = adapterPosition - group.second.size();
                    return group.second.get(position - base - 1);
                }
            }
        }
        return null;
    }

    /**
     * A null argument keeps the current groups and sends no change notice; otherwise the entries
     * are copied into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void setGroups(List<Pair<String, List<CarModelItem>>> groups) {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        if (groups == null) {
            return;
        }
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameView, detailView, referencePriceView, guidePriceView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.bj_cartype_name);
            detailView = itemView.findViewById(R.id.bj_cartype_detail);
            referencePriceView = itemView.findViewById(R.id.bj_cartype_reference_price);
            guidePriceView = itemView.findViewById(R.id.bj_cartype_guide_price);
            // The divider is made visible in every model row, so the layout must contain
            // bj_cartype_divider or this line throws.
            itemView.findViewById(R.id.bj_cartype_divider).setVisibility(View.VISIBLE);
        }
    }

    public class CataHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public CataHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bj_car_group_title);
        }
    }

}
