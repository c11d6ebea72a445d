/*
 * Shows a dialog-style screen for writing a reply to one topic, optionally quoting another post,
 * with voice dictation and at most one attached image. Text and image are kept as a draft in the
 * DraftStore, looked up by topic id and quote id. initView reads the intent extras filled by the
 * Launcher starters, loads any existing draft into the editor and wires the send button to
 * applyEnterSource. Sending writes the draft with state 1 and then calls SendTask.submit, whose
 * callback drives the tip dialog. Closing through finish saves leftover input as a draft with
 * state 16 and returns the raw text to the caller; EventBus registration in initView is paired
 * with unregistration in onDestroy.
 */
package com.dratetia.support.clchelunhelper.reply

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clui.text.RichEditText
import com.dratetia.libraries.clui.text.model.RichLinkModel
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.clchelunhelper.ChHelperBaseActivity
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.text.VoiceInputEditTextView
import com.dratetia.support.clchelunhelper.text.addimage.AddImageView
import com.dratetia.support.clchelunhelper.text.addimage.AddImageViewModel
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.clchelunhelper.util.NumberUtils
import com.dratetia.support.clchelunhelper.util.NullSafeKt.ifNotEmptyString
import com.dratetia.support.clchelunhelper.voice.EventTracker
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.sourcetracker.SourceTracker
import com.branonex.libries.send.courier.SendManager
import com.branonex.libries.send.db.DraftStore
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.model.TopicImageModel
import com.branonex.libries.send.model.callback.FailModel
import com.branonex.libries.send.model.callback.SuccessModel
import com.branonex.libries.send.service.SendTask
import com.branonex.libries.send.service.callback.SuccessCallback
import com.branonex.libries.topic.event.TopicEvent
import com.google.gson.JsonObject
import com.iflytek.cloud.SpeechUtility
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 发表回复的弹出框
 */
class SendTopicDialogActivity : ChHelperBaseActivity() {

    private var authId: String? = null
    private var topics: String? = null    //主题帖id
    private var quoteId: String? = null
    private var pushFrom: String? = null
    private var sendHint:String?=null   //发布内容提示

    /**
     * Loaded once in initView; when it is non-null, sending and closing update this draft,
     * otherwise they insert a new one through createDraftId.
     */
    private var draftModel: ForumDraftModel? = null   //草稿

    private var tipsMsg: String? = null   //默认提示
    private var forumName: String? = null

    /**
     * finish only saves a draft and sets a result while this is false.
     */
    private var resultSent: Boolean = false  //是否已经发送了result
    /**
     * Written into each draft's type; an explicit 0 from the intent is turned into 2 in initView.
     */
    private var sendTopicType: Int = 2
    private lateinit var dbTools: DraftStore
    private lateinit var sendView: View
    private lateinit var llRoot: LinearLayout
    private lateinit var tvShow: VoiceInputEditTextView
    private lateinit var flipper: ViewFlipper
    /**
     * Holds the chosen image path as LiveData; it is set from the draft, from the photo-picker
     * result, and read when a draft is saved or filled.
     */
    private lateinit var vm : AddImageViewModel
    private lateinit var addImageView: AddImageView
    private lateinit var etContent: RichEditText
    /**
     * Read once from the intent; it decides whether the image picker is visible and whether
     * saveDraft rewrites the draft's image rows.
     */
    private var canSendImage: Boolean = false  //是否可以发送图片
    private lateinit var sendMsgView:ReplyMsgView


    override val layoutId: Int
        get() = R.layout.ch_dialog_reply

