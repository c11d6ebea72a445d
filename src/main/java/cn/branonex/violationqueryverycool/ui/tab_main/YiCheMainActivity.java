/*
 * Hosts a car price list whose fragment class comes from a module looked up through
 * CourierManager, and can forward straight to a garage page. init sets the title, adds the
 * fragment, then opens a deep link when the launching intent asks for start page 3.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;

public class YiCheMainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_yiche_main_baojia;
    }

    @Override
    public boolean supportRequestWindowFeature(int featureId) {
        return true;
    }

    @Override
    public void init() {
        setTitle("报价大全");
        addCarTypeFragment();

        int i = getIntent().getIntExtra("extra_start_page", 0);
        // Only 3 opens the deep link; any other value, including the default 0, stays on the list.
        if (i == 3) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("autopaiwz://baojia/garage?needPush=true")));
        }
    }

    private void addCarTypeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment is added only when the container is empty, so a container that already
        // holds one does not get a second. If the module or its fragment class is missing, an
        // empty transaction is committed.
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ClbaojiaCourierClient client;
            client = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);
            if (client != null) {
                Class<?> fragmentClass = client.getFragmentCarTypeListClass();
                if (fragmentClass != null) {
                    fragment = Fragment.instantiate(this, fragmentClass.getName());
                    transaction.add(R.id.container, fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

}
