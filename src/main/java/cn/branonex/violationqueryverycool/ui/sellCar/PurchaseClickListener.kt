/*
 * Handles a click on a sell-car service tool. It opens the tool, reports the click to the
 * fragment's view model, rebinds the clicked view as a service item, and logs an event keyed by
 * the tool name.
 */
package cn.branonex.violationqueryverycool.ui.sellCar

import android.view.View
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.event.TypeCountData
import cn.branonex.violationqueryverycool.ui.tab_main.utils.ToolsBoxUtils
import cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews.CarServiceItemsContainer
import com.dratetia.support.toolsbox.ToolsBoxModel
import org.greenrobot.eventbus.EventBus

internal class PurchaseClickListener(
    private val model: ToolsBoxModel,
    private val car: FragmentSellCar
) : View.OnClickListener {
    
    override fun onClick(view: View) {
        ToolsBoxUtils.openTool(model, car.context)
        car.viewModel.clickOperate(model)
        car.bindOperateItem(model, CarServiceItemsContainer.ServiceItemHolder(view))
        EventLogger.logEventWithKey(car.context, "708_gaojiamaiche", model.name)
        
        // selectedTab is lowered by one and posted only while it is above zero. For example, 2
        // becomes 1 and TypeCountData("sellcar", 1) is sent. At 0 nothing is posted.
        if (car.selectedTab > 0) {
            val i = car.selectedTab - 1
            car.selectedTab = i
            EventBus.getDefault().post(TypeCountData("sellcar", i))
        }
    }
}
