/*
 * Shows the post's selected topic tags as one summary line and lets the user open a tag picker or
 * clear the selection. Every write to tags goes through its setter, which calls refreshTagText to
 * recount, notify the shared ContentViewModel and rewrite the label. A text watcher on the label
 * then switches between the placeholder state (go arrow) and the selected state (delete icon,
 * selected image). Tags come in from a draft, from applyTags or from the picker's result.
 */
package com.branonex.libries.topic.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.branonex.libries.send.R
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.topic.SendTagActivity
import com.branonex.libries.topic.model.TagModel
import com.branonex.libries.topic.util.EventLogger
import com.branonex.libries.topic.util.prefs.ContentViewModel

class SendTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val tagImage: ImageView
    private val contentText: TextView
    private val goText: TextView
    private val delImage: ImageView
    private var viewModel: ContentViewModel? = null

    /**
     * Assigning any value, including null or the same list, re-renders the label and posts to the
     * view model.
     */
    var tags: ArrayList<TagModel>? = null
        set(value) {
            field = value
            refreshTagText()
        }

    /**
     * Mirrors the tag count after each refresh and is 0 when tags is null.
     */
    var tagNum: Int = 0

    init {
        if (!isInEditMode) {
            // ViewModelProviders scoped to the activity gives the same ContentViewModel instance
            // to every user in that activity; it stays null in the layout editor.
            viewModel = ViewModelProviders.of(context as FragmentActivity).get(ContentViewModel::class.java)
        }
        View.inflate(context, R.layout.cs_tag_layout, this)
        tagImage = findViewById(R.id.cs_tag_img)
        contentText = findViewById(R.id.cs_tag_content)
        goText = findViewById(R.id.cs_tag_go)
        delImage = findViewById(R.id.cs_tag_del)

        contentText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Placeholder text means no tags, so the label text alone drives which icon shows.
                val isNormal = contentText.text.toString() == resources.getString(R.string.cs_normal_tag)
                goText.visibility = if (isNormal) View.VISIBLE else View.GONE
                delImage.visibility = if (isNormal) View.GONE else View.VISIBLE
                tagImage.isSelected = !isNormal
            }
        })
        setOnClickListener {
            onTagClick()
        }
        delImage.setOnClickListener {
            // Setting tags to null brings back the placeholder, which flips the icons back through
            // the watcher.
            clearTags()
        }
    }

    private fun onTagClick() {
        EventLogger.sendEventIfAttached(context, "send_topic", "添加标签按钮")
        if (context is FragmentActivity) {
            // Starting from the fragment in cs_container sends the picker's result to that
            // fragment; when no fragment is there, nothing opens.
            val f = (context as FragmentActivity).supportFragmentManager.findFragmentById(R.id.cs_container)
            f?.run {
                SendTagActivity.Companion.start(this, tags)
            }
        } else {
            SendTagActivity.Companion.start(context as Activity, tags)
        }
    }

    private fun clearTags() {
        tags = null
    }


    private fun refreshTagText() {
        tagNum = tags?.size ?: 0
        // Posts 1 on every refresh, whatever the tag count, so observers hear of each change.
        viewModel?.countLive?.value = 1

        var tagTxt: CharSequence = resources.getText(R.string.cs_normal_tag)
        // Example: three tags, the first named "#Cats", give "Cats" plus a suffix naming 3 topics.
        tags?.takeIf { tags -> tags.isNotEmpty() }?.run {
            var txt = get(0).name?.replace("#", "") ?: ""
            if (size > 1) {
                txt += "\t\t等${size}个话题"
            }
            tagTxt = txt
        }

        contentText.text = tagTxt

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 201 with extras is handled, and the "selected_tags" list goes through
        // the setter.
        if (requestCode == 201) {
            data?.takeIf { it.extras != null }?.run {
                this@SendTagView.tags = getParcelableArrayListExtra("selected_tags")
            }
        }
    }

    fun bindDraft(fdm: ForumDraftModel) {
        tags = fdm.extra?.tags
    }

    fun applyTags(list: ArrayList<TagModel>?) {
        tags = list
    }

}
