/*
 * Hosts a CommonBrowserFragment in a plain container activity and gives it the first say on back
 * presses. The static helpers pass the address in the news_url extra. They first strip the url:
 * marker and offer non-web addresses to UriRouter, so only links the router does not handle open
 * this browser. A cl_hide_nav=1 query parameter on the address hides the toolbar and makes the
 * status bar translucent.
 */
package cn.branonex.violationqueryverycool.ui;

import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.support.clutils.util.StatusBarUtils;

public class CommonBrowserActivity extends BaseActivity {
   /**
    * The hosted fragment. It is set in init and is consulted first in onBackPressed.
    */
   private CommonBrowserActivity.ActivityListener listener;

   public static void startWithUrl(Context context, String url) {
      Intent intent = new Intent(context, CommonBrowserActivity.class);
      intent.putExtra("news_url", url);
      startIntent(context, intent);
   }

   @Deprecated
   public static void startIntent(Context context, Intent intent) {
      openIntent(context, intent, (Bundle)null);
   }

   /**
    * Does nothing for a null context, a null intent or an empty news_url. Example: url:shop/home
    * becomes shop/home; when the context is an Activity, that value goes to UriRouter, and the
    * browser starts only if the router returns false. The replace call removes every occurrence of
    * url:, not only the leading one.
    */
   public static void openIntent(Context context, Intent intent, Bundle extras) {
      if(context != null && intent != null) {
         String url = intent.getStringExtra("news_url");
         if(!TextUtils.isEmpty(url)) {
            if(url.startsWith("url:")) {
               url = url.replace("url:", "");
               intent.putExtra("news_url", url);
            }

            // Non-web links go to the in-app router first; the browser opens only if the router does not handle them.
            boolean shouldStart;
            if(!url.startsWith("http") && !url.startsWith("https") && context instanceof Activity) {
               shouldStart = !UriRouter.openUriWithExtras((Activity)context, Uri.parse(url), extras);
            } else {
               shouldStart = true;
            }

            if(shouldStart) {
               context.startActivity(intent);
            }
         }
      }

   }

   @Override
   public void init() {
      this.hideNavIfNeeded();
      // The fragment receives all the intent extras as its arguments. It is committed
      // synchronously, so it is attached by the time init returns.
      CommonBrowserFragment fragment = CommonBrowserFragment.newInstance(this.getIntent().getExtras());
      this.listener = fragment;
      this.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitNowAllowingStateLoss();
   }

   private void hideNavIfNeeded() {
      String url = this.getIntent().getStringExtra("news_url");
      if(url != null) {
         try {
            String hideNav = Uri.parse(url).getQueryParameter("cl_hide_nav");
            // Only the exact value 1 hides the toolbar. Colour 0 makes the status bar fully
            // transparent.
            if(TextUtils.equals("1", hideNav)) {
               this.getToolbar().setVisibility(View.GONE);
               StatusBarUtils.setTranslucentStatusBar(this, true);
               StatusBarUtils.setStatusBarColor(this, 0);
            }
         } catch (UnsupportedOperationException e) {
            // opaque URIs have no query parameters
         }
      }

   }

   @Override
   public void onBackPressed() {
      if(!this.listener.onBackPressed()) {
         super.onBackPressed();
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_container;
   }

   public interface ActivityListener {
      boolean onBackPressed();
   }
}
