package com.dratetia.module.carservice.share;

public enum SharePlatform {
    TYPE_CHEYOU,    // 车友
    TYPE_WEIXIN,    // 微信好友
    TYPE_WEIXIN_CIRCLE, // 微信朋友圈
    TYPE_SINA,      // 微博
    TYPE_QQ,        // QQ
    TYPE_DOWNLOAD,  // 保存图片
    TYPE_COPY_LINK, // 复制链接
    TYPE_SMS,       // 短信
    TYPE_REFRESH    // 刷新
}
