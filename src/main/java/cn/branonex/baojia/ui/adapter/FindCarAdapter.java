/*
 * Builds the car-search filter screen as a list of filter groups, followed by one trailing row
 * that expands or collapses the list. The group's key picks how each group is drawn: a price range
 * bar, a class grid or a generic option grid. setItems shows only the first two groups until the
 * user expands to all of them. Selections from the nested grid adapters and the range bar all go
 * to one FilterChangeListener, which writes them into the shared condition model and passes that
 * model on to the condition listener. The price selection is also kept in adapter fields so a
 * rebound price row can restore it, and clearSelection resets both those fields and every option's
 * selected flag.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.model.FindCarContentModel;
import cn.branonex.baojia.model.FindCarFilterGroup;
import cn.branonex.baojia.ui.FindCarActivity;
import cn.branonex.baojia.widget.PriceSelectRangeBar;

import java.util.List;

/**
 * 找车 - 条件adapter
 */
public class FindCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for the trailing toggle row, the price row and the model_level row. Any other
     * type number, including -1 for an unknown key, falls through to the generic grid in
     * onCreateViewHolder.
     */
    static final int ITEM_VIEW_TYPE_EXPANDABLE = 0;
    static final int ITEM_VIEW_TYPE_PRICE = 1;
    static final int ITEM_VIEW_TYPE_CLASS = 2;

    // Index of each filter key; the returned view type is this index plus one
    static final int KEY_INDEX_PRICE = 0;
    static final int KEY_INDEX_MODEL_LEVEL = 1;
    static final int KEY_INDEX_COUNTRY = 2;
    static final int KEY_INDEX_CONSTRUCT = 3;
    static final int KEY_INDEX_TRANSMISSION_TYPE = 4;
    static final int KEY_INDEX_EXHAUST = 5;
    static final int KEY_INDEX_DRIVE_TYPE = 6;
    static final int KEY_INDEX_FUEL_TYPE = 7;
    static final int KEY_INDEX_SEAT_NUM = 8;
    static final int KEY_INDEX_CONFIG = 9;

    private Context context;
    /**
     * Groups currently on screen. This is either previewItems or allItems itself, never a merged
     * copy, and it is null until setItems runs.
     */
    private List<FindCarFilterGroup> items;
    private FindCarActivity.OnConditionChangedListener conditionListener;
    private FindCarActivity.OnExpandToggleListener expandListener;

    /**
     * Every group passed to setItems. It is shown when expanded and walked by clearSelection.
     */
    private List<FindCarFilterGroup> allItems;
    /**
     * First two groups, taken as a subList view of allItems rather than a copy.
     */
    private List<FindCarFilterGroup> previewItems;

    /**
     * Whether the trailing row shows its toggle. setItems makes it true only when there are more
     * than two groups.
     */
    private boolean showExpandToggle;

    /**
     * Shared condition model. It must be set through setConditionModel before any filter change
     * arrives or clearSelection reaches a price group, since both write into it without a null
     * check.
     */
    private FindCarConditionModel conditionModel;

    private FilterChangeListener filterListener;

    /**
     * Remembered price selection; -1 in either field means none yet, so the next price bind resets
     * the bar and reads its defaults. Keeping the range here rather than in the holder lets a
     * recycled price row show the user's range again.
     */
    private int priceMax = -1;
    private int priceMin = -1;

    /**
     * True while allItems is on screen; setItems sets it back to false.
     */
    private boolean expanded = false;

    public FindCarAdapter(Context context) {
        this.context = context;

        showExpandToggle = true;
        // One listener instance is handed to every nested option adapter and to the price bar, so
        // all selection changes pass through here.
        filterListener = new FilterChangeListener() {
            @Override
            public void onFilterChanged(String key, List<FindCarContentModel> list) {
                // Maps the group key to its setter. An unmatched key stores nothing but still
                // notifies conditionListener below.
                switch (key) {
                    case "model_level": {
                        conditionModel.setModel_level(list);
                        break;
                    }
                    case "country": {
                        conditionModel.setCountry(list);
                        break;
                    }
                    case "construct": {
                        conditionModel.setConstruct(list);
                        break;
                    }
                    case "transmission_type": {
                        conditionModel.setTransmission_type(list);
                        break;
                    }
                    case "exhaust": {
                        conditionModel.setExhaust(list);
                        break;
                    }
                    case "drive_type": {
                        conditionModel.setDrive_type(list);
                        break;
                    }
                    case "fuel_type": {
                        conditionModel.setFuel_type(list);
                        break;
                    }
                    case "seat_num": {
                        conditionModel.setSeat_num(list);
                        break;
                    }
                    case "config": {
                        conditionModel.setConfig(list);
                        break;
                    }
                }

                if (conditionListener != null) {
                    conditionListener.onConditionChanged(conditionModel);
                }
            }

            @Override
            public void onPriceChanged(int min, int max) {
                // Stored as text, for example min 10 and max 30 become "10-30".
                conditionModel.setPrice(min + "-" + max);

                if (conditionListener != null) {
                    conditionListener.onConditionChanged(conditionModel);
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE_EXPANDABLE:
                return new ExpandableViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_fand_car_expand_and_collapse, parent, false));
            case ITEM_VIEW_TYPE_PRICE:
                return new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_widget_find_car_price_selcet, parent, false));
            case ITEM_VIEW_TYPE_CLASS:
                return new ClassViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_widget_find_car_grid, parent, false));
        }
        // This default covers view types 3 to 10 for the remaining keys and -1 for an unknown key.
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_widget_find_car_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PriceViewHolder) {
            bindPriceHolder((PriceViewHolder) holder, position);
        } else if (holder instanceof ClassViewHolder) {
            bindClassHolder((ClassViewHolder) holder, position);
        } else if (holder instanceof GridViewHolder) {
            bindGridHolder((GridViewHolder) holder, position);
        } else if (holder instanceof ExpandableViewHolder) {
            bindExpandHolder((ExpandableViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the trailing toggle row, which exists even when items is empty. Before
        // setItems runs, the list shows nothing.
        if (items == null) {
            return 0;
        }
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the toggle row and has no backing group, so it must be
        // handled before getItem.
        if (position == getItemCount() - 1) {
            return ITEM_VIEW_TYPE_EXPANDABLE;
        }

        FindCarFilterGroup filterGroup = getItem(position);
        int viewType;

        // The key is mapped to an index, then the index to a view type. Price gives 1 (price row),
        // model_level gives 2 (class row), and the other keys give 3 to 10, which all share the
        // generic grid.
        switch (filterGroup.getKey()) {
            case "price":
                viewType = KEY_INDEX_PRICE;
                break;
            case "model_level":
                viewType = KEY_INDEX_MODEL_LEVEL;
                break;
            case "country":
                viewType = KEY_INDEX_COUNTRY;
                break;
            case "construct":
                viewType = KEY_INDEX_CONSTRUCT;
                break;
            case "transmission_type":
                viewType = KEY_INDEX_TRANSMISSION_TYPE;
                break;
            case "exhaust":
                viewType = KEY_INDEX_EXHAUST;
                break;
            case "drive_type":
                viewType = KEY_INDEX_DRIVE_TYPE;
                break;
            case "fuel_type":
                viewType = KEY_INDEX_FUEL_TYPE;
                break;
            case "seat_num":
                viewType = KEY_INDEX_SEAT_NUM;
                break;
            case "config":
                viewType = KEY_INDEX_CONFIG;
                break;
            default:
                viewType = -1;
                break;
        }

        switch (viewType) {
            case KEY_INDEX_PRICE:
                return 1;
            case KEY_INDEX_MODEL_LEVEL:
                return 2;
            case KEY_INDEX_COUNTRY:
                return 3;
            case KEY_INDEX_CONSTRUCT:
                return 4;
            case KEY_INDEX_TRANSMISSION_TYPE:
                return 5;
            case KEY_INDEX_EXHAUST:
                return 6;
            case KEY_INDEX_DRIVE_TYPE:
                return 7;
            case KEY_INDEX_FUEL_TYPE:
                return 8;
            case KEY_INDEX_SEAT_NUM:
                return 9;
            case KEY_INDEX_CONFIG:
                return 10;
        }

        return -1;
    }

    /**
     * position must be below items.size(); the toggle row's position has no group.
     */
    public FindCarFilterGroup getItem(int position) {
        return items.get(position);
    }

    /**
     * list must not be null. Each call starts collapsed. For example, 5 groups show groups 0 and 1
     * with a visible toggle; 2 groups show both with the toggle hidden; 1 group shows alone and
     * leaves previewItems as it was.
     */
    public void setItems(List<FindCarFilterGroup> list) {
        allItems = list;
        expanded = false;
        if (list.size() >= 2) {
            previewItems = list.subList(0, 2);
            showExpandToggle = list.size() > 2;
            updateItems(previewItems);
        } else {
            showExpandToggle = false;
            updateItems(allItems);
        }
    }

    /**
     * Swaps the list reference and redraws everything, without any per-item change events.
     */
    private void updateItems(List<FindCarFilterGroup> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Only the first content entry of the price group is read. It supplies the visible range
     * (start to end), the absolute range (min to max) and the step.
     */
    private void bindPriceHolder(PriceViewHolder holder, int position) {
        FindCarFilterGroup filterGroup = getItem(position);
        if (!TextUtils.isEmpty(filterGroup.getName())) {
            holder.titleText.setText(filterGroup.getName());
        }

        FindCarContentModel contentModel = filterGroup.getList().get(0);
        holder.rangeBar.setRange(contentModel.getEnd(), contentModel.getStart());
        holder.rangeBar.setAbsoluteRange(contentModel.getMax(), contentModel.getMin());
        holder.rangeBar.setStep(contentModel.getStep());
        // Either restore the remembered range, or on first bind reset the bar and take its
        // defaults as the remembered range.
        if (priceMax != -1 && priceMin != -1) {
            holder.rangeBar.setSelectedMinValue(priceMin);
            holder.rangeBar.setSelectedMaxValue(priceMax);
        } else {
            holder.rangeBar.reset();
            priceMin = holder.rangeBar.getSelectedMinValue();
            priceMax = holder.rangeBar.getSelectedMaxValue();
        }

        // Label rules, where the first match wins. If, say, getMin() is 0 and getMaxToShow() is
        // 100: 20 to 20 gives "20万", 20 to 101 gives "20万以上", 0 to 50 gives "50万以下", 0 to 101
        // gives "不限价格", and 20 to 50 gives "20万~50万".
        String priceTextShow = "";
        if (priceMax == priceMin) {
            priceTextShow = priceMin + "万";
        } else {
            if (priceMax > holder.rangeBar.getMaxToShow() && priceMin > holder.rangeBar.getMin()) {
                priceTextShow = priceMin + "万以上";
            } else if (priceMax > holder.rangeBar.getMaxToShow() && priceMin > holder.rangeBar.getMaxToShow()) {
                priceTextShow = holder.rangeBar.getMaxToShow() + "万以上";
            } else if (priceMin <= holder.rangeBar.getMin() && priceMax <= holder.rangeBar.getMaxToShow()) {
                priceTextShow = priceMax + "万以下";
            } else if (priceMin <= holder.rangeBar.getMin() && priceMax > holder.rangeBar.getMaxToShow()) {
                priceTextShow = "不限价格";
            } else {
                priceTextShow = priceMin + "万" + "~" + priceMax + "万";
            }
        }
        holder.priceText.setText(priceTextShow);

        // Data listener. Values beyond the visible range are widened to the absolute bounds before
        // reaching the model; for example, a max above end is sent as getMax(). The bar passes
        // (max, min), while the filter listener takes (min, max).
        holder.rangeBar.setOnPriceChangedListenerForData(new PriceSelectRangeBar.OnPriceChangedListener() {
            @Override
            public void onPriceChanged(PriceSelectRangeBar rangeBar, int max, int min) {
                if (filterListener != null) {
                    if (max > contentModel.getEnd()) {
                        max = contentModel.getMax();
                    }
                    if (min < contentModel.getStart()) {
                        min = contentModel.getMin();
                    }

                    filterListener.onPriceChanged(min, max);
                }
            }
        });

        // Display listener. It applies the same widening to the remembered fields, then rebuilds
        // the label with the rules above, so the text and the remembered range match the latest
        // values from the bar.
        PriceSelectRangeBar.OnPriceChangedListener onPriceChangedListener = new PriceSelectRangeBar.OnPriceChangedListener() {
            @Override
            public void onPriceChanged(PriceSelectRangeBar rangeBar, int max, int min) {
                if (max > contentModel.getEnd()) {
                    priceMax = contentModel.getMax();
                } else {
                    priceMax = max;
                }

                if (min < contentModel.getStart()) {
                    priceMin = contentModel.getMin();
                } else {
                    priceMin = min;
                }

                String priceTextShow = "";
                if (priceMax == priceMin) {
                    priceTextShow = priceMin + "万";
                } else {
                    if (priceMax > rangeBar.getMaxToShow() && priceMin > holder.rangeBar.getMin()) {
                        priceTextShow = priceMin + "万以上";
                    } else if (priceMax > rangeBar.getMaxToShow() && priceMin > rangeBar.getMaxToShow()) {
                        priceTextShow = rangeBar.getMaxToShow() + "万以上";
                    } else if (priceMin <= holder.rangeBar.getMin() && priceMax <= holder.rangeBar.getMaxToShow()) {
                        priceTextShow = priceMax + "万以下";
                    } else if (priceMin <= holder.rangeBar.getMin() && priceMax > holder.rangeBar.getMaxToShow()) {
                        priceTextShow = "不限价格";
                    } else {
                        priceTextShow = priceMin + "万" + "~" + priceMax + "万";
                    }
                }
                holder.priceText.setText(priceTextShow);
            }
        };
        holder.rangeBar.setOnPriceChangedListenerForShow(onPriceChangedListener);
    }

    private void bindGridHolder(GridViewHolder holder, int position) {
        FindCarFilterGroup filterGroup = getItem(position);
        if (TextUtils.isEmpty(filterGroup.getName())) {
            holder.titleText.setText("条件");
        } else {
            holder.titleText.setText(filterGroup.getName());
        }

        String key = filterGroup.getKey();
        // A new layout manager and option adapter are made on every bind. Config options use four
        // columns and every other key uses three.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        switch (key) {
            case "config": {
                layoutManager = new GridLayoutManager(context, 4);
                break;
            }
        }
        holder.contentList.setLayoutManager(layoutManager);

        // The option adapter works on the group's own content list, so the selection flags it
        // changes are the ones clearSelection later resets.
        List<FindCarContentModel> list = filterGroup.getList();
        FindCarCommonAdapter adapter = new FindCarCommonAdapter(context, list);
        adapter.setKey(filterGroup.getKey());
        adapter.setSelectionListener(filterListener);
        holder.contentList.setAdapter(adapter);
    }

    private void bindClassHolder(ClassViewHolder holder, int position) {
        FindCarFilterGroup filterGroup = getItem(position);
        if (TextUtils.isEmpty(filterGroup.getName())) {
            holder.titleText.setText("条件");
        } else {
            holder.titleText.setText(filterGroup.getName());
        }
        // Same as the grid row, but always three columns, and no key is set on
        // FindCarClassAdapter.
        holder.contentList.setLayoutManager(new GridLayoutManager(context, 3));

        List<FindCarContentModel> list = filterGroup.getList();
        FindCarClassAdapter adapter = new FindCarClassAdapter(context, list);
        adapter.setSelectionListener(filterListener);
        holder.contentList.setAdapter(adapter);
    }

    private void bindExpandHolder(final ExpandableViewHolder holder) {
        // The toggle row stays in the list but is hidden, so getItemCount still counts it.
        if (!showExpandToggle) {
            holder.titleBar.setVisibility(View.GONE);
            return;
        }
        holder.titleBar.setVisibility(View.VISIBLE);

        if (expanded) {
            holder.arrowIcon.setImageResource(R.drawable.bj_find_car_collapse_arrow);
            holder.titleText.setText(R.string.bj_find_car_collapse);
        } else {
            holder.arrowIcon.setImageResource(R.drawable.bj_find_car_expand_arrow);
            holder.titleText.setText(R.string.bj_find_car_expand);
        }

        // The icon and text are set here as well as in the rebind that updateItems triggers. Only
        // collapse informs expandListener; expand changes the list without a callback.
        holder.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    collapse();

                    holder.arrowIcon.setImageResource(R.drawable.bj_find_car_expand_arrow);
                    holder.titleText.setText(R.string.bj_find_car_expand);
                } else {
                    expand();

                    holder.arrowIcon.setImageResource(R.drawable.bj_find_car_collapse_arrow);
                    holder.titleText.setText(R.string.bj_find_car_collapse);
                }
            }
        });
    }

    /**
     * Does nothing unless expanded, so repeated calls send at most one callback.
     */
    public void collapse() {
        if (expanded) {
            updateItems(previewItems);
            this.expanded = false;

            if (expandListener != null) {
                expandListener.onExpandChanged(false);
            }
        }
    }

    public void expand() {
        if (!expanded) {
            updateItems(allItems);
            this.expanded = true;
        }
    }

    /**
     * The price group gets start to end+1 as its remembered range, one past the visible end, and
     * the stored price text is cleared. Every other group has each option deselected. Groups come
     * from allItems, so groups hidden while collapsed are cleared too.
     */
    public void clearSelection() {
        if (allItems == null) {
            return;
        }

        for (FindCarFilterGroup group : allItems) {
            switch (group.getKey()) {
                case "price": {
                    FindCarContentModel contentModel = group.getList().get(0);
                    priceMin = contentModel.getStart();
                    priceMax = contentModel.getEnd() + 1;
                    conditionModel.setPrice(null);
                    break;
                }

                default: {
                    for (FindCarContentModel contentModel : group.getList()) {
                        contentModel.setSelected(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setConditionModel(FindCarConditionModel model) {
        this.conditionModel = model;
    }

    public void setConditionListener(FindCarActivity.OnConditionChangedListener listener) {
        this.conditionListener = listener;
    }

    public void setExpandListener(FindCarActivity.OnExpandToggleListener listener) {
        this.expandListener = listener;
    }

    /**
     * The title is looked up inside the title bar, so the layout must nest it there.
     */
    static class PriceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleBar;
        private TextView titleText;
        private TextView priceText;
        private PriceSelectRangeBar rangeBar;

        PriceViewHolder(View view) {
            super(view);
            titleBar = (LinearLayout) view.findViewById(R.id.bj_find_car_title_bar);
            titleText = (TextView) titleBar.findViewById(R.id.bj_find_car_title);
            priceText = (TextView) view.findViewById(R.id.bj_find_car_price_tv);
            rangeBar = (PriceSelectRangeBar) view.findViewById(R.id.bj_find_car_price_rb);
        }
    }

    static class ClassViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleBar;
        private TextView titleText;
        private RecyclerView contentList;

        ClassViewHolder(View view) {
            super(view);
            titleBar = (LinearLayout) view.findViewById(R.id.bj_find_car_title_bar);
            titleText = (TextView) titleBar.findViewById(R.id.bj_find_car_title);
            contentList = (RecyclerView) view.findViewById(R.id.bj_find_car_content_rv);
        }
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleBar;
        private TextView titleText;
        private RecyclerView contentList;

        GridViewHolder(View view) {
            super(view);
            titleBar = (LinearLayout) view.findViewById(R.id.bj_find_car_title_bar);
            titleText = (TextView) titleBar.findViewById(R.id.bj_find_car_title);
            contentList = (RecyclerView) view.findViewById(R.id.bj_find_car_content_rv);
        }
    }

    static class ExpandableViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleBar;
        private TextView titleText;
        private ImageView arrowIcon;

        ExpandableViewHolder(View view) {
            super(view);
            titleBar = (LinearLayout) view.findViewById(R.id.bj_find_car_expandable);
            titleText = (TextView) view.findViewById(R.id.bj_find_car_expandable_tv);
            arrowIcon = (ImageView) view.findViewById(R.id.bj_find_car_expandable_iv);
        }
    }

    /**
     * Internal callback shared by the nested option adapters and the price bar; the constructor
     * creates the only implementation.
     */
    interface FilterChangeListener {
        void onFilterChanged(String key, List<FindCarContentModel> list);

        void onPriceChanged(int min, int max);
    }
}