    override fun initView() {
        // The screen is locked to portrait on every version except API 26 (Android 8.0), where the
        // requested orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Must be undone in onDestroy; each created instance registers once here.
        EventBus.getDefault().register(this)

        authId = intent.getStringExtra("tag_send_dialog_auth_id")
        topics = intent.getStringExtra("tag_send_dialog_topics")
        quoteId = intent.getStringExtra("tag_send_dialog_quote_id")
        tipsMsg = intent.getStringExtra("tag_send_dialog_tips_msg")
        forumName = intent.getStringExtra("tag_send_dialog_forum_name")  //论坛的名字
        pushFrom = intent.getStringExtra("tag_send_dialog_push_from")
        sendHint = intent.getStringExtra("sendHint") //发布内容提示
        canSendImage = intent.getBooleanExtra("canSendImage",false)
        // Bit flags; only bit 0x100 is read below, so 0x101 shows the voice button and 0x001 hides
        // it.
        val topicType = intent.getIntExtra("topicType", 0)
        sendTopicType = intent.getIntExtra("tag_send_dialog_send_topic_type", 2)
        if (sendTopicType == 0) {
            sendTopicType = 2
        }

        dbTools = SendManager.getDraftStore(this)
        // Needs topics and quoteId, so the extras must be read before this lookup.
        draftModel = SendManager.getDraftStore(this).getDraftByTopic(topics, quoteId)

        sendView = findViewById(R.id.sure_btn)
        llRoot = findViewById(R.id.llRoot)
        tvShow = findViewById(R.id.tvShow)
        addImageView = findViewById(R.id.addImageView)
        etContent = findViewById(R.id.reply_content_tv)
        sendMsgView = findViewById(R.id.reply_msg_view)
        // Must be assigned before fillDraft, which pushes the draft image path into it.
        vm= ViewModelProviders.of(this).get(AddImageViewModel::class.java)
        //初始化工具栏和监听
        setupReplyMsgView()

        // Tapping the editor resets the toolbar panel before toggling the keyboard, so the panel
        // and keyboard are not both shown.
        etContent.setOnClickListener {
            etContent.isFocusable = true
            sendMsgView.reset()
            toggleSoftInput()
        }

        // When no tips message was passed, or it is empty, the editor falls back to the fixed
        // default hint.
        val showMsg = if (!tipsMsg.isNullOrEmpty()) tipsMsg else "评论"
        etContent.hint = showMsg

        // Tapping the area outside the dialog closes it, and that close goes through finish, so
        // the draft is still saved.
        llRoot.setOnClickListener { finish() }

        sendView.setOnClickListener {
            // The topic id is passed as the parameter; a null id makes the send fail with a tip.
            applyEnterSource(topics)
        }
        // Runs after the views and vm are bound, because it writes into both.
        fillDraft() //填充草稿
        setupVoiceCallback() //初始化语音回调

        if (SpeechUtility.getUtility() == null) {
            SpeechUtility.createUtility(this, "appid=<IFLYTEK_APP_ID>") //初始化语音
        }

        // Uses INVISIBLE rather than GONE, so the voice button keeps its space in the layout.
        if ((topicType and 0x100) > 0) {
            sendMsgView.voiceLayout.setVisibility(View.VISIBLE)
        } else {
            sendMsgView.voiceLayout.setVisibility(View.INVISIBLE)
        }
        //设置添加图片
        addImageView.setVisibility(if (canSendImage) View.VISIBLE else View.GONE)
        // Called even when the image view is hidden.
        addImageView.bindActivity(this)

    }

    @Subscribe
    fun onEvent(event: TopicEvent) {
        val model = RichLinkModel()
        model.setToId(event.toId)
        model.setEventId(event.eventId)
    }


    /**
     * Shares the flipper from the message view for later hiding after a send. It also schedules
     * the keyboard, and applies sendHint as the hint only when it is non-empty.
     */
    private fun setupReplyMsgView() {
        sendMsgView.mActivity = this
        flipper = sendMsgView.flipper

        // The 500 ms delay lets the dialog finish laying out before focus is requested and the
        // keyboard is shown.
        handler.postDelayed(Runnable {
            etContent.isFocusable = true
            etContent.requestFocus()
            showKeyBoard(etContent)
        }, 500)

        if (sendHint != null) {
            ifNotEmptyString(sendHint) {
                etContent.setHint(it)
            }
        }

    }

    /**
     * Restores the text, then looks up the draft's image twice: once to show it in addImageView
     * and once to seed vm. A draft without an image passes null to both.
     */
    private fun fillDraft() {
        //草稿
        draftModel?.let {
            etContent.setText(NumberUtils.nullToEmpty(it.getContent()))
            val image = dbTools.getImageByDraft(it.getId())
            addImageView.setImageView(image?.getUrl())
            val sentImage = dbTools.getImageByDraft(it.getId())
            vm.setImagePath(sentImage?.getUrl())
        }
    }

