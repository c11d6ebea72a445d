/*
 * Shows a car series' videos: a 16:9 main player with a cover image above a two-column grid.
 * onCreate reads the series ID, and initViews sizes the player and cover, registers
 * CarVideoProvider with onClick and asks CarVideoViewModel for the data. renderVideoList fills the
 * grid, uses the first video for the cover and title, and wires the ask-price button. Tapping a
 * grid item or the cover icon shows the player and plays that video, remembering it in
 * currentVideo so the Wi-Fi listener can set it again. Lifecycle calls resume and pause the
 * player, and landscape hides the toolbar and content.
 */
package cn.branonex.baojia.ui.fragment.carIntro

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.BaseActionBarActivity
import cn.branonex.baojia.R
import cn.branonex.baojia.model.VideoInfoModel
import cn.branonex.baojia.model.VideoMainModel
import cn.branonex.baojia.ui.fragment.carIntro.provider.CarVideoProvider
import cn.branonex.baojia.utils.ImageUtils
import cn.branonex.baojia.utils.UrlRouter
import cn.branonex.baojia.viewModel.CarVideoViewModel
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.support.cllistfragment.MultiSimpleAdapter
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.player.CheckWifiListener
import com.dratetia.support.clutils.util.DensityUtils

class VideoListActivity : BaseActionBarActivity() {
    private var seriesId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bj_activity_video_list)
        // The series ID extra must be present, because the cast throws when it is missing.
        seriesId = intent.getStringExtra(SERIES_ID) as String
        initViews()
    }

    private lateinit var mVideoViewModel: CarVideoViewModel
    private lateinit var mMainVideoPlayer: ClVideoPlayerView
    private lateinit var mMainVideoPlayerFrame: FrameLayout
    private lateinit var listVideo: RecyclerView
    private lateinit var videoImg: ImageView
    private lateinit var videoIcon: ImageView
    private lateinit var askButton: TextView
    private lateinit var llContent: LinearLayout
    private lateinit var adapter: MultiSimpleAdapter
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var currentVideo: VideoInfoModel? = null
    private fun initViews() {
        mVideoViewModel = ViewModelProviders.of(this).get(CarVideoViewModel::class.java)
        mMainVideoPlayer = findViewById(R.id.main_video_player)
        mMainVideoPlayerFrame = findViewById(R.id.main_video_player_frame)

        listVideo = findViewById(R.id.list_video)
        videoImg = findViewById(R.id.main_info_video_img)
        videoIcon = findViewById(R.id.main_info_video_icon)
        llContent = findViewById(R.id.ll_content)
        askButton = findViewById(R.id.ask_price_button)

        mMainVideoPlayer.setVisibility(View.GONE)
        // When the listener's onHide fires, the remembered video is set on the player again.
        // onShow does nothing.
        mMainVideoPlayer.setCheckWifiListener(object : CheckWifiListener {
            override fun onShow() {}
            override fun onHide() {
                currentVideo?.run {
                    mMainVideoPlayer.setVideoAtPosition(video_url, title, video_cover, video_duration, false)
                }
            }

        })

        // The width is the screen width minus 30dp, and the height is 9/16 of it. For example,
        // 1080px with 30dp equal to 90px gives 990px, so the height is 556.875, truncated to 556.
        val realWidth = (resources.displayMetrics.widthPixels - DensityUtils.dpToPx(30f)).toFloat()
        val height = realWidth / 16 * 9
        // 设置视频播放器高
        var vlp = mMainVideoPlayer.layoutParams as FrameLayout.LayoutParams
        val heightPx = height.toInt()
        // The layout params are reassigned only when the height differs, avoiding a needless
        // relayout.
        if (vlp.height != heightPx) {
            vlp.height = heightPx
            mMainVideoPlayer.layoutParams = vlp
        }
        // 设置封面图高
        vlp = videoImg.layoutParams as FrameLayout.LayoutParams
        if (vlp.height != heightPx) {
            vlp.height = heightPx
            videoImg.layoutParams = vlp
        }


        listVideo.layoutManager = GridLayoutManager(this, 2)
        adapter = MultiSimpleAdapter()
        // The list has no "load more" footer; all videos arrive in one response.
        adapter.setHasMore(false)
        listVideo.adapter = adapter
        // Each grid item's tap calls onClick with its VideoInfoModel.
        adapter.register(VideoInfoModel::class.java, CarVideoProvider(::onClick))
        loadVideos()

    }

    private fun onClick(it: VideoInfoModel) {
        // The activity title follows the tapped video before playback starts.
        title = it.title
        mMainVideoPlayer.visibility = View.VISIBLE
        currentVideo = it
        currentVideo?.run {
            mMainVideoPlayer.setVideoAtPosition(
                video_url,
                title,
                video_cover,
                video_duration,
                false
            )
        }
    }

    private fun loadVideos() {
        mVideoViewModel.loadVideo(seriesId)
        // The observer receives the result of the request just started, or the latest value if one
        // is already held.
        mVideoViewModel.video.observe(this, Observer(::renderVideoList))
    }

    private fun renderVideoList(model: VideoMainModel?) {
        val itemList = MultiTypeList()
        model?.run {
            // When lists is null, the player frame and content keep the visibility set in the
            // layout.
            lists?.run {
                mMainVideoPlayerFrame.visibility = View.VISIBLE
                llContent.visibility = View.VISIBLE
                itemList.addAll(this)
                adapter.replaceItems(itemList)
                // The first item fills the cover; an empty list yields null here and leaves the cover
                // as it is.
                val video = getOrNull(0)
                video?.run {
                    this@VideoListActivity.title = video.title
                    video_cover?.run {
                        ImageUtils.loadImage(videoImg, this)
                    }
                    videoIcon.setOnClickListener {
                        mMainVideoPlayer.visibility = View.VISIBLE
                        currentVideo = video
                        currentVideo?.run {
                            mMainVideoPlayer.setVideoAtPosition(
                                video_url,
                                title,
                                video_cover,
                                video_duration,
                                false
                            )
                        }
                    }
                }
            }
        }
        // The ask-price button gets its label and URL from the common section; without that
        // section the button is left as it is.
        model?.common?.run {
            askButton.text = inquiry_price_title
            askButton.setOnClickListener {
                UrlRouter.openUrl(it.context, inquiry_price_url, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mMainVideoPlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        mMainVideoPlayer.pause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mMainVideoPlayer.applyOrientation(newConfig)
        // Landscape hides the toolbar and the content below the player, leaving the player alone
        // on screen. Portrait brings both back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏的时候使actionbar不可见
            toolbar.visibility = View.GONE
            llContent.visibility = View.GONE
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //不是全屏的时候使actionbar可见
            toolbar.visibility = View.VISIBLE
            llContent.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        customViewCallback?.run {
            onCustomViewHidden()
            customViewCallback = null
            return
        }

        // 横屏时先切回竖屏
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }

        super.onBackPressed()
    }

    companion object {
        private const val SERIES_ID = "series_id"
    }
}
