/*
 * Shows a forum-sync row whose two labels reflect the chosen forum, and lets the user pick a forum
 * from a server list. A click runs loadForums, unless only one forum is configured or hasLabel is
 * set. loadForums fetches the list through ForumApi and opens ForumSelectDialog. Choosing a forum
 * sets fid and fName and posts them on EventBus. Assigning fName, whether from the dialog or from
 * updateForumInfo, redraws both labels through setForum. The view must be created with an Activity
 * context, because forumDialog casts the context to Activity.
 */
package com.branonex.libries.topic.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.http.ApiClient
import com.branonex.libries.send.R
import com.branonex.libries.send.api.ForumApi
import com.branonex.libries.send.courier.SendManager
import com.branonex.libries.send.model.ForumItem
import com.branonex.libries.send.model.ForumListData
import com.branonex.libries.send.model.ForumListResponse
import com.branonex.libries.topic.dialog.ForumSelectDialog
import com.branonex.libries.topic.event.StringPair
import com.branonex.libries.topic.util.ForumConfig
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendChelunhuiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private val apiService: ForumApi = ApiClient.createService(ForumApi::class.java)
    private val forumDialog: ForumSelectDialog = ForumSelectDialog(getContext() as Activity)
    protected var tipDialog : TipDialog = TipDialog(getContext())
    var fid: String? = null
    var fName: String? = null
        set(value) {
            // Every assignment, including null, refreshes the labels, so fName and the shown text
            // stay in step.
            field = value
            setForum(value)
        }

    private val chelunhuiText: TextView
    private val selectText: TextView

    /**
     * When true, clicks never open the forum picker.
     */
    private var hasLabel: Boolean = false

    fun setHasLabel(hasLabel: Boolean) {
        this.hasLabel = hasLabel
    }


    init {
        forumDialog.setSelectListener(object : ForumSelectDialog.ForumSelectListener() {
            override fun onForumSelected(forum: ForumItem?) {
                if (forum != null) {
                    fid = forum.fid
                    fName = forum.name
                    // The chosen forum id and name are posted on the default EventBus as a
                    // StringPair; fName shows the name on the view's labels.
                    EventBus.getDefault().post(StringPair(fid, fName))
                }
            }
        })

        forumDialog.setDismissListener(object : ForumSelectDialog.ForumCancelListener{
            override fun onDismiss() {}
        })

        View.inflate(context, R.layout.cs_forum_chelunhui_view, this)

        chelunhuiText = findViewById<TextView>(R.id.tvChelunhui)
        selectText = findViewById<TextView>(R.id.tvSelect)

        setOnClickListener {
            if (!ForumConfig.isOnlyOneForum(context)) {
                if (isHasLabel())
                    return@setOnClickListener
                loadForums()
            }
        }
    }


    private fun loadForums(){
        tipDialog.show("正在加载...")
        // The tip dialog covers the request until onResponse or onFailure runs.
        apiService.getForums(25, null, 0.toString())?.enqueue(object : Callback<ForumListResponse> {
            override fun onFailure(call: Call<ForumListResponse>, t: Throwable) {
                tipDialog.showFail("加载失败")
            }

            override fun onResponse(call: Call<ForumListResponse>, response: Response<ForumListResponse>) {
                // A response that arrives after the Activity has started finishing is dropped
                // before any dialog is touched.
                if (context is Activity && (context as Activity).isFinishing) {
                    return
                }
                val result = response.body()
                tipDialog.dismiss()
                if (result != null) {
                    // Only a body with code 1 goes further; a null body or any other code just
                    // closes the tip dialog.
                    if (result.code == 1) {
                        // A null data object is replaced by an empty ForumListData so that its
                        // forum field can still be read.
                        var forumList: MutableList<ForumItem>? = (result.data ?: ForumListData()).forum
                        // A missing or empty forum list hands the content to SendManager's
                        // listener via startSubmitIfIdle instead of showing the picker.
                        if (forumList == null || forumList.size == 0) {
                            SendManager.getInstance().getListener().startSubmitIfIdle(context)
                        } else {
                            forumDialog.showForums(forumList)
                        }
                    }
                }
            }
        })
    }

    private fun isHasLabel(): Boolean {
        return hasLabel
    }

    private fun setForum(f: String?) {
        // Null and empty names both show the unselected prompt and clear isSelected, the same rule
        // updateForumInfo applies.
        if (f == null || f.isEmpty()) {
            chelunhuiText.text = "同步到论坛"
            chelunhuiText.isSelected = false
            selectText.text = "请选择"
        } else {
            chelunhuiText.isSelected = true
            chelunhuiText.text = f
            selectText.text = ""
        }
    }

    //设置数据
    fun updateForumInfo(forumId: String?, forumName: String?) {
        // The labels are set here directly and then set again by the fName setter, with the same
        // result. Unlike a selection made in the dialog, this path posts nothing on EventBus.
        if (TextUtils.isEmpty(forumName)) {
            chelunhuiText.isSelected = false
            chelunhuiText.text = "同步到论坛"
            selectText.text = "请选择"
        } else {
            chelunhuiText.isSelected = true
            chelunhuiText.text = forumName
            selectText.text = ""
        }
        this.fid = forumId
        this.fName = forumName
    }
}
