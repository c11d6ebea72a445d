/*
 * Read-only record of ten nullable strings for one banner, including its link, picture, and a
 * start and end time kept as unparsed text.
 */
package cn.branonex.oilcardrecharg.model

/**
 * 油卡Banner Model
 */
data class OilCardBannerModel(val id: String?, val code: String?, val type: String?, val text: String?,
                              val link: String?, val pic: String?, val updated_at: String?, val start_time: String?,
                              val end_time: String?, val category: String?) {
    override fun toString(): String {
        // Fields are listed in constructor order.
        return "OilCardBannerModel(id=$id, code=$code, type=$type, text=$text, link=$link, pic=$pic, updated_at=$updated_at, start_time=$start_time, end_time=$end_time, category=$category)"
    }
}
