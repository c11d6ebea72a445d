/*
 * Hosts an activity detail page: a header with title, image, text, pictures, author, award list
 * and a send button above two tabbed feeds, all inside a pull-to-refresh frame. onCreateView reads
 * the id and push_from arguments, binds the views, then gets the ActivityViewModel and starts
 * loading. bindViews must come first because both observers touch the lateinit views. Load state
 * drives the loading view and ends refreshes, while ActivityInfoObserver writes the activity data
 * into the internal fields. Pull to refresh is allowed only while the app bar is fully expanded,
 * as tracked through appBarAtTop.
 */
package com.dratetia.libraries.clcommunity.ui.activity

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.SpareEvent
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.ui.activity.adapter.ActivityUserAdapter
import com.dratetia.libraries.clcommunity.ui.activity.util.AwardUserDecoration
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityViewModel
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clcommunity.widget.TopicHeadUserView
import com.dratetia.libraries.clcommunity.widget.picture.ForumPicView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus

class FragmentActivity : Fragment() {


    /**
     * Updated by the app bar offset listener and true only when the vertical offset is 0; it gates
     * pull to refresh.
     */
    private var appBarAtTop: Boolean = true
    private var tagId: String = ""
    private var pushFrom: String = ""

    private lateinit var ptr: DratetiaPtrRefresh
    private lateinit var rootView: ViewGroup
    private lateinit var loadingView: LoadingDataTipsView
    private lateinit var titleView: TextView
    internal lateinit var activityImg: ImageView
    internal lateinit var titleText: TextView
    internal lateinit var contentText: TextView
    internal lateinit var awardGroup: Group
    private lateinit var awardList: RecyclerView
    internal lateinit var detailGroup: Group
    internal lateinit var picDetail: ForumPicView
    internal lateinit var userView: TopicHeadUserView
    internal lateinit var sendTopic: TextView
    private lateinit var tabs: TabLayout
    internal lateinit var viewPager: ViewPager
    private lateinit var arrowView: ImageView
    private lateinit var appBar: AppBarLayout
    private lateinit var viewModel: ActivityViewModel
    internal var featureId: String? = null

