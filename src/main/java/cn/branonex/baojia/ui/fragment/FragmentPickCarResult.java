/*
 * Shows a paged list of car series from CarApi.getCarPickAllList, filtered by three choices that
 * are held as indexes into parallel arrays: a subsec row built into the layout, plus price and
 * country pickers shown in an end-side drawer. Every change of choice runs resetList and then
 * loadCars, which requests the current page with a page size of 20. The shared callback appends
 * the returned items to carList, refills the adapter from it and advances page. The list footer
 * asks for the next page through loadCars, so page, carList and the three indexes are state shared
 * by all these paths.
 */
package cn.branonex.baojia.ui.fragment;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.SerialStatsResponse;
import cn.branonex.baojia.model.ReferInfo;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.PickCarAdapter;
import cn.branonex.baojia.utils.ConditionViews;
import cn.branonex.baojia.widget.LoadMoreView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import cn.branonex.baojia.stats.EventLogger;

import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选车结果列表
 */
public class FragmentPickCarResult extends Fragment implements View.OnClickListener {

    private ListView resultListView;

    private PickCarAdapter resultAdapter;

    private PageAlertView pageAlertView;
    private LoadMoreView moreFooter;
    private View loadingView;

    /**
     * Set false by the first non-empty page, so that later page-1 results, which follow a
     * condition change, scroll the list back to the top.
     */
    private boolean firstLoad = true;
    /**
     * One-based number of the next page to request; it advances only after a non-empty response,
     * and resetList puts it back to 1.
     */
    private int page = 1;

    private DrawerLayout drawerLayout;
    private LinearLayout conditionMoreContainer;

    private TextView priceText;
    private TextView countryText;

    private TextView moreTitleText;
    private TextView moreCloseText;

    /**
     * Indexes both priceValues, for the label, and brandIds, for the value sent as the request's
     * first argument; both arrays have 11 entries, so any picked index fits both.
     */
    private int priceIndex = 0;
    private String[] priceValues = {"", "", "", "", "", "", "", "", "", "", ""};

    /**
     * Indexes subsecNames and subsecIds alike; an id of -1 in subsecIds means the request carries
     * no subsec condition.
     */
    private int subsecIndex = 0;
    private String[] subsecNames = {"", "", "", "", "", "", "", "", "", ""};
    private int[] subsecIds = {};

    /**
     * Indexes countryNames; it sets the country label and the country passed on in ReferInfo.
     */
    private int countryIndex = 0;
    private String[] countryNames = {"", "", "", "", "", "", "", "", ""};
    private int[] countryIds = {};

    private String[] brandIds = {"", "", "", "", "", "", "", "", "", "", ""};

    private Handler handler = new Handler();

    CarApi api = ApiClient.createService(CarApi.class);
    /**
     * Holds every item loaded since the last resetList; the adapter is refilled from it in full
     * after each page.
     */
    private List<SerialStatsResponse.SerialStatsItem> carList = new ArrayList<>();
    private Context context;

    /**
     * One callback serves every request made by loadCars, and it reads page to tell a first page
     * from a later one.
     */
    private Callback<SerialStatsResponse> callback = new Callback<SerialStatsResponse>() {
        @Override
        public void onResponse(Call<SerialStatsResponse> call, Response<SerialStatsResponse> response) {

            // Once the fragment has left its activity, the result is dropped instead of touching
            // its views.
            if (getActivity() == null) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            SerialStatsResponse result = response.body();
            // Only code 1 with a non-null list counts as success; a null body, another code or
            // missing data all give the network error alert.
            if (result != null && result.getCode() == 1 && result.getData() != null && result.getData().getList() != null) {
                List<SerialStatsResponse.SerialStatsItem> list = result.getData().getList();
                // An empty first page means nothing matches: the alert is shown, and the early
                // return skips making the list visible, so it stays hidden as resetList left it.
                if (page == 1 && (list == null || list.size() == 0)) {
                    pageAlertView.showAlert("", R.drawable.bj_alert_history);

                    moreFooter.setFooterState("没有更多数据", false);
                    return;
                } else if (list == null || list.size() == 0) {
                    moreFooter.setFooterState("没有更多数据", false);
                } else {
                    carList.addAll(list);
                    // The adapter is cleared and given the whole carList instead of just the new
                    // items.
                    resultAdapter.clear();
                    resultAdapter.setItems(carList);
                    resultAdapter.notifyDataSetChanged();
                    // The first load keeps its position; after a condition change page is 1 again
                    // and firstLoad is false, so the list jumps back to its first row.
                    if (page == 1 && !firstLoad && resultAdapter.getCount() > 0) {
                        resultListView.setSelection(0);
                    }
                    firstLoad = false;
                    //数据少于20条时停止加载更多
                    if (list.size() < 20) {
                        moreFooter.setFooterState("没有更多数据", false);
                    } else {
                        // A full page of 20 keeps paging on even when it is the last one; the next
                        // request then returns empty, and the branch above ends paging.
                        moreFooter.setHasMore(true);
                    }

                    // Advanced only here, once items arrive: for example, page 1 returning 20
                    // items makes the next request ask for page 2.
                    page += 1;
                }
                resultListView.setVisibility(View.VISIBLE);
            } else {
                pageAlertView.showAlert("", R.drawable.bj_icon_network_error);
            }
        }

        @Override
        public void onFailure(Call<SerialStatsResponse> call, Throwable t) {

            if (getActivity() == null) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            // With nothing loaded yet, the whole page shows the network error alert.
            if (carList == null || carList.size() == 0) {
                pageAlertView.showAlert("", R.drawable.bj_icon_network_error);
            } else if (carList.size() % 20 == 0) {
                //出错页
                moreFooter.setFooterState("", true);
                // This branch runs only when the size of carList is a multiple of 20, meaning
                // every page so far was full (e.g. 40 items after two pages); with 37 items the
                // last page was short, paging had already ended, and nothing changes.
                pageAlertView.hideAlert();
            }
        }
    };

