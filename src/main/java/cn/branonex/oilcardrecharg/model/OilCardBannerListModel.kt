/*
 * Wraps a nullable code and a nullable list of banner items.
 */
package cn.branonex.oilcardrecharg.model

/**
 * banner
 */
data class OilCardBannerListModel(val code: String?, val list: List<OilCardBannerModel>?) {
    override fun toString(): String {
        // Printing the list calls each item's toString.
        return "OilCardBannerListModel(code=$code, list=$list)"
    }
}
