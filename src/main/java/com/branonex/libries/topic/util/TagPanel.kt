/*
 * Builds one titled group of tappable tags inside a given LinearLayout and keeps the tags'
 * selected state in step with a TagViewModel shared through the activity. addTagGroup must run
 * before the other methods, since it creates the lateinit titleGroup and space. It attaches them
 * with the single flexLayout and adds one view per model, marking models already in the view
 * model's selected list. Each tag view carries its model as its tag, so the other methods find it
 * with findViewWithTag. The group starts hidden and becomes visible with the first tag added.
 */
package com.branonex.libries.topic.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dratetia.support.clutils.util.DensityUtils
import com.branonex.libries.send.R
import com.branonex.libries.topic.model.TagList
import com.branonex.libries.topic.model.TagModel
import com.branonex.libries.topic.viewmodel.TagViewModel
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

/**
 * 标签板
 *
 */
open class TagPanel(context: FragmentActivity, mTagLayout: LinearLayout) {

    /**
     * 当前上下文
     */
    protected val activity = context

    /**
     * 根布局
     */
    protected val rootLayout = mTagLayout

    /**
     * ViewModel
     */
    protected val viewModel = ViewModelProviders
        .of(context).get(TagViewModel::class.java)

    /**
     * 标签列表
     */
    protected val flexLayout = FlexboxLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Dividers are drawn only between items. With the 8dp intrinsic sizes below, this leaves
        // 8dp gaps between tags both across and down.
        setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)

        // Wrapping lets tags flow onto new lines instead of squeezing into one row.
        flexWrap = FlexWrap.WRAP
        alignItems = AlignItems.FLEX_START
        alignContent = AlignContent.FLEX_START

        setBackgroundColor(Color.WHITE)
        // A plain ColorDrawable reports no intrinsic size, so these overrides supply the 8dp that
        // FlexboxLayout reads as the gap width and height.
        setDividerDrawable(object : ColorDrawable(Color.WHITE) {

            override fun getIntrinsicWidth(): Int {
                return DensityUtils.dpToPx(8f).toInt()
            }

            override fun getIntrinsicHeight(): Int {
                return DensityUtils.dpToPx(8f).toInt()
            }
        })
    }

    /**
     * 分组栏
     */
    protected lateinit var titleGroup: LinearLayout

    /**
     * 间隔
     */
    protected lateinit var space: View

    /**
     * 选择标签
     */
    private fun selectTag(model: TagModel) {
        // Taps count only for tags still in the layout. A model that is already selected is not
        // passed to the view model again, so repeated taps make one selectTag call.
        val view = flexLayout.findViewWithTag<View>(model)
        if (view == null) {
            return
        }
        if (model.isSelect()) {
            return
        }
        model.setSelect(true)
        viewModel.selectTag(model)
    }

    /**
     * 启用标签
     */
    open fun activateTag(model: TagModel) {
        val view = flexLayout.findViewWithTag<View>(model)
        if (view == null) {
            return
        }
        if (!model.isSelect()) {
            model.setSelect(true)
        }
        // The view's selected flag follows the model, which lets the tag layout show its selected
        // styling.
        view.isSelected = model.isSelect()
    }

    /**
     * 取消标签
     */
    open fun deselectTag(model: TagModel) {
        val view = flexLayout.findViewWithTag<View>(model)
        if (view == null) {
            return
        }
        view.isSelected = model.isSelect()
        // The model is cleared through the view's tag, which equals the given model because
        // findViewWithTag matched on it.
        val tag = view.tag
        if (tag is TagModel) {
            tag.setSelect(false)
        }
    }

    /**
     * 创建普通标签视图
     */
    open fun createTagView(model: TagModel): View? {
        // The inflated layout's root must be a TextView, or this cast throws ClassCastException.
        val view = View.inflate(activity, R.layout.cs_normal_tag_layout, null) as TextView
        view.text = model.getName()
        view.tag = model
        view.setOnClickListener { selectTag(model) }
        // The initial look comes from the model, which addTagGroup marks beforehand for tags
        // already in the selected list.
        view.isSelected = model.isSelect()
        return view
    }

    /**
     * 在分组右边追加删除图标
     */
    private fun addDeleteIcon(list: TagList) {
        val deleteIcon = ImageView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The title's weight of 1 takes the free width of the bar, which keeps the icon at
                // its right end.
                gravity = Gravity.END
            }
            setImageResource(R.drawable.cs_svg_del_history_tag)
        }
        titleGroup.addView(deleteIcon)
        // The whole list goes to viewModel.deleteTags. This panel removes no views itself.
        deleteIcon.setOnClickListener { viewModel.deleteTags(list) }
    }

    /**
     * 添加标签
     */
    open fun addTag(model: TagModel) {
        // createTagView may return null, as the selected subclass does for a duplicate. In that
        // case nothing is added and visibility stays unchanged.
        val view = createTagView(model)
        if (view != null) {
            // The first tag added to a hidden group reveals the title, tags and spacing together.
            if (titleGroup.visibility == View.GONE) {
                showTags()
            }
            flexLayout.addView(view)
        }
    }

    /**
     * 判断是不是历史相关
     */
    private fun isSpecialType(type: String) : Boolean {
        // Matches any type string containing the character "2" anywhere, so both "2" and "12"
        // pass.
        return type.contains("2")
    }

    /**
     * 添加标签列表
     */
    fun addTagGroup(list: TagList) {
        // A group given again (the page made anew gets its groups once more) takes the place of the
        // one shown: the former bar, tags and spacing leave the root layout first.
        if (flexLayout.parent != null) {
            rootLayout.removeView(titleGroup)
            rootLayout.removeView(flexLayout)
            rootLayout.removeView(space)
            // flexLayout is reused across calls, so its old tag views are cleared before the new
            // list fills it.
            flexLayout.removeAllViews()
        }
        val titleView = TextView(activity).apply {
            setTextColor(Color.parseColor("#b6b6b6"))
            textSize = 14f
            text = list.getName()
            setBackgroundColor(Color.WHITE)
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                weight = 1f
            }
        }
        // Each call builds a new titleGroup and space, while flexLayout stays the same single
        // instance.
        titleGroup = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtils.dpToPx(15f).toInt()
                bottomMargin = DensityUtils.dpToPx(10f).toInt()
            }
            addView(titleView)
        }
        space = View(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(15f).toInt()
            )
        }
        if (isSpecialType(list.getTag_type())) {
            addDeleteIcon(list)
        }

        // attachViews is open. The base appends the three views, while SelectedTagPanel inserts
        // them at the top.
        attachViews()

        // The group stays hidden until addTag shows it, so a null or empty list leaves it
        // invisible.
        hideTags()
        val tagList = list.getList()
        tagList?.forEach {
            // contains uses TagModel's equals, so a separate but equal instance is also marked
            // selected.
            if (viewModel.selectedTagList.contains(it)) {
                it.setSelect(true)
            }
            addTag(it)
        }
    }

    /**
     * 将分组栏、标签和间隔加入根布局
     */
    open fun attachViews() {
        rootLayout.addView(titleGroup)
        rootLayout.addView(flexLayout)
        rootLayout.addView(space)
    }

    /**
     * 隐藏标签
     */
    fun hideTags() {
        // All three views change visibility together, in step with showTags.
        titleGroup.visibility = View.GONE
        flexLayout.visibility = View.GONE
        space.visibility = View.GONE
    }

    /**
     * 显示标签
     */
    fun showTags() {
        titleGroup.visibility = View.VISIBLE
        flexLayout.visibility = View.VISIBLE
        space.visibility = View.VISIBLE
    }


}
