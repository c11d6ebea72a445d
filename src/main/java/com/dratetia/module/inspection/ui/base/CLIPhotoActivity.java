/*
 * Abstract activity base whose onCreate sets the layout a subclass names through getLayoutId,
 * looks up an optional toolbar, makes its navigation button finish the screen, and only then calls
 * initViews, so subclasses can rely on the content view existing there. Title changes are routed
 * to that toolbar, and resume and pause are reported to Analytics after the superclass handles
 * them.
 */
package com.dratetia.module.inspection.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.inspection.R;
import com.dratetia.support.photomaster.CLPMPhotoActivity;

public abstract class CLIPhotoActivity extends CLPMPhotoActivity {

    /**
     * Null until onCreate runs, and stays null when the layout has no view with the navigation bar
     * id.
     */
    private ClToolbar toolbar;

    public abstract int getLayoutId();

    protected abstract void initViews();

    protected final ClToolbar getToolbar() {
        return this.toolbar;
    }

    /**
     * Does not call super, so the activity's own title is left unchanged; before onCreate or
     * without a toolbar the call has no effect.
     */
    @Override
    public void setTitle(int titleId) {
        ClToolbar clToolbar = this.toolbar;
        if (clToolbar != null) {
            clToolbar.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        ClToolbar clToolbar = this.toolbar;
        if (clToolbar != null) {
            clToolbar.setTitle(title);
        }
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

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        this.toolbar = (ClToolbar) findViewById(R.id.clbase_navigation_bar);
        ClToolbar clToolbar = this.toolbar;
        if (clToolbar != null) {
            // Navigation button closes the screen
            clToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CLIPhotoActivity.this.finish();
                }
            });
        }
        // Runs last so subclasses see the inflated layout and the toolbar with its listener
        // already set.
        initViews();
    }
}
