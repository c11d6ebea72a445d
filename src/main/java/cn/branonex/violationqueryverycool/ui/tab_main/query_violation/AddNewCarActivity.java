/*
 * Hosts the add-car screen, switching one container between a manual input fragment and a scan
 * fragment under two tabs with triangle indicators. init may first demand login, then copies the
 * launch extras into the input fragment, finds views, styles the title bar and wires listeners,
 * ending with the input tab shown. Both fragments are created lazily once and reused, so switching
 * tabs only adds, shows or hides them. A login row is visible while the user is logged out and
 * rechecked in every onResume. Back presses and the toolbar's navigation icon both reach the input
 * fragment's handleBackPress.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.widget.TriangleColorView;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.StatusBarUtils;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class AddNewCarActivity extends BaseActivity {

    /**
     * Created on the first getInputFragment call by InputFragmentFactory, and kotlin's lazy
     * returns that same instance afterwards. So the arguments set in passArguments stay on the
     * fragment that is later added.
     */
    private final Lazy inputFragment = LazyKt.lazy(InputFragmentFactory.INSTANCE);

    /**
     * showInputFragment calls isAdded on this, so it is created on the first showInputFragment
     * call but only added to the container when the scan tab is opened.
     */
    private final Lazy scanFragment = LazyKt.lazy(ScanFragmentFactory.INSTANCE);
    private LinearLayout mLoginLinearLayout;
    private TextView addCarInput;
    private TextView addCarScan;
    private TriangleColorView inputIndicator;
    private TriangleColorView scanIndicator;

    /**
     * Builds the launch intents. The "type" extra is 2 or 3 depending on the entry point, and any
     * extras reach the input fragment through passArguments.
     */
    public static final class Launcher {
        /**
         * Private so the launcher field below is the only instance.
         */
        private Launcher() {
        }

        public final void launchInputForResult(Activity activity, int requestCode) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, AddNewCarActivity.class);
            intent.putExtra("type", 2);
            activity.startActivityForResult(intent, requestCode);
        }

        public final void launchType3ForResult(Activity activity, int requestCode) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, AddNewCarActivity.class);
            intent.putExtra("type", 3);
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Uses the fragment's activity for the intent but starts through the fragment, so the
         * result is delivered to that fragment's onActivityResult.
         */
        public final void launchInputForResult(Fragment fragment, int requestCode) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            Intent intent = new Intent(fragment.getActivity(), AddNewCarActivity.class);
            intent.putExtra("type", 2);
            fragment.startActivityForResult(intent, requestCode);
        }

        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, AddNewCarActivity.class));
        }

        public final void launchWithOcr(Context context, HashMap<String, String> ocrMap) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(ocrMap, "ocrMap");
            Intent intent = new Intent(context, AddNewCarActivity.class);
            // The map is stored under the key "orcMap" and passed on unchanged in the input
            // fragment's arguments, so any reader must use that exact key.
            intent.putExtra("orcMap", (Serializable) ocrMap);
            context.startActivity(intent);
        }
    }

    /**
     * Single shared instance that the static helpers below delegate to.
     */
    public static final Launcher launcher = new Launcher();

    public static final void launchInputForResult(Activity activity, int requestCode) {
        launcher.launchInputForResult(activity, requestCode);
    }

    public static final void launch(Context context) {
        launcher.launch(context);
    }

    public static final void launchWithOcr(Context context, HashMap<String, String> ocrMap) {
        launcher.launchWithOcr(context, ocrMap);
    }

    public static final void launchInputForResult(Fragment fragment, int requestCode) {
        launcher.launchInputForResult(fragment, requestCode);
    }

    @Override
    protected void init() {
        // A logged-out user who already has at least one saved car must log in first. Cancelling
        // the login closes this screen and success leaves it open. With zero saved cars the screen
        // opens without asking.
        if (!AccountManager.isLogin((Context) this)) {
            DBAccessor instance = DBAccessor.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "DBAccessor.getInstance()");
            if (instance.countCars() >= 1) {
                LoginUtils.getInstance().requireLogin((Context) this, (LoginUtils.OnLoginListener) new LoginUtils.OnLoginListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }

                    @Override
                    public void success() {
                    }
                });
            }
        }
        // passArguments has to run before bindListeners, because bindListeners adds the input
        // fragment and its arguments should be in place before it is attached.
        passArguments();
        findViews();
        setupTitleBar();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_car;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the input fragment also gets handleBackPress.
        super.onBackPressed();
        getInputFragment().handleBackPress();
    }

    private final void passArguments() {
        // A fresh Bundle means the fragment always gets non-null arguments, which are empty when
        // the intent carries no extras.
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        if (intent.getExtras() != null) {
            Intent intent2 = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent2, "intent");
            bundle.putAll(intent2.getExtras());
        }
        getInputFragment().setArguments(bundle);
    }

    private final void setupTitleBar() {
        // The status bar (color 0) and toolbar background are made transparent, with white title
        // text (-1 is opaque white as an ARGB int). Full-screen mode is turned off at the start
        // and back on partway through.
        StatusBarUtils.setStatusBarColor((Activity) this, 0);
        StatusBarUtils.setFullScreen((Activity) this, false);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The navigation icon leaves the back decision to the input fragment instead of
                // finishing here.
                getInputFragment().handleBackPress();
            }
        });
        titleBar.setToolBarBackgroundDrawable((Drawable) new ColorDrawable(0));
        titleBar.setTitle((int) R.string.f_main_add_car);
        titleBar.setDividerVisibility(View.GONE);
        StatusBarUtils.setFullScreen((Activity) this, true);
        titleBar.setNavigationIcon(R.drawable.svg_generic_back_white_btn);
        titleBar.setMiddleTitleTextColor(-1);
        // Ends by applying the app's shared toolbar setup to the base class's titleBar.
        cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar.setupToolbar((Context) this, (ClToolbar) this.titleBar);
    }

    private final void findViews() {
        View findViewById = findViewById(R.id.add_car_root_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.add_car_root_view)");
        // The root view is forced visible, and a page-exposure event is logged once per init.
        findViewById.setVisibility(View.VISIBLE);
        View findViewById2 = findViewById(R.id.relativelayout_login);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.relativelayout_login)");
        this.mLoginLinearLayout = (LinearLayout) findViewById2;
        EventLogger.logEventWithKey(this, "708_nianjian3.0", "添加车辆页面曝光");
        View findViewById3 = findViewById(R.id.add_car_input);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.add_car_input)");
        this.addCarInput = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.add_car_scan);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.add_car_scan)");
        this.addCarScan = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.add_car_input_indicator);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.add_car_input_indicator)");
        this.inputIndicator = (TriangleColorView) findViewById5;
        // These null checks cannot fail here because the field was just assigned. In the tab and
        // listener methods they throw if findViews has not run.
        TriangleColorView triangleColorView = this.inputIndicator;
        if (triangleColorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputIndicator");
        }
        // Both indicators are drawn white.
        triangleColorView.setColor(-1);
        View findViewById6 = findViewById(R.id.add_car_scan_indicator);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.add_car_scan_indicator)");
        this.scanIndicator = (TriangleColorView) findViewById6;
        TriangleColorView triangleColorView2 = this.scanIndicator;
        if (triangleColorView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanIndicator");
        }
        triangleColorView2.setColor(-1);
    }

    private final void bindListeners() {
        LinearLayout linearLayout = this.mLoginLinearLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLoginLinearLayout");
        }
        // The login row uses the activity itself as listener, and onClick below handles it.
        linearLayout.setOnClickListener((View.OnClickListener) this);
        TextView textView = this.addCarInput;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addCarInput");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                showInputFragment();
            }
        });
        TextView textView2 = this.addCarScan;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addCarScan");
        }
        textView2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                showScanFragment();
            }
        });
        // The input tab is the default when the screen opens.
        showInputFragment();
    }

    private final void showInputFragment() {
        // The fragment is added on first use and only shown afterwards, so it and its state
        // survive tab switches. Each step is a separate transaction committed with
        // commitAllowingStateLoss, which does not throw if state was already saved.
        if (getInputFragment().isAdded()) {
            getSupportFragmentManager().beginTransaction().show((Fragment) getInputFragment()).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.add_car_container, (Fragment) getInputFragment()).commitAllowingStateLoss();
        }
        // The other tab is hidden only if it was ever added; on first open the scan fragment is
        // not.
        if (getScanFragment().isAdded()) {
            getSupportFragmentManager().beginTransaction().hide((Fragment) getScanFragment()).commitAllowingStateLoss();
        }
        TriangleColorView triangleColorView = this.inputIndicator;
        if (triangleColorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputIndicator");
        }
        triangleColorView.setVisibility(View.VISIBLE);
        TriangleColorView triangleColorView2 = this.scanIndicator;
        if (triangleColorView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanIndicator");
        }
        // INVISIBLE rather than GONE keeps the inactive indicator's space, so the tab row does not
        // shift.
        triangleColorView2.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of showInputFragment with the two tabs' roles swapped.
     */
    private final void showScanFragment() {
        if (getScanFragment().isAdded()) {
            getSupportFragmentManager().beginTransaction().show((Fragment) getScanFragment()).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.add_car_container, (Fragment) getScanFragment()).commitAllowingStateLoss();
        }
        if (getInputFragment().isAdded()) {
            getSupportFragmentManager().beginTransaction().hide((Fragment) getInputFragment()).commitAllowingStateLoss();
        }
        TriangleColorView triangleColorView = this.scanIndicator;
        if (triangleColorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanIndicator");
        }
        triangleColorView.setVisibility(View.VISIBLE);
        TriangleColorView triangleColorView2 = this.inputIndicator;
        if (triangleColorView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inputIndicator");
        }
        triangleColorView2.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the login row disappears once the user has logged in
        // elsewhere and returns.
        updateLoginVisibility();
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Only the login row is routed here. Tapping it logs the source, starts the login check
        // and closes this screen.
        if (v.getId() == R.id.relativelayout_login) {
            EventLogger.logEventWithKey(this, "602_logreg", "来源_一键恢复");
            LoginUtils.getInstance().checkLogin((Context) this);
            finish();
        }
    }

    private final void updateLoginVisibility() {
        LinearLayout linearLayout = this.mLoginLinearLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLoginLinearLayout");
        }
        // Visible only while UserInfoPrefs reports the user as logged out; init checks login
        // through AccountManager instead.
        linearLayout.setVisibility(!UserInfoPrefs.isLogin((Context) this) ? View.VISIBLE : View.GONE);
    }

    private final FragmentAddCarInput getInputFragment() {
        return (FragmentAddCarInput) this.inputFragment.getValue();
    }

    private final FragmentScanBase getScanFragment() {
        return (FragmentScanBase) this.scanFragment.getValue();
    }
}
