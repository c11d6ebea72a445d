/*
 * A link span for privacy text that opens its URL in CommonBrowserActivity using the fragment's
 * context.
 */
package cn.branonex.violationqueryverycool.ui.sellCar

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity

class PrivacyTextSpan(
    private val span: URLSpan,
    url: String,
    private val car: FragmentSellCar
) : URLSpan(url) {
    
    override fun updateDrawState(ds: TextPaint) {
        // Super is not called, so URLSpan's default link colour and underline are replaced by the
        // skin main colour with no underline.
        ds.color = car.resources.getColor(R.color.skin_main_color)
        ds.isUnderlineText = false
    }
    
    override fun onClick(widget: View) {
        CommonBrowserActivity.startWithUrl(car.context, url)
    }
}
