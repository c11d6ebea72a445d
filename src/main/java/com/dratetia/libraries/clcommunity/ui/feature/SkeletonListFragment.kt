/*
 * Hosts a paged list inside a pull-to-refresh frame with a skeleton placeholder, where subclasses
 * supply the adapter and the refresh and load-more callbacks and then report network results back
 * through setData, addMoreData, showError or showNetError. The view is inflated and wired once:
 * the footer provider is registered on the adapter, the refresh handler is attached, and only then
 * is initData called. Each result method settles the skeleton, the footer LoadMoreView and the
 * refresh spinner together, choosing between the skeleton and a toast by whether the adapter
 * already holds items.
 */
package com.dratetia.libraries.clcommunity.ui.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.skeleton.SkeletonRecyclerView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 使用多类型布局，并且将加载更多的view交给Adapter处理，以请求网路回调为触发状态管理的依据
 */
abstract class SkeletonListFragment<A : ListAdapter> : Fragment() {

    /**RecyclerView的layoutManager，默认是LinearLayoutManager*/
    protected val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)

    /**
     * Kept for the fragment's whole life so a recreated view hierarchy reuses the same inflated
     * root and wiring.
     */
    protected lateinit var mRootView: ViewGroup
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var skeletonRecyclerView: SkeletonRecyclerView

    private lateinit var mAdapter: A
    private lateinit var mFootProvider: FootProvider
    private lateinit var mYFootView: LoadMoreView
    private lateinit var mPtrRefresh: DratetiaPtrRefresh
    protected lateinit var tipsView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is built only once per fragment instance; later onCreateView calls return the
        // existing root without running initView or initData again.
        if (!::mRootView.isInitialized) {
            mRootView = inflater.inflate(
                R.layout.clcom_fragment_common,
                container,
                false
            ) as ViewGroup
            initView(savedInstanceState)
        }
        return mRootView
    }

    private fun initView(savedInstanceState: Bundle?) {
        // Runs before getAdapter, so a subclass can prepare any state its adapter needs.
        beforeInit()
        mAdapter = getAdapter()
        if (!::mAdapter.isInitialized) {
            throw NullPointerException("the adapter can not be null")
        }
        mRecyclerView = mRootView.findViewById(R.id.mutiRecyclerView)
        skeletonRecyclerView = mRootView.findViewById(R.id.skeleton)
        mRecyclerView.layoutManager = layoutManager
        mFootProvider = FootProvider()
        // The footer provider is registered before the adapter is attached to the RecyclerView, so
        // FootItem entries can be bound from the first layout.
        mAdapter.register(FootItem::class.java, mFootProvider)
        mYFootView = LoadMoreView(
            activity,
            R.drawable.cllistfragment_selector_list_item_white_gray,
            mRecyclerView
        )
        // Asking the footer for more routes straight into the subclass's onLoadMore.
        mYFootView.setOnMoreListener {
            onLoadMore()
        }
        mFootProvider.setFootView(mYFootView)
        mPtrRefresh = mRootView.findViewById(R.id.clMulti_main_ptr_frame)
        mPtrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // A pull starts a refresh only when the content cannot scroll further up, so
                // pulling in the middle of the list still scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        //添加下拉刷新
        mPtrRefresh.isEnabled = true
        // Attached after the footer registration and refresh handler are in place.
        mRecyclerView.adapter = mAdapter
        tipsView = mRootView.findViewById(R.id.tvTips)
        // Called last, so subclasses can rely on every view field and the adapter being ready.
        initData(savedInstanceState)
    }

    /**刷新完成后停止刷新状态*/
    fun stopRefresh() {
        mPtrRefresh.refreshComplete()
    }

    /**已经到底部后显示没有更多的内容*/
    fun showNoMore() {
        mYFootView.showMore(false)
    }

    /**刷新完成后关闭LoadMoreView的刷新状*/
    fun finishLoadMore() {
        mYFootView.hide()
    }

    /**设置是否有更多，子类应该根据实际情况设置，当出现加载出错时，应该设置有更多，以便可以重试*/
    fun setHasLoadMore(hasMore: Boolean) {
        // The adapter holds the has-more flag; after a failed load-more it should stay true so the
        // user can retry.
        mAdapter.setHasMore(hasMore)
    }

    /**设置列表的数据
     * 如果数据为空，skeleton会显示设置的信息
     * */
    fun setData(data: Any, tips: String = "", loadSize: Int = 0) {
        // Builds a fresh list that replaces everything in the adapter, which is how the first page
        // or a refresh is applied.
        val items = MultiTypeList()
        when (data) {
            is Collection<*> -> {
                if (data.isEmpty()) {
                    //数据为空，重新设置显示的为skeleton显示信息
                    showSkeletonTips(tips)
                    //结束加载更多
                    finishLoadMore()
                } else {
                    //显示RecyclerView
                    hideSkeleton()
                    //设置数据
                    items.addAll(data)
                    // With loadSize 20 and 5 items the footer is hidden; with the default loadSize
                    // 0 and 5 items, 0 is not greater than 5, so the footer shows no more.
                    if (loadSize > data.size) {
                        finishLoadMore()
                    } else {
                        //说明没有更多了
                        showNoMore()
                    }
                }
            }
            else -> {
                // A non-collection value becomes a single item, and only a loadSize of 2 or more
                // hides the footer instead of showing no more.
                items.add(data)
                hideSkeleton()
                if (loadSize > 1) {
                    finishLoadMore()
                } else {
                    //说明没有更多了
                    showNoMore()
                }
            }
        }
        // The spinner is stopped only after the items are replaced, in both the empty and the
        // non-empty case.
        mAdapter.replaceItems(items)
        //结束刷新状态
        stopRefresh()
    }

    /**添加加载更多的数据
     */
    fun addMoreData(data: Any, loadSize: Int = 0) {
        // Appends to what is already shown and leaves the skeleton and refresh state untouched.
        val items = MultiTypeList()
        when (data) {
            is Collection<*> -> {
                if (data.isEmpty()) {
                    //结束加载更多
                    finishLoadMore()
                } else {
                    // Uses the same loadSize comparison as setData: loadSize 10 with 10 items
                    // shows no more, and loadSize 10 with 3 items hides the footer.
                    if (loadSize > data.size) {
                        finishLoadMore()
                    } else {
                        //说明没有更多了
                        showNoMore()
                    }
                    //设置数据
                    items.addAll(data)
                }
            }
            else -> {
                items.add(data)
                if (loadSize > 1) {
                    finishLoadMore()
                } else {
                    //说明没有更多了
                    showNoMore()
                }
            }
        }
        mAdapter.appendItems(items)
    }

    /** 没有网络连接
     * @param isLoadMore :是否是加载更多时没有网络连接
     * 列表为空时在skeleton中显示没有网络连接问题，并可进行重试，否则弹出提示信息
     */
    fun showNetError(isLoadMore: Boolean = false) {
        //结束刷新状态
        stopRefresh()
        // An empty list means nothing is visible behind the skeleton, so the error goes there with
        // a retry button instead of a toast.
        if (getAdapter().items.isEmpty()) {
            //列表为空时，在skeleton中显示网络无法连接，并显示重试按钮
            skeletonRecyclerView.showNoNetRetry {
                //点击重试后显示加载中状态,并调取刷新数据的接口
                showSkeleton()
                // The retry first shows the skeleton again and then reruns the subclass's
                // first-page load.
                onRefresh()
            }
        } else {
            // The footer error is shown only for load-more failures; the toast is shown either
            // way.
            if (isLoadMore) {
                //加载更多时在LoadMoreView中显示错误信息
                showFootError("")
            }
            //弹出提示信息
            Tips.show(context, "")
        }
    }

    /** 为skeleton设置消息 */
    fun showSkeletonTips(tips: String) {
        skeletonRecyclerView.showMessage(tips)
    }

    /** 显示服务器或者数据出现了点问题
     * @param msg :显示的提示信息
     * @param isLoadMore :是否是加载更多时出错
     * 列表为空时在skeleton中显示信息，否则弹出提示信息
     */
    fun showError(msg: String = "", isLoadMore: Boolean = false) {
        //结束刷新状态
        stopRefresh()
        // When the list is empty the message goes into the skeleton without a retry action;
        // otherwise it goes to the footer and a toast, as in showNetError.
        if (getAdapter().items.isEmpty()) {
            //列表为空时，在skeleton中显示信息
            skeletonRecyclerView.showTips(msg)
        } else {
            if (isLoadMore) {
                //加载更多时在LoadMoreView中显示错误信息
                showFootError(msg)
            }
            //弹出提示信息
            Tips.show(context, msg)
        }
    }

    /**设置LoadMoreView显示错误信息
     * @param msg:错误的提示信息
     */
    fun showFootError(msg: String) {
        // Puts the footer into its message state; the true argument is passed to LoadMoreView
        // along with the text.
        mYFootView.showMessage(msg, true)
    }

    /**指定position位置显示新的元素*/
    fun setItems(items: MultiTypeList, position: Int) {
        // Inserts through the adapter at the given position without touching the skeleton, footer
        // or refresh state.
        mAdapter.insertItems(items, position)
    }

    ///////////////////////子类实现的重要的方法///////////////////////////////

    /**在初始化数据的逻辑之前执行的代码*/
    protected open fun beforeInit() {
    }

    /**初始化数据，在View初始化完成后调用，用于设置数据相关的东西*/
    abstract fun initData(savedInstanceState: Bundle?)

    /**下拉刷新被触发都会触发这个方法，分页数据的首页数据逻辑要在这个方法中*/
    abstract fun onRefresh()

    /**加载更多数据时会触发这个回调，分页数据的更多数据要在这个方法中*/
    abstract fun onLoadMore()

    ///////////////////////子类实现的重要的方法结束///////////////////////////////

    ///////////////////////有一些子类可以直接使用的方法///////////////////////////

    /**显示skeleton加载条*/
    protected fun showSkeleton(){
        skeletonRecyclerView.showSkeleton()
    }

    /**隐藏Skeleton，开始显示RecyclerView*/
    protected fun hideSkeleton(){
        skeletonRecyclerView.hideSkeleton()
    }

    ///////////////////////有一些子类可以直接使用的方法///////////////////////////

    ///////////////////////子类可使用的工具方法///////////////////////////////

    /**获取ListFragment使用的Adapter*/
    abstract fun getAdapter(): A

    ///////////////////////子类可使用的工具方法///////////////////////////////
}
