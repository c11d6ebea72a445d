/*
 * Shows a popup for picking a car series: a pinned brand list with a letter side bar, a hot-brand
 * grid embedded as one row of that list, and a right-hand drawer listing the series of a tapped
 * brand. Construction inflates the layout, sizes the drawer from the screen width and starts two
 * requests, master brands for the list and up to 12 hot brands for the grid; each callback fills
 * its own adapter. Tapping a brand or hot brand unlocks and opens the drawer and requests that
 * brand's series. Tapping a series reports its id and alias name to the SelectionListener and
 * dismisses. The brand adapter keeps sections as pairs of title and item list, and all its
 * position lookups are derived from those pairs.
 */
package cn.branonex.baojia.widget.popupwindow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarGroupResponse;
import cn.branonex.baojia.model.CarSeriesList;
import cn.branonex.baojia.model.CarSerialItem;
import cn.branonex.baojia.model.CarTagItem;
import cn.branonex.baojia.model.ModelListResponse;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clcommunity.widget.StickyListSideBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CarTypePopupWindow extends PopupWindow {
    private Context context;
    // 右边窗口
    private RelativeLayout rightDrawerLayout;
    // 车系detail
    private ListView seriesListView;

    private DrawerLayout drawerLayout;
    private PinnedSectionListView brandListView;
    private BrandListAdapter brandAdapter;
    private StickyListSideBar sideBar;
    private CarTypeAdapter seriesAdapter;
    private SelectionListener listener;
    private GridView hotCarGridView;
    private HotCarAdapter hotCarAdapter;
    /**
     * hotCarView is inflated once and handed to the brand list as a finished row, so the list can
     * later pass it back as a recycled convertView.
     */
    private View hotCarView, loadingView;
    private PageAlertView alertView, subAlertView;
    private View contentView;
    /**
     * Read once in initHotCarGrid before the drawer and grid are sized from it.
     */
    private int screenWidth;
    /**
     * One light grey drawable, shared as the Glide placeholder for brand logos and hot-car images.
     */
    ColorDrawable placeholderDrawable = new ColorDrawable(0xFFE9E9E9);
    RequestManager requestManager;
    /**
     * Written with the tapped position by both the hot-grid and brand-row click handlers.
     */
    private int selectedIndex = -1;
    /**
     * Mode 1000 puts an "all models" section first, so the all-models row is at position 1 and the
     * hot-car row at 3. Mode 1001 leaves it out, so the hot-car row is at 1.
     */
    private int selectionMode = 1000;
    CarApi apiClient;

    /**
     * The context must be an Activity, because its layout inflater is reached through a cast when
     * the hot grid and the brand rows are inflated.
     */
    public CarTypePopupWindow(Context context) {
        super(context);
        // The service is created before init, because init starts the brand and hot-brand requests
        // straight away.
        apiClient = ApiClient.createService(CarApi.class);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        requestManager = Glide.with(context);

        // Focusable lets the popup take back presses and outside touches, so they dismiss it and
        // trigger the dismiss listener below.
        setFocusable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Semi-transparent black fills the area of the window that the content does not cover.
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        contentView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_cartype_list_view, null);
        // Must run after the content view is inflated, because it finds the drawer, list and alert
        // views inside it.
        initHotCarGrid();

        setContentView(contentView);

        // A tap that reaches the root view and is not consumed by a child closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    private void initHotCarGrid() {
        // Set before initDrawerViews, which subtracts a margin from it to size the drawer.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Must precede loadCarTypes, which shows loadingView and fills brandAdapter, both set up
        // here.
        initDrawerViews();

        loadCarTypes(context);

        // The grid is inflated apart from the list layout; BrandListAdapter.getView returns it as
        // the hot-brand row.
        hotCarView = ((Activity) context).getLayoutInflater().inflate(R.layout.bj_row_hot_car_list, null);
        hotCarGridView = hotCarView.findViewById(R.id.gridview);
        hotCarAdapter = new HotCarAdapter(context);
        hotCarGridView.setAdapter(hotCarAdapter);

        // Also installs the grid click handler before the hot brands arrive.
        loadBrands();
    }

    private void loadBrands() {
        // A grid position is an index into the hot adapter's list, because the grid has no
        // headers; the drawer is unlocked first because it starts locked closed.
        hotCarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(rightDrawerLayout);
                // Clearing before the request stops the previous brand's series from showing while
                // the new ones load.
                seriesAdapter.clear();
                seriesAdapter.notifyDataSetChanged();
                loadSeries(hotCarAdapter.getItems().get(position).getMasterID(), hotCarAdapter.getItems().get(position).getName());
                selectedIndex = position;
                seriesAdapter.notifyDataSetChanged();
            }
        });

        // The city is optional. With no user or a blank city name, an empty string is sent.
        String cityName = "";
        if (BaojiaConfig.currentUser != null && !TextUtils.isEmpty(BaojiaConfig.currentUser.getCityName())) {
            cityName = BaojiaConfig.currentUser.getCityName();
        }
        // Asks for 12 hot brands, the same cap HotCarAdapter.getCount applies.
        apiClient.getHotBrands(12, cityName).enqueue(new Callback<ModelListResponse>() {
            private void showHotCars(List<CarTagItem> carTags) {
                if (carTags == null) {
                    hotCarAdapter.clearItems();
                } else {
                    hotCarAdapter.setItems(carTags);
                }
            }

            @Override
            public void onResponse(Call<ModelListResponse> call, Response<ModelListResponse> response) {
                ModelListResponse result = response.body();
                // A missing response body is treated like an empty result, as in the other two
                // callbacks.
                if (result != null && result.getCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                    showHotCars(result.getData());
                } else {
                    showHotCars(null);
                }
            }

            @Override
            public void onFailure(Call<ModelListResponse> call, Throwable t) {
                showHotCars(null);
            }
        });
    }

    private void initDrawerViews() {
        sideBar = contentView.findViewById(R.id.sidebar);
        rightDrawerLayout = contentView.findViewById(R.id.right_drawer_layout);
        ViewGroup.LayoutParams params = rightDrawerLayout.getLayoutParams();
        // For example, with a 1080 px screen and a 120 px margin dimension the drawer is 960 px
        // wide, leaving a strip of the brand list visible.
        params.width = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.bj_brand_sublist_margin);
        rightDrawerLayout.setLayoutParams(params);

        alertView = contentView.findViewById(R.id.bj_alert);
        subAlertView = contentView.findViewById(R.id.subAlert);
        loadingView = contentView.findViewById(R.id.bj_loading_view);

        drawerLayout = contentView.findViewById(R.id.drawer_layout);
        // A transparent scrim leaves the brand list undimmed while the drawer is open.
        drawerLayout.setScrimColor(0x00000000);
        // Locked closed, the drawer cannot be swiped open; it opens only from a brand or hot-brand
        // tap, which unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        brandListView = contentView.findViewById(R.id.car_listView);
        brandListView.setShadowVisible(false);

        brandAdapter = new BrandListAdapter();
        brandListView.setAdapter(brandAdapter);
        // The side bar jumps through getPositionForLetter, which brandAdapter implements.
        sideBar.bindListView(brandListView, brandAdapter);

        seriesListView = contentView.findViewById(R.id.car_sub_list);
        seriesAdapter = new CarTypeAdapter(context, false);
        seriesListView.setAdapter(seriesAdapter);

        seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so the adapter index is the position minus
                // the header count.
                int headerCount = seriesListView.getHeaderViewsCount();
                CarSerialItem item = seriesAdapter.getItemAt(position - headerCount);
                if (listener != null) {
                    // The serial id is sent as a decimal string, joined with the empty string.
                    listener.onCarTypeSelected(item.getSerialID() + "", item.getAliasName());
                }
                dismiss();
            }
        });
    }

    /**
     * Fills the drawer's series list with every series of the given master brand.
     */
    private void loadSeries(long brandID, final String brandName) {
        apiClient.getMakeListByMasterBrandId(brandID).enqueue(new Callback<CarGroupResponse>() {
            @Override
            public void onResponse(Call<CarGroupResponse> call, Response<CarGroupResponse> response) {
                // The callback can arrive after the activity is finishing, so it returns before
                // touching any views.
                if (context instanceof BaseActionBarActivity) {
                    if (((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                        return;
                    }
                }
                hideLoading();
                CarGroupResponse serialsResult = response.body();
                // A missing body, a code other than 1, or no groups shows the empty-series alert
                // and leaves the list as it was.
                if (serialsResult == null || serialsResult.getCode() != 1 || serialsResult.getData() == null || serialsResult.getData().isEmpty()) {
                    subAlertView.showAlert("暂无报价车型", R.drawable.bj_alert_history);
                    return;
                }

                List<CarSerialItem> seriesList = new ArrayList<>();
                // Groups are flattened into one list; each series item takes its group's name as
                // its brand name before it is added.
                for (CarGroupResponse.CarGroup group : serialsResult.getData()) {
                    if (group.GroupList != null && group.GroupList.size() > 0) {
                        for (CarSerialItem item : group.GroupList) {
                            item.setBrandName(group.GroupName);
                            seriesList.add(item);
                        }
                    }
                }
                if (seriesList.size() > 0) {
                    seriesAdapter.clear();
                    seriesAdapter.setItems(seriesList);
                    seriesAdapter.notifyDataSetChanged();

                    if (seriesAdapter.getCount() > 0) {
                        // Scrolls back to the first series, since the drawer may still hold the
                        // scroll offset of the previous brand.
                        seriesListView.setSelection(0);
                    }
                    if (seriesAdapter.getCount() == 0) {
                        subAlertView.showAlert("暂无报价车型", R.drawable.bj_alert_history);
                    } else {
                        subAlertView.hideAlert();
                    }
                }
            }

            @Override
            public void onFailure(Call<CarGroupResponse> call, Throwable t) {
                if (context instanceof BaseActionBarActivity) {
                    if (((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                        return;
                    }
                }
                hideLoading();
                // The network alert appears only when there is nothing to show; series already
                // loaded stay visible.
                if (seriesAdapter.getCount() == 0) {
                    subAlertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    subAlertView.hideAlert();
                }
            }

            // Declared inside the anonymous callback, so it is reached only from the two callbacks
            // above.
            public void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void loadCarTypes(Context context) {
        // Shown before the request and hidden on every callback path once the activity check has
        // passed.
        loadingView.setVisibility(View.VISIBLE);
        apiClient.getMasterBrands().enqueue(new Callback<CarSeriesList>() {
            @Override
            public void onResponse(Call<CarSeriesList> call, Response<CarSeriesList> response) {
                if (context instanceof BaseActionBarActivity) {
                    if (((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                        return;
                    }
                }
                loadingView.setVisibility(View.GONE);
                CarSeriesList result = response.body();
                // An empty body hides the spinner but shows no alert.
                if (result == null) {
                    return;
                }
                if (result.getCode() != 1) {
                    // The server's own message is shown when its code is not 1.
                    alertView.showAlert(result.getMsg(), R.drawable.bj_icon_network_error);
                    return;
                }
                alertView.hideAlert();
                populateBrands(result);
            }

            @Override
            public void onFailure(Call<CarSeriesList> call, Throwable t) {
                if (context instanceof BaseActionBarActivity) {
                    if (((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                        return;
                    }
                }
                // A failure keeps an already filled brand list and shows the network alert only
                // when the list is empty.
                if (brandAdapter.getCount() == 0) {
                    alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    alertView.hideAlert();
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the brand list sections. Brands are grouped by the first character of their spelling;
     * the TreeMap orders the groups by string order, so "A" comes before "B". Fixed sections are
     * added ahead of the letter groups.
     */
    private void populateBrands(CarSeriesList result) {
        List<CarTagItem> brands = result.getData();
        if (brands != null && brands.size() > 0) {
            Map<String, List<CarTagItem>> map = new TreeMap<>();
            CarTagItem brand;
            for (int k = 0; k < brands.size(); k++) {
                brand = brands.get(k);
                // The first character of the spelling is the section key, so every brand needs a
                // non-empty spelling.
                String upperW = brand.getSpelling().substring(0, 1);
                if (!map.containsKey(upperW)) {
                    map.put(upperW, new ArrayList());
                }
                map.get(upperW).add(brand);
            }

            List<CarTagItem> items = new ArrayList<>();
            // A placeholder item whose cover photo equals "全部车型"; getView hides the logo for it
            // and treats a tap as choosing all models.
            brand = new CarTagItem();
            if (selectionMode == 1000) {
                brand.setName("全部车型");
                brand.setCoverPhoto("全部车型");
                items.add(brand);
                brandAdapter.sectionEntries.add(new Pair<>("全部车型", items));
            }
            List<CarTagItem> hotItem = new ArrayList<>();
            // The hot section holds one placeholder item so that it takes a single row, which
            // getView replaces with hotCarView.
            brand = new CarTagItem();
            brand.setCoverPhoto("热销品牌");
            hotItem.add(brand);
            brandAdapter.sectionEntries.add(new Pair<>("热销品牌", hotItem));

            // The letter sections follow in key order, after the fixed sections already added.
            for (String key : map.keySet()) {
                List<CarTagItem> brandList = map.get(key);
                Pair<String, List<CarTagItem>> label = new Pair<>(key, brandList);
                brandAdapter.sectionEntries.add(label);
            }
            brandAdapter.notifyDataSetChanged();
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen series or the all-models choice, and every dismissal however it was
     * caused.
     */
    public interface SelectionListener {
        /**
         * For the all-models row mid is null and mname is empty; for a series mid is its serial id
         * as a string.
         */
        void onCarTypeSelected(String mid, String mname);

        void onDismissed();
    }

    /**
     * Lays out each section as one pinned header row followed by its items. With section sizes 1,
     * 1 and 3, headers are at 0, 2 and 4, items at 1, 3, 5, 6 and 7, and the count is 8.
     */
    class BrandListAdapter extends BaseAdapter implements SectionIndexer, StickyListSideBar.LetterPositionProvider,
            PinnedSectionListView.PinnedSectionListAdapter {
        /**
         * Each pair is a section title and its items, in display order; all position arithmetic
         * below depends on this order.
         */
        List<Pair<String, List<CarTagItem>>> sectionEntries = new ArrayList<>();

        @Override
        public Object getItem(int position) {
            return getBrandAt(position);
        }

        @Override
        public Object[] getSections() {
            return getSectionNames();
        }

        @Override
        public int getItemViewType(int position) {
            // The header of section k sits at the total size of the earlier sections plus k, one
            // header row for each earlier section.
            int baseIndex = 0;
            for (int k = 0; k < sectionEntries.size(); k++) {
                if (position == baseIndex + k) {
                    return 1;
                }
                baseIndex += sectionEntries.get(k).second.size();
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            int count = 0;
            for (int i = 0; i < sectionEntries.size(); i++) {
                count += sectionEntries.get(i).second.size();
            }
            // Adds one header row for each section to the total of their items.
            return count + sectionEntries.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                return getHeaderView(position, convertView, parent);
            }

            // The hot-brand row is swapped for the embedded grid, but only while that grid is
            // visible; otherwise the placeholder is drawn as a normal brand row.
            if (((selectionMode == 1001 && position == 1)
                    || (selectionMode == 1000 && position == 3))
                    && hotCarView.getVisibility() == View.VISIBLE) {
                return hotCarView;
            }

            BrandViewHolder viewHolder;
            // A recycled hotCarView carries no BrandViewHolder tag, so it is replaced by a freshly
            // inflated brand row.
            if (convertView == null || convertView == hotCarView) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.bj_row_brand_item, null);
                viewHolder = new BrandViewHolder().bind(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BrandViewHolder) convertView.getTag();
            }
            final CarTagItem item = getBrandAt(position);
            // The listener is set again on each bind, so it always captures the current position
            // and item.
            viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    // In mode 1000, position 1 is the all-models row, which reports a null id and
                    // closes the popup instead of opening the drawer.
                    if (selectionMode == 1000 && position == 1) {
                        if (listener != null) {
                            listener.onCarTypeSelected(null, "");
                        }
                        dismiss();
                    } else {
                        drawerLayout.openDrawer(rightDrawerLayout);
                        seriesAdapter.clear();
                        seriesAdapter.notifyDataSetChanged();
                        loadSeries(item.getMasterID(), item.getName());
                        selectedIndex = position;
                        // Refreshes the brand list after selectedIndex changes.
                        notifyDataSetChanged();
                    }
                }
            });

            // Bind item data to ui
            viewHolder.brandName.setText(item.getName());
            // The all-models placeholder has no logo, so its image view is hidden.
            if ("全部车型".equals(item.getCoverPhoto())) {
                viewHolder.brandImage.setVisibility(View.GONE);
            } else if (item.getCoverPhoto() != null) {
                viewHolder.brandImage.setVisibility(View.VISIBLE);
                // The "{0}" token in the cover URL is replaced with "1" for brand rows; the hot
                // grid uses "3".
                String url = item.getCoverPhoto().replace("{0}", "1");
                requestManager.load(url).placeholder(placeholderDrawable).into(viewHolder.brandImage);
            }

            return convertView;
        }

        /**
         * Headers are pinned type-1 rows; the title is looked up from the section that owns the
         * position.
         */
        public View getHeaderView(final int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.bj_view_city_header, parent, false);
                holder.headerText = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            final Pair<String, List<CarTagItem>> entry = sectionEntries.get(getSectionForPosition(position));
            final CharSequence headerValue = entry.first;
            holder.headerText.setText(headerValue);

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public CarTagItem getBrandAt(int position) {
            // Header rows return null; only item rows map to a brand.
            if (getItemViewType(position) != 0) return null;
            int baseIndex = 0;
            for (int k = 0; k < sectionEntries.size(); k++) {
                // Section k covers positions from its header to the header plus its size. For
                // example, with sizes 1, 1 and 3, position 6 falls in section 2, whose header is
                // at 4, so the index is 6 minus 4 minus 1, which is 1.
                if (position >= baseIndex + k && position <= baseIndex + k + sectionEntries.get(k).second.size()) {
                    return sectionEntries.get(k).second.get(position - baseIndex - k - 1);
                }
                baseIndex += sectionEntries.get(k).second.size();
            }
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections are clamped to the first or last one; with no sections the
            // loop does not run and the result is 0.
            if (section < 0) section = 0;
            if (section >= sectionEntries.size()) section = sectionEntries.size() - 1;
            int baseIndex = 0;
            for (int i = 0; i < sectionEntries.size(); i++) {
                if (section == i) {
                    // Returns the header row of the section, not its first item.
                    return baseIndex + i;
                }
                baseIndex += sectionEntries.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            int baseIndex = 0;
            for (int i = 0; i < sectionEntries.size(); i++) {
                // Uses the same ranges as getBrandAt. A position past the last section returns -1,
                // and getHeaderView would fail on that index.
                if (position >= baseIndex + i && position <= baseIndex + i + sectionEntries.get(i).second.size()) {
                    return i;
                }
                baseIndex += sectionEntries.get(i).second.size();
            }
            return -1;
        }

        // Section titles in list order, used by the section indexer
        public String[] getSectionNames() {
            String[] names = new String[sectionEntries.size()];
            for (int i = 0; i < sectionEntries.size(); i++) {
                names[i] = sectionEntries.get(i).first;
            }
            return names;
        }

        @Override
        public int getPositionForLetter(char letter) {
            int baseIndex = 0;
            for (int i = 0; i < sectionEntries.size(); i++) {
                // Matches the section whose title starts with the letter, ignoring case; titles of
                // the fixed sections seldom start with a Latin letter.
                if (("" + letter).equalsIgnoreCase(sectionEntries.get(i).first.charAt(0) + "")) {
                    // Adds the list's header views, because the side bar scrolls by raw list
                    // position.
                    return i + brandListView.getHeaderViewsCount() + baseIndex;
                } else {
                    baseIndex += sectionEntries.get(i).second.size();
                }
            }
            // No section for the letter gives -1.
            return -1;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only header rows stay pinned at the top while scrolling.
            return viewType == 1;
        }

        private class BrandViewHolder {
            ImageView brandImage, redPointView;
            TextView brandName = null;
            View rowView;

            protected BrandViewHolder bind(View view) {
                rowView = view.findViewById(R.id.row);
                brandImage = (ImageView) view.findViewById(R.id.brand_img);
                brandName = (TextView) view.findViewById(R.id.brand_name);
                redPointView = view.findViewById(R.id.redPointView);
                // The red dot view is always hidden in this list.
                redPointView.setVisibility(View.GONE);
                return this;
            }
        }

        private class HeaderViewHolder {
            TextView headerText;
        }
    }

    /**
     * Backs the hot-brand grid. It keeps its own copy of the items, and the hot-grid click handler
     * reads that list directly by position.
     */
    class HotCarAdapter extends BaseAdapter {
        private List<CarTagItem> carTypes = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public HotCarAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Empties the list without notifying the grid, so visible cells are redrawn only at the
         * next refresh.
         */
        public void clearItems() {
            carTypes.clear();
        }

        public List<CarTagItem> getItems() {
            return carTypes;
        }

        public void setItems(List<CarTagItem> carTags) {
            carTypes.clear();
            // Copies the given items into the adapter's own list, so later changes to the caller's
            // list do not reach the grid.
            carTypes.addAll(carTags);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The grid shows at most 12 cells, even if more items are set.
            return carTypes.size() <= 12 ? carTypes.size() : 12;
        }

        public CarTagItem getItemAt(int position) {
            return carTypes.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CarTypeViewHolder carView;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bj_row_grid_cartype, null);
                carView = new CarTypeViewHolder();
                carView.carImage = (ImageView) convertView.findViewById(R.id.car_img);
                carView.carName = (TextView) convertView.findViewById(R.id.car_name);
                convertView.setTag(carView);
            } else {
                carView = (CarTypeViewHolder) convertView.getTag();
            }

            CarTagItem item = carTypes.get(position);
            LinearLayout.LayoutParams carImageParams = (LinearLayout.LayoutParams) carView.carImage.getLayoutParams();
            // Sizes the image for five cells per row after 105 dp of padding. For example, at 1080
            // px and a density of 3, 105 dp is 315 px, giving 765 / 5 = 153 px.
            carImageParams.width = (screenWidth - DensityUtils.dpToPx(105.0F)) / 5;
            carView.carImage.setLayoutParams(carImageParams);
            // Replaces the "{0}" token with "3" for the grid image; a null cover photo here would
            // throw.
            requestManager.load(item.getCoverPhoto().replace("{0}", "3")).placeholder(placeholderDrawable).into(carView.carImage);
            carView.carName.setText(item.getName());
            return convertView;
        }
    }

    /**
     * Caches the image and name views of one grid cell and is stored as the cell's tag.
     */
    public static class CarTypeViewHolder {
        ImageView carImage;
        TextView carName;
    }
}
