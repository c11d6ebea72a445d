/*
 * Pairs shared car info with a video list; either may be null.
 */
package cn.branonex.baojia.model

data class VideoMainModel(val common: VideoCarInfo?, val lists: List<VideoInfoModel>?)
