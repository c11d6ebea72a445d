/*
 * Loads the car models of one series over the network and shows them in a full-screen popup, with
 * one tab per model year and, under each tab, a list of models grouped by engine. The constructor
 * starts the request at once. A successful response is turned into a year-to-groups map, the year
 * tabs are built, and the newest tab is clicked so its groups fill the list. Choosing a model, or
 * the "all" button, reports to the CarTypeListener and dismisses the popup. Dismissing it in any
 * way also calls the listener's onDismiss.
 */
package cn.branonex.baojia.widget.popupwindow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Response;

import cn.branonex.baojia.api.CarApi;
import com.dratetia.support.http.ApiClient;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.SerialGroup;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PopupWindowCarTypeList extends PopupWindow implements View.OnClickListener {

    private View contentView;

    private PageAlertView alertView;
    private View loadingView;

    private TextView allButton;
    private LinearLayout yearContainer;
    private RecyclerView recyclerView;

    private CarAdapter carAdapter = new CarAdapter();

    private CarTypeListener carTypeListener;

    private Context context;
    private String seriesId;
    private String seriesName;


    /**
     * Maps each year string to its ordered list of (group title, models) pairs. Years that end up
     * with no groups are left out.
     */
    private HashMap<String, List<Pair<String, List<CarModelItem>>>> groupedCars = new HashMap<>();
    /**
     * Index of the highlighted year tab among yearContainer's children. It starts at 0 to match
     * the first tab.
     */
    private int selectedYearIndex = 0;


    CarApi carApi = ApiClient.createService(CarApi.class);


    public PopupWindowCarTypeList(Context context, String id, String name) {
        super(context);
        init(context, id, name);
    }

    private void init(Context context, String id, String name) {
        this.context = context;
        this.seriesId = id;
        this.seriesName = name;


        setFocusable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        // Every dismissal reaches the listener's onDismiss, whether it comes from the outside tap,
        // a model choice, the all button or a back press.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (carTypeListener != null) {
                    carTypeListener.onDismiss();
                }
            }
        });
        contentView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_car_color_list, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        setContentView(contentView);
        bindViews();
        // The request starts during construction, so the popup may be shown before data arrives,
        // with the loading view visible.
        loadCarSeries();
    }

    private void bindViews() {
        alertView = (PageAlertView) contentView.findViewById(R.id.bj_alert);
        loadingView = contentView.findViewById(R.id.bj_loading_view);

        allButton = (TextView) contentView.findViewById(R.id.bj_car_color_list_all_button);
        yearContainer = (LinearLayout) contentView.findViewById(R.id.bj_car_color_list_year_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.bj_car_color_list_recyclerView);

        contentView.findViewById(R.id.bj_car_color_list_divider).setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(carAdapter);

        allButton.setText("全部车款");
        allButton.setOnClickListener(this);

    }

    private void loadCarSeries() {
        loadingView.setVisibility(View.VISIBLE);
        carApi.getImageCarList(seriesId).enqueue(new Callback<ApiResult<SerialGroup>>() {
            @Override
            public void onResponse(Call<ApiResult<SerialGroup>> call, Response<ApiResult<SerialGroup>> response) {
                // Retrofit delivers the callback later. If the hosting activity is finishing or
                // destroyed by then, the views are left untouched.
                if (context instanceof BaseActionBarActivity && ((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                    return;
                }
                // A null body, a result code other than 1, or missing or empty data all lead to
                // the same "no series" alert.
                if (response == null || response.body() == null || response.body().getCode() != 1 || response.body().getData() == null
                        || response.body().getData().list == null || response.body().getData().list.size() <= 0) {
                    alertView.showAlert("没有相关车系信息", R.drawable.bj_alert_history);
                } else {
                    showCarSeries(response.body());
                    alertView.hideAlert();
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApiResult<SerialGroup>> call, Throwable t) {
                if (context instanceof BaseActionBarActivity && ((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
            }
        });
    }

    private void showCarSeries(ApiResult<SerialGroup> carSeries) {

        if (carSeries == null) {
            return;
        }

        // Only called with a response whose data list is non-empty, as checked in onResponse.
        List<CarModelItem> cars = carSeries.getData().list;
        // 1.获取所有年份
        List<String> years = new ArrayList<>();
        List<Pair<Float, Float>> exhausts = new ArrayList<>();
        // Years are collected in first-seen order without duplicates. Models with no market
        // attribute add no year.
        for (CarModelItem carModel : cars) {
            if (carModel.getMarket_attribute() != null) {
                if (!years.contains(carModel.getMarket_attribute().getYear())) {
                    years.add(carModel.getMarket_attribute().getYear());
                }
            }
        }

        // 对年份降序排列
        Collections.sort(years, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Sorts newest first. Every year must parse as a number, or parseFloat throws. For
                // example, "2021", "2023", "2022" becomes 2023, 2022, 2021.
                if (Float.parseFloat(o1) > Float.parseFloat(o2)) {
                    return -1;
                } else if (Float.parseFloat(o1) < Float.parseFloat(o2)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // 2.根据排量和功率获取特定的燃料类型
        for (CarModelItem carModel : cars) {
            // Each model gets an engine key. Models with a displacement string use (displacement,
            // max power), and models without one use (0, peak power). For example, a 1.5
            // displacement with 110 max power gives (1.5, 110). Pair equality compares both boxed
            // values, so contains removes duplicate keys.
            if (!TextUtils.isEmpty(carModel.getExhaust_str())) {
                Pair<Float, Float> pair = new Pair<>(carModel.getExhaust(), carModel.getMax_power());
                if (!exhausts.contains(pair)) {
                    exhausts.add(pair);
                }
            } else {
                Pair<Float, Float> pair = new Pair<>(0F, carModel.getPeak_power());
                if (!exhausts.contains(pair)) {
                    exhausts.add(pair);
                }
            }
        }

        // 对排量和功率升序排列
        Collections.sort(exhausts, new Comparator<Pair<Float, Float>>() {
            @Override
            public int compare(Pair<Float, Float> o1, Pair<Float, Float> o2) {
                // Sorts keys by displacement, then by power, both ascending, so keys with
                // displacement 0 come first.
                if (o1.first > o2.first) {
                    return 1;
                } else if (o1.first < o2.first) {
                    return -1;
                } else {
                    if (o1.second > o2.second) {
                        return 1;
                    } else if (o1.second < o2.second) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        });

        // 3. 构造属性矩阵
        for (String year : years) {
            List<Pair<String, List<CarModelItem>>> yearCars = new ArrayList<>();
            for (Pair<Float, Float> exhaust : exhausts) {
                List<CarModelItem> list = new ArrayList<>();
                String groupName = "";
                for (CarModelItem carModel : cars) {
                    // Every model is given the series alias name here, so selected items carry it.
                    carModel.setSeriesName(carSeries.getData().AliasName);
                    if (carModel.getMarket_attribute() == null) {
                        continue;
                    } else if (TextUtils.equals(carModel.getMarket_attribute().getYear(), year) && (TextUtils.isEmpty(carModel.getExhaust_str())
                            ? 0F == exhaust.first.floatValue() && carModel.getPeak_power() == exhaust.second.floatValue()
                            : carModel.getExhaust() == exhaust.first.floatValue() && carModel.getMax_power() == exhaust.second.floatValue())) {
                        // The group title comes from the last matching model. A non-zero
                        // displacement gives "displacement/max power boost type"; otherwise the
                        // title is "电动车/" plus the peak power string.
                        groupName = carModel.getExhaust() != 0.f ? String.format("%s/%s %s", carModel.getExhaust_str(), carModel.getMax_power_str(), carModel.getAdd_press_type()) :
                                String.format("电动车/%s", carModel.getPeak_power_str());
                        list.add(carModel);
                    } else {
                        continue;
                    }
                }
                // A key with no models in this year adds no empty group.
                if (list.size() == 0) {
                    continue;
                } else {
//                    对指导价进行排序
                    Collections.sort(list, new Comparator<CarModelItem>() {
                        @Override
                        public int compare(CarModelItem o1, CarModelItem o2) {
                            // Matching models always have a market attribute, so this is not null
                            // here. The guide price must be a number once "万" is removed, or
                            // parseFloat throws. Models are sorted from cheapest to most
                            // expensive.
                            float p1 = Float.parseFloat(o1.getMarket_attribute().getOfficial_refer_price().replace("万", ""));
                            float p2 = Float.parseFloat(o2.getMarket_attribute().getOfficial_refer_price().replace("万", ""));
                            if (p1 > p2) {
                                return 1;
                            } else if (p1 < p2) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    yearCars.add(new Pair<>(groupName, list));
                }
            }
            if (yearCars.size() > 0) {
                groupedCars.put(year, yearCars);
            }
        }

        // 4.绘制 tab and recyclerView
        buildYearTabs(years);
        // The main layout is only made visible after the groups are built successfully.
        contentView.findViewById(R.id.bj_car_color_list_main_layout).setVisibility(View.VISIBLE);
    }

    private void buildYearTabs(List<String> years) {
        yearContainer.removeAllViews();

        for (int i = 0; i < years.size(); i++) {
            final String year = years.get(i);
            final int finalI = i;

            TextView tabView = new TextView(context);
            tabView.setTag(year);
            // The first, newest tab shows just the year, and the others add the "款" suffix.
            tabView.setText(i == 0 ? year : String.format("%s款", year));
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabView.setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F));
            tabView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bj_selector_car_click));
            tabView.setTextColor(context.getResources().getColor(R.color.bj_gray));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the previously selected tab gray before turning this one blue. On the
                    // first automatic click both refer to tab 0, so it ends up blue.
                    TextView oldView = (TextView) yearContainer.getChildAt(selectedYearIndex);
                    if (oldView == null) {
                        return;
                    }
                    oldView.setTextColor(context.getResources().getColor(R.color.bj_gray));
                    tabView.setTextColor(context.getResources().getColor(R.color.bj_blue));
                    selectedYearIndex = finalI;
                    // Every listed year has at least one model with a market attribute and
                    // therefore at least one group. So the lookup finds an entry, and the list is
                    // replaced with that year's groups.
                    carAdapter.setGroups(groupedCars.get(year));
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                layoutParams.leftMargin = DensityUtils.dpToPx(5.0F);
            }
            yearContainer.addView(tabView, layoutParams);
        }

        // Selects the newest year at start. If no model has market attributes there is no tab to
        // select.
        if (yearContainer.getChildCount() > 0) {
            // Clicking tab 0 through performClick runs the same handler as a user tap, which fills
            // the list with the newest year's groups.
            yearContainer.getChildAt(0).performClick();
        }
    }

    public void setOnCarTypeListener(CarTypeListener listener) {
        this.carTypeListener = listener;
    }

    public interface CarTypeListener {
        void onDismiss();

        void onCarSelected(String carId, String carName);
    }


    /**
     * Flattens the groups into one list in which each group's title string is followed by its
     * models. Both the row count and the row contents are worked out from groups on every call.
     */
    public class CarAdapter extends RecyclerView.Adapter {

        private List<Pair<String, List<CarModelItem>>> groups = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 3 is a group title. Anything else, including type 2 for a model, gets a
            // model row.
            if (viewType == 3) {
                return new CarTitleHolder(LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_list_group_title, parent, false));
            } else {
                View rowView = LayoutInflater.from(context).inflate(R.layout.bj_include_car_type_info_layout, parent, false);
                return new CarInfoHolder(rowView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemType = getItemViewType(position);
            if (itemType == 2) {
                if (holder instanceof CarInfoHolder) {
                    final CarInfoHolder carHolder = (CarInfoHolder) holder;
                    final CarModelItem carModel = (CarModelItem) getItemAt(position);
                    // Model rows show "year款 name", horsepower with gear count and transmission
                    // type, and the guide price.
                    carHolder.nameText.setText(String.format("%s款 %s", carModel.getMarket_attribute().getYear(), carModel.getCar_name()));

                    carHolder.detailText.setText(String.format("%s马力 %s档%s", carModel.getHorse_power(), carModel.getGear_num(), carModel.getTrans_type()));
                    carHolder.guidePriceText.setText(String.format("指导价 %s", carModel.getMarket_attribute().getOfficial_refer_price()));

                    // The lowest dealer price is shown without "万" and "起". It falls back to "0"
                    // when that price is missing or empty.
                    String pricesting = "0";

                    if (carModel.getMarket_attribute() != null && !TextUtils.isEmpty(carModel.getMarket_attribute().getDealer_price_min())) {
                        pricesting = carModel.getMarket_attribute().getDealer_price_min().replaceAll("万", "").replaceAll("起", "");
                    }
                    carHolder.referencePriceText.setText(pricesting);

                    carHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (carTypeListener != null) {
                                // The "all" button reports an empty car id instead.
                                carTypeListener.onCarSelected(carModel.getCar_id(), carModel.getCar_name());
                            }
                            dismiss();
                        }
                    });
                }
            } else if (itemType == 3) {
                ((CarTitleHolder) holder).titleText.setText((String) getItemAt(position));
            }
        }

        @Override
        public int getItemCount() {
            // One row per group title plus one per model. For example, groups A with 2 models and
            // B with 1 model give 2 + 3 = 5 rows.
            int childrenNum = groups.size();
            for (Pair<String, List<CarModelItem>> group : groups) {
                childrenNum += group.second.size();
            }
            return childrenNum;
        }

        @Override
        public final int getItemViewType(int pos) {
            // Strings are group titles (3) and CarModelItems are models (2). A position that
            // matches neither, so getItemAt returns null, gives type 0.
            if (getItemAt(pos) instanceof String) {
                return 3;
            } else if (getItemAt(pos) instanceof CarModelItem) {
                return 2;
            } else {
                return 0;
            }
        }

        private Object getItemAt(int pos) {
            // preChildrenNum is the flat position where the current group starts. With A holding
            // [x, y] and B holding [z]: position 0 gives "A". preChildrenNum then becomes 3, and
            // positions 1 and 2 map to indexes 0 and 1, giving x and y. Position 3 gives "B", and
            // position 4 maps to 4 - (5 - 1 - 1) - 1 = 0, giving z.
            int preChildrenNum = 0;
            for (Pair<String, List<CarModelItem>> group : groups) {
                if (pos == preChildrenNum) {
                    return group.first;
                }
                preChildrenNum = preChildrenNum + 1 + group.second.size();
                if (pos < preChildrenNum) {
                    return group.second.get(pos - (preChildrenNum - 1 - group.second.size()) - 1);
                }
            }
            return null;
        }

        private void setGroups(List<Pair<String, List<CarModelItem>>> items) {
            if (groups == null) {
                groups = new ArrayList<>();
            }
            // A null list is ignored, so the current groups stay on screen.
            if (items == null) {
                return;
            }
            groups.clear();
            groups.addAll(items);
            notifyDataSetChanged();
        }
    }


    public class CarTitleHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public CarTitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.bj_car_group_title);
        }
    }

    public class CarInfoHolder extends RecyclerView.ViewHolder {
        public TextView nameText;               // 车名
        public TextView detailText;             // 马力 档 档位
        public TextView guidePriceText;          // 指导价格
        public TextView referencePriceText;            // 参考价格

        public CarInfoHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.bj_cartype_name);
            detailText = view.findViewById(R.id.bj_cartype_detail);
            referencePriceText = view.findViewById(R.id.bj_cartype_reference_price);
            guidePriceText = view.findViewById(R.id.bj_cartype_guide_price);
        }
    }

    @Override
    public void onClick(View v) {
        // 点击全部车型按钮
        if (v == allButton) {
            if (carTypeListener != null) {
                // The "all" choice is reported with an empty car id and the label "车款".
                carTypeListener.onCarSelected("", "车款");
            }
            dismiss();
        }
    }
}
