/*
 * Shows the videos of one car series: a 16:9 main player above a two-column grid of clips.
 * onCreateView reads the series id, then initViews binds the views, sizes the player and cover,
 * registers the grid's click provider and starts loading. The view model's video data flows into
 * bindVideoListData, which fills the grid, sets up the first clip's cover and play icon, and binds
 * the title and price-inquiry link. Playback from a grid tap or from the icon requests transient
 * audio focus and records currentVideo, and the Wi-Fi listener replays that video. onPause
 * releases the focus, and visibility and orientation changes pause, resume or rearrange the
 * screen.
 */
package cn.branonex.baojia.ui.pic

import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.model.VideoInfoModel
import cn.branonex.baojia.model.VideoMainModel
import cn.branonex.baojia.ui.BaseFragment
import cn.branonex.baojia.ui.fragment.carIntro.provider.CarVideoProvider
import cn.branonex.baojia.ui.pic.widget.BottomServiceView
import cn.branonex.baojia.utils.ImageUtils
import cn.branonex.baojia.utils.UrlRouter
import cn.branonex.baojia.viewModel.CarVideoViewModel
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.support.cllistfragment.MultiSimpleAdapter
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.player.CheckWifiListener
import com.dratetia.support.clutils.util.DensityUtils

class FragmentPicVideoListContent : BaseFragment() {
    private lateinit var mainView: View
    private lateinit var mainVideoPlayer: ClVideoPlayerView
    private lateinit var videoImg: ImageView
    private lateinit var mainVideoPlayerFrame: FrameLayout
    private lateinit var videoIcon: ImageView
    private lateinit var carTitleView: TextView
    private lateinit var topLayout: View
    private lateinit var listVideo: RecyclerView
    private lateinit var askPriceView: TextView
    private lateinit var llContent: LinearLayout
    private lateinit var adapter: MultiSimpleAdapter
    private lateinit var videoViewModel: CarVideoViewModel
    private lateinit var bsView: BottomServiceView

