/*
 * Feeds a RecyclerView that shows a car comparison table. Flat row positions map onto groups of
 * parameters, each group gives a sticky header, and each parameter row holds one horizontally
 * scrolling column per car. There are two parallel data sets, one for differing and one for
 * identical parameters, and diffMode picks which one the group lookups, counts and value binding
 * use. Rows whose parameter has an activity URL get an ask-price layout with a per-car button.
 * Every created holder is kept in a list so columns can be added or removed across all rows, and a
 * shared scrollX keeps rebound rows aligned. setData must run before any holder is created,
 * because holders build their columns from diffValues.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.config.CarParamsDetailModel;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.carconfig.ComparisonScrollView;
import cn.branonex.baojia.widget.carconfig.ScrollSyncListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarCompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Each group's getParams() list supplies its rows in order, so the groups' sizes add up to the
     * flat positions.
     */
    private List<ConfigItem> diffGroups = new ArrayList<>();
    private List<ConfigItem> sameGroups = new ArrayList<>();
    /**
     * Maps each parameter row to a pair. The first part is a flag string, where "0" selects the
     * first text color on bind. The second is an ordered list of (column key, display value)
     * pairs, one per car column. The keys are parsed as int view ids and also look up
     * detailModels.
     */
    private Map<ConfigItem,Pair<String,List<Pair<String,String>>>> diffValues = new HashMap<>();
    private Map<ConfigItem,Pair<String,List<Pair<String,String>>>> sameValues = new HashMap<>();
    /**
     * Keyed by column key; gives the activity text and URL for a column's ask-price button, and a
     * missing entry leaves that button unbound.
     */
    private Map<String, CarParamsDetailModel> detailModels;
    private ScrollSyncListener scrollSyncListener;

    /**
     * Starts true, so the differing groups and values are shown until setDiffMode(false).
     */
    private boolean diffMode = true;
    private boolean deleteMode = false;
    /**
     * Last horizontal offset reported by any row; applied to each row on bind so recycled rows
     * line up with the rest.
     */
    private int scrollX = 0;
    /**
     * Holds every holder ever created, and none are removed here; addDetailColumn and
     * removeDetailColumn walk these lists to change columns in rows that are off screen too.
     */
    private List<DetailViewHolder> detailHolders = new ArrayList<>();
    private List<AskPriceViewHolder> askPriceHolders = new ArrayList<>();

    public CarCompareAdapter(Context context,Map<String, CarParamsDetailModel> details) {
        this.context = context;
        detailModels = details;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createTitleViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleHolder = (TitleViewHolder)holder;
        titleHolder.titleText.setText(String.valueOf(getGroupName(position)));
        if (shouldShowHint(position)){
            titleHolder.explainLayout.setVisibility(View.VISIBLE);
        }else {
            titleHolder.explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows in the same group share a group index and therefore one sticky header; positions
     * outside all groups would give -1.
     */
    @Override
    public long getHeaderId(int position) {
        return getGroupIndex(position);
    }

    public TitleViewHolder createTitleViewHolder(ViewGroup parent) {
        View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_row_car_compare_table_header, parent, false);
        return new TitleViewHolder(titleView);
    }

    // Index of the group containing the flat row position, or -1
    public int getGroupIndex(int position) {
        // Walks the active groups and keeps a running start offset. With group sizes 3 and 2,
        // position 4 fails group 0 (0 to 2), count becomes 3, and it falls in group 1 (3 to 4), so
        // the result is 1; position 5 gives -1.
        int count = 0;
        if (diffMode){
            for (int i=0; i < diffGroups.size(); i++){
                if (position >= count && position < count + diffGroups.get(i).getParams().size()){
                    return i;
                }
                count += diffGroups.get(i).getParams().size();
            }
        }else {
            for (int i=0; i < sameGroups.size(); i++){
                if (position >= count && position < count + sameGroups.get(i).getParams().size()){
                    return i;
                }
                count += sameGroups.get(i).getParams().size();
            }
        }
        return -1;
    }

    /**
     * The position must be below getItemCount(), since a -1 group index passed to get() throws.
     */
    public String getGroupName(int position){
        if (diffMode){
            return diffGroups.get(getGroupIndex(position)).getName();
        }else {
            return sameGroups.get(getGroupIndex(position)).getName();
        }
    }

    public boolean shouldShowHint(int position){
        if (diffMode){
            return diffGroups.get(getGroupIndex(position)).getShow_hint();
        }else {
            return sameGroups.get(getGroupIndex(position)).getShow_hint();
        }
    }

    /**
     * Same walk as getGroupIndex, but it returns the element at offset position - count inside the
     * matched group. With sizes 3 and 2, position 4 returns element 1 of group 1. It returns null
     * past the end. The element is also the key into diffValues and sameValues.
     */
    public ConfigItem getParamAt(int position){
        int count = 0;
        if (diffMode){
            for (int i=0; i < diffGroups.size(); i++){
                if (position >= count && position < count + diffGroups.get(i).getParams().size()){
                    return (ConfigItem) diffGroups.get(i).getParams().get(position - count);
                }
                count += diffGroups.get(i).getParams().size();
            }
        }else {
            for (int i=0; i < sameGroups.size(); i++){
                if (position >= count && position < count + sameGroups.get(i).getParams().size()){
                    return (ConfigItem) sameGroups.get(i).getParams().get(position - count);
                }
                count += sameGroups.get(i).getParams().size();
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 is a plain value row and type 2 an ask-price row. Each new holder is recorded so
        // later column changes reach it; any other type yields null.
        switch (viewType){
            case 1:{
                View rowView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_config, parent, false);
                viewHolder = new DetailViewHolder(rowView);
                detailHolders.add((DetailViewHolder) viewHolder);
            }break;
            case 2:{
                View rowView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_askprice, parent, false);
                viewHolder = new AskPriceViewHolder(rowView);
                askPriceHolders.add((AskPriceViewHolder) viewHolder);
            }break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty activity URL on the parameter is what makes a row an ask-price row.
        if (!TextUtils.isEmpty(getParamAt(position).getActivity_url())){
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position instead of being read from the holder, so it
        // must match what getItemViewType gave at creation.
        int viewType = getItemViewType(position);
        switch (viewType){
            case 1://普通条目
                final DetailViewHolder detailHolder = (DetailViewHolder)holder;
                detailHolder.titleView.setText(getParamAt(position).getName());
                if (diffMode){
                    // Column i shows entry i of the row's value list, and every column of the row
                    // gets the same color from the row's flag.
                    for (int i=0; i < detailHolder.columns.size(); i++){
                        TextView txt = (TextView) detailHolder.columns.get(i).second;
                        if (diffValues.get(getParamAt(position)).first.equals("0")){
                            txt.setTextColor(0xffda0f00);
                        }else {
                            txt.setTextColor(0xff282828);
                        }
                        // When the list has fewer entries than columns, the extra columns are left
                        // with whatever text they held before.
                        if (i < diffValues.get(getParamAt(position)).second.size()){
                            txt.setText(diffValues.get(getParamAt(position)).second.get(i).second);
                        }
                    }
                }else{
                    for (int i=0; i < detailHolder.columns.size(); i++){
                        TextView txt = (TextView) detailHolder.columns.get(i).second;
                        if (sameValues.get(getParamAt(position)).first.equals("0")){
                            txt.setTextColor(0xffda0f00);
                        }else {
                            txt.setTextColor(0xff282828);
                        }
                        // Reads entry i without a size check, so the identical-values list needs
                        // an entry for each column.
                        txt.setText(sameValues.get(getParamAt(position)).second.get(i).second);
                    }
                }

                // Restores the shared offset so a new or recycled row matches the others'
                // horizontal scroll.
                detailHolder.scrollView.scrollTo(scrollX, 0);
                // The listener is replaced on every bind. It records the offset for later binds
                // and forwards the reported position to scrollSyncListener, which has to be set
                // before the user scrolls.
                detailHolder.scrollView.setOnScrollListener(new ComparisonScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(ComparisonScrollView cmpView, int posi, int visibleItemCount, int firstVisibleItem, int totalItemCount) {
                        scrollX = cmpView.getScrollX();
                        scrollSyncListener.onSyncScroll(posi);
                    }
                });
                break;
            case 2:{//询问底价
                final AskPriceViewHolder askPriceHolder = (AskPriceViewHolder)holder;
                askPriceHolder.titleView.setText(getParamAt(position).getName());
                for (int i=0; i < askPriceHolder.columns.size(); i++){
                    View columnView = askPriceHolder.columns.get(i).second;
                    // Each ask-price column view holds a value text and a button, both found by
                    // id.
                    TextView askpriceView = (TextView) columnView.findViewById(R.id.m_ct_compare_config_detail);
                    if (diffMode){
                        String value = diffValues.get(getParamAt(position)).second.get(i).second;
                        // An empty value shows a fixed placeholder text instead.
                        askpriceView.setText(TextUtils.isEmpty(value)? "暂无" : value);
                    }else {
                        String value = sameValues.get(getParamAt(position)).second.get(i).second;
                        askpriceView.setText(TextUtils.isEmpty(value)? "暂无" : value);
                    }
                    TextView askpriceBtn = (TextView) columnView.findViewById(R.id.m_ct_compare_askprice);
                    // Copied into a final local so the click listener below can capture the column
                    // index.
                    final int ii= i;
                    // The button's model is looked up by the i-th column key of the row's
                    // diffValues list in both modes. When there is none, the button keeps its
                    // earlier text and listener.
                    if (detailModels.get(diffValues.get(getParamAt(position)).second.get(ii).first) != null){
                        askpriceBtn.setText(detailModels.get(diffValues.get(getParamAt(position)).second.get(ii).first).getActivity_text());
                        askpriceBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The URL is looked up again at click time from the bound
                                // position, then opened through the router, and a tracking event
                                // is logged.
                                String url = detailModels.get(diffValues.get(getParamAt(position)).second.get(ii).first).getActivity_url();
                                UrlRouter.openUrl(v.getContext(), url, "");
                                EventLogger.logEventWithValue(context,"604_peizhi","询问底价");
                            }
                        });
                    }
                }

                askPriceHolder.scrollView.scrollTo(scrollX, 0);
                askPriceHolder.scrollView.setOnScrollListener(new ComparisonScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(ComparisonScrollView cmpView, int posi, int visibleItemCount, int firstVisibleItem, int totalItemCount) {
                        scrollX = cmpView.getScrollX();
                        scrollSyncListener.onSyncScroll(posi);
                    }
                });
            }break;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (diffMode){
            for (int i=0; i < diffGroups.size(); i++){
                count += diffGroups.get(i).getParams().size();
            }
        }else {
            for (int i=0; i < sameGroups.size(); i++){
                count += sameGroups.get(i).getParams().size();
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout explainLayout;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_textview);
            explainLayout = (LinearLayout) itemView.findViewById(R.id.m_ct_config_explain_layout);
        }
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        private List<Pair<String,View>> columns = new ArrayList<>();
        public ComparisonScrollView scrollView;
        private TextView titleView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            scrollView = (ComparisonScrollView) itemView.findViewById(R.id.m_ct_maintable_scrollView);
            titleView = (TextView) itemView.findViewById(R.id.m_ct_maintable_left_title);
            initColumns();
        }

        /**
         * Builds one column view per entry of the first value list found in diffValues, in HashMap
         * iteration order, so all rows are assumed to share the same column keys. An empty
         * diffValues makes next() throw NoSuchElementException. A key that is not numeric makes
         * parseInt throw NumberFormatException. The columns go to the scroll view with the current
         * deleteMode.
         */
        public void initColumns(){
            List<Pair<String,String>> list = diffValues.values().iterator().next().second;
            columns.clear();
            for (Pair<String,String> pair : list) {
                View columnView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_item, null ,false);
                columnView.setId(Integer.parseInt(pair.first));
                columns.add(Pair.create(pair.first,columnView));
            }
            scrollView.setItems(columns,null,deleteMode);
        }
    }

    public class AskPriceViewHolder extends RecyclerView.ViewHolder {

        private List<Pair<String,View>> columns = new ArrayList<>();
        public ComparisonScrollView scrollView;
        private TextView titleView;

        public AskPriceViewHolder(View itemView) {
            super(itemView);
            scrollView = (ComparisonScrollView) itemView.findViewById(R.id.m_ct_maintable_scrollView);
            titleView = (TextView) itemView.findViewById(R.id.m_ct_maintable_left_title);
            initColumns();
        }

        /**
         * Same column building as DetailViewHolder, but with the ask-price column layout.
         */
        public void initColumns(){
            List<Pair<String,String>> list = diffValues.values().iterator().next().second;
            columns.clear();
            for (Pair<String,String> pair : list) {
                View columnView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_askprice, null ,false);
                columnView.setId(Integer.parseInt(pair.first));
                columns.add(Pair.create(pair.first,columnView));
            }
            scrollView.setItems(columns,null,deleteMode);
        }
    }
    public void setScrollSyncListener(ScrollSyncListener l) {
        scrollSyncListener = l;
    }

    public List<DetailViewHolder> getDetailHolders(){
        return detailHolders;
    }

    public List<AskPriceViewHolder> getAskPriceHolders(){
        return askPriceHolders;
    }

    /**
     * Only takes effect when rows are next bound; it does not scroll the holders already on
     * screen.
     */
    public void setScrollX(int x){
        scrollX = x;
    }

    public int getScrollX(){
        return scrollX;
    }

    /**
     * Only read when columns are handed to a scroll view, so holders that already exist keep their
     * earlier mode and nothing is rebound.
     */
    public void setDeleteMode(boolean delete){
        deleteMode = delete;
    }

    /**
     * Stores the given lists and maps as they are and rebinds everything. Holders that already
     * exist keep the columns they built before.
     */
    public void setData(List<ConfigItem> differGroups, List<ConfigItem> identicalGroups, Map<ConfigItem,Pair<String,List<Pair<String,String>>>> differData, Map<ConfigItem,Pair<String,List<Pair<String,String>>>> identicalData){
        diffGroups = differGroups;
        sameGroups = identicalGroups;
        diffValues = differData;
        sameValues = identicalData;
        notifyDataSetChanged();
    }

    /**
     * Appends a column to every created holder, with carId as both view id and string key, and
     * also registers it with each scroll view. On the next bind the column is filled from the
     * value-list entry at its index.
     */
    public void addDetailColumn(int carId){
        for (DetailViewHolder holder : detailHolders){
            View columnView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_item, null ,false);
            columnView.setId(carId);
            holder.columns.add(Pair.create(""+carId,columnView));
            holder.scrollView.addItem(columnView,null,deleteMode,""+carId);
        }

        for (AskPriceViewHolder holder : askPriceHolders){
            View columnView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_askprice, null ,false);
            columnView.setId(carId);
            holder.columns.add(Pair.create(""+carId,columnView));
            holder.scrollView.addItem(columnView,null,deleteMode,""+carId);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the first column whose key matches carId from each holder, then asks the scroll view
     * to remove it by id before rebinding.
     */
    public void removeDetailColumn(int carId){
        for (DetailViewHolder holder : detailHolders){
            for (Pair<String, View> pair : holder.columns){
                if (TextUtils.equals(pair.first,""+carId)){
                    holder.columns.remove(pair);
                    // Leaving right after the removal avoids continuing a for-each over a list
                    // that was just changed, which would throw ConcurrentModificationException.
                    break;
                }
            }
            holder.scrollView.removeItem(carId);
        }

        for (AskPriceViewHolder holder : askPriceHolders){
            for (Pair<String, View> pair : holder.columns){
                if (TextUtils.equals(pair.first,""+carId)){
                    holder.columns.remove(pair);
                    break;
                }
            }
            holder.scrollView.removeItem(carId);
        }
        notifyDataSetChanged();
    }

    /**
     * A full rebind is needed because the group layout, row count and values all switch to the
     * other data set.
     */
    public void setDiffMode(boolean differMode){
        diffMode = differMode;
        notifyDataSetChanged();
    }
}
