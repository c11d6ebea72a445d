/*
 * Fills the header of a topic detail screen from a ForumTopicModel. Construction inflates one
 * layout and caches its child views. Each bindTopic call then shows, hides or fills the PK vote,
 * title and content, short and long video, images, rank or vote, audio, exposure line, ask tag,
 * topic tags and lock sections. The short video and the music player pause each other through
 * listeners, so only one plays at a time. bindChelunhui and bindAd fill their own sections
 * separately, and pauseMusic, stopMusic and getRefresh pass through to the music player.
 */
package com.dratetia.libraries.clcommunity.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.TopicAdModel
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity
import com.dratetia.libraries.clcommunity.ui.detail.ForumPkHistoryActivity
import com.dratetia.libraries.clcommunity.ui.detail.helper.TopicManagerHelper
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel
import com.dratetia.libraries.clcommunity.utils.NumberUtils
import com.dratetia.libraries.clcommunity.utils.ContextHelper
import com.dratetia.libraries.clcommunity.widget.picture.ForumPicView
import com.dratetia.libraries.clcommunity.widget.sendMsg.ForumNormalRankView
import com.dratetia.libraries.clcommunity.widget.text.ForumTags
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 话题详情头部
 */
class TopicHeadView(context: Context) : RelativeLayout(context) {

