/*
 * Runs a used-car search screen: while the field has text, each edit queries the brand and series
 * lookup and lists the matches; while it is empty, the screen shows saved history chips and the
 * hot-search chips from the view model. Submitting from the keyboard, tapping a history chip or
 * tapping a result row saves the keyword to history, posts an EventBus event, logs a tracking
 * event picked by the "type" extra, and closes the screen. History is kept in two places: the
 * in-memory searchHistory and SearchHistoryStore. loadSearchHistory replaces the memory copy with
 * the stored one, and saveSearchHistory writes the whole list back after each change.
 */
package com.dratetia.module.usedcartrader.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter
import com.dratetia.module.usedcartrader.adpter.provider.SearchItemViewProvider
import com.dratetia.module.usedcartrader.api.UsedCarApi
import com.dratetia.module.usedcartrader.event.EventMarker
import com.dratetia.module.usedcartrader.event.SearchUsedCarEvent
import com.dratetia.module.usedcartrader.model.ApiResponse
import com.dratetia.module.usedcartrader.model.FuzzyMatchModel
import com.dratetia.module.usedcartrader.model.UsedCarSearchModel
import com.dratetia.module.usedcartrader.ui.base.BaseActivity
import com.dratetia.module.usedcartrader.utils.CourierHelper
import com.dratetia.module.usedcartrader.utils.EventTracker
import com.dratetia.module.usedcartrader.utils.prefs.SearchHistoryStore
import com.dratetia.module.usedcartrader.viewmodel.SearchViewModel
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.http.ApiClient
import com.google.android.flexbox.FlexboxLayout
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchUsedCarActivity : BaseActivity() {

    private lateinit var mTvCancelTextView: TextView
    private lateinit var mEtSearchEditText: EditText
    private lateinit var rlTop: RelativeLayout
    private lateinit var mRecListView: RecyclerView
    private lateinit var mRlHistoryRelativeLayout: RelativeLayout

    private lateinit var tvSearchHistory: TextView
    private lateinit var mLlSearchHistoryLinearLayout: FlexboxLayout
    private lateinit var mTvClearTextView: TextView

    private lateinit var mHotSearchTitle: TextView
    private lateinit var mHotSearch: FlexboxLayout

    /**
     * Launch source, read from the "type" extra that start() puts. "from_list" and "from_filter"
     * pick the tracking event name. "from_list" also posts EventMarker when the screen is left by
     * cancel or back.
     */
    private lateinit var type: String

    override fun getLayoutId(): Int = R.layout.cluct_fragment_car_second_search

    /**
     * The order matters: bindViews assigns the lateinit views and searchViewModel that the next
     * three calls use, so calling any of them first throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        bindViews()
        setListeners()
        observeViewModel()
        startSearch()
    }

    private lateinit var searchViewModel: SearchViewModel
    private fun startSearch() {
        // Starts the load in the view model; its result comes back through the hostSearch observer
        // registered just before.
        searchViewModel.search()
    }

    private fun bindViews() {
        mTvCancelTextView = findViewById<TextView>(R.id.tvCancel)
        mEtSearchEditText = findViewById<EditText>(R.id.etSearch)
        rlTop = findViewById<RelativeLayout>(R.id.rlTop)
        mRecListView = findViewById<RecyclerView>(R.id.rec_list)

        tvSearchHistory = findViewById<TextView>(R.id.tvSearchHistory)
        mTvClearTextView = findViewById<TextView>(R.id.tvClear)
        mRlHistoryRelativeLayout = findViewById<RelativeLayout>(R.id.rlHistory)
        mLlSearchHistoryLinearLayout = findViewById<FlexboxLayout>(R.id.llSearchHistory)

        mHotSearch = findViewById<FlexboxLayout>(R.id.llSearchHot)
        mHotSearchTitle = findViewById(R.id.tvSearchHot)


        type = intent.getStringExtra("type")
        // The no-argument Handler queues this on the current (main) looper 200 ms later, so
        // focusing and the keyboard request run after initView has returned rather than during
        // layout setup.
        Handler().postDelayed({
            mEtSearchEditText.isFocusableInTouchMode = true
            mEtSearchEditText.isFocusable = true
            mEtSearchEditText.requestFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(mEtSearchEditText, 0)
        }, 200)

        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned after a configuration change.
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
    }

    private fun observeViewModel() {
        // Each emission rebuilds the hot-search chips; a null emission changes nothing, and the
        // title is replaced only when topSearchTitle is non-null.
        searchViewModel.hostSearch.observe(this, Observer {
            it?.run {
                topSearchTitle?.run {
                    mHotSearchTitle.text = this
                }

                // Clearing first keeps a repeated emission from appending a second set of chips.
                mHotSearch.removeAllViews()

                topSearch?.forEach { item ->
                    val textView = AppCompatTextView(this@SearchUsedCarActivity)
                    textView.setTextColor(Color.parseColor("#999999"))
                    textView.textSize = 14f
                    textView.setBackgroundResource(R.drawable.cluct_search_item_bg)
                    textView.setPadding(
                        DensityUtils.dpToPx(15f),
                        DensityUtils.dpToPx(5f),
                        DensityUtils.dpToPx(15f),
                        DensityUtils.dpToPx(5f)
                    )
                    // Chips wrap their content, and the 3 dp horizontal and 6 dp vertical margins
                    // space them as FlexboxLayout wraps them onto new lines.
                    val lp = FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(
                        DensityUtils.dpToPx(3f),
                        DensityUtils.dpToPx(6f),
                        DensityUtils.dpToPx(3f),
                        DensityUtils.dpToPx(6f)
                    )
                    textView.layoutParams = lp
                    textView.text = item.text
                    textView.setOnClickListener {
                        // A hot chip opens its link and logs the chip text; unlike history chips,
                        // it neither saves history nor finishes the screen.
                        CourierHelper.openUrl(it.context, item.link)
                        EventTracker.trackEvent(
                            it.context,
                            "804_carC2C_hotsearch",
                            item.text
                        )
                    }

                    mHotSearch.addView(textView)
                }
            }
        })
    }

    private fun setListeners() {
        mTvCancelTextView.setOnClickListener {
            finish()
            // The EventMarker post happens after finish() is requested; finish() only schedules
            // the close, so this line still runs.
            if ("from_list" == type) {
                EventBus.getDefault().post(EventMarker())
            }
        }
        mEtSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Empty text hides the result list and reloads history from the store; any other text
            // starts a network lookup for each change and hides history. A reply is shown only if
            // its keyword still matches the current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // TextUtils.isEmpty is true for both null and "", so a cleared field always takes
                // the history branch.
                if (TextUtils.isEmpty(s)) {
                    mRecListView.visibility = View.GONE
                    val data = loadSearchHistory()
                    showHistory(data)
                } else {
                    mRecListView.visibility = View.VISIBLE
                    searchKeyword(s.toString())
                    // Passing null only hides the history panel and removes its chips; the
                    // in-memory searchHistory list is kept.
                    showHistory(null)
                }
            }

        })
        mEtSearchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The hardware Enter key calls this on key down and again on key up (with the
                // field's search action on a single line); only the down searches.
                if (event != null && event.action != KeyEvent.ACTION_DOWN) {
                    // Returning true also consumes the key-up, so the Enter release is not passed
                    // on to other handlers.
                    return true
                }
                // IME_NULL is the action id reported for the hardware Enter key, so both the
                // soft-keyboard search button and Enter reach this branch.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    val keyword = mEtSearchEditText.text.toString()

                    // This trims every leading and trailing character at or below a space, control
                    // characters included; for example, "  bmw\n" becomes "bmw".
                    val query = keyword.trim { it <= ' ' }

                    // The query is posted even when it is empty, but saveSearchHistory ignores an
                    // empty keyword, so nothing is stored in that case.
                    EventBus.getDefault().post(FuzzyMatchModel(query))
                    // A null field marks a free-text entry, as opposed to a result row, which
                    // carries its field.
                    saveSearchHistory(query, null)

                    when (type) {
                        "from_list" -> {
                            EventTracker.trackEvent(
                                this@SearchUsedCarActivity,
                                "726_carC2C_carlistsearch", query
                            )
                        }
                        "from_filter" -> {
                            EventTracker.trackEvent(
                                this@SearchUsedCarActivity,
                                "728_carC2C_carfiltersearch", query
                            )
                        }
                    }

                    finish()
                    return true
                }
                return false
            }

        })

        mTvClearTextView.setOnClickListener {
            // Confirming clears both the memory list and the store, then hides the panel; closing
            // the dialog any other way leaves the history untouched.
            AlertDialogFactory.create(this)
                .setMessage("确认清空历史记录？")
                .setNegativeButton("确认") { _, _ ->
                    searchHistory?.clear()
                    SearchHistoryStore(this).clearHistory()
                    showHistory(null)
                }
                .create()
                .show()
        }
        // Shows the stored history as soon as the screen opens, before any typing.
        val data = loadSearchHistory()
        showHistory(data)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecListView.layoutManager = layoutManager
        // The adapter is assigned here, inside setListeners, before any text change can reach
        // searchKeyword's callback, which uses it.
        adapter = SimpleMultiAdapter()
        setupAdapter(adapter)
        mRecListView.adapter = adapter
    }

    private fun setupAdapter(adapter: SimpleMultiAdapter) {
        // Every UsedCarSearchModel item in the result list is drawn by SearchItemViewProvider, and
        // taps on a row go to rowClick.
        adapter.register(
            UsedCarSearchModel::class.java,
            SearchItemViewProvider(this::rowClick)
        )
    }

    /**
     * A null or empty list hides the panel; any other list replaces all existing chips with one
     * chip per entry.
     */
    private fun showHistory(data: MutableList<UsedCarSearchModel>?) {
        if (data == null || data.isEmpty()) {
            mRlHistoryRelativeLayout.visibility = View.GONE
            mLlSearchHistoryLinearLayout.removeAllViews()
        } else {
            mRlHistoryRelativeLayout.visibility = View.VISIBLE
            mLlSearchHistoryLinearLayout.removeAllViews()

            // 倒序

            for (i in data.size - 1 downTo 0) {
                val item = data[i]
                val textView = AppCompatTextView(this)
                textView.setTextColor(Color.parseColor("#999999"))
                textView.textSize = 14f
                textView.setBackgroundResource(R.drawable.cluct_search_item_bg)
                textView.setPadding(
                    DensityUtils.dpToPx(15f),
                    DensityUtils.dpToPx(5f),
                    DensityUtils.dpToPx(15f),
                    DensityUtils.dpToPx(5f)
                )
                val lp = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(
                    DensityUtils.dpToPx(3f),
                    DensityUtils.dpToPx(6f),
                    DensityUtils.dpToPx(3f),
                    DensityUtils.dpToPx(6f)
                )
                textView.layoutParams = lp
                textView.text = item.name
                textView.setOnClickListener {
                    item.name?.run {
                        // Saving again moves this keyword to the end of the list, so it becomes
                        // the newest entry.
                        saveSearchHistory(this, item.field)
                        // An entry with a field posts SearchUsedCarEvent with the keyword and
                        // field; one without posts FuzzyMatchModel, the same event as a keyboard
                        // submit.
                        if (item.field != null) {
                            EventBus.getDefault().post(SearchUsedCarEvent(this, item.field))
                        } else {
                            EventBus.getDefault().post(FuzzyMatchModel(this))
                        }

                        when (type) {
                            "from_list" -> {
                                EventTracker.trackEvent(
                                    this@SearchUsedCarActivity,
                                    "726_carC2C_carlistsearch", this
                                )
                            }
                            "from_filter" -> {
                                EventTracker.trackEvent(
                                    this@SearchUsedCarActivity,
                                    "728_carC2C_carfiltersearch", this
                                )
                            }
                        }
                        finish()
                    }
                }

                mLlSearchHistoryLinearLayout.addView(textView)
            }
        }
    }

    private lateinit var adapter: SimpleMultiAdapter

    /**
     * Null until loadSearchHistory or the first save assigns it. loadSearchHistory may set it back
     * to whatever the store returns, null included.
     */
    private var searchHistory: MutableList<UsedCarSearchModel>? = null

    companion object {
        /**
         * A null context makes this a silent no-op: no activity is started.
         */
        fun start(context: Context?, type: String) {
            if (context == null) {
                return
            }
            val intent = Intent(context, SearchUsedCarActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // The super call finishes the activity; the EventMarker post still runs afterwards for the
        // "from_list" case.
        super.onBackPressed()
        if ("from_list" == type) {
            EventBus.getDefault().post(EventMarker())
        }
    }

    /**
     * Keeps at most 20 entries, with one entry per name. Example: with 20 entries and a new
     * keyword, removeAt(0) drops the oldest and the add brings the size back to 20. If the keyword
     * is already present, its old entry is removed first, leaving 19, so nothing else is dropped.
     * Names are compared with exact, case-sensitive equality.
     */
    private fun saveSearchHistory(keyword: String, field: String?) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        if (searchHistory == null) {
            searchHistory = mutableListOf()
        }
        searchHistory?.run {
            // 去重
            for (item in this) {
                if (keyword == item.name) {
                    remove(item)
                    break
                }
            }
            if (size >= 20) {
                removeAt(0)
            }

            // 取当前时间
            val searchTime = DateUtils.getCurrentTime()
            // The new entry gets the current time from DateUtils and is appended last, which is
            // the order showHistory reverses.
            add(UsedCarSearchModel(keyword, field, searchTime))
            // 保存
            SearchHistoryStore(this@SearchUsedCarActivity).apply {
                // this@run is the whole history list, so every save overwrites the stored copy
                // with the full current list.
                saveHistory(this@run)
            }
        }
    }

    private fun loadSearchHistory(): MutableList<UsedCarSearchModel>? {
        // Replaces the memory copy with the store's contents, so a later save builds on what was
        // stored.
        searchHistory = SearchHistoryStore(this@SearchUsedCarActivity).loadHistory() as MutableList<UsedCarSearchModel>?
        return searchHistory
    }

    /**
     * A row with a null name does nothing. A row with a name is saved, tracked and closes the
     * screen, but posts SearchUsedCarEvent only when field is non-null.
     */
    private fun rowClick(item: UsedCarSearchModel) {
        item.name?.run {
            saveSearchHistory(this, item.field)
            if (item.field != null) {
                EventBus.getDefault().post(SearchUsedCarEvent(this, item.field))
            }

            when (type) {
                "from_list" -> {
                    EventTracker.trackEvent(
                        this@SearchUsedCarActivity,
                        "726_carC2C_carlistsearch", this
                    )
                }
                "from_filter" -> {
                    EventTracker.trackEvent(
                        this@SearchUsedCarActivity,
                        "728_carC2C_carfiltersearch", this
                    )
                }
            }
            finish()
        }
    }

    private fun searchKeyword(keyword: String) {
        // Retrofit's enqueue runs the request off the main thread; on Android its callbacks are
        // delivered on the main thread, so they can touch views directly.
        ApiClient.createService(UsedCarApi::class.java)
            .searchBrandAndSeries(keyword)
            .enqueue(object : Callback<ApiResponse<MutableList<UsedCarSearchModel>>> {
                override fun onResponse(
                    call: Call<ApiResponse<MutableList<UsedCarSearchModel>>>,
                    response: Response<ApiResponse<MutableList<UsedCarSearchModel>>>?
                ) {
                    if (keyword != mEtSearchEditText.text.toString()) {
                        return
                    }
                    // A null response, body or data gives an empty list, which clears the previous
                    // results rather than leaving them on screen.
                    val items = MultiTypeList()
                    response?.body()?.data?.run {
                        items.addAll(this)
                    }
                    adapter.setItems(items)
                }

                override fun onFailure(
                    call: Call<ApiResponse<MutableList<UsedCarSearchModel>>>,
                    e: Throwable
                ) {
                    // On failure the list keeps whatever it showed before; only a tip is shown.
                    showTips("网络请求失败")
                }
            })
    }

}
