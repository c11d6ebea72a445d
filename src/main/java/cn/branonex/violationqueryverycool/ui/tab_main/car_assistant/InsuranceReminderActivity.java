package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.InsuranceInfoModel;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.viewModel.car_assistant.InsuranceViewModel;

/**
 * A car's insurance reminder (UriRouter's "mycar/insurance" link for one car, and the setting page
 * after a reminder is saved): the days left on the car's insurance and its effective date, from
 * InsuranceViewModel's insurance info, and the way on to the car's insurance records.
 */
public class InsuranceReminderActivity extends BaseActivity {

    public static final Launcher launcher = new Launcher();

    private BisCarInfo carInfo;

    public static void start(Context context, long carId) {
        context.startActivity(new Intent(context, InsuranceReminderActivity.class).putExtra("car_id", carId));
    }

    public static final class Launcher {
        public void startForResult(Activity activity, BisCarInfo carInfo, int requestCode) {
            activity.startActivityForResult(new Intent(activity, InsuranceReminderActivity.class).putExtra("car_id", carInfo.getId()), requestCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance_reminder;
    }

    @Override
    protected void init() {
        setTitle("保险提醒");
        carInfo = DBAccessor.getInstance().getCarById(getIntent().getLongExtra("car_id", 0));
        if (carInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.insurance_car_number)).setText(carInfo.getFullCarNum());
        findViewById(R.id.insurance_records).setOnClickListener(v ->
                InsuranceRecordListActivity.start(this, carInfo.getFullCarNum(), carInfo.getCarType()));
        InsuranceViewModel viewModel = ViewModelProviders.of(this).get(InsuranceViewModel.class);
        viewModel.getInsuranceInfo().observe(this, this::showInfo);
        viewModel.requestInsuranceInfo(carInfo.getFullCarNum(), carInfo.getCarType() == null ? "" : carInfo.getCarType());
    }

    private void showInfo(InsuranceInfoModel info) {
        if (info == null) {
            return;
        }
        ((TextView) findViewById(R.id.insurance_remain_day)).setText(info.getRemain_day());
        ((TextView) findViewById(R.id.insurance_effective_date)).setText(info.getEffective_date() > 0
                ? DateFormat.format("yyyy-MM-dd", info.getEffective_date() * 1000L) : "");
    }
}
