/*
 * A single tag cell for a TagInfo: it inflates a layout holding one CheckedTextView, sizes itself
 * from the screen width and shows the tag name. Taps anywhere on the cell go to the caller's
 * handler along with the text view, so the caller decides the checked state.
 */
package cn.branonex.baojia.ui.fragment.ask_result.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import cn.branonex.baojia.R
import cn.branonex.baojia.model.TagInfo
import com.dratetia.support.clutils.util.DensityUtils

class BjTagInfoView(context: Context) : FrameLayout(context) {

    private var screenWidth: Int = 0
    private lateinit var mainView: View
    private lateinit var textView:CheckedTextView

    init {
        initViews()
    }

    private fun initViews() {
        val dm = DisplayMetrics()
        // Only an Activity context fills dm; for any other context widthPixels stays 0, and the
        // cell width computed in bind is then 0 too.
        if (context is Activity) {
            val activity = context as? Activity
            val wm = activity?.windowManager
            wm?.defaultDisplay?.getMetrics(dm)
        }
        screenWidth = dm.widthPixels
        mainView = LayoutInflater.from(context).inflate(R.layout.bj_widget_tag_info_view, this, true)
        textView = mainView.findViewById(R.id.tv_content)
    }

    fun bind(content: TagInfo, onClick: (TagInfo, CheckedTextView) -> Unit) {
        // three tags fill half the screen width
        val param = ViewGroup.LayoutParams(screenWidth/2/3, DensityUtils.dpToPx(30f))
        // On a 1080 px wide screen the cell is 1080/2/3 = 180 px wide and 30 dp tall; integer
        // division drops any remainder.
        layoutParams = param
        textView.text = content.name

        setOnClickListener { onClick.invoke(content,textView) }
    }
}
