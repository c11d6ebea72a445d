/*
 * Screen hosting the used car list fragment, which it passes the launch "channel" extra as an
 * argument. It also wires a footprint entry view to the shared FootprintClickListener. initView
 * must call initFootprint before initFragment, because initFragment sets the click listener on the
 * view that initFootprint looks up. When configuration changes are delivered to the activity, the
 * toolbar is hidden in landscape and shown in portrait.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.ui.base.BaseActivity;
import com.dratetia.module.usedcartrader.ui.fragment.FragmentUsedCarList;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

public final class UsedCarListActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    private TextView footprintView;
    private FragmentUsedCarList fragmentUsedCarList;

    @Override
    protected int getLayoutId() {
        return R.layout.cluct_activity_used_car_list;
    }

    @Override
    protected void initView() {
        initFootprint();
        // Order matters: initFragment uses footprintView, which initFootprint assigns. Swapping
        // the two calls would make setOnClickListener throw NullPointerException.
        initFragment();
    }

    private final void initFragment() {
        this.fragmentUsedCarList = new FragmentUsedCarList();
        Bundle bundle = new Bundle();
        // The launch channel is forwarded under the same key. An absent extra is stored as null.
        bundle.putString("channel", getIntent().getStringExtra("channel"));
        this.fragmentUsedCarList.setArguments(bundle);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        int i = R.id.fragment_base;
        FragmentUsedCarList fragmentUsedCarList3 = this.fragmentUsedCarList;
        // This is skipped after recreation, when the fragment manager has already restored a
        // fragment into this container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_base) == null) {
            beginTransaction.replace(i, (Fragment) fragmentUsedCarList3).commit();
        }
        // The listener is a shared singleton and keeps no reference to this activity.
        this.footprintView.setOnClickListener(FootprintClickListener.INSTANCE);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Any other
        // value leaves the toolbar's visibility unchanged.
        if (configuration.orientation == 2) {
            ClToolbar clToolbar = toolbar();
            clToolbar.setVisibility(View.GONE);
        } else if (configuration.orientation == 1) {
            ClToolbar clToolbar2 = toolbar();
            clToolbar2.setVisibility(View.VISIBLE);
        }
    }

    private final void initFootprint() {
        setTitle("靠谱二手车");
        // This must run after setContentView, which BaseActivity.onCreate performs before calling
        // initView.
        this.footprintView = (TextView) findViewById(R.id.footprint_enter);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * channel may be null. It is passed through as the fragment's "channel" argument.
         */
        public final void start(Context context, String channel) {
            Intent intent = new Intent(context, UsedCarListActivity.class);
            intent.putExtra("channel", channel);
            context.startActivity(intent);
        }
    }
}
