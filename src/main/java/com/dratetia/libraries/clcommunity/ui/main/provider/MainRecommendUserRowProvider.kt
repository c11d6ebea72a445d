/*
 * Renders one recommended user row: avatar, optional identity badge, nick, sign and a follow
 * button. A full bind sets every view and listener from the TopicUser. A payload bind only
 * rewrites the follow state from Pair payloads and stores it back into the model. A row click
 * reports an event, then opens headUrl in a browser when it is set and otherwise the user's
 * profile.
 */
package com.dratetia.libraries.clcommunity.ui.main.provider

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.router.TopicLauncher
import com.dratetia.libraries.clcommunity.ui.detail.vm.UserViewModel
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.libraries.clcommunity.utils.reportEvent
import com.dratetia.libraries.clcommunity.widget.UserAttentionView
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder

class MainRecommendUserRowProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        bindViewHolder(holder as ViewHolder, o as TopicUser)
    }

    /**
     * This overload receives the change payloads for a partial rebind of the same item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any, list: List<Any>) {
        bindPayloads(holder as ViewHolder, o as TopicUser, list)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, group)
    }

    private lateinit var userViewModel: UserViewModel

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The UserViewModel is scoped to the hosting activity, so the cast throws if the parent's
        // context is not a FragmentActivity. The field is reassigned each time a holder is
        // created.
        userViewModel = ViewModelProviders.of(parent.context as FragmentActivity).get(UserViewModel::class.java)
        val itemView = inflater.inflate(R.layout.clcom_recommend_user_layout, parent, false)
        return ViewHolder(itemView)
    }

    protected fun bindViewHolder(holder: ViewHolder, c: TopicUser) {

        // A null avatar passes a null Uri, which clears the image left over from a recycled row.
        holder.avatarView.setImageURI(c.avatar?.run { Uri.parse(c.avatar) })
        // Both branches set visibility, so a recycled row never keeps the badge of an earlier
        // user. If the logo is null the badge is hidden; otherwise it is shown with the parsed
        // logo.
        c.userIdentity?.logo?.run {
            holder.identityView.visibility = View.VISIBLE
            holder.identityView.setImageURI(c.userIdentity.logo?.run { Uri.parse(c.userIdentity.logo) })
        } ?: run {
            holder.identityView.visibility = View.GONE
        }

        holder.nameView.text = c.nick
        // A new listener is made on each bind so that it captures the user now shown in this
        // holder.
        holder.itemView.setOnClickListener(UserClickListener(holder, c))
        holder.signView.text = c.sign
        holder.attentionView.bindUser(c)
        holder.attentionView.clickInterceptor = AttentionListener(holder)
        updateFollowState(c.is_following, holder)
    }

    protected fun bindPayloads(holder: ViewHolder, c: TopicUser, payloads: List<Any>) {
        for (payload in payloads) {
            // Only the second element of a Pair is used, and a null value becomes 0. The result is
            // written to the model first, so a later full bind shows the same state. Other payload
            // types are skipped, and with several Pairs the last one wins.
            if (payload is Pair<*, *>) {
                c.is_following = payload.second as Int? ?: 0
                updateFollowState(c.is_following, holder)
            }
        }
    }


    private fun updateFollowState(i: Int, holder: ViewHolder) {
        holder.attentionView.updateFollowText(i)
    }

    class ViewHolder(itemView: View) : BaseHolder(itemView) {

        val avatarView: ImageView = itemView.findViewById(R.id.h_icon)
        val identityView: ImageView = itemView.findViewById(R.id.identity)
        val nameView: TextView = itemView.findViewById(R.id.h_name)
        val signView: TextView = itemView.findViewById(R.id.h_sign)
        val attentionView: UserAttentionView = itemView.findViewById(R.id.h_attention)

    }

    private class UserClickListener(private val holder: ViewHolder, private val user: TopicUser) : View.OnClickListener {
        override fun onClick(view: View) {
            reportEvent(holder.getViewHolderContext(), "384_homepage", "推荐好友_点击")
            // Example: a null or empty headUrl opens the profile by uid, while any non-empty
            // headUrl is opened in the browser.
            if (user.headUrl.isNullOrEmpty()) {
                TopicLauncher.openUserProfile(holder.getViewHolderContext(), user.uid)
            } else {
                TopicLauncher.openBrowser(view.context, user.headUrl)
            }
        }
    }

    private class AttentionListener(private val holder: ViewHolder) : UserAttentionView.ClickInterceptor() {

        /**
         * Every click on the follow button is first reported as a follow event, and then true is
         * returned.
         */
        override fun intercept(v: View): Boolean {
            reportEvent(holder.getViewHolderContext(), "800_Follow", "关注-2")
            return true
        }

    }
}
