/*
 * Base for garage screens: onCreate inflates the subclass layout, wires the optional toolbar's
 * back button to finish, then calls initViews, while resume and pause are reported to Analytics.
 */
package com.dratetia.module.garage.ui;

import android.os.Bundle;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.garage.R;

/**
 * Activity基类
 */
public abstract class CLGarageBaseActivity extends NoStatusBarActivity {

    private ClToolbar toolbar;

    protected final ClToolbar getToolbar() {
        return toolbar;
    }

    /**
     * 获取界面布局文件id
     */
    public abstract int getLayoutId();

    /**
     * 初始化界面
     */
    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The navigator bar may be absent from a subclass layout, so the field can stay null and
        // is only wired when found.
        ClToolbar clToolbar = findViewById(R.id.clgarage_navigator_bar);
        toolbar = clToolbar;
        if (clToolbar != null) {
            clToolbar.setNavigationOnClickListener(v -> finish());
        }
        // Called last so subclasses can look up views from the layout already inflated.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }
}
