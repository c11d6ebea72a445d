/*
 * Handles a tap on one toolbox cell of a home-service entrance row. It takes the tapped item from
 * the list captured at bind time and saves it through ToolsBoxManager. Then it refreshes that cell
 * in the container, opens the item's cmd in CommonBrowserActivity and logs an event whose value
 * joins the entrance name and the item name.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

import android.content.Context;
import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews.CarServiceItemsContainer;

import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.dratetia.support.toolsbox.ToolsBoxManager;

import java.util.List;

final class ToolboxItemClickListener implements CarServiceItemsContainer.OnItemClickListener {
   /**
    * A raw list, so each element is cast to ToolsBoxModel when it is read.
    */
   final List toolbox;

   final HomeServiceEntranceType2Provider.HomeServiceEntranceType2ViewHolder holder;

   final HomeServiceEntranceModel entrance;

   ToolboxItemClickListener(List toolbox, HomeServiceEntranceType2Provider.HomeServiceEntranceType2ViewHolder holder, HomeServiceEntranceModel entrance) {
      this.toolbox = toolbox;
      this.holder = holder;
      this.entrance = entrance;
   }

   @Override
   public final void onItemClick(View view, int position) {
      // The position must lie within the list bound to the container; otherwise get throws.
      ToolsBoxModel model = (ToolsBoxModel) this.toolbox.get(position);
      ToolsBoxManager.Companion companion = ToolsBoxManager.Companion;
      Context context = view.getContext();
      companion.save(context, model);
      // Refreshes only the tapped cell with the item just saved.
      this.holder.getToolBox().updateItem(position, model);
      CommonBrowserActivity.startWithUrl(view.getContext(), model.getCmd());
      EventLogger.logEventWithKey(view.getContext(), "", this.entrance.getName() + "" + model.getName() + "");
   }
}
