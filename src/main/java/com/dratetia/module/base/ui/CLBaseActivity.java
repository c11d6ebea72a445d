package com.dratetia.module.base.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

/**
 * Activity基类: inflates getLayoutId(), takes the layout's clbase_navigation_bar as its toolbar
 * (back closes the page), then runs init(), which by default runs initViews().
 */
public abstract class CLBaseActivity extends AppCompatActivity {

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
    protected void initViews() {
    }

    /**
     * 初始化: the views by default; a page that reads its extras or binds view models first
     * overrides it.
     */
    protected void init() {
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.clbase_navigation_bar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        init();
    }

    /** A page's own title goes to its toolbar, which stands in for the action bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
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
