/*
 * Delayed task posted by showQcpAlert. It saves the add-oil time and then passes the configured
 * link to the Companion's URI handling. That handling opens the dialog only for an alert/webview
 * link that carries a non-blank url.
 */
package cn.branonex.violationqueryverycool.ui;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences;

final class OpenUrlTask implements Runnable {
   final BaseActivity activity;
   final String url;

   @Override
   public final void run() {
      MainPreferences.saveAddOilTime((Context)this.activity);
      CommonAddOilDialogActivity.Companion.dispatchUri(CommonAddOilDialogActivity.Companion, (FragmentActivity)this.activity, Uri.parse(this.url));
   }

   OpenUrlTask(BaseActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }
}
