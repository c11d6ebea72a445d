/*
 * Lets the user edit and send a reply draft for the id passed in the intent. initViews loads any
 * stored draft and wires the toolbar send button. That button trims the text, validates it and
 * hands the draft to ReplyDraftSender, whose callback shows progress, reports a failure, or
 * finishes the screen on success. The fields `sent` and `saveOnExit` connect sending to onDestroy,
 * which either saves the draft, deletes it when the text is empty, or skips the save. onDestroy
 * then posts a PositionHolder carrying the draft id.
 */
package com.dratetia.libraries.clcommunity.ui.send

import android.text.TextUtils
import android.view.View
import com.dratetia.libraries.clcommunity.CommunityConfig
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clui.text.RichEditText
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.ReplyMsgView
import com.dratetia.support.clchelunhelper.util.NumberUtils
import com.branonex.libries.send.courier.SendManager
import com.branonex.libries.send.db.DraftStore
import com.branonex.libries.send.draft.DraftHelper
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.model.callback.FailModel
import com.branonex.libries.send.model.callback.SuccessModel
import com.branonex.libries.send.service.ReplyDraftSender
import com.branonex.libries.send.service.callback.ResultCallback
import com.branonex.libries.topic.event.PositionHolder
import org.greenrobot.eventbus.EventBus

/**
 * Set when a validated send starts and cleared if it fails; while true, onDestroy skips the automatic draft save.
 */
class ForumReplyActivity : BaseActivity() {
    private var sent = false

    /******底部扩展菜单控件******* */
    lateinit var replyMsgView: ReplyMsgView

    lateinit var editText: RichEditText

    /**
     * 草稿数据
     */
    lateinit var draftModel: ForumDraftModel

    private lateinit var task: ReplyDraftSender

    /**
     * Filled on first access through the dbTools getter and reused after that.
     */
    private var dbToolsInternal: DraftStore? = null

    /**
     * 退出时是否保存草稿
     */
    private var saveOnExit = true

    override fun getLayoutResId() = R.layout.clcom_draft_reply

    override fun initViews() {

        replyMsgView = findViewById<View>(R.id.reply_msg_view) as ReplyMsgView
        editText = findViewById<View>(R.id.reply_content_tv) as RichEditText
        task = ReplyDraftSender(this)
        getToolbar()?.setTitle("回复")
        // -1 means no id was supplied. Finishing here leaves draftModel unset, so onDestroy's
        // isInitialized check skips both the save and the event.
        val id = intent.getIntExtra("id", -1)
        if (id == -1) {
            finish()
            return
        }
        getToolbar()?.setMenu(R.menu.cs_send_topic_menu)
        getToolbar()?.setOnMenuItemClickListener {
            if (it.itemId == R.id.cs_menu_ok_btn) {
                var content = editText.originalText?.toString() ?: ""
                if (!TextUtils.isEmpty(content)) {
                    // Strips characters <= ' ' from both ends. For example, "  ab \n" ends with
                    // st=2 and end=3, giving "ab". All-whitespace text such as "  " leaves st=2
                    // and end=1, so subSequence(2, 2) is "".
                    var st = 0
                    var end = content.length - 1
                    var be = false
                    while (st <= end) {
                        val index = if (be) end else st
                        val left = content[index] <= ' '
                        if (!be) {
                            if (left) st++ else be = true
                        } else {
                            if (left) end-- else break
                        }
                    }
                    content = content.subSequence(st, end + 1).toString()
                }
                draftModel.content = content

                if (DraftHelper.validateReply(this, draftModel.content, null, null)) {
                    // Set before sending, so if the screen is destroyed while the send is in
                    // flight, the auto-save does not overwrite the draft.
                    sent = true
                    task.send(draftModel, object : ResultCallback<SuccessModel> {
                        // The progress dialog appears only after the sender reports that the draft
                        // was saved. onSendFail dismisses it.
                        override fun onDraftSaved(draftModel: ForumDraftModel) {
                            tipDialog.show("正在发表...")
                        }

                        override fun onFail(model: FailModel) {
                            onSendFail(model)
                        }

                        override fun onSuccess(model: SuccessModel) {
                            onSendSuccess(model)
                        }

                        override fun onStart() {

                        }
                    })
                }

            }
            true
        }
        // Reads the draft from CommunityConfig's store, while saveDraft writes through dbTools. A
        // missing draft becomes a fresh model with this id.
        val model = CommunityConfig.getForumDbTools().getDraft(id)
        draftModel = model ?: ForumDraftModel()
        draftModel.id = id
        editText.setText(NumberUtils.nullToEmpty(draftModel.content))
    }

    override fun onDestroy() {
        if (this::draftModel.isInitialized) {
            // Auto-save happens only when no send is pending and no successful send cleared
            // saveOnExit.
            if (!sent) {
                // 自动保存草稿
                if (saveOnExit) {
                    // The flag 16 ends up in draftModel.state through updateDraft.
                    saveDraft(16)
                }
            }
            // Posted on every destroy once a draft was loaded, whether the send succeeded, failed
            // or never happened.
            val positionHolder = PositionHolder()
            positionHolder.position = draftModel.id
            EventBus.getDefault().post(positionHolder)
        }

        super.onDestroy()
    }

    private fun saveDraft(saveFlag: Int) {
        // If the text is blank after trimming, the stored draft is deleted instead of being kept
        // as an empty record.
        if (isTextEmpty()) {
            dbTools.deleteDraft(draftModel.id)
        } else {
            updateDraft(saveFlag)
            dbTools.update(draftModel)
        }
    }

    /**
     * 更新草稿
     */
    private fun updateDraft(saveFlag: Int) {
        // Uses the same end-trimming as the send path, so saved and sent content match.
        var content = editText.getOriginalText().toString()
        if (!TextUtils.isEmpty(content)) {
            var st = 0
            var end = content.length - 1
            var be = false
            while (st <= end) {
                val index = if (be) end else st
                val left = content[index] <= ' '
                if (!be) {
                    if (left) st++ else be = true
                } else {
                    if (left) end-- else break
                }
            }
            content = content.subSequence(st, end + 1).toString()
        }
        draftModel.content = content
        // The timestamp is refreshed on every save, not only when the draft is first created.
        draftModel.createTime = System.currentTimeMillis()
        draftModel.state = saveFlag
    }

    val dbTools: DraftStore
        get() {
            if (dbToolsInternal == null) {
                dbToolsInternal = SendManager.getDraftStore(this)
            }
            return dbToolsInternal!!
        }

    /**
     * 判断文字是否为空
     *
     * @return true 为空，false不为空
     */
    private fun isTextEmpty(): Boolean {
        return TextUtils.isEmpty(editText.originalText.toString().trim())// 判断文字是否为空
    }

    /**
     * 发表回复成功
     */
    private fun onSendSuccess(model: SuccessModel) {
        // Turning this off stops onDestroy from saving again. `sent` is already true at this
        // point, so the auto-save is skipped in any case.
        saveOnExit = false
        finish()
    }

    /**
     * 发表回复失败
     */
    private fun onSendFail(model: FailModel?) {
        tipDialog.dismiss()
        // Clearing the flag lets a later exit auto-save the unsent text again.
        sent = false
        model?.run {
            Tips.show(this@ForumReplyActivity, msg)
        }
    }
}
