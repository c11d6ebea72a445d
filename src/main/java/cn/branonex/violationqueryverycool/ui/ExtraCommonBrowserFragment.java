/*
 * Browser fragment that intercepts alert/webview links before its parent handles them. A violation
 * link records the order source, looks the car up by plate and posts a count-1 CarItemData. A
 * newpage link posts a count-2 event with its url, and any other alert/webview link opens the
 * dialog activity. The events go to the default EventBus, where CommonAddOilDialogActivity listens
 * while it is alive.
 */
package cn.branonex.violationqueryverycool.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.event.CarItemData;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExtraCommonBrowserFragment extends CommonBrowserFragment implements CommonBrowserActivity.ActivityListener, WebViewJsBridge.WebViewCallback {
   public static ExtraCommonBrowserFragment instance(Bundle args) {
      ExtraCommonBrowserFragment fragment = new ExtraCommonBrowserFragment();
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * A null url is not handled. Every alert/webview link returns true and skips the parent's
    * handleUrl.
    */
   @Override
   public boolean handleUrl(String url, boolean flag, boolean secondFlag) {
      boolean handled;
      if(url == null) {
         handled = false;
      } else if(this.handleAlertUri(Uri.parse(url))) {
         handled = true;
      } else {
         handled = super.handleUrl(url, flag, secondFlag);
      }

      return handled;
   }

   private boolean handleAlertUri(Uri uri) {
      String host = uri.getHost();
      List<String> segments = uri.getPathSegments();
      String firstSegment;
      String lastSegment;
      if(segments != null && segments.size() > 0) {
         firstSegment = (String)segments.get(0);
         lastSegment = (String)segments.get(segments.size() - 1);
      } else {
         firstSegment = null;
         lastSegment = firstSegment;
      }

      boolean handled;
      if("alert".equals(host) && "webview".equals(firstSegment)) {
         handled = true;
      } else {
         handled = false;
      }

      if(handled) {
         if("violation".equals(lastSegment)) {
            this.showThirdPartyDialog("order_type_pay_violation", uri.getQueryParameter("orderFrom"));
            String carNo = uri.getQueryParameter("carno");
            DBAccessor accessor = DBAccessor.getInstance();
            BisCarInfo info = null;
            try {
               // The plate is split after its first character. Example: X12345 looks up key X and
               // number 12345, and the event carries a null car when nothing matches.
               info = accessor.queryCarByKeyAndNum(carNo.substring(0, 1), carNo.substring(1));
            } catch (Exception e) {
               // missing or malformed plate number: the event is posted without car info
            }

            EventBus.getDefault().post(new CarItemData(1, info));
         } else if("newpage".equals(lastSegment)) {
            String url = uri.getQueryParameter("url");
            EventBus.getDefault().post(new CarItemData(2, url));
         } else {
            String url = uri.getQueryParameter("url");
            CommonAddOilDialogActivity.startWithUrl(this.getActivity(), url);
         }

         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   private void showThirdPartyDialog(String type, String source) {
      // Records the order source only when one is given; a null or empty source is skipped.
      if(!TextUtils.isEmpty(source)) {
         SourceTracker.getInstance().recordSource(type, source);
      }

   }
}
