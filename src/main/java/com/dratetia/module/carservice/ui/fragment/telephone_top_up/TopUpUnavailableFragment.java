/*
 * Shows a fixed notice when top-up cannot be used, by inflating a single layout with no data
 * binding. It keeps the base class default and registers no broadcast receiver.
 */
package com.dratetia.module.carservice.ui.fragment.telephone_top_up;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.ui.fragment.BaseFragment;

/**
 * 充值不可用时的提示
 */
public class TopUpUnavailableFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.clcarservice_fragment_top_up_unavailable, container, false);
    }
}
