/*
 * Kinds of content being shared. ShareHelper passes its stored value to
 * ShareDialogView.createView, and the dialog's selection callback hands a value of this type on to
 * ShareCallback.onShared.
 */
package cn.branonex.violationqueryverycool.common.share;

public enum ShareConstants {

    /**
     * 普通网页
     */
    SHARE_TYPE_WEBVIEW,
    /**
     * 论坛帖子内容
     */
    SHARE_TYPE_TOPIC,
    /**
     * 帖子回复
     */
    SHARE_TYPE_REPLY,
    SHARE_TYPE_CARWORDS,
    /**
     * 图片
     */
    SHARE_TYPE_IMAGE,
    /**
     * 点赞排行榜
     */
    SHARE_TYPE_SUPPORT_BAR,
    SHARE_TYPE_AAP_RECOMMEND,
    /**
     * 邀请好友
     */
    SHARE_TYPE_INVITATION,
    /**
     * 附近车友
     */
    SHARE_TYPE_NEARBY,
    SHARE_TYPE_FORUM,
    /**
     * 分享群组
     */
    SHARE_TYPE_GROUP,
    SHARE_TYPE_RANK,
    /**
     * 中奖分享
     */
    SHARE_TYPE_AWARD,
    SHARE_TYPE_INFORMATION,
    /**
     * 附近违章
     */
    SHARE_TYPE_NEARBY_VIOLATION,
    SHARE_TYPE_FEATURE,
    /**
     * 代金券
     */
    SHARE_TYPE_VOUCHER
}
