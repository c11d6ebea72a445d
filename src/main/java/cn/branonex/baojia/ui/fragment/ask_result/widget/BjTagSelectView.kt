/*
 * A single-choice tag question: setDataToView shows the question name as a title and fills a
 * FlexboxLayout with one BjTagInfoView per value. Each tap logs an event with the question and tag
 * names. Then, unless the tapped tag is already selected, it unchecks the previous tag, checks the
 * new one and stores it as the question's currentTag.
 */
package cn.branonex.baojia.ui.fragment.ask_result.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.baojia.R
import cn.branonex.baojia.model.InfoTagsModel
import cn.branonex.baojia.stats.EventLogger
import com.google.android.flexbox.FlexboxLayout

class BjTagSelectView : LinearLayout {

    private lateinit var mainView: View
    private var screenWidth:Int = 0
    private lateinit var flexLayout: FlexboxLayout
    private lateinit var titleView: TextView
    private var question:InfoTagsModel?=null
    /**
     * The currently checked tag's text view; it is null until the first tap, which lets the first
     * selection skip the unchecking step.
     */
    private  var selectedView:CheckedTextView? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    private fun initViews() {
        val dm = DisplayMetrics()
        if (context is Activity){
            val activity = context as? Activity
            val wm = activity?.windowManager
            wm?.defaultDisplay?.getMetrics(dm)
        }
        screenWidth = dm.widthPixels
        mainView = LayoutInflater.from(context).inflate(R.layout.bj_widget_tag_select_view, this, true)


        titleView = mainView.findViewById(R.id.tv_text)
        flexLayout = mainView.findViewById(R.id.fblayout)
        titleView.layoutParams.width = screenWidth / 2
    }


    fun setDataToView(info : InfoTagsModel) {
        question = info
        titleView.text = info.questionName
        // Rebinding clears the old tag views before adding the new ones; a null questionValue
        // leaves the tag list empty.
        flexLayout.removeAllViews()
        info.questionValue?.forEach {value ->
            val tagView = BjTagInfoView(context)
            tagView.bind(value) { content, view ->
                /** 处理事件**/
                question?.let {q->
                    EventLogger.logEventWithValue(view.context,"",q.questionName+""+content.name)
                }
                if (selectedView != null) {
                    // Tapping the already selected tag only exits the lambda, so it stays checked
                    // and currentTag is unchanged, though the event above has already been logged.
                    if (view == selectedView) return@bind
                    selectedView?.isChecked = false
                }
                question?.currentTag = content
                view.isChecked = true
                selectedView = view
            }
            flexLayout.addView(tagView)
        }
    }

}
