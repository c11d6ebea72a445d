/*
 * Builds a titled group of tag views inside a flexbox and reports each tag tap to the caller. A
 * bind call stores the click callback and the RankCondition, shows the title, and passes the tags,
 * or only the first 4 when collapsed, to setFlexView. setFlexView makes one EvTagInfoView per tag
 * and routes its clicks to onClick. onClick updates the check state according to selectMode and
 * then calls onSelect. setSingleSelectMode or setPreCheckMode must be called before bind, because
 * selectMode is read when the tag views are built.
 */
package cn.branonex.baojia.ui.fragment.ask_result.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.baojia.R
import cn.branonex.baojia.model.ConditionItem
import cn.branonex.baojia.model.RankCondition
import com.google.android.flexbox.FlexboxLayout

/**
 * 新能源 标签的单多选
 */
class EvTagSelectView : LinearLayout {
    /**
     * Inflating with attachToRoot true returns the root, so this holds this view itself.
     */
    private lateinit var mainView: View

    private lateinit var textView: TextView
    private lateinit var tvExpand: CheckedTextView
    private lateinit var flexLayout: FlexboxLayout

    //如果选中
    private var selectedView: CheckedTextView? = null

    //最终选中的结果
    private lateinit var onSelect: (item: ConditionItem) -> Unit

    //数据对象
    private var conditionGroup: RankCondition? = null

    //屏幕宽度
    private var screenWidth: Int = 0

    //选中默认字体颜色
    private var selectedColor: Int = R.color.bj_selector_dark_blue

    //选中默认背景色
    private var selectedBackground: Int = R.drawable.bj_selector_rounded_blue_storke

