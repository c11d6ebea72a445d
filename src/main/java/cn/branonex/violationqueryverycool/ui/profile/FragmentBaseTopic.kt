/*
 * Holds the shared logic for a user's topic list, with subclasses supplying the adapter and the
 * RecyclerView setup. The layout is built once, on the first onCreateView call, and then reused. A
 * UserTopicViewModel feeds four LiveData streams: two states drive the skeleton and the "load
 * more" footer, and two lists either replace or extend the adapter's items. Setup has to run
 * before onResume, which calls loadPosts through viewModel.
 */
package cn.branonex.violationqueryverycool.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.state.LoadState
import cn.branonex.violationqueryverycool.ui.profile.vm.UserTopicViewModel
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.support.skeleton.SkeletonRecyclerView
import org.greenrobot.eventbus.EventBus

/**
 * 用户贴子列表共用逻辑。
 * 贴子列表适配器由泛型指定，
 * 由具体类型继承实现处理具体内容。
 */
abstract class FragmentBaseTopic<T : BaseMultiAdapter<MainTopicModel>> : Fragment() {

    protected lateinit var mRecyclerView: RecyclerView

    protected lateinit var skeleton: SkeletonRecyclerView

    private lateinit var mainView: ViewGroup

    protected lateinit var adapter: T

    private lateinit var footView: LoadMoreView

    /**
     * 数据处理。
     */
    private lateinit var viewModel: UserTopicViewModel

    /**
     * 用户ID。
     */
    private lateinit var uid: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Later calls return the cached view unchanged, so the adapter, footer, EventBus
        // registration and observers are each set up only once per fragment instance.
        if (!::mainView.isInitialized) {

            mainView = inflater.inflate(R.layout.user_topic_layout, null) as ViewGroup

            val uidArgument = arguments?.getString("uid")
            // Without a "uid" argument the host activity is finished and none of the setup below
            // runs.
            if (uidArgument == null) {

                activity?.finish()
            } else {

                uid = uidArgument

                mRecyclerView = mainView.findViewById(R.id.single_recycler)
                skeleton = mainView.findViewById(R.id.skeleton)

                // The adapter is created before setupRecyclerView, so implementations can use it
                // there.
                adapter = createAdapter()

                setupRecyclerView()

                // 创建列表尾部的“加载更多”视图
                footView = LoadMoreView(activity, R.drawable.selector_transparent_tran_gray)
                // Tapping the footer asks for the next page through loadFollows for the same uid.
                footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
                    override fun getMore() {
                        // 读取更多
                        viewModel.loadFollows(uid)
                    }
                })
                footView.setListView(mRecyclerView)

                // 将尾部视图加入列表
                adapter.addFooter(footView)

                // This registration is paired with the unregister call in onDestroy.
                EventBus.getDefault().register(this)

                // 启动数据监听
                observeViewModel()
            }
        }
        return mainView
    }

    /**
     * 实现类在此准备适配器。
     */
    abstract fun createAdapter(): T

    /**
     * 实现类在此实现配置RecyclerView。
     */
    abstract fun setupRecyclerView()

    private fun observeViewModel() {
        // The ViewModel is scoped to this fragment, so it is the same instance that onResume and
        // the footer listener use.
        viewModel = ViewModelProviders.of(this).get(UserTopicViewModel::class.java)

        // 顶部状态
        viewModel.followState.observe(this, Observer {
            if (null != it) {
                when (it.status) {
                    LoadState.Status.FAILED -> {
                        // The retry button reloads the first page, not the next page.
                        skeleton.showNoNetRetry { viewModel.loadPosts(uid) }
                    }
                    LoadState.Status.LOADING -> {
                        skeleton.showSkeleton()
                    }
                    LoadState.Status.SUCCESS -> {
                        // The skeleton is hidden only when the adapter reports more than one item.
                        // Otherwise it stays as it is, for example still showing the empty
                        // message.
                        if (adapter.itemCount > 1) {
                            skeleton.hideSkeleton()
                        }
                    }
                }
            }
        })

        // 尾部状态
        viewModel.favoriteState.observe(this, Observer {
            if (null != it) {
                when (it.status) {
                    LoadState.Status.FAILED -> {
                        // The footer reacts only to FAILED, and every other status is ignored
                        // here.
                        footView.showMessage("点击重新加载", true)
                    }
                    else -> {}
                }
            }
        })

        // 首页数据
        viewModel.postTopics.observe(this, Observer {
            // A null or empty first page clears the list and shows "you" or "TA" in the empty
            // message, depending on whether uid matches the logged-in account.
            if (!it.isNullOrEmpty()) {

                // 置入列表
                adapter.setItems(it)

            } else {

                // 无数据
                adapter.clearItems()
                // 显示空视图
                skeleton.showMessage(
                    (if (uid == AccountManager.getUid(requireContext())) {
                        "你" // 当前用户
                    } else {
                        "TA" // 其他用户
                    }) + "还没有发布任何帖子"
                )
            }
        })

        // 更多数据
        viewModel.followTopics.observe(this, Observer {
            // A non-empty page is appended after the existing items. An empty or null page hides
            // the footer, which ends further loading.
            if (!it.isNullOrEmpty()) {

                // 置入列表
                adapter.appendItems(it)

                // 可能有更多
                footView.showMore(false)

            } else {

                // 无更多数据
                footView.hide()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // 数据加载入口
        viewModel.loadPosts(uid)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }
}
