/*
 * Hosts a pull-to-refresh, load-more question list whose data and behaviour come from a subclass
 * through the abstract adapter and callbacks. The root view is built once, then wired with a
 * footer, a pull handler and the subclass's adapter. Pulling down calls onRefresh and the footer
 * calls onLoadMore. The subclass answers with setData, addMoreData or one of the error and tips
 * methods, which switch the footer and the tips overlay.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.cllistfragment.ListAdapter
import com.dratetia.support.cllistfragment.ListFragmentPtrRefresh
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

abstract class QuestionListFragment<A : ListAdapter> : Fragment() {
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mPtrRefresh: ListFragmentPtrRefresh
    protected lateinit var mRootView: ViewGroup
    protected lateinit var loading: LoadingDataTipsView
    /**
     * Renders the FootItem rows; it is given mYFootView so the footer item can show the load-more
     * view.
     */
    private lateinit var mFootProvider: FootProvider
    private lateinit var mYFootView: LoadMoreView
    protected var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        private set
    private lateinit var mAdapter: A

    /**
     * Since initViews runs only on the first inflation, the subclass's initData also runs once per
     * fragment instance, even when the view is requested again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        // The root view is inflated only once and reused on later calls
        if (!::mRootView.isInitialized) {
            mRootView = inflater.inflate(R.layout.fragment_my_question_fragment_list, null) as ViewGroup
            initViews(bundle)
        }
        return mRootView
    }

    /**
     * Order matters: onBeforeInit runs before the adapter getter is read, the footer type is
     * registered before the adapter is attached, and initData runs last so it can already call
     * setData or the error methods.
     */
    private fun initViews(bundle: Bundle?) {
        onBeforeInit()
        mAdapter = adapter
        if (!::mAdapter.isInitialized) {
            throw NullPointerException("the adapter can not be null")
        }
        mRecyclerView = mRootView.findViewById(R.id.mutiRecyclerView)
        mRecyclerView.setLayoutManager(layoutManager)
        mFootProvider = FootProvider()
        mAdapter.register(FootItem::class.java, mFootProvider as ItemProvider<*, *>)
        mYFootView = LoadMoreView(activity, R.drawable.cllistfragment_selector_list_item_white_gray, mRecyclerView)
        // The footer's more-trigger is the only path that reaches the subclass's onLoadMore.
        mYFootView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun getMore() {
                onLoadMore()
            }
        })
        mFootProvider.setFootView(mYFootView)
        mPtrRefresh = mRootView.findViewById(R.id.clMulti_main_ptr_frame)
        loading = mRootView.findViewById(R.id.alertview)
        // A pull can start only when the content can be pulled down, as judged by
        // PtrDefaultHandler. A started refresh is passed to onRefresh and ends only when
        // refreshComplete is called.
        mPtrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }
        })
        mPtrRefresh.setPullRefreshEnable(true)
        mRecyclerView.setAdapter(mAdapter)
        initData(bundle)
    }

    protected open fun onBeforeInit() {}
    abstract fun initData(bundle: Bundle?)
    abstract val adapter: A
    abstract fun onRefresh()
    abstract fun onLoadMore()
    fun refreshComplete() {
        mPtrRefresh.refreshComplete()
    }

    fun disableLoadMore() {
        mYFootView.showMore(false)
    }

    fun enableLoadMore() {
        mYFootView.hide()
    }

    fun setHasLoadMore(hasLoadMore: Boolean) {
        mAdapter.setHasMore(hasLoadMore)
    }

    /**
     * Replaces every adapter item and ends the pull refresh. An empty collection shows tips in the
     * empty state. Otherwise the footer offers more only when total exceeds the collection size:
     * for example 10 items with total 25 enables it, while the default total 0 disables it. A
     * single non-collection item enables it only when total is above 1.
     */
    fun setData(data: Any, tips: String = "", total: Int = 0) {
        val multiTypeList = MultiTypeList()
        if (data is Collection<*>) {
            val list: Collection<*> = data
            if (list.isEmpty()) {
                loading.showEmpty(tips)
                enableLoadMore()
            } else {
                showLoading()
                multiTypeList.addAll(list)
                if (total > list.size) {
                    enableLoadMore()
                } else {
                    disableLoadMore()
                }
            }
        } else {
            showLoading()
            multiTypeList.add(data)
            if (total > 1) {
                enableLoadMore()
            } else {
                disableLoadMore()
            }
        }
        mAdapter.replaceItems(multiTypeList)
        refreshComplete()
    }

    /**
     * Appends to the existing items using the same footer rule, comparing total with this batch's
     * size: a batch of 10 with total 25 keeps load-more on. It neither ends a pull refresh nor
     * touches the tips overlay.
     */
    fun addMoreData(data: Any, total: Int = 0) {
        val multiTypeList = MultiTypeList()
        if (data is Collection<*>) {
            val list: Collection<*> = data
            if (list.isEmpty()) {
                enableLoadMore()
            } else {
                if (total > list.size) {
                    enableLoadMore()
                } else {
                    disableLoadMore()
                }
                multiTypeList.addAll(list)
            }
        } else {
            multiTypeList.add(data)
            if (total > 1) {
                enableLoadMore()
            } else {
                disableLoadMore()
            }
        }
        mAdapter.addItems(multiTypeList)
    }

    /**
     * With no items, shows a full-page retry view that re-runs onRefresh when touched. With items,
     * keeps the list, optionally puts a footer message, and shows a Tips message.
     */
    fun showNetError(foot: Boolean = false) {
        refreshComplete()
        if (mAdapter.dataList.isEmpty()) {
            loading.showNoNetRetry(object : LoadingDataTipsView.NoNetTouchListener {
                override fun onNoNetTouch() {
                    hideLoading()
                    onRefresh()
                }
            })
        } else {
            if (foot) {
                showFootTips("")
            }
            Tips.show(context, "")
        }
    }

    /**
     * Leaves the view unchanged when the adapter already holds items.
     */
    fun showTips(tips: String) {
        val lists = mAdapter.dataList as Collection<*>?
        if (lists == null || lists.isEmpty()) {
            loading.showEmpty(tips)
        }
    }

    /**
     * With no items the error replaces the list area; otherwise the list stays and msg goes to
     * Tips and, if foot is set, to the footer.
     */
    fun showError(msg: String = "", foot: Boolean = false) {
        refreshComplete()
        if (adapter.dataList.isEmpty()) {
            loading.showError(msg)
        } else {
            if (foot) {
                showFootTips(msg)
            }
            Tips.show(context, msg)
        }
    }

    fun showFootTips(msg: String) {
        mYFootView.showMessage(msg, true)
    }

    /**
     * Used by the retry touch handler just before onRefresh.
     */
    protected fun hideLoading() {
        loading.showLoading()
    }

    protected fun showLoading() {
        loading.hideContent()
    }
}
