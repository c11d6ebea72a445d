/*
 * Base for the address-book screens: onCreate inflates the subclass's layout, finds an optional
 * toolbar whose back button finishes the activity, then calls init. Resume and pause are reported
 * to Analytics.
 */
package com.dratetia.module.addressbook.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.addressbook.R;

public abstract class CLABBaseActivity extends NoStatusBarActivity {

    private ClToolbar toolbar;

    public abstract int getLayoutId();

    public abstract void init();

    /**
     * Null until onCreate looks it up, and stays null if the layout lacks clab_navigation_bar.
     */
    protected final ClToolbar getToolbar() {
        return this.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        this.toolbar = (ClToolbar) findViewById(R.id.clab_navigation_bar);
        ClToolbar clToolbar = toolbar;
        if (clToolbar != null) {
            clToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    finish();
                }
            });
        }
        // Runs last, so subclasses can use findViewById and getToolbar inside init.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume((Activity) this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause((Activity) this);
    }
}
