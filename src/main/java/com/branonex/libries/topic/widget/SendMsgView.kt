/*
 * A compose toolbar for a post editor: each constructor inflates one layout, binds its child
 * views, takes a feature bitmask from the send permission and applies it to the tool buttons'
 * visibility. The voice, emotion and rank buttons open or close a ViewFlipper panel through
 * switchPanel, which handles the keyboard and posts delayed handler messages that show or hide the
 * flipper. Badge counters beside the buttons are kept in step by select listeners and by change
 * callbacks from the voice and rank views, which also set the shared ContentViewModel's countLive.
 * Every constructor registers the view with EventBus, and registerLocation adds a location
 * listener, so release has to run to undo both.
 */
package com.branonex.libries.topic.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.branonex.common.voice.VoiceRecorder
import com.amap.api.location.AMapLocation
import com.dratetia.libraries.clui.text.RichEditText
import com.dratetia.support.location.LocalCityHelper
import com.dratetia.support.location.LocationHelper
import com.branonex.libries.send.R
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.util.PermissionHelper
import com.branonex.libries.topic.util.EventLogger
import com.branonex.libries.topic.util.SendMsgPresenter
import com.branonex.libries.topic.util.prefs.ContentViewModel
import com.branonex.libries.topic.util.prefs.SendPrefs
import com.branonex.libries.topic.widget.data.ItemBuilder
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SendMsgView : RelativeLayout {

    /**
     * Top edge captured by onLayout during the first layout pass after special is set; it stays 0
     * while special is false.
     */
    var oldTop = 0

    private var special = false

    private var firstLayout = true

    /**
     * Handles only the two delayed messages posted by switchPanel; both change the flipper's
     * visibility, and any other message is consumed without effect.
     */
    private val handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            // The show message is skipped when the flipper is already VISIBLE, but it still
            // reveals an INVISIBLE or GONE flipper.
            MSG_SHOW_REFRESH -> if (!isFlipperVisible(flipper)) {
                flipper.visibility = View.VISIBLE
            }
            MSG_HIDE_REFRESH -> flipper.visibility = View.GONE
        }
        true
    })

    var mainView: View

    var record_layout: SelectRelativeLayout
    var emotion_layout: SelectRelativeLayout
    var rank_layout: SelectRelativeLayout
    var at_layout: SelectRelativeLayout

    /**
     * Read by toggleKeyboard to find the focused view; while it is null the keyboard can only be
     * toggled, not hidden from a specific window.
     */
    var mActivity: Activity? = null

    var sendTagView: SendTagView? = null

    var viewChelunhui: SendChelunhuiView? = null
    var recordNum: TextView
    var rankNum: TextView
    var atNum: TextView
    var flipper: ViewFlipper
    var voiceView: RecorderVoiceView
    var emotionView: EmotionView? = null
    var rankView: SendRankView? = null

    /**
     * Button most recently opened through switchPanel; it is deselected when another button opens
     * a panel or when hideFlipper or closePanel runs.
     */
    var currentSelectView: View? = null
    var mTvAddImg: TextView
    var preview: View

    var featureId: String? = ""

    var FLOAT_HEIGHT = 50 * 3

    // Feature bits: 1 voice, 4 emotion, 8 rank, 16 at, 32 tag, 64 add image
    private var featureMask = 125
    /**
     * Stays null in edit mode, so every use is null-checked; outside edit mode the context must be
     * a FragmentActivity or the cast throws.
     */
    private var contentViewModel: ContentViewModel? = null

    /**
     * Second mask ANDed in updateVisibility; 125 sets all six bits listed above, so by default
     * only featureMask and the argument restrict what shows.
     */
    private var type = 125

    var locationText: TextView

    private var locationManager: LocationHelper? = null
    /**
     * Both a received location and a failure only refresh the label, which reads the saved city or
     * the helper's state itself.
     */
    internal var callback: LocationHelper.LocationListener = object : LocationHelper.LocationListener {
        override fun onLocationReceived(srcLoc: AMapLocation) {
            val context = context
            updateLocationText(context)
        }

        override fun onLocationFailed() {
            val context = context
            updateLocationText(context)
        }
    }

    private val layoutId: Int
        get() = R.layout.cs_include_send_msg_layout

    fun setSpecial(special: Boolean) {
        this.special = special
    }

    /**
     * All four constructors run the same steps in the same order; views are looked up only after
     * inflate attaches the layout to this view, and updateVisibility needs those views bound.
     */
    constructor(context: Context) : super(context) {
        if (!isInEditMode) {
            contentViewModel = ViewModelProviders.of(getContext() as FragmentActivity).get(ContentViewModel::class.java)
        }
        ViewCompat.setFitsSystemWindows(this, true)
        EventBus.getDefault().register(this)
        mainView = LayoutInflater.from(context)
                .inflate(layoutId, this, true)
        locationText = mainView.findViewById(R.id.cs_tvLocation)
        record_layout = mainView.findViewById(R.id.cs_voice_layout)
        emotion_layout = mainView.findViewById(R.id.cs_emotion_layout)
        rank_layout = mainView.findViewById(R.id.cs_rank_layout)
        at_layout = mainView.findViewById(R.id.cs_at_layout)
        mTvAddImg = mainView.findViewById(R.id.cs_tvAddImg)
        recordNum = mainView.findViewById(R.id.cs_voice_num)
        rankNum = mainView.findViewById(R.id.cs_rank_num)
        atNum = mainView.findViewById(R.id.cs_at_num)
        flipper = mainView.findViewById(R.id.cs_component)
        emotionView = mainView.findViewById(R.id.cs_emotion_view)
        rankView = mainView.findViewById(R.id.cs_rank_view)
        voiceView = mainView.findViewById(R.id.cs_voice_view)
        preview = mainView.findViewById(R.id.cs_preview)

        if (!isInEditMode) {
            val sendPermission = SendMsgPresenter.getSendPermission(getContext())
            // A positive permission value replaces the default mask; zero or a negative value
            // keeps 125.
            if (sendPermission > 0) {
                featureMask = sendPermission
            }
        }
        // At this point type is still 125, so the visible buttons depend on featureMask alone.
        updateVisibility(featureMask)
        clearState()
        setupListeners()

    }

    /**
     * Same sequence as the one-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        if (!isInEditMode) {
            contentViewModel = ViewModelProviders.of(getContext() as FragmentActivity).get(ContentViewModel::class.java)
        }
        ViewCompat.setFitsSystemWindows(this, true)
        EventBus.getDefault().register(this)
        mainView = LayoutInflater.from(context)
                .inflate(layoutId, this, true)
        locationText = mainView.findViewById(R.id.cs_tvLocation)
        record_layout = mainView.findViewById(R.id.cs_voice_layout)
        emotion_layout = mainView.findViewById(R.id.cs_emotion_layout)
        rank_layout = mainView.findViewById(R.id.cs_rank_layout)
        at_layout = mainView.findViewById(R.id.cs_at_layout)
        mTvAddImg = mainView.findViewById(R.id.cs_tvAddImg)
        recordNum = mainView.findViewById(R.id.cs_voice_num)
        rankNum = mainView.findViewById(R.id.cs_rank_num)
        atNum = mainView.findViewById(R.id.cs_at_num)
        flipper = mainView.findViewById(R.id.cs_component)
        emotionView = mainView.findViewById(R.id.cs_emotion_view)
        rankView = mainView.findViewById(R.id.cs_rank_view)
        voiceView = mainView.findViewById(R.id.cs_voice_view)
        preview = mainView.findViewById(R.id.cs_preview)

        if (!isInEditMode) {
            val sendPermission = SendMsgPresenter.getSendPermission(getContext())
            if (sendPermission > 0) {
                featureMask = sendPermission
            }
        }
        updateVisibility(featureMask)
        clearState()
        setupListeners()
    }

    /**
     * Same sequence as the one-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        if (!isInEditMode) {
            contentViewModel = ViewModelProviders.of(getContext() as FragmentActivity).get(ContentViewModel::class.java)
        }
        ViewCompat.setFitsSystemWindows(this, true)
        EventBus.getDefault().register(this)
        mainView = LayoutInflater.from(context)
                .inflate(layoutId, this, true)
        locationText = mainView.findViewById(R.id.cs_tvLocation)
        record_layout = mainView.findViewById(R.id.cs_voice_layout)
        emotion_layout = mainView.findViewById(R.id.cs_emotion_layout)
        rank_layout = mainView.findViewById(R.id.cs_rank_layout)
        at_layout = mainView.findViewById(R.id.cs_at_layout)
        mTvAddImg = mainView.findViewById(R.id.cs_tvAddImg)
        recordNum = mainView.findViewById(R.id.cs_voice_num)
        rankNum = mainView.findViewById(R.id.cs_rank_num)
        atNum = mainView.findViewById(R.id.cs_at_num)
        flipper = mainView.findViewById(R.id.cs_component)
        emotionView = mainView.findViewById(R.id.cs_emotion_view)
        rankView = mainView.findViewById(R.id.cs_rank_view)
        voiceView = mainView.findViewById(R.id.cs_voice_view)
        preview = mainView.findViewById(R.id.cs_preview)

        if (!isInEditMode) {
            val sendPermission = SendMsgPresenter.getSendPermission(getContext())
            if (sendPermission > 0) {
                featureMask = sendPermission
            }
        }
        updateVisibility(featureMask)
        clearState()
        setupListeners()
    }

    /**
     * Same sequence as the one-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        if (!isInEditMode) {
            contentViewModel = ViewModelProviders.of(getContext() as FragmentActivity).get(ContentViewModel::class.java)
        }
        ViewCompat.setFitsSystemWindows(this, true)
        EventBus.getDefault().register(this)
        mainView = LayoutInflater.from(context)
                .inflate(layoutId, this, true)
        locationText = mainView.findViewById(R.id.cs_tvLocation)
        record_layout = mainView.findViewById(R.id.cs_voice_layout)
        emotion_layout = mainView.findViewById(R.id.cs_emotion_layout)
        rank_layout = mainView.findViewById(R.id.cs_rank_layout)
        at_layout = mainView.findViewById(R.id.cs_at_layout)
        mTvAddImg = mainView.findViewById(R.id.cs_tvAddImg)
        recordNum = mainView.findViewById(R.id.cs_voice_num)
        rankNum = mainView.findViewById(R.id.cs_rank_num)
        atNum = mainView.findViewById(R.id.cs_at_num)
        flipper = mainView.findViewById(R.id.cs_component)
        emotionView = mainView.findViewById(R.id.cs_emotion_view)
        rankView = mainView.findViewById(R.id.cs_rank_view)
        voiceView = mainView.findViewById(R.id.cs_voice_view)
        preview = mainView.findViewById(R.id.cs_preview)

        if (!isInEditMode) {
            val sendPermission = SendMsgPresenter.getSendPermission(getContext())
            if (sendPermission > 0) {
                featureMask = sendPermission
            }
        }
        updateVisibility(featureMask)
        clearState()
        setupListeners()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the recorder is set up again each time the view returns to a
        // window.
        VoiceRecorder.getInstance().init(context)
    }

    private fun setupListeners() {
        // 录音
        record_layout.setOnClickListener { v ->
            PermissionHelper.requestPermission(v.context, Manifest.permission.RECORD_AUDIO, "录音权限", object : PermissionHelper.BooleanCallback {
                // Panel 0 opens only when the permission is granted; a denial leaves the button
                // and flipper unchanged.
                override fun onResult(success: Boolean) {
                    if (success) {
                        switchPanel(v, 0)
                    }
                }
            })
        }
        // The badge hides while the button is selected; once deselected it stays only if its text
        // parses to a positive integer, e.g. "2" stays visible, while "0", "" or "abc" (whose
        // parse error is caught) hide it.
        record_layout.setOnSelectListener { selected ->
            recordNum.visibility = if (selected) View.INVISIBLE else View.VISIBLE
            if (selected) {
                return@setOnSelectListener
            }
            if (TextUtils.isEmpty(recordNum.text.toString())) {
                recordNum.visibility = View.INVISIBLE
            } else {
                val num = recordNum.text.toString()
                try {
                    if (Integer.valueOf(num) <= 0) {
                        recordNum.visibility = View.INVISIBLE
                    }
                } catch (e: Throwable) {
                    recordNum.visibility = View.INVISIBLE
                }

            }
        }

        // 表情
        emotion_layout.setOnClickListener { v -> switchPanel(v, 1) }

        // 打分
        rank_layout.setOnClickListener { v -> switchPanel(v, 2) }
        // Same badge rule as the voice button, applied to the rank count.
        rank_layout.setOnSelectListener { selected ->
            rankNum.visibility = if (selected) View.INVISIBLE else View.VISIBLE
            if (selected) {
                return@setOnSelectListener
            }
            if (TextUtils.isEmpty(rankNum.text.toString())) {
                rankNum.visibility = View.INVISIBLE
            } else {
                val num = rankNum.text.toString()
                try {
                    if (Integer.valueOf(num) <= 0) {
                        rankNum.visibility = View.INVISIBLE
                    }
                } catch (e: Throwable) {
                    rankNum.visibility = View.INVISIBLE
                }

            }
        }

        // @好友
        at_layout.setOnSelectListener { selected ->
            atNum.visibility = if (selected) View.INVISIBLE else View.VISIBLE
            // Same badge rule, for the @ count.
            if (selected) {
                return@setOnSelectListener
            }
            if (TextUtils.isEmpty(atNum.text.toString())) {
                atNum.visibility = View.INVISIBLE
            } else {
                val num = atNum.text.toString()
                try {
                    if (Integer.valueOf(num) <= 0) {
                        atNum.visibility = View.INVISIBLE
                    }
                } catch (e: Throwable) {
                    atNum.visibility = View.INVISIBLE
                }

            }
        }
        // Does not open a panel; it logs an event and opens a separate page, passing
        // viewChelunhui's fid, or null while viewChelunhui is unset.
        at_layout.setOnClickListener { v ->
            EventLogger.sendEventIfAttached(v.context, "send_topic", "@好友按钮")
            SendContentView.openAtPage(v.context, viewChelunhui?.fid)
        }

        // A new recording sets the badge to "1" and deleting resets it to "0"; both set countLive
        // to 1, so observers hear of every change even though the value stays 1.
        voiceView.setVoiceChangeListener(object : RecorderVoiceView.VoiceChangeListener {
            override fun onVoiceChanged(duration: Int, file: File) {
                recordNum.text = "1"
                recordNum.visibility = View.VISIBLE

                if (contentViewModel != null && contentViewModel!!.countLive != null) {
                    contentViewModel!!.countLive.value = 1
                }
            }

            override fun onVoiceDeleted() {
                recordNum.visibility = View.INVISIBLE
                recordNum.text = "0"
                voiceView.deleteIcon.visibility = View.GONE
                if (contentViewModel != null && contentViewModel!!.countLive != null) {
                    contentViewModel!!.countLive.value = 1
                }
            }
        })
        if (rankView != null) {
            rankView!!.setOnChangeListener(object : SendRankView.OnChangeListener {
                // A count of 0 always hides the badge; a nonzero count shows it only while the
                // rank panel is closed, matching the select listener, which hides it while
                // selected.
                override fun onChanged(count: Int) {
                    if (count == 0) {
                        rankNum.visibility = View.INVISIBLE
                    } else if (!rank_layout.isSelected) {
                        rankNum.visibility = View.VISIBLE
                    }
                    rankNum.text = count.toString() + ""
                    if (contentViewModel != null && contentViewModel!!.countLive != null) {
                        contentViewModel!!.countLive.value = 1
                    }
                }
            })
        }
    }


    /**
     * Reapplies visibility with type as both the argument and the mask, so the result is type AND
     * featureMask.
     */
    fun setType(type: Int) {
        this.type = type
        updateVisibility(type)
    }

    /**
     * Indexes follow the click listeners: 0 voice, 1 emotion, 2 rank. Opening switches the child
     * at once but shows the flipper 100 ms later; two taps inside 100 ms queue show then hide, so
     * the flipper ends up hidden.
     */
    fun switchPanel(v: View, viewIndex: Int) {
        if (!v.isSelected) {
            toggleKeyboard()
            handler.sendEmptyMessageDelayed(MSG_SHOW_REFRESH, 100)
            flipper.displayedChild = viewIndex
            v.isSelected = true
            // Only one button stays selected: opening a different panel deselects the one opened
            // before.
            if (v != currentSelectView && currentSelectView != null) {
                currentSelectView!!.isSelected = false
            }
            currentSelectView = v
        } else {
            hideKeyboard()
            handler.sendEmptyMessageDelayed(MSG_HIDE_REFRESH, 100)
            v.isSelected = false
        }
    }

    /**
     * Records the top only once, on the first layout after setSpecial(true); later layouts never
     * overwrite oldTop.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (special && firstLayout) {
            oldTop = t
            firstLayout = false
        }
    }

    private fun hideKeyboard() {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * A focused EditText has the keyboard hidden from its window; with no focused view the
     * keyboard is toggled only when the input method is accepting text; any other focused view
     * leaves the keyboard as it is.
     */
    private fun toggleKeyboard() {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = if (mActivity != null) mActivity!!.currentFocus else null
        if (view == null) {
            if (im.isAcceptingText) {
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } else if (view is EditText) {
            im.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not visible.
     */
    private fun isFlipperVisible(flipper: View): Boolean {
        return this@SendMsgView.flipper.visibility == View.VISIBLE
    }

    fun clearState() {
    }

    /**
     * Detaches the emotion view from its edit text, releases the rank view, removes the location
     * listener and undoes the constructor's EventBus registration, which otherwise keeps
     * delivering events to this view.
     */
    fun release() {
        flipper.stopFlipping()
        if (emotionView != null) {
            emotionView!!.setEmotionEditText(null)
        }
        if (rankView != null) {
            rankView!!.release()
        }


        unregisterLocation()

        EventBus.getDefault().unregister(this)
    }

    fun setEditTextForEmotion(richEditText: RichEditText) {
        if (emotionView != null) {
            emotionView!!.setEmotionEditText(richEditText)
        }
    }

    /**
     * Hides the flipper at once, without the handler delay; the button is deselected but kept as
     * currentSelectView, so its next tap opens the panel again.
     */
    fun hideFlipper(v: View) {
        flipper.visibility = View.GONE
        if (currentSelectView != null) {
            currentSelectView!!.isSelected = false
        }
    }

    /**
     * Looks up a child whose tag equals v's id, hides it if found, then toggles the rank panel
     * with v as the button.
     */
    fun hideTaggedView(v: View) {
        val childView = findViewWithTag<View>(v.id)
        childView?.visibility = View.INVISIBLE
        switchPanel(v, 2)
    }

    /**
     * Same effect as hideFlipper, without needing a view argument.
     */
    fun closePanel() {
        flipper.visibility = View.GONE
        if (currentSelectView != null) {
            currentSelectView!!.isSelected = false
        }
    }


    /**
     * Each part is restored only if present: the voice when soundPath is non-empty, and the cars
     * and options from extra only when rankView exists.
     */
    fun restoreDraft(fdm: ForumDraftModel) {
        val varyVoice = fdm.soundPath
        if (!TextUtils.isEmpty(varyVoice)) {
            voiceView.setVoice(fdm.voiceTime, varyVoice)
        }

        val contextModel = fdm.extra
        if (contextModel != null) {
            val carModels = contextModel.cars
            if (carModels != null && rankView != null) {
                rankView!!.setVoteCars(carModels)
            }
        }
        if (contextModel != null) {
            val textList = contextModel.options
            if (textList != null && rankView != null) {
                rankView!!.setVoteText(textList)
            }
        }
    }

    /**
     * A button shows only if its bit is set in all three masks; e.g. after 125, featureMask 13 and
     * type 125 give 13, showing voice, emotion and rank while hiding @, tag and add image.
     */
    fun updateVisibility(after: Int) {
        val temp = (after and featureMask) and type
        setViewVisible(record_layout, temp and 1 == 1)
        // sendTagView may still be null, in which case setViewVisible does nothing.
        setViewVisible(sendTagView, temp and 32 == 32)
        setViewVisible(emotion_layout, temp and 4 == 4)
        setViewVisible(at_layout, temp and 16 == 16)
        setViewVisible(rank_layout, temp and 8 == 8)
        setViewVisible(mTvAddImg, temp and 64 == 64)

    }

    private fun setViewVisible(view: View?, isShow: Boolean) {
        view?.isVisible = isShow
    }

    /**
     * A saved city always wins; without one, the label shows "locating" while the helper is in
     * state 2 and a tap-to-retry failure text otherwise.
     */
    fun updateLocationText(context: Context) {
        val city = LocalCityHelper.getString(context, "pre_location_city", null as String?)
        if (!TextUtils.isEmpty(city)) {
            locationText.isSelected = false
            locationText.text = city
        } else {
            val helper = LocationHelper.getInstance(context)
            // state 2: location request in progress
            if (helper.state == 2) {
                locationText.text = "正在定位中..."
            } else {
                locationText.text = "失败,点击重试"
            }
        }
    }

    fun unregisterLocation() {
        if (locationManager != null) {
            locationManager!!.removeListener(callback)
        }
    }

    /**
     * Location updates reach the label only after this runs; it adds the callback, shows the
     * current text and installs the click handling.
     */
    fun registerLocation() {
        locationManager = LocationHelper.getInstance(context)
        if (locationManager != null) {
            locationManager!!.addListener(callback)
        }
        val context = context
        updateLocationText(context)
        locationText.setOnClickListener {
            // With no saved city a tap starts locating unless a request is already running; with a
            // saved city a tap flips the upload-city preference.
            if (TextUtils.isEmpty(LocalCityHelper.getString(it.context, "pre_location_city", null))) {
                // state 2: already locating, nothing to do
                if (locationManager != null && locationManager!!.state == 2) {
                } else {
                    locationText.text = "正在定位中..."
                    if (locationManager != null) {
                        locationManager!!.startLocation();
                    }
                }
            } else {
                val selected = SendPrefs.isUploadCity(context)
                // Turning upload off shows the add-city prompt and removes the listener, so the
                // label gets no further location callbacks until registerLocation runs again.
                if (selected) {
                    locationText.text = "添加当前城市"
                    unregisterLocation()
                } else {
                    val context = getContext()
                    updateLocationText(context)
                }
                // Written after the label update, so the branch above reads the old setting.
                SendPrefs.setUploadCity(this@SendMsgView.context, !selected)
            }
        }
    }

    /**
     * Delivered by EventBus while the view is registered, between construction and release; only
     * builders of type 3007 act, by setting countLive to 1.
     */
    @Subscribe
    fun onEvent(builder: ItemBuilder) {
        if (builder.type == 3007) {
            if (contentViewModel != null && contentViewModel!!.countLive != null) {
                contentViewModel!!.countLive.value = 1
            }
        }
    }

    /**
     * Does nothing while rankView is null.
     */
    fun setRankVoteButtonVisible(visible: Boolean) {
        rankView?.setVoteButtonVisible(visible)
    }

    companion object {

        /**
         * Message codes used only by switchPanel and the handler.
         */
        private const val MSG_SHOW_REFRESH = 3
        private const val MSG_HIDE_REFRESH = 4
    }
}
