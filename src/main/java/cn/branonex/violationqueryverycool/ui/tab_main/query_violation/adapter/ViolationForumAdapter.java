/*
 * Shows ad entries and video feed entries in one multi-type adapter. ServiceConfigModel items go
 * to an ad provider built from the host fragment, and VideoFeedModel items go to a forum provider.
 * refreshAd lets the owner refresh that ad provider later.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.adapter;

import androidx.fragment.app.Fragment;

import cn.branonex.violationqueryverycool.model.forum.VideoFeedModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.ProductAdViewProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider.ViolationForumProvider;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class ViolationForumAdapter extends BaseMultiAdapter<Object> {

   public ViolationForumAdapter(Fragment fragment) {
      super();
      // The ad provider is kept in a field so that refreshAd reaches the same instance that is
      // registered on the next line.
      this.adProvider = new ProductAdViewProvider(fragment);
      this.register(ServiceConfigModel.class, (ItemProvider) this.adProvider);
      this.register(VideoFeedModel.class, (ItemProvider) (new ViolationForumProvider("1", "7")));
   }

   public final void refreshAd() {
      this.adProvider.refresh();
   }

   private final ProductAdViewProvider adProvider;
}
