/*
 * Builds the assistant's post-writing screen: a text field, a horizontal image strip that starts
 * with one placeholder, a topic tag and a status dialog. The view is inflated once, and setup then
 * runs views, view models and the appear animation in that order. Input reaches
 * AssistantSendViewModel from the activity-wide reset signal, picked photos and EventBus topic
 * events, and its LiveData outputs drive the adapter, the tag text and the TipDialog. After an
 * upload, the returned topic is either posted as an AssistantSendEvent or opened in
 * ForumSingleActivity, depending on the tracked source.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.event.AssistantSendEvent
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.model.assistant.AssistantSendTag
import cn.branonex.violationqueryverycool.model.assistant.Placeholder
import cn.branonex.violationqueryverycool.state.UiState
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.adapter.AssistantImageAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.AssistantImgItemDecoration
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantSendViewModel
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantViewModel
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils
import com.dratetia.libraries.clcommunity.event.AddForumEvent
import com.dratetia.libraries.clcommunity.ui.ForumHelper
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.clchelunhelper.util.NullSafeKt.ifNotEmptyCollection
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.sourcetracker.SourceTracker
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.coroutines.CoroutineContext

/**
 * 描述:小助手发帖入口
 *
 */
class FragmentAssistantSend : BaseFragment(), CoroutineScope {

    /**
     * Main dispatcher with no Job attached, so the coroutine started in initAnim runs on the UI
     * thread and can touch views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Kept across onCreateView calls; its isInitialized check is what limits setup to one run per
     * fragment instance.
     */
    private lateinit var mainView: View
    private lateinit var rootView: View
    private lateinit var recyclerImage: RecyclerView
    private lateinit var tvTag: TextView
    private lateinit var etContent: EditText
    private lateinit var viewLine: View
    private lateinit var tvEdit: TextView
    private lateinit var animView: ConstraintLayout
    private lateinit var tvTips: TextView
    private lateinit var scrollView: View

