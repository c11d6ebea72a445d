/*
 * Base activity for screens that share. Subclasses assign shareHelper. This class forwards every
 * activity result to the ShareClient singleton, releases that client on each resume and cancels
 * the share dialog when the activity is destroyed.
 */
package com.dratetia.libraries.clcommunity.ui;

import android.content.Intent;

import com.dratetia.clshare.core.ShareClient;
import com.dratetia.libraries.clcommunity.share.ShareDialog;

/**
 * 带分享功能的基类 Activity
 */
public abstract class ShareActivity extends BaseActivity {

    protected ShareDialog shareHelper;

    @Override
    protected void onResume() {
        super.onResume();
        ShareClient.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
