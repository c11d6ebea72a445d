/*
 * Shows the models of one car series in a FragmentCarTypeValuation and closes itself when a
 * "cartype_selected_valuation" broadcast arrives. init reads the series id and name from the
 * intent that start() builds, sets the title, creates the fragment and puts it in the container.
 */
package cn.branonex.violationqueryverycool.module.mycar;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public class ValuationSelectCarActivity extends BaseActivity {

	String seriesId;
	String seriesName;

	FragmentCarTypeValuation carTypeFragment;

	public static void start(Activity context, String carseriesid, String carseriesname) {
		Intent in = new Intent(context, ValuationSelectCarActivity.class);
		in.putExtra("car_series_id", carseriesid);
		in.putExtra("car_series_name", carseriesname);
		context.startActivity(in);
	}

	@Override
	protected void init() {
		seriesId = getIntent().getStringExtra("car_series_id");
		seriesName = getIntent().getStringExtra("car_series_name");
		initTitle();
		initFragment();
	}

	private void initTitle() {
		getToolbar().setTitle(seriesName + " 车型");

		// The fragment is created here, so initTitle must run before initFragment.
		carTypeFragment = FragmentCarTypeValuation.newInstance(seriesId);

	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A container already holding a fragment, such as one the fragment manager restored, is
		// left as it is and the new instance goes unused.
		if (fm.findFragmentById(R.id.tmp01) == null) {
			ft.replace(R.id.tmp01, carTypeFragment);
			ft.commit();
		}
		startTime = SystemClock.uptimeMillis();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mycar_select_car_type;
	}

	@Override
	protected boolean registerReceiver(IntentFilter intentFilter) {
		// Adds the selection action to the filter the base class supplies, so doReceive gets it.
		intentFilter.addAction("cartype_selected_valuation");
		return true;
	}

	@Override
	protected void doReceive(Intent intent) {
		// A model picked in the fragment's flow ends this screen too.
		if ("cartype_selected_valuation".equals(intent.getAction())) {
			finish();
		}
	}

	long startTime;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
