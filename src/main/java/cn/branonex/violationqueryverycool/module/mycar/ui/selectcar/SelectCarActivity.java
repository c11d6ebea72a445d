/*
 * Shows the car types of one series, taking the series id and name from the "car_series_id" and
 * "car_series_name" extras and hosting FragmentCarTypeMain in the tmp01 container. It closes
 * itself when a "cartype_selected" local broadcast arrives, which SelectCarTypeAdapter sends when
 * a row is tapped.
 */
package cn.branonex.violationqueryverycool.module.mycar.ui.selectcar;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

public class SelectCarActivity extends BaseActivity {


    // 车系ID
    String seriesId;
    // 车系名称
    String seriesName;

    FragmentCarTypeMain carTypeFragment;

    // 创建时间戳
    long createdUptime;

    @Override
    protected void init() {
        seriesId = getIntent().getStringExtra("car_series_id");
        seriesName = getIntent().getStringExtra("car_series_name");

        initFragment();
        commitFragment();
    }


    private void initFragment() {
        getToolbar().setTitle(seriesName + " " + "车型");

        // A new fragment is built on every init, but it is committed only when the container is
        // empty.
        carTypeFragment = FragmentCarTypeMain.newInstance(seriesId);
    }

    private void commitFragment() {
        // 加载车型Fragment
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A re-created activity keeps the fragment restored with it; otherwise replace() puts
        // this one into the container.
        if (manager.findFragmentById(R.id.tmp01) == null) {
            transaction.replace(R.id.tmp01, carTypeFragment);
            transaction.commit();
        }

        // The uptime is recorded whether or not a fragment was committed.
        createdUptime = SystemClock.uptimeMillis();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycar_select_car_type;
    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        // 注册 LocalReceiver
        intentFilter.addAction("cartype_selected");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if ("cartype_selected".equals(intent.getAction())) {
            // The activity also closes through this receiver even if the adapter's own finish call
            // was skipped.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
