package cn.branonex.violationqueryverycool.ui.tab_forum.question

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.MyQuestionAdapter
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionAndAnswerSearchViewModel
import com.dratetia.architecture.state.Result
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest

/**
 * 问答搜索: searches the questions by keyword, a page at a time, and shows who answers below.
 * The view model's states: Pending while a request runs, Idle with items, Loading with none,
 * Error on failure.
 */
class QuestionAndAnswerSearchFragment : Fragment() {

    private lateinit var viewModel: QuestionAndAnswerSearchViewModel
    private lateinit var adapter: MyQuestionAdapter
    private lateinit var footView: LoadMoreView
    private lateinit var tips: LoadingDataTipsView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_question_and_answer_search, container, false)
        val input = view.findViewById<EditText>(R.id.question_search_input)
        val list = view.findViewById<RecyclerView>(R.id.question_search_list)
        tips = view.findViewById(R.id.question_search_tips)
        view.findViewById<View>(R.id.question_search_cancel).setOnClickListener { activity?.finish() }

        adapter = MyQuestionAdapter(this)
        list.layoutManager = LinearLayoutManager(context)
        val footProvider = FootProvider()
        adapter.register(FootItem::class.java, footProvider as ItemProvider<FootItem, *>)
        footView = LoadMoreView(context, R.drawable.selector_list_item_white_gray, list)
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun getMore() {
                viewModel.loadMore()
            }
        })
        footProvider.setFootView(footView)
        adapter.setHasMore(false)
        list.adapter = adapter

        viewModel = ViewModelProvider(this).get(QuestionAndAnswerSearchViewModel::class.java)
        input.setOnEditorActionListener { v, actionId, event ->
            val enter = actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            val keyword = v.text.toString().trim()
            if (enter && keyword.isNotEmpty()) viewModel.search(keyword)
            enter
        }
        bindViewModel(view)
        viewModel.requestBottomInfo()
        return view
    }

    private fun bindViewModel(view: View) {
        viewModel.searchResults.observe(viewLifecycleOwner, Observer { items ->
            adapter.replaceItems(MultiTypeList().apply { items?.let { addAll(it) } })
        })
        viewModel.loadMoreResults.observe(viewLifecycleOwner, Observer { items ->
            if (!items.isNullOrEmpty()) adapter.addItems(MultiTypeList().apply { addAll(items) })
        })
        viewModel.searchState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is Result.Pending -> tips.showLoading()
                is Result.Idle -> {
                    tips.hideContent()
                    adapter.setHasMore(true)
                    footView.showMore(true)
                }
                is Result.Loading -> {
                    tips.showEmpty("没有找到相关问答")
                    adapter.setHasMore(false)
                }
                is Result.Error -> tips.showError(state.message.ifEmpty { "网络不给力，请稍后再试" })
                else -> tips.hideContent()
            }
        })
        viewModel.loadMoreState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is Result.Pending -> footView.showLoading()
                is Result.Idle -> footView.showMore(true)
                is Result.Loading -> footView.showNoMore("没有更多了")
                is Result.Error -> footView.showMessage("点击重新加载", true)
                else -> Unit
            }
        })
        val bottom = view.findViewById<View>(R.id.question_search_bottom)
        val avatars = view.findViewById<LinearLayout>(R.id.question_search_avatars)
        viewModel.bottomInfo.observe(viewLifecycleOwner, Observer { info ->
            bottom.visibility = if (info == null) View.GONE else View.VISIBLE
            info ?: return@Observer
            view.findViewById<TextView>(R.id.question_search_bottom_title).text = info.title
            view.findViewById<TextView>(R.id.question_search_bottom_desc).text = info.desc
            avatars.removeAllViews()
            info.users?.forEach { user ->
                val avatar = layoutInflater.inflate(R.layout.row_question_search_avatar, avatars, false) as ImageView
                avatars.addView(avatar)
                ImageLoader.load(context, ImageRequest.ImageRequestBuilder().url(user.avatar).circleCrop().into(avatar).build())
            }
        })
    }
}
