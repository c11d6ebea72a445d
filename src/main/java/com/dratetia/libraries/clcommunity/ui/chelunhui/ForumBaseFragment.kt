/*
 * Base class for pull-to-refresh list fragments. On the first onCreateView it inflates a shared
 * list layout and wires the refresh frame to onRefresh and the load-more footer to loadMore. It
 * then calls loadData, and subclasses supply all three. A pull-to-refresh is allowed only when the
 * list is scrolled to the top and the host activity or parent fragment, as a BackHandler, permits
 * it.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * 下拉刷新列表页的基类
 */
abstract class ForumBaseFragment : Fragment() {

    lateinit var mainView: ViewGroup
    lateinit var ptrRefresh: DratetiaPtrRefresh
    lateinit var alertView: LoadingDataTipsView
    lateinit var recyclerView: RecyclerView
    lateinit var mYFootView: LoadMoreView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are built and loadData is called only the first time for this instance; later
        // onCreateView calls return the same mainView without loading again.
        if (!this::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.clcom_fragment_list,
                    container, false) as ViewGroup

            // 初始化刷新控件
            ptrRefresh = mainView.findViewById(R.id.clMulti_main_ptr_frame)
            recyclerView = mainView.findViewById(R.id.mutiRecyclerView)
            alertView = mainView.findViewById(R.id.alertview)
            // The handler passes the check to this fragment's checkCanDoRefresh, so subclasses
            // change refresh rules in one place.
            ptrRefresh.setPtrHandler(object : PtrHandler {
                override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                    return this@ForumBaseFragment.checkCanDoRefresh(frame, content, header)
                }
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    onRefresh()
                }
            })

            // 初始化loadmore
            mYFootView = LoadMoreView(activity,
                                      R.drawable.clcom_selector_list_item_white_gray, recyclerView)
            mYFootView.setOnMoreListener {
                loadMore()
            }
            // 自动刷新
            ptrRefresh.isPullToRefresh = true
            // 请求内容
            loadData()
        }
        return mainView
    }

    /**
     * Example: the list is at the top and the activity is a BackHandler returning false. The check
     * then falls through to the parent fragment, and if that isn't a BackHandler the result is
     * false. When neither host is a BackHandler, a pull never starts a refresh.
     */
    fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        if (PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)) {
            var hasHandler = false
            var activity = activity
            if (activity is BackHandler) {
                hasHandler = activity.canRefresh()
                if (hasHandler) {
                    return true
                }
            }
            var parent = parentFragment
            // Reached when the activity is not a BackHandler or refused, so the parent fragment's
            // answer decides the result.
            if (parent is BackHandler) {
                return parent.canRefresh()
            }
        }
        return false
    }

    /**
     * 页面被刷新
     */
    abstract fun onRefresh()

    /**
     * 页面加载更多
     */
    abstract fun loadMore()

    /**
     * 加载数据
     */
    abstract fun loadData()

}
