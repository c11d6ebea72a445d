/*
 * Shows a preview of a forum draft in a container stretched to the screen edges, with the
 * navigation bars, send view, divider and skeleton hidden. The draft arrives as the parcelable
 * extra "draft", which the caller provides through the Bundle passed to start. Without that extra,
 * the activity finishes at once.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.branonex.libries.send.draft.model.ForumDraftModel

class ForumPreviewActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.clcom_activity_forum_single

    private lateinit var loadingView: LoadingDataTipsView

    override fun initViews() {
        loadingView = findViewById(R.id.loading)
        loadingView.hideContent()

        // 隐藏相关布局
        findViewById<View>(R.id.head_navigationBar).visibility = View.GONE
        findViewById<View>(R.id.navigationBar).visibility = View.GONE
        findViewById<View>(R.id.send_view).visibility = View.GONE
        findViewById<View>(R.id.viewLine).visibility = View.GONE
        findViewById<View>(R.id.skeleton).visibility = View.GONE

        // 清除容器的外边距
        val contentView = findViewById<View>(R.id.container)
        // Zeroing the margins lets the preview fill the screen while the surrounding layout parts
        // stay hidden.
        val contentLp = contentView.layoutParams as ViewGroup.MarginLayoutParams
        contentLp.setMargins(0, 0, 0, 0)
        contentView.layoutParams = contentLp

        val draftModel = intent.getParcelableExtra<ForumDraftModel>("draft")
        draftModel?.let {
            // Returns from initViews only. After recreation, the fragment manager has already
            // restored the preview, and replacing it here would discard that restored instance.
            if (supportFragmentManager.findFragmentById(R.id.container) != null) return
            val preTopic = FragmentPreviewTopic.newInstance(draftModel)
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.container, preTopic)
                commit()
            }
        } ?: finish()
    }

    override fun onClick(v: View) {
    }

    companion object {
        /**
         * args must hold the draft under "draft". The result returns to the caller's
         * onActivityResult with requestCode.
         */
        fun start(context: Activity, args: Bundle, requestCode: Int) {
            val activityIntent = Intent(context, ForumPreviewActivity::class.java)
            activityIntent.putExtras(args)
            context.startActivityForResult(activityIntent, requestCode)
        }
    }

}
