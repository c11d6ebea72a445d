/*
 * A base fragment that shows a pull-to-refresh list with a load-more footer and a tips view for
 * loading, empty and error states. onCreateView inflates the layout once and binds it. Binding
 * asks the subclass for its adapter, registers the footer on it and calls initData last. Pulling
 * down calls refreshData and the footer calls loadMore; the subclass answers with setData or
 * addMoreData, or with the show methods, which end the refresh and set the footer and tips.
 */
package com.dratetia.support.cllistfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * A is the subclass's adapter type; it needs register, replaceItems, addItems, setHasMore and
 * dataList.
 */
abstract class DataListFragment<A: ListAdapter> : Fragment() {

    protected var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        private set

    private lateinit var mFootProvider: FootProvider

    private lateinit var mYFootView: LoadMoreView

    protected lateinit var mRootView: ViewGroup

    protected lateinit var mRecyclerView: RecyclerView

    private lateinit var mAdapter: A

    protected lateinit var mPtrRefresh: ListFragmentPtrRefresh

    protected lateinit var loading: LoadingDataTipsView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is kept across calls, so a later onCreateView returns the same view and
        // bindViews runs once per fragment instance.
        if (!::mRootView.isInitialized) {
            mRootView = inflater.inflate(R.layout.cllistfragment_fragment_list, null) as ViewGroup
            bindViews(savedInstanceState)
        }
        return mRootView
    }

    private fun bindViews(savedInstanceState: Bundle?) {
        // initView runs before getAdapter, and initData runs only after the adapter is attached,
        // so initData may already call setData.
        initView()
        mAdapter = getAdapter()
        if (!::mAdapter.isInitialized) {
            throw NullPointerException("the adapter can not be null")
        }
        mRecyclerView = mRootView.findViewById(R.id.mutiRecyclerView)
        mRecyclerView.layoutManager = layoutManager

        // load more
        mFootProvider = FootProvider()
        // FootItem entries are drawn by mFootProvider, which holds the LoadMoreView; a tap or
        // request for more on that view reaches the subclass's loadMore.
        mAdapter.register(FootItem::class.java, mFootProvider as ItemProvider<FootItem, *>)
        mYFootView = LoadMoreView(activity, R.drawable.cllistfragment_selector_list_item_white_gray, mRecyclerView)
        mYFootView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun getMore() {
                loadMore()
            }
        })
        mFootProvider.setFootView(mYFootView)

        mPtrRefresh = mRootView.findViewById(R.id.clMulti_main_ptr_frame)
        loading = mRootView.findViewById(R.id.alertview)

        // A refresh starts only when the content can be pulled down, which is normally when the
        // list is at its top. Whatever refreshData starts must end with stopRefresh, directly or
        // through setData, showLoaded, showNetError or showError.
        mPtrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refreshData()
            }
        })
        // Horizontal drags do not start a pull-to-refresh.
        mPtrRefresh.disableWhenHorizontalMove(true)
        mRecyclerView.adapter = mAdapter
        initData(savedInstanceState)
    }

    protected open fun initView() {}

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun getAdapter(): A

    abstract fun refreshData()

    abstract fun loadMore()

    fun stopRefresh() {
        mPtrRefresh.refreshComplete()
    }

    fun disableMore() {
        mYFootView.showMore(false)
    }

    fun hideFoot() {
        mYFootView.hide()
    }

    protected fun hideContent() {
        loading.hideContent()
    }

    protected fun showLoading() {
        loading.showLoading()
    }

    /** A load under way: the page's tips, or with [footer] the footer's spinner. */
    fun showLoading(footer: Boolean) {
        if (footer) mYFootView.showLoading() else showLoading()
    }

    fun setHasLoadMore(hasMore: Boolean) {
        mAdapter.setHasMore(hasMore)
    }

    /**
     * Replaces the whole list and ends any refresh. For a collection, pageNumber is compared with
     * the item count: with 20 and 5 items the footer is hidden, with 20 and 20 items it gets
     * disableMore, and with the default 0 it always gets disableMore. An empty collection shows
     * tips, hides the footer and leaves the adapter empty. Any other object becomes a single item.
     */
    fun setData(data: Any, tips: String = "", pageNumber: Int = 0) {
        val items = MultiTypeList()
        when (data) {
            is Collection<*> -> {
                if (data.isEmpty()) {
                    showEmpty(tips)
                    hideFoot()
                } else {
                    hideContent()
                    items.addAll(data)
                    if (pageNumber > data.size) {
                        hideFoot()
                    } else {
                        disableMore()
                    }
                }
            }
            else -> {
                hideContent()
                items.add(data)
                if (pageNumber > 1) {
                    hideFoot()
                } else {
                    disableMore()
                }
            }
        }
        mAdapter.replaceItems(items)
        stopRefresh()
    }

    /**
     * Appends a page without ending a refresh or touching the tips view. An empty collection only
     * hides the footer; the item-count rule is the same as in setData.
     */
    fun addMoreData(data: Any, pageNumber: Int = 0) {
        val items = MultiTypeList()
        when (data) {
            is Collection<*> -> {
                if (data.isEmpty()) {
                    hideFoot()
                } else {
                    if (pageNumber > data.size) {
                        hideFoot()
                    } else {
                        disableMore()
                    }
                    items.addAll(data)
                }
            }
            else -> {
                items.add(data)
                if (pageNumber > 1) {
                    hideFoot()
                } else {
                    disableMore()
                }
            }
        }
        mAdapter.addItems(items)
    }

    /** A page's data: the first page replaces the list, with [tips] shown when it is empty. */
    @JvmOverloads
    fun showPageData(data: Collection<*>, tips: String = "", pageSize: Int = 0) {
        setData(data, tips, pageSize)
    }

    /** The next page's data, added under the list. */
    @JvmOverloads
    fun showRefreshData(data: Collection<*>, pageSize: Int = 0) {
        addMoreData(data, pageSize)
    }

    /** The footer says there is no more to load. */
    fun showNoMore() {
        mYFootView.showNoMore(getString(com.dratetia.libraries.clui.R.string.clui_no_more))
    }

    /** A load is over: the page's tips go, or with [footer] the footer's spinner. */
    @JvmOverloads
    fun showLoaded(footer: Boolean = false) {
        stopRefresh()
        if (footer) {
            mYFootView.setLoading(false)
        } else {
            hideContent()
        }
    }

    /**
     * Ends the refresh first. When the list returned by getAdapter() is empty, the full-page retry
     * view is shown, and touching it shows loading and calls refreshData again. Otherwise the list
     * stays in place, with an empty message passed to the footer (only when footShow is set) and
     * to Tips.
     */
    fun showNetError(footShow: Boolean = false) {
        stopRefresh()
        if (getAdapter().dataList.isEmpty()) {
            loading.showNoNetRetry(object : LoadingDataTipsView.NoNetTouchListener {
                override fun onNoNetTouch() {
                    showLoading()
                    refreshData()
                }
            })
        } else {
            if (footShow) {
                showFootMessage("")
            }
            Tips.show(context, "")
        }
    }

    fun showEmpty(tips: String) {
        loading.showEmpty(tips)
    }

    /**
     * Shows msg full-page when the list returned by getAdapter() is empty. Otherwise it shows msg
     * as a Tips message, and also in the footer when footShow is set.
     */
    fun showError(msg: String = "", footShow: Boolean = false) {
        stopRefresh()
        if (getAdapter().dataList.isEmpty()) {
            loading.showError(msg)
        } else {
            if (footShow) {
                showFootMessage(msg)
            }
            Tips.show(context, msg)
        }
    }

    fun showFootMessage(msg: String) {
        mYFootView.showMessage(msg, true)
    }
}
