/*
 * Hosts FragmentDepreciate for one car series. start() puts the series id and name in the launch
 * intent, and onCreate reads them back to build the fragment.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.FragmentDepreciate;

public class DepreciateActivity extends BaseActionBarActivity {


    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static void start(Context context, String currentSerialId, String currentSerialName) {
        Intent mIntent = new Intent(context, DepreciateActivity.class);
        mIntent.putExtra("extra_string_series_id", currentSerialId);
        mIntent.putExtra("extra_string_series_name", currentSerialName);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_depreciate);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            Fragment mContent = FragmentDepreciate.newInstance(getIntent().getStringExtra("extra_string_series_id"), getIntent().getStringExtra("extra_string_series_name"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.depreciatelist_layout, mContent);
            transaction.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is set each time the activity starts.
        toolbar.setTitle("降价信息");
    }
}
