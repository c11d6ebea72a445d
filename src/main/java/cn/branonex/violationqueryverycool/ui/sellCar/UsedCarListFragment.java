/*
 * Extends the used-car list from FragmentNewsCar with two reactions to the activity-wide
 * SellCarViewModel. A city name change calls autoRefresh with that name, and a true reload flag
 * calls autoRefreshWithDefaults. onViewCreated also installs a handler that rejects pull gestures.
 */
package cn.branonex.violationqueryverycool.ui.sellCar;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.viewModel.sellCar.SellCarViewModel;

import com.dratetia.module.usedcartrader.ui.fragment.FragmentNewsCar;

public final class UsedCarListFragment extends FragmentNewsCar {

    private SellCarViewModel viewModel2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ptrRefresh.setPtrHandler(new UsedCarListPtrHandler());

        // Binds both observers only on the first view creation of this fragment instance, because
        // they follow the fragment's lifecycle rather than the view's.
        if (viewModel2 == null) {
            viewModel2 = ViewModelProviders.of(requireActivity()).get(SellCarViewModel.class);
            viewModel2.getCityName().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    applyCity(s);
                }

                private void applyCity(String s) {
                    // Passes the name on unchecked at every change, including null.
                    autoRefresh(s);
                }
            });
            viewModel2.getReloadFlag().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    applyReload(aBoolean);
                }

                private void applyReload(Boolean reload) {
                    // False and null are ignored; only true reloads.
                    if (Boolean.TRUE.equals(reload)) {
                        // refresh using the parameter's default value
                        FragmentNewsCar.autoRefreshWithDefaults(UsedCarListFragment.this, null, 1, null);
                    }
                }
            });
        }
    }

    public static final class UsedCarListFactory {

        private UsedCarListFactory() {
        }

    }

    public static final UsedCarListFactory FACTORY = new UsedCarListFactory();

}