    /**
     * Logs the stored enter-source name when one exists, then runs the send steps inside the block
     * handed to LoginUtils.loginWithAction. Blank text is refused before any draft is touched.
     */
    private fun applyEnterSource(enterSource: String?) {
        val record = SourceTracker.getInstance().get("infoEnterSource")
        if (record != null) {
            val name = record.name
            if (name != null) {
                ifNotEmptyString(name) {
                    EventTracker.INSTANCE.logEvent(this, it, "发表")
                }
            }
        }
        LoginUtils.loginWithAction(this) {
            if (enterSource == null) {
                Tips.show(this, "发送失败,请稍后重试")
                return@loginWithAction
            }
            val originalText = etContent.getOriginalText()
            // Whitespace-only input is rejected, so a draft saved below always has non-blank text.
            if (originalText.trim().isEmpty()) {
                Tips.show(this, "回复内容不能全为空字符")
                return@loginWithAction
            }

            var draftId: Int? = null
            // An existing draft is updated with state 1. Because the text is known to be non-blank
            // here, saveDraft takes its update branch and does not delete the draft.
            if (draftModel != null) {
                draftId = draftModel?.getId()
                saveDraft(draftModel!!, 1)
            } else {
                draftId = createDraftId(1)
            }
            // A null id, from a null topic, or a draft that cannot be read back skips submission
            // silently. The input is still cleared below.
            if (draftId != null) {
                val draft = dbTools.getDraft(draftId)
                if (draft != null) {
                    SendTask.submit(this, object : SuccessCallback {
                        override fun onStart() {}

                        // The callback switches to the UI thread, so the tip dialog and finish are
                        // touched only there. The screen closes when the success tip is dismissed.
                        override fun onSuccess(model: SuccessModel) {
                            runOnUiThread {
                                val provider = SendManager.getInstance().provider
                                provider?.onReplySent(model)
                                // Runs on every successful send and only acts when the response
                                // carries the error code it checks for.
                                handleSendError(model.getObject(), this@SendTopicDialogActivity)
                                tipDialog.showSuccess("发回复成功", true)
                                tipDialog.setDismissListener(object : TipDialog.DismissListener {
                                    override fun handDismiss() {
                                        finish()
                                    }
                                })
                            }
                        }

                        override fun onFail(model: FailModel?) {
                            runOnUiThread {
                                val msg = model?.getMsg()
                                tipDialog.showFail(
                                    if (msg.isNullOrEmpty()) "发回复失败" else msg
                                )
                            }
                        }

                        override fun onDraftSaved(model: ForumDraftModel?) {
                            tipDialog.showLoading("正在发表...")
                        }
                    })
                }
            }

            // Clears the editor once submission has started. With a null draftModel, a later
            // finish then sees empty text and inserts no second draft.
            etContent.setText("")
            flipper.setVisibility(View.GONE)
            hideSoftInput()
        }
    }

    /**
     * Opens the nickDialog page of the community module through CourierManager only when the
     * errcode field, read as a string, equals "8115". Any other code, or a missing field, does
     * nothing.
     */
    private fun handleSendError(json: JsonObject, context: Context) {
        if (json.has("errcode")) {
            val element = json.get("errcode")
            if (element.asString == "8115") {
                val bundle = Bundle()
                bundle.putString("type", "nickDialog")
                CourierManager.getInstance().startActivity(
                        context,
                        CourierRequest.CourierRequestBuilder()
                                .page("nickDialog")
                                .setModule("community")
                                .setBundle(bundle)
                                .build()
                )
            }
        }
    }

    /**
     * Returns null, after a tip, when the topic id is missing. Otherwise it fills a new model and
     * returns whatever id DraftStore.insert gives back.
     */
    private fun createDraftId(type: Int): Int? {
        if (topics == null) {
            Tips.show(this, "发送失败,请稍后重试")
            return null
        }

        val model = ForumDraftModel()
        fillDraftFields(model, type)
        return dbTools.insert(model)
    }

    private fun saveDraft(model: ForumDraftModel, type: Int) {
        // A draft is kept if either trimmed text or an image path remains. With neither, the
        // stored draft is deleted instead of being updated.
        if (etContent.text.toString().trim().isNotEmpty() || (vm.getImage().getValue()?.length ?: 0) > 0) {
            fillDraftFields(model, type)

            dbTools.update(model)
            // Image rows are replaced, old ones deleted before new ones are inserted, only when
            // this screen allows images.
            if (canSendImage) {
                dbTools.deleteImagesByDraft(model.getId())
                dbTools.insertImages(model.getImageModels(), model.getId())
            }
        } else {
            dbTools.deleteDraft(model.getId())
        }
    }

