/*
 * Shows a paged list of flash-news items in a pull-to-refresh list fragment, with data from
 * InfoListViewModel. getAdapter builds a FlashInforAdapter with two item providers. initData reads
 * the bundle arguments, starts the first refresh and observes itemsLiveData. showItems then
 * replaces or appends rows and hands the adapter's whole list to the shared InfoFlashManager
 * instance. That manager calls back into the fragment: onInfoChanged can trigger another page
 * load, and onInfoAdded scrolls to a row and returns its ivBig image view. The manager is cleared
 * in onDestroy.
 */
package com.dratetia.libraries.clinfo.ui.info

import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.ui.info.adapter.FlashInforAdapter
import com.dratetia.libraries.clinfo.ui.info.provider.InfoFlashTranProvider
import com.dratetia.libraries.clinfo.ui.info.provider.InfoFlashWhiteProvider
import com.dratetia.libraries.clinfo.viewmodel.InfoListViewModel
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.support.cllistfragment.ListFragment
import com.dratetia.support.clutils.util.EmptyChecks
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 快讯列表
 * @property infoFlashTranProvider InfoFlashTranProvider
 * @property infoFlashWhiteProvider InfoFlashWhiteProvider
 * @property adapter FlashInforAdapter
 * @property needRefresh Boolean
 * @property categoryId String
 * @property reportPosition String?
 * @property pageSize Int
 * @property from String?
 * @property viewModel InfoListViewModel
 */
class FragmentFlashInfo : ListFragment<FlashInforAdapter>() {

    private lateinit var infoFlashTranProvider: InfoFlashTranProvider
    private lateinit var infoFlashWhiteProvider: InfoFlashWhiteProvider
    private lateinit var adapter: FlashInforAdapter
    /**
     * Set to true when a page is appended. It is reset when a result arrives with isMore false, or
     * when onInfoChanged uses it up to load one more page.
     */
    private var needRefresh = false
    /**
     * Fixed category sent unchanged with every refresh and loadMore request.
     */
    private var categoryId = "3005"
    private var reportPosition: String? = null
    private var pageSize = 20

    private var from: String? = null
    private val viewModel by lazy { ViewModelProviders.of(this).get(InfoListViewModel::class.java) }

    override fun getAdapter(): FlashInforAdapter? {
        infoFlashTranProvider = InfoFlashTranProvider(this)
        infoFlashWhiteProvider = InfoFlashWhiteProvider(this)
        adapter = FlashInforAdapter()
        // The casts fit each provider to the nullable ItemProvider type that register expects;
        // rows of each item class are then drawn by the matching provider.
        adapter.register(InfoFlashTranProvider.TranItem::class.java, infoFlashTranProvider as ItemProvider<InfoFlashTranProvider.TranItem?, *>?)
        adapter.register(InfoFlashWhiteProvider.WhiteItem::class.java, infoFlashWhiteProvider as ItemProvider<InfoFlashWhiteProvider.WhiteItem?, *>?)
        return adapter
    }

    override fun onLoadMore() {
        viewModel.loadMore(categoryId, pageSize, from, reportPosition)
    }

    override fun onRefresh() {
        viewModel.refresh(categoryId, pageSize, from, reportPosition)
    }

    override fun initData(bundle: Bundle?) {
        from = arguments?.getString(KEY_FROM)
        reportPosition = arguments?.getString(KEY_REPORT_POSITION)
        // The first request goes out before the observer is attached; LiveData still delivers its
        // latest value once observing starts.
        viewModel.refresh(categoryId, pageSize, from, reportPosition)
        viewModel.itemsLiveData.observe(this, Observer {
            showLoadingTips()
            // Every result, failures included, ends the pull-to-refresh animation.
            ptrRefresh.refreshComplete()
            // 1: refreshed, 2: more loaded, 3: request failed
            when (it.type) {
                1 -> {
                    showItems(it.items, true, it.isMore)
                }
                2 -> {
                    showItems(it.items, false, it.isMore)
                }
                3 -> {
                    // A failure only shows the toast; the list and the load-more footer stay as
                    // they were.
                    Toast.makeText(activity, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
        })
        InfoFlashManager.companion.getInstance().setInfoListener(object : InfoFlashManager.InfoListener {
            override fun onInfoChanged() {
                // The flag is cleared before onLoadMore, so later change notifications do nothing
                // until showItems appends again and sets it.
                if (needRefresh) {
                    needRefresh = false
                    onLoadMore()
                }
            }

            override fun onInfoAdded(position: Int) {
                val manager = layoutManager as LinearLayoutManager
                manager.scrollToPositionWithOffset(position, 0)
                manager.stackFromEnd = false
                // Posted so the lookup runs after the scroll is laid out. getChildAt counts from
                // the first visible child, so position 12 with first visible 10 reads child 2. If
                // that child is missing, null is passed to setView.
                Handler().post {
                    val target = manager.findFirstVisibleItemPosition()
                    val item = manager.getChildAt(position - target)
                    val iv = item?.findViewById<SimpleDraweeView>(R.id.ivBig)
                    InfoFlashManager.companion.getInstance().setView(iv)
                }
            }
        })
    }

    /**
     * When refresh is true the rows are replaced, otherwise they are appended; the manager gets
     * the full adapter list either way. If items fails the null check, only the load-more footer
     * is hidden.
     */
    fun showItems(items: MultiTypeList, refresh: Boolean, isMore: Boolean) {
        if (EmptyChecks.isNotNull(items)) {
            if (refresh) {
                adapter.replaceItems(items)
            } else {
                adapter.addItems(items)
                needRefresh = true
            }
            InfoFlashManager.companion.getInstance().setItems(adapter.dataList)
            if (isMore) {
                stopLoadMore()
                hideLoadMore()
            } else {
                needRefresh = false
                showLoadMore()
            }
        } else {
            hideLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        InfoFlashManager.companion.getInstance().clear()
    }

    private var isFirstShow = true

    fun getIsFirstShow(): Boolean {
        return isFirstShow
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isFirstShow) {
                // The hint can arrive before getAdapter has created the providers. isFirstShow is
                // still cleared, so in that case the pending exposures are not reported here at
                // all.
                if (this::infoFlashTranProvider.isInitialized && this::infoFlashWhiteProvider.isInitialized) {
                    infoFlashTranProvider.reportPendingExposures()
                    infoFlashWhiteProvider.reportPendingExposures()
                }

            }
            isFirstShow = false
        }
    }

    companion object Factory {
        const val KEY_REPORT_POSITION = "report_position"
        const val KEY_FROM = "from"

        @JvmStatic
        fun newInstance(from: String?): FragmentFlashInfo {
            val mBundle = Bundle()
            mBundle.putString(KEY_FROM, from)
            val info = FragmentFlashInfo()
            info.arguments = mBundle
            return info
        }

        fun newInstance(from: String?, reportPosition: String?): FragmentFlashInfo {
            val mBundle = Bundle()
            mBundle.putString(KEY_FROM, from)
            mBundle.putString(KEY_REPORT_POSITION, reportPosition)
            val info = FragmentFlashInfo()
            info.arguments = mBundle
            return info
        }
    }
}
