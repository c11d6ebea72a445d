/*
 * Lets the user pick a city from a tree of levels. The main list is filled from the view model's
 * cached and fresh LiveData, and deeper levels are shown in a list inside a drawer. The activity
 * is handed to both adapters as a Function1, and each call to invoke records the chosen item at
 * its level. If the item has sub cities, the drawer opens with them; otherwise the item is given
 * its type and the full chosen path, posted on EventBus, set as the result, and the activity
 * finishes. initView must call findViews before observeViewModel, because findViews is what sets
 * viewModel and level.
 */
package cn.branonex.clbussinesscommon.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.clbussinesscommon.R;
import cn.branonex.clbussinesscommon.core.EventTracker;
import cn.branonex.clbussinesscommon.adapter.CityListAdapter;
import cn.branonex.clbussinesscommon.model.CLBCCitySelectModel;
import cn.branonex.clbussinesscommon.viewModel.CitySelectViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * invoke casts its argument to a city, passes it to onCitySelected and returns Unit, as a Kotlin
 * function type requires.
 */
public final class CitySelectActivity extends BaseActivity implements Function1 {
    /**
     * Static entry point for starting this screen; the null argument only picks Launcher's public
     * constructor.
     */
    public static final Launcher launcher = new Launcher(null);

    private RecyclerView cityListView;
    private RecyclerView subCityListView;
    private DrawerLayout drawerLayout;
    private CityListAdapter mainAdapter;
    /**
     * The chosen path, one field per level; onCitySelected clears the deeper fields when a
     * shallower level is picked.
     */
    private CLBCCitySelectModel selectedLevel1;
    private CLBCCitySelectModel selectedLevel2;
    private CLBCCitySelectModel selectedLevel3;
    private CityListAdapter subAdapter;
    private CitySelectViewModel viewModel;
    private String type;
    /**
     * Defaults to 2, is replaced by the "level" extra in findViews, and is passed to the view
     * model's selectCity.
     */
    private int level = 2;

