/*
 * Shows the list of cars saved for comparison and lets the user pick which ones to compare, start
 * a comparison, post a vote, or remove cars. Saved cars come from a CompareCarDao built in
 * onAttach and read once in onCreateView. In normal mode, tapping a row toggles it in two parallel
 * selection lists. In edit mode, tapping marks it for deletion instead. New cars reach the list as
 * CarInfo events on the default EventBus, which the fragment joins in onCreate and leaves in
 * onDestroy. Those events are accepted only after the footer's add button has set addingCar.
 */
package cn.branonex.baojia.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.ProductType;
import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.event.CarInfo;
import cn.branonex.baojia.event.StatusFlag;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.MyCarCollectionActivity;
import cn.branonex.baojia.ui.SelectCarBrandActivity;
import cn.branonex.baojia.ui.adapter.CarCompareListAdapter;
import cn.branonex.baojia.utils.SharedPrefs;
import cn.branonex.baojia.utils.ToastUtils;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.prefs.ViewFinder;
import com.dratetia.support.clutils.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the start, vote, delete and clear buttons, which bindViews all routes to
 * onClick.
 */
public class FragmentCarCompareList extends Fragment implements View.OnClickListener {

    /**
     * Cached across view re-creation, so a later onCreateView returns the same view without
     * loading the cars again.
     */
    private View rootView;

    private ClToolbar toolbar;

    private View bottomBarView;// 主视图
    private RecyclerView carRecyclerView;// 用于显示车型列表
    private View loadingView;// 加载框
    private TextView startButton;// 开始对比
    private TextView postVoteButton;// 发起投票
    private View bottomView2;//删除操作下部分
    private TextView deleteButton;//删除按钮
    private TextView clearButton;//清空列表
    private View addButtonView;//添加车型按钮（recycler的footer）
    private CarCompareListAdapter carAdapter;//recycler的adapter
    private CompareCarDao repository;
    /**
     * Passed unchanged as the second argument of every getCompareCars call.
     */
    private final String cursor = "-1";

    private List<CarModelItem> carList = new ArrayList<>();//recycler的list
    /**
     * Kept in step with selectedCars: every add or remove touches both, and the start button
     * checks this list's size while building the id string from selectedCars.
     */
    private ArrayList<String> selectedCarIds = new ArrayList<>();//已选车型id
    private ArrayList<CarModelItem> selectedCars = new ArrayList<>();//已选车型
    /**
     * Emptied on every edit-mode toggle, so marks never carry over between edit sessions.
     */
    private List<String> deleteCarIds = new ArrayList<>();//需删除车型id

    /**
     * Switches row taps between selecting cars and marking them for deletion, and retitles the
     * toolbar action.
     */
    private boolean editMode = false;

    /**
     * Set by the add-car footer and cleared in onResume or after a car is added. CarInfo events
     * are applied only while it is true.
     */
    private boolean addingCar = false;

    private boolean hideTitle = false;

    public static Fragment newInstance() {
        return new FragmentCarCompareList();
    }

