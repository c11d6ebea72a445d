/*
 * Hosts one valuation screen at a time in the main_layout container and switches between them. The
 * static starters put a view type plus car number, id and optional info into the intent. initView
 * picks the first fragment from that type, but only when the container is empty, so a recreated
 * activity keeps its restored fragment. Fragments call the public show methods to move between
 * screens, and the back stack depends on the view type they pass. Callers can set resultOk so that
 * finish reports RESULT_OK to the launcher.
 */
package cn.branonex.violationqueryverycool.module.mycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationData;
import cn.branonex.violationqueryverycool.module.mycar.ui.valuation.FragmentCarValuation;
import cn.branonex.violationqueryverycool.module.mycar.ui.valuation.FragmentInfoSentCarValuation;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.BaseFragment;

import com.dratetia.support.clutils.prefs.ViewFinder;

/**
 * 爱车页面
 */
public class MyCarActivity extends BaseActivity {
	/**
	 * Holds the fragment most recently placed in the container by the show methods.
	 */
	BaseFragment currentFragment;
	/**
	 * While false, finish sets no result, so the launcher gets the default RESULT_CANCELED.
	 */
	boolean resultOk = false;

	/**
	 * 开始车辆估值
	 */
	public static void startCarValuation(Activity activity, String carNumber, long carId) {
		Intent intent = new Intent(activity, MyCarActivity.class);
		// Type 1 opens the valuation screen with no preloaded data.
		intent.putExtra("mycar_view_type", 1);
		intent.putExtra("extra_car_number", carNumber);
		intent.putExtra("extra_car_id", carId);
		activity.startActivity(intent);
	}

	/**
	 * 开始填写爱车信息
	 */
	public static void startModifyCarInfo(Context context, String carNumber, long carId, boolean showGoTop, ValuationData.ModifyInfoBean info) {
		Intent intent = new Intent(context, MyCarActivity.class);
		// Uses the same type as startFirstCarValuation; the only difference is the info extra,
		// which is null on the other path.
		intent.putExtra("mycar_view_type", 5);
		intent.putExtra("extra_car_number", carNumber);
		intent.putExtra("extra_car_id", carId);
		intent.putExtra("extra_first", showGoTop);
		intent.putExtra("extra_modify_info", info);
		context.startActivity(intent);
	}

	public static void startFirstCarValuation(Context context, String carNumber, long carId, boolean showGoTop) {
		Intent intent = new Intent(context, MyCarActivity.class);
		intent.putExtra("mycar_view_type", 5);
		intent.putExtra("extra_car_number", carNumber);
		intent.putExtra("extra_car_id", carId);
		intent.putExtra("extra_first", showGoTop);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mycar_main;
	}

	@Override
	protected void init() {
		ViewFinder viewFinder = new ViewFinder(this);
		initView(viewFinder);
	}

	private void initView(ViewFinder viewFinder) {
		setTitle("爱车估值");

		// A missing type falls back to 1; types other than 1 and 5 place no fragment at all.
		int type = getIntent().getIntExtra("mycar_view_type", 1);
		// After recreation the fragment manager has already restored the fragment, so adding
		// another would stack a duplicate.
		if (getSupportFragmentManager().findFragmentById(R.id.main_layout) == null) {
			showFragmentForType(type);
		}
	}

	private void showFragmentForType(int type) {
		String carNumber = getIntent().getStringExtra("extra_car_number");
		// A missing id reads as 0.
		long carId = getIntent().getLongExtra("extra_car_id", 0);
		ValuationData.ModifyInfoBean info = getIntent().getParcelableExtra("extra_modify_info");

		switch (type) {
			case 1:
				showValuationFragment(null, carNumber, carId);
				break;
			case 5: {
				boolean showGoTop = getIntent().getBooleanExtra("extra_first", false);
				// With showGoTop false the editing screen opens with view type 1, with it true view
				// type 0; both get the passed info.
				if (!showGoTop) {
					showInfoFragment(carNumber, carId, info);
				} else {
					showInfoSentFragment(0, carNumber, carId, info);
				}
				break;
			}
		}
	}

	private void showInfoFragment(String carNumber, long carId, ValuationData.ModifyInfoBean info) {
		// The click event is logged before the editing screen opens.
		EventLogger.logEventWithKey(this, "carValueV2", "爱车估值有估值价格页面_编辑点击");
		currentFragment = FragmentInfoSentCarValuation.factory.newInstance(1, carNumber, carId, info);
		// Replaced without a back stack entry, so Back leaves the activity;
		// commitAllowingStateLoss lets this run even after state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, currentFragment).commitAllowingStateLoss();
	}

	public void showInfoSentFragment(int viewType, String carNumber, long carId, ValuationData.ModifyInfoBean info) {
		currentFragment = FragmentInfoSentCarValuation.factory.newInstance(viewType, carNumber, carId, info);
		// View type 0 becomes the root screen; any other type is pushed so Back returns to the
		// previous screen.
		if (viewType == 0) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, currentFragment).commitAllowingStateLoss();
		} else {
			getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.main_layout, currentFragment).commitAllowingStateLoss();
		}
	}

	public void showInfoSentFragmentWithExtra(int viewType, String carNumber, String extra, long carId, ValuationData.ModifyInfoBean info) {
		// Same back stack rule as showInfoSentFragment, with the extra string passed on to the
		// fragment.
		currentFragment = FragmentInfoSentCarValuation.factory.newInstance(viewType, carNumber, carId, extra, info);
		if (viewType == 0) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, currentFragment).commitAllowingStateLoss();
		} else {
			getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.main_layout, currentFragment).commitAllowingStateLoss();
		}
	}

	public void showValuationFragment(ValuationData data, String carNumber, long carId) {
		// Popping inclusively with a null name clears the whole back stack, so the valuation
		// screen becomes the root and Back closes the activity. The pop is queued before the
		// replace below.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		currentFragment = FragmentCarValuation.newInstance(data, carNumber, carId);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, currentFragment).commitAllowingStateLoss();
	}

	/**
	 * Public so that hosted fragments can mark a result before the activity closes.
	 */
	public void setResultOk(boolean resultOk) {
		this.resultOk = resultOk;
	}

	@Override
	public void finish() {
		// The result has to be set before super.finish() returns it to the caller.
		if (resultOk) {
			setResult(RESULT_OK);
		}
		super.finish();
	}
}
