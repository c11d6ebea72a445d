/*
 * Shows car configuration parameters in a RecyclerView, grouped into sections with sticky section
 * titles from the sticky-headers library, and with an optional leading header view. updateData
 * fills three collections: the groups, a value map keyed by parameter id, and the color ids. It
 * then redraws the list. Each flat row position is turned into a group and a parameter inside it
 * by walking the groups' param counts one after another, starting at 1 when a header is present.
 * The row whose code is BodyColor shows a ColorView; every other row shows its text from valueMap.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.widget.carconfig.ColorView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarConfigDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Row type for the view given to addHeaderView; getItemViewType returns it only for position
     * 0, and only after that call.
     */
    private static final int VIEW_TYPE_HEADER = 0;

    private static final int VIEW_TYPE_DEFAULT = 1;

    private View headerView;

    private boolean hasHeader;

    /**
     * Each group's getParams() list holds that section's rows; the flat row count is the sum of
     * these sizes.
     */
    private List<ConfigItem> configGroups = new ArrayList<>();

    /**
     * Display text per parameter id, read in onBindViewHolder for every row that is not the color
     * row.
     */
    private Map<String, String> valueMap = new HashMap<>();

    private Context context;

    /**
     * Color ids handed to the ColorView on the BodyColor row.
     */
    private List<Integer> colorIds = new ArrayList<>();

    public CarConfigDetailAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i){
            case VIEW_TYPE_HEADER:
                // The header holder wraps the single stored headerView instead of inflating a
                // layout.
                holder = new CarIntroductionAdapter.HeaderHolder(headerView);
                break;
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_config_detail, viewGroup, false);
                holder = new DetailViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Header rows are not bound here; they show the caller's view as it was given.
        if (viewHolder instanceof DetailViewHolder){
            DetailViewHolder holder = (DetailViewHolder) viewHolder;
            holder.titleView.setText(getParamName(i));
            // Both branches set both visibilities because a recycled holder may last have shown
            // the other kind of row.
            if (getParamCode(i).equals("BodyColor")){
                holder.colorView.setVisibility(View.VISIBLE);
                holder.detailView.setVisibility(View.GONE);
                holder.colorView.setData(colorIds);
            } else {
                holder.colorView.setVisibility(View.GONE);
                holder.detailView.setVisibility(View.VISIBLE);
                // A parameter id that is absent from the map gives null here.
                String value = valueMap.get(getParamId(i));
                holder.detailView.setText(value);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0){
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_DEFAULT;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every id shifts by one when the header is inserted.
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: groups of 3 and 2 params with a header give 5 rows plus 1, which is 6.
        int count = 0;
        for (int i = 0; i < configGroups.size(); i++){
            count += configGroups.get(i).getParams().size();
        }
        return hasHeader && headerView != null ?(count + 1):count;
    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 gets -1 instead of a group index. Other rows share their group's index, so
        // the sticky title changes at each group boundary.
        if (position == 0)
            return -1;
        int groupPosition = getGroupPosition(position);
        return groupPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createTitleViewHolder(parent);
    }

    public TitleViewHolder createTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_row_car_compare_table_header, parent, false);
        TitleViewHolder vh = new TitleViewHolder(view);
        return vh;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The title for position i shows the name and hint layout of the group that contains i.
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        String title = getGroupName(i);

        holder.titleView.setText(String.valueOf(title));
        boolean showHint = shouldShowHint(i);
        if (showHint){
            holder.explainLayout.setVisibility(View.VISIBLE);
        } else {
            holder.explainLayout.setVisibility(View.GONE);
        }
    }

    // Maps a flat list position to the index of the config group containing it, or -1. Positions
    // here and in the param getters below are the adapter's, so the header row comes first.
    public int getGroupPosition(int position){
        // Example: with a header and groups of 3 and 2 params, positions 1 to 3 give group 0 and
        // positions 4 to 5 give group 1. Position 0 lies before every range and gives -1.
        int current = hasHeader ? 1 : 0;
        for (int i = 0; i < configGroups.size(); i++){
            if (current <= position && position < current + configGroups.get(i).getParams().size()){
                return i;
            }
            current += configGroups.get(i).getParams().size();
        }
        return -1;
    }

    public String getGroupName(int pos){
        return configGroups.get(getGroupPosition(pos)).getName();
    }

    public boolean shouldShowHint(int pos){
        return configGroups.get(getGroupPosition(pos)).getShow_hint();
    }


    public String getParamName(int pos){
        // Uses the same walk as getGroupPosition, then pos - current picks the parameter inside
        // the group. In the example above, pos 5 gives index 1 of group 1. It returns an empty
        // string when pos lies outside every group.
        int current = hasHeader ? 1 : 0;
        for (int i = 0; i < configGroups.size(); i++){
            if (current <= pos && pos < current + configGroups.get(i).getParams().size()){
                return ((ConfigItem) configGroups.get(i).getParams().get(pos - current)).getName();
            }
            current += configGroups.get(i).getParams().size();
        }
        return "";
    }

    /**
     * getParamCode and getParamId repeat this walk and differ only in the field they return.
     */
    public String getParamCode(int pos){
        int current = hasHeader ? 1 : 0;
        for (int i = 0; i < configGroups.size(); i++){
            if (current <= pos && pos < current + configGroups.get(i).getParams().size()){
                return ((ConfigItem) configGroups.get(i).getParams().get(pos - current)).getCode();
            }
            current += configGroups.get(i).getParams().size();
        }
        return "";
    }

    public String getParamId(int pos){
        int current = hasHeader ? 1 : 0;
        for (int i = 0; i < configGroups.size(); i++){
            if (current <= pos && pos < current + configGroups.get(i).getParams().size()){
                return ((ConfigItem) configGroups.get(i).getParams().get(pos - current)).getId();
            }
            current += configGroups.get(i).getParams().size();
        }
        return "";
    }

    /**
     * Copies the given contents into the adapter's own collections rather than keeping the
     * caller's lists, then rebinds every row.
     */
    public void updateData(List<ConfigItem> group, Map<String, String> data, List<Integer> colorIds){
        configGroups.clear();
        configGroups.addAll(group);
        valueMap.clear();
        valueMap.putAll(data);
        this.colorIds.clear();
        this.colorIds.addAll(colorIds);
        notifyDataSetChanged();
    }

    // Adds the header view once; later calls are ignored.
    public void addHeaderView(View view){
        if (hasHeader){
            return;
        }
        hasHeader = true;
        headerView = view;
        // Inserting at 0 moves every existing row down by one. The range change then rebinds them
        // all, because each position now maps to a param one step further on.
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Sticky section title whose explain layout is shown or hidden by the group's hint flag.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;

        private LinearLayout explainLayout;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title_textview);
            explainLayout = (LinearLayout)itemView.findViewById(R.id.m_ct_config_explain_layout);
        }
    }

    /**
     * Parameter row; onBindViewHolder makes exactly one of detailView and colorView visible.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;

        private TextView detailView;

        private ColorView colorView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.m_ct_car_config_title);
            detailView = (TextView) itemView.findViewById(R.id.m_ct_car_config_detail);
            colorView = (ColorView) itemView.findViewById(R.id.m_ct_car_config_color_view);
        }
    }

}
