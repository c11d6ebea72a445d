/*
 * Lists stored comparison cars for a car-model vote and lets the user toggle which ones are
 * selected, add more from a brand picker, and return the final choice. onCreate registers with
 * EventBus, opens the CompareCarDao and splits the comma-separated type IDs from the arguments.
 * onCreateView builds the view once, wires the adapter, footer add button and start button, then
 * loadCars fills carList and preselects cars. carList holds what the adapter shows, selectedCars
 * holds what is returned, and isAddingCar gates which picker events are accepted. Pressing the
 * start button converts selectedCars to maps, hands them to UrlRouter.courierClient and closes the
 * activity.
 */
package cn.branonex.baojia.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.adapter.CarCompareListAdapter;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.utils.ToastUtils;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.prefs.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选车型投票列表
 */

public class FragmentCarVoteSelectList extends Fragment implements View.OnClickListener {

    /**
     * Stores the type ID string under the key onCreate reads back, so "12,34" later becomes the
     * array ["12", "34"].
     */
    public static Fragment newInstance(String typeIDs) {
        FragmentCarVoteSelectList fragment = new FragmentCarVoteSelectList();
        Bundle bundle = new Bundle();
        bundle.putString("extra_string_car_type_id", typeIDs);
        fragment.setArguments(bundle);
        return fragment;
    }

    private final String emptyId = "-1";
    private View rootView, mainView, loadingView;
    private String[] carTypeIds;

    private CarCompareListAdapter adapter;
    /**
     * Set when the footer button opens the picker, which also blocks a second tap from opening it
     * again; onEventCarSelected ignores events while it is false.
     */
    private boolean isAddingCar = false;
    /**
     * Item clicks index into this list by adapter position.
     */
    private List<CarModelItem> carList = new ArrayList<>();
    /**
     * Its size is shown on the start button, and its contents are what the start button returns.
     */
    private List<CarModelItem> selectedCars = new ArrayList<>();
    private CompareCarDao carRepository;
    private TextView startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so CarInfo events arrive for the fragment's
        // whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        carRepository = new CompareCarDao(getContext());
        if (getArguments() != null) {
            String typeIDs = getArguments().getString("extra_string_car_type_id");
            // A missing or empty string leaves carTypeIds null, which makes loadCars preselect the
            // first five cars instead.
            if (!TextUtils.isEmpty(typeIDs)) {
                carTypeIds = typeIDs.split(",");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag each time the fragment becomes active, so the add button can open the
        // picker again.
        isAddingCar = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The inflated view is cached, so a recreated view hierarchy reuses it and loadCars runs
        // only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_compare_list, null);
            initToolbar();
            initViews(new ViewFinder(rootView));
            loadCars();
        }
        return rootView;
    }