    private var seriesId: String? = null
    private var currentVideo: VideoInfoModel? = null
    /**
     * Ignores focus changes; it exists so the same instance is passed to requestAudioFocus and to
     * abandonAudioFocus in onPause.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { }
    /**
     * Resolved from the host activity on the first playback request, not when the fragment is
     * created.
     */
    private val audioManager: AudioManager by lazy {
        activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    companion object {
        /**
         * The id is stored under the "seriesId" key, which onCreateView reads back.
         */
        fun newInstance(seriesId: String): FragmentPicVideoListContent {
            val fragmentPicVideoListContent = FragmentPicVideoListContent()
            val args = Bundle()
            args.putString("seriesId", seriesId)
            fragmentPicVideoListContent.arguments = args
            return fragmentPicVideoListContent
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.bj_fragment_video_list_pic, null)
        // Must be read before initViews, because initViews ends in loadSeriesVideos, which loads
        // nothing while seriesId is null.
        seriesId = arguments?.getString("seriesId")
        initViews()
        return mainView
    }

    private fun initViews() {
        // The view model is scoped to this fragment.
        videoViewModel = ViewModelProviders.of(this).get(CarVideoViewModel::class.java)
        mainVideoPlayer = mainView.findViewById(R.id.main_video_player)
        mainVideoPlayerFrame = mainView.findViewById(R.id.main_video_player_frame)
        listVideo = mainView.findViewById(R.id.list_video)
        videoImg = mainView.findViewById(R.id.main_info_video_img)
        videoIcon = mainView.findViewById(R.id.main_info_video_icon)
        llContent = mainView.findViewById(R.id.ll_content)
        topLayout = mainView.findViewById(R.id.top_price)
        carTitleView = mainView.findViewById(R.id.title)
        askPriceView = mainView.findViewById(R.id.ask_price)
        bsView = mainView.findViewById(R.id.bs_view)
        // The player stays hidden until playVideo or the cover's play icon makes it visible.
        mainVideoPlayer.visibility = View.GONE
        mainVideoPlayer.setCheckWifiListener(object : CheckWifiListener {
            override fun onShow() {

            }

            // When the Wi-Fi prompt is dismissed, currentVideo is played again with a final
            // argument of true, where the other calls pass false. Nothing happens if no video has
            // been chosen yet.
            override fun onHide() {
                currentVideo?.let {
                    mainVideoPlayer.setVideoAtPosition(it.video_url, it.title, it.video_cover, it.video_duration, true)
                }
            }
        })
        // 16:9 player height for the screen width minus 30dp of padding
        val width = resources.displayMetrics.widthPixels - DensityUtils.dpToPx(30f)
        // Example: with a 1080 px wide screen at density 3, 30dp is 90 px, so width is 990 and the
        // height is 990 / 16 * 9 = 556.875, which truncates to 556.
        val videoHeight = (width / 16f * 9).toInt()
        var videoParams = mainVideoPlayer.layoutParams as FrameLayout.LayoutParams
        // Layout params are reassigned only when the height actually differs.
        if(videoParams.height != videoHeight) {
            videoParams.height = videoHeight
            mainVideoPlayer.layoutParams = videoParams
        }
        // The cover image gets the same height, so it occupies the same space as the player.
        videoParams = videoImg.layoutParams as FrameLayout.LayoutParams
        if(videoParams.height != videoHeight) {
            videoParams.height = videoHeight
            videoImg.layoutParams = videoParams
        }
        val layoutManager = GridLayoutManager(activity, 2)
        listVideo.layoutManager = layoutManager
        adapter = MultiSimpleAdapter()
        // The adapter shows no load-more state, because the whole list arrives in one response.
        adapter.setHasMore(false)
        listVideo.adapter = adapter
        // Tapping any grid cell plays that video in the main player.
        adapter.register(VideoInfoModel::class.java, CarVideoProvider{
            playVideo(it)
        })
        loadSeriesVideos()
    }

    private fun playVideo(video: VideoInfoModel) {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        mainVideoPlayer.visibility = View.VISIBLE
        currentVideo = video
        // The current clip is stopped before the new one is set.
        mainVideoPlayer.stop()
        mainVideoPlayer.setVideoAtPosition(video.video_url, video.title, video.video_cover, video.video_duration, false)
    }

    private fun loadSeriesVideos() {
        seriesId?.let {
            videoViewModel.loadVideo(it)
            // The observer is tied to viewLifecycleOwner, so it is removed when the view is
            // destroyed. Every emitted value, including null, goes to bindVideoListData.
            videoViewModel.video.observe(viewLifecycleOwner, Observer<VideoMainModel> {
                bindVideoListData(it)
            })
        }
        // The bottom service bar is filled only when the host is PicMainListActivity, from that
        // activity's commonList.
        if(activity is PicMainListActivity) {
            bsView.setDataToView((activity as PicMainListActivity).commonList)
        }
    }

    private fun bindVideoListData(it: VideoMainModel?) {
        val local = MultiTypeList()
        // When lists is null, the grid keeps its old items and the frame and content keep their
        // current visibility.
        it?.lists?.let {
            mainVideoPlayerFrame.visibility = View.VISIBLE
            llContent.visibility = View.VISIBLE
            local.addAll(it)
            adapter.replaceItems(local)
            // Takes index 0 when present; an empty list yields null here. The
            // previous lines have already shown the frame and content and replaced the grid items.
            val firstVideoInfo = it.getOrNull(0)
            firstVideoInfo?.let {firstVideoInfo ->
                firstVideoInfo.video_cover?.let {cover ->
                    ImageUtils.loadImage(videoImg, cover)
                }
                // Unlike playVideo, this does not call stop first. It always plays the first video
                // captured in this binding.
                videoIcon.setOnClickListener {
                    audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    mainVideoPlayer.visibility = View.VISIBLE
                    currentVideo = firstVideoInfo
                    mainVideoPlayer.setVideoAtPosition(firstVideoInfo.video_url, firstVideoInfo.title, firstVideoInfo.video_cover, firstVideoInfo.video_duration, false)
                }
            }
        }
        // Handled separately from lists, so the title and inquiry link update even when there are
        // no videos.
        it?.common?.let { common ->
            carTitleView.text = common.title
            askPriceView.setOnClickListener {
                // The inquiry URL is opened with the clicked view's context.
                UrlRouter.openUrl(it.context, common.inquiry_price_url, null)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Must be computed before super, because afterwards userVisibleHint already holds the new
        // value.
        val visibleChanged = (isVisibleToUser != userVisibleHint)
        super.setUserVisibleHint(isVisibleToUser)
        // Only a real change while resumed touches the player. Hints that arrive before resume are
        // ignored here.
        if(isResumed && visibleChanged) {
            if(userVisibleHint) {
                mainVideoPlayer.resume()
            } else {
                mainVideoPlayer.pause()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mainVideoPlayer.applyOrientation(newConfig)
        val activity = activity as PicMainListActivity
        // Landscape hides the grid content and price header and calls setChromeVisible(true);
        // portrait restores both and passes false. Any other orientation changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            llContent.visibility = View.GONE
            topLayout.visibility = View.GONE
            activity.setChromeVisible(true)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            llContent.visibility = View.VISIBLE
            topLayout.visibility = View.VISIBLE
            activity.setChromeVisible(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the focus requested by playVideo or the icon click, using the same listener
        // instance.
        audioManager.abandonAudioFocus(audioFocusListener)
    }
}
