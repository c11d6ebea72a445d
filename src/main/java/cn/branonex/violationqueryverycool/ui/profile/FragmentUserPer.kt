/*
 * Shows one user's topics in a two-column staggered grid, with a skeleton placeholder while the
 * first page loads, an alert when there are none, and a load-more footer for later pages.
 * newInstance stores the user id in the arguments, and onCreateView reads it and builds the list,
 * skeleton and footer once. observeViewModel then links UserTopicViewModel's LiveData to those
 * views before asking for the first page. The first page arrives through fansTopics and replaces
 * the list, later pages arrive through favoriteTopics and are appended, and the two state streams
 * drive the skeleton and the footer's retry message.
 */
package cn.branonex.violationqueryverycool.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.state.LoadState
import cn.branonex.violationqueryverycool.ui.profile.adapter.UserTopicAdapter
import cn.branonex.violationqueryverycool.ui.profile.utils.UserTopicItemDecoration
import cn.branonex.violationqueryverycool.ui.profile.vm.UserTopicViewModel
import com.dratetia.libraries.clcommunity.ui.information.adapter.TwoItemSkeletonDecoration
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.tips.PageAlertView
import com.dratetia.support.skeleton.SkeletonRecyclerView

class FragmentUserPer : Fragment() {

    private lateinit var mainView : ViewGroup
    private lateinit var skeleton: SkeletonRecyclerView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var alertView: PageAlertView
    private lateinit var footView: LoadMoreView
    private lateinit var adapter: UserTopicAdapter
    private lateinit var viewModel: UserTopicViewModel
    /**
     * Set only from the "uid" argument; every load call and the alert's wording depend on it.
     */
    private lateinit var uid: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // the view is inflated once and reused on later calls
        if (!::mainView.isInitialized){
            mainView = inflater.inflate(R.layout.user_topic_layout, container, false) as ViewGroup
            (arguments?.getString("uid"))?.let{
                uid = it
                mRecyclerView = mainView.findViewById(R.id.single_recycler)
                alertView = mainView.findViewById(R.id.user_page_alert)
                skeleton = mainView.findViewById(R.id.skeleton)

                adapter = UserTopicAdapter()
                mRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                mRecyclerView.adapter = adapter
                mRecyclerView.addItemDecoration(UserTopicItemDecoration())
                skeleton.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                skeleton.recyclerView.addItemDecoration(TwoItemSkeletonDecoration())
                // Ten placeholder cells fill the skeleton grid until the loading state changes.
                skeleton.setCount(10).showSkeletonResource(R.layout.item_common_skeleton)
                footView = LoadMoreView(activity, R.drawable.selector_transparent_tran_gray)
                // Tapping the footer asks for the next page, which comes back through
                // favoriteTopics.
                footView.setOnMoreListener{ viewModel.loadFavorites(uid) }
                footView.setListView(mRecyclerView)
                adapter.addFooter(footView)

                // Observers are registered only after the views and footer exist, because their
                // callbacks use them.
                observeViewModel()
            } ?: kotlin.run {
                this@FragmentUserPer.activity?.finish()
            }
        }
        return mainView
    }

    private fun observeViewModel(){
        // Scoped to this fragment, so the provider hands back the same ViewModel for as long as
        // the fragment's ViewModel store lives.
        viewModel = ViewModelProvider(this).get(UserTopicViewModel::class.java)
        viewModel.fansState.observe(this){
            it?.let {
                when(it.status){
                    LoadState.Status.FAILED -> skeleton.showNoNetRetry{ viewModel.loadPosts(uid)}
                    LoadState.Status.LOADING -> skeleton.showSkeleton()
                    LoadState.Status.SUCCESS -> {
                        // The skeleton is hidden here only when the adapter reports more than one
                        // item; the fansTopics observer hides it itself in the empty case.
                        if (adapter.itemCount > 1){
                            skeleton.hideSkeleton()
                        }
                    }
                    else -> { }
                }
            }
        }

        viewModel.likeState.observe(this){
            it?.let {
               // A failure here turns the footer into a tappable retry message instead of hiding
               // it.
               if (it.status == LoadState.Status.FAILED){
                   footView.showMessage("点击重新加载", true)
               }
            }
        }

        viewModel.fansTopics.observe(this){
            (it?.takeIf { topics -> topics.isNotEmpty() })?.let {
                    alertView.hideAlert()
                    adapter.setItems(it)
                    // A first page with fewer than six items is treated as the whole list: 5
                    // topics hide the footer, while 6 or more leave it offering more.
                    if (it.size < 6){
                        footView.hide()
                    }else{
                        footView.showMore(false)
                    }
            } ?: kotlin.run {
                skeleton.hideSkeleton()
                // The wording depends on whether uid matches the signed-in account's id.
                alertView.showStyledAlert((if (uid == AccountManager.getUid(requireContext())) "你" else "TA") + "还没有任何精华帖子",
                        5)
                footView.hide()
            }
        }
        viewModel.favoriteTopics.observe(this){
            (it?.takeIf { topics -> topics.isNotEmpty() })?.let {
                // Later pages are appended, and a null or empty page hides the footer, which ends
                // paging.
                adapter.appendItems(it)
                footView.showMore(false)
            } ?: kotlin.run {
                footView.hide()
            }
        }
        // The first load starts only after every observer is registered, so no early result is
        // missed.
        viewModel.loadFans(uid)
    }

    companion object Factory{
        fun newInstance(uid : String) : FragmentUserPer{
            // The id travels in the arguments Bundle under the same key that onCreateView reads
            // back.
            val bundle = Bundle()
            bundle.putString("uid", uid)
            val fragment = FragmentUserPer()
            fragment.arguments = bundle
            return fragment
        }
    }
}