    private var arrowAnimator: ObjectAnimator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.clcom_fragment_activity_info, null) as ViewGroup
        // Missing arguments leave tagId and pushFrom as empty strings rather than null.
        tagId = arguments?.getString("id", "") ?: ""
        pushFrom = arguments?.getString("push_from", "") ?: ""
        bindViews()
        initViewModel()
        return rootView
    }

    private fun initViewModel() {
        val activity = this.activity ?: return
        // Scoped to the host activity, not this fragment, so other fragments in the same activity
        // get the same view model instance.
        viewModel = ViewModelProviders.of(activity).get(ActivityViewModel::class.java)
        viewModel.loadState.observe(this, Observer { state ->
            when (state?.status) {
                UiState.Status.LOADING -> loadingView.showLoading()
                UiState.Status.FAILED -> {
                    ptr.refreshComplete()
                    // The retry calls loadActivity again with the same id and push_from.
                    loadingView.showNoNetRetry {
                        viewModel.loadActivity(tagId, pushFrom)
                    }
                }
                UiState.Status.SUCCESS -> {
                    loadingView.hideLoading()
                    ptr.refreshComplete()
                }
                else -> Unit
            }
        })
        viewModel.activityInfo.observe(this, ActivityInfoObserver(this))
        viewModel.loadActivity(tagId, pushFrom)
    }

    private fun bindViews() {
        loadingView = rootView.findViewById(R.id.alertview)
        titleView = rootView.findViewById(R.id.tvActivityTitle)
        ptr = rootView.findViewById(R.id.ptr_frame_layout)
        ptr.setPtrHandler(object : PtrHandler {
            // pull to refresh only while the app bar is fully expanded and the content is at its top
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return appBarAtTop && !PtrDefaultHandler.canChildScrollUp(content)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Posts SpareEvent before reloading. The reload passes only tagId, whereas
                // loadActivity also takes pushFrom.
                EventBus.getDefault().post(SpareEvent())
                viewModel.reloadActivity(tagId)
            }
        })
        ptr.isEnabled = true
        titleView.setOnClickListener {
            // If the details are showing, this collapses them; otherwise it expands them.
            val set = detailGroup.visibility == View.VISIBLE
            animateDetail(set)
        }
        appBar = rootView.findViewById(R.id.app_bar_layout)
        viewPager = rootView.findViewById(R.id.viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // Switching tabs collapses the app bar with animation, which also turns off pull
                // to refresh until the bar is expanded again.
                appBar.setExpanded(false, true)
            }
        })
        appBar.addOnOffsetChangedListener(AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { _, verticalOffset -> appBarAtTop = verticalOffset == 0 })
        titleText = rootView.findViewById(R.id.activity_title)
        contentText = rootView.findViewById(R.id.activity_content)
        activityImg = rootView.findViewById(R.id.activity_img)
        sendTopic = rootView.findViewById(R.id.activity_send_topic)
        arrowView = rootView.findViewById(R.id.ivArrow)
        tabs = rootView.findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
        picDetail = rootView.findViewById(R.id.activity_detail)
        detailGroup = rootView.findViewById(R.id.activity_detail_group)
        awardGroup = rootView.findViewById(R.id.activity_award_group)
        awardList = rootView.findViewById(R.id.award_list)
        userView = rootView.findViewById(R.id.activity_user)
        // Created here, so the adapter is non-null whenever ActivityInfoObserver checks it after
        // onCreateView.
        awardAdapter = ActivityUserAdapter()
        awardList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        awardList.adapter = awardAdapter
        awardList.addItemDecoration(AwardUserDecoration())

        rootView.findViewById<View>(R.id.look_award_all).setOnClickListener {
            // Reads the latest cached info at click time, so the URL is null when nothing has
            // loaded yet.
            openNewsBrowser(it.context, viewModel.activityInfo.value?.award_url)
        }
    }

    internal var awardAdapter: ActivityUserAdapter? = null

    /**
     * Cancels any running arrow animation, snaps the arrow to a start angle and turns it half a
     * turn over 500 ms. Collapsing goes from 180 to 360 degrees and expanding from 0 to 180. The
     * detail group's visibility changes at once, not at the end of the animation.
     */
    internal fun animateDetail(collapse: Boolean) {
        if (arrowAnimator != null) {
            arrowAnimator!!.cancel()
        }
        arrowView.rotation = if (collapse) 180f else 0f
        arrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", arrowView.rotation, arrowView.rotation + 180)
        arrowAnimator?.duration = 500
        arrowAnimator?.start()
        detailGroup.visibility = if (collapse) View.GONE else View.VISIBLE
    }


    /**
     * Serves two pages for the given feature id: position 0 is FragmentActivityHot with the first
     * title, and position 1 is FragmentActivityNew with the second. For any other position,
     * getItem behaves as for 0 and getPageTitle as for 1, though getCount keeps them to 2.
     */
    inner class ContentAdapter(fm: FragmentManager, private val fid: String) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return if (position == 1) FragmentActivityNew.newInstance(fid) else FragmentActivityHot.FACTORY.newInstance(fid)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "最热" else "最新"
        }

        override fun getCount(): Int {
            return 2
        }

    }

    companion object Factory {

        /**
         * Copies data into a new Bundle so the caller's bundle is not changed, then writes id over
         * any id it already held. Any push_from has to come in through data.
         */
        fun newInstance(id: String, data: Bundle?): FragmentActivity {
            val bundle = data?.run {
                Bundle(this)
            } ?: Bundle()
            bundle.putString("id", id)
            val fragment = FragmentActivity()
            fragment.arguments = bundle
            return fragment
        }
    }
}
