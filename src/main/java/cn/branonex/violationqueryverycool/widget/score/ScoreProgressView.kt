/*
 * Shows a score as an animated bar of 23 image segments plus a number. setScore caps the score at
 * 12 and clears every segment. It then runs a linear animator over segment indexes 0 to 2×score−1.
 * Each frame selects all segments up to the current index and updates the number after each
 * completed pair. Every constructor calls initViews first, because setScore relies on the inflated
 * text view and the filled segment list.
 */
package cn.branonex.violationqueryverycool.widget.score

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.violationqueryverycool.R

/**
 * 得分的进度条
 */
class ScoreProgressView : FrameLayout {

    private lateinit var scoreView: TextView
    /**
     * Holds the 23 segments in bar order, so segment index i is the (i+1)th image; each score
     * point covers two of them.
     */
    private val progressItems: MutableList<ImageView> = ArrayList()
    /**
     * Kept so a new setScore can cancel an animation that is still running.
     */
    private var scoreAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.score_progress_view, this)
        progressItems.add(findViewById(R.id.score_progress_item1))
        progressItems.add(findViewById(R.id.score_progress_item2))
        progressItems.add(findViewById(R.id.score_progress_item3))
        progressItems.add(findViewById(R.id.score_progress_item4))
        progressItems.add(findViewById(R.id.score_progress_item5))
        progressItems.add(findViewById(R.id.score_progress_item6))
        progressItems.add(findViewById(R.id.score_progress_item7))
        progressItems.add(findViewById(R.id.score_progress_item8))
        progressItems.add(findViewById(R.id.score_progress_item9))
        progressItems.add(findViewById(R.id.score_progress_item10))
        progressItems.add(findViewById(R.id.score_progress_item11))
        progressItems.add(findViewById(R.id.score_progress_item12))
        progressItems.add(findViewById(R.id.score_progress_item13))
        progressItems.add(findViewById(R.id.score_progress_item14))
        progressItems.add(findViewById(R.id.score_progress_item15))
        progressItems.add(findViewById(R.id.score_progress_item16))
        progressItems.add(findViewById(R.id.score_progress_item17))
        progressItems.add(findViewById(R.id.score_progress_item18))
        progressItems.add(findViewById(R.id.score_progress_item19))
        progressItems.add(findViewById(R.id.score_progress_item20))
        progressItems.add(findViewById(R.id.score_progress_item21))
        progressItems.add(findViewById(R.id.score_progress_item22))
        progressItems.add(findViewById(R.id.score_progress_item23))
        scoreView = findViewById(R.id.score)
    }

    fun setScore(score: Int) {
        scoreAnimator?.cancel()
        // Compares against the shown text, so a repeat of the number already displayed leaves the
        // bar untouched. A score above 12 never matches, because the text never exceeds 12.
        if (score.toString() == scoreView.text) return
        val validScore = if (score >= 12) 12 else score
        resetItems()
        if (validScore == 0) {
            scoreView.text = "0"
        } else {
            // For example, a score of 5 animates indexes 0..9 over 500 ms. A score of 12 or more
            // animates 0..23 over 600 ms; index 23 has no segment, and getOrNull skips it.
            val animator = ValueAnimator.ofInt(0, validScore * 2 - 1)
            animator.interpolator = LinearInterpolator()
            animator.duration = if (score < 12) 500 else 600
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Reads the same animator the listener is attached to, so this is the current
                    // frame's index.
                    val index = animator.animatedValue as Int
                    // Selects everything up to the index on every frame, because a linear animator
                    // can skip values between frames.
                    for (i in 0..index) {
                        progressItems.getOrNull(i)?.isSelected = true
                    }
                    val cnt = index + 1
                    // The number changes only after an even count of segments, e.g. cnt 10 shows
                    // "5" and cnt 24 shows "12".
                    if (cnt % 2 == 0) {
                        scoreView.text = (cnt / 2).toString()
                    }
                }
            })
            scoreAnimator = animator
            animator.start()
        }
    }

    /**
     * Clears every segment so a lower score does not leave earlier selections lit.
     */
    private fun resetItems() {
        for (imageView in progressItems) {
            imageView.isSelected = false
        }
    }
}
