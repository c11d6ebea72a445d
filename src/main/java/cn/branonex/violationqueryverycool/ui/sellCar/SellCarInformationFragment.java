/*
 * Shows an information list built on FragmentInformation and re-runs its pull refresh when the
 * activity-wide SellCarViewModel sets its reload flag. onViewCreated installs a handler that
 * rejects pull gestures and binds the flag observer once per fragment instance. The factory packs
 * category id, name and position into the arguments.
 */
package cn.branonex.violationqueryverycool.ui.sellCar;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.viewModel.sellCar.SellCarViewModel;

import com.dratetia.libraries.clinfo.ui.info.FragmentInformation;

import kotlin.jvm.internal.Intrinsics;

public final class SellCarInformationFragment extends FragmentInformation {

    private SellCarViewModel viewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ptrRefresh.setPtrHandler(new SellCarInformationPtrHandler());

        // onViewCreated can run again when the view is rebuilt on the same fragment. The null
        // check binds the view model and its observer only the first time, and the observer
        // follows the fragment's lifecycle.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(requireActivity()).get(SellCarViewModel.class);
            viewModel.getReloadFlag().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    handleReloadFlag(aBoolean);
                }

                private void handleReloadFlag(Boolean aBoolean) {
                    // Only an explicit true triggers a refresh; false and null are ignored.
                    if (Boolean.TRUE.equals(aBoolean)) {
                        // Skips the refresh while a page is already loading, so loads don't
                        // overlap.
                        if (!loading) {
                            onPullRefresh();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row after a configuration change such as rotation.
        adapter.notifyDataSetChanged();
    }

    public static final class SellCarInformationFactory {

        private SellCarInformationFactory() {
        }

        public final SellCarInformationFragment newInstance(int cateId, String cateName, int pos) {
            // Throws for a null name before anything is built.
            Intrinsics.checkParameterIsNotNull(cateName, "cateName");
            SellCarInformationFragment fragment = new SellCarInformationFragment();
            Bundle extra = new Bundle();
            // The id is stored as text, so 12 becomes "12", while pos stays an int.
            String cateIdText = String.valueOf(cateId);
            extra.putString("cate_id", cateIdText);
            extra.putString("cate_name", cateName);
            extra.putInt("pos", pos);
            fragment.setArguments(extra);
            return fragment;
        }

    }

    public static final SellCarInformationFactory FACTORY = new SellCarInformationFactory();

}
