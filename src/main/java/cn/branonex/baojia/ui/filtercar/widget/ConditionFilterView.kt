/*
 * Builds a filter panel from a RankCondition: the first three condition items go into a top
 * flexbox row and the rest into a bottom row, each shown as a CarTypeItemView one third of the
 * screen wide. Clicks change only the pre-checked flags, and each change calls setResultNumber
 * with the confirm button. Pressing the button copies pre-checked into checked and then calls the
 * callback given to bind, while refresh copies checked back into pre-checked, which drops
 * unconfirmed picks. Items that have a sub-list open the shared EvTagSelectView so their children
 * can be picked. bind must run first, since refresh and the click handlers read filterInfo.
 */
package cn.branonex.baojia.ui.filtercar.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.branonex.baojia.R
import cn.branonex.baojia.model.ConditionItem
import cn.branonex.baojia.model.RankCondition
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.ui.fragment.ask_result.widget.EvTagSelectView
import com.dratetia.support.clutils.util.DensityUtils
import com.google.android.flexbox.FlexboxLayout

/**
 * 标准层筛选区域控件
 */
class ConditionFilterView(context: Context) : ConditionBaseView(context) {
    private lateinit var fblayoutTop: FlexboxLayout
    private lateinit var fblayoutBottom: FlexboxLayout
    private lateinit var btnView: ResultNumberView
    private lateinit var evTagsView: EvTagSelectView
    private var onClickCallback: (() -> Unit)? = null
    private var filterInfo: RankCondition? = null
    /**
     * Tag view of the item whose children were last opened in evTagsView; it is set back to null
     * only when that same tag is clicked to close the panel.
     */
    private var activeTextView: TextView? = null
    private var screenWidth = 0

    init {
        addBackgroundView()
    }

