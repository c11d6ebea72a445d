/*
 * Binds short-video topics into full-screen list items: this RecyclerView item provider creates
 * VideoHolder views, fills them from a VideoTopic, and wires admire, follow, share, comment, post,
 * tag and admin actions. Clicks change counts and flags on the topic in place. The small
 * bindAdmire, bindShares, bindPosts and bindFollow helpers then redraw only that part, and the
 * same helpers serve partial rebinds driven by string payloads. Server-side work goes through the
 * activity-scoped VideoListViewModel, and state changes are broadcast on EventBus. Attach, detach
 * and recycle callbacks start playback, release the player and cancel preloading, forwarding to
 * open hooks that subclasses can override.
 */
package com.dratetia.libries.clvideolist.adapter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent
import com.dratetia.libraries.clcommunity.event.FollowEvent
import com.dratetia.libraries.clcommunity.ui.detail.helper.TopicManageHelper
import com.dratetia.libraries.clcommunity.utils.NumberFormatter
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clcommunity.utils.viewHolderContext
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clui.LikeAnimationHelper
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.event.VideoEvents
import com.dratetia.libries.clvideolist.VideoReplyFragment
import com.dratetia.libries.clvideolist.helper.AdminHelper
import com.dratetia.libries.clvideolist.helper.AppHelper
import com.dratetia.libries.clvideolist.helper.EventTracker
import com.dratetia.libries.clvideolist.helper.parseVideoSize
import com.dratetia.libries.clvideolist.helper.VideoCacheManager
import com.dratetia.libries.clvideolist.helper.VideoPlayHelper
import com.dratetia.libries.clvideolist.helper.ContextExtKt
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.libries.clvideolist.vm.VideoListViewModel
import com.dratetia.libries.clvideolist.widget.ProductGuideView
import com.dratetia.libries.clvideolist.widget.TimerProgress
import com.dratetia.libries.clvideolist.widget.VideoRootViewGroup
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.flexbox.FlexboxLayout
import org.greenrobot.eventbus.EventBus
import cn.branonex.common.account.user.AccountManager

/**
 * shareTitle and shareUrl are only passed through to VideoListViewModel.doShare; activity scopes
 * the view model and hosts the like animations and the manage menu.
 */
