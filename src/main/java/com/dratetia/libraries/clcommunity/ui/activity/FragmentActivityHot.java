/*
 * Hot-activities list fragment. It supplies FragmentActivityBase with a HotActivityViewModel as
 * its list model, and its Factory creates instances that carry a "fid" string argument.
 */
package com.dratetia.libraries.clcommunity.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityListViewModel;
import com.dratetia.libraries.clcommunity.ui.activity.vm.HotActivityViewModel;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentActivityHot extends FragmentActivityBase {
    public static final Factory FACTORY = new Factory(null);

    @Override
    public ActivityListViewModel getViewModel() {
        // The model is scoped to this fragment, so each instance gets its own
        // HotActivityViewModel, which is kept across configuration changes.
        ViewModel model = ViewModelProviders.of((Fragment) this).get(HotActivityViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(th\u2026ityViewModel::class.java]");
        return (ActivityListViewModel) model;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The fid is stored in the arguments bundle, so it survives the fragment being recreated
         * by the framework.
         */
        public final FragmentActivityHot newInstance(@NotNull String fid) {
            Intrinsics.checkNotNullParameter(fid, "fid");
            Bundle bundle = new Bundle();
            bundle.putString("fid", fid);
            FragmentActivityHot fragment = new FragmentActivityHot();
            fragment.setArguments(bundle);
            return fragment;
        }

    }
}