    private fun addBackgroundView() {
        val displayMetrics = DisplayMetrics()
        // When the context is not an Activity the metrics stay unfilled, so screenWidth stays 0
        // and every item gets a width of 0.
        if (context is Activity) {
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        screenWidth = displayMetrics.widthPixels

        // Inflating with a null parent means the root's layout_ attributes from XML are ignored
        // when it is added below.
        val cvRoot = LayoutInflater.from(context).inflate(R.layout.bj_widget_rank_cview, null)
        fblayoutTop = cvRoot.findViewById(R.id.fblayout_top)
        fblayoutBottom = cvRoot.findViewById(R.id.fblayout_bottom)
        evTagsView = cvRoot.findViewById(R.id.ev_tag)
        btnView = cvRoot.findViewById(R.id.btn)
        evTagsView.setPreCheckMode()
        addView(cvRoot)

        // Confirms the choices: the pre-checked state of each item and each child becomes its
        // checked state before the callback runs, so the callback sees the confirmed values.
        btnView.setOnClickListener {
            //确定筛选条件
            filterInfo?.condition_list?.forEach { item ->
                item.isChecked = item.isPreChecked
                item.lists?.forEach { child ->
                    child.isChecked = child.isPreChecked
                }
            }
            onClickCallback?.invoke()
        }
    }

    /**
     * Hides the child panel, resets pre-checked flags to the last confirmed state, rebuilds the
     * item views from that state and then updates the button.
     */
    override fun refresh() {
        evTagsView.visibility = View.GONE
        filterInfo?.let {
            //将预选状态恢复为已确定的选择状态
            it.condition_list?.forEach { item ->
                item.isPreChecked = item.isChecked
                item.lists?.forEach { child ->
                    child.isPreChecked = child.isChecked
                }
            }
            populateItems(it)
        }
        setResultNumber(btnView)
    }

    override fun bind(info: RankCondition, onClick: () -> Unit) {
        this.onClickCallback = onClick
        this.filterInfo = info
        populateItems(info)
    }

    /**
     * For example, with 5 conditions on a 1080 px screen, items 1 to 3 go on top and items 4 and 5
     * go below, each 360 px wide with a 5 dp top and bottom margin; with 3 or fewer items the
     * bottom row stays empty.
     */
    private fun populateItems(filterInfo: RankCondition) {
        fblayoutTop.removeAllViews()
        filterInfo.condition_list?.take(3)?.forEach {
            val childView = CarTypeItemView(context)
            childView.bind(it, this::onCheckView)
            val lp = FlexboxLayout.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0, DensityUtils.dpToPx(5f), 0, DensityUtils.dpToPx(5f))
            childView.layoutParams = lp
            fblayoutTop.addView(childView)
        }

        fblayoutBottom.removeAllViews()
        filterInfo.condition_list?.drop(3)?.forEach {
            val childView = CarTypeItemView(context)
            childView.bind(it, this::onCheckView)
            val lp = FlexboxLayout.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0, DensityUtils.dpToPx(5f), 0, DensityUtils.dpToPx(5f))
            childView.layoutParams = lp
            fblayoutBottom.addView(childView)
        }
    }

    //当点击条件时，记录埋点
    private fun onCheckView(item: ConditionItem, ashopTextView: CheckedTextView, tagTextView: CheckedTextView) {
        // The logged value is "<condition name>_<item name>", and a missing condition_info shows
        // up as "null" in that string.
        EventLogger.logEventWithValue(context, "", "${filterInfo?.condition_info?.condition_name}_${item.name}")
        if (!item.lists.isNullOrEmpty()) {
            // The panel opens when it is hidden or when another item's tag was active; clicking
            // the active tag again goes to the else branch and closes it.
            if (evTagsView.visibility == View.GONE || activeTextView != tagTextView) {
                evTagsView.visibility = View.VISIBLE
                tagTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.bj_svg_icon_condition_up_gray_wrapper),
                    null
                )
                // Wraps only this item's children in a new RankCondition, so the panel lists just
                // those children.
                val rankCondition = RankCondition(filterInfo?.condition_info, item.lists, null, null)
                evTagsView.bindWithStyle(Color.WHITE, R.drawable.bj_selector_e5eefc_rounded_rectangle, rankCondition, {
                    //选中筛选条件的状态
                    EventLogger.logEventWithValue(context, "", "${filterInfo?.condition_info?.condition_name}_${item.name}_${it.name}")
                    tagTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.bj_svg_icon_condition_down_gray_wrapper),
                        null
                    )
                    // After a child is toggled, the parent stays pre-checked if any child is
                    // pre-checked. For example, with children A and B where only B is pre-checked,
                    // the loop reaches B, marks the parent and returns early.
                    var isCheckChildItem = false
                    item.lists?.forEach { subItem ->
                        if (subItem.isPreChecked) {
                            isCheckChildItem = true
                            //标记筛选条件已被选中
                            item.isPreChecked = true
                            ashopTextView.isChecked = true
                            tagTextView.isChecked = true
                            //选中状态下，更新筛选结果
                            setResultNumber(btnView)
                            return@bindWithStyle
                        }
                    }
                    //标记筛选条件已被取消
                    if (!isCheckChildItem) {
                        item.isPreChecked = false
                        ashopTextView.isChecked = false
                        tagTextView.isChecked = false
                        //取消状态下，更新筛选结果
                        setResultNumber(btnView)
                    }
                }, false)

                // Turns the previous tag's arrow back down before this tag becomes the active one.
                activeTextView?.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(getContext(), R.drawable.bj_svg_icon_condition_down_gray_wrapper),
                    null
                )
                activeTextView = tagTextView
            } else {
                tagTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.drawable.bj_svg_icon_condition_down_gray_wrapper),
                    null
                )
                evTagsView.visibility = View.GONE
                activeTextView = null
            }
        } else {
            // An item with no children toggles itself, and its pre-checked flag follows the new
            // checked state.
            if (ashopTextView.isChecked) {
                ashopTextView.isChecked = false
                tagTextView.isChecked = false
                item.isPreChecked = false
            } else {
                ashopTextView.isChecked = true
                tagTextView.isChecked = true
                item.isPreChecked = true
            }
            setResultNumber(btnView)
        }
    }

}