    //标签组选择模式，-1单选模式，1,多选模式,0前置勾选单选模式,2.前置勾选多选模式
    private var selectMode = 1

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        val outMetrics = DisplayMetrics()
        if (context is Activity) {
            val wm = (context as Activity).windowManager
            wm.defaultDisplay.getMetrics(outMetrics)
        }
        // A 1080 px wide screen gives a title width of 540 px; a context that is not an Activity
        // gives a width of 0.
        this.screenWidth = outMetrics.widthPixels
        mainView =
            LayoutInflater.from(context).inflate(R.layout.widget_ev_tag_select_view, this, true)
        textView = mainView.findViewById(R.id.tv_text)
        tvExpand = mainView.findViewById(R.id.tv_expand)
        flexLayout = mainView.findViewById(R.id.fblayout)
        //针对考虑区间长度的标题栏，占宽均分
        val layoutParams: ViewGroup.LayoutParams = textView.layoutParams
        // Changes the existing params object in place during construction, so the first layout
        // pass picks up the new width.
        layoutParams.width = screenWidth / 2
    }

    /**
     * 单选模式
     */
    fun setSingleSelectMode() {
        selectMode = -1
    }

    /**
     * 多选器点后执行前置勾选 单选模式
     */
    fun setPreCheckMode() {
        selectMode = 0
    }

    fun bindWithStyle(
        selColor: Int, selBg: Int, conditionGroup: RankCondition,
        onSelect: (item: ConditionItem) -> Unit, showText: Boolean
    ) {
        // Non-positive values keep the defaults, so callers can pass 0 to change only one of the
        // two styles.
        if (selColor > 0) selectedColor = selColor
        if (selBg > 0) selectedBackground = selBg
        bind(conditionGroup, onSelect, showText)
    }

    //绑定可扩展的数据源
    fun bindExpandable(conditionGroup: RankCondition, onSelect: (item: ConditionItem) -> Unit) {
        // The flag is written onto the caller's model, so it stays set when the group is bound
        // again later.
        conditionGroup.isShowExpand = true
        bind(conditionGroup, onSelect, true)
    }

    //绑定数据源
    fun bind(
        conditionGroup: RankCondition, onSelect: (item: ConditionItem) -> Unit,
        showText: Boolean
    ) {
        this.onSelect = onSelect
        this.conditionGroup = conditionGroup
        // The title appears only when showText is true and the condition name is non-empty;
        // otherwise it is removed from layout.
        if (!conditionGroup.condition_info?.condition_name.isNullOrEmpty() && showText) {
            textView.text = conditionGroup.condition_info?.condition_name
            textView.visibility = View.VISIBLE
        } else textView.visibility = View.GONE
        flexLayout.removeAllViews()
        conditionGroup.condition_list?.let { tagList ->
            val curSubList: List<ConditionItem> = if (conditionGroup.isShowExpand &&
                tagList.size > 4
            ) {
                tvExpand.visibility = View.VISIBLE
                tvExpand.isChecked = conditionGroup.isExpand
                tvExpand.text = if (conditionGroup.isExpand) "收起" else "展开"
                //展开/收起切换，收起时只显示前4个标签
                tvExpand.setOnClickListener {
                    // The expanded state lives on the model, so binding the same group again
                    // restores it.
                    conditionGroup.isExpand = !conditionGroup.isExpand
                    tvExpand.isChecked = conditionGroup.isExpand
                    if (conditionGroup.isExpand) setFlexView(tagList)
                    else setFlexView(tagList.subList(0, 4))
                    tvExpand.text = if (conditionGroup.isExpand) "收起" else "展开"
                }
                if (conditionGroup.isExpand) tagList else tagList.subList(0, 4)
            } else {
                tvExpand.visibility = View.GONE
                tagList
            }
            //设置标签组内各标签，controller
            setFlexView(curSubList)
        }
    }

    /**
     * 设置标签组内各标签，controller
     */
    private fun setFlexView(list: List<ConditionItem>) {
        flexLayout.removeAllViews()
        for (tag in list) {
            val tagView = EvTagInfoView(context)
            // Modes 0 and 2 bind each tag with true as the first argument; modes -1 and 1 bind
            // with false.
            if (selectMode != 2 && selectMode != 0) tagView.bind(
                false,
                tag,
                selectedColor,
                selectedBackground
            ) { item, checkedTextView ->
                onClick(item, checkedTextView)
            }
            else tagView.bind(
                true,
                tag,
                selectedColor,
                selectedBackground
            ) { item, checkedTextView ->
                onClick(item, checkedTextView)
            }
            flexLayout.addView(tagView)
        }
    }

    /**
     * 标签组内各标签点击时间
     * @param item 选中标签
     */
    private fun onClick(item: ConditionItem, checkedTextView: CheckedTextView) {
        // In multi-select mode each tap flips both the view and item.isChecked, independently of
        // the other tags.
        if (selectMode == 1) {
            if (checkedTextView.isChecked) {
                checkedTextView.isChecked = false
                item.isChecked = false
            } else {
                checkedTextView.isChecked = true
                item.isChecked = true
            }
        } else if (selectMode == -1) {
            // Single-select mode clears every other tag view in the group before checking the new
            // one. The previously selected item's model is cleared through currentSelect.
            uncheckOthers(flexLayout, checkedTextView)
            selectedView = checkedTextView
            checkedTextView.isChecked = true
            // Tapping the already selected tag clears and then sets the same item again, so it
            // stays selected; single-select mode never ends up with nothing chosen.
            conditionGroup?.currentSelect?.isChecked = false
            conditionGroup?.currentSelect?.isPreChecked = false
            conditionGroup?.currentSelect = item
            conditionGroup?.currentSelect?.isChecked = true
            conditionGroup?.currentSelect?.isPreChecked = true
        } else if (selectMode == 0) {
            // This mode changes only isPreChecked; item.isChecked is left untouched.
            if (checkedTextView.isChecked) {
                checkedTextView.isChecked = false
                item.isPreChecked = false
            } else {
                checkedTextView.isChecked = true
                item.isPreChecked = true
            }
        } else if (selectMode == 2) {
            // Here the flag is written on conditionGroup.currentSelect, not on the tapped item,
            // and item is stored as currentSelect only when the view becomes checked.
            if (checkedTextView.isChecked) {
                checkedTextView.isChecked = false
                conditionGroup?.currentSelect?.isPreChecked = false
            } else {
                checkedTextView.isChecked = true
                conditionGroup?.currentSelect?.isPreChecked = true
                conditionGroup?.currentSelect = item
            }
        }
        // Called after every tap in every mode, including taps that uncheck a tag, with the tapped
        // item.
        onSelect.invoke(item)
    }

    /**
     * Exposes the title so callers can restyle it after construction.
     */
    fun getTitleView(): TextView {
        return textView
    }

    /**
     * Recurses into nested ViewGroups so that CheckedTextViews at any depth inside each tag view
     * are reached. Only view state changes here; the models are left as they are.
     */
    private fun uncheckOthers(group: ViewGroup, keep: CheckedTextView) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is CheckedTextView) {
                if (child !== keep) child.isChecked = false
            } else if (child is ViewGroup) uncheckOthers(child, keep)
        }
    }

}
