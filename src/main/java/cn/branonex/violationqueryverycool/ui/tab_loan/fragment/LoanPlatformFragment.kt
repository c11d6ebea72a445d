/*
 * Shows a two-column grid of loan entries from LoanPlatformViewModel, with pull-to-refresh, an
 * empty/reload view and reloads when a login event arrives. Each reload the fragment starts goes
 * through viewModel.reset(), and the loanList observer draws the result. When the first item is a
 * BannerData whose header is_tan() returns 1 and the user is logged in, it asks the view model for
 * agreement text. Agreeing in the dialog starts a Timer that polls loadOldUseCheck. The
 * oldUseCheck observer reloads on true and stops polling after MAX_REFRESH_COUNT emissions; onStop
 * also cancels it, and EventBus registration spans onCreate to onDestroy.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.fragment

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import android.os.Bundle
import android.os.Handler
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.extra.AppOperationProvider
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.model.carservice.BannerData
import cn.branonex.violationqueryverycool.model.carservice.LoanPrivate
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.tab_loan.adapter.LoanBorrowAdapter
import cn.branonex.violationqueryverycool.ui.tab_loan.widget.LoanItemDecoration
import cn.branonex.violationqueryverycool.viewModel.tab_loan.LoanPlatformViewModel
import cn.branonex.violationqueryverycool.widget.dratetia.ReloadPageAlertView
import cn.branonex.violationqueryverycool.widget.toolbar.TabToolbar
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.support.cloperationview.OperationDialog
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.privacy.CLPrivacyAgreementDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Timer
import java.util.TimerTask

class LoanPlatformFragment : BaseFragment() {

    companion object {
        private const val RECORDING_PAGE = "736-Loan-HPbc"
        private const val RECORDING_PAGE_TIME = "738-Loan-ZR"
        /**
         * Compared against refreshCount, which rises on every oldUseCheck emission: on the fourth
         * emission the count becomes 4, which is greater than 3, and the timer is cancelled.
         */
        private val MAX_REFRESH_COUNT = 3;
        /**
         * Period in milliseconds between loadOldUseCheck calls; the first call fires at once
         * because the schedule delay is 0.
         */
        private const val REQUEST_TIME = 3000L
        @JvmStatic
        fun newInstance(): LoanPlatformFragment {
            return LoanPlatformFragment()
        }
    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mReloadPageAlertView: ReloadPageAlertView
    private lateinit var mRefreshView: PtrFrameLayout
    private lateinit var mAdapter: LoanBorrowAdapter
    private lateinit var mainView: View
    private lateinit var serviceView: OperationView
    private lateinit var operationDialog: OperationDialog
    private lateinit var viewModel: LoanPlatformViewModel
    private lateinit var toolbar: TabToolbar
    /**
     * Holds the polling timer started when the agreement dialog is accepted; null until then, and
     * cancelled on a true check, on passing the count limit, or in onStop.
     */
    private var timer: Timer? = null
    private var refreshCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view and its observers are built only once and reused on later onCreateView calls,
        // while the exposure event below is logged on every call.
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.fragment_list_loan, container, false)
            mRecyclerView = mainView.findViewById(R.id.mutiRecyclerView)
            mRefreshView = mainView.findViewById(R.id.loan_main_ptr_frame)
            mReloadPageAlertView = mainView.findViewById(R.id.pagerAlert)
            serviceView = mainView.findViewById(R.id.service)
            toolbar = mainView.findViewById(R.id.navigationBar)
            viewModel = ViewModelProviders.of(this)[LoanPlatformViewModel::class.java]
            setupViews()
            mReloadPageAlertView.setReloadListener(object : ReloadPageAlertView.OnReloadListener {
                override fun onLoad() {
                    loadData()
                }
            })
        }
        EventLogger.logEventWithKey(context, RECORDING_PAGE, "首页-曝光")
        return mainView
    }

    /**
     * The reload button, pull-to-refresh, login events and a true old-user check all reload
     * through here; results arrive through loanList.
     */
    private fun loadData() {
        viewModel.reset()
    }

    private fun setupViews() {
        toolbar.setMiddleTitle("快速借款")
        val layoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.layoutManager = layoutManager
        mAdapter = LoanBorrowAdapter(viewModel)
        // The grid has two spans: BottomLoanModel items take one span each so two share a row, and
        // every other item class fills the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter.onFlattenClass(mAdapter.getItem(position)) == BannerData.BottomLoanModel::class.java) {
                    1
                } else {
                    2
                }
            }
        }
        mRecyclerView.adapter = mAdapter
        mRecyclerView.addItemDecoration(LoanItemDecoration(mAdapter))
        operationDialog = OperationDialog(context, getString(R.string.dialog_icon_loan),AppOperationProvider())
        toolbar.setDividerVisibility(View.GONE)
        mRefreshView.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadData()
            }
        })
        // autoRefresh triggers onRefreshBegin, which calls loadData, so this is how the first load
        // starts.
        mRefreshView.autoRefresh()

        // Observers use the fragment itself as lifecycle owner, matching the view that is built
        // once and kept.
        viewModel.loanList.observe(this, Observer {
            onLoanList(it)
        })
        viewModel.loanPrivate.observe(this, OffNullObserver { data: LoanPrivate ->
            if (activity != null) {
                val arguments = Bundle()
                arguments.putString("protocol_title", data.name)
                arguments.putString("protocol_content_text", data.desc)
                EventLogger.logEventWithKey(activity, RECORDING_PAGE_TIME, "准入询问-曝光")
                CLPrivacyAgreementDialog.show(
                        activity!!, arguments,
                        DialogInterface.OnClickListener { dialog, which ->
                            // Poll the old-user check periodically until the list is re-sorted
                            timer?.cancel()
                            // Cancelling the earlier timer just above keeps only one polling timer
                            // running after repeated accepts; a cancelled Timer cannot be
                            // scheduled again, so a new one is created.
                            timer = Timer()
                            timer?.schedule(object : TimerTask() {
                                override fun run() {
                                    // Runs on the timer's background thread, not the main thread.
                                    viewModel.loadOldUseCheck()
                                }
                            }, 0, REQUEST_TIME)
                            EventLogger.logEventWithKey(activity, RECORDING_PAGE_TIME, "同意-被点击")
                        },
                        DialogInterface.OnClickListener { dialog, which ->
                            EventLogger.logEventWithKey(activity, RECORDING_PAGE_TIME, "不同意-被点击")
                        })
            }
        })
        viewModel.oldUseCheck.observe(this, Observer {
            // On true the user sees a centered toast, polling stops and the list is reloaded;
            // false only counts toward the limit.
            if (it == true) {
                val toast = Toast.makeText(activity, "正在优化平台列表排序...",Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER,0,0)
                toast.show()
                timer?.cancel()
                loadData()
            }
            // Counted on every emission, true or false, and never reset in this class.
            refreshCount += 1
            if (refreshCount > MAX_REFRESH_COUNT) {
                timer?.cancel()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.setFullScreen(requireActivity(), false)
    }

    private fun onLoanList(loans: MultiTypeList?) {
        // refreshComplete is delayed by 500 ms, so the refresh header stays briefly even when data
        // comes back quickly.
        Handler().postDelayed({ mRefreshView.refreshComplete() }, 500)
        // For a null or empty list only the empty state is shown; setItems is skipped, so the
        // adapter keeps its previous items.
        if (loans.isNullOrEmpty()) {
            mReloadPageAlertView.showEmpty()
        } else {
            mReloadPageAlertView.hide()
            mAdapter.setItems(loans)
            // The agreement check runs only when the first item is a BannerData whose header
            // has is_tan() equal to 1 and the user is logged in.
            if (loans[0] is BannerData) {
                val banner = loans[0] as BannerData
                val header = banner.header
                if (header?.is_tan() == 1) {
                    // Only logged-in users trigger loadPrivate; its result then opens the
                    // agreement dialog through the loanPrivate observer.
                    if (AccountManager.isLogin(requireContext()))
                    viewModel.loadPrivate()
                }
            }
        }
    }
    override fun onPause() {
        super.onPause()
        // These fields are lateinit and only assigned when the view is first built, so each
        // lifecycle call checks them before use.
        if (::operationDialog.isInitialized) {
            operationDialog.pauseAd()
        }
        if (::serviceView.isInitialized) {
            serviceView.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        // Polling is not restarted on resume; only accepting the agreement dialog again starts a
        // new timer.
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (::operationDialog.isInitialized) {
            operationDialog.resumeAd()
        }
        if (::serviceView.isInitialized) {
            serviceView.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::operationDialog.isInitialized) {
            operationDialog.destroyAd()
        }
        // Matches the register call in onCreate, so login events are only received during this
        // span.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        // Only LoginEvent types 1 and 3 reload the list; any other type is ignored.
        if (event.type == 1 || event.type == 3) {
            loadData()
        }
    }

}