    /**
     * Copies the current editor text, ids, forum name, state and type into the model and stamps
     * the current time. A null model is ignored.
     */
    private fun fillDraftFields(model: ForumDraftModel?, type: Int) {
        if (model == null) {
            return
        }
        model.setContent(etContent.getOriginalText().toString())
        model.setCreateTime(System.currentTimeMillis())
        model.setAuthId(authId)
        model.setTid(topics)
        // The quote is left unset when there is no quote id.
        if (quoteId != null) {
            // When quoteId is present it is stored as a number, through parseInt.
            model.setQuote(NumberUtils.parseInt(quoteId))
        }
        model.setBname(forumName)
        model.setState(type)
        model.setType(sendTopicType)
        model.setUid(AccountManager.getUid(this))

        val imgUrl = vm.getImage().getValue()
        // The image list is only replaced when a non-empty path exists; otherwise the model keeps
        // its previous image models.
        ifNotEmptyString(imgUrl) {
            val images = ArrayList<TopicImageModel>()
            val imgModel = TopicImageModel()
            imgModel.setPath(it)
            images.add(imgModel)
            model.setImageModels(images)
        }

        val extra = ForumDraftModel.DraftExtra()
        // A missing push source is stored as an empty string, so the extra always has a value.
        extra.setPushFrom(pushFrom?:"")
        model.setExtra(extra)
    }

    /**
     * selection and singleResult are shared by all four callbacks and survive between them;
     * onSpeechBegin must run first to snapshot the text and cursor.
     */
    private fun setupVoiceCallback() {
        var selection = 0
        val singleResult = StringBuilder()
        sendMsgView.voiceView.setCallback(object : ReplyVoiceView.VoiceCallback {
            override fun onSpeechBegin() {
                // While dictating, the editor is hidden and left unchanged, and tvShow shows the
                // text being built.
                selection = etContent.getSelectionStart()
                singleResult.setLength(0)
                singleResult.append(etContent.getOriginalText())
                etContent.setCursorVisible(false)
                val s = singleResult.toString()
                if (s.isEmpty()) {
                    tvShow.setTextColor(
                        ContextCompat.getColor(
                            this@SendTopicDialogActivity,
                            R.color.cl_blue
                        )
                    )
                    tvShow.setDiscriminateText("请说话")
                } else {
                    tvShow.setTextColor(
                        ContextCompat.getColor(
                            this@SendTopicDialogActivity,
                            R.color.cl_333_color
                        )
                    )
                    tvShow.setDiscriminateText(singleResult.toString())
                }
                etContent.setVisibility(View.INVISIBLE)
                tvShow.setVisibility(View.VISIBLE)
            }

            override fun onSpeechEnd() {
                etContent.setCursorVisible(true)
                etContent.setVisibility(View.VISIBLE)
                etContent.setText(singleResult.toString())
                etContent.setSelection(selection)
                tvShow.setVisibility(View.GONE)
            }

            override fun onSpeechError(tips: String) {
                tipDialog.showMessage(tips)
            }

            // Partial results are inserted at selection, which then moves forward. Example: "ab",
            // cursor 1, partial "x" gives "axb", selection 2. A final result rebuilds from the
            // unchanged editor text and inserts at its cursor, so partial inserts are dropped:
            // final "xy" gives "axyb", selection 3.
            override fun onResult(content: String, isLast: Boolean) {
                val result: String
                if (isLast) {
                    singleResult.setLength(0)
                    singleResult.append(etContent.getOriginalText())
                    singleResult.insert(etContent.getSelectionStart(), content)
                    selection = etContent.getSelectionStart() + content.length
                    result = singleResult.toString()
                } else {
                    singleResult.insert(selection, content)
                    selection += content.length
                    result = singleResult.toString()
                }

                tvShow.setTextColor(
                    ContextCompat.getColor(
                        this@SendTopicDialogActivity,
                        R.color.cl_333_color
                    )
                )
                tvShow.setText(result)
                // Only the final result writes back into the editor and restores its cursor;
                // partial results update tvShow alone.
                if (isLast) {
                    etContent.setCursorVisible(true)
                    etContent.setVisibility(View.VISIBLE)
                    etContent.setText(singleResult.toString())
                    etContent.setSelection(selection)
                    tvShow.setVisibility(View.GONE)
                }
            }
        })

    }

