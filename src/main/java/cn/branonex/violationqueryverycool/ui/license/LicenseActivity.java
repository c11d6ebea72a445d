/*
 * Shows a two-page pager of vehicle and driver license lists with one add button whose label,
 * visibility and click action follow the first and second values of the view model's IntPair
 * state. A click in vehicle mode opens either a new-car screen or a car picker, depending on the
 * stored car count. Otherwise it opens a photo screen. onActivityResult sorts the returned
 * licenses by request code and passes them to the view model. The static accessors read fields set
 * in init and throw if init has not run, and on destroy saved licenses are uploaded when the user
 * is logged in.
 */
package cn.branonex.violationqueryverycool.ui.license;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.car.LicenseModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.license.vm.IntPair;
import cn.branonex.violationqueryverycool.ui.license.vm.LicenseViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.MyCarListAct;
import cn.branonex.violationqueryverycool.utils.LicenseSyncHelper;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.clutils.util.DensityUtils;
import com.google.android.material.appbar.AppBarLayout;

public final class LicenseActivity extends BaseActivity {

    public static final Companion Companion = new Companion();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    /**
     * Taken from the shared accessor in init and read only to count cars when the add button is
     * clicked.
     */
    private DBAccessor dbAccessor;
    private TextView addButton;
    private LicenseViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_layout;
    }

    @Override
    protected void init() {
        getToolbar().setMiddleTitle("证件和信息");
        dbAccessor = DBAccessor.getInstance();

        //AppBar Layout
        appBarLayout = findViewById(R.id.app_bar_layout);

        //Viewpager
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // The indicator width is 20 dp, converted to pixels for the current screen density.
        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20.0f));
        tabLayout.setTextBoldOnSelected(true);

        //Add button
        addButton = findViewById(R.id.license_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A missing state value counts as 0, so a click before the first emission takes
                // the vehicle branch.
                IntPair value = getViewModel(LicenseActivity.this).getUiState().getValue();
                int i = value != null ? value.getFirst() : 0;
                if (i == 0) {
                    // With no stored cars the user must first create one, which returns under
                    // 4002. Otherwise they pick from the list, which returns under 4001.
                    if (getDbAccessor(LicenseActivity.this).countCars() == 0) {
                        AddNewCarActivity.launcher.launchType3ForResult(LicenseActivity.this, 4002);
                    } else {
                        MyCarListAct.startForResult(LicenseActivity.this, "选择车辆", 4001);
                    }
                } else {
                    // Any non-zero first value, for example 1, is passed to the photo screen,
                    // whose driver license comes back under 3003.
                    LicenseTakePhoto.Companion.start(LicenseActivity.this, i, 2, 3003);
                }
            }
        });

        //ViewModel
        viewModel = ViewModelProviders.of(this).get(LicenseViewModel.class);
        // Each state change relabels the add button and shows or hides it. The observer is bound
        // to this activity's lifecycle, so it stops when the activity is destroyed.
        viewModel.getUiState().observe(this, new OffNullObserver<>(new Function1<IntPair, Unit>() {
            @Override
            public Unit invoke(IntPair it) {
                updateView(it);
                return Unit.INSTANCE;
            }

            public final void updateView(IntPair it) {
                Intrinsics.checkParameterIsNotNull((Object) it, "it");
                // A first value of 0 gives the vehicle-license label, and any other value gives
                // the driver-license label.
                getAddButton(LicenseActivity.this).setText(it.getFirst() == 0 ? "新增行驶证" : "新增驾驶证");
                // The add button hides only when the first value is 1 and the second is 1.
                if (it.getFirst() == 1 && it.getSecond() == 1) {
                    getAddButton(LicenseActivity.this).setVisibility(View.GONE);
                } else {
                    getAddButton(LicenseActivity.this).setVisibility(View.VISIBLE);
                }
            }
        }));
        viewModel.resetDriver();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code. A null intent or a
        // missing extra is skipped without error.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This result comes from the photo screen that the 4001 branch opens with a car
                // number, and it carries the finished vehicle license.
                case 2003:
                    LicenseModel.VehicleLicense vehicle = null;
                    if (data != null) {
                        vehicle = data.getParcelableExtra("vehicle");
                    }

                    // 添加车辆
                    if (vehicle != null) {
                        viewModel.addVehicle(vehicle);
                    }
                    break;
                // This result comes from the photo screen that the add button opens in non-vehicle
                // mode.
                case 3003:
                    LicenseModel.DriveLicense driver = null;
                    if (data != null) {
                        driver = data.getParcelableExtra("driver");
                    }

                    // 添加司机
                    if (driver != null) {
                        viewModel.addDriver(driver);
                    }
                    break;
                case 4001://选择车辆返回
                    LicenseModel.VehicleLicense vehicle1 = null;
                    String carNumber = null;
                    if (data != null) {
                        carNumber = data.getStringExtra("carNumber");
                    }
                    // A returned car number means the chosen car still needs its license
                    // photographed, so the flow goes on to the photo screen and ends under 2003.
                    // Without a car number, the picker's intent is read for a ready vehicle
                    // license instead.
                    if (carNumber != null) {
                        LicenseTakePhoto.Companion.start(this, carNumber, 0, 2, 2003);
                    } else {
                        if (data != null) {
                            vehicle1 = data.getParcelableExtra("vehicle");
                        }

                        // 添加车辆
                        if (vehicle1 != null) {
                            viewModel.addVehicle(vehicle1);
                        }
                    }
                    break;
                // This result comes from the new-car screen opened when no cars are stored.
                case 4002://新增车辆返回
                    LicenseModel.VehicleLicense vehicle2 = null;
                    if (data != null) {
                        vehicle2 = data.getParcelableExtra("vehicle");
                    }

                    // 添加车辆
                    if (vehicle2 != null) {
                        viewModel.addVehicle(vehicle2);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Upload runs only for logged-in users. Licenses saved while logged out stay local here.
        if (UserInfoPrefs.isLogin(this)) {
            LicenseSyncHelper.uploadSavedLicense();
        }
    }

    /**
     * A fixed two-page adapter: position 0 is the vehicle page and its title, and position 1 is
     * the driver page.
     */
    public final class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(@NonNull final FragmentManager fm) {
            super(fm);
            Intrinsics.checkParameterIsNotNull(fm, "fm");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "我的行驶证" : "我的驾驶证";
        }

        @NonNull
        @Override
        public Fragment getItem(final int position) {
            // A new fragment is built only when the manager asks for a page it does not already
            // hold.
            return position == 0 ? new FragmentVehicle() : new FragmentDriver();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * The anonymous listeners use this accessor to reach the field. It throws an
     * uninitialized-property exception if called before init assigns the button.
     */
    public static final TextView getAddButton(final LicenseActivity activity) {
        TextView view = activity.addButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("add");
        }
        return view;
    }

    /**
     * This fails in the same way if the click listener runs before init has obtained the view
     * model.
     */
    public static final LicenseViewModel getViewModel(final LicenseActivity activity) {
        LicenseViewModel viewModel = activity.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return viewModel;
    }

    /**
     * This throws if read before init sets the accessor. In practice only the click listener reads
     * it.
     */
    public static final DBAccessor getDbAccessor(final LicenseActivity activity) {
        DBAccessor dBAccessor = activity.dbAccessor;
        if (dBAccessor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbAccessor");
        }
        return dBAccessor;
    }


    /**
     * An empty holder with a private constructor. Its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {}
    }
}
