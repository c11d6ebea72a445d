/*
 * Routes deep-link URIs to video screens, builds a LiveData stream of one video topic for a
 * feature, and registers list item providers on a MultiTypeAdapter. handleSchema reads the URI
 * host, first path segment and query parameters, then starts one of three activities and reports
 * whether it matched the URI. getVideoList fetches a page through a new VideoSourceViewModel and
 * maps each Resource into a status code and topic with TopicMapper. create and createWithTitle
 * overwrite the object's shared fields, and TopicMapper reads reportKey from them when it builds
 * the "more" URL, so the latest registration call decides that value.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.net.Uri
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libries.clvideolist.StaggeredVideoListActivity
import com.dratetia.libries.clvideolist.VideoListActivity
import com.dratetia.libries.clvideolist.VideoManualActivity
import com.dratetia.libries.clvideolist.adapter.HVideoListProvider
import com.dratetia.libries.clvideolist.adapter.HVideoListWithTitleProvider
import com.dratetia.libries.clvideolist.model.PageVideo
import com.dratetia.libries.clvideolist.model.VideoTopicList
import com.dratetia.libries.clvideolist.vm.source.VideoSourceViewModel

object VideoHandler {

    /**
     * Only these two hosts are handled; any other host returns false.
     */
    private const val HOST_VIDEO = "shortvideo"
    private const val SERIES = "series"

    private var type: String? = null
    private var from: String? = null
    /**
     * Read by TopicMapper when it builds the "more" URL; until create or createWithTitle sets it,
     * it is null and appears as "null" in that URL.
     */
    private var reportKey: String? = null


    /**
     * Returns true once the host and path match, even if a required query parameter is missing and
     * no activity starts; false means the URI was not recognised.
     */
    fun handleSchema(context: Context, data: Uri): Boolean {
        val host = data.host
        var path: String? = null
        var lastSegment: String? = null
        val segments = data.pathSegments
        if (segments != null) {
            val size = segments.size
            // With no path segments, path stays null, so no branch matches and the result is
            // false.
            if (size > 0) {
                path = segments[0]
                lastSegment = segments[size - 1]
            }
        }

        if (HOST_VIDEO == host) {
            when (path) {
                "play" -> {
                    val featureId = data.getQueryParameter("topicId")
                    val requestId = data.getQueryParameter("tid")
                    val shareFeatureId = data.getQueryParameter("feature_type")
                    val shareFrom = data.getQueryParameter("from")
                    // Unlike the other parameters, a missing reportKey becomes "" instead of null.
                    val shareReportKey = data.getQueryParameter("reportKey") ?: ""
                    // 小视频详情页
                    VideoListActivity.start(
                        context,
                        featureId,
                        requestId,
                        data.getQueryParameter("pos"),
                        shareFeatureId,
                        shareFrom,
                        shareReportKey
                    )
                    return true
                }
                "more" -> {
                    // Without a topicId nothing starts, yet the URI still counts as handled.
                    data.getQueryParameter("topicId")?.let {
                        StaggeredVideoListActivity.COMPANION.start(
                            context,
                            it,
                            data.getQueryParameter("type"),
                            data.getQueryParameter("from"),
                            data.getQueryParameter("feature_type"),
                            data.getQueryParameter("reportKey")
                        )
                    }
                    return true
                }
            }
        }
        else if(SERIES == host && "video" == path && segments.size > 1 && "open" == segments[1]){
            data.getQueryParameter("id")?.let {
                VideoManualActivity.start(context, it, data.getQueryParameter("from") ?: "")
            }
            return true
        }
        return false
    }

    /**
     * 更多推荐
     */
    fun enterStaggeredVideoListActivity(
        context: Context,
        feature_id: String,
        type: String?,
        from: String?,
        reportKey: String = ""
    ) {
        // Passes null for the feature_type slot, since this entry point has no share source.
        StaggeredVideoListActivity.COMPANION.start(
            context,
            feature_id,
            type,
            from,
            null,
            reportKey
        )
    }

    fun getVideoList(
        feature_id: String,
        type: String = "1",
        from: String = "2"
    ): LiveData<Pair<Int, VideoTopicList?>> {
        // Each call creates a fresh view model and request; the mapper runs on every emission of
        // the source.
        val source = VideoSourceViewModel().fetchVideoPageSimple(
            "0",
            feature_id,
            type,
            from
        )
        return Transformations.map(source, TopicMapper(feature_id, type, from))
    }

    fun getVideoList(feature_id: String): LiveData<Pair<Int, VideoTopicList?>> {
        // Same as calling with defaults, type "1" and from "2".
        return getVideoList(feature_id, "1", "2")
    }

    /**
     * Maps a Resource to a status code: 1 for success, -1 for failure and 0 for any other status,
     * such as loading.
     */
    private class TopicMapper(
        private val featureId: String,
        private val type: String,
        private val from: String
    ) : Function<Resource<PageVideo>, Pair<Int, VideoTopicList?>> {

        override fun apply(input: Resource<PageVideo>): Pair<Int, VideoTopicList?> {
            return when (input.status) {
                ResourceStatus.LoadStatus.SUCCESS -> {
                    // A missing or empty list still reports success, as (1, null), so callers must
                    // treat it as an empty result.
                    if (input.data?.data.isNullOrEmpty()) {
                        return Pair(1, null)
                    } else {
                        // onEach tags every item in place with featureId and returns the same
                        // list.
                        input.data?.data?.onEach {
                            it.feature_id = featureId
                        }?.let {
                            return Pair(1, VideoTopicList().apply {
                                list = it
                                id = input.data?.info?.id
                                name = input.data?.info?.title ?: "小视频"
                                // Rebuilds the "more" deep link that handleSchema accepts. For
                                // example, id "12", feature_type "3", type "1", from "2" and
                                // reportKey "" give
                                // "...more?topicId=12&feature_type=3&type=1&from=2&reportKey=".
                                url =
                                    "autopaiwz://shortvideo/more?topicId=${input.data?.info?.id}&feature_type=${input.data?.info?.feature_type}&type=${type}&from=${from}&reportKey=${reportKey}"
                                pos  = input.data?.pos
                            })
                        }
                    }
                    return Pair(1, null)
                }
                ResourceStatus.LoadStatus.FAILED -> Pair(-1, null)
                else -> Pair(0, null)
            }
        }

    }

    /**
     * The provider gets type and from directly; reportKey only reaches the shared field that
     * TopicMapper reads.
     */
    fun create(adapter: MultiTypeAdapter, type: String?, from: String?, reportKey: String = "") {
        this.type = type
        this.from = from
        this.reportKey = reportKey

        adapter.register(VideoTopicList::class.java, HVideoListProvider(type, from))
    }

    /**
     * Same shared-field update as create, but registers the titled provider for VideoTopicList.
     */
    fun createWithTitle(
        adapter: MultiTypeAdapter,
        type: String?,
        from: String?,
        reportKey: String = ""
    ) {
        this.type = type
        this.from = from
        this.reportKey = reportKey

        adapter.register(VideoTopicList::class.java, HVideoListWithTitleProvider(type, from))
    }

}