    /**
     * sendViewModel is scoped to this fragment, while assistantViewModel is taken from the host
     * activity and shared with it.
     */
    private lateinit var sendViewModel: AssistantSendViewModel
    private lateinit var assistantViewModel: AssistantViewModel
    private lateinit var imageAdapter: AssistantImageAdapter
    private lateinit var tips: TipDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On a later onCreateView the same tree is returned, so listeners, observers and the
        // EventBus registration are not added a second time.
        if (!::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragment_assistant_send, container, false)
            initViews()
            initViewModel()
            initAnim()
        }

        return mainView
    }

    private fun initViews() {
        // Registered once per instance because of the guard in onCreateView, and undone in
        // onDestroy rather than onDestroyView.
        EventBus.getDefault().register(this)
        recyclerImage = mainView.findViewById(R.id.recyclerImage)
        tvTag = mainView.findViewById(R.id.tvTag)
        etContent = mainView.findViewById(R.id.etContent)
        viewLine = mainView.findViewById(R.id.viewLine)
        tvEdit = mainView.findViewById(R.id.tvEdit)
        animView = mainView.findViewById(R.id.animView)
        tvTips = mainView.findViewById(R.id.tvTips)
        rootView = mainView.findViewById(R.id.root)
        scrollView = mainView.findViewById(R.id.scrollView)

        // Dismissing the dialog finishes the host activity whatever state it was showing,
        // including loading or failure.
        tips = TipDialog(context)
        tips.setDismissListener(object :TipDialog.DismissListener {
            override fun handDismiss() {
                activity?.finish()
            }
        })

        recyclerImage.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerImage.addItemDecoration(AssistantImgItemDecoration())
        imageAdapter = AssistantImageAdapter(this)
        recyclerImage.adapter = imageAdapter
        // The strip begins with only the Placeholder item; picked images are later inserted at
        // index 0, ahead of it.
        val placeholders = MultiTypeList()
        placeholders.add(Placeholder.INSTANCE)
        imageAdapter.replaceItems(placeholders)

        // Focus switches between two states: underline shown with the edit button hidden, or the
        // reverse.
        etContent.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                viewLine.visibility = View.VISIBLE
                tvEdit.visibility = View.GONE
            } else {
                viewLine.visibility = View.GONE
                tvEdit.visibility = View.VISIBLE
            }
        }

        // Non-blank text passed through newInstance leaves the field unfocused with the keyboard
        // closed; missing or blank text takes the branch below.
        var hasDefault = false
        arguments?.let {
            val strContent = it.getString("keyContent")
            if (!strContent.isNullOrBlank()) {
                hasDefault = true
                etContent.setText(strContent)
                viewLine.visibility = View.GONE
            }
        }

        if (!hasDefault) {
            etContent.requestFocus()
            tvEdit.visibility = View.GONE
            // SHOW_FORCED opens the keyboard even though the window may not be visible yet.
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }
            viewLine.visibility = View.VISIBLE
        }

        tvEdit.setOnClickListener {
            viewLine.visibility = View.VISIBLE
            tvEdit.visibility = View.GONE
        }

        // Taps on the background and on the animated container both close the keyboard.
        rootView.setOnClickListener {
            hideKeyboard(it)
        }

        animView.setOnClickListener {
            hideKeyboard(it)
        }


        // The chosen topic comes back as an AddForumEvent, which onEvent handles.
        tvTag.setOnClickListener {
            // 选择话题
            ForumHelper.INSTANCE.enterForumSelect(mainView.context)
        }
    }

    /**
     * The safe cast means nothing happens when the fragment has no context.
     */
    private fun hideKeyboard(v: View) {
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Hands the selected topic to the view model, whose carInfo output then sets tvTag's text.
     */
    @Subscribe
    fun onEvent(event: AddForumEvent) {
        sendViewModel.setCarInfo(event)
    }

    private fun initViewModel() {
        sendViewModel = ViewModelProviders.of(this).get(AssistantSendViewModel::class.java)
        assistantViewModel = ViewModelProviders.of(requireActivity()).get(AssistantViewModel::class.java)
        // Fires when the shared view model signals a send. The text is trimmed first, so "  hi "
        // is sent as "hi" and "   " shows a tip instead. The activity is the lifecycle owner here.
        assistantViewModel.resetState.observe(requireActivity(), Observer {
            AnalyticsUtils.trackEvent(this, "", "")
            if (etContent.text.toString().trim().isEmpty()) {
                Tips.show(context, "")
            } else {
                sendViewModel.setContent(etContent.text.toString().trim())
            }
        })

        // Each string emitted here is removed from the image strip.
        sendViewModel.contentOutput.observe(this, OffNullObserver<String>{
            imageAdapter.removeItem(it)
        })
        // The whole list goes to insertItems at index 0 as one batch; with [Placeholder] showing,
        // two URLs give [url1, url2, Placeholder].
        sendViewModel.fileUrls.observe(this, OffNullObserver<List<String>> {
            val items = MultiTypeList()
            items.addAll(it)
            imageAdapter.insertItems(items, 0)
        })

        // The pair's fields go in reverse order: the Boolean as the first argument, the
        // Placeholder as the second.
        sendViewModel.sendEnabled.observe(this, OffNullObserver<Pair<Placeholder, Boolean>>{
            imageAdapter.updateSelection(it.second, it.first)
        })

        sendViewModel.carInfo.observe(this, OffNullObserver<AssistantSendTag> {
            tvTag.text = it.name
        })

        // Acts only when the response holds a "topic" object.
        sendViewModel.uploadResult.observe(this, OffNullObserver<JsonObject> {
            val topic = it.getAsJsonObject("topic")
            // The "source_from" entry is removed while it is read, so a later upload without a new
            // entry falls to the else branch and opens the detail screen.
            topic?.let { jsonTopic ->
                val saveSource = SourceTracker.getInstance().remove("source_from")
                // 主页面
                if (saveSource?.name == "source_main") {
                    EventBus.getDefault().post(AssistantSendEvent(jsonTopic.get("content").asString, "" + jsonTopic.get("").asString))
                } else {
                    ForumSingleActivity.launcher.start(mainView.context, jsonTopic.get("")?.asString ?: "")
                }
            }
        })

        // Maps each UiState to a dialog mode. Because closing the dialog finishes the activity,
        // this dialog is also the way the screen ends.
        sendViewModel.sendState.observe(this, OffNullObserver<UiState>{
            when (it) {
                UiState.Loading.INSTANCE -> tips.showLoading("")
                UiState.Idle.INSTANCE -> tips.showMessage("")
                UiState.Success.INSTANCE -> tips.showSuccess("", true)
                is UiState.Error -> tips.showFail(it.message?:"")
            }
        })

        // Runs after initViews, so the initial query already includes any text from the
        // "keyContent" argument.
        sendViewModel.setQuery(etContent.text.toString())
    }

    private fun initAnim() {
        // Children that become visible in animView slide up from 50dp below while fading from
        // transparent to opaque, over 500 ms.
        val transition = LayoutTransition()
        animView.setLayoutTransition(transition)
        transition.setAnimator(
            LayoutTransition.APPEARING,
            ObjectAnimator.ofPropertyValuesHolder(
                null as Any?,
                PropertyValuesHolder.ofFloat(
                    "translationY",
                    DensityUtils.dpToPxFloat(50f),
                    0f
                ),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
            ))
        transition.setInterpolator(LayoutTransition.APPEARING, AccelerateDecelerateInterpolator())
        transition.setDuration(LayoutTransition.APPEARING, 500)
        // After 200 ms the hidden views are made visible, which triggers the APPEARING animation;
        // tvEdit is shown only if the field already has non-blank text.
        launch(coroutineContext) {
            delay(200)
            recyclerImage.visibility = View.VISIBLE
            tvTag.visibility = View.VISIBLE
            tvTips.visibility = View.VISIBLE
            if (etContent.text.toString().isNotBlank()) {
                tvEdit.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only handles RESULT_OK for request code 455; a missing or empty "photos" list is skipped by
     * ifNotEmptyCollection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 455) {
            ifNotEmptyCollection(data?.getStringArrayListExtra("photos")) {
                sendViewModel.addFiles(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews; an instance that never created its view was
        // not registered.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The "keyContent" key must match the one read in initViews; blank content opens the
         * screen in typing mode.
         */
        fun newInstance(content: String) : FragmentAssistantSend {
            val arguments = Bundle()
            arguments.putString("keyContent", content)
            val fragment = FragmentAssistantSend()
            fragment.arguments = arguments
            return fragment
        }
    }
}
