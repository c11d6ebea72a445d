/*
 * Describes a video with a nullable cover and URL, an integer duration and a non-null title.
 */
package cn.branonex.baojia.model

data class VideoInfoModel(
    val video_cover: String?,
    val video_url: String?,
    val video_duration: Int,
    val title: String
)
