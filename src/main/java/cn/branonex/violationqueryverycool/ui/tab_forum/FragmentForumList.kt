/*
 * Shows the topic list for one forum tab, described by a ForumTabModel passed in the arguments.
 * The view is inflated once per fragment instance and then reused; initViews wires
 * pull-to-refresh, a load-more footer and an optional cover header around a ForumListAdapter.
 * bindViewModel then observes three LiveData streams from ForumListViewModel (first page, refresh,
 * next page) that drive the skeleton, the adapter and the footer. EventBus events update single
 * items in place, and the model must be read from the arguments before initViews runs because the
 * adapter takes its title.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel
import cn.branonex.violationqueryverycool.state.LoadState
import cn.branonex.violationqueryverycool.state.Resource
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.ForumListAdapter
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh
import cn.branonex.violationqueryverycool.ui.tab_forum.vm.ForumListViewModel
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.MainRecommendDecoration
import cn.branonex.violationqueryverycool.utils.AppStats
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.event.PlaceholderEvent
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.user.Constants
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.skeleton.SkeletonRecyclerView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus

/**
 * 论坛子tab列表
 */
class FragmentForumList : Fragment() {

    private lateinit var viewModel: ForumListViewModel
    private lateinit var rootView: View

    private lateinit var ptrRefresh: DratetiaPtrRefresh
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ForumListAdapter

    private lateinit var footView: LoadMoreView
    private lateinit var skeleton: SkeletonRecyclerView

    private lateinit var model: ForumTabModel

    companion object {
        /**
         * The tab model is stored under the key "model", which onCreateView reads back.
         */
        fun newInstance(model: ForumTabModel): FragmentForumList {
            return FragmentForumList().apply {
                arguments = Bundle().apply {
                    this.putParcelable("model", model)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val modelTemp = arguments?.getParcelable<ForumTabModel?>("model")
        if (modelTemp is ForumTabModel) {
            model = modelTemp
        }
        // Later calls return the same root view, so views, observers and the EventBus registration
        // in bindViewModel are set up only once per instance. This matches the fragment being the
        // lifecycle owner for the observers and the unregister in onDestroy.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_forum_list, container, false)
            initViews(inflater)
        }
        return rootView
    }

    private fun initViews(inflater: LayoutInflater) {
        ptrRefresh = rootView.findViewById(R.id.clMulti_main_ptr_frame)
        recyclerView = rootView.findViewById(R.id.mutiRecyclerView)
        skeleton = rootView.findViewById(R.id.skeleton)
        // Ten placeholder rows stay visible until the first-page observer hides them or replaces
        // them with a message.
        skeleton.setCount(10).showSkeletonResource(R.layout.item_common_skeleton)

        recyclerView.layoutManager = LinearLayoutManagerAccurateOffset(activity)
        adapter = ForumListAdapter(this, model.title)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(MainRecommendDecoration())

        ptrRefresh.run {
            setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    refreshData()
                }
            })
            // If the refresh starts before bindViewModel has created the view model, refreshData
            // only ends the refresh animation.
            autoRefresh(true)
        }

