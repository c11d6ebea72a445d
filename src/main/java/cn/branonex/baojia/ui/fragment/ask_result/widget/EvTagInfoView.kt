/*
 * A condition tag cell: it inflates a layout with one CheckedTextView, sizes that text view to a
 * quarter of the screen width minus margins, and shows a ConditionItem's name, checked state, text
 * color and background. Taps anywhere on the cell go to the caller's handler along with the text
 * view.
 */
package cn.branonex.baojia.ui.fragment.ask_result.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import cn.branonex.baojia.R
import cn.branonex.baojia.model.ConditionItem
import com.dratetia.support.clutils.util.DensityUtils

class EvTagInfoView(context: Context) : FrameLayout(context) {

    private var screenWidth: Int = 0
    private lateinit var mainView: View
    private lateinit var textView: CheckedTextView

    init {
        initViews()
    }

    private fun initViews() {
        val dm = DisplayMetrics()
        if (context is Activity) {
            val activity = context as? Activity
            val wm = activity?.windowManager
            wm?.defaultDisplay?.getMetrics(dm)
        }
        screenWidth = dm.widthPixels
        mainView = LayoutInflater.from(context).inflate(R.layout.widget_ev_tag_info_view, this, true)
        textView = mainView.findViewById(R.id.tv_content)
    }

    fun bind(usePreChecked:Boolean,content: ConditionItem,textColor:Int,bgDrawable:Int, onClick: (ConditionItem, CheckedTextView) -> Unit) {
        // four tags per row, leaving room for the margins
        val param = LayoutParams((screenWidth - DensityUtils.dpToPx(50f)) / 4, LayoutParams.WRAP_CONTENT)
        param.setMargins(DensityUtils.dpToPx(10f),0, 0, DensityUtils.dpToPx(10f))
        textView.layoutParams = param
        textView.text = content.name
        // usePreChecked picks isPreChecked instead of isChecked as the shown state, so the same
        // item can be drawn in either of its two selection states.
        if (!usePreChecked)textView.isChecked = content.isChecked else textView.isChecked = content.isPreChecked

        // textColor is resolved as a color state list, so the text color can follow the checked
        // state set just above.
        textView.setTextColor(ContextCompat.getColorStateList(context,textColor))
        textView.setBackgroundResource(bgDrawable)

        setOnClickListener { onClick.invoke(content,textView) }
    }

}