open class VideoProvider(
    private val activity: FragmentActivity,
    val shareTitle: String?,
    val shareUrl: String?
) :
    ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * Resolved on first use from the activity's ViewModel store, so every item shares one
     * VideoListViewModel; there is no locking because it is only reached from binding and click
     * callbacks.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(activity).get(VideoListViewModel::class.java)
    }

    /**
     * Override point for subclasses that need another layout; that layout must still contain every
     * view named in VideoHolder.
     */
    protected open fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): VideoHolder =
        VideoHolder(inflater.inflate(R.layout.cl_video_list_item, parent, false))

    /**
     * Fully rebinds a possibly recycled holder: each listener is set again on every call, so no
     * closure keeps a previous topic. Cover sizing runs only when the topic has a video; text,
     * counts and actions are bound either way.
     */
    protected open fun bindVideo(holder: VideoHolder, topic: VideoTopic) {
        val video = topic.video
        if (video != null) {
            // A null URL preloads the empty string; the preload started here is cancelled in
            // onHolderRecycled.
            val videoUrl = video?.url ?: ""

            // 预加载视频数据.
            VideoCacheManager.Companion.preloadVideo(videoUrl, holder.itemView.context)

            // 默认隐藏播放键.
            holder.playControl.visibility = View.GONE
            // When cover is null or empty, the cover falls back to the video URL with .mp4 swapped
            // for .jpg, so .../a.mp4 becomes .../a.jpg.
            val url = video?.cover.let { if (it.isNullOrEmpty()) video?.url?.replace(".mp4", ".jpg") else video?.cover }

            if (url != null) {
                // The image starts at full screen width and height, and keeps that size when no
                // size can be parsed from the URL.
                val originSize = parseVideoSize(url)
                var width = DeviceInfo.getScreenWidth(holder.itemView.context)
                var height = AppHelper.INSTANCE.getScreenHeight(holder.itemView.context)
                if (!originSize.isEmpty) {
                    val originSizeRatio = originSize.width.toFloat() / originSize.height
                    val screenSizeRatio = width.toFloat() / height
                    // A ratio above 1 means the video is wider than the screen. For example, a
                    // 1080x1920 video (0.5625) on a 1080x2340 screen (about 0.46) gives about
                    // 1.22, so width stays 1080 and height becomes 1080 / 0.5625 = 1920.
                    val ratio = originSizeRatio / screenSizeRatio
                    if ((ratio - 1) > 0) {
                        width = DeviceInfo.getScreenWidth(holder.itemView.context)
                        height = (width / originSizeRatio).toInt()
                    } else {
                        // For a narrower video, width follows the DeviceInfo screen height, e.g.
                        // 2160 x 0.45 = 972, while height keeps the value set above.
                        width = (DeviceInfo.getScreenHeight(holder.itemView.context) * originSizeRatio).toInt()
                    }
                }
                // The layout params are written back so the new size applies before the cover
                // loads.
                val params = holder.image.layoutParams
                params.width = width
                params.height = height
                holder.image.layoutParams = params
                holder.image.setImageURI(url)
            }
        }

        holder.name.text = "@" + topic.user?.nick

        // An empty title falls back to the content, and text longer than
        // DescriptionTextCuttingRatio (50) characters is cut to its first 50.
        holder.title.text = topic.title.let { title ->
            val value = if (title.isNullOrEmpty()) {
                // 使用内容代替标题.
                topic.content
            } else {
                topic.title
            }
            if (value != null && value.length > DescriptionTextCuttingRatio) {
                value.substring(0, DescriptionTextCuttingRatio)
            } else {
                value
            }
        }.toString()

        // Makes the same share call as the share button, but with the last flag false and with no
        // tracking event.
        holder.ivMore.setOnClickListener { viewModel.doShare(topic, shareTitle, shareUrl, false) }

        holder.avatar.setImageURI(topic.user?.avatar)

        // These helpers are reused by the click handlers and by bindPayloads to redraw a single
        // part.
        bindAdmire(holder, topic)

        bindShares(holder, topic)

        bindPosts(holder, topic)

        bindProduct(holder, topic)

        bindFollow(holder, topic)

        // Opens the reply sheet as a headless fragment tagged with its class name. view.context
        // must be a FragmentActivity or the cast throws, and commitAllowingStateLoss avoids the
        // exception a plain commit raises once the state is saved.
        holder.comment.setOnClickListener { view ->
            val tid: String = topic.tid
            val authorUid: String = topic.uid
            EventTracker.INSTANCE.trackEvent(holder.viewHolderContext, "cl_shortvideo_comment", topic.reportKey)

            // 评论视频
            val replyFragment = VideoReplyFragment.companion.newInstance(tid, authorUid)
            var activity: FragmentActivity = view.context as FragmentActivity
            activity.supportFragmentManager.beginTransaction()
                .add(replyFragment, replyFragment.javaClass.simpleName)
                .commitAllowingStateLoss()
        }
        holder.share.setOnClickListener {
            EventTracker.INSTANCE.trackEvent(holder.viewHolderContext, "cl_shortvideo_share", topic.reportKey)
            viewModel.doShare(topic, shareTitle, shareUrl, true)
        }
        // Posting requires login; after login, the send dialog opens only when showIfAllowed
        // returns false, that is, when the blocked dialog was not shown.
        holder.sendPost.setOnClickListener { view ->
            EventTracker.INSTANCE.trackEvent(holder.viewHolderContext, "cl_shortvideo_comment", topic.reportKey)
            AppHelper.INSTANCE.ensureLogin(view.context) {
                ContextExtKt.getActivity(view.context)?.let { activity ->
                    if (!CommunityBlockedDialog.showIfAllowed(activity, activity.supportFragmentManager)) {
                        SendTopicDialogActivity.startDefault(activity, topic.tid, clickType = 0, sendTopicType = 2)
                    }
                }
            }
        }
        // A tap toggles admire, and admireAction receives the state before the flip. The local
        // count then moves by one: "12" with is_admire 0 becomes "13" with 1, and a second tap
        // gives "12" with 0. A count that does not parse as an integer is treated as 0, and the
        // stored result never drops below 0.
        holder.admire.setOnClickListener { view ->
            if (AccountManager.isLogin(view.context)) {
                viewModel.admireAction(topic.tid, topic.is_admire)
                EventTracker.INSTANCE.trackEvent(holder.viewHolderContext, "cl_shortvideo_admire", topic.reportKey)
                topic.is_admire = 1 - topic.is_admire
                var admireCount = 0
                try {
                    admireCount = (topic.admires ?: "0").toInt()
                } catch (e: NumberFormatException) {
                    admireCount = 0
                }

                admireCount += if (topic.is_admire == 1) 1 else -1
                topic.admires = "${if (admireCount >= 0) admireCount else 0}"
                bindAdmire(holder, topic)
                // The like animation plays only when admire is being turned on.
                if (topic.is_admire == 1) {
                    LikeAnimationHelper.playLikeAnimation(activity, view)
                }
                // Broadcasts the new state and count so that other subscribers can sync with this
                // topic.
                EventBus.getDefault().post(AdmireTopicEvent(topic.tid, topic.is_admire, topic.admires ?: "0"))
            } else {
                AppHelper.INSTANCE.login(view.context)
            }
        }
        // Three callbacks: the first toggles play and pause, the second receives tap coordinates
        // and only ever turns admire on, and the third posts VideoEvents.
        holder.mVideoLis.setTapListeners(
            {
                val player = holder.playerView?.player
                // A visible play button means paused, so its visibility holds the play state; with
                // no player, only the button changes.
                if (holder.playControl.visibility == View.VISIBLE) {
                    player?.playWhenReady = true
                    holder.playControl.visibility = View.GONE
                } else {
                    holder.playControl.visibility = View.VISIBLE
                    player?.playWhenReady = false
                }
            },
            { x, y ->
                if (AccountManager.isLogin(holder.viewHolderContext)) {
                    viewModel.admireAction(topic.tid, topic.is_admire)
                    EventTracker.INSTANCE.trackEvent(holder.viewHolderContext, "cl_shortvideo_admire", topic.reportKey)
                    LikeAnimationHelper.playLikeAnimationAt(activity, x.toInt(), y.toInt())
                    if (topic.is_admire == 1) {
                        return@setTapListeners
                    }
                    topic.is_admire = 1
                    var admireCount = 0
                    try {
                        admireCount = (topic.admires ?: "0").toInt()
                    } catch (e: NumberFormatException) {
                        admireCount = 0
                    }

                    // An unparseable count restarts from 0, so it becomes "1".
                    topic.admires = "${admireCount + 1}"
                    bindAdmire(holder, topic)
                    EventBus.getDefault().post(AdmireTopicEvent(topic.tid, topic.is_admire, topic.admires ?: "0"))
                } else {
                    AppHelper.INSTANCE.login(holder.viewHolderContext)
                }
            },
            { EventBus.getDefault().post(VideoEvents()) }
        )

        // The transparent 6dp divider spaces tags both horizontally and vertically.
        holder.mTagView.setDividerDrawable(DividerDrawable(Color.TRANSPARENT))
        // A null or empty label list hides the tag row.
        val labels = topic.labels?.takeIf { !it.isEmpty() }
        if (labels != null) {
            holder.mTagView.visibility = View.VISIBLE
            // The views are cleared first because a recycled holder still carries the previous
            // topic's tags.
            holder.mTagView.removeAllViews()
            labels.forEach { tag ->
                val tagView = LayoutInflater.from(holder.viewHolderContext).inflate(R.layout.video_tag_item, null, false)
                val tv = tagView.findViewById<TextView>(R.id.tvTag)
                tagView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageURI(tag.pic)
                tv.text = tag.name
                tagView.setOnClickListener {
                    val extras = Bundle().apply {
                        putString("news_url", tag.link)
                    }
                    CourierManager.getInstance().startActivity(
                        holder.viewHolderContext, CourierRequest.CourierRequestBuilder()
                            .module("main")
                            .path("browser")
                            .extras(extras)
                            .build()
                    )
                }
                holder.mTagView.addView(tagView)
            }
        } else {
            holder.mTagView.visibility = View.GONE
        }
        // The manage entry shows only for admins and asks for login before opening the
        // TopicManageHelper menu.
        if (AdminHelper.INSTANCE.isAdmin(holder.viewHolderContext)) {
            holder.tvManage.visibility = View.VISIBLE
            holder.tvManage.setOnClickListener {
                LoginUtils.loginWithAction(holder.viewHolderContext) {
                    TopicManageHelper(activity, topic).showMenu()
                }
            }
        } else {
            holder.tvManage.visibility = View.GONE
        }
    }

    /**
     * A non-blank headUrl opens as a web page; otherwise the main/user route opens with topic.uid
     * as extra_uid.
     */
    private fun openProfile(topic: VideoTopic, view: View) {
        val headUrl = topic.user?.headUrl
        if (!headUrl.isNullOrBlank()) {
            // 支持h5 页面.
            openNewsBrowser(view.context, headUrl)
        } else {
            // 打开个人中心.
            val extras = Bundle().apply {
                putString("extra_uid", topic.uid)
            }
            CourierManager.getInstance().startActivity(
                view.context, CourierRequest.CourierRequestBuilder()
                    .module("main")
                    .path("user")
                    .extras(extras)
                    .build()
            )
        }
    }

    /**
     * A null or empty uid never counts as the current user.
     */
    private fun isCurrentUser(uid: String?, context: Context): Boolean {
        return !TextUtils.isEmpty(uid) && uid == AccountManager.getUid(context)
    }

    /**
     * The product info, possibly null, is handed straight to ProductGuideView.
     */
    private fun bindProduct(holder: VideoHolder, topic: VideoTopic) {
        val productInfo = topic.product
        holder.mProductView.setupInfo(productInfo)
    }

    /**
     * The follow button shows only for other users whose is_following is empty or "0". Avatar and
     * name share one listener that uses this visibility as state. When visible, a tap follows: it
     * sets is_following to "1", posts FollowEvent and rebinds, which hides the button. When
     * hidden, a tap opens the profile. Logged-out taps go to login.
     */
    private fun bindFollow(holder: VideoHolder, topic: VideoTopic) {
        val followView = holder.ivFocus
        val userId = topic.user?.uid ?: ""
        val isMine = isCurrentUser(userId, holder.viewHolderContext)
        if (!isMine) {
            val flag = topic.user?.is_following ?: "0"
            followView.visibility = if (flag.isEmpty() || flag == "0") View.VISIBLE else View.GONE
        } else {
            followView.visibility = View.GONE
        }
        val action = View.OnClickListener { view ->
            if (AccountManager.isLogin(view.context)) {
                if (followView.visibility == View.VISIBLE) {
                    // 关注
                    viewModel.followUser(topic.user?.uid ?: "")
                    topic.user?.is_following = "1"
                    EventBus.getDefault().post(
                        FollowEvent(
                            topic.tid,
                            topic.user?.is_following ?: "0",
                            topic.user?.uid ?: "0"
                        )
                    )
                    bindFollow(holder, topic)
                } else {
                    // 打开用户中心.
                    openProfile(topic, holder.itemView)
                }
            } else {
                AppHelper.INSTANCE.login(view.context)
            }
        }
        holder.avatar.setOnClickListener(action)
        holder.name.setOnClickListener(action)
    }

    /**
     * A formatted share count shows only when shares parses to a positive integer; null, zero,
     * negative or non-numeric values show the label instead.
     */
    private fun bindShares(holder: VideoHolder, topic: VideoTopic) {
        val share = topic.shares?.toIntOrNull()?.takeIf { it > 0 }
        if (share != null) {
            holder.share.text = NumberFormatter.instance.formatCount(share)
        } else {
            holder.share.text = "分享"
        }
    }

    /**
     * Follows the same rule as bindShares, for the comment count on the comment button.
     */
    private fun bindPosts(holder: VideoHolder, topic: VideoTopic) {
        val posts = topic.posts?.toIntOrNull()?.takeIf { it > 0 }
        if (posts != null) {
            holder.comment.text = NumberFormatter.instance.formatCount(posts)
        } else {
            holder.comment.text = "评论"
        }
    }

    /**
     * The selected state mirrors is_admire == 1; the count follows the same positive-integer rule
     * as bindShares.
     */
    private fun bindAdmire(holder: VideoHolder, topic: VideoTopic) {
        val isLike = topic.is_admire == 1
        holder.admire.isSelected = isLike
        val admires = topic.admires?.toIntOrNull()?.takeIf { it > 0 }
        if (admires != null) {
            holder.admire.text = NumberFormatter.instance.formatCount(admires)
        } else {
            holder.admire.text = "点赞"
        }
    }

    /**
     * Partial rebind: each payload equal to one of the companion keys redraws only that part.
     * Other payloads are ignored, and a repeated key redraws again.
     */
    protected open fun bindPayloads(holder: VideoHolder, topic: VideoTopic, payloads: List<Any>) {
        payloads.forEach { payload ->
            if (payload == ChangedAdmire) {
                bindAdmire(holder, topic)
            }
            if (payload == ChangedShare) {
                bindShares(holder, topic)
            }
            if (payload == ChangedPost) {
                bindPosts(holder, topic)
            }
            if (payload == ChangedFollow) {
                bindFollow(holder, topic)
            }
        }
    }

    /**
     * Releases the player, then cancels the preload that bindVideo started for the item at the
     * holder's position.
     */
    protected open fun onHolderRecycled(holder: VideoHolder) {
        super.onViewRecycled(holder)
        holder.playerView?.player?.run {
            release()
        }
        // 取消预加载.
        val position = holder.adapterPosition
        // A holder recycled after its video was removed (deleted) has no position, and no model.
        if (position == RecyclerView.NO_POSITION) return
        // The item at that position is cast to VideoTopic, so any other model type throws here.
        val model = adapter.getItem(position) as VideoTopic
        VideoCacheManager.Companion.cancelPreload(model.video?.url ?: "")
    }

    /**
     * Every model handed to this provider must be a VideoTopic, and every holder a VideoHolder, or
     * these casts throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
        bindVideo(holder as VideoHolder, model as VideoTopic)
    }

    /**
     * Payload binds skip the full rebind, so the listeners set earlier by bindVideo stay in place.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any, payloads: MutableList<Any>) {
        bindPayloads(holder as VideoHolder, model as VideoTopic, payloads)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, parent)
    }

    /**
     * The framework callbacks only forward to the open hooks, which call the base implementations
     * themselves.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        onHolderAttached(holder as VideoHolder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        onHolderDetached(holder as VideoHolder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        onHolderRecycled(holder as VideoHolder)
    }

    /**
     * The cover image is shown again on attach, and playback starts only when this item is the
     * sole child of its parent.
     */
    open fun onHolderAttached(holder: VideoHolder) {
        super.onViewAttachedToWindow(holder)
        val group = holder.itemView.parent as? ViewGroup
        holder.image.visibility = View.VISIBLE
        if (group != null && group.childCount == 1) {
            // 播放视频.
            VideoPlayHelper.playVideo(holder, adapter)
        }
    }

    /**
     * The player is released on detach as well as on recycle, and the play button is hidden so a
     * re-attached item does not look paused.
     */
    open fun onHolderDetached(holder: VideoHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.playerView?.player?.run {
            release()
        }
        // 隐藏播放键.
        holder.playControl.visibility = View.GONE
    }

    companion object {
        /**
         * The maximum title length, in characters, used by bindVideo.
         */
        private const val DescriptionTextCuttingRatio = 50
        /**
         * Payload keys compared by bindPayloads; a caller's payload must equal one of these
         * strings to trigger a redraw.
         */
        private const val ChangedAdmire = "admire"
        private const val ChangedShare = "share"
        private const val ChangedPost = "comment"
        private const val ChangedFollow = "follow"
    }

    class VideoHolder(view: View) : BaseHolder(view) {

        @BindViewName("video_lis")
        lateinit var mVideoLis: VideoRootViewGroup

        @BindViewName("video_title")
        lateinit var title: TextView

        @BindViewName("video_name")
        lateinit var name: TextView

        @BindViewName("video_avatar")
        lateinit var avatar: SimpleDraweeView

        @BindViewName("video_admire")
        lateinit var admire: TextView

        @BindViewName("video_comment")
        lateinit var comment: TextView

        @BindViewName("video_share")
        lateinit var share: TextView

        @BindViewName("video_image")
        lateinit var image: SimpleDraweeView

        @BindViewName("iv_control_play")
        lateinit var playControl: AppCompatImageView

        @BindViewName("video_send_post")
        lateinit var sendPost: View

        @BindViewName("player_view")
        var playerView: PlayerView? = null

        @BindViewName("video_control_progress")
        lateinit var progress: TimerProgress

        @BindViewName("productView")
        lateinit var mProductView: ProductGuideView

        @BindViewName("ivMore")
        lateinit var ivMore: ImageView

        @BindViewName("ivFocus")
        lateinit var ivFocus: ImageView

        @BindViewName("topic_tags")
        lateinit var mTagView: FlexboxLayout

        @BindViewName("tvManage")
        lateinit var tvManage: TextView
    }
}
