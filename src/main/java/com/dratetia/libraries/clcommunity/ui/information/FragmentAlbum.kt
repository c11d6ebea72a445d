/*
 * Shows a feature or tag page as a list inside a fragment, with a loading skeleton, a header
 * carrying the name and counts, a load-more footer and a full-window overlay. initViews builds
 * every view first, then bindViewModel attaches an activity-scoped AlbumViewModel whose LiveData
 * drives those views and starts the first load; this order matters because the observers and the
 * footer listener touch lateinit fields. Later reloads come from a NewTopicEvent on EventBus or
 * from the retry action. The overlay is removed in onDestroyView, while the EventBus registration
 * lasts until onDestroy.
 */
package com.dratetia.libraries.clcommunity.ui.information

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.NewTopicEvent
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.feature.FeatureCard
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.IssueEntryView
import com.dratetia.libraries.clcommunity.ui.feature.util.ToolbarScrollHelper
import com.dratetia.libraries.clcommunity.ui.information.adapter.AlbumAdapter
import com.dratetia.libraries.clcommunity.ui.information.adapter.SingleItemDecoration
import com.dratetia.libraries.clcommunity.ui.information.adapter.TwoItemDecoration
import com.dratetia.libraries.clcommunity.ui.information.adapter.TwoItemSkeletonDecoration
import com.dratetia.libraries.clcommunity.ui.information.vm.AlbumViewModel
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.skeleton.SkeletonRecyclerView
import com.branonex.libries.topic.api.Resource
import com.branonex.libries.topic.model.Pubish
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentAlbum : Fragment() {

    companion object {
        /**
         * Stores the arguments under "mTagId", "mTagName" and "singleType"; onCreateView reads
         * only the first and the last of these.
         */
        fun newInstance(mFeatureId: String, tagName: String?, singleType: Boolean): FragmentAlbum {
            val bundle = Bundle()
            bundle.putString("mTagId", mFeatureId)
            bundle.putString("mTagName", tagName)
            bundle.putBoolean("singleType", singleType)
            return FragmentAlbum().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var tagId: String
    /**
     * True selects a one-column linear list, false a two-column staggered grid; it stays true when
     * no argument is present.
     */
    private var singleType = true

    private lateinit var adapter: AlbumAdapter
    private lateinit var rootView: ViewGroup
    private lateinit var recyclerView: RecyclerView
    private lateinit var skeleton: SkeletonRecyclerView
    private lateinit var footView: LoadMoreView
    private lateinit var headHolder: View
    private lateinit var topicsView: TextView
    private lateinit var viewsView: TextView
    private lateinit var toolBar: ClToolbar
    private lateinit var nameView: TextView
    private lateinit var maskView: IssueEntryView

    private lateinit var viewModel: AlbumViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.clcom_big_feature_layout, null) as ViewGroup
        // Missing arguments leave tagId empty, and that empty id is still passed to every load
        // call.
        tagId = arguments?.getString("mTagId", "") ?: ""
        singleType = arguments?.getBoolean("singleType") ?: true
        initViews()
        bindViewModel()
        // onCreateView can run again on the same fragment instance while the fragment stays
        // registered until onDestroy, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    @Subscribe
    fun onEvent(event: NewTopicEvent) {
        // The event's contents are ignored; any new topic reloads the first page for this tag.
        viewModel.loadTopics(tagId, singleType)
    }

    private fun bindViewModel() {
        val activity = activity
        if (activity != null) {
            // The model is scoped to the host activity, so it outlives this fragment's view and is
            // shared with anything else in that activity asking for AlbumViewModel.
            viewModel = ViewModelProviders.of(activity).get(AlbumViewModel::class.java)
            viewModel.topicResult.observe(this, Observer { res ->
                res?.run {
                    // First-page state: loading shows the head placeholder and skeleton, success
                    // hides both, and failure leaves them up and shows a retry that repeats
                    // loadTopics.
                    when (res.status) {
                        Resource.Status.LOADING -> {
                            headHolder.visibility = View.VISIBLE
                            skeleton.showSkeleton()
                        }
                        Resource.Status.SUCCESS -> {
                            headHolder.visibility = View.GONE
                            skeleton.hideSkeleton()
                        }
                        Resource.Status.FAILED -> {
                            skeleton.showNoNetRetry { viewModel.loadTopics(tagId, singleType) }
                        }
                    }
                }
            })
            viewModel.featureResult.observe(this, Observer { res ->
                res?.run {
                    // Load-more state is shown only in the footer; a failure shows a message with
                    // the clickable flag set, so the footer can be tapped again.
                    when (res.status) {
                        Resource.Status.LOADING -> {
                            footView.showLoading()
                        }
                        Resource.Status.SUCCESS -> {
                            footView.showMore(false)
                        }
                        Resource.Status.FAILED -> {
                            footView.showMessage("点击重新加载", true)
                        }
                    }
                }
            })
            viewModel.pubish.observe(this, Observer {
                maskView.setConfig(it)
                // A null type is treated as "0", which selects the NO entry style.
                setMaskType(it.type ?: "0")
            })
            // Replaces the whole list. More than 10 items shows the more footer: 11 items leads to
            // showMore, while 10 or fewer hides the footer.
            viewModel.topicItems.observe(this, Observer { items ->
                items?.run {
                    adapter.setItems(this)
                    if (size > 10) {
                        footView.showMore(false)
                    } else {
                        footView.hide()
                    }
                }

            })
            // Later pages are appended, never replaced; a null or empty page hides the footer,
            // which stops further load-more requests.
            viewModel.featureItems.observe(this, Observer { items ->
                items?.takeIf {
                    it.isNotEmpty()
                }?.run {
                    adapter.appendItems(this)
                }
                if (items.isNullOrEmpty()) {
                    footView.hide()
                }
            })

            viewModel.tagInfo.observe(this,
                Observer<FeatureCard> { t ->
                    t?.run {
                        // The toolbar title gets the name but is drawn transparent, so at first
                        // the name shows only in the header with a "#" prefix.
                        toolBar.setMiddleTitle(name)
                        toolBar.setMiddleTitleTextColor(Color.TRANSPARENT)
                        topicsView.text = "话题量$topics"
                        viewsView.text = "浏览量$views"
                        nameView.text = "#$name"
                    }
                })
            viewModel.loadTopics(tagId, singleType)
        }
    }

    // The type is a bit set: 1 topic, 2 quiz, 4 video
    private fun setMaskType(type: String) {
        // Worked cases: "7" has all three bits and gives ISSUE; "5" has bits 1 and 4, is not all
        // three, so video wins and gives VOIDE; "3" gives QUIZ; "0" gives NO.
        val paseInt = type.toInt()
        val wz = paseInt and 1 == 1
        val tj = paseInt and 2 == 2
        val sp = paseInt and 4 == 4
        when {
            wz && tj && sp -> {
                maskView.smallViewType = IssueEntryView.SmallViewType.ISSUE
            }
            sp -> {
                maskView.smallViewType = IssueEntryView.SmallViewType.VOIDE
            }
            tj -> {
                maskView.smallViewType = IssueEntryView.SmallViewType.QUIZ
            }
            wz -> {
                maskView.smallViewType = IssueEntryView.SmallViewType.TOPIC
            }
            else -> {
                maskView.smallViewType = IssueEntryView.SmallViewType.NO
            }
        }
    }

    private fun initViews() {
        adapter = AlbumAdapter()
        recyclerView = rootView.findViewById(R.id.clcom_feature_list)
        skeleton = rootView.findViewById(R.id.skeleton)
        headHolder = rootView.findViewById(R.id.headHolder)
        recyclerView.adapter = adapter

        toolBar = rootView.findViewById(R.id.navigationBar)
        toolBar.setNavigationOnClickListener { activity?.finish() }
        StatusBarUtils.setStatusBarColor(activity, 0)
        StatusBarUtils.setFullScreen(activity, false)
        ClToolbar.initToolbar(activity, toolBar)

        // The real list and the skeleton list get the same kind of layout so the placeholders
        // match the final layout. The scroll threshold is a third of the screen width, so a 1080
        // px wide screen gives 360f.
        if (singleType) {
            recyclerView.addItemDecoration(SingleItemDecoration())
            recyclerView.layoutManager = LinearLayoutManager(activity)
            ToolbarScrollHelper.attachScrollListener(activity, recyclerView, toolBar, DeviceInfo.getScreenWidth(activity).toFloat() / 3.0f * 1.0f)
            skeleton.recyclerView.layoutManager = LinearLayoutManager(activity)
        } else {
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // GAP_HANDLING_NONE keeps the grid from moving items between spans to close gaps.
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(TwoItemDecoration())

            val skeletonLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            skeletonLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            skeleton.recyclerView.run {
                this.layoutManager = skeletonLayoutManager
                this.addItemDecoration(TwoItemSkeletonDecoration())
            }
            ToolbarScrollHelper.attachStaggeredScrollListener(activity, recyclerView, toolBar, DeviceInfo.getScreenWidth(activity).toFloat() / 3.0f * 1.0f, layoutManager)
        }

        // The head placeholder stays visible until the first topicResult success hides it.
        headHolder.visibility = View.VISIBLE

        // Shows ten placeholder rows of the common skeleton layout until the first page arrives.
        skeleton.setCount(10).showSkeletonResource(R.layout.cc_item_common_skeleton)

        footView = LoadMoreView(activity, R.drawable.clcom_selector_list_item_white_gray, recyclerView)
        // Asking for more loads the next feature page, whose state and items come back through
        // featureResult and featureItems.
        footView.setOnMoreListener { viewModel.loadFeature(tagId) }
        val head = LayoutInflater.from(activity).inflate(R.layout.clcom_tag_feature_head, null)
        topicsView = head.findViewById(R.id.clcom_feature_head_topics)
        viewsView = head.findViewById(R.id.clcom_feature_head_view)
        nameView = head.findViewById(R.id.clcom_feature_head_name)
        // The footer and header are owned by the adapter, which places them around the items set
        // later by the observers.
        adapter.addFooter(footView)
        adapter.addHeader(head)



        // The mask is attached to the activity's decor view so it overlays the whole window, not
        // just this fragment. It starts INVISIBLE and is removed when this view is destroyed.
        // Without an activity maskView stays uninitialized, and isMaskShowing or a pubish update
        // would then throw.
        activity?.run {
            val decorView = window.decorView as ViewGroup
            maskView = IssueEntryView(this)
            val anchorView = rootView.findViewById<View>(R.id.tv_anchor)
            maskView.alignContainerAbove(anchorView)
            maskView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            maskView.visibility = View.INVISIBLE
            decorView.addView(maskView)
        }
    }

    fun addTopic(topicModel: ForumTopicModel) {
        // Delegates to the adapter and requires initViews to have run, since adapter is lateinit.
        adapter.updateTopic(topicModel)
    }

    fun isMaskShowing(): Boolean {
        return maskView.collapseIfMaskVisible()
    }

    override fun onDestroyView() {
        // The guard covers the no-activity case where the overlay was never created. Because the
        // overlay lives in the activity's decor view, it would otherwise stay over the window
        // after this view is gone.
        if (::maskView.isInitialized) {
            (maskView.parent as? ViewGroup)?.removeView(maskView)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Unregistering here, not in onDestroyView, means events still reach the view model while
        // the fragment exists without a view.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