    /**
     * Static accessor that the observer classes below use to reach the adapter; it throws if
     * findViews has not run yet.
     */
    public static final CityListAdapter getMainAdapter(CitySelectActivity activity) {
        CityListAdapter adapter = activity.mainAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainAdapter");
        }
        return adapter;
    }

    @Override
    public Object invoke(Object city) {
        onCitySelected((CLBCCitySelectModel) city);
        return Unit.INSTANCE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clbc_activity_city_select;
    }

    @Override
    protected void initView() {
        // Replaces the navigation listener set by BaseActivity so that closing the screen is
        // tracked before finishing.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EventTracker.trackEvent(view.getContext(), "820_city", "关闭");
                    CitySelectActivity.this.finish();
                }
            });
        }
        setTitle("选择城市");
        findViews();
        observeViewModel();
    }

    private final void observeViewModel() {
        CitySelectViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // The cached list and the fresh list both feed the same main adapter. A null or empty
        // emission is ignored, so an empty fresh result cannot clear items already shown from the
        // cache.
        viewModel.getCityCache().observe(this, new Observer() {
            public final void updateItems(MultiTypeList list) {
                Collection<Object> collection = (Collection) list;
                if (collection != null && !collection.isEmpty()) {
                    CitySelectActivity.getMainAdapter(CitySelectActivity.this).setItems(list);
                }
            }

            @Override
            public void onChanged(Object o) {
                updateItems((MultiTypeList) o);
            }
        });
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        viewModel.getCityList().observe(this, new Observer() {
            public final void updateItems(MultiTypeList list) {
                Collection<Object> collection = (Collection) list;
                if (collection != null && !collection.isEmpty()) {
                    CitySelectActivity.getMainAdapter(CitySelectActivity.this).setItems(list);
                }
            }

            @Override
            public void onChanged(Object o) {
                updateItems((MultiTypeList) o);
            }
        });
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Asks the view model to load cities for the requested level; the results come back
        // through the two observers above.
        viewModel.selectCity(this.level);
    }

    private final void findViews() {
        View viewById = findViewById(R.id.drawer_layout);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.drawer_layout)");
        this.drawerLayout = ((DrawerLayout) viewById);
        viewById = findViewById(R.id.city_list);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.city_list)");
        this.cityListView = ((RecyclerView) viewById);
        viewById = findViewById(R.id.city_sub_list);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "findViewById(R.id.city_sub_list)");
        this.subCityListView = ((RecyclerView) viewById);
        // Each adapter gets this activity as the callback for item selection.
        this.mainAdapter = new CityListAdapter(this);
        RecyclerView listView = this.cityListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainListView");
        }
        Context context = (Context) this;
        listView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(context));
        listView = this.cityListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainListView");
        }
        CityListAdapter adapter = this.mainAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainAdapter");
        }
        listView.setAdapter((RecyclerView.Adapter) adapter);
        this.subAdapter = new CityListAdapter(this);
        listView = this.subCityListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightListView");
        }
        adapter = this.subAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subAdapter");
        }
        listView.setAdapter((RecyclerView.Adapter) adapter);
        listView = this.subCityListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightListView");
        }
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Vertical orientation, matching the layout managers; the same divider instance is added
        // to both vertical lists.
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.cl_separator_color));
        divider.setDrawable(dividerDrawable);
        listView = this.cityListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainListView");
        }
        listView.addItemDecoration((RecyclerView.ItemDecoration) divider);
        listView = this.subCityListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightListView");
        }
        listView.addItemDecoration((RecyclerView.ItemDecoration) divider);
        // The view model is scoped to this activity through ViewModelProviders.
        ViewModel model = ViewModelProviders.of((FragmentActivity) this).get(CitySelectViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…ectViewModel::class.java)");
        this.viewModel = ((CitySelectViewModel) model);
        // type is null when the extra is absent, and level falls back to 2.
        this.type = getIntent().getStringExtra("type");
        this.level = getIntent().getIntExtra("level", 2);
    }

    public void onCitySelected(CLBCCitySelectModel city) {
        Intrinsics.checkParameterIsNotNull(city, "c");
        // Levels are compared as the strings "1", "2" and "3". Choosing a shallower level clears
        // the deeper ones: after picking A at level 1 and B at level 2, picking C at level 1 sets
        // selectedLevel1 to C and resets selectedLevel2 and selectedLevel3 to null. Any other
        // level string leaves the three fields unchanged, but the item is still handled below.
        boolean isFirstLevel = TextUtils.equals("1", city.getLevel());
        if (isFirstLevel) {
            this.selectedLevel1 = city;
            this.selectedLevel3 = ((CLBCCitySelectModel) null);
            this.selectedLevel2 = ((CLBCCitySelectModel) null);
        }
        if (TextUtils.equals("2", city.getLevel())) {
            this.selectedLevel2 = city;
            this.selectedLevel3 = ((CLBCCitySelectModel) null);
        }
        if (TextUtils.equals("3", city.getLevel())) {
            this.selectedLevel3 = city;
        }
        Collection<CLBCCitySelectModel> subCities = (Collection) city.getSubCity();
        // A city without sub cities is the final choice
        if (subCities == null || subCities.isEmpty()) {
            // The returned model carries the launch type and the whole path from level 1 to level
            // 3, and any unpicked level is null.
            city.setType(this.type);
            city.setSelectLevel_1(this.selectedLevel1);
            city.setSelectLevel_2(this.selectedLevel2);
            city.setSelectLevel_3(this.selectedLevel3);
            // The choice goes out two ways: to EventBus subscribers, and as the "selectedResult"
            // extra for a caller that used startActivityForResult.
            EventBus.getDefault().post(city);
            Intent intent = new Intent();
            intent.putExtra("selectedResult", (Parcelable) city);
            // -1 is Activity.RESULT_OK.
            setResult(-1, intent);
            finish();
            return;
        }
        DrawerLayout layout = this.drawerLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDrawerLayout");
        }
        RecyclerView subListView = this.subCityListView;
        if (subListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightListView");
        }
        // An open drawer is closed before openDrawer is called, so the drawer ends up open whether
        // or not it was open before.
        if (layout.isDrawerOpen((View) subListView)) {
            layout = this.drawerLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDrawerLayout");
            }
            subListView = this.subCityListView;
            if (subListView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rightListView");
            }
            layout.closeDrawer((View) subListView);
        }
        layout = this.drawerLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDrawerLayout");
        }
        subListView = this.subCityListView;
        if (subListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightListView");
        }
        layout.openDrawer((View) subListView);
        // Only the drawer list is replaced; the main list keeps its items, so a different item can
        // still be picked from it.
        MultiTypeList items = new MultiTypeList();
        List<CLBCCitySelectModel> subCityList = city.getSubCity();
        if (subCityList == null) {
            Intrinsics.throwNpe();
        }
        items.addAll((Collection) subCityList);
        CityListAdapter adapter = this.subAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subAdapter");
        }
        adapter.setItems(items);
    }

    public static final void launch(Context context, String type, int level) {
        launcher.launch(context, type, level);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The extra keys "type" and "level" match the ones findViews reads.
         */
        public final void launch(Context context, String type, int level) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, CitySelectActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("level", level);
            context.startActivity(intent);
        }

        // Bits in mask select the default type (null) and level (2)
        public static void launch(Launcher launcher, Context context, String type, int level, int mask, Object marker) {
            // Worked example: mask 0x6 sets both bits, so the call becomes launch(context, null,
            // 2), while mask 0 passes type and level through unchanged.
            String selectedType = type;
            if ((mask & 0x2) != 0) {
                selectedType = (String) null;
            }
            int selectedLevel = level;
            if ((mask & 0x4) != 0) {
                selectedLevel = 2;
            }
            launcher.launch(context, selectedType, selectedLevel);
        }
    }
}
