/*
 * A FragmentActivityBase variant whose list view model is a NewActivityViewModel, built through
 * newInstance, which stores the given fid in the fragment arguments under the key "fid".
 */
package com.dratetia.libraries.clcommunity.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityListViewModel;
import com.dratetia.libraries.clcommunity.ui.activity.vm.NewActivityViewModel;

/**
 * 社区活动
 */
public final class FragmentActivityNew extends FragmentActivityBase {

    public static final Companion Companion = new Companion();

    public static FragmentActivityNew newInstance(String fid) {
        return Companion.newInstance(fid);
    }

    @Override
    public ActivityListViewModel getViewModel() {
        // Scoped to this fragment, so repeated calls return the same NewActivityViewModel rather
        // than creating a new one each time.
        return ViewModelProviders.of(this).get(NewActivityViewModel.class);
    }

    public static final class Companion {

        private Companion() {
        }

        public FragmentActivityNew newInstance(String fid) {
            Bundle args = new Bundle();
            args.putString("fid", fid);

            FragmentActivityNew fragment = new FragmentActivityNew();
            fragment.setArguments(args);

            return fragment;
        }

    }

}
