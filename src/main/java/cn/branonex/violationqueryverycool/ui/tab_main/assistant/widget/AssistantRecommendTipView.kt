/*
 * Shows the assistant's recommendation tips as a list that cycles through the given models four at
 * a time and animates each row in. It also has voice and keyboard buttons whose clicks are
 * forwarded to a TipViewCallback. loadTips builds a lazy coroutine on the main thread, which runs
 * only once the view is visible, either at once or when show is called later.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.assistant.AssistantRecommendModel
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.anim.SlideInUpAnimator
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.AssistantRecommendProvider
import com.dratetia.support.cllistfragment.ListAdapter
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AssistantRecommendTipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This block must stay above the property initializers below, because Kotlin runs them in
     * declaration order and the findViewById calls need the inflated layout.
     */
    init {
        View.inflate(context, R.layout.view_assistant_ask_recommend, this)
    }

    private val recyclerView: RecyclerView = findViewById(R.id.recyclerRecommend)

    private val voiceView: ImageView = findViewById(R.id.ivVoice)

    private val keyboardView: ImageView = findViewById(R.id.ivKeyboard)

    private val adapter = RecommendAdapter()

    /**
     * Holds the lazily started tip cycle so that show can start it; starting a job that is already
     * running has no effect.
     */
    private var loadJob: Job? = null

    private var callback: TipViewCallback? = null

    interface TipViewCallback {

        fun onVoiceClick()

        fun onKeyboardClick()

    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = SlideInUpAnimator()
        recyclerView.itemAnimator?.setAddDuration(200)
        recyclerView.itemAnimator?.setRemoveDuration(100)
        recyclerView.adapter = adapter


        voiceView.setOnClickListener {
            callback?.onVoiceClick()
        }
        keyboardView.setOnClickListener {
            callback?.onKeyboardClick()
        }
    }

    /**
     * Voice mode shows both input buttons; otherwise both are gone.
     */
    fun setVoiceMode(voice: Boolean) {
        if (voice) {
            voiceView.visibility = View.VISIBLE
            keyboardView.visibility = View.VISIBLE
        } else {
            keyboardView.visibility = View.GONE
            voiceView.visibility = View.GONE
        }
    }

    /***
     * 开始加载顺序
     */
    fun loadTips(data: List<AssistantRecommendModel>) {
        // Each of the 100 rounds clears the list, adds up to four tips 200 ms apart, then waits 3
        // s. With 10 tips, the rounds show 4, 4 and 2 tips and then start again from the first
        // tip.
        loadJob = GlobalScope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
            delay(100)
            var current = data.toMutableList()
            for (i in 0 until 100) {
                adapter.removeRange(0, adapter.itemCount)
                current.take(4).forEach {
                    delay(200)
                    val index = adapter.itemCount
                    adapter.dataList.add(it)
                    adapter.notifyItemInserted(index)
                }
                current = current.drop(4).toMutableList()
                if (current.isEmpty()) {
                    current = data.toMutableList()
                }
                delay(3000)
            }
        }
        // When the view is hidden, the job stays unstarted until show calls start.
        if (visibility == View.VISIBLE) {
            loadJob?.start()
        }
    }

    fun show() {
        visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        loadJob?.start()
    }

    fun setCallback(callback: TipViewCallback) {
        this.callback = callback
    }

    /**
     * Adapter that renders only AssistantRecommendModel items and never offers to load more.
     */
    private class RecommendAdapter : ListAdapter() {
        init {
            setHasMore(false)
            register(AssistantRecommendModel::class.java, AssistantRecommendProvider())
        }
    }

}
