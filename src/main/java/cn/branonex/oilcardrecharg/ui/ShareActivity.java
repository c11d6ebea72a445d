/*
 * Base for screens that can share. It releases the ShareClient singleton on every resume and
 * forwards activity results to it. When a share helper has been assigned, it cancels that helper's
 * share on destroy.
 */
package cn.branonex.oilcardrecharg.ui;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.oilcardrecharg.ui.widget.ShareDialogHelper;

import com.dratetia.clshare.core.ShareClient;

public abstract class ShareActivity extends ClRecBaseActivity {
    protected Activity activity = this;
    /**
     * Not set here; subclasses assign it, which is why onDestroy checks for null.
     */
    protected ShareDialogHelper shareHelper;

    @Override
    protected void onResume() {
        super.onResume();
        ShareClient.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.cancelShare();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share client receives results from the screens it started.
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
