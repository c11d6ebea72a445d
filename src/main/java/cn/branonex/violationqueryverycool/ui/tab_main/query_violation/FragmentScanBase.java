/*
 * Hosts a child container that switches between a car scan screen and a manual car input form. The
 * scan screen is shown when the view is first created. onRestore swaps in the input form with the
 * bundle it is given.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseFragment;

public final class FragmentScanBase extends BaseFragment implements ViolationCallback {
    private View baseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up once; a recreated view hierarchy reuses it without
        // resetting the child fragment.
        if (this.baseView == null) {
            View view = inflater.inflate(R.layout.fragment_scan_base, container, false);
            this.baseView = view;
            this.onSetup();
        }

        return this.baseView;
    }

    // Shows the manual input form with the given arguments
    @Override
    public void onRestore(@NotNull Bundle bundle) {
        FragmentAddCarInput input = new FragmentAddCarInput();
        input.setArguments(bundle);
        // commitAllowingStateLoss lets the swap proceed even after state has been saved, but the
        // transaction may then be lost if the fragment is restored.
        this.getChildFragmentManager().beginTransaction().replace(R.id.add_car_scan_base, input).commitAllowingStateLoss();
    }

    // Shows the scan screen
    @Override
    public void onSetup() {
        FragmentAddCarScan scan = new FragmentAddCarScan();
        this.getChildFragmentManager().beginTransaction().replace(R.id.add_car_scan_base, scan).commitAllowingStateLoss();
    }
}
