/*
 * Shows a full-screen black-status-bar page with two swipeable tabs, a RecordFragment and a
 * PhotoFragment, both built from the same JSON string taken from the launching intent. onCreate
 * reads the string, adjusts the title row for the status bar, and builds the tabs before wiring
 * the close button. The page closes on that button or on any FinishEvent posted to the default
 * EventBus. It subscribes to the bus at the end of onCreate and unsubscribes in onDestroy.
 */
package com.branonex.libries.topic

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clui.NoStatusBarActivity
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.branonex.libries.send.R
import com.branonex.libries.topic.adapter.TabVPAdapter
import com.branonex.libries.topic.event.FinishEvent
import com.branonex.libries.topic.fragment.PhotoFragment
import com.branonex.libries.topic.fragment.RecordFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecordActivity : NoStatusBarActivity() {
    private var jsonObject: String = ""
    private lateinit var mTabLayout: TabLayout
    lateinit var mVp:ViewPager

    companion object {
        /**
         * A null jsonObject is allowed; onCreate turns a missing extra into an empty string, so
         * the fragments never receive null.
         */
        fun start(context: Context,jsonObject:String?) {
            val starter = Intent(context, RecordActivity::class.java)
            starter.putExtra("jsonObject",jsonObject)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)
        jsonObject = intent.getStringExtra("jsonObject") ?: ""
        adjustStatusBar()
        initTabs()
        findViewById<View>(R.id.iv_close_page).setOnClickListener {
            finish()
        }
        // The subscription is paired with unregister in onDestroy, so onFinishEvent can only fire
        // while this activity is alive.
        EventBus.getDefault().register(this)
    }

    private fun adjustStatusBar() {
        val rlTitle = findViewById<View>(R.id.rl_)
        if (StatusBarUtils.isMarshmallowOrLater()) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
            val params = rlTitle.layoutParams as ConstraintLayout.LayoutParams
            // The existing margin is increased by the status bar height. This runs once per
            // onCreate, so the margin is not added twice.
            params.topMargin += statusBarHeight
            rlTitle.layoutParams = params
        }
        StatusBarUtils.setStatusBarColor(this, Color.BLACK)
        StatusBarUtils.setFullScreen(this, true)
    }

    @Subscribe
    fun onFinishEvent(event: FinishEvent) {
        finish()
    }

    private fun initTabs() {
        mTabLayout = findViewById(R.id.tb_tabs)
        mTabLayout.setIndicatorWidth(DensityUtils.dpToPx(20f))
        mTabLayout.tabContentEnd = DensityUtils.dpToPx(16f)
        mVp = findViewById(R.id.vp_fragments)
        // List order sets the tab order: index 0 is the record page and index 1 is the photo page.
        var fragments = arrayListOf<Fragment>(RecordFragment.newInstance(jsonObject), PhotoFragment.newInstance(jsonObject))
        val tabVPAdapter = TabVPAdapter(supportFragmentManager, fragments)
        mVp.adapter = tabVPAdapter
        mTabLayout.setupWithViewPager(mVp)
        // The page opens on the photo tab, index 1, rather than the first tab.
        mVp.currentItem = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
