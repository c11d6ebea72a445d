/*
 * Shows the forums a user has joined in a pull-to-refresh list, loaded through MyForumViewModel
 * for the uid passed in the fragment arguments. onCreateView inflates and wires the views once,
 * then bindViewModel observes two LiveData streams: a load status that drives the tips view, and
 * the forum list that fills the adapter. The first load and the retry taps call loadOwnForums,
 * while a pull gesture or a MainAreaEvent from the EventBus calls loadFollowedForums. The fragment
 * stays registered on the EventBus from onCreateView until onDestroyView.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.state.LoadState
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.MyForumAdapter
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh
import cn.branonex.violationqueryverycool.ui.tab_forum.vm.MyForumViewModel

import com.dratetia.libraries.clcommunity.event.MainAreaEvent
import com.dratetia.libraries.clui.tips.LoadingDataTipsView

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyJoinFragment : Fragment() {

    private lateinit var viewModel: MyForumViewModel
    private lateinit var rootView: ViewGroup
    private lateinit var alertView: LoadingDataTipsView
    private lateinit var ptrRefresh: DratetiaPtrRefresh
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MyForumAdapter

    /**
     * Read from the arguments set by newInstance and passed to every view model load call.
     */
    private lateinit var uid: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registers on every view creation, matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        uid = arguments?.getString("uid") ?: ""
        // The root view is kept across view recreation, so the views, adapter, handler and
        // observers are set up only once per fragment instance.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_list_single, null) as ViewGroup
            initViews()
        }
        return rootView
    }

    private fun initViews() {
        alertView = rootView.findViewById(R.id.alertview)
        ptrRefresh = rootView.findViewById(R.id.clMulti_main_ptr_frame)
        recyclerView = rootView.findViewById(R.id.mutiRecyclerView)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        adapter = MyForumAdapter()
        recyclerView.adapter = adapter
        // A pull gesture reloads through refreshJoinedForums, the same path used by the EventBus
        // handler.
        ptrRefresh.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refreshJoinedForums()
            }

            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ): Boolean {
                // Lets a pull start only when the list content can be pulled down, so a normal
                // upward scroll of the list is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
        // Horizontal drags do not start a pull.
        ptrRefresh.disableWhenHorizontalMove(true)
        // Runs after the views are found, because the observers touch alertView, ptrRefresh and
        // adapter.
        bindViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any MainAreaEvent posted while the view exists triggers a reload of the followed forums.
     */
    @Subscribe
    fun onEvent(event: MainAreaEvent) {
        refreshJoinedForums()
    }

    private fun bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(MyForumViewModel::class.java)
        val data = viewModel.getForumStatus()
        // Observed with the fragment as lifecycle owner; LOADING shows the spinner, FAILED offers
        // a retry, SUCCESS hides the tips view.
        data.observe(this, Observer { loadState ->
            if (loadState != null) {
                when (loadState.status) {
                    LoadState.Status.LOADING -> alertView.showLoading()
                    LoadState.Status.FAILED -> alertView.showNoNetRetry(object :
                        LoadingDataTipsView.NoNetTouchListener {
                        override fun onNoNetTouch() {
                            alertView.showLoading()
                            if (::viewModel.isInitialized) {
                                viewModel.loadOwnForums(uid)
                            }
                        }
                    })
                    LoadState.Status.SUCCESS -> alertView.hideLoading()
                }
            }
        })
        // Fires for every list result, success or not.
        viewModel.getForums().observe(this, Observer {
            // Ends the pull animation before the result is handled, so a failed reload does not
            // leave the header spinning.
            ptrRefresh.refreshComplete()
            if (it != null) {
                // Items are set before the empty check, so an empty result also clears rows from
                // an earlier load.
                adapter.setItems(it)
                if (it.isEmpty()) {
                    alertView.showEmpty("暂无加入的论坛")
                }
            } else {
                // A null list is treated as a failed load and offers the same retry as the FAILED
                // status.
                alertView.showNoNetRetry(object : LoadingDataTipsView.NoNetTouchListener {
                    override fun onNoNetTouch() {
                        alertView.showLoading()
                        if (::viewModel.isInitialized) {
                            viewModel.loadOwnForums(uid)
                        }
                    }
                })
            }
        })
        // The first load is started only after both observers are attached.
        viewModel.loadOwnForums(uid)
    }

    private fun refreshJoinedForums() {
        // Guards calls that arrive before bindViewModel has created the view model.
        if (::viewModel.isInitialized) {
            viewModel.loadFollowedForums(uid)
        }
    }

    companion object Factory {
        /**
         * Stores uid in the arguments bundle so onCreateView can read it back.
         */
        fun newInstance(uid: String): Fragment {
            val bundle = Bundle()
            bundle.putString("uid", uid)
            val fragment = MyJoinFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
