/*
 * Lets the user search for a topic tag while posting and return the chosen tag to the caller,
 * which started it with startActivityForResult. A query typed into a search field placed in the
 * toolbar is checked for emptiness and length, then handed to SearchViewModel. Three LiveData
 * streams from the view model drive the screen: the loading, success or failure state toggles the
 * list and tips view, the tag list fills the adapter, and a selected tag ends the screen with a
 * result. initViews builds the views first, then attaches the observers.
 */
package com.branonex.libries.topic

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import com.branonex.libries.send.R
import com.branonex.libries.send.courier.SendBaseActivity
import com.branonex.libries.topic.adapter.SearchResultAdapter
import com.branonex.libries.topic.api.Resource
import com.branonex.libries.topic.util.MenuUtils
import com.branonex.libries.topic.viewmodel.SearchViewModel

/**
 * 发帖选择标签搜索界面
 */
class SendTagSearchActivity : SendBaseActivity() {

    companion object {
        /**
         * The caller matches this code in onActivityResult and reads the chosen tag from the "tag"
         * extra.
         */
        const val REQUEST_CODE_SEARCH_TAG = 301
        fun start(context: Activity) {
            val intent = Intent(context, SendTagSearchActivity::class.java)
            context.startActivityForResult(intent, REQUEST_CODE_SEARCH_TAG)
        }
    }

    private lateinit var editText: EditText
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTipsView: LoadingDataTipsView

    private lateinit var adapter: SearchResultAdapter
    private lateinit var viewModel: SearchViewModel

    override fun getLayoutId(): Int {
        return R.layout.cs_forum_search_tag_layout
    }

    override fun initViews() {
        // The views must exist before observeViewModel runs, because its observers touch adapter,
        // mTipsView and mRecyclerView. viewModel is assigned only in observeViewModel, but the
        // editor listener reads it only on later user input.
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        mRecyclerView = findViewById(R.id.cs_search_list)
        mTipsView = findViewById(R.id.cs_tag_tips)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = SearchResultAdapter(this)
        mRecyclerView.adapter = adapter


        MenuUtils.initToolbar(toolbar, R.menu.cs_select_tag_menu)

        // The menu button, retitled "取消", closes the screen without calling setResult, so the
        // caller receives the default cancelled result.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.cs_menu_ok_btn) {
                finish()
            }
            false
        }

        // This assumes cs_select_tag_menu has at least one item.
        val item = toolbar.menu.getItem(0)
        item.title = "取消"
        val searchView = LayoutInflater.from(this).inflate(R.layout.cs_tag_sarceh_view, toolbar, false)
        if (searchView != null) {
            toolbar.addCustomView(searchView, Gravity.CENTER)
            // The editor listener is attached only when the inflated root is an EditText;
            // otherwise editText stays uninitialised.
            if (searchView is EditText) {
                editText = searchView
                editText.requestFocus()
                editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                            val key = textView?.text.toString().trim()
                            val empty = TextUtils.isEmpty(key)
                            if (empty) {
                                Tips.show(this@SendTagSearchActivity, "请输入要添加的话题标签")
                            }
                            // Length counts UTF-16 chars after trimming. For example, "" is legal,
                            // so only the empty tip shows; a 9-char key shows only the limit tip;
                            // an 8-char non-empty key passes and searches.
                            val legal = key.length <= 8
                            if (!legal) {
                                Tips.show(this@SendTagSearchActivity, "话题标签上限8个字")
                            }
                            if (legal && !empty) {
                                viewModel.search(key)
                                return true
                            }
                            // Returning false leaves the action to the default IME handling.
                            return false
                        }
                        return false
                    }
                })
            }
        }
        // This is the start state before any search: the list is shown and the loading indicator
        // is hidden.
        mRecyclerView.visibility = View.VISIBLE
        mTipsView.hideLoading()
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        viewModel.resultsState.observe(this, Observer { resource ->
            if (resource != null) {
                when (resource.status) {
                    Resource.Status.SUCCESS -> {//加载成功，隐藏loading，显示列表
                        mTipsView.hideLoading()
                        mRecyclerView.visibility = View.VISIBLE
                    }
                    Resource.Status.LOADING -> {//加载中，隐藏列表，显示loading
                        mRecyclerView.visibility = View.GONE
                        mTipsView.showLoading()
                    }
                    Resource.Status.FAILED -> {//加载失败，显示无网络状态
                        // The retry tap reruns the search with the current trimmed field text; if
                        // the field is empty, the tap does nothing.
                        mTipsView.showNoNetRetry(object : LoadingDataTipsView.NoNetTouchListener {
                            override fun onNoNetTouch() {
                                editText?.let {
                                    val textValue = editText.text.toString().trim()
                                    if (!TextUtils.isEmpty(textValue)) {
                                        viewModel.search(textValue)
                                    }
                                }
                            }
                        })

                    }
                }
            }
        })
        viewModel.tagResults.observe(this, Observer { tags ->
            if (tags != null) {
                // Null lists are ignored; otherwise the adapter's contents are replaced by the new
                // results.
                adapter.replaceItems(tags)
            }
        })
        viewModel.selectedTag.observe(this, Observer { tagModel ->
            val intent = Intent()
            intent.putExtra("tag", tagModel)
            // -1 equals Activity.RESULT_OK. The tag is returned under the "tag" extra and the
            // screen finishes immediately after.
            setResult(-1, intent)
            finish()
        })
    }
}