    /**
     * 初始化 Toolbar 上的显示信息和监听。
     */
    private void initToolbar() {
        if (getContext() == null) return;
        ClToolbar toolbar = rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("车型投票");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }
    private void initViews(ViewFinder find) {
        if(getContext()==null){
            return;
        }
        mainView = find.findView(R.id.bj_car_compare_list_main_view);
        RecyclerView recyclerView = find.findView(R.id.bj_car_compare_list);
        loadingView = find.findView(R.id.bj_loading_view);
        startButton = find.findView(R.id.bj_car_compare_list_start);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Inflated against recyclerView without attaching, so it takes list layout params; the
        // adapter then shows it as a footer.
        View addBtn = LayoutInflater.from(getContext()).inflate(R.layout.bj_car_compare_list_add_button, recyclerView, false);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAddingCar) {
                    isAddingCar = true;
                    SelectCarBrandActivity.start(v.getContext());
                    EventLogger.logEventWithValue(getContext(), "604_duibi", "添加车型");
                }

            }
        });
        adapter = new CarCompareListAdapter(getContext().getApplicationContext());
        adapter.setItemListener(selectListener);
        adapter.addFooter(addBtn);

        recyclerView.setAdapter(adapter);

        startButton.setOnClickListener(this);

        // Stays visible until loadCars hides it.
        loadingView.setVisibility(View.VISIBLE);
        find.findView(R.id.bj_car_compare_list_post_vote).setVisibility(View.GONE);
    }

    private void loadCars() {
        // The first argument is the current list size as a string, which is "0" on the first load.
        List<CarModelItem> cars = carRepository.getCompareCars("" + this.carList.size(), emptyId);
        if (cars != null && cars.size() != 0) {
            this.carList.addAll(cars);
            /**
             * 如果有传车型ID列表，就使用其中的数据进行选择
             */
            for (int i = 0; i < carList.size(); i++) {
                // With IDs, a car is selected only if its id matches one, and the break adds it
                // once even if IDs repeat; without IDs, indexes 0 to 4 are selected, so seven
                // stored cars give five selected and two not.
                if (carTypeIds != null && carTypeIds.length > 0) {
                    for (String typeId : carTypeIds) {
                        if (TextUtils.equals(typeId, carList.get(i).getCar_id())) {
                            carList.get(i).setLocal_compare_select(true);
                            selectedCars.add(carList.get(i));
                            break;
                        }
                    }
                } else {
                    if (i == 5) {
                        break;
                    } else {
                        carList.get(i).setLocal_compare_select(true);
                        selectedCars.add(carList.get(i));
                    }
                }
            }
        }
        // Also runs when nothing is stored, which leaves the button reading "完成" over an empty
        // list.
        updateStartButton();
        mainView.setVisibility(View.VISIBLE);
        adapter.setItems(this.carList);
        loadingView.setVisibility(View.GONE);
    }

    private CarCompareListAdapter.OnItemActionListener selectListener = new CarCompareListAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Only selectedCars membership changes here, checked with contains, so CarModelItem's
            // equality decides what counts as already selected.
            CarModelItem thisItem = carList.get(position);
            if (selectedCars.contains(thisItem)) {
                selectedCars.remove(thisItem);
            } else {
                selectedCars.add(thisItem);
            }
            updateStartButton();
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    private void addCar(CarModelItem car) {
        // The new car is saved, shown and selected all at once, and the button count goes up by
        // one.
        carRepository.addCompareCar(car);
        adapter.addItem(car);
        selectedCars.add(car);
        updateStartButton();
    }

    /**
     * 根据已选车型数量更新按钮的文字
     */
    private void updateStartButton() {
        int count = selectedCars.size();
        // Three selected cars give "完成(3)".
        if (count != 0) {
            startButton.setText("完成" + "(" + count + ")");
        } else {
            startButton.setText("完成");
        }
    }

    /**
     * 使用一个车型列表转换为需要的 key-value 使用的车型列表
     *
     * @param carList 车型列表
     * @return 数据是k-.v值的列表
     */
    private List<Map<String, String>> toCarMaps(List<CarModelItem> carList) {
        // Each car becomes one map with four keys, in input order; an empty list gives an empty
        // result.
        List<Map<String, String>> carMaps = new ArrayList<>();
        for (CarModelItem car : carList) {
            Map<String, String> map = new HashMap<>();
            map.put("cartype_id", car.getCar_id());
            map.put("car_series_name", car.getSeriesName());
            map.put("cartype_name", car.getCar_name());
            map.put("car_series_logo", car.getSeriesLogo());
            carMaps.add(map);
        }
        return carMaps;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        carList = null;
        selectedCars = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if(getContext()==null){
            return;
        }
        if (v.getId() == R.id.bj_car_compare_list_start) {
            /**
             * 返回的车型列表
             */
            if (UrlRouter.courierClient != null) {
                UrlRouter.courierClient.selectCarsCallBack(toCarMaps(selectedCars));
            }
            getActivity().finish();
        }
    }

    @Subscribe
    public void onEventCarSelected(CarInfo carInfo) {
        String rank = carInfo.carId;
        // Only events that follow this fragment's own picker launch and carry a non-empty id are
        // handled.
        if (!isAddingCar || TextUtils.isEmpty(rank)) {
            return;
        }
        // Duplicates are matched by car id; a match shows a toast and adds nothing, leaving
        // isAddingCar set until onResume clears it.
        for (CarModelItem car : carList) {
            if (TextUtils.equals(rank, car.getCar_id())) {
                if (getContext()==null){
                    return;
                }
                ToastUtils.showToast(getContext().getApplicationContext(), "该车型已在对比列表中");
                return;
            }
        }
        // Built from the event fields, marked selected for comparison and not marked for deletion.
        CarModelItem item = new CarModelItem();
        item.setCar_id(rank);
        item.setCar_name(carInfo.carName);
        item.setSeriesLogo(carInfo.logo);
        item.setSeriesName(carInfo.seriesName);
        item.setLocal_compare_select(true);
        item.setLocal_delete_select(false);
        addCar(item);
        // Clearing the flag makes any repeated event from the same pick get ignored.
        isAddingCar = false;
    }
}