    /**
     * The argument is read once, when onCreateView first inflates the root view.
     */
    public static Fragment newInstanceHideTitle(){
        Fragment fragment = new FragmentCarCompareList();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_hide_title", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 数据仓库初始化
     */
    @Override
    public void onAttach(Activity activity) {
        // The repository must exist before onCreateView calls loadCars. carList is null only after
        // onDetach, so re-attaching rebuilds the lists and drops the cached view, making the next
        // onCreateView inflate and reload. selectedCarIds and deleteCarIds are cleared rather than
        // replaced because onDetach leaves them set.
        super.onAttach(activity);
        repository = new CompareCarDao(activity.getApplicationContext());
        if (carList == null) {
            carList = new ArrayList<>();
            selectedCars = new ArrayList<>();
            selectedCarIds.clear();
            deleteCarIds.clear();
            editMode = false;
            rootView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventCarSelected to receive CarInfo events. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        addingCar = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, even when the cached root view is reused.
        SharedPrefs.setPkPoint(getActivity(), false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Inflation, view binding and loading happen only when there is no cached view, so
        // loadCars runs once per attachment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_compare_list, null);
            Bundle arguments = getArguments();
            if (arguments != null){
               hideTitle = arguments.getBoolean("is_hide_title", false);
            }
            if (!hideTitle) {
                initToolbar();
            } else {
                // With the title hidden, initToolbar is skipped and toolbar stays null, which
                // toggleEditMode checks for.
                rootView.findViewById(R.id.bj_abs_toolbar).setVisibility(View.GONE);
            }
            bindViews(new ViewFinder(rootView));
            loadCars();
        }

        return rootView;
    }

    private void initToolbar() {
        if (getContext() == null) return;
        // clToolbar
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        // title
        toolbar.setTitle("车辆对比");
        // back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Item id 1 is the id toggleEditMode later looks up to switch this title between the
        // edit-mode and normal labels.
        MenuItem item = toolbar.getMenu().add(0, 1, 1, "我的关注");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // toolbar event
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // In edit mode this item serves as the way out of edit mode. Otherwise it opens
                // the collection screen.
                if (id == 1) {
                    if (editMode) {
                        toggleEditMode();
                    } else {
                        MyCarCollectionActivity.start(getContext(), false);
                        EventLogger.logEventWithValue(getContext(), "604_duibi", "我的关注");
                    }
                }
                return false;
            }
        });

    }

    private void bindViews(ViewFinder viewFinder) {
        if (getContext() == null) return;

        bottomBarView = viewFinder.findView(R.id.bj_car_compare_list_main_view);
        carRecyclerView = (RecyclerView) viewFinder.findView(R.id.bj_car_compare_list);
        loadingView = viewFinder.findView(R.id.bj_loading_view);
        startButton = (TextView) viewFinder.findView(R.id.bj_car_compare_list_start);
        postVoteButton = (TextView) viewFinder.findView(R.id.bj_car_compare_list_post_vote);
        bottomView2 = viewFinder.findView(R.id.bj_car_compare_list_bottom_view2);
        deleteButton = (TextView) viewFinder.findView(R.id.bj_car_compare_list_delete);
        clearButton = (TextView) viewFinder.findView(R.id.bj_car_compare_list_clear);
        carRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //添加车型按钮
        addButtonView = LayoutInflater.from(getContext()).inflate(R.layout.bj_car_compare_list_add_button, carRecyclerView, false);
        addButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to true before starting the brand picker so repeated taps are ignored until
                // onResume or a completed add clears it.
                if (addingCar) {
                    //防止快速连点，多重跳转
                    return;
                }
                addingCar = true;
                SelectCarBrandActivity.start(v.getContext());
                EventLogger.logEventWithValue(getContext(), "604_duibi", "添加车型");
            }
        });
        carAdapter = new CarCompareListAdapter(getContext().getApplicationContext());
        carAdapter.setItemListener(itemClickListener);
        carAdapter.addFooter(addButtonView);
        carRecyclerView.setAdapter(carAdapter);
        startButton.setOnClickListener(this);
        postVoteButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Shown until loadCars, which runs right after bindViews, hides it again.
        loadingView.setVisibility(View.VISIBLE);

        // The vote button stays visible only when BaojiaConfig.token matches the QueryViolations
        // or Dratetia product value. Every other token hides it.
        if (!TextUtils.equals(BaojiaConfig.token, ProductType.QueryViolations.name())
                && !TextUtils.equals(BaojiaConfig.token, ProductType.Dratetia.name())) {
            postVoteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载车型对比列表数据
     */
    private void loadCars() {
        // The first argument is the current list size as text. On a fresh attach carList is empty,
        // so the call is getCompareCars("0", "-1").
        List<CarModelItem> compareCars = repository.getCompareCars(carList.size() + "", cursor);
        if (compareCars != null && compareCars.size() != 0) {
            carList.addAll(compareCars);
            // Pre-selects at most the first 10 stored cars, matching the 10-car limit in onClick.
            // For example, with 14 stored cars, indices 0–9 start selected and 10–13 do not.
            for (int i = 0; i < carList.size(); i++) {
                if (i == 10) {//默认勾选前10个车型
                    break;
                }
                carList.get(i).setLocal_compare_select(true);
                selectedCarIds.add(carList.get(i).getCar_id());
                selectedCars.add(carList.get(i));
            }
        }
        refreshButtons();
        bottomBarView.setVisibility(View.VISIBLE);
        // The item listeners read carList by position, so they rely on adapter positions lining up
        // with carList indices.
        carAdapter.setItems(carList);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 列表项点击及长按回调
     */
    private CarCompareListAdapter.OnItemActionListener itemClickListener = new CarCompareListAdapter.OnItemActionListener() {

        @Override
        public void onItemClick(View v, int position) {
            String selectId = carList.get(position).getCar_id();
            CarModelItem selectCar = carList.get(position);
            // In edit mode a tap only toggles the id in deleteCarIds. The selection lists stay
            // untouched, so a car can be both selected and marked.
            if (editMode) {
                //删除操作
                if (deleteCarIds.contains(selectId)) {
                    deleteCarIds.remove(selectId);
                } else {
                    deleteCarIds.add(selectId);
                }
            } else {
                //选中操作
                if (selectedCarIds.contains(selectId)) {
                    selectedCarIds.remove(selectId);
                    selectedCars.remove(selectCar);
                } else {
                    selectedCarIds.add(selectId);
                    selectedCars.add(selectCar);
                }
            }
            refreshButtons();
        }

        @Override
        public void onItemLongClick(View v, int position) {
            showEditDialog(position);
        }
    };

    /**
     * Long-pressing a row opens a two-action dialog. The custom layout is placed on the window
     * after show(), and the width is fixed at 300dp converted to pixels.
     */
    private void showEditDialog(final int position) {
        if (getContext() == null) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.bj_dialog_car_compare_list_edit);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.dpToPx(300.0F);
            window.setAttributes(params);
            TextView edit = (TextView) window.findViewById(R.id.bj_car_compare_list_item_edit);
            edit.setText("编辑");
            edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    toggleEditMode();
                    refreshButtons();
                    dialog.cancel();
                }
            });
            TextView delete = (TextView) window.findViewById(R.id.bj_car_compare_list_item_delete);
            delete.setText("删除该车型");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The single-car delete removes the car from storage, the adapter, both
                    // selection lists and the delete marks, so the button counts stay consistent.
                    EventBus.getDefault().post(new StatusFlag(true));
                    CarModelItem selectCar = carList.get(position);
                    String selectId = selectCar.getCar_id();

                    repository.removeCompareCar(selectId);
                    carAdapter.removeItem(position);
                    if (selectedCarIds.contains(selectId)) {
                        selectedCarIds.remove(selectId);
                        selectedCars.remove(selectCar);
                    }
                    if (deleteCarIds.contains(selectId)) {
                        deleteCarIds.remove(selectId);
                    }
                    refreshButtons();
                    dialog.cancel();
                }
            });
        }

    }

    /**
     * 添加车型到数据仓库并同步recycler列表
     */
    private void addCar(CarModelItem item) {
        // A new car is persisted, appended and selected straight away. The 10-car limit is not
        // checked here, only when starting a comparison.
        repository.addCompareCar(item);
        carAdapter.addItem(item);
        selectedCarIds.add(item.getCar_id());
        selectedCars.add(item);
        refreshButtons();
    }

    /**
     * @param carModels 当前列表车型数据
     * @return 给投票页面的数据格式
     */
    private List<Map<String, String>> toMapList(List<CarModelItem> carModels) {
        // Builds one map per car with the four keys used by the vote screen. It is called with
        // selectedCars, so entries follow selection order, and an empty input gives an empty list.
        List<Map<String, String>> mapList = new ArrayList<>();
        for (CarModelItem item : carModels) {
            Map<String, String> map = new HashMap<>();
            map.put("cartype_id", item.getCar_id());
            map.put("car_series_name", item.getSeriesName());
            map.put("cartype_name", item.getCar_name());
            map.put("car_series_logo", item.getSeriesLogo());
            mapList.add(map);
        }
        return mapList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        // Nulling carList is what onAttach checks to decide whether to reset state on the next
        // attach.
        carList = null;
        selectedCars = null;
        super.onDetach();

    }

    @Override
    public void onClick(View v) {
        if (getContext() == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bj_car_compare_list_start) {
            // A comparison needs between 2 and 10 selected cars inclusive. The ids are joined with
            // commas in selection order; for example, cars a, b and c give "a,b,c".
            if (selectedCarIds.size() < 2) {
                ToastUtils.showToast(getContext(), "请至少选择2款需要对比的车型");
                return;
            } else if (selectedCarIds.size() > 10) {
                ToastUtils.showToast(getContext(), "最多只能对比10个车型");
                return;
            } else {
                String carIds = "";
                for (CarModelItem car : selectedCars) {
                    if (TextUtils.isEmpty(carIds)) {
                        carIds = car.getCar_id();
                    } else {
                        carIds += "," + car.getCar_id();
                    }
                }
                BaojiaContainerActivity.startCarCompare(getContext(), carIds);
                EventLogger.logEventWithValue(getContext(), "604_duibi", "开始对比");
            }

        } else if (id == R.id.bj_car_compare_list_post_vote) {
            // The vote screen opens only when a courier client is registered, and it is not gated
            // on the number of selected cars. The event is logged either way.
            if (UrlRouter.courierClient != null) {
                UrlRouter.courierClient.enterForumSendTopicActivity(v.getContext(), toMapList(selectedCars));
            }
            EventLogger.logEventWithValue(getContext(), "604_duibi", "发起车型投票");

        } else if (id == R.id.bj_car_compare_list_delete) {
            // For each marked id, the car is removed from storage and looked up in carList by id
            // so it can also be dropped from the selection lists. The adapter then removes all
            // marked cars in one call.
            for (String carId : deleteCarIds) {
                repository.removeCompareCar(carId);
                CarModelItem selectCar = null;
                for (CarModelItem car : carList) {
                    if (TextUtils.equals(car.getCar_id(), carId)) {
                        selectCar = car;
                        break;
                    }
                }
                if (selectedCarIds.contains(carId)) {
                    selectedCarIds.remove(carId);
                    if (selectCar != null) {
                        selectedCars.remove(selectCar);
                    }
                }
            }
            carAdapter.removeCarsById(deleteCarIds);
            deleteCarIds.clear();
            refreshButtons();
            // Flips editMode and clears the marks again, refreshing the buttons.
            toggleEditMode();

        } else if (id == R.id.bj_car_compare_list_clear) {
            // Empties storage, every in-memory list and the adapter, then flips editMode.
            repository.clearCompareCars();
            deleteCarIds.clear();
            selectedCarIds.clear();
            selectedCars.clear();
            carAdapter.clearItems();
            refreshButtons();
            toggleEditMode();
        }
    }

    /**
     * Shows a count only when it is non-zero; for example, three marked cars make the delete
     * button read "删除(3)".
     */
    private void refreshButtons() {
        if (deleteCarIds.size() != 0) {
            deleteButton.setText(String.format("删除(%s)", deleteCarIds.size()));
        } else {
            deleteButton.setText("删除");
        }
        if (selectedCarIds.size() != 0) {
            startButton.setText(String.format("开始对比(%s)", selectedCarIds.size()));
        } else {
            startButton.setText("开始对比");
        }
    }

    /**
     * The toolbar is null when the title is hidden, and then only the adapter and bottom bar
     * change.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        carAdapter.setDeleteMode(editMode);
        deleteCarIds.clear();
        refreshButtons();
        animateBottomBar(bottomView2, editMode);
        if (toolbar != null) {
            MenuItem item = toolbar.getMenu().findItem(1);
            item.setTitle(editMode ? "完成" : "我的关注");
        }
    }

    /**
     * Slides the bar along translationY over 200 ms, between an offset equal to its getBottom()
     * and 0. Showing makes it visible at the start and moves from that offset to 0; hiding moves
     * from 0 to that offset and sets it GONE at the end. For example, with getBottom() of 1800,
     * showing animates 1800 to 0.
     */
    private void animateBottomBar(final View bottomBar, final boolean show) {
        int start;
        int end;
        if (show) {
            start = bottomBar.getBottom();
            end = 0;
        } else {
            start = 0;
            end = bottomBar.getBottom();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "translationY", start, end);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {
                    bottomBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(200L).start();
    }

    @Subscribe
    public void onEventCarSelected(CarInfo carInfo) {
        String selectId = carInfo.carId;
        if (addingCar && !TextUtils.isEmpty(selectId)) {
            //检查是否重复
            for (CarModelItem car : carList) {
                // A duplicate id only shows a toast and returns, leaving addingCar true.
                if (TextUtils.equals(selectId, car.getCar_id())) {
                    if (getContext() == null) {
                        return;
                    }
                    ToastUtils.showToast(getContext().getApplicationContext(), "该车型已在对比列表中");
                    return;
                }
            }
            // The new item is built from the event fields, starts selected and unmarked for
            // deletion, then goes through addCar.
            CarModelItem car = new CarModelItem();
            car.setCar_id(selectId);
            car.setCar_name(carInfo.carName);
            car.setSeriesLogo(carInfo.logo);
            car.setSeriesName(carInfo.seriesName);
            car.setLocal_compare_select(true);
            car.setLocal_delete_select(false);
            addCar(car);
            // Cleared after a successful add so that a later event is not added as well.
            addingCar = false;
        }
    }
}