    /**
     * Packs brandId and subId into the fragment's arguments; onCreate reads them back to set the
     * starting price and subsec choices.
     */
    public static Fragment newInstance(String brandId, int subId) {
        FragmentPickCarResult fragmentPickCarResult = new FragmentPickCarResult();
        Bundle bundle = new Bundle();
        bundle.putString("", brandId);
        bundle.putInt("", subId);
        fragmentPickCarResult.setArguments(bundle);
        return fragmentPickCarResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {

            String brandId = bundle.getString("");
            int subId = bundle.getInt("");

            // An empty brandId selects index 0; otherwise the first equal entry of brandIds wins,
            // and with no match priceIndex keeps its initial 0.
            for (int i = 0; i < brandIds.length; i++) {
                if (TextUtils.isEmpty(brandId)) {
                    priceIndex = 0;
                    break;
                }
                if (TextUtils.equals(brandIds[i], brandId)) {
                    priceIndex = i;
                    break;
                }

            }

            // A subId of -1 selects the last entry of subsecIds; otherwise the first equal id
            // wins, and with no match subsecIndex stays 0.
            for (int i = 0; i < subsecIds.length; i++) {

                if (subId == -1) {
                    subsecIndex = subsecIds.length - 1;
                    break;
                }
                if (subsecIds[i] == subId) {
                    subsecIndex = i;
                    break;
                }

            }
        }
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, e.g. on return from the back
        // stack; it is reused after removal from its old parent, since a view with a parent cannot
        // be added again, and init with its first load runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_activity_pick_car_result, null);
            context = inflater.getContext();
            init();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * bindViews must run first, since bindListeners and loadCars use the views it finds.
     */
    private void init() {
        bindViews();
        bindListeners();
        loadCars();
    }

    /**
     * Returns to a first-page state before a new condition loads: the list is hidden until the
     * next response shows it, page goes back to 1, and carList and the adapter are emptied so new
     * results do not append to old ones.
     */
    private void resetList() {
        resultListView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        if (resultAdapter.getCount() > 0) {
            resultListView.setSelection(0);
        }
        page = 1;
        pageAlertView.hideAlert();
        carList.clear();
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
    }

    private void loadCars() {
        // Only a first page shows the loading view; callback hides it again on response or
        // failure.
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        Call<SerialStatsResponse> call;
        Map<String, Integer> conditions = new HashMap<String, Integer>();
        conditions.put("", 0);
        conditions.put("", 4);
        // A subsec id of -1 leaves the subsec condition out of the map; any other id is added to
        // it.
        if (subsecIds[subsecIndex] == -1) {
            call = api.getCarPickAllList(brandIds[priceIndex], conditions, page, 20);
        } else {
            conditions.put("", subsecIds[subsecIndex]);
            call = api.getCarPickAllList(brandIds[priceIndex], conditions, page, 20);
        }
        // Runs asynchronously; Retrofit on Android delivers the result to callback on the main
        // thread.
        call.enqueue(callback);
    }

    private void bindListeners() {
        // Labels start from the indexes that onCreate may have set from the arguments.
        priceText.setText(String.format("", priceValues[priceIndex]));
        countryText.setText(String.format("", countryNames[countryIndex]));
        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrandPicker();
            }
        });
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker();
            }
        });
        moreCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
    }

    /**
     * The drawer list is rebuilt on each opening, with one text view and a divider per priceValues
     * entry and the current choice marked selected.
     */
    private void showBrandPicker() {
        moreTitleText.setText("");
        conditionMoreContainer.removeAllViews();
        for (int i = 0; i < priceValues.length; i++) {
            final int index = i;
            final String label = priceValues[i];
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing an entry stores its index, updates the label, closes the drawer and
                    // reloads from page 1.
                    EventLogger.logEventWithValue(v.getContext(), "", priceValues[index]);
                    priceIndex = index;
                    priceText.setText(String.format("", label));
                    drawerLayout.closeDrawer(GravityCompat.END);
                    resetList();
                    loadCars();
                }
            };
            TextView textView = ConditionViews.createPlainTextView(context, label, listener);
            conditionMoreContainer.addView(textView);
            conditionMoreContainer.addView(ConditionViews.createDivider(context));
            if (i == priceIndex) {
                textView.setSelected(true);
            }
        }
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * Works like showBrandPicker, but over countryNames and countryIndex.
     */
    private void showCountryPicker() {
        moreTitleText.setText("");
        conditionMoreContainer.removeAllViews();
        for (int i = 0; i < countryNames.length; i++) {

            final int index = i;
            final String label = countryNames[i];
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithValue(v.getContext(), "", countryNames[index]);
                    countryIndex = index;
                    countryText.setText(String.format("", label));
                    drawerLayout.closeDrawer(GravityCompat.END);
                    resetList();
                    loadCars();
                }
            };
            TextView textView = ConditionViews.createPlainTextView(context, label, listener);
            conditionMoreContainer.addView(textView);
            conditionMoreContainer.addView(ConditionViews.createDivider(context));
            if (i == countryIndex) {
                textView.setSelected(true);
            }
        }

        drawerLayout.openDrawer(GravityCompat.END);
    }

    private void bindViews() {
        // The subsec row is built here, with one text view and a divider per subsecIds entry and
        // the current choice marked selected.
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.baojia_condition);
        for (int i = 0; i < subsecIds.length; i++) {
            final int index = i;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithValue(v.getContext(), "", subsecNames[index]);
                    // resetList does not read subsecIndex, so setting it afterwards still makes
                    // loadCars use the new choice.
                    resetList();
                    subsecIndex = index;
                    ConditionViews.selectTextView(container, index);
                    loadCars();
                }
            };
            TextView textView = ConditionViews.createConditionTextView(context, subsecNames[i], listener);
            container.addView(textView);

            container.addView(ConditionViews.createDivider(context));

            if (i == subsecIndex) {
                textView.setSelected(true);
            }
        }
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        conditionMoreContainer = (LinearLayout) rootView.findViewById(R.id.baojia_more_condition);

        priceText = (TextView) rootView.findViewById(R.id.baojia_p_condition_tv);
        countryText = (TextView) rootView.findViewById(R.id.baojia_g_condition_tv);

        moreTitleText = (TextView) rootView.findViewById(R.id.condition_more_title);
        moreCloseText = (TextView) rootView.findViewById(R.id.condition_more_close);

        pageAlertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        resultListView = (ListView) rootView.findViewById(R.id.pick_car_result_listview);

        moreFooter = new LoadMoreView(getActivity(), R.drawable.bj_selector_shape_list_item_white);
        // The footer calls loadCars without resetting, so it asks for the page that callback last
        // advanced to.
        moreFooter.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadCars();
            }
        });
        moreFooter.setListView(resultListView);
        // Passing false for isSelectable keeps footer taps from reaching the item click listener.
        resultListView.addFooterView(moreFooter, null, false);

        resultAdapter = new PickCarAdapter(getActivity());
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The labels of the current choices go with the click to the detail screen.
                ReferInfo referInfo = new ReferInfo();
                referInfo.setPrice(priceValues[priceIndex]);
                referInfo.setCountry(countryNames[countryIndex]);
                referInfo.setSubsec_name(subsecNames[subsecIndex]);

                // List positions count header views, so they are subtracted to get the adapter
                // index, e.g. position 3 with one header reads item 2; a null item ends the click.
                SerialStatsResponse.SerialStatsItem item = resultAdapter.getItemAt(position - resultListView.getHeaderViewsCount());
                if (item == null) return;
                // The raw list position, not the adapter index, is passed on as a string.
                CarInfoMainActivity.start(context, item.getName(), item.getSerialID(), String.valueOf(position), "", referInfo);
            }
        });

        // Found last, but still before init calls loadCars, the first code to use it.
        loadingView = rootView.findViewById(R.id.bj_loading_view);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {


    }

}
