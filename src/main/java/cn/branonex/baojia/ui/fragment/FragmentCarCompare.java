/*
 * Shows a side-by-side configuration comparison of car models: a horizontally scrolling header of
 * car columns above a vertical list of parameter rows under sticky group headers. Loading runs as
 * a chain. loadData checks the entry arguments, and loadCompareConfig fetches the parameter
 * catalogue and seeds paramValueMap. requestCarParams fetches car data, parseCarParams appends one
 * value per car to every parameter, and refreshCompareTable splits parameters into the all and
 * differing views before updating header, adapter and filter popup. Cars added through EventBus or
 * removed from the header rerun the same path with action 2 or 3, and horizontal scrolling is
 * mirrored across the header and every bound row through syncScrollPosition.
 */
package cn.branonex.baojia.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.config.CarParamGroupResponse;
import cn.branonex.baojia.model.config.CarParamsDetailModel;
import cn.branonex.baojia.model.config.CarParamsGroup;
import cn.branonex.baojia.model.config.CarSeriesResponse;
import cn.branonex.baojia.model.config.ConfigItem;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.adapter.CarCompareAdapter;
import cn.branonex.baojia.utils.ToastUtils;
import com.dratetia.libraries.clui.tips.PageAlertView;
import cn.branonex.baojia.widget.carconfig.ComparisonScrollView;
import cn.branonex.baojia.widget.carconfig.ScrollSyncListener;
import cn.branonex.baojia.widget.popupwindow.CarParamPopupWindow;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.http.ApiClient;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentCarCompare extends Fragment {
    private View rootView;
    private ClToolbar toolbar;
    /**
     * Created once in initViews; besides rows it stores the current horizontal offset that rows
     * bound later are aligned to.
     */
    private CarCompareAdapter adapter;

    /**
     * 页面提示视图
     */
    private PageAlertView alertView;
    private View loadingView;
    private ImageView showDiffIcon;
    private TextView showDiffText;
    /**
     * Header row of car columns; its horizontal offset is the one every row's scroll view is
     * aligned to.
     */
    private ComparisonScrollView topScrollView;
    private RecyclerView mainListView;
    private ImageView chooseCarButton;
    /**
     * Inflated in code rather than found in the layout, and handed to the header on every setItems
     * and addItem call.
     */
    private View addCarButton;
    /**
     * Created once in initViews; it lists the current groups, and picking one jumps the list to
     * that group.
     */
    private CarParamPopupWindow filterPopup;

    /**
     * 进入方式 0、2 按车型id加载，1 按车系加载
     */
    private int enterType;
    /*进入页面后用户选择的车型*/
    private List<CarParamsGroup> selectedCars = new ArrayList<>();
    /*原始数据分组参数列表*/
    private List<ConfigItem> carGroups = new ArrayList<>();
    /*所有参数分组列表*/
    private List<ConfigItem> allGroups = new ArrayList<>();
    /*差异化参数分组列表*/
    private List<ConfigItem> diffGroups = new ArrayList<>();

    //根据入口1传递的seriesId
    private String seriesId;
    //根据入口1传递的年款
    private String seriesYear;
    //根据入口0、2传递的CarTypeId
    private String carTypeId;

    //车型参数值
    private Map<ConfigItem, Pair<String, List<Pair<String, String>>>> paramValueMap = new HashMap<>();
    // 当前所有参数值数据；包括不一样和一样参数
    private Map<ConfigItem, Pair<String, List<Pair<String, String>>>> displayValueMap = new HashMap<>();
    // 不一样参数值数据
    private Map<ConfigItem, Pair<String, List<Pair<String, String>>>> diffValueMap = new HashMap<>();
    //车型的参数信息里有活动，需把对应的CarParamsDetailModel保存起来
    private Map<String, CarParamsDetailModel> carParamDetails = new HashMap<>();
    //是否显示筛选框
    private boolean filterEnabled = true;
    //是否显示全部参数，默认显示全部
    private boolean showAllParams = true;

    //是否显示询价相关行
    private boolean askPriceVisible = false;
    //加载状态  0.未触发加载；1.已触发加载
    private int loadState = 0;
    // 记录是否是初次加载数据
    private boolean firstLoad = true;

    /**
     * Retrofit service used by both requests, created as the field is initialized.
     */
    CarApi carApi = ApiClient.createService(CarApi.class);

    /**
     * Builds the series entry (type 1). The car list comes from getStylesByIds with a null car
     * type id plus this series id, and loading waits for the first visible hint.
     */
    public static FragmentCarCompare newInstanceBySeries(String seriesId, String seriesYear) {
        FragmentCarCompare fragment = new FragmentCarCompare();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_enter_type", 1);
        bundle.putString("extra_string_series_id", seriesId);
        bundle.putString("extra_string_series_year", seriesYear);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the car-type entry, with enterType 0 or 2 per the field note; type 0 also turns on
     * the ask-price rows. Any other value leaves loadData doing nothing but showing the loading
     * view.
     */
    public static FragmentCarCompare newInstance(int enterType, String carTypeId) {
        FragmentCarCompare fragment = new FragmentCarCompare();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_enter_type", enterType);
        bundle.putString("extra_string_car_type_id", carTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Rebinds all rows after a configuration change. The catch discards any exception, including
     * the NullPointerException thrown when the adapter has not been created yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so onEventCarSelected can arrive at any point until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            enterType = getArguments().getInt("extra_enter_type", 0);
            seriesId = getArguments().getString("extra_string_series_id");
            seriesYear = getArguments().getString("extra_string_series_year");
            carTypeId = getArguments().getString("extra_string_car_type_id");
        }
    }

    /**
     * Runs the first load for lazily shown pages. loadState lets this act only on the first
     * visible hint, and firstLoad=false tells onCreateView that the hint already came. If the
     * views are not built yet (alertView null), loading is left to onCreateView. Example: series
     * page visible before its view exists → the hint sets firstLoad false and onCreateView calls
     * loadData; view built first → onCreateView skips and the hint loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && loadState == 0) {
            firstLoad = false;
            loadState = 1;
            if (alertView != null) {
                loadData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation, so init and loading happen once per fragment
        // instance and later calls return the same tree. Series mode (1) loads only after the
        // visible hint; other modes load at once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_compare, null);
            initToolbar();
            initViews();
            if (enterType == 1) {
                if (!firstLoad) {
                    loadData();
                }
            } else {
                loadData();
            }
        }
        return rootView;
    }

    /**
     * 初始化顶部菜单栏
     */
    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("配置对比");
        // Back navigation finishes the hosting activity instead of popping the fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Returning early without a context leaves alertView null, which also stops setUserVisibleHint
     * from loading.
     */
    private void initViews() {
        if (getContext() == null) return;
        alertView = rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);

        showDiffIcon = rootView.findViewById(R.id.bj_carinfo_compare_show_img);
        showDiffText = rootView.findViewById(R.id.bj_carinfo_compare_show_text);
        topScrollView = rootView.findViewById(R.id.bj_carinfo_compare_top_scrollView);
        mainListView = rootView.findViewById(R.id.bj_carinfo_compare_main_listview);

        // carParamDetails is handed over while still empty; parseCarParams fills it later.
        adapter = new CarCompareAdapter(getContext(), carParamDetails);
        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);

        // The adapter records the header offset for rows bound later, and syncScrollPosition moves
        // every row already bound.
        topScrollView.setOnScrollListener(new ComparisonScrollView.OnScrollListener() {
            @Override
            public void onScroll(ComparisonScrollView scrollView, int x, int y, int oldx,
                                 int oldy) {
                adapter.setScrollX(scrollView.getScrollX());
                syncScrollPosition(x);
            }
        });
        mainListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mainListView.setAdapter(adapter);
        mainListView.addItemDecoration(headersDecoration);
        // After each vertical scroll the last laid-out child, usually the row just bound at the
        // bottom, is moved to the stored offset so a newly shown row does not appear unscrolled.
        mainListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View lastChild = mainListView.getLayoutManager()
                        .getChildAt(mainListView.getLayoutManager().getChildCount() - 1);
                if (lastChild != null) {
                    RecyclerView.ViewHolder vh = mainListView.getChildViewHolder(lastChild);
                    if (vh instanceof CarCompareAdapter.DetailViewHolder) {
                        ((CarCompareAdapter.DetailViewHolder) vh).scrollView
                                .scrollTo(adapter.getScrollX(), 0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // While the list is dragged vertically the header refuses horizontal scrolling; it
                // is released only at idle, not while settling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    topScrollView.setCanScroll(false);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    topScrollView.setCanScroll(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The sticky header decoration caches header views, so a full data change must invalidate
        // them; only onChanged is handled, not range inserts or removals.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });

        // Rows report their own horizontal drags here, which are spread to the header and every
        // other row.
        adapter.setScrollSyncListener(new ScrollSyncListener() {
            @Override
            public void onSyncScroll(int scrollX) {
                syncScrollPosition(scrollX);
            }
        });

        chooseCarButton = rootView.findViewById(R.id.bj_carinfo_help_choose_btn);
        chooseCarButton.setVisibility(View.GONE);
        // Shows the group popup only while filterEnabled; refreshCompareTable turns that off when
        // the last car is removed.
        chooseCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterEnabled) {
                    filterPopup.showAtLocation(view, Gravity.CENTER, 0, 1);
                }
            }
        });
        addCarButton = LayoutInflater.from(getContext())
                .inflate(R.layout.bj_car_compare_table_top_add_button, null, false);
        // Opens car brand selection; within this class cars are added only through
        // onEventCarSelected.
        addCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCarBrandActivity.start(view.getContext());
            }
        });

        rootView.findViewById(R.id.bj_carinfo_compare_show_different)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleShowDifferent();
                    }
                });

        // The table area stays hidden until buildCarHeaders reveals it after the first successful
        // load.
        rootView.findViewById(R.id.main_layout).setVisibility(View.GONE);
        chooseCarButton.setVisibility(View.GONE);
        /*参数菜单按钮*/
        if (filterPopup == null) {
            filterPopup = new CarParamPopupWindow(getContext());
            filterPopup.setOnGroupSelectedListener(new CarParamPopupWindow.OnGroupSelectedListener() {
                @Override
                public void onGroupSelected(View v, int position) {
                    // Turns a group index into a flat adapter position by summing the parameter
                    // counts of the groups before it in the list now shown, which assumes one
                    // adapter row per parameter. Example: groups of 3 and 5 parameters, position 2
                    // → 3 + 5 = 8, so the list jumps to row 8 with offset 0.
                    int itemCount = 0;
                    for (int i = 0; i < position; i++) {
                        itemCount += showAllParams ? allGroups.get(i).getParams().size() :
                                diffGroups.get(i).getParams().size();
                    }
                    ((LinearLayoutManager) mainListView.getLayoutManager())
                            .scrollToPositionWithOffset(itemCount, 0);
                }
            });
        }
    }

    /**
     * Moves the header and every bound detail and ask-price row to the same x so all columns stay
     * lined up; rows bound later pick up adapter.getScrollX through the list scroll listener.
     */
    private void syncScrollPosition(int scrollX) {
        topScrollView.scrollTo(scrollX, 0);
        for (CarCompareAdapter.DetailViewHolder vh : adapter.getDetailHolders()) {
            vh.scrollView.scrollTo(scrollX, 0);
        }
        for (CarCompareAdapter.AskPriceViewHolder vh : adapter.getAskPriceHolders()) {
            vh.scrollView.scrollTo(scrollX, 0);
        }
    }

    //切换显示全部和只显示差异
    public void toggleShowDifferent() {
        // With fewer than two cars there is nothing to compare, so the toggle does nothing and the
        // labels stay as they are.
        if (selectedCars.size() < 2) {
            return;
        }
        // adapter.setDiffMode always receives the new showAllParams value, and the popup gets the
        // same flag so its groups match the rows shown; the label names the mode the next tap
        // switches to.
        if (showAllParams) {
            // 只显示不同的参数
            showAllParams = false;
            adapter.setDiffMode(false);
            filterPopup.setShowAll(false);
            showDiffText.setText("显示全部");
            showDiffIcon.setBackgroundResource(
                    R.drawable.bj_icon_carinfo_compare_show_different);
        } else {
            // 显示全部参数
            showAllParams = true;
            adapter.setDiffMode(true);
            filterPopup.setShowAll(true);
            showDiffText.setText("隐藏相同");
            showDiffIcon.setBackgroundResource(R.drawable.bj_icon_carinfo_compare_show_all);
        }
    }

    // 获取带入的车型详情数据
    private void loadData() {
        // The loading view goes up first; each branch lacking its id takes it down again and shows
        // the pick-a-car alert instead.
        loadingView.setVisibility(View.VISIBLE);
        switch (enterType) {
            case 0:
                toolbar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(carTypeId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.showAlert("请选择对比车型", R.drawable.bj_alert_history);
                    return;
                }
                loadCompareConfig(carTypeId);
                // Set after the request is queued but read only in buildCarHeaders, which runs
                // from the later response callback, so the header still gets the ask-price rows.
                askPriceVisible = true;
                break;
            case 1:
                if (TextUtils.isEmpty(seriesId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.showAlert("请选择对比车型", R.drawable.bj_alert_history);
                    return;
                }
                // Series mode sends no car type id; requestCarParams passes seriesId along
                // instead.
                loadCompareConfig(null);
                break;
            case 2:
                toolbar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(carTypeId)) {
                    loadingView.setVisibility(View.GONE);
                    alertView.showAlert("请选择对比车型", R.drawable.bj_alert_history);
                    return;
                }
                loadCompareConfig(carTypeId);
                break;
            default:
                break;
        }

    }

    // 获取参数配置列表和带入车型的数据
    private void loadCompareConfig(final String carTypeId) {
        if (getContext() == null) return;

        // The parameter catalogue is fetched first because car values can be attached only once
        // every parameter has a key in paramValueMap.
        carApi.getParameterList()
                .enqueue(new Callback<CarParamGroupResponse>() {
                    @Override
                    public void onResponse(Call<CarParamGroupResponse> call,
                                           Response<CarParamGroupResponse> response) {
                        // A response arriving after the fragment has left its activity is dropped
                        // without touching any view.
                        if (getActivity() == null) {
                            return;
                        }
                        CarParamGroupResponse body = response.body();
                        // Only code 1 with data counts as success; anything else shows the
                        // no-content alert and ends the chain there.
                        if (body != null && body.getCode() == 1 && body.getData() != null) {
                            List<ConfigItem> list = body.getData();
                            for (int i = 0; i < list.size(); i++) {
                                List<ConfigItem> list2 = list.get(i).getParams();
                                for (ConfigItem param : list2) {
                                    // Each parameter gets tag "0" and an empty per-car list that
                                    // parseCarParams fills with one (carId, value) pair per car.
                                    // The catalogue's own ConfigItem objects are the keys, so
                                    // refreshCompareTable can match them back to their groups.
                                    Pair<String, List<Pair<String, String>>> pair =
                                            Pair.create("0", new ArrayList<Pair<String, String>>
                                                    ());
                                    paramValueMap.put(param, pair);
                                }
                            }
                            // carGroups keeps the catalogue order that allGroups and diffGroups
                            // are rebuilt from.
                            carGroups.addAll(list);
                            FragmentCarCompare.this.loadCarParams(carTypeId);
                        } else {
                            loadingView.setVisibility(View.GONE);
                            alertView.showAlert("暂无内容", R.drawable.bj_alert_history);
                        }
                    }

                    @Override
                    public void onFailure(Call<CarParamGroupResponse> call,
                                          Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                    }

                });

    }

    //获取当前车型的参数配置
    private void requestCarParams(final String carTypeId, final int action, final int carId) {
        if (getContext() == null) return;
        // Action 1 is the initial load and shows an alert on an empty or failed response. Action 2
        // (adding a car) fails silently, leaving table and list unchanged. carId is passed through
        // for the header and adapter column.
        carApi.getStylesByIds(carTypeId, seriesId)
                .enqueue(new Callback<CarSeriesResponse>() {
                    @Override
                    public void onResponse(Call<CarSeriesResponse> call,
                                           Response<CarSeriesResponse> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        CarSeriesResponse body = response.body();
                        if (body != null && body.getCode() == 1 && body.getData() != null &&
                                !body.getData().isEmpty()) {
                            List<CarParamsGroup> carParamsGroups = body.getData();
                            FragmentCarCompare.this.parseCarParams(carParamsGroups, action, carId);
                        } else if (action == 1) {
                            loadingView.setVisibility(View.GONE);
                            alertView.showAlert("暂无数据", R.drawable.bj_icon_network_no_result);
                        }
                    }

                    @Override
                    public void onFailure(Call<CarSeriesResponse> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (action == 1) {
                            loadingView.setVisibility(View.GONE);
                            alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                        }
                    }
                });
    }

    /**
     * Appends every returned car to selectedCars, then gives each parameter exactly one value per
     * returned car in the same order, since every switch case adds one pair. That keeps each value
     * list parallel to selectedCars, which refreshCompareTable and removeCar rely on.
     */
    private void parseCarParams(final List<CarParamsGroup> carParamsGroups, final int action,
                                final int carId) {
        for (CarParamsGroup carModelItem : carParamsGroups) {
            selectedCars.add(carModelItem);
        }
        for (Map.Entry<ConfigItem, Pair<String, List<Pair<String, String>>>> entry :
                paramValueMap.entrySet()) {
            String param_id = entry.getKey().getId();
            String code = entry.getKey().getCode();
            List<Pair<String, String>> value = entry.getValue().second;
            // A null code is mapped to "" because a switch on a null String throws
            // NullPointerException; "" falls to the default case.
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
            for (CarParamsGroup item : carParamsGroups) {
                switch (code) {
                    // Price rows come from the market attribute rather than the params list, with
                    // "" when that attribute is missing.
                    case "NowMsrp":
                        String msrp = "";
                        if (item.getMarket_attribute() != null) {
                            msrp = item.getMarket_attribute().getOfficial_refer_price();
                        }
                        Pair<String, String> entry2 = Pair.create(item.getCar_id(), msrp);
                        value.add(entry2);
                        break;
                    case "Dealer_Quoted_Price":
                        String price = "";
                        if (item.getMarket_attribute() != null) {
                            price = item.getMarket_attribute().getDealer_price_min();
                        }
                        Pair<String, String> entry1 = Pair.create(item.getCar_id(), price);
                        value.add(entry1);

                        // 活动信息
                        if (item.getParams() != null) {
                            // When the matching param carries an activity url, the shared
                            // ConfigItem's activity text and url are both set to its name and the
                            // detail is stored for that car. carParamDetails keeps one detail per
                            // car id, so a later match for the same car replaces it.
                            for (CarParamsDetailModel param : item.getParams()) {
                                if (param.getParam_id().equals(param_id)) {
                                    if (!TextUtils.isEmpty(param.getActivity_url())) {
                                        entry.getKey().setActivity_text(entry.getKey().getName());
                                        entry.getKey().setActivity_url(entry.getKey().getName());
                                        this.carParamDetails.put(item.getCar_id(), param);
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    case "BodyColor":
                        // Body colour always gets an empty value for each car.
                        Pair<String, String> entry3 = Pair.create(item.getCar_id(), "");
                        value.add(entry3);
                        break;
                    default:
                        // Other parameters take the car's matching param_val, or "" when the car
                        // has no such param, so a missing value compares as empty.
                        String val = "";
                        if (item.getParams() != null) {
                            for (CarParamsDetailModel param : item.getParams()) {
                                if (param.getParam_id().equals(param_id)) {
                                    val = param.getParam_val();
                                    if (!TextUtils.isEmpty(param.getActivity_url())) {
                                        this.carParamDetails.put(item.getCar_id(), param);
                                    }
                                    break;
                                }
                            }
                        }
                        Pair<String, String> entry0 = Pair.create(item.getCar_id(), val);
                        value.add(entry0);
                }
            }
        }
        this.refreshCompareTable(action, carId);
    }

    /**
     * Rebuilds both views from paramValueMap, then updates the UI for the action: 1 initial build,
     * 2 car added, 3 car removed.
     */
    private void refreshCompareTable(int action, int carId) {
        if (getContext() == null) return;
        if (selectedCars.size() > 0) {
            displayValueMap.clear();
            diffValueMap.clear();

            List<ConfigItem> paramAllList = new ArrayList<>();
            List<ConfigItem> paramDiffList = new ArrayList<>();
            for (Map.Entry<ConfigItem, Pair<String, List<Pair<String, String>>>> entry :
                    paramValueMap.entrySet()) {
                ConfigItem key = entry.getKey();
                Pair<String, List<Pair<String, String>>> value = entry.getValue();
                // diff stays true only when every car's value equals the first one;
                // TextUtils.equals treats two nulls as equal. Example: ("A","A") keeps true,
                // ("A","B") turns it false.
                boolean diff = true;
                for (Pair<String, String> valueItem : value.second) {
                    // String equal 注意null问题
                    if (!TextUtils.equals(valueItem.second, value.second.get(0).second)) {
                        diff = false;
                        break;
                    }
                }
                // 第一个参数值是否为空
                boolean isParamValue = TextUtils.isEmpty(value.second.get(0).second);
                // Three outcomes: differing values go to both views with tag "0"; identical
                // non-empty values go to the all view only, re-wrapped with tag "1" around the
                // same list; identical empty values are left out of both. Example: ("","") is
                // dropped, ("5","5") shows only under show all.
                if (!diff) {
                    // 不一样参数列表
                    diffValueMap.put(entry.getKey(), entry.getValue());
                    displayValueMap.put(entry.getKey(), entry.getValue());
                    paramAllList.add(key);
                    paramDiffList.add(key);
                } else if (!isParamValue) {
                    //参数不为空才走显示全部
                    Pair<String, List<Pair<String, String>>> pair1 = Pair.create("1",
                            entry.getValue().second);
                    displayValueMap.put(entry.getKey(), pair1);
                    paramAllList.add(key);
                }
            }

            // 显示全部参数的分组数据
            allGroups.clear();
            // 显示不同参数的分组数据
            diffGroups.clear();
            // Groups are rebuilt in catalogue order from clones holding only the parameters chosen
            // above; a group left with no parameters is dropped from that view.
            for (ConfigItem group : carGroups) {
                List<ConfigItem> list = group.getParams();

                List<ConfigItem> groupAllList = new ArrayList<>();
                List<ConfigItem> groupDiffList = new ArrayList<>();
                for (ConfigItem item : list) {
                    if (paramAllList.contains(item)) {
                        groupAllList.add(item);
                    }
                    if (paramDiffList.contains(item)) {
                        groupDiffList.add(item);
                    }
                }
                if (groupAllList.size() != 0) {
                    ConfigItem groupAll = group.clone();
                    groupAll.setParams(groupAllList);
                    allGroups.add(groupAll);
                }
                if (groupDiffList.size() != 0) {
                    ConfigItem groupDiff = group.clone();
                    groupDiff.setParams(groupDiffList);
                    diffGroups.add(groupDiff);
                }
            }

            //如果是1需要将所有参数赋值给diffgroup
            if (selectedCars.size() == 1) {
                // A single car cannot produce differing values, so without this the diff view
                // would be empty.
                diffGroups.clear();
                diffGroups.addAll(allGroups);
                diffValueMap.clear();
                diffValueMap.putAll(displayValueMap);
            }
        } else {
            //还原属性
            allGroups.clear();
        }


        // 1.加载完成
        // 2.添加车型
        // 3.删除车型
        switch (action) {
            //加载完成刷新顶部车型
            case 1:
                buildCarHeaders();
                break;
            case 2:
                // The car just added is the last entry because parseCarParams appends. Its car_id
                // must be numeric, since Integer.parseInt throws otherwise, and it becomes the
                // header view's id and the delete target.
                int id = selectedCars.size() - 1;
                final int newCarId = Integer.parseInt(selectedCars.get(id).getCar_id());
                View view1 = LayoutInflater.from(getContext())
                        .inflate(R.layout.bj_car_compare_table_top_carlist, null, false);
                TextView textView = view1.findViewById(R.id.m_ct_carname_textview);
                Button button = view1.findViewById(R.id.m_ct_delete_car_item_button);
                view1.setId(newCarId);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeCar(newCarId);
                    }
                });
                // Series titles prefix the model year and 款 when market data exists; other entries
                // prefix the series alias, so getSerial() must be non-null there.
                if (enterType == 1) {
                    textView.setText((selectedCars.get(id).getMarket_attribute() != null ?
                            selectedCars.get(id).getMarket_attribute().getYear() + "款 " : "") +
                            selectedCars.get(id).getCar_name());
                } else {
                    textView.setText(String.format("%s %s", selectedCars.get(id).getSerial()
                            .getAliasName(), selectedCars.get(id).getCar_name()));
                }
                // The header column is keyed by the carId argument, which addCar sets to the same
                // id it requested.
                topScrollView.addItem(view1, addCarButton, askPriceVisible, "" + carId);
                filterPopup.setGroups(allGroups, diffGroups);

                adapter.addDetailColumn(carId);
                //新增完成，需要做不同处理
                //  1.已显示                     直接加一列就可以了
                //  2.未显示(比如之前没选车型)  加一列后需要显示表格，放开筛选按钮
                if (selectedCars.size() == 1) {
                    mainListView.setVisibility(View.VISIBLE);
                    chooseCarButton.setVisibility(View.VISIBLE);
                    filterEnabled = true;
                }
                break;
            // selectedCars and paramValueMap were already trimmed by removeCar; this updates
            // header, popup and adapter column to match.
            case 3:
                //顶部
                topScrollView.removeItem(carId);
                filterPopup.setGroups(allGroups, diffGroups);
                //下方
                adapter.removeDetailColumn(carId);
                //如果此时车一辆都没有，就隐藏表格并关闭筛选按钮
                if (selectedCars.size() == 0) {
                    // INVISIBLE keeps the list's space in the layout while no car is selected.
                    mainListView.setVisibility(View.INVISIBLE);
                    chooseCarButton.setVisibility(View.GONE);
                    filterEnabled = false;
                }
                break;
        }
    }

    /**
     * Creates one header view per selected car in selectedCars order, then reveals the table and
     * hands the header, adapter and popup their data. Unlike the add path, series titles here show
     * only the car name.
     */
    private void buildCarHeaders() {
        if (getContext() == null) return;
        ArrayList<Pair<String, View>> list = new ArrayList<>();
        for (int i = 0; i < selectedCars.size(); i++) {
            final int carId = Integer.parseInt(selectedCars.get(i).getCar_id());
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.bj_car_compare_table_top_carlist, null, false);
            TextView textView = view.findViewById(R.id.m_ct_carname_textview);
            Button button = view.findViewById(R.id.m_ct_delete_car_item_button);
            view.setId(carId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeCar(carId);
                }
            });
            if (enterType == 1) {
                textView.setText(selectedCars.get(i).getCar_name());
            } else {
                textView.setText(String.format("%s %s", selectedCars.get(i).getSerial()
                        .getAliasName(), selectedCars.get(i).getCar_name()));
            }

            list.add(Pair.create("" + carId, view));
        }

        chooseCarButton.setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
        chooseCarButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        alertView.hideAlert();

        // The same askPriceVisible flag goes to the header and to adapter.setDeleteMode.
        topScrollView.setItems(list, addCarButton, askPriceVisible);
        adapter.setDeleteMode(askPriceVisible);
        adapter.setData(allGroups, diffGroups, displayValueMap, diffValueMap);
        filterPopup.setGroups(allGroups, diffGroups);
    }

    /**
     * Initial-load path: action 1 with no column id (-1).
     */
    private void loadCarParams(String carTypeId) {
        requestCarParams(carTypeId, 1, -1);
    }

    /**
     * 移除车型
     */
    private void removeCar(int carId) {
        // Removes the first car with this id and rebuilds every value list without its pairs, so
        // the lists stay parallel to selectedCars. New lists are built instead of editing in
        // place, so the lists still held by displayValueMap and diffValueMap stay unchanged until
        // refreshCompareTable replaces them. refreshCompareTable(3) runs even when no car matched.
        for (int i = 0; i < selectedCars.size(); i++) {
            if (selectedCars.get(i).getCar_id().equals("" + carId)) {
                selectedCars.remove(i);
                Map<ConfigItem, Pair<String, List<Pair<String, String>>>> map = new HashMap<>();
                for (Map.Entry<ConfigItem, Pair<String, List<Pair<String, String>>>> entry :
                        paramValueMap.entrySet()) {
                    List<Pair<String, String>> pairs = new ArrayList<>();
                    List<Pair<String, String>> value = entry.getValue().second;
                    for (Pair<String, String> pair : value) {
                        if (!pair.first.equals("" + carId)) {
                            pairs.add(Pair.create(pair.first, pair.second));
                        }
                    }
                    Pair<String, List<Pair<String, String>>> pair = Pair.create(entry.getValue()
                            .first, pairs);
                    map.put(entry.getKey(), pair);
                }
                paramValueMap.clear();
                paramValueMap.putAll(map);
                break;
            }
        }
        this.refreshCompareTable(3, carId);
    }

    //加入对比车型：不能重复，最多10个
    private void addCar(int carId) {
        // Duplicate ids are checked by string comparison with each car_id, and the limit of 10
        // counts cars already in selectedCars.
        if (getContext() == null) return;
        for (CarModelItem carModelItem : selectedCars) {
            if (TextUtils.equals("" + carId, carModelItem.getCar_id())) {
                ToastUtils.showToast(getContext(), "该车型已在对比列表中");
                return;
            }
        }
        if (selectedCars.size() >= 10) {
            ToastUtils.showToast(getContext(), "最多只能对比10个车型");
            return;
        }
        // Action 2 adds a single column; carId serves as both the request id and the column key.
        requestCarParams(carId + "", 2, carId);
    }

    /**
     * Receives car selections posted on the default EventBus. An empty id is ignored, and a
     * non-numeric one makes Integer.parseInt throw.
     */
    @Subscribe
    public void onEventCarSelected(CarInfo item) {
        if (TextUtils.isEmpty(item.carId)) {
            return;
        }
        this.addCar(Integer.parseInt(item.carId));
    }

    /**
     * Unregisters to match onCreate, then empties the adapter's holder lists so later scroll
     * syncing reaches none of the old rows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            List<CarCompareAdapter.DetailViewHolder> holders = adapter.getDetailHolders();
            if (holders != null) {
                holders.clear();
            }
            List<CarCompareAdapter.AskPriceViewHolder> askHolders = adapter.getAskPriceHolders();
            if (askHolders != null) {
                askHolders.clear();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
