/*
 * A base screen for pages that share content. On each resume it releases the ShareClient
 * singleton, it passes every activity result on to that singleton, and it detaches the share
 * dialog helper's listener after destroy.
 */
package com.dratetia.libraries.clinfo.base;

import android.app.Activity;
import android.content.Intent;

import com.dratetia.clshare.core.ShareClient;
import com.dratetia.libraries.clinfo.ui.detail.helper.ShareDialogHelper;

public abstract class ClInfoShareActivity extends ClInfoBaseActivity {


    protected ShareDialogHelper shareHelper;

    protected final Activity activity = this;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base resume, so analytics are recorded first.
        ShareClient.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.clearListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The base handling runs first, then the share client gets the same request and result
        // codes.
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
