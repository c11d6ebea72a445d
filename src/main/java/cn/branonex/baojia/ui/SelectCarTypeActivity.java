/*
 * Shows the trim models of one car series, grouped first by model year and then by engine type,
 * and reports the user's pick over EventBus before closing. onCreate reads the series and the
 * show-all flag from the intent, then loadCarTypes requests the model list. On success,
 * processSeries fills carTypesByYear, and showYearTabs builds one tab per year. Clicking a tab
 * hands that year's groups to the adapter, and clicking a model posts a CarInfo with rank 1. If
 * the server reported no models, destroying the activity posts a CarInfo with rank -1 instead.
 */
package cn.branonex.baojia.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CarIntroResponse;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.SeriesDetail;
import cn.branonex.baojia.ui.adapter.SelectCarTypeAdapter;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCarTypeActivity extends BaseActionBarActivity {

    SeriesDetail series;
    String enterFrom;
    private RecyclerView carInfoList;
    private SelectCarTypeAdapter adapter;
    private PageAlertView alertView;
    private View loadingView;
    private LinearLayout categoryLayout;
    /**
     * Maps a year string to that year's ordered list of (label, models) groups. It is filled only
     * by processSeries, and a year is stored only when it has at least one group.
     */
    private HashMap<String, List<Pair<String, List<CarModelItem>>>> carTypesByYear = new HashMap<>();
    /**
     * Child index in categoryLayout of the highlighted tab. It starts at 0, so the first click on
     * the first tab unhighlights and then rehighlights that same tab.
     */
    private int selectedIndex = 0;
    /**
     * Set only when a valid response carried an empty model list; onDestroy reads it to decide
     * whether to post rank -1.
     */
    private boolean hasNoCarInfo = false;
    /**
     * Replaced in onCreate by the intent extra, which is null when the caller did not set it. It
     * is passed unchanged as the third argument of the API call.
     */
    private String showAll = "0";

    /**
     * Marks the entry point as "inside". Both start overloads put the same three extras that
     * onCreate reads back.
     */
    public static void start(Context context, SeriesDetail SeriesDetail, String showAll) {
        Intent intent = new Intent(context, SelectCarTypeActivity.class);
        intent.putExtra("extra_enter_from", "inside");
        intent.putExtra("extra_string_series", SeriesDetail);
        intent.putExtra("extra_show_all", showAll);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, but the caller names the entry point that onCreate stores in
     * enterFrom.
     */
    public static void start(Context context, String enterFrom, SeriesDetail SeriesDetail, String showAll) {
        Intent intent = new Intent(context, SelectCarTypeActivity.class);
        intent.putExtra("extra_enter_from", enterFrom);
        intent.putExtra("extra_string_series", SeriesDetail);
        intent.putExtra("extra_show_all", showAll);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_select_car_type);
        // The series extra must be present, since initTitle and loadCarTypes dereference it
        // without a null check.
        series = (SeriesDetail) getIntent().getSerializableExtra("extra_string_series");
        showAll = getIntent().getStringExtra("extra_show_all");
        enterFrom = getIntent().getStringExtra("extra_enter_from");
        // Views must be bound before loadCarTypes, because its callbacks touch loadingView,
        // alertView and carInfoList.
        initTitle();
        initViews();
        loadCarTypes();
    }

    private void initTitle() {
        // Also called from processSeries after the alias name is refreshed from the server
        // response.
        setTitle(series.getAliasName());
    }

    private void initViews() {
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        loadingView = findViewById(R.id.bj_loading_view);
        carInfoList = (RecyclerView) findViewById(R.id.bj_carinfo_main);
        adapter = new SelectCarTypeAdapter(this);
        carInfoList.setLayoutManager(new LinearLayoutManager(this));
        carInfoList.setAdapter(adapter);
        adapter.setListener(new SelectCarTypeAdapter.OnCarTypeSelectListener() {
            @Override
            public void onCarTypeClick(CarModelItem item) {

                // The first element is the series id and the second the model id, which subscribers
                // read as carId.
                Pair<String, String> carId = new Pair<String, String>(series.getSerialID(), item.getCar_id());

                // Rank 1 marks a real selection, while onDestroy posts rank -1 for the no-models
                // case.
                CarInfo carInfo = new CarInfo();
                carInfo.rank = 1;
                carInfo.seriesId = carId.first;
                carInfo.carId = carId.second;

                // The model's full info string is used as the name, falling back to the series
                // alias when it is null or empty.
                if (TextUtils.isEmpty(item.getFullInfoStr())) {
                    carInfo.carName = series.getAliasName();
                }else{
                    carInfo.carName = item.getFullInfoStr();
                }

                EventBus.getDefault().post(carInfo);

                // By the time a model can be clicked, carTypesByYear is filled, so the onDestroy
                // that follows posts nothing extra.
                finish();
            }
        });
        categoryLayout = (LinearLayout) findViewById(R.id.bj_carinfo_select_cate);
    }

    /**
     * Every outcome hides the loading view, unless the activity is finishing or destroyed. In that
     * case, either callback returns before touching any view.
     */
    private void loadCarTypes() {
        loadingView.setVisibility(View.VISIBLE);
        carTypeApi.getSerialInfoAndList(series.getSerialID(), "", showAll, null).enqueue(new Callback<CarIntroResponse>() {
            @Override
            public void onResponse(Call<CarIntroResponse> call, Response<CarIntroResponse> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // A null body, a code other than 1, or null data counts as a network error. An
                // empty list is handled separately and is the only path that sets hasNoCarInfo.
                if (response == null || response.body() == null || response.body().getCode() != 1 || response.body().getData() == null) {
                    alertView.showAlert("网络异常", R.drawable.bj_alert_history);
                } else {
                    if (response.body().getData().getList() == null || response.body().getData().getList().size() <= 0) {
                        alertView.showAlert("没有相关车系信息", R.drawable.bj_alert_history);
                        hasNoCarInfo = true;
                    } else {
                        alertView.hideAlert();
                        // processSeries must run before the list is shown: it builds the groups
                        // and, through the simulated click on the first tab, hands them to the
                        // adapter.
                        processSeries(response.body().getData());
                        carInfoList.setVisibility(View.VISIBLE);
                    }
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CarIntroResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // This uses a different icon than the bad-response case. hasNoCarInfo stays false,
                // so a failed request makes onDestroy post nothing.
                alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * Initialised when the activity instance is constructed, so it exists before onCreate calls
     * loadCarTypes.
     */
    CarApi carTypeApi = ApiClient.createService(CarApi.class);

    /**
     * Builds carTypesByYear in three passes: it collects the distinct years, collects the distinct
     * engine keys, and then, for each year and key, gathers the matching models. The response's
     * alias name and market attribute are copied onto series first, and the title is refreshed.
     */
    private void processSeries(SeriesDetail data) {
        if (data == null) {
            return;
        }
        series.setAliasName(data.getAliasName());
        series.setMarket_attribute(data.getMarket_attribute());
        initTitle();
        List<CarModelItem> list = data.getList();


        List<String> years = new ArrayList<>();
        List<Pair<Float, Float>> typePairs = new ArrayList<>();
        for (CarModelItem item : list) {

            // Models without a market attribute give no year and end up in no group, though they
            // still add an engine key below.
            if(item.getMarket_attribute()!=null && !years.contains(item.getMarket_attribute().getYear())){
                years.add(item.getMarket_attribute().getYear());
            }
        }


        // 降序排列
        Collections.sort(years, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Years compare as numbers, so for example "2023" sorts before "2021", which sorts
                // before "2019".
                if (Float.parseFloat((String) lhs) > Float.parseFloat((String) rhs)) {
                    return -1;
                }
                if (Float.parseFloat((String) lhs) < Float.parseFloat((String) rhs)) {
                    return 1;
                }
                return 0;
            }
        });

        // Each model yields one engine key. It is (exhaust, max power) when the model has exhaust
        // text, otherwise (0, peak power). For example, a 1.5 exhaust with 110 max power gives
        // (1.5, 110), and an electric model with 150 peak power gives (0, 150). Pair equality
        // drops repeated keys.
        for (CarModelItem item : list) {
            if (!TextUtils.isEmpty(item.getExhaust_str())) {
                Pair<Float, Float> typePair = new Pair<>(item.getExhaust(), item.getMax_power());
                if (!typePairs.contains(typePair)) {
                    typePairs.add(typePair);
                }
            } else {

                Pair<Float, Float> typePair = new Pair<>(0.0f, item.getPeak_power());
                if (!typePairs.contains(typePair)) {
                    typePairs.add(typePair);
                }
            }
        }

        //根据排量和功率 升序排列
        Collections.sort(typePairs, new Comparator<Pair<Float, Float>>() {
            @Override
            public int compare(Pair<Float, Float> lhs, Pair<Float, Float> rhs) {

                // Sorts by exhaust, then by power, both ascending, so every (0, peak) key comes
                // first. For example: (0, 150), (1.5, 110), (1.5, 124), (2.0, 137).
                if (((Float) lhs.first).floatValue() > ((Float) rhs.first).floatValue()) {
                    return 1;
                }

                if (((Float) lhs.first).floatValue() < ((Float) rhs.first).floatValue()) {
                    return -1;
                }

                if (((Float) lhs.second).floatValue() > ((Float) rhs.second).floatValue()) {
                    return 1;
                }

                if (((Float) lhs.second).floatValue() < ((Float) rhs.second).floatValue()) {
                    return -1;
                }
                return 0;
            }
        });


        // Years run in descending order and keys in ascending order, so each year's groups follow
        // the key order. The whole model list is rescanned for every (year, key) combination.
        for (String year : years) {
            List<Pair<String, List<CarModelItem>>> carTypes = new ArrayList<>();

            for (Pair<Float, Float> typePair : typePairs) {
                List<CarModelItem> models = new ArrayList<>();
                String typeName = "";
                for (CarModelItem item : list) {
                    // The series name is written onto every model on each pass, using the alias
                    // name just copied from the response.
                    item.setSeriesName(series.getAliasName());

                    // 年款 同时 排量与功率 相等 的车型才放在一块
                    if (item.getMarket_attribute() != null) {
                        // A model joins a group when its year matches and either exhaust and max
                        // power both match, or it has no exhaust text, the key's first value is 0
                        // and its peak power equals the key's second value.
                        if (TextUtils.equals(item.getMarket_attribute().getYear(), year)
                                && ((item.getExhaust() == ((Float) typePair.first).floatValue() && item.getMax_power() == ((Float) typePair.second).floatValue())
                                || (TextUtils.isEmpty(item.getExhaust_str()) && ((Float) typePair.first).floatValue() == 0 && item.getPeak_power() == ((Float) typePair.second).floatValue()))) {

                            // The label is rebuilt for every matching model, so a group takes the
                            // label of its last match. A non-zero key with exhaust "1.5T" and
                            // horse power "150" gives "1.5T/150马力", plus "/" and the pressure type
                            // when that is set. A zero key gives "电动车" followed by the peak-power
                            // text, or an empty label when that text is empty.
                            StringBuffer buffer = new StringBuffer();
                            if (((Float) typePair.first).floatValue() != 0) {
                                if (!TextUtils.isEmpty(item.getExhaust_str())) {
                                    buffer.append(item.getExhaust_str());
                                }
                                if (!TextUtils.isEmpty(item.getHorse_power())) {
                                    buffer.append("/");
                                    buffer.append(item.getHorse_power());
                                    buffer.append("马力");
                                }
                                if (!TextUtils.isEmpty(item.getAdd_press_type())) {
                                    buffer.append("/");
                                    buffer.append(item.getAdd_press_type());
                                }
                            } else {
                                if (!TextUtils.isEmpty(item.getPeak_power_str())) {
                                    buffer.append("电动车");
                                    buffer.append(item.getPeak_power_str());
                                }
                            }
                            typeName = buffer.toString();
                            models.add(item);

                        }

                    }
                }

                // Empty groups are dropped. A key whose models all belong to other years therefore
                // adds nothing to this year.
                if (models.size()!=0){

                    Collections.sort(models, new Comparator<CarModelItem>() {
                        @Override
                        public int compare(CarModelItem o1, CarModelItem o2) {
                            // An unparsable or missing price counts as 0, so such models sort to
                            // the front; each price is parsed on its own.
                            float price1 = 0 ;
                            float price2=0;

                            try {
                                // The "万" unit is stripped before parsing, so "12.98万" sorts as
                                // 12.98.
                                price1 = Float.parseFloat(o1.getMarket_attribute().getOfficial_refer_price().replace("万", ""));
                            }catch (Exception ex){

                            }
                            try {
                                price2 = Float.parseFloat(o2.getMarket_attribute().getOfficial_refer_price().replace("万", ""));
                            }catch (Exception ex){

                            }

                            if (price1 > price2) {
                                return 1;
                            }

                            if (price1 < price2) {
                                return -1;
                            }

                            return 0;
                        }
                    });

                    Pair<String, List<CarModelItem>> pair = new Pair<>(typeName, models);
                    carTypes.add(pair);
                }

            }
            // The tab for a year is still created later, because showYearTabs receives the full
            // years list rather than the map's keys.
            if (carTypes.size() > 0) {
                carTypesByYear.put(year, carTypes);
            }
        }
        // Must come after carTypesByYear is complete, because showYearTabs clicks the first tab,
        // which reads the map.
        showYearTabs(years);
    }

    /**
     * Rebuilds one tab per year in the given (descending) order, tags each tab with its year, and
     * selects the first by simulating a click.
     */
    private void showYearTabs(List<String> years) {
        categoryLayout.removeAllViews();

        int i = 0;
        for (final String year : years) {
            final TextView tabView = new TextView(this);
            tabView.setTag(year);
            // For example, "2023" is shown as "2023款".
            tabView.setText(String.format("%s款", year));
            final int index = i;
            tabView.setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), 0);
            tabView.setCompoundDrawablePadding(DensityUtils.dpToPx(6.0F));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabView.setTextColor(getResources().getColor(R.color.bj_gray));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unhighlights the tab at selectedIndex and then highlights the clicked tab.
                    // When both are the same tab, the highlight steps run last, so it ends up
                    // highlighted.
                    TextView selImageView = (TextView) categoryLayout.getChildAt(selectedIndex);
                    // If selectedIndex names no current child, the click returns without changing
                    // the selection or the adapter.
                    if (selImageView == null) {
                        return;
                    }
                    selImageView.getPaint().setFakeBoldText(false);
                    tabView.getPaint().setFakeBoldText(true);
                    selImageView.setTextColor(getResources().getColor(R.color.cl_333_color));
                    selImageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bj_shap_bottom_indic_white);
                    tabView.setTextColor(getResources().getColor(R.color.bj_common_blue_main));
                    tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.bj_shap_bottom_indic);
                    selectedIndex = index;
                    // Hands the adapter this year's group list, which is null for a year with no
                    // groups.
                    adapter.setGroups(carTypesByYear.get(year));
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first tab gets a left margin.
            if (i == 0) {
                params.leftMargin = DensityUtils.dpToPx(5.0F);
            }
            categoryLayout.addView(tabView, params);
            ++i;
        }

        // With no years there are no tabs, so nothing is selected and the adapter keeps no groups.
        if (categoryLayout.getChildCount() > 0) {
            categoryLayout.getChildAt(0).performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts rank -1 only when no groups were built and the server reported an empty list. A
        // network error or a completed selection posts nothing here.
        if (carTypesByYear.size() == 0) {

            if (hasNoCarInfo) {
                CarInfo car = new CarInfo();
                car.rank = -1;
                EventBus.getDefault().post(car);
            }
        }
    }
}