        footView = LoadMoreView(activity, R.drawable.selector_list_item_white_gray, recyclerView)
        adapter.addFooter(footView)
        // A footer tap or scroll only asks for the next page; the result arrives through the
        // nextPageData observer.
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun getMore() {
                viewModel.loadNextPage(model)
            }
        })

        // The cover header is added only when pic has non-blank text; otherwise any header is
        // removed.
        model.pic?.takeIf { it.trim().isNotEmpty() }?.let { pic ->
            val headerView = inflater.inflate(R.layout.forum_list_head_layout, null) as ViewGroup
            val coverHeader = headerView.findViewById<ImageView>(R.id.forum_tab_cover)
            adapter.addHeader(headerView)

            val size = ImageUrlUtils.parseSize(pic)
            if (!size.isEmpty) {
                val layoutParams = coverHeader.layoutParams as ConstraintLayout.LayoutParams
                // The cover is scaled to the screen width minus 30dp, keeping the image's aspect
                // ratio. For example, a 1080px screen at density 3 gives 990px, and a 600x300
                // image then gives a height of 990 / 600 * 300 = 495. The constraint ratio is
                // cleared so this explicit size is what applies.
                val targetWidth = DeviceInfo.getScreenWidth(activity) - DensityUtils.dpToPx(30f)
                val targetHeight = (targetWidth.toFloat() / size.width * size.height).toInt()
                layoutParams.width = targetWidth
                layoutParams.height = targetHeight
                layoutParams.dimensionRatio = null
                coverHeader.layoutParams = layoutParams
            }

            ImageLoader.load(
                activity, ImageRequest.ImageRequestBuilder()
                    .url(pic)
                    .target(coverHeader)
                    .placeholder(CommunityDefaults.defaultAvatarDrawable)
                    .centerCrop()
                    .enableCache()
                    .cornerRadius(6)
                    .build()
            )
        } ?: adapter.removeHeader()
        // Runs last because the observers write to the adapter and footView created above.
        bindViewModel()
    }

    private fun bindViewModel() {
        EventBus.getDefault().register(this)

        viewModel = ViewModelProviders.of(this).get(ForumListViewModel::class.java)
        // Pull-to-refresh result: the animation ends for every status, but items are replaced only
        // on success with a non-empty list. An empty or failed refresh keeps the current items.
        viewModel.refreshData.observe(this, OffNullObserver<Resource<List<Any>>> { resource ->
            ptrRefresh.refreshComplete()
            if (resource.status == LoadState.Status.SUCCESS) {
                (if (resource.data.isNullOrEmpty()) null else resource.data)?.also { list ->
                    adapter.setItems(list)
                    // Fewer than 7 items is treated as the last page, so the footer hides instead
                    // of offering more.
                    if (list.size < 7) footView.hide() else footView.showMore(false)
                }
            }
        })
        // First page: on success the skeleton hides, and an empty list shows a no-data message
        // with no footer. On failure a retry reruns loadFirstPage. Any other status shows the
        // skeleton again.
        viewModel.firstPageData.observe(this, OffNullObserver<Resource<List<Any>>> { resource ->
            if (resource.status == LoadState.Status.SUCCESS) {
                skeleton.hideSkeleton()
                (if (resource.data.isNullOrEmpty()) null else resource.data)?.also { list ->
                    adapter.setItems(list)
                    if (list.size < 7) footView.hide() else footView.showMore(false)
                } ?: kotlin.run {
                    skeleton.showMessage("没有数据")
                    footView.hide()
                }
            } else if (resource.status == LoadState.Status.FAILED) {
                skeleton.showNoNetRetry {
                    viewModel.loadFirstPage(model)
                }
            } else {
                skeleton.showSkeleton()
            }
        })
        // Next page: a non-empty success appends items and re-arms the footer. An empty success
        // hides it as the end of the list, and a failure shows a tap-to-retry message.
        viewModel.nextPageData.observe(this, OffNullObserver<Resource<List<Any>>> { resource ->
            when (resource.status) {
                LoadState.Status.SUCCESS -> {
                    (if (resource.data.isNullOrEmpty()) null else resource.data)?.also { list ->
                        adapter.appendItems(list)
                        footView.showMore(false)
                    } ?: footView.hide()
                }
                LoadState.Status.LOADING -> {
                    footView.showLoading()
                }
                LoadState.Status.FAILED -> {
                    footView.showMessage("点击重新加载", true)
                }
            }
        })
        // Kept hidden until first-page data decides whether more pages exist.
        footView.hide()

        // Loading starts only with a model whose type is non-empty; otherwise the list is hidden
        // and an invalid-parameter tip is shown.
        if (::model.isInitialized && !model.type.isNullOrEmpty()) {
            viewModel.loadFirstPage(model)
        } else {
            ptrRefresh.visibility = View.GONE
            skeleton.showTips("非法参数")
        }
    }

    private fun refreshData() {
        // A PlaceholderEvent is posted on every pull, even when no reload follows.
        EventBus.getDefault().post(PlaceholderEvent())
        if (::viewModel.isInitialized)
            viewModel.refresh(model)
        else
            ptrRefresh.refreshComplete()
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: NickEvent) {
        // Passes the new nick together with the logged-in uid so the adapter can update that
        // user's items.
        adapter.updateUserNick(event.nick, AccountManager.getUid(requireContext()))
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: AdmireTopicEvent) {
        // Updates the admire state and count of the topic with the given tid.
        adapter.updateAdmire(event.tid, event.isAdmire, event.admires)
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: AddReplyEvent) {
        adapter.incrementReplyCount(event.model.tid)
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: DelReplyEvent) {
        adapter.decrementReplyCount(event.tid)
    }

    /**
     * Any Constants event posted on the bus scrolls the list back to the top.
     */
    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: Constants) {
        recyclerView.smoothScrollToPosition(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in bindViewModel; both happen once per instance because the view
        // is never re-inflated.
        EventBus.getDefault().unregister(this)
        // Removes any observers owned by this fragment from the shared config, theme and city
        // LiveData.
        AppStats.ConfigRefresher.configLive().removeObservers(this)
        AppStats.ConfigRefresher.themeLive().removeObservers(this)
        AppStats.ConfigRefresher.cityLive().removeObservers(this)
    }
}
