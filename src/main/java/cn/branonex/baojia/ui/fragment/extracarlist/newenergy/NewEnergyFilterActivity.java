/*
 * Shows the new-energy filter screen by placing a NewEnergyFilterFragment in the fl_content
 * container under the toolbar.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.newenergy;

import android.os.Bundle;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

public final class NewEnergyFilterActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bj_activity_energy_filter);
        this.toolbar = (ClToolbar) findViewById(R.id.bj_abs_toolbar);
        initContent(bundle);
    }

    private final void initContent(Bundle bundle) {
        setTitle("");
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the existing one, and replacing it again would discard that fragment and its
        // state.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new NewEnergyFilterFragment()).commitNowAllowingStateLoss();
        }
    }
}
