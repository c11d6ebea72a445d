/*
 * Feeds a ViewPager with cards for topics from followed users, drawing views from a fixed pool of
 * pre-built item views whose tags carry FriendCircleHolder references. API66FriendAdapter must run
 * before the pager asks for pages, because instantiateItem reads the lateinit context and view
 * pool. Only the first TopicUserMap in the data is used: its topic list fills each card, and its
 * user map, keyed by uid, supplies avatar and nickname. Positions wrap by modulo over both the
 * view pool and the topic list, so a huge count loops through them. Taps open ForumSingleActivity
 * with the topic's tid, or the author's personal center through AppCourierClient.
 */
package com.dratetia.libraries.clcommunity.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.home.ModelBlock
import com.dratetia.libraries.clcommunity.model.home.TopicUserMap
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.utils.NumberUtils
import com.dratetia.libraries.clcommunity.utils.TimeFormatter
import com.dratetia.libraries.clcommunity.widget.text.ForumTags
import com.dratetia.libraries.clui.image.user.PersonHeadImageView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

/**
 * 关注圈adapter,继承PagerAdapter
 */
class MainFriendAdapter : PagerAdapter() {

    /**
     * While this is null or holds no topics, getCount returns 0 and no pages are built.
     */
    private var result2: ModelBlock<TopicUserMap>? = null
    private var courierClient: AppCourierClient? = null
    private lateinit var context: Context
    private lateinit var result: ArrayList<View>


    /**
     * Works as the initializer rather than a constructor; courierClient is kept nullable, and
     * avatar taps do nothing while it is null.
     */
    fun API66FriendAdapter(context: Context, result: ArrayList<View>, result2: ModelBlock<TopicUserMap>?) {
        this.context = context
        this.result = result
        this.result2 = result2
        courierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }


    //多于一条话题时循环滚动，只有一条时固定为1页
    override fun getCount(): Int {
        // Example: 3 topics gives Integer.MAX_VALUE so the pager loops endlessly, 1 topic gives a
        // single fixed page, and null or empty data gives 0.
        if (result2?.data != null && !result2!!.data.isEmpty() && result2!!.data[0].topic != null) {
            return if (result2!!.data[0].topic.size > 1) Integer.MAX_VALUE else 1
        }
        return 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged discard and rebuild all live pages instead of
     * keeping them.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Example: with 3 pooled views, position 7 reuses view index 1; the tag must already hold
        // a FriendCircleHolder or the cast throws.
        val itemView = result[position % result.size]
        val holder = itemView.tag as FriendCircleHolder

        val topicUserMap = result2?.data?.get(0)
        val userMap = topicUserMap?.user
        if (topicUserMap != null) {
            val topics = topicUserMap.topic
            if (topics != null && !topics.isEmpty()) {
                // The same modulo picks the topic: with 5 topics, position 7 shows topic 2.
                val model = topics[position % topics.size]
                val uid = model.uid
                // Avatar and nickname change only when the author's uid is in the user map;
                // otherwise the reused view keeps what it showed before.
                if (!(userMap == null || userMap.isEmpty()) && userMap[uid] != null) {
                    val userInfo = userMap[uid]
                    if (userInfo != null) {
                        holder.avatar.displayAvatar(userInfo.avatar, false)
                        holder.nick.text = userInfo.nick
                    }
                }

                holder.content.text = model.content
                // ctime is a string, so it is parsed to a long (0 if unparseable) before
                // formatting.
                holder.time.text = TimeFormatter.formatTime(NumberUtils.parseLongOrZero(model.ctime))
                holder.forumName.text = model.forum_name
                holder.posts.text = model.posts
                ForumTags.applyTags(holder.content, model.type.toString(), model.good_answer)
            }
        }

        // The handler reads result2 at tap time and re-applies the modulo to the current topic
        // list size.
        itemView.setOnClickListener {
            if (result2 == null) return@setOnClickListener
            val models = result2!!.data[0].topic
            if (models.isEmpty()) return@setOnClickListener
            val currentModel = result2!!.data[0].topic[position % models.size]
            // When bit 0x004 of type is set, the clcom_forum_is_delete tip is shown and the detail
            // page is not opened.
            if ((currentModel.type and 0x004) == 0x004) {
                Tips.show(context, context.resources.getString(R.string.clcom_forum_is_delete))
                return@setOnClickListener
            }
            val intent = Intent(context, ForumSingleActivity::class.java)
            intent.putExtra("tid", currentModel.tid)
            context.startActivity(intent)
        }
        holder.avatar.setOnClickListener {
            if (result2 == null) return@setOnClickListener
            val models = result2!!.data[0].topic
            if (models.isEmpty()) return@setOnClickListener
            val currentModel = result2!!.data[0].topic[position % models.size]
            // The user lookup may miss, in which case a null uid is passed to enterPersonCenter.
            val currentUser = result2!!.data[0].user[currentModel.uid]
            if (courierClient != null) {
                courierClient!!.enterPersonCenter(context, currentUser?.uid)

            }
        }

        // The view itself is returned as the page key, matching the identity check in
        // isViewFromObject.
        container.addView(itemView)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    class FriendCircleHolder {
        lateinit var content: RichTextView
        lateinit var avatar: PersonHeadImageView
        lateinit var nick: TextView
        lateinit var time: TextView
        lateinit var forumName: TextView
        lateinit var posts: TextView
    }
}
