/*
 * Renders a read-only preview of a forum post draft inside a vertical LinearLayout. Both
 * constructors inflate one layout and cache its child views. bindDraft then takes a
 * ForumDraftModel and fills in the title and body text, a short inline video, a long-video cover
 * that opens a full-screen player, images, rank or car-comparison blocks, a voice clip, the upload
 * city and tag chips. Each private bind step reads only the model and updates its own views, so
 * the steps do not depend on each other's order. All of them rely on initView having set the
 * lateinit fields first, and a null draft leaves every view as it was.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity
import com.dratetia.libraries.clcommunity.widget.picture.ForumPicView
import com.dratetia.libraries.clcommunity.widget.sendMsg.PreviewNormalRankView
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.location.LocalCityHelper
import com.dratetia.support.clchelunhelper.voice.ForumVoiceView
import com.dratetia.support.clchelunhelper.voice.VoicePlayer
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.model.Media
import com.branonex.libries.topic.util.prefs.SendPrefs
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class PreviewHeadView : LinearLayout {

    lateinit var topicTitle: RichTextView
    lateinit var topicContent: RichTextView

    lateinit var videoPlayingView: ForumVideoView
    lateinit var videoNoPlayContainer: View
    lateinit var videoCoverImgView: ImageView

    lateinit var voiceView: ForumVoiceView

    lateinit var imgView: ForumPicView

    lateinit var normalRankView: PreviewNormalRankView

    lateinit var carRankView: PreviewCarRankView
    lateinit var carRankView2: PreviewCarRankView2

    lateinit var cityTv: TextView
    private lateinit var tagView: FlexboxLayout

    internal val appClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }


    /**
     * Inflating with attachToRoot set to true makes the layout's children direct children of this
     * view, so findViewById resolves them here. Every lateinit field must be assigned in this
     * method; reading one before that throws UninitializedPropertyAccessException.
     */
    private fun initView() {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.clcom_widget_preview_topic_headview, this, true)
        topicTitle = findViewById(R.id.single_title)
        topicContent = findViewById(R.id.my_content)

        videoPlayingView = findViewById(R.id.my_video_view)
        videoNoPlayContainer = findViewById(R.id.main_info_video_container)
        videoCoverImgView = findViewById(R.id.main_info_video_img)

        voiceView = findViewById(R.id.my_voice_view)
        imgView = findViewById(R.id.my_img_view)

        normalRankView = findViewById(R.id.normal_rank_layout)
        carRankView = findViewById(R.id.rank_car_list)
        carRankView2 = findViewById(R.id.rank_car_list2)

        cityTv = findViewById(R.id.city_tv)
        tagView = findViewById(R.id.topic_tags)
    }


    fun bindDraft(model: ForumDraftModel?) {
        model ?: return
        bindTopicText(model)
        bindVideoPlaying(model)
        bindVideoNoPlay(model)
        bindImages(model)
        bindRanks(model)

        // The voice view is bound at the screen width minus 32dp. For example, a 1080px-wide
        // screen at density 3 gives 1080 - 96 = 984px.
        voiceView.setStrongRef(true)
        val media = Media()
        media.url = model.getSoundPath()
        media.setVoiceTime(model.getVoiceTime())
        VoicePlayer.obtain(context).bindView(DeviceInfo.getScreenWidth(context) - DensityUtils.dpToPx(32f), media, voiceView)

        // The city is shown only when the upload-city preference is on and the stored city code
        // parses to a positive integer. A missing or non-numeric code counts as 0, and cityTv then
        // keeps whatever text it already had.
        val showCity = SendPrefs.isUploadCity(context) && (LocalCityHelper.getCityCode(context)?.toIntOrNull() ?: 0) > 0
        if (showCity) {
            cityTv.text = LocalCityHelper.getString(context, "pre_location_city", null) ?: ""
        }

        // DividerDrawable puts a 6dp white gap between tag chips, both across and between rows.
        tagView.setDividerDrawable(DividerDrawable(Color.WHITE))
        var tagModels = model.getExtra()?.getTags()
        // An empty tag list is turned into null, so the single null check below covers both the
        // missing case and the empty case.
        tagModels = if (tagModels.isNullOrEmpty()) {
            null
        } else {
            tagModels
        }


        if (tagModels == null) {
            tagView.visibility = GONE
        } else {
            tagView.visibility = VISIBLE
            // Old chips are removed before new ones are added, so binding the same view twice does
            // not duplicate tags.
            tagView.removeAllViews()
            for (tag in (tagModels)) {
                val tagTv = LayoutInflater.from(context).inflate(R.layout.clcom_tag_item, tagView, false) as TextView
                tagTv.text = tag.name
                tagView.addView(tagTv)
            }
        }
    }

    /**
     * Without a title, the content view is always shown, even as an empty string, and gets a 7dp
     * top margin so it does not sit flush at the top. With a title, the content is hidden when it
     * is empty. In both cases the at-friend JSON is parsed into a String-to-String map and passed
     * to setAtSpan before the text is assigned.
     */
    private fun bindTopicText(model: ForumDraftModel) {
        if (TextUtils.isEmpty(model.getTitle())) {
            topicTitle.visibility = View.GONE
            topicContent.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(model.getAtFriend())) {
                val atSpanMap: Map<String, String>? = Gson().fromJson(model.getAtFriend(), object : TypeToken<Map<String, String>>() {}.type)
                if (atSpanMap != null) {
                    topicContent.setAtSpan(atSpanMap)
                }
            }
            topicContent.text = model.getContent() ?: ""
            val paramsContent = topicContent.layoutParams as LayoutParams
            paramsContent.topMargin = DensityUtils.dpToPx(7f)
            topicContent.layoutParams = paramsContent
        } else {
            topicTitle.visibility = View.VISIBLE
            topicTitle.text = model.getTitle() ?: ""
            if (TextUtils.isEmpty(model.getContent())) {
                topicContent.visibility = View.GONE
            } else {
                topicContent.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(model.getAtFriend())) {
                    val atSpanMap: Map<String, String>? = Gson().fromJson(model.getAtFriend(), object : TypeToken<Map<String, String>>() {}.type)
                    if (atSpanMap != null) {
                        topicContent.setAtSpan(atSpanMap)
                    }
                }
                topicContent.text = model.getContent()
            }
        }
    }

    /**
     * Only the first short video is used. When there are none, setVideo is still called with a
     * null path, so that the player's previous source is cleared.
     */
    private fun bindVideoPlaying(model: ForumDraftModel) {
        val videos = model.getExtra()?.getVideos()
        if (videos == null || videos.isEmpty()) {
            videoPlayingView.visibility = GONE
            videoPlayingView.setVideo(null, model.getTid(), 0)
        } else {
            videoPlayingView.visibility = View.VISIBLE
            videoPlayingView.setVideo(videos[0].getPath(), model.getTid(), 0)
        }
    }

    private fun bindVideoNoPlay(model: ForumDraftModel) {
        val videos = model.getExtra()?.getLongVideos()
        if (videos == null || videos.isEmpty()) {
            videoNoPlayContainer.visibility = View.GONE
        } else {
            videoNoPlayContainer.visibility = View.VISIBLE
            val video = videos[0] as ForumDraftModel.VideoPath
            // The cover height is three quarters of the screen width less 20dp. For example, with
            // 1080px at density 3: (1080 - 60) / 4 = 255, times 3 = 765px.
            val mediaWidth: Float = (resources.displayMetrics.widthPixels - DensityUtils.dpToPx(20f)).toFloat() / 4
            val coverPath = video.getPath()
            var videoWidth = mediaWidth * 3
            var layoutParams = videoCoverImgView.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = videoWidth.toInt()
            videoCoverImgView.layoutParams = layoutParams
            videoCoverImgView.also {
                // The cover path is loaded as a local file. A light grey placeholder shows while
                // Glide decodes the bitmap, and centerCrop fills the fixed-height frame.
                Glide.with(context).asBitmap().load(Uri.fromFile(File(coverPath))).placeholder(ColorDrawable(0xFFE9E9E9.toInt())).centerCrop().into(it)
            }
            // Tapping the cover opens the full-screen player on the same local path that supplied
            // the cover.
            videoNoPlayContainer.setOnClickListener {
                FullScreenVideoPlayerActivity.start(context, video.getPath())
            }
        }
    }

    private fun bindImages(model: ForumDraftModel) {
        val images = model.getImageModels()
        val atFriend = model.getAtFriend()
        imgView.showTopicImages(images, atFriend)
    }


    /**
     * The rank section counts as present when either the options list or the cars list is
     * non-empty.
     */
    private fun bindRanks(model: ForumDraftModel) {
        val hasRanks = model.getExtra()?.getOptions().let { ranks ->
            if (ranks == null || ranks.isEmpty()) {
                model.getExtra()?.getCars().let {
                    it != null && (!it.isEmpty())
                }
            } else {
                true
            }
        }

        if (!hasRanks) {
            normalRankView.visibility = GONE
        } else {
            normalRankView.visibility = View.VISIBLE
            model.getExtra()?.let {
                // Cars take precedence over options. Exactly two cars use carRankView2, and any
                // other count uses carRankView; in both cases normalRankView is hidden again even
                // though it was just made visible. When there are no cars, the options go to
                // normalRankView.
                if (!it.getCars().isNullOrEmpty()) {
                    it.getCars()?.let { carModels ->
                        if (carModels.size == 2) {
                            carRankView2.visibility = View.VISIBLE
                            carRankView2.setModel(it.getCars())
                            normalRankView.visibility = GONE
                            carRankView.visibility = GONE
                        } else {
                            carRankView.visibility = View.VISIBLE
                            carRankView.setModel(it.getCars())
                            normalRankView.visibility = GONE
                            carRankView2.visibility = GONE
                        }
                    }
                } else {
                    normalRankView.setOptions(it.getOptions())
                }
            }
        }
    }

    /**
     * This is a plain color drawable that reports a 6dp square intrinsic size, which FlexboxLayout
     * uses as the spacing between chips.
     */
    class DividerDrawable internal constructor(color: Int) : ColorDrawable(color) {
        override fun getIntrinsicWidth(): Int {
            return DensityUtils.dpToPx(6f)
        }

        override fun getIntrinsicHeight(): Int {
            return DensityUtils.dpToPx(6f)
        }
    }
}
