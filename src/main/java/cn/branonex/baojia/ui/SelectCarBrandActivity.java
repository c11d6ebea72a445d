/*
 * Lets the user pick a car brand and then one of its series, or just a brand or series, and either
 * passes the choice to SelectCarTypeActivity or posts it on the EventBus. onCreate reads the
 * launch extras and builds the views, then starts two Retrofit requests: all master brands, which
 * fill an alphabetically sectioned pinned list, and hot brands, which fill a grid shown as the
 * list's first section. Tapping a brand opens a right-hand drawer and requests that brand's series
 * into a second list. The fields brandMasterId, brandName and brandLogo hold the last tapped
 * brand; the series click handler reads them, and the series callbacks use brandMasterId to drop
 * stale responses.
 */
package cn.branonex.baojia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.event.CarSelection;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarGroupResponse;
import cn.branonex.baojia.model.CarSerialItem;
import cn.branonex.baojia.model.CarSeriesList;
import cn.branonex.baojia.model.CarTagItem;
import cn.branonex.baojia.model.ModelListResponse;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.sidebar.CLSideBarView;
import com.dratetia.libraries.clui.sidebar.SideBarIndex;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;
import com.hb.views.PinnedSectionListView;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCarBrandActivity extends BaseActionBarActivity {
    /**
     * Series rows for the brand currently shown in the right drawer; it is cleared on every brand
     * tap and refilled by loadSeries.
     */
    private CarTypeAdapter seriesAdapter;
    private BrandListAdapter brandListAdapter;
    private PinnedSectionListView carListView;
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawerLayout;
    private int screenWidth;
    /**
     * Row holding the hot-brand grid; BrandListAdapter returns this exact view for list position 1
     * in place of a normal brand row.
     */
    private View hotCarView;
    private HotCarAdapter hotCarAdapter;
    private CLSideBarView sideBar;
    private ListView carSubList;
    private GridView hotGridView;
    private PageAlertView alertView;
    private PageAlertView subAlertView;
    private View loadingView;
    private long brandMasterId;
    private String brandName;
    private String brandLogo;
    /**
     * Chooses what a tap finishes: 2 posts the brand, 4 posts the series, and any other value,
     * including the default 8, continues to SelectCarTypeActivity.
     */
    private int selectType = 8;
    /**
     * Written on each brand tap, but no code here reads it back.
     */
    private int selectedIndex = -1;

    private RequestManager imageLoader;
    /**
     * Built once per activity instance during field initialisation, before onCreate runs.
     */
    CarApi apiService = ApiClient.createService(CarApi.class);
    private static final String EXTRA_SHOW_ALL = "extra_show_all";
    private static final String EXTRA_ENTER_FROM = "extra_enter_from";
    private static final String EXTRA_TYPE_SHOW_SELECT = "type_show_select";
    private String serialId;
    private String enterFrom;
    private String showAllFlag;
    /**
     * Launches the picker with a select type, which onCreate reads into selectType; without it the
     * default 8 applies.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, SelectCarBrandActivity.class);
        intent.putExtra(EXTRA_TYPE_SHOW_SELECT, type);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectCarBrandActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the show-all flag as a string; onCreate turns a null or empty value into "0" and
     * later hands it to SelectCarTypeActivity unchanged.
     */
    public static void startWithShowAll(Context context, String showAll) {
        Intent intent = new Intent(context, SelectCarBrandActivity.class);
        intent.putExtra(EXTRA_SHOW_ALL, showAll);
        context.startActivity(intent);
    }

    /**
     * Reads the extras before inflating the layout, so selectType and showAllFlag are already set
     * when click listeners first run. The loading view is shown again after setupViews; it stays
     * up until the brand request returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectType = getIntent().getIntExtra(EXTRA_TYPE_SHOW_SELECT, 8);
        serialId = getIntent().getStringExtra("serialid");
        enterFrom = getIntent().getStringExtra(EXTRA_ENTER_FROM);
        showAllFlag = TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SHOW_ALL)) ? "0" : getIntent().getStringExtra(EXTRA_SHOW_ALL);
        setContentView(R.layout.bj_activity_select_car_brand);
        setTitle("选择车型");
        imageLoader = Glide.with(this);
        setupViews();
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        // setupBrandViews uses screenWidth to size the drawer, so this assignment must come first.
        screenWidth = activityContext.getResources().getDisplayMetrics().widthPixels;
        setupBrandViews();
        // The brand request is sent before hotCarView is inflated just below. This works because
        // Retrofit on Android delivers the callback later on the main thread, after this method
        // has returned and hotCarView exists.
        loadBrands(activityContext);

        LayoutInflater inflater = ((Activity) activityContext).getLayoutInflater();
        hotCarView = inflater.inflate(R.layout.bj_row_hot_car_list, null);
        hotGridView = (GridView) hotCarView.findViewById(R.id.gridview);
        hotCarAdapter = new HotCarAdapter(activityContext);
        hotGridView.setAdapter(hotCarAdapter);

        loadHotBrands();
    }

    /**
     * Looks up the list, drawer, side bar and alert views and wires the series-list click handler.
     * The drawer starts locked closed so it cannot be swiped open until a brand tap unlocks and
     * opens it.
     */
    private void setupBrandViews() {
        sideBar = (CLSideBarView) findViewById(R.id.sidebar);
        rightDrawerLayout = (RelativeLayout) findViewById(R.id.right_drawer_layout);
        ViewGroup.LayoutParams lp = rightDrawerLayout.getLayoutParams();
        // The drawer is as wide as the screen minus a fixed margin, so a strip of the brand list
        // stays visible; for example, 1080 px minus a 240 px margin gives 840 px.
        lp.width = screenWidth - activityContext.getResources().getDimensionPixelSize(R.dimen.bj_brand_sublist_margin);
        rightDrawerLayout.setLayoutParams(lp);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        subAlertView = (PageAlertView) findViewById(R.id.subAlert);
        loadingView = findViewById(R.id.bj_loading_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A scrim colour of 0 is fully transparent, so the brand list is not darkened while the
        // drawer is open.
        drawerLayout.setScrimColor(0);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        carListView = (PinnedSectionListView) findViewById(R.id.car_listView);
        carListView.setShadowVisible(false);
        brandListAdapter = new BrandListAdapter();
        carListView.setAdapter(brandListAdapter);
        sideBar.bindAbsListView(carListView);
        // sideBarLetters is declared further down, but Java runs field initialisers before the
        // constructor body, so the array is already filled here.
        sideBar.setLetters(sideBarLetters);
        carSubList = (ListView) findViewById(R.id.car_sub_list);
        seriesAdapter = new CarTypeAdapter(activityContext, false);
        carSubList.setAdapter(seriesAdapter);
        carSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int headerCount = carSubList.getHeaderViewsCount();
                // Adapter positions include any list header views, so the header count is
                // subtracted before indexing the series adapter.
                CarSerialItem serial = seriesAdapter.getItemAt(position - headerCount);
                if(selectType == 4) {
                    EventBus.getDefault().post(new CarSelection(null, serial));
                    finish();
                } else {
                    // Builds the series detail from the tapped series plus brand name, logo and
                    // master ID, all stored by the most recent brand tap. The master ID is turned
                    // into a string by concatenating it with an empty string.
                    SeriesDetail seriesDetail = new SeriesDetail();
                    seriesDetail.setSerialID(serial.getSerialID());
                    seriesDetail.setAliasName(serial.getAliasName());
                    seriesDetail.setPicture(serial.getPicture());
                    seriesDetail.setBrandName(brandName);
                    seriesDetail.setBrandLogo(brandLogo);
                    SeriesDetail.BrandInfo brandInfo = new SeriesDetail.BrandInfo();
                    brandInfo.setMasterID(""+brandMasterId);
                    seriesDetail.setBrand(brandInfo);
                    SelectCarTypeActivity.start(view.getContext(), enterFrom, seriesDetail, showAllFlag);
                    // Finishes this picker after starting the next screen, so Back from
                    // SelectCarTypeActivity skips the brand list.
                    SelectCarBrandActivity.this.finish();
                }
            }
        });
    }

    /**
     * Attaches the grid's click handler, then requests up to 12 hot brands for the current user's
     * city. When no user or no city name is set, an empty city name is sent instead.
     */
    private void loadHotBrands() {
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With selectType 2, the brand is the result: it is posted with a null series, and
                // the drawer is never opened.
                if(selectType == 2) {
                    EventBus.getDefault().post(new CarSelection(hotCarAdapter.getItems().get(i), null));
                    finish();
                    return;
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(rightDrawerLayout);
                seriesAdapter.clear();
                seriesAdapter.notifyDataSetChanged();
                // Stores the brand before loadSeries is called, because the series callbacks
                // compare their own masterId with this field.
                brandMasterId = hotCarAdapter.getItems().get(i).getMasterID();
                brandName = hotCarAdapter.getItems().get(i).getName();
                brandLogo = hotCarAdapter.getItems().get(i).getCoverPhoto();
                loadSeries(brandMasterId, hotCarAdapter.getItems().get(i).getName());
                selectedIndex = i;
                seriesAdapter.notifyDataSetChanged();
            }
        });
        String cityName = BaojiaConfig.currentUser != null && !TextUtils.isEmpty(BaojiaConfig.currentUser.getCityName()) ? BaojiaConfig.currentUser.getCityName() : "";
        apiService.getHotBrands(12, cityName).enqueue(new Callback<ModelListResponse>() {
            @Override
            public void onResponse(Call<ModelListResponse> call, Response<ModelListResponse> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                ModelListResponse body = response.body();
                // Anything other than a non-null body with code 1 and a non-empty list counts as
                // no data and empties the grid.
                if (body != null && body.getCode() == 1 && body.getData() != null && body.getData().size() > 0) {
                    applyHotBrands(body.getData());
                } else {
                    applyHotBrands(null);
                }
            }

            @Override
            public void onFailure(Call<ModelListResponse> call, Throwable throwable) {
                applyHotBrands(null);
            }

            // The null branch only empties the backing list; setItems is the branch that also
            // notifies the grid.
            private void applyHotBrands(List<CarTagItem> hotBrands) {
                if (hotBrands == null) {
                    hotCarAdapter.clear();
                } else {
                    hotCarAdapter.setItems(hotBrands);
                }
            }
        });
    }

    /**
     * Shows the loading view and fetches the series groups of one master brand. Both callbacks
     * return early once the activity is finishing or destroyed, or when brandMasterId has moved on
     * to another brand. For example, tapping brand 3 and then brand 7 leaves the reply for 3
     * ignored, so it cannot overwrite the series of 7. categoryName is not read.
     */
    private void loadSeries(long masterId, String categoryName) {
        loadingView.setVisibility(View.VISIBLE);
        apiService.getMakeListByMasterBrandId(masterId).enqueue(new Callback<CarGroupResponse>() {
            @Override
            public void onResponse(Call<CarGroupResponse> call, Response<CarGroupResponse> response) {
                // Stale replies return before hideLoading, so the loading view stays up for the
                // newer request that is still pending.
                if (isFinishingOrDestroyed() || masterId != brandMasterId) {
                    return;
                }
                hideLoading();
                CarGroupResponse body = response.body();
                if (body != null && body.getCode() == 1 && body.getData() != null && !body.getData().isEmpty()) {
                    List<CarSerialItem> models = new ArrayList<CarSerialItem>();
                    // Flattens the groups into one list, in server order. Each item's brand name
                    // is overwritten with its group's name, and groups whose list is null or empty
                    // add nothing.
                    for (CarGroupResponse.CarGroup group : body.getData()) {
                        if (group.GroupList != null && group.GroupList.size() > 0) {
                            for (CarSerialItem item : group.GroupList) {
                                item.setBrandName(group.GroupName);
                                models.add(item);
                            }
                        }
                    }
                    // If every group was empty, the list is left as it was and the empty alert is shown.
                    if (models.size() > 0) {
                        seriesAdapter.clear();
                        seriesAdapter.setItems(models);
                        seriesAdapter.notifyDataSetChanged();
                        if (seriesAdapter.getCount() > 0) {
                            // Scrolls the drawer back to the top so a new brand does not open at
                            // the previous brand's scroll offset.
                            carSubList.setSelection(0);
                        }
                        if (seriesAdapter.getCount() == 0) {
                            subAlertView.showAlert("暂无报价车型", R.drawable.bj_alert_history);
                        } else {
                            subAlertView.hideAlert();
                        }
                    } else {
                        subAlertView.showAlert("暂无报价车型", R.drawable.bj_alert_history);
                    }
                } else {
                    subAlertView.showAlert("暂无报价车型", R.drawable.bj_alert_history);
                }
            }

            @Override
            public void onFailure(Call<CarGroupResponse> call, Throwable throwable) {
                if (isFinishingOrDestroyed() || masterId != brandMasterId) {
                    return;
                }
                hideLoading();
                // A failed request only shows the network alert when the series list is empty;
                // otherwise the alert is hidden and the old rows stay.
                if (seriesAdapter.getCount() == 0) {
                    subAlertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    subAlertView.hideAlert();
                }
            }

            public void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the full master-brand list. Code 1 binds it into the sectioned list; any other code
     * shows the server's message in the alert view. A null body only hides the loading view, with
     * no alert. The context parameter is not read.
     */
    private void loadBrands(Context context) {
        loadingView.setVisibility(View.VISIBLE);
        apiService.getMasterBrands().enqueue(new Callback<CarSeriesList>() {
            @Override
            public void onResponse(Call<CarSeriesList> call, Response<CarSeriesList> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                CarSeriesList body = response.body();
                if (body != null) {
                    if (body.getCode() == 1) {
                        alertView.hideAlert();
                        bindBrandsToList(body);
                    } else {
                        alertView.showAlert(body.getMsg(), R.drawable.bj_icon_network_error);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarSeriesList> call, Throwable throwable) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // The network-error alert appears only when nothing has been bound yet, so a list
                // that is already showing stays visible after a failed request.
                if (brandListAdapter.getCount() == 0) {
                    alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    alertView.hideAlert();
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Groups brands by the first character of their spelling, and a TreeMap keeps those keys in
     * ascending string order. Every spelling must be non-null and non-empty, otherwise the
     * substring call throws. The sections are appended to whatever the adapter already holds, and
     * nothing happens when the list is null or empty.
     */
    private void bindBrandsToList(CarSeriesList body) {
        List<CarTagItem> groups = body.getData();
        if (groups != null && groups.size() > 0) {
            String spell;
            String header;
            // sort
            TreeMap<String, List<CarTagItem>> sortedTree = new TreeMap<String, List<CarTagItem>>();
            for (int i = 0; i < groups.size(); ++i) {
                CarTagItem brand = groups.get(i);
                spell = brand.getSpelling();
                header = spell.substring(0, 1);
                if (!sortedTree.containsKey(header)) {
                    sortedTree.put(header, new ArrayList<CarTagItem>());
                }
                List<CarTagItem> list = sortedTree.get(header);
                list.add(brand);
            }
            // fill model list
            List<CarTagItem> hotList = new ArrayList<>();
            // A placeholder item forms a one-row first section. getView replaces position 1, that
            // row, with the hot-brand grid, so the placeholder's text is never drawn as a brand.
            CarTagItem item = new CarTagItem();
            item.setCoverPhoto("热销品牌");
            hotList.add(item);
            brandListAdapter.sections.add(new Pair<>("热销品牌", hotList));
            // Each letter key becomes one section; for example, brands spelled "aodi", "aston" and
            // "benchi" give sections "a" with 2 brands and "b" with 1.
            for (String key : sortedTree.keySet()) {
                List<CarTagItem> list = sortedTree.get(key);
                Pair<String, List<CarTagItem>> pair = new Pair<>(key, list);
                brandListAdapter.sections.add(pair);
            }
            brandListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens the sections into one list in which each section takes one header position followed
     * by one position per brand. For sizes [1, 3, 2], position 0 is the hot header, 1 the hot row,
     * 2 the "A" header, 3 to 5 its brands, 6 the next header and 7 to 8 its brands. The header for
     * section i is at the sum of earlier section sizes plus i. The same arithmetic serves headers,
     * brands, section lookups and side-bar jumps.
     */
    class BrandListAdapter extends BaseAdapter implements SectionIndexer, SideBarIndex, PinnedSectionListView.PinnedSectionListAdapter {
        List<Pair<String, List<CarTagItem>>> sections;

        private class CityHeaderHolder {
            TextView headerText;
        }

        private class BrandViewHolder {
            ImageView brandImage;
            TextView brandNameView = null;
            View rowView;
            ImageView redPointView;
            protected BrandViewHolder bindViews(View root) {
                rowView = root.findViewById(R.id.row);
                brandImage = (ImageView) root.findViewById(R.id.brand_img);
                brandNameView = (TextView) root.findViewById(R.id.brand_name);
                redPointView = (ImageView) root.findViewById(R.id.redPointView);
                redPointView.setVisibility(View.GONE);
                return this;
            }
        }

        /**
         * Returns 1 for a section header and 0 for a brand row. With sizes [1, 3, 2] the header
         * positions are 0, 0+1+1 = 2 and 4+2 = 6.
         */
        @Override
        public int getItemViewType(int position) {
            int totalInSection = 0;
            for (int i = 0; i < sections.size(); ++i) {
                if (position == (totalInSection + i)) {
                    return 1;
                }
                totalInSection += sections.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        public BrandListAdapter() {
            sections = new ArrayList<Pair<String, List<CarTagItem>>>();
        }

        /**
         * Total rows are all brands plus one header per section; for sizes [1, 3, 2] that is 6 + 3
         * = 9.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (sections != null) {
                for (int i = 0; i < sections.size(); ++i) {
                    count += sections.get(i).second.size();
                }
                count += sections.size();
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            return getBrandAt(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public Object[] getSections() {
            return getSectionTitles();
        }

        /**
         * Headers go to getHeaderView. Position 1 is the hot section's single row and becomes the
         * hot grid while that grid is visible. Any other position gets a recycled or newly
         * inflated brand row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                return getHeaderView(position, convertView, parent);
            } else {
                // 是否需要显示热门车型
                if (position == 1 && hotCarView.getVisibility() == View.VISIBLE) {
                    return hotCarView;
                }
                View view = convertView;
                BrandViewHolder viewHolder = null;
                // 移除热门品牌view
                if (view == null || view == hotCarView) {
                    view = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.bj_row_brand_item, null);
                    viewHolder = new BrandViewHolder().bindViews(view);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (BrandViewHolder) view.getTag();
                }
                final CarTagItem brand = getBrandAt(position);
                // The listener is set again on each bind so that it captures the brand now in this
                // row, not the one the recycled view last showed.
                viewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(selectType == 2) {
                            EventBus.getDefault().post(new CarSelection(brand, null));
                            finish();
                            return;
                        }
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        drawerLayout.openDrawer(rightDrawerLayout);
                        seriesAdapter.clear();
                        seriesAdapter.notifyDataSetChanged();
                        brandMasterId = brand.getMasterID();
                        brandName = brand.getName();
                        brandLogo = brand.getCoverPhoto();
                        loadSeries(brandMasterId, brand.getName());
                        selectedIndex = position;
                        BrandListAdapter.this.notifyDataSetChanged();
                    }
                });
                String brandName = brand.getName();
                viewHolder.brandNameView.setText(brandName);
                // A cover photo equal to this fixed label hides the image. Any other non-null
                // value is a URL template in which "{0}" is replaced by "1" before Glide loads it.
                if("全部车型".equals(brand.getCoverPhoto())) {
                    viewHolder.brandImage.setVisibility(View.GONE);
                } else if (brand.getCoverPhoto() != null) {
                    viewHolder.brandImage.setVisibility(View.VISIBLE);
                    String url = brand.getCoverPhoto().replace("{0}", "1");
                    imageLoader.load(url).into(viewHolder.brandImage);
                }
                return view;
            }
        }

        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            final CityHeaderHolder headerHolder;
            View view = convertView;
            if(view == null){
                headerHolder = new CityHeaderHolder();
                view = LayoutInflater.from(activityContext).inflate(R.layout.bj_view_city_header, parent, false);
                headerHolder.headerText = (TextView) view.findViewById(R.id.header);
                view.setTag(headerHolder);
            } else{
                headerHolder = (CityHeaderHolder)view.getTag();
            }

            // getSectionForPosition returns -1 past the last row, so this lookup relies on
            // position being a valid header position.
            int sectionIndex = getSectionForPosition(position);
            String headerName = sections.get(sectionIndex).first;
            Object o = headerName;
            headerHolder.headerText.setText((CharSequence) o);
            return view;
        }

        /**
         * Returns null for header positions. For a brand row it finds the section whose
         * header-plus-rows range holds the position, then subtracts the earlier rows, the earlier
         * headers and this section's own header. For sizes [1, 3, 2], position 4 is in section 1,
         * giving index 4 − 1 − 1 − 1 = 1.
         */
        public CarTagItem getBrandAt(int position) {
            CarTagItem ret = null;
            if (getItemViewType(position) == 0) {
                int totalInSection = 0;
                for (int section = 0; section < sections.size(); ++section) {
                    if (position >= (totalInSection + section) && position <= (totalInSection + sections.get(section).second.size() + section)) {
                        return sections.get(section).second.get(position - totalInSection - section - 1);
                    }
                    totalInSection += sections.get(section).second.size();
                }
            }
            return ret;
        }


        /**
         * Clamps the section index into range, then returns that section's header position. With
         * no sections the clamp gives −1, the loop does not run, and the result is 0.
         */
        @Override
        public int getPositionForSection(int section) {
            if (section < 0) {
                section = 0;
            }
            if (section >= sections.size()) {
                section = sections.size() - 1;
            }
            int totalInSection = 0;
            for (int i = 0; i < sections.size(); ++i) {
                if (section == i) {
                    return totalInSection + i;
                }
                totalInSection += sections.get(i).second.size();
            }
            return 0;
        }


        /**
         * Each section covers its header position through the header plus its size; for sizes [1,
         * 3, 2], position 6 falls in section 2's range 6..8. Returns −1 when the position lies
         * past every section.
         */
        @Override
        public int getSectionForPosition(int position) {
            int totalInSection = 0;
            int i = 0;
            for (; i < sections.size(); ++i) {
                if (position >= (totalInSection + i) && position <= (totalInSection + sections.get(i).second.size() + i)) {
                    break;
                }
                totalInSection += sections.get(i).second.size();
            }
            return i >= sections.size() ? -1 : i;
        }

        public String[] getSectionTitles() {
            String[] ret = new String[sections.size()];
            for (int i = 0; i < sections.size(); ++i) {
                ret[i] = sections.get(i).first;
            }
            return ret;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        /**
         * Used by the side bar: finds the first section whose title starts with the letter,
         * ignoring case, and returns its header position plus the list's header views. With sizes
         * [1, 3, 2] and titles starting "热", "a", "b", the letter 'B' gives 2 + 4 = 6. It returns
         * −1 when no title matches.
         */
        @Override
        public int getPositionForLetter(char letter) {
            int total = 0;
            for (int i = 0; i < sections.size(); i++) {
                String s = sections.get(i).first;
                if (("" + letter).equalsIgnoreCase("" + s.charAt(0))) {
                    int pos = i + total;
                    return pos + carListView.getHeaderViewsCount();
                }
                total += sections.get(i).second.size();
            }
            return -1;
        }
    }

    /**
     * Letters shown on the side bar, in order; each tap is resolved through getPositionForLetter.
     */
    private char[] sideBarLetters = {'$', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
            'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

    /**
     * Backs the hot-brand grid. It keeps its own list, and setItems copies the given items into
     * it.
     */
    class HotCarAdapter extends BaseAdapter {
        private List<CarTagItem> items = new ArrayList<CarTagItem>();
        private LayoutInflater inflater;


        public HotCarAdapter(Context context){
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int i) {
            return this.getItemAt(i);
        }

        public void clear(){
            this.items.clear();
        }

        public List<CarTagItem> getItems(){
            return this.items;
        }


        /**
         * Copies into the existing list rather than keeping the caller's list, then refreshes the
         * grid.
         */
        public void setItems(List<CarTagItem> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        // shows at most 12 hot brands
        @Override
        public int getCount() {
            // For example, 15 returned brands show as 12 cells, while 8 show as 8.
            return items.size() <= 12 ? items.size() : 12;
        }

        /**
         * Throws for a position outside the backing list; the grid's clicks index getItems()
         * directly and only see the positions getCount exposed.
         */
        public CarTagItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Sizes each image to one fifth of the screen width left after 105 dp. On a 1080 px screen
         * at density 3 that is (1080 − 315) / 5 = 153 px. The cover photo's "{0}" placeholder is
         * replaced by "3" before Glide loads it.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            BrandGridViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bj_row_grid_cartype, null);
                holder = new BrandGridViewHolder();
                holder.carImage = (ImageView) convertView.findViewById(R.id.car_img);
                holder.carNameView = (TextView) convertView.findViewById(R.id.car_name);
                convertView.setTag(holder);
            } else {
                holder = (BrandGridViewHolder) convertView.getTag();
            }
            CarTagItem brand = items.get(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.carImage.getLayoutParams();
            params.width = (screenWidth - DensityUtils.dpToPx(105f)) / 5;
            holder.carImage.setLayoutParams(params);
            if (brand.getCoverPhoto() != null) {
                imageLoader.load(brand.getCoverPhoto().replace("{0}","3")).into(holder.carImage);
            }
            holder.carNameView.setText(brand.getName());
            return convertView;
        }
    }

    /**
     * Holds a grid cell's views in its tag, so recycled cells skip findViewById.
     */
    public static class BrandGridViewHolder{
        TextView carNameView;
        ImageView carImage;
    }

}
