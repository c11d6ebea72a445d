package cn.branonex.baojia.ui.fragment.extracarlist.newenergy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;

/**
 * The new-energy series that match the filter (its parameters as JSON), in the result list.
 */
public class NewEnergyFilterResultActivity extends BaseActionBarActivity {

    public static void start(Context context, String params) {
        Intent intent = new Intent(context, NewEnergyFilterResultActivity.class);
        intent.putExtra("paramsResult", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_energy_filter);
        setTitle("筛选结果");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,
                    EvFilterResultListFragment.Companion.newInstance("", getIntent().getStringExtra("paramsResult"))).commitNowAllowingStateLoss();
        }
    }
}
