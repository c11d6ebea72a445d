/*
 * Hosts one of two add-info fragments in a single container, chosen by an int extra that the two
 * static starters set to 1 (tag) or 2 (name). The extra goes under the key
 * FragmentAskResult.EXTRA_STRING_CAR_PRICE, and showFragment reads it back with 1 as the default.
 */
package cn.branonex.baojia.ui.fragment.ask_result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.fragment.ask_result.addinfo.FragmentAddExtraName;
import cn.branonex.baojia.ui.fragment.ask_result.addinfo.FragmentAddExtraTag;

public class AddinfoContainerActivity extends BaseActionBarActivity {
    private int containerType;

    public static void startWithTagType(Context context) {
        Intent intent = new Intent(context, AddinfoContainerActivity.class);
        intent.putExtra(FragmentAskResult.EXTRA_STRING_CAR_PRICE, 1);
        context.startActivity(intent);
    }

    public static void startWithNameType(Context context) {
        Intent intent = new Intent(context, AddinfoContainerActivity.class);
        intent.putExtra(FragmentAskResult.EXTRA_STRING_CAR_PRICE, 2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_container);
        // Builds the fragment only on first creation; after a restore, the fragment manager brings
        // back the earlier fragment, which is kept rather than replaced by a new instance.
        if (savedInstanceState == null) {
            showFragment();
        }
    }

    private void showFragment() {
        containerType = getIntent().getIntExtra(FragmentAskResult.EXTRA_STRING_CAR_PRICE,1);

        Fragment fragment = null;
        // Any value other than 1 or 2 leaves fragment null, and nothing is placed in the
        // container.
        switch (containerType) {
            case 1:
                fragment = FragmentAddExtraTag.newInstance();
                break;
            case 2:
                fragment = FragmentAddExtraName.newInstance();
                break;
        }

        if (fragment != null) {

            fragment.setUserVisibleHint(true);
            fragment.setMenuVisibility(true);

            // commitAllowingStateLoss lets the transaction run even after state has been saved, at
            // the cost that this change may be lost if the activity is then recreated.
            getSupportFragmentManager().beginTransaction().replace(R.id.clwelfare_main_container, fragment).commitAllowingStateLoss();
        }
    }
}
