/*
 * On a click, shows the valuation description in a custom dialog. The title is size 18, the detail
 * is centred at size 14, and there is one confirm button.
 */
package cn.branonex.violationqueryverycool.ui.sellCar

import android.view.Gravity
import android.view.View
import cn.branonex.violationqueryverycool.model.SellValuationDesc
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment

internal class ShowDialogClickListener(
    private val desc: SellValuationDesc,
    private val car: FragmentSellCar
) : View.OnClickListener {
    
    override fun onClick(view: View?) {
        CustomDialogFragment.CustomDialogBuilder()
            .setTitle(desc.title)
            .setTitleFontSize(18f)
            .setContent(desc.detail)
            .setContentGravity(Gravity.CENTER)
            .setContentFontSize(14f)
            .setConfirmText("确定")
            .build()
            .apply {
                // The cancel button is hidden, so confirm is the only action. The dialog is shown
                // through the sell-car fragment's fragment manager.
                hideCancel()
                show(car.fragmentManager)
            }
    }
}
