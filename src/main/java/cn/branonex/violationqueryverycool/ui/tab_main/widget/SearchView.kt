/*
 * Shows a search bar whose text cycles through hot search words, and opens the search screen when
 * tapped. Words cached in MainPreferences are shown at once in initViews. The activity-scoped
 * MainDiscoverViewModel then delivers fresh words, which are cached again and shown. A tap goes to
 * the listener from setDoClickListener if one is set; otherwise it logs an event and launches
 * SearchAllActivity.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.branonex.baojia.extra.lifecycle.OfNullObserver
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.tab_main.search.SearchAllActivity
import cn.branonex.violationqueryverycool.ui.tab_main.vm.MainDiscoverViewModel
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils
import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences
import com.dratetia.support.clchelunhelper.util.NullSafeKt

class SearchView : ConstraintLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_search, this)
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // initViews must run before observeViewModel. The observer writes to hotSwitcher, which is
        // lateinit and would throw if LiveData delivered a value before it was assigned.
        initViews()
        observeViewModel()
    }

    private lateinit var viewModel: MainDiscoverViewModel

    private fun observeViewModel() {
        // The context must be a FragmentActivity. The view model is scoped to that activity, so
        // other users of MainDiscoverViewModel there share it, and the observer is tied to the
        // activity's lifecycle.
        viewModel = ViewModelProviders.of(context as FragmentActivity).get(MainDiscoverViewModel::class.java)
        viewModel.hotWords.observe(context as FragmentActivity, OfNullObserver<List<String>> {
            // Words are stored joined with ", ". When read back in initViews they are split on ","
            // and trimmed, so no word keeps a leading space.
            MainPreferences.saveSearchHot(it.joinToString())
            hotSwitcher.setWords(it)
        })
        viewModel.reloadHotWords()
    }

    private lateinit var hotSwitcher: HotTextSwitcher
    private lateinit var bgView: View

    private fun initViews() {
        hotSwitcher = findViewById(R.id.switchHot)
        NullSafeKt.ifNotEmptyString(MainPreferences.getSearchHot()) { s: String ->
            val split = s.split(",").map { it.trim() }
            hotSwitcher.setWords(split)
        }
        bgView = findViewById(R.id.viewBg)
        // Clicks are taken on the background view, not on SearchView itself. A custom listener
        // replaces the default analytics-and-launch behaviour instead of adding to it.
        bgView.setOnClickListener {
            val listener = doClickListener
            if (listener != null) {
                listener.onClick(it)
            } else {
                AnalyticsUtils.trackEvent(context, "800_main_search", "首页搜索框")
                context?.let { ctx -> SearchAllActivity.launch(ctx) }
            }
        }
    }

    // Plain click listeners are not supported; callers must use setDoClickListener.
    override fun setOnClickListener(listener: OnClickListener?) {
        throw IllegalArgumentException("use setDoClickListener!")
    }

    private var doClickListener: OnClickListener? = null
    fun setDoClickListener(listener: OnClickListener?) {
        doClickListener = listener
    }

}
