/*
 * Builds and starts an ExoPlayer for one item of a video list. playVideo looks up the item's
 * VideoTopic, gets a media source from buildMediaSource and a looping player from createPlayer,
 * then attaches a PlayerEventListener and binds the player to the holder's view and progress
 * widget. It then prepares and starts playback and reports a page view. buildMediaSource fetches
 * over OkHttp through an offline-cache interceptor and a disk cache, choosing the source type from
 * the URI. The object keeps no state, so each call builds a new player.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libries.clvideolist.api.VideoApi
import com.dratetia.libries.clvideolist.adapter.VideoProvider
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.http.ApiClient
import com.dratetia.support.http.callback.ApiCallback
import com.dratetia.support.http.offline.OfflineCacheInterceptor
import com.dratetia.support.http.offline.OfflineCacheStore
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import okhttp3.CacheControl
import okhttp3.OkHttpClient

object VideoPlayHelper {


    // 播放视频
    fun playVideo(holder: VideoProvider.VideoHolder?, videoAdapter: MultiTypeAdapter) {
        // 播放
        holder?.let {
            // The unchecked cast throws a ClassCastException if the item at this adapter position
            // is not a VideoTopic.
            val videoTopic: VideoTopic = videoAdapter.getItem(holder.adapterPosition) as VideoTopic

            val context: Context = holder.itemView.context
            // Both !! operators throw a NullPointerException when the topic has no video or the
            // video has no url.
            val mediaSource: MediaSource = buildMediaSource(context, Uri.parse(videoTopic.video!!.url!!))

            val player: SimpleExoPlayer = createPlayer(context)
            // The listener must be attached before prepare so that it sees the first buffering and
            // ready states.
            player.addListener(PlayerEventListener(holder, videoTopic, mediaSource))
            holder.playerView?.player = player
            // The progress widget gets the player and the topic's reportKey; the listener's
            // refresh later calls updateProgress on this widget.
            holder.progress.bindPlayer(player, videoTopic.reportKey)
            // 准备开始播放
            player.prepare(mediaSource)
            // 播放
            player.playWhenReady = true

            // The page-view request goes to the service through ApiClient.
            val videoApi = ApiClient.createService(VideoApi::class.java)
            // The page-view count is sent when playback starts, not when it ends; enqueue(ApiCallback())
            // fires it with no callback, so failures are ignored.
            videoApi.incrementPv(videoTopic.tid).enqueue(ApiCallback())
        }
    }

    /**
     * 自动检测多个类型的资源
     */
    private fun buildMediaSource(context: Context, uri: Uri): MediaSource {
        // Each media source gets its own OkHttpClient, so every request passes through
        // OfflineCacheInterceptor backed by an OfflineCacheStore for this context.
        val client = OkHttpClient.Builder()
                .addInterceptor(OfflineCacheInterceptor(OfflineCacheStore(context)))
                .build()
        val userAgent = DeviceInfo.getUserAgent(context)
        // An empty builder adds no cache directives to requests.
        val cacheControl = CacheControl.Builder().build()
        // Despite its name, this factory also fetches the media segments, because it is the
        // upstream of the cache factory below.
        val manifestDataSourceFactory: OkHttpDataSourceFactory = OkHttpDataSourceFactory(client, userAgent, cacheControl)
        //创建一个视频数据缓存类
        val cacheDataSourceFactory = CacheDataSource.Factory().setCache(VideoCacheManager.Companion.getOrCreateCache(context))
                .setUpstreamDataSourceFactory(manifestDataSourceFactory)

        //通过视频资源地址获取资源类型
        val type: Int = if (uri.lastPathSegment != null) Util.inferContentType(uri) else C.TYPE_OTHER
        // 创建具体类型的数据源
        return when (type) {
            C.TYPE_DASH -> DashMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_SS -> SsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            C.TYPE_HLS -> HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            // Progressive is the fallback for plain files; any other inferred type reaches the
            // throwing branch.
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    /**
     * Builds a player whose adaptive track selection can switch between quality tracks as
     * bandwidth changes.
     */
    private fun createPlayer(context: Context): SimpleExoPlayer {
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector: TrackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context)).setTrackSelector(trackSelector).build()
        // REPEAT_MODE_ALL loops the single media item, so the video restarts instead of stopping.
        player.repeatMode = Player.REPEAT_MODE_ALL
        return player
    }


    /**
     * Keeps a reference to the holder so that player events can update its cover image and
     * progress widget; topic and mediaSource are stored but only the holder is read.
     */
    class PlayerEventListener(private val holder: VideoProvider.VideoHolder, private val topic: VideoTopic, private val mediaSource: MediaSource) : Player.Listener {

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            refresh()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    Log.d("VideoProvider", "player buffering!")
                }
                Player.STATE_ENDED -> {
                    Log.d("VideoProvider", "player end!")
                }
                Player.STATE_READY -> {
                    // A player that is ready but paused leaves the cover image visible; it is
                    // hidden only once playback actually runs.
                    if (playWhenReady) {
                        holder.image.visibility = View.GONE
                        Log.d("VideoProvider", "player start!")
                    }
                }
                else -> {
                }
            }
            // The progress refresh runs after every state change, buffering and ended included,
            // not only on ready.
            refresh()
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            refresh()
        }

        fun refresh() {
            holder.progress.updateProgress()
        }
    }

}
