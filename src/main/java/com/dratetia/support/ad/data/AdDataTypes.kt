package com.dratetia.support.ad.data

/** 广告展示形式 */
sealed class ShowType {
    object Text : ShowType()
    object Image : ShowType()
    object Mixed : ShowType()
    object Video : ShowType()
    object SplashVideo : ShowType()
}

/** 是否为广告（非广告不显示“广告”标识） */
sealed class AdType {
    object Ad : AdType()
    object NonAd : AdType()
}

/** 图片展示方式：服务端 displayType "1" 三图、"2" 单图、"3" 透明图 */
sealed class ImageDisplayType {
    object Unspecified : ImageDisplayType()
    object ThreeImage : ImageDisplayType()
    object SingleImage : ImageDisplayType()
    object TransparentImage : ImageDisplayType()
}

/** 点击后的打开方式 */
sealed class OpenType {
    object Url : OpenType()
    object Download : OpenType()
    object GDTApk : OpenType()
}
