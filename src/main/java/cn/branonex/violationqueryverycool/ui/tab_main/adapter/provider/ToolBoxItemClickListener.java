/*
 * Click handler for one tool box grid: for a tapped tool it saves the tool through
 * ToolsBoxManager, refreshes that cell, opens the tool's command in the in-app browser and logs an
 * event. It holds the tool list, holder and entrance model from the bind that created it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews.CarServiceItemsContainer;

import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

final class ToolBoxItemClickListener implements CarServiceItemsContainer.OnItemClickListener {
    final List<? extends ToolsBoxModel> tools;
    final HomeServiceEntranceType1Provider.HomeServiceEntranceType1ViewHolder holder;
    final HomeServiceEntranceModel entrance;

    ToolBoxItemClickListener(List<? extends ToolsBoxModel> tools,
            HomeServiceEntranceType1Provider.HomeServiceEntranceType1ViewHolder holder, HomeServiceEntranceModel entrance) {
        this.tools = tools;
        this.holder = holder;
        this.entrance = entrance;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // position indexes the list captured at bind time, so it must match the order of items
        // bound into the grid or get throws.
        ToolsBoxModel model = tools.get(position);
        ToolsBoxManager.Companion companion = ToolsBoxManager.Companion;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        companion.save(context, model);
        // Runs after save, redrawing the tapped cell with the model just saved.
        holder.getToolBox().updateItem(position, model);
        CommonBrowserActivity.startWithUrl(view.getContext(), model.getCmd());
        // The event label joins the entrance name and the tool title.
        EventLogger.logEvent(view.getContext(), "", entrance.getName() + "" + model.getTitle() + "");
    }
}