    internal val appClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)
    /**
     * Every lateinit view below is assigned in initViews during init; managerViewModel is the
     * exception and is set only when bindTopic gets a non-null model.
     */
    lateinit var lockView: View
    lateinit var userView: TopicHeadUserView  // 用户信息view
    lateinit var topicTitle: RichTextView  // 标题view
    lateinit var topicContent: RichTextView  // 内容view
    lateinit var videoPlayingView: ForumVideoView  // 视频view
    lateinit var videoNoPlayContainer: View
    lateinit var videoCoverImgView: ImageView  // 视频封面view
    lateinit var voiceView: ForumVoiceView  // 语音view
    lateinit var imgView: ForumPicView  // 图片view
    lateinit var normalRankView: ForumNormalRankView  // 排行view
    lateinit var carRankView: ForumCarRankView  // 选车view
    lateinit var carRankView2: ForumCarRankView2  // 选车view（两个选项）
    private lateinit var topicTagView: TextView
    lateinit var exposureDetail: TextView // 曝光详情
    internal lateinit var chelunhuiView: ForumChelunhuiView // 车轮汇view
    private lateinit var tagLayout: FlexboxLayout // 话题标签
    private lateinit var contextHelper: ContextHelper
    private lateinit var pkHistoryView: View
    private lateinit var pkView: ForumPkView
    private lateinit var genIcon: SimpleDraweeView
    private lateinit var genTitle: TextView
    private lateinit var genButtonText: TextView
    private lateinit var managerViewModel: ManagerViewModel
    private lateinit var headStatusView: TopicHeadStatusView // 状态view
    private lateinit var musicView:ClMusicPlayerView // 音乐播放器

    /**
     * Runs before any bind call can reach the lateinit fields; initViews casts context to
     * Activity, so building this view with any other Context throws ClassCastException.
     */
    init {
        initViews()
    }

    /**
     * musicView.play() runs before the null check, so a null model still starts the player and
     * then leaves every other section as it was.
     */
    fun bindTopic(fragment: Fragment, model: ForumTopicModel?) {
        musicView.play()
        if (model == null) {
            return
        }

        // The provider is scoped to the fragment, so repeated binds inside one fragment get the
        // same ManagerViewModel instance.
        managerViewModel = ViewModelProviders.of(fragment).get(ManagerViewModel::class.java)

        // Only PK topics change these views: the status row is hidden, the vote view is shown, and
        // the history entry appears only when history_vote is 1; other types keep whatever
        // visibility they already had.
        if (ForumTopicModel.isPkType(model.type)) {
            headStatusView.visibility = View.GONE
            if (model.history_vote == 1) {
                pkHistoryView.visibility = View.VISIBLE
            } else {
                pkHistoryView.visibility = View.GONE
            }
            pkView.visibility = View.VISIBLE
        }
        // The vote view is bound whenever vote_options is present, whether or not the topic is a
        // PK type.
        model.vote_options?.let {
            pkView.bind(model.fid, model.tid, it, model.user_vote)
        }
        // The listener is one shared singleton object, so the same instance serves every header.
        pkHistoryView.setOnClickListener(PkHistoryClickListener)
        bindTitleAndContent(model)
        bindVideo(model)
        bindLongVideo(model)
        bindImages(model)
        bindRank(model, fragment)
        // requireActivity throws if the fragment is no longer attached when binding happens.
        headStatusView.bind(fragment.requireActivity(), model)

        /**
         * 音频
         */
        val sounds = model.sound
        // Audio shows only when the first sound entry exists and has a non-blank url; for example,
        // a list whose first url is blank hides the player even if later entries have urls.
        if (!sounds.isNullOrEmpty() && sounds[0] != null && !sounds[0].url.isNullOrBlank()) {
            musicView.visibility = View.VISIBLE
            musicView.setData(sounds[0])
            musicView.setMusicLinstener(object : ClMusicPlayerView.PlayToggleListener {
                override fun onToggle() {
                    // The isInitialized check stops the toggle callback from touching the video
                    // view before it is assigned.
                    if (this@TopicHeadView::videoPlayingView.isInitialized) {
                        videoPlayingView.pauseVideo()
                    }
                }
            })
        } else {
            musicView.visibility = View.GONE
        }

        // 曝光类型
        val equals = TextUtils.equals(model.type.toString(), "8192")
        if (equals && model.exposure != null) {
            val carNo = model.exposure?.carno
            val des = model.exposure?.des
            updateExposure(carNo, des)
        } else {
            updateExposure(null, null)
        }

        // Ask topics hide the follow button and show ask_tags in the tag line only when that text
        // is non-empty.
        if (model.isAskType()) {
            userView.attentionView.visibility = View.GONE
            if (!TextUtils.isEmpty(model.ask_tags)) {
                topicTagView.visibility = View.VISIBLE
                topicTagView.text = model.ask_tags
            } else {
                topicTagView.visibility = View.GONE
            }
        } else {
            userView.attentionView.visibility = View.VISIBLE
            topicTagView.visibility = View.GONE
        }

        // The divider gives a 6dp white gap between tag chips in the flex layout.
        tagLayout.setDividerDrawable(DividerDrawable(Color.WHITE))
        val tags = model.tags
        // Old chips are removed only when new tags arrive; with no tags the layout is just hidden,
        // and its old children stay attached.
        if (tags?.isNotEmpty() == true) {
            tagLayout.visibility = View.VISIBLE
            tagLayout.removeAllViews()
            for (tag in tags) {
                val tagView = LayoutInflater.from(context)
                        .inflate(R.layout.clcom_tag_item, tagLayout, false) as TextView
                tagView.text = tag.name
                // Each chip gets its own listener that holds its tag, so a click opens that tag's
                // link.
                tagView.setOnClickListener(TagClickListener(tag, this@TopicHeadView, fragment, model))
                tagLayout.addView(tagView)
            }
        } else {
            tagLayout.visibility = View.GONE
        }
        updateLockVisibility(model.type.toString())
    }

    /**
     * A null model hides the Chelunhui block, and a non-null one fills it and then shows it.
     */
    fun bindChelunhui(model: ForumModel?) {
        if (model != null) {
            chelunhuiView.bindContent(model)
            chelunhuiView.visibility = View.VISIBLE
        } else {
            chelunhuiView.visibility = View.GONE
        }
    }

    /**
     * Shows the ad block and fills its icon, title and slogan. A click opens the browser route of
     * the "main" courier module with pic_link as news_url, or an empty string when pic_link is
     * null.
     */
    fun bindAd(model: TopicAdModel) {
        val adRoot = findViewById<View>(R.id.cn_root)
        adRoot.visibility = View.VISIBLE
        genIcon.setImageURI(model.pic)
        genTitle.text = model.title
        genButtonText.text = model.slogan
        adRoot.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("news_url", model.pic_link ?: "")
                val build = CourierRequest.Builder().moduleName("main").path("browser")
                        .params(bundle).build()
                CourierManager.getInstance().startActivity(context, build)
            }
        })
    }

    /**
     * Passes 0 in the good_answer position, so tags that depend on a good answer are applied as if
     * it were 0.
     */
    fun setContentType(type: String) {
        ForumTags.applyTags(topicContent, type, 0)
    }

    fun setHelper(mTopicPermissionHelper: TopicManagerHelper) {
        headStatusView.setPermissionHelper(mTopicPermissionHelper)
    }

    /**
     * The type string is parsed to an int and checked for bit 0x20; for example, 32 or 96 shows
     * the lock, while 64 hides it.
     */
    fun updateLockVisibility(stype: String) {
        val type = NumberUtils.parseIntOrZero(stype)
        // 0x20 位表示锁定
        if (type and 0x20 > 0) {
            lockView.visibility = View.VISIBLE
        } else {
            lockView.visibility = View.GONE
        }
    }

    /**
     * Hidden only when both parts are empty; otherwise the car number is shown in red and the
     * description in dark grey, with a null part shown as empty text.
     */
    private fun updateExposure(carNo: String?, des: String?) {
        if (TextUtils.isEmpty(carNo) && TextUtils.isEmpty(des)) {
            exposureDetail.visibility = View.GONE
            return
        }
        exposureDetail.visibility = View.VISIBLE
        val html = String.format("<font color='#ff4343'>%s</font> <font color='#313131'>%s</font>",
                carNo ?: "", des ?: "")
        exposureDetail.text = Html.fromHtml(html)
    }

    /**
     * 绑定标题和内容。当有标题时，标题内容的展示则按照标题内容展示，当没有标题时，则内容按照标题内容展示。
     */
    private fun bindTitleAndContent(model: ForumTopicModel) {
        if (TextUtils.isEmpty(model.title)) {  // 没有标题
            topicTitle.visibility = View.GONE
            topicContent.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(model.at_friend)) {
                val friendMap = Gson().fromJson<Map<String, String>>(model.at_friend, object : TypeToken<Map<String, String>>() {

                }.type)
                if (friendMap != null) {
                    topicContent.setAtSpan(friendMap)
                }
            }
            topicContent.setLinkModel(model.highlight)
            topicContent.text = model.content ?: ""
            val lp = topicContent.layoutParams as LinearLayout.LayoutParams
            // When there is no title, the content takes the title's place: it gets a 7dp top
            // margin plus the type and good-answer tags and the new-post mark.
            lp.topMargin = DensityUtils.dpToPx(7f)
            topicContent.layoutParams = lp
            ForumTags.applyTags(topicContent, model.type.toString(), model.good_answer)
            ForumTags.showNewPost(topicContent, model.is_new)
        } else {  //有标题
            topicTitle.text = model.title ?: ""
            // When there is a title, the content is shown only if non-empty, and the tags and
            // new-post mark go on the title instead.
            if (TextUtils.isEmpty(model.content)) { // 内容为空
                topicContent.visibility = View.GONE
            } else {
                topicContent.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(model.at_friend)) {
                    val friendMap = Gson().fromJson<Map<String, String>>(model.at_friend, object : TypeToken<Map<String, String>>() {

                    }.type)
                    if (friendMap != null) {
                        topicContent.setAtSpan(friendMap)
                    }
                }
                topicContent.setLinkModel(model.highlight)
                topicContent.text = model.content
            }
            ForumTags.applyTags(topicTitle, model.type.toString(), model.good_answer)
            ForumTags.showNewPost(topicTitle, model.is_new)
        }
    }

    /**
     * Only the first short video is used. When the list is empty, the player is hidden and its
     * video is cleared with a null url so an earlier topic's clip does not stay loaded.
     */
    private fun bindVideo(model: ForumTopicModel) {
        val short_video = model.short_video
        if (!short_video.isNullOrEmpty()) {
            videoPlayingView.visibility = View.VISIBLE
            videoPlayingView.setVideoWithCover(short_video[0].url, short_video[0].cover, model.tid, 0)

            /**
             * 话题审核中时显示提示
             */
            val isReviewing = model.reviewing?.isReviewing
            val reviewingTips = model.reviewing?.reviewingTips
            // The reviewing tip is shown only when isReviewing is exactly the string "1" and the
            // tip text is not blank.
            if (isReviewing == "1") {
                if (!reviewingTips.isNullOrBlank()) {
                    Tips.show(context, reviewingTips)
                }
            }

            // When the video is ready, the music player is paused so both do not play at once; the
            // isInitialized check guards against callbacks that arrive early.
            videoPlayingView.setVideoLinstener(object : ForumVideoView.VideoListener {
                override fun onReady() {
                    if (this@TopicHeadView::musicView.isInitialized) {
                        musicView.pause()
                    }
                }
            })
        } else {
            videoPlayingView.visibility = View.GONE
            videoPlayingView.setVideo(null, model.tid, 0)
        }
    }

    /**
     * Only the first long video is shown, as a cover image; tapping it opens the full-screen
     * player with the video url.
     */
    private fun bindLongVideo(model: ForumTopicModel) {
        val long_video = model.long_video
        if (!long_video.isNullOrEmpty()) {
            videoNoPlayContainer.visibility = View.VISIBLE
            val video = long_video[0]
            // Without a cover, the image url is taken from the video url; for example,
            // "v/clip.mp4" becomes "v/clip.jpg", and a null url gives a null image url.
            val imgUrl = if (video.cover.isNullOrEmpty()) {
                video.url?.replace(".mp4", ".jpg")
            } else {
                video.cover
            }
            val padding = DensityUtils.dpToPx(20f)
            val lp = videoCoverImgView.layoutParams as FrameLayout.LayoutParams
            // Sets the cover height to 3/4 of the screen width minus 20dp; for example, 1080px at
            // density 3 gives (1080 - 60) / 4 * 3 = 765px.
            lp.height = (((resources.displayMetrics.widthPixels - padding) / 4f) * 3f).toInt()
            videoCoverImgView.layoutParams = lp
            ImageLoader.displayImage(videoCoverImgView.context, ImageRequest.Builder().url(imgUrl)
                    .into(videoCoverImgView)
                    .placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
                    .build())
            videoNoPlayContainer.setOnClickListener { FullScreenVideoPlayerActivity.start(context, video.url) }
        } else {
            videoNoPlayContainer.visibility = View.GONE
        }
    }

    /**
     * The at_friend string is passed along with the images so the picture view gets both.
     */
    private fun bindImages(model: ForumTopicModel) {
        val images = model.img
        val at_friend = model.at_friend
        imgView.showImages(images, at_friend)
    }

    /**
     * Runs only when bit 0x40 is set in type (for example 64 or 65). If vote is null, the normal
     * rank view stays visible but is not bound. Vote type 1 with exactly two options uses
     * carRankView2, vote type 1 with any other option count uses carRankView, and every other vote
     * type uses the normal rank view.
     */
    private fun bindRank(model: ForumTopicModel, fragment: Fragment) {
        if (model.type and 0x40 == 0x40) {
            normalRankView.visibility = View.VISIBLE
            if (model.vote != null) {
                if (model.vote?.vote_type == 1) {
                    if (model.vote_options != null && model.vote_options!!.size == 2) {
                        carRankView2.visibility = View.VISIBLE
                        carRankView2.setModel(model)
                        carRankView2.setViewModel(fragment)
                        normalRankView.visibility = View.GONE
                        carRankView.visibility = View.GONE
                    } else {
                        carRankView.visibility = View.VISIBLE
                        carRankView.setModel(model)
                        carRankView.setViewModel(fragment)
                        normalRankView.visibility = View.GONE
                        carRankView2.visibility = View.GONE
                    }
                } else {
                    normalRankView.setTopicModel(model)
                    normalRankView.setViewModel(fragment)
                }
            }
        } else {
            normalRankView.visibility = View.GONE
        }
    }

    /**
     * Lets the host pause audio, for example when the screen goes to the background, without
     * reaching into the player.
     */
    fun pauseMusic(){
        musicView.pause()
    }

    fun stopMusic(){
        musicView.stop()
    }

    /**
     * Returns the player's refesh flag as it stands.
     */
    fun getRefresh(): Boolean {
        return musicView.refesh
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        // Inflating with this view as the root attaches the layout's children here, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.clcom_widget_topic_headview, this)
        lockView = findViewById(R.id.lock_layout)
        userView = findViewById(R.id.user_layout)
        topicTitle = findViewById(R.id.single_title) as RichTextView
        topicContent = findViewById(R.id.my_content) as RichTextView
        videoPlayingView = findViewById(R.id.my_video_view)
        videoNoPlayContainer = findViewById(R.id.main_info_video_container)
        videoCoverImgView = findViewById(R.id.main_info_video_img)
        voiceView = findViewById(R.id.my_voice_view)
        imgView = findViewById(R.id.my_img_view)
        normalRankView = findViewById(R.id.normal_rank_layout)
        chelunhuiView = findViewById(R.id.viewChelunhui)
        carRankView = findViewById(R.id.rank_car_list)
        carRankView2 = findViewById(R.id.rank_car_list2)
        pkView = findViewById(R.id.my_pk_view)
        pkHistoryView = findViewById(R.id.clcom_pk_history)
        exposureDetail = findViewById(R.id.exposure_detail)
        topicTagView = findViewById(R.id.topic_tag)
        tagLayout = findViewById(R.id.topic_tags)
        // The helper needs an Activity, which is one reason this view needs an Activity context.
        contextHelper = ContextHelper((context as Activity))
        genIcon = findViewById(R.id.sp_iv)
        genTitle = findViewById(R.id.tv_title)
        genButtonText = findViewById(R.id.tv_gen_text)
        headStatusView = findViewById(R.id.headStatus)
        musicView = findViewById(R.id.musicView)
    }

    /**
     * Opens the PK history screen with no extras, using the clicked view's context.
     */
    private object PkHistoryClickListener : OnClickListener {

        override fun onClick(v: View) {
            v.context.startActivity(Intent(v.context, ForumPkHistoryActivity::class.java))
        }
    }

    /**
     * ColorDrawable has no intrinsic size of its own, so a fixed 6dp width and height set the
     * divider's size in both directions.
     */
    private class DividerDrawable(color: Int) : ColorDrawable(color) {
        override fun getIntrinsicWidth(): Int {
            return DensityUtils.dpToPx(6f)
        }

        override fun getIntrinsicHeight(): Int {
            return DensityUtils.dpToPx(6f)
        }
    }

    /**
     * Opens the tag's link in the courier browser route, using the header's context to start it.
     */
    private class TagClickListener(private val wrapper: TagWrapper, private val head: TopicHeadView,
                                   private val fragment: Fragment, private val topic: ForumTopicModel) : OnClickListener {
        override fun onClick(v: View) {
            val bundle = Bundle()
            bundle.putString("news_url", wrapper.link)
            val build = CourierRequest.Builder().moduleName("main").path("browser")
                    .params(bundle).build()
            CourierManager.getInstance().startActivity(head.context, build)
        }
    }
}
