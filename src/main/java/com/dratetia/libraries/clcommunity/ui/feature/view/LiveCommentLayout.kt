/*
 * Shows a rolling stack of live comments under a toggle that collapses and expands it. Every
 * constructor builds the toggle TextView and adds it first, so it stays child 0, and every loop
 * over comment rows starts at index 1. addComment inflates one row per comment, keeps at most four
 * rows by dropping the oldest, and does nothing while the layout is collapsed. onMeasure fixes the
 * height at the toggle plus four template rows, so hiding rows does not shrink the view.
 * Collapsing instead hides the rows and slides the whole layout down until only a toggle-high
 * strip of its old area stays covered.
 */
package com.dratetia.libraries.clcommunity.ui.feature.view

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.comment.CommentUser
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils

open class LiveCommentLayout : LinearLayout {
    /**
     * Child 0 of the layout. Its text, "收起" or "展开", is the only record of whether the layout is
     * expanded or collapsed.
     */
    private val toggleView = TextView(context)
    /**
     * Inflated once and never added to the layout; it exists only so onMeasure can read a row's
     * height. Property initializers run before each constructor body, so context is already
     * available here.
     */
    private val template = getItem()

    /**
     * Used when the view is created in code. With no attributes there is normally no
     * LayoutTransition, so the transition settings below have no effect.
     */
    constructor(context: Context) : super(context) {
        // These params, with the bottomMargin set below, are the ones the toggle is finally added
        // with.
        var layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        toggleView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        // This starting text marks the expanded state, and the click handler compares against
        // these exact strings.
        toggleView.text = "收起"
        toggleView.textSize = 10f
        toggleView.setTextColor(Color.parseColor("#f4f4f4"))
        layoutParams.bottomMargin = DensityUtils.dpToPx(4f)
        toggleView.setBackgroundResource(R.drawable.clcom_shape_7f000_rounded_10corner)
        toggleView.compoundDrawablePadding = DensityUtils.dpToPx(2f)
        toggleView.setPadding(
            DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(3f), DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(3f)
        )
        toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.clcom_svg_close_wrap, 0
        )
        toggleView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Collapse branch: switch the label and icon, hide every comment row, then slide
                // the layout down.
                if (toggleView.text.toString() == "收起") {
                    toggleView.text = "展开"
                    toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.clcom_svg_open_wrap, 0
                    )
                    // GONE rows give up their space, but the EXACTLY height from onMeasure keeps
                    // the view itself the same size.
                    for (index in 1 until childCount) {
                        val child = getChildAt(index)
                        child.visibility = View.GONE
                    }
                    // Moves the layout down by its height minus the toggle's height over 600 ms.
                    // For example, a 340 px layout with a 40 px toggle ends 300 px lower, so its
                    // top 40 px strip, where the toggle sits, covers the last 40 px of its old
                    // area.
                    ObjectAnimator.ofFloat(
                        this@LiveCommentLayout, "translationY", 0f,
                        this@LiveCommentLayout.height.toFloat() - toggleView.height
                    ).setDuration(600).start()
                } else {
                    // Expand branch: restore the label, icon and rows, then slide back from the
                    // collapsed offset to 0. Both heights are read at click time, so a size change
                    // between clicks changes the starting offset.
                    toggleView.text = "收起"
                    toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.clcom_svg_close_wrap, 0
                    )
                    for (index in 1 until childCount) {
                        val child = getChildAt(index)
                        child.visibility = View.VISIBLE
                    }
                    ObjectAnimator.ofFloat(
                        this@LiveCommentLayout, "translationY",
                        this@LiveCommentLayout.height.toFloat() - toggleView.height, 0f
                    ).setDuration(600).start()
                }
            }
        })
        // layoutTransition is non-null only if one was already set, for example by
        // animateLayoutChanges. The ?. calls skip all four settings otherwise.
        var transition = this.layoutTransition
        // Zero start delays make each change animation start at once instead of after its default
        // delay.
        transition?.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0)
        transition?.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        transition?.setStartDelay(LayoutTransition.CHANGING, 0)
        // Stops the transition from also animating the bounds of the parent views.
        transition?.setAnimateParentHierarchy(false)
        // The toggle is added before any other child exists, which makes it child 0, and addView
        // applies layoutParams with the bottom margin.
        addView(toggleView, layoutParams)
    }

    /**
     * Same toggle setup as the code constructor. Here attrs can carry animateLayoutChanges, so the
     * transition settings can take effect. Children declared in XML are added after this
     * constructor, so the toggle still stays child 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        var layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        toggleView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        toggleView.text = "收起"
        toggleView.textSize = 10f
        toggleView.setTextColor(Color.parseColor("#f4f4f4"))
        layoutParams.bottomMargin = DensityUtils.dpToPx(4f)
        toggleView.setBackgroundResource(R.drawable.clcom_shape_7f000_rounded_10corner)
        toggleView.compoundDrawablePadding = DensityUtils.dpToPx(2f)
        toggleView.setPadding(
            DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(3f), DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(3f)
        )
        toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.clcom_svg_close_wrap, 0
        )
        toggleView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (toggleView.text.toString() == "收起") {
                    toggleView.text = "展开"
                    toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.clcom_svg_open_wrap, 0
                    )
                    for (index in 1 until childCount) {
                        val child = getChildAt(index)
                        child.visibility = View.GONE
                    }
                    ObjectAnimator.ofFloat(
                        this@LiveCommentLayout, "translationY", 0f,
                        this@LiveCommentLayout.height.toFloat() - toggleView.height
                    ).setDuration(600).start()
                } else {
                    toggleView.text = "收起"
                    toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.clcom_svg_close_wrap, 0
                    )
                    for (index in 1 until childCount) {
                        val child = getChildAt(index)
                        child.visibility = View.VISIBLE
                    }
                    ObjectAnimator.ofFloat(
                        this@LiveCommentLayout, "translationY",
                        this@LiveCommentLayout.height.toFloat() - toggleView.height, 0f
                    ).setDuration(600).start()
                }
            }
        })
        var transition = this.layoutTransition
        transition?.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0)
        transition?.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        transition?.setStartDelay(LayoutTransition.CHANGING, 0)
        transition?.setAnimateParentHierarchy(false)
        addView(toggleView, layoutParams)
    }

    /**
     * Same toggle setup again, used when a default style attribute is supplied.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        var layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        toggleView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        toggleView.text = "收起"
        toggleView.textSize = 10f
        toggleView.setTextColor(Color.parseColor("#f4f4f4"))
        layoutParams.bottomMargin = DensityUtils.dpToPx(4f)
        toggleView.setBackgroundResource(R.drawable.clcom_shape_7f000_rounded_10corner)
        toggleView.compoundDrawablePadding = DensityUtils.dpToPx(2f)
        toggleView.setPadding(
            DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(3f), DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(3f)
        )
        toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.clcom_svg_close_wrap, 0
        )
        toggleView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (toggleView.text.toString() == "收起") {
                    toggleView.text = "展开"
                    toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.clcom_svg_open_wrap, 0
                    )
                    for (index in 1 until childCount) {
                        val child = getChildAt(index)
                        child.visibility = View.GONE
                    }
                    ObjectAnimator.ofFloat(
                        this@LiveCommentLayout, "translationY", 0f,
                        this@LiveCommentLayout.height.toFloat() - toggleView.height
                    ).setDuration(600).start()
                } else {
                    toggleView.text = "收起"
                    toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.clcom_svg_close_wrap, 0
                    )
                    for (index in 1 until childCount) {
                        val child = getChildAt(index)
                        child.visibility = View.VISIBLE
                    }
                    ObjectAnimator.ofFloat(
                        this@LiveCommentLayout, "translationY",
                        this@LiveCommentLayout.height.toFloat() - toggleView.height, 0f
                    ).setDuration(600).start()
                }
            }
        })
        var transition = this.layoutTransition
        transition?.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0)
        transition?.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        transition?.setStartDelay(LayoutTransition.CHANGING, 0)
        transition?.setAnimateParentHierarchy(false)
        addView(toggleView, layoutParams)
    }

    /**
     * Same toggle setup again. Unlike the other attribute constructors, attrs is non-null here.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
        : super(context, attrs, defStyleAttr, defStyleRes) {
        var layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        toggleView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        toggleView.text = "收起"
        toggleView.textSize = 10f
        toggleView.setTextColor(Color.parseColor("#f4f4f4"))
        layoutParams.bottomMargin = DensityUtils.dpToPx(4f)
        toggleView.setBackgroundResource(R.drawable.clcom_shape_7f000_rounded_10corner)
        toggleView.compoundDrawablePadding = DensityUtils.dpToPx(2f)
        toggleView.setPadding(
            DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(3f), DensityUtils.dpToPx(8f),
            DensityUtils.dpToPx(3f)
        )
        toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.clcom_svg_close_wrap, 0
        )
        toggleView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (toggleView.text.toString() == "收起") {
                    toggleView.text = "展开"
                    toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.clcom_svg_open_wrap, 0
                    )
                    for (index in 1 until childCount) {
                        val child = getChildAt(index)
                        child.visibility = View.GONE
                    }
                    ObjectAnimator.ofFloat(
                        this@LiveCommentLayout, "translationY", 0f,
                        this@LiveCommentLayout.height.toFloat() - toggleView.height
                    ).setDuration(600).start()
                } else {
                    toggleView.text = "收起"
                    toggleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, R.drawable.clcom_svg_close_wrap, 0
                    )
                    for (index in 1 until childCount) {
                        val child = getChildAt(index)
                        child.visibility = View.VISIBLE
                    }
                    ObjectAnimator.ofFloat(
                        this@LiveCommentLayout, "translationY",
                        this@LiveCommentLayout.height.toFloat() - toggleView.height, 0f
                    ).setDuration(600).start()
                }
            }
        })
        var transition = this.layoutTransition
        transition?.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0)
        transition?.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        transition?.setStartDelay(LayoutTransition.CHANGING, 0)
        transition?.setAnimateParentHierarchy(false)
        addView(toggleView, layoutParams)
    }

    /**
     * Called once per incoming comment. Comments that arrive while the layout is collapsed are
     * dropped, not queued.
     */
    fun addComment(comment: CommentUser) {
        if (toggleView.text.toString() == "展开") return
        // Five children means the toggle plus four rows, which is the count onMeasure leaves room
        // for. For example, with four rows present, the row at index 1 is removed before the new
        // one is added. That row is the oldest, since new rows are appended at the end.
        if (childCount >= 5) {
            removeView(getChildAt(1))
        }
        bindComment(comment)
    }

    /**
     * Inflates a fresh row for every comment rather than reusing a removed one.
     */
    private fun bindComment(comment: CommentUser) {
        var item: ViewGroup = getItem()
        // The row layout must have TextViews as its first two children, or these casts throw. The
        // nick goes in the first and the comment text in the second.
        var first: TextView = item.getChildAt(0) as TextView
        var second: TextView = item.getChildAt(1) as TextView
        first.text = comment.nick
        second.text = comment.comment
        // Appends at the end, so rows run from oldest to newest after the toggle.
        addView(item)
    }

    // Fixed height: the toggle plus room for four comment rows.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: if ViewUtils gives 40 for the toggle and 60 for the template, and dpToPx(20f)
        // gives 60, the height is 40 + 4 × 60 + 60 = 340 px.
        var height = ViewUtils.getViewHeight(toggleView) + ViewUtils.getViewHeight(template) * 4 +
                DensityUtils.dpToPx(20f)
        // The parent's height spec is ignored, and the width spec passes through unchanged.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    private fun getItem(): ViewGroup {
        // Passing this as the parent with attachToRoot false gives the row layout params from this
        // LinearLayout without adding it. bindComment adds each row itself, and template is never
        // added.
        return LayoutInflater.from(context).inflate(
            R.layout.clcom_live_comment_layout, this, false
        ) as ViewGroup
    }
}
