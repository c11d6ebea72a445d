/*
 * Base for screens that share content: each resume releases the shared share client, and destroy
 * releases the share panel if one was set. Activity results are passed on to the share client
 * after normal handling.
 */
package com.dratetia.module.carservice.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dratetia.clshare.core.ShareClient;
import com.dratetia.module.carservice.widget.SharePanel;

/**
 * <h1>需要分享的Activity父类</h1>
 */
public abstract class ShareActivity extends BaseActivity {

    protected Activity activity = this;
    protected SharePanel shareView;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from an external share screen.
        ShareClient.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        // The panel is released after the base teardown, and only if a subclass assigned one.
        super.onDestroy();
        if (shareView != null) {
            shareView.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share client whatever the request code.
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
