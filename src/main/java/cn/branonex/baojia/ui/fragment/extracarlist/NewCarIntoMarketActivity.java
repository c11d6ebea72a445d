/*
 * Hosts a VerticalNewCarIntoMarketFragment in fl_content, adding it only on first creation.
 */
package cn.branonex.baojia.ui.fragment.extracarlist;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

public final class NewCarIntoMarketActivity extends BaseActionBarActivity {

    private ClToolbar clToolbar;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_new_car_into_market);
        this.clToolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);
        initFragment(savedInstanceState);
    }

    /**
     * Init fragment.
     */
    private final void initFragment(Bundle savedInstanceState) {
        // Runs before the early return, so the title is also set when the activity is recreated.
        setTitle("");
        // After recreation the fragment manager restores the fragment already in fl_content, and
        // adding another would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        VerticalNewCarIntoMarketFragment verticalNewCarIntoMarketFragment = new VerticalNewCarIntoMarketFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        int i = R.id.fl_content;
        FragmentTransaction replace = beginTransaction.replace(i, verticalNewCarIntoMarketFragment);
        // Commits synchronously, so the fragment is attached before onCreate returns. State loss
        // is allowed rather than throwing if state was already saved.
        replace.commitNowAllowingStateLoss();
    }
}
