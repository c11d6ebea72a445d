/*
 * Handles a tap on a product's download button. It takes the model's cmd, drops a "url:" prefix,
 * and either starts an HTTP(S) download through ImageSaver or opens the value as a VIEW intent.
 * For values that are not HTTP(S), a non-empty desc restricts the intent to that package. Any
 * exception from building or starting the intent shows a failure toast.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.branonex.violationqueryverycool.utils.ImageSaver;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

final class DownloadClickListener implements View.OnClickListener {
   final ToolsBoxModel model;
   final FamilyProductsActivity activity;
   final List list;

   @Override
   public final void onClick(View it) {
      String url;
      // strip an optional "url:" prefix
      if (this.model.getCmd().startsWith("url:")) {
         url = this.model.getCmd().replace("url:", "");
      } else {
         url = this.model.getCmd();
      }
      // A cmd of "url:" followed by an https address ends up in the download branch; any other
      // scheme, with or without the prefix, goes to the intent branch.
      if (!url.startsWith("http://") && !url.startsWith("https://")) {
         try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            CharSequence packageName = this.model.getDesc();
            boolean isEmpty;
            if (packageName != null && packageName.length() != 0) {
               isEmpty = false;
            } else {
               isEmpty = true;
            }

            if (!isEmpty) {
               intent.setPackage(this.model.getDesc());
            }

            this.activity.startActivity(intent);
         } catch (Exception e) {
            ViewExtKt.showToast(this.activity, "下载失败...", false);
         }
      } else {
         // The model's name is passed to ImageSaver along with the url, and a start toast follows
         // right away without waiting for the download.
         ImageSaver.startDownload(this.activity, url, this.model.getName());
         ViewExtKt.showToast(this.activity, "开始下载...", false);
      }

   }

   DownloadClickListener(ToolsBoxModel model, FamilyProductsActivity activity, List list) {
      this.model = model;
      this.activity = activity;
      this.list = list;
   }
}
