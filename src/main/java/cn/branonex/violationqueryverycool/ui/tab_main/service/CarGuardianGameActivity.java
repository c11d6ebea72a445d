/*
 * Hosts a single FragmentCarGuardianCommonBrowser in fragment_container. Launcher.start packs a
 * URL, a car image rectangle and a background image path into intent extras, and init copies them
 * into the fragment's arguments. Back presses go to the fragment first, through the listener field
 * that init sets, so onBackPressed depends on init having run.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.support.clutils.util.StatusBarUtils;

public final class CarGuardianGameActivity extends BaseActivity {
    /**
     * Shared entry point: callers use CarGuardianGameActivity.launcher.start(...) instead of
     * building the intent themselves.
     */
    public static final Launcher launcher = new Launcher((DefaultConstructorMarker)null);
    /**
     * Set in init to the hosted fragment, which must implement
     * CommonBrowserActivity.ActivityListener or the cast throws ClassCastException.
     */
    private CommonBrowserActivity.ActivityListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_guardian_game;
    }

    @Override
    protected void init() {

        StatusBarUtils.setTranslucentStatusBar((Activity)(CarGuardianGameActivity)this, true);
        StatusBarUtils.setStatusBarColor((Activity)(CarGuardianGameActivity)this, 0);
        StatusBarUtils.setLightStatusBar((Activity)(CarGuardianGameActivity)this, true);
        // After recreation the fragment manager has already restored the fragment into
        // fragment_container, so that fragment becomes the listener and no second one is added.
        Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored != null) {
            this.listener = (CommonBrowserActivity.ActivityListener) restored;
            return;
        }

        final Bundle bundle = new Bundle();
        final Intent intent = this.getIntent();
        bundle.putString("news_url", intent != null ? intent.getStringExtra("carGuardianUrl") : null);
        Intent intent2 = this.getIntent();
        // Missing int extras default to -1 and missing strings to null, so the fragment receives
        // these values when the activity is started without Launcher.
        bundle.putInt("carImageX", intent2 != null ? intent2.getIntExtra("carImageX", -1) : -1);
        Intent intent3 = this.getIntent();
        bundle.putInt("carImageY", intent3 != null ? intent3.getIntExtra("carImageY", -1) : -1);
        Intent intent4 = this.getIntent();
        bundle.putInt("carImageWidth", intent4 != null ? intent4.getIntExtra("carImageWidth", -1) : -1);
        Intent intent5 = this.getIntent();
        bundle.putInt("carImageHeight", intent5 != null ? intent5.getIntExtra("carImageHeight", -1) : -1);
        Intent intent6 = this.getIntent();
        bundle.putString("carBackgroundImagePath", intent6 != null ? intent6.getStringExtra("carBackgroundImagePath") : null);
        final FragmentCarGuardianCommonBrowser fragmentCarGuardianCommonBrowser = new FragmentCarGuardianCommonBrowser();
        ((Fragment)fragmentCarGuardianCommonBrowser).setArguments(bundle);
        this.listener = (CommonBrowserActivity.ActivityListener) fragmentCarGuardianCommonBrowser;
        // commitAllowingStateLoss commits even after state has been saved, at the cost that this
        // add may be lost if the activity is later restored.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, (Fragment)fragmentCarGuardianCommonBrowser).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        CommonBrowserActivity.ActivityListener listener = this.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
        }
        // The fragment returns true when it has handled back itself; only on false does the
        // activity's default back handling run.
        if (listener.onBackPressed() == false) {
            super.onBackPressed();
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only context and openUrl are null-checked; backgroundImagePath may be null and is stored
         * as an extra as it is.
         */
        public final void start(final Context context, final String openUrl, final int carImageX, final int carImageY, final int carImageWidth, final int carImageHeight, final String backgroundImagePath) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(openUrl, "openUrl");

            final Intent intent = new Intent(context, CarGuardianGameActivity.class).putExtra("carGuardianUrl", openUrl).putExtra("carImageX", carImageX).putExtra("carImageY", carImageY).putExtra("carImageWidth", carImageWidth).putExtra("carImageHeight", carImageHeight).putExtra("carBackgroundImagePath", backgroundImagePath);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, CarGuard\u2026ATH, backgroundImagePath)");
            context.startActivity(intent);
        }
    }
}
