/*
 * Runs the assistant's ask screen. On the first view creation it inflates the layout, wires the
 * views and view models, and starts a main-thread coroutine that shows three guide tips on fixed
 * delays before switching to input mode. Each tip replaces the last in a FrameLayout whose
 * LayoutTransition animates the swap. A result from AssistantAskViewModel.pair cancels that
 * coroutine, then either opens a match fragment through the activity-scoped AssistantViewModel or
 * shows the text in place.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.helper.VoiceInputHelper
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantAskViewModel
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantViewModel
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget.AssistantRecommendTipView
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget.AssistantVoiceView
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FragmentAssistantAsk : BaseFragment(), CoroutineScope {


    companion object {

        fun newInstance(): FragmentAssistantAsk {
            val args = Bundle()

            val fragment = FragmentAssistantAsk()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mainView: View
    private lateinit var voiceHelper: VoiceInputHelper

    private lateinit var vm: AssistantAskViewModel
    private lateinit var assistantViewModel: AssistantViewModel

    /**
     * Parent of every coroutine launched in this scope. Once it is cancelled, by onDestroy or a
     * pair result, this fragment cannot launch new coroutines.
     */
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var tvContent: TextView
    private lateinit var container: FrameLayout

    private lateinit var ivKeyBoardBottom: ImageView

    private lateinit var voiceView: AssistantVoiceView
    private lateinit var tipsRecommend: AssistantRecommendTipView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mainView outlives view recreation, so the tip sequence, observers and transitions are
        // set up only once per fragment instance.
        if (!::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_assistant_ask, container, false)
            initView()
            initViewModels()
            initLayoutTransition()
        }
        return mainView
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    private fun initView() {

        tipsRecommend = mainView.findViewById(R.id.tip3Recommend)
        ivKeyBoardBottom = mainView.findViewById(R.id.ivKeyboardBottom)
        voiceView = mainView.findViewById(R.id.voiceView)
        container = mainView.findViewById(R.id.container)
        tvContent = mainView.findViewById(R.id.tvContent)
        ViewCompat.setTransitionName(tvContent, "transContent")

        container.clipChildren = false

        // Plays the guide tips one after another, then switches to the input mode page
        val launch = launch(coroutineContext) {

            // A cancelled delay throws CancellationException, which this catch takes. So
            // cancelling from the pair observer or onDestroy ends on the content and voice view
            // rather than the next tip.
            try {
                showFirstTip()
                showSecondTip()
                showLastTip()
                showKeyboardInput()
            } catch (e: Exception) {
                tvContent.visibility = View.VISIBLE
                container.visibility = View.GONE
                tipsRecommend.visibility = View.GONE

                voiceView.show()
            }
        }

        // Acts only while the tip coroutine is still running. After the sequence ends or is
        // cancelled, launch.isActive is false and the callback does nothing.
        voiceHelper = VoiceInputHelper(mainView, this) {
            if (launch.isActive) {
                voiceHelper.cancelListening()
                voiceView.hide()
                tipsRecommend.setVoiceMode(true)
            }
        }

        // Does the same as onKeyboardClick below: logs the switch and asks the shared view model
        // to show an empty edit fragment, with tvContent passed along.
        ivKeyBoardBottom.setOnClickListener {
            AnalyticsUtils.trackEvent(this@FragmentAssistantAsk, "810ai", "提问-切换键盘")
            assistantViewModel.show((FragmentMatchEdit.Companion).newInstance(null), tvContent)
        }

        tipsRecommend.setCallback(object : AssistantRecommendTipView.TipViewCallback {
            // Shows the voice view and content, then starts listening; setVoiceMode(false) is the
            // opposite of the state set when the sequence ends.
            override fun onVoiceClick() {
                voiceView.show()
                tvContent.visibility = View.VISIBLE

                tipsRecommend.setVoiceMode(false)
                voiceHelper.startListening()
            }

            override fun onKeyboardClick() {
                AnalyticsUtils.trackEvent(this@FragmentAssistantAsk, "810ai", "提问-切换键盘")
                assistantViewModel.show((FragmentMatchEdit.Companion).newInstance(null), tvContent)
            }
        })

    }

    private fun initViewModels() {

        // Scoped to the activity so navigation requests reach the host shared by the assistant
        // fragments; vm below is scoped to this fragment.
        assistantViewModel = ViewModelProviders.of(requireActivity()).get(AssistantViewModel::class.java)

        vm = ViewModelProviders.of(this).get(AssistantAskViewModel::class.java)
        vm.messages.observe(this, OffNullObserver {
            tipsRecommend.loadTips(it)
        })
        // first carries the text and second picks the branch. Cancelling job first keeps the tip
        // coroutine from swapping tips over the result and sends it into its catch branch.
        vm.pair.observe(this, OffNullObserver {
            if (job.isActive) {
                job.cancel()
            }

            if (it.second) {
                assistantViewModel.show(
                        (FragmentAssistantMatch.Companion).newInstance(it.first),
                        tvContent)
            } else {
                container.visibility = View.GONE
                tipsRecommend.visibility = View.GONE

                tvContent.text = it.first
            }
        })
        vm.progress.observe(this, OffNullObserver {
            voiceView.updateVolume(it)
        })

        // Called after all observers are registered.
        vm.clearAsk()
    }

    private fun initLayoutTransition() {
        val transition = LayoutTransition()
        container.layoutTransition = transition

        // A tip appears by sliding up from 50dp below while fading in over 500ms. It leaves by
        // sliding 30dp down while fading out over 300ms.
        val holder1 = PropertyValuesHolder.ofFloat("translationY", DensityUtils.dpToPxFloat(50f), 0f)
        val holder2 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)

        val holder3 = PropertyValuesHolder.ofFloat("translationY", 0f, DensityUtils.dpToPxFloat(30f))
        val holder4 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)

        // The target is null because LayoutTransition sets each animated child as the target
        // itself.
        transition.setAnimator(LayoutTransition.APPEARING, ObjectAnimator.ofPropertyValuesHolder(null as Any?, holder1, holder2))
        transition.setInterpolator(LayoutTransition.APPEARING, AccelerateDecelerateInterpolator())
        transition.setDuration(LayoutTransition.APPEARING, 500)

        transition.setAnimator(LayoutTransition.DISAPPEARING, ObjectAnimator.ofPropertyValuesHolder(null as Any?, holder3, holder4))
        transition.setInterpolator(LayoutTransition.DISAPPEARING, AccelerateDecelerateInterpolator())
        transition.setDuration(LayoutTransition.DISAPPEARING, 300)
    }

    /**
     * Removes child 0 if there is one, then waits 200ms before adding the new tip. The old tip's
     * 300ms exit has partly played before the new one enters.
     */
    internal suspend fun addTips(resId: Int) {
        if (container.childCount > 0) {
            container.removeViewAt(0)
            delay(200)
        }

        val textView = TextView(mainView.context)
        textView.text = getString(resId)
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        container.addView(textView)
    }

    /**
     * Timeline with no cancellation: tip 1 appears at 500ms and tip 2 at 500+3500+200 = 4200ms.
     * Tip 3 appears at 4200+3500+200 = 7900ms, and showKeyboardInput runs at 11400ms.
     */
    internal suspend fun showFirstTip() {
        delay(500)
        addTips(R.string.assistantTip1)
        delay(3500)
    }

    internal suspend fun showSecondTip() {
        addTips(R.string.assistantTip2)
        delay(3500)
    }

    /**
     * Stops any listening before the last tip and reveals the recommendation view, which stays
     * visible after the sequence ends.
     */
    internal suspend fun showLastTip() {
        voiceHelper.cancelListening()
        addTips(R.string.assistantTip3)
        tipsRecommend.show()
        delay(3500)
    }

    /**
     * Last step of the tip sequence. It runs only if nothing cancelled the coroutine, and it hides
     * the voice view.
     */
    private fun showKeyboardInput() {
        AnalyticsUtils.trackEvent(this, "810ai", "提问-输入方式页")
        voiceView.hide()

        tipsRecommend.setVoiceMode(true)
    }
}
