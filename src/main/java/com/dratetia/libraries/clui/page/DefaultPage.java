package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The page PageActivity shows when it is started with no page: an empty one.
 */
public class DefaultPage extends BasePage {

    public DefaultPage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setContentView(int id) {
        activity.setContentView(new FrameLayout(activity));
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
    }
}