    /**
     * Saves the draft before closing. An existing draft is updated with state 16, or deleted if
     * text and image are empty; otherwise a new draft is created only for non-blank text. The raw
     * text is returned as result_tag_content with RESULT_OK.
     */
    override fun finish() {
        if (!resultSent) {
            if (draftModel != null) {
                saveDraft(draftModel!!, 16)
            } else if (!etContent.getOriginalText().toString().trim().isEmpty()) {
                createDraftId(16)
            }

            val intent = Intent()
            intent.putExtra("result_tag_content", etContent.getOriginalText().toString())
            setResult(Activity.RESULT_OK, intent)
        }

        super.finish()
        //退出动画
        overridePendingTransition(R.anim.ch_activity_nothing, R.anim.ch_slide_out_bottom)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK){
            return
        }
        // For request code 455, only the first entry of the "photos" list is used. A null intent,
        // an empty list or a null first entry shows the failure tip.
        if (requestCode == 455){
            //获取到data
            if (data != null){
                val photos = data.getStringArrayListExtra("photos")
                if (photos == null || photos.isEmpty()){
                    Tips.show(this,"选择图片失败")
                    return
                }
                val mPhoto = photos!![0]
                if (mPhoto != null){
                    vm.setImagePath(mPhoto)
                    return
                }
            }
            Tips.show(this,"选择图片失败")
        }
    }

    override fun onDestroy() {
        // Unregisters from EventBus and releases the message view before the base class tears
        // down.
        EventBus.getDefault().unregister(this)
        sendMsgView.release()
        super.onDestroy()
    }

    /**
     * Three starters that put the same extras on the intent and start this screen for a result.
     * startDefault omits push source, sendHint, topicType and canSendImage, so initView reads
     * null, 0 and false. Voice stays invisible and the image picker is gone.
     */
    companion object Launcher {
        fun startDefault(
            activity: Activity,
            topicId: String,
            authId: String? = null,
            forumName: String? = null,
            quoteId: String? = null,
            tipsMsg: String? = null,
            clickType: Int = 0,
            sendTopicType: Int = 2,
            requestCode: Int = 10001
        ) {
            val intent = Intent(activity, SendTopicDialogActivity::class.java)
            intent.putExtra("tag_send_dialog_auth_id", authId)
            intent.putExtra("tag_send_dialog_topics", topicId)
            intent.putExtra("tag_send_dialog_forum_name", forumName)
            intent.putExtra("tag_send_dialog_quote_id", quoteId)
            intent.putExtra("tag_send_dialog_tips_msg", tipsMsg)
            intent.putExtra("tag_send_dialog_click_type", clickType)
            intent.putExtra("tag_send_dialog_send_topic_type", sendTopicType)


            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Like startDefault, but it adds the push source and an optional content hint.
         */
        fun startWithPush(
                activity: Activity,
                topicId: String,
                authId: String? = null,
                forumName: String? = null,
                quoteId: String? = null,
                tipsMsg: String? = null,
                clickType: Int = 0,
                sendTopicType: Int = 2,
                requestCode: Int = 10001,
                push_from:String,
                sendHint:String? = null
        ) {
            val intent = Intent(activity, SendTopicDialogActivity::class.java)
            intent.putExtra("tag_send_dialog_auth_id", authId)
            intent.putExtra("tag_send_dialog_topics", topicId)
            intent.putExtra("tag_send_dialog_forum_name", forumName)
            intent.putExtra("tag_send_dialog_quote_id", quoteId)
            intent.putExtra("tag_send_dialog_tips_msg", tipsMsg)
            intent.putExtra("tag_send_dialog_click_type", clickType)
            intent.putExtra("tag_send_dialog_push_from", push_from)
            intent.putExtra("tag_send_dialog_send_topic_type", sendTopicType)
            intent.putExtra("sendHint",sendHint)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The only starter that passes topicType and canSendImage, so it alone can show the voice
         * button and image picker. It has no default arguments.
         */
        fun startWithSourceHint(
            activity: Activity,
            topicId: String,
            authId: String?,
            forumName: String?,
            quoteId: String?,
            tipsMsg: String?,
            clickType: Int,
            sendTopicType: Int,
            requestCode: Int,
            pushFrom:String?,
            sendHint:String?,
            topicType:Int,
            canSendImage:Boolean
        ) {
            val intent = Intent(activity, SendTopicDialogActivity::class.java)
            intent.putExtra("tag_send_dialog_auth_id", authId)
            intent.putExtra("tag_send_dialog_topics", topicId)
            intent.putExtra("tag_send_dialog_forum_name", forumName)
            intent.putExtra("tag_send_dialog_quote_id", quoteId)
            intent.putExtra("tag_send_dialog_tips_msg", tipsMsg)
            intent.putExtra("tag_send_dialog_click_type", clickType)
            intent.putExtra("tag_send_dialog_push_from", pushFrom)
            intent.putExtra("tag_send_dialog_send_topic_type", sendTopicType)
            intent.putExtra("sendHint",sendHint)
            intent.putExtra("topicType",topicType)
            intent.putExtra("canSendImage",canSendImage)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
