/*
 * Shows the VR car-viewing list screen: the activity sets its layout and title, then on a fresh
 * start puts a FragmentVrListContent into the main_recyclerview container.
 */
package cn.branonex.baojia.ui.fragment.vr;

import android.os.Bundle;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;

public final class VrMainListActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle revel) {
        super.onCreate(revel);
        setContentView(R.layout.bj_activity_vr_main);
        setTitle("360°超清看车");
        // Skipped after recreation, where the fragment manager restores the existing fragment
        // instead of replacing it with a fresh one.
        if (revel == null) {
            initViews();
        }
    }

    private final void initViews() {
        showListFragment();
    }

    private final void showListFragment() {

        getSupportFragmentManager().beginTransaction().replace(R.id.main_recyclerview, new FragmentVrListContent()).commitNowAllowingStateLoss();
    }

}
