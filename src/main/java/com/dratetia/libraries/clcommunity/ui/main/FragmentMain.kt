/*
 * Builds the community home screen from a toolbar, a pager and a floating operation view. The
 * toolbar holds a tab strip in the centre and a search entry at the start, and the pager below has
 * three child fragments. onCreateView inflates the layout once and caches it in mainView, so
 * setupViews runs only on the first call. The lifecycle callbacks pass resume and pause to both
 * the operation dialog and the operation view, and destroy only to the dialog.
 */
package com.dratetia.libraries.clcommunity.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.AppOperationProvider
import com.dratetia.libraries.clcommunity.ui.ForumHelper
import com.dratetia.libraries.clcommunity.ui.chelunhui.BackHandler
import com.dratetia.libraries.clcommunity.ui.chelunhui.FragmentExercise
import com.dratetia.libraries.clcommunity.utils.dpToPxInt
import com.dratetia.libraries.clcommunity.utils.getFragmentString
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar
import com.dratetia.support.cloperationview.OperationDialog
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.google.android.material.tabs.TabLayout

class FragmentMain : Fragment(), BackHandler {

    private lateinit var mainView: ViewGroup
    private lateinit var viewPager: ViewPager
    private lateinit var mOperationViewMain: OperationView
    private lateinit var titleBar: ClToolbar

    private lateinit var mOperationDialog: OperationDialog


    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // The isInitialized check stops a later onCreateView from inflating a second tree or
        // adding toolbar children twice; it returns the cached mainView instead.
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.clcom_main_layout, group, false) as ViewGroup
            viewPager = mainView.findViewById(R.id.clcom_main_viewpager)
            titleBar = mainView.findViewById(R.id.navigationBar)
            setupViews()
        }
        return mainView
    }

    private fun setupViews() {
        val tabView =
            LayoutInflater.from(activity).inflate(R.layout.clcom_main_title_tab, titleBar, false) as TabLayout
        val searchView =
            LayoutInflater.from(activity).inflate(R.layout.clcom_title_search, titleBar, false) as TextView


        // Both views were inflated with titleBar as parent only for layout params and are attached
        // here. The tabs go in the centre and the search box sits at the start, centred
        // vertically.
        titleBar.addViewWithGravity(tabView, Gravity.CENTER)
        titleBar.addViewWithGravity(searchView, Gravity.START or Gravity.CENTER_VERTICAL)

        // childFragmentManager nests the page fragments under this fragment rather than the
        // activity.
        viewPager.adapter = ContentAdapter(childFragmentManager)
        // The two listeners work in opposite directions: swiping the pager moves the tab
        // selection, and tapping a tab sets the pager page.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabView))
        tabView.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        searchView.setOnClickListener(SearchClickListener)

        mOperationDialog =
                OperationDialog(activity, getFragmentString(this, R.string.dialog_icon_main), AppOperationProvider())

        mOperationViewMain = OperationView(activity)
        mOperationViewMain.setIconUrl(getFragmentString(this, R.string.icon_main))
        mOperationViewMain.setProvider(AppOperationProvider())
        // The margins are (left 0, top 0, right 20dp, bottom 20dp). Together with the bottom and
        // end constraints they pin the view 20dp in from the bottom-right corner of mainView.
        mOperationViewMain.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, dpToPxInt(20), dpToPxInt(20))
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        mainView.addView(mOperationViewMain)
    }


    override fun onResume() {
        super.onResume()
        // The lateinit checks avoid an UninitializedPropertyAccessException if setupViews has not
        // run. Only mOperationDialog is tested because setupViews assigns both fields.
        if (::mOperationDialog.isInitialized) {
            mOperationDialog.resumeAd()
        }

        // the operation view is created together with the dialog
        if (::mOperationDialog.isInitialized) {
            mOperationViewMain.resume()
        }
    }

    /**
     * Only the dialog gets destroyAd here; the operation view gets only pause and resume.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::mOperationDialog.isInitialized) {
            mOperationDialog.destroyAd()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::mOperationDialog.isInitialized) {
            mOperationDialog.pauseAd()
        }

        if (::mOperationDialog.isInitialized) {
            mOperationViewMain.pause()
        }

    }

    /**
     * Always lets its list fragments refresh on pull.
     */
    override fun canRefresh(): Boolean {
        return true
    }

    /**
     * Position 0 is the forum common fragment, 1 is the recommend fragment, and every other
     * position uses the exercise fragment with argument "0". getCount returns 3, so only position
     * 2 reaches the else branch.
     */
    class ContentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> ForumHelper.INSTANCE.getForumCommonFragment()
                1 -> FragmentRecommendMain.newInstance()
                else -> FragmentExercise.Companion2.newInstance("0")
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }

    /**
     * The object is stateless and takes its Context from the clicked view, so one instance can
     * serve every fragment.
     */
    private object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val extra = Bundle()
            // The request is routed by host "main" and path "search", and the bundle carries
            // extra_type = 0 to the opened screen.
            extra.putInt("extra_type", 0)
            CourierManager.getInstance().startActivity(
                v.context,
                CourierRequest.CourierRequestBuilder().host("main").path("search").extras(extra).build()
            )
        }

    }
}
