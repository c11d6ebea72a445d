/*
 * On a click, opens the banner's URL in CommonBrowserActivity, using the clicked view's context.
 */
package cn.branonex.violationqueryverycool.ui.sellCar

import android.view.View
import cn.branonex.violationqueryverycool.model.SellBanner
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity

internal class OpenUrlClickListener(private val banner: SellBanner) : View.OnClickListener {
    
    override fun onClick(view: View) {
        CommonBrowserActivity.startWithUrl(view.context, banner.url)
    }
}
