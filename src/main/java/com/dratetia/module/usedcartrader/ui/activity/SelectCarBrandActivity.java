/*
 * Brand and series picker that is launched for a result. Callers start it through
 * Companion.startForResult, which passes an isIdentify flag. initView reads that flag back,
 * configures the CarBrandView, and listens for a choice. Each choice builds a result Intent, sets
 * RESULT_OK and finishes. A series pick carries NormalRange extras under "brand" and "series", a
 * brand pick carries only "brand", and the unlimited choice carries no extras at all.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.dratetia.module.usedcartrader.R;
import cn.branonex.baojia.model.car.CarTypeBrandModel;
import cn.branonex.baojia.model.car.JsonCarSeriesData;
import com.dratetia.module.usedcartrader.model.NormalRange;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.views.condition.CarBrandView;

public final class SelectCarBrandActivity extends BaseActivity {

    public static final Companion Companion = new Companion();
    private CarBrandView carBrandView;
    private boolean identifyMode;

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_select_brand;
    }

    @Override
    protected void initView() {
        // If the extra is absent, this defaults to false.
        identifyMode = getIntent().getBooleanExtra("isIdentify", false);
        View findViewById = findViewById(R.id.brand_view);
        CarBrandView carBrandView2 = (CarBrandView) findViewById;
        this.carBrandView = carBrandView2;
        // The view takes the flag as an int: 1 for identify mode, 0 otherwise.
        carBrandView2.setIdentifyData(this.identifyMode ? 1 : 0);
        this.carBrandView.setCollapseVisible(false);
        this.toolbar.setTitle("品牌选择");
        this.carBrandView.setSelectionListener(new CarBrandView.OnSelectionListener() {
            @Override
            public void onSeriesSelected(CarTypeBrandModel brand, JsonCarSeriesData series) {
                Intent intent = new Intent();
                // The brand name fills both of the last two NormalRange arguments. The Parcelable
                // cast selects the putExtra(String, Parcelable) overload.
                intent.putExtra("brand", (Parcelable) new NormalRange("brand", brand.getName(), brand.getName()));
                // The series uses its alias name rather than getName, again for both values.
                intent.putExtra("series", (Parcelable) new NormalRange("series", series.getAliasName(), series.getAliasName()));
                // Every way out of this screen, including clearing, reports success.
                SelectCarBrandActivity.this.setResult(RESULT_OK, intent);
                SelectCarBrandActivity.this.finish();
            }

            @Override
            public void onUnlimitedSelected() {
                // The result Intent is empty, so a caller reading the "brand" or "series" extras
                // gets null for both.
                Intent intent = new Intent();
                SelectCarBrandActivity.this.setResult(RESULT_OK, intent);
                SelectCarBrandActivity.this.finish();
            }

            @Override
            public void onBrandSelected(CarTypeBrandModel brand) {
                Intent intent = new Intent();
                // Only the brand extra is set here, so "series" is absent from the result.
                intent.putExtra("brand", (Parcelable) new NormalRange("brand", brand.getName(), brand.getName()));
                SelectCarBrandActivity.this.setResult(RESULT_OK, intent);
                SelectCarBrandActivity.this.finish();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        // Uses false for isIdentify when bit 2 of the default mask is set.
        public static void startForResultWithDefaults(Companion companion, Activity activity, boolean isIdentify, int requestCode, int mask, Object unused) {
            // With mask 3, (3 & 2) is 2, so false is passed. With mask 1, (1 & 2) is 0, so the
            // caller's isIdentify passes through unchanged.
            companion.startForResult(activity, (mask & 2) != 0 ? false : isIdentify, requestCode);
        }

        public final void startForResult(Activity activity, boolean isIdentify, int requestCode) {
            Intent intent = new Intent((Context) activity, SelectCarBrandActivity.class);
            intent.putExtra("isIdentify", isIdentify);
            // The chosen Intent comes back in the calling activity's onActivityResult under this
            // requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
