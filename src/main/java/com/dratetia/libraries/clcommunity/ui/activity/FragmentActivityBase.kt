/*
 * Shows a paged list of activity items for the forum id passed as the "fid" argument, with
 * loading, retry and empty states. onCreateView keeps one root view for the fragment's life,
 * registers for EventBus events, clears the adapter and wires the subclass-supplied view model
 * before asking it to reload. Three LiveData streams drive the screen: state controls the loading
 * view and footer retry, topicList fills the first page or appends later pages, and pendingList
 * replaces the whole list. The footer requests further pages, a nick event updates names in place
 * and a SpareEvent triggers a refresh.
 */
package com.dratetia.libraries.clcommunity.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.event.SpareEvent
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.ui.activity.adapter.ActivityTopicAdapter
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityItem
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityListViewModel
import com.dratetia.libraries.clcommunity.ui.main.util.MainRecommendDecoration
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class FragmentActivityBase : Fragment() {

    /**
     * Inflated only once, so the views, footer and adapter survive when the fragment's view is
     * destroyed and created again.
     */
    private lateinit var mRootView: ViewGroup
    private lateinit var mLoadingView: LoadingDataTipsView
    private lateinit var footView: LoadMoreView

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var viewModel: ActivityListViewModel
    private lateinit var adapter: ActivityTopicAdapter
    /**
     * Read again on every onCreateView and may be null; it is passed unchanged to every view model
     * call.
     */
    private var fid: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fid = arguments?.getString("fid")
        if (!::mRootView.isInitialized) {
            mRootView = inflater.inflate(R.layout.clcom_fragment_activity_list, null) as ViewGroup
            initViews()
        }
        // onCreateView can run several times while the fragment lives, so the check prevents
        // double registration; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Clearing first makes the first topicList emission after reload count as a first page,
        // because handleList checks for a data count of 0.
        adapter.clearItems()
        observeViewModel()
        return mRootView
    }

    private fun observeViewModel() {
        viewModel = getViewModel()
        // Tying observers to the view lifecycle removes them when the view is destroyed, so
        // recreating the view does not stack duplicate observers.
        val owner: LifecycleOwner = viewLifecycleOwner
        viewModel.state.observe(owner, object : Observer<UiState?> {
            override fun onChanged(state: UiState?) {
                handleState(state)
            }

            private fun handleState(uiState: UiState?) {
                if (uiState == null)
                    return
                when (uiState.status) {
                    // With no items loaded, a full-screen retry calls reload; with items shown,
                    // the footer shows a reload message instead so the list stays visible.
                    UiState.Status.FAILED -> if (adapter.dataCount == 0) {
                        mLoadingView.showNoNetRetry { viewModel.reload(fid) }
                    } else {
                        footView.showMessage("点击重新加载", true)
                    }
                    // The loading indicator appears only for an empty list, so loading more pages
                    // does not cover existing content.
                    UiState.Status.LOADING -> if (adapter.dataCount == 0) {
                        mLoadingView.showLoading()
                    }
                    UiState.Status.SUCCESS -> mLoadingView.hideContent()
                    else -> {}
                }
            }
        })

        viewModel.topicList.observe(owner, object : Observer<List<ActivityItem?>?> {
            override fun onChanged(items: List<ActivityItem?>?) {
                handleList(items)
            }

            fun handleList(list: List<ActivityItem?>?) {
                if (list == null) {
                    footView.hide()
                    return
                }
                // A page is treated as 20 items: 12 returned items hide the footer as the last
                // page, while 20 show the load-more footer.
                if (list.size < 20) {
                    footView.hide()
                } else {
                    footView.showMore(false)
                }
                // A first page replaces the items and toggles the empty view; later pages are
                // appended and leave the empty view as it is.
                if (adapter.dataCount == 0) {
                    adapter.setItems(list)
                    if (list.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                } else {
                    adapter.appendItems(list)
                }
            }
        })

        viewModel.pendingList.observe(owner, object : Observer<List<ActivityItem?>?> {
            override fun onChanged(items: List<ActivityItem?>?) {
                handleList(items)
            }

            fun handleList(list: List<ActivityItem?>?) {
                if (list == null) {
                    footView.hide()
                    return
                }
                if (list.size < 20) {
                    footView.hide()
                } else {
                    footView.showMore(false)
                }

                // Unlike topicList, this stream always replaces the list, whatever the adapter
                // currently holds.
                adapter.setItems(list)
                if (list.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.GONE
                }
            }
        })
        // Called after all observers are attached, so the emissions it causes reach them.
        viewModel.reload(fid)
    }

    private fun initViews() {
        mLoadingView = mRootView.findViewById(R.id.alertview)
        mRecyclerView = mRootView.findViewById(R.id.mutiRecyclerView)
        emptyView = mRootView.findViewById(R.id.alert_empty)
        footView = LoadMoreView(activity, R.drawable.clcom_selector_transparent_tran_gray)
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            // The footer's load-more action requests the next page for the same fid.
            override fun getMore() {
                viewModel.loadMore(fid)
            }
        })
        footView.setListView(mRecyclerView)
        adapter = ActivityTopicAdapter(this)
        adapter.addFooter(footView)

        mRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = adapter
        mRecyclerView.addItemDecoration(MainRecommendDecoration())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy rather than onDestroyView, matching registration that lasts
        // across view recreations.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: NickEvent) {
        // Passes the new nick with the logged-in user's id so the adapter can update that user's
        // entries.
        adapter.updateUserNick(event.nick, AccountManager.getUserId(requireActivity()))
    }

    @Subscribe
    fun onEvent(event: SpareEvent) {
        // Any SpareEvent makes the view model refresh the list for the current fid.
        viewModel.refresh(fid)
    }

    /**
     * Called on every onCreateView, and that view model is observed for the fresh view lifecycle.
     */
    abstract fun getViewModel(): ActivityListViewModel
}
