/*
 * Builds the share payload for a live room from its LiveRoomStatusModel, choosing which fields to
 * fill according to the share target. An empty share image is replaced by a default icon address
 * before any target uses it. getShareTypes lists the four targets offered: WeChat, WeChat moments,
 * Sina and copy link.
 */
package com.dratetia.libraries.cllive.ui.provider;

import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.cllive.model.LiveRoomStatusModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * @param roomInfo 直播间信息
 */
public final class ShareInfoProvider extends ShareContent {
    
    public static final Companion Companion = new Companion(null);

    /**
     * Set only in the constructor, after the non-null check, and read on every getShareData call.
     */
    private LiveRoomStatusModel roomInfo;
    
    public ShareInfoProvider(LiveRoomStatusModel roomInfo) {
        super();
        Intrinsics.checkParameterIsNotNull(roomInfo, "roomInfo");
        this.roomInfo = roomInfo;
    }

    @Override
    public com.dratetia.clshare.impl.model.ShareData getShareData(ShareTarget viewType) {
        Intrinsics.checkParameterIsNotNull(viewType, "viewType");
        com.dratetia.clshare.impl.model.ShareData shareContent = new com.dratetia.clshare.impl.model.ShareData();
        String share_img = roomInfo.getShare_img();
        // Turns an empty string into null so the next check can replace it with the default; a
        // non-empty image address passes through unchanged.
        if (!(share_img.length() > 0)) {
            share_img = null;
        }

        if (share_img == null) {
            share_img = "http://images.example/icon/app_96.png";
        }

        String shareUrl = share_img;

        // WeChat, QQ and moments each get title, description, link and image. Sina gets one
        // combined text plus the image. Copy link gets only the combined text. Any other target
        // returns an empty ShareData.
        switch (viewType) {
            case TYPE_WEIXIN:
            case TYPE_QQ:
                shareContent.setTitle(roomInfo.getRoom_name());
                shareContent.setContent(roomInfo.getShare_desc());
                shareContent.setUrl(roomInfo.getShare_link());
                shareContent.setImageUrl(shareUrl);
                break;
            case TYPE_WEIXIN_CIRCLE:
                shareContent.setTitle(roomInfo.getRoom_name());
                shareContent.setContent(roomInfo.getShare_desc());
                shareContent.setUrl(roomInfo.getShare_link());
                shareContent.setImageUrl(shareUrl);
                break;
            case TYPE_SINA:
                // Adding the char ' ' to a String inserts a space; for example, name "Talk" and
                // link "L" give "Talk L".
                String title = roomInfo.getRoom_name() + ' ' + roomInfo.getShare_link();
                shareContent.setContent(title);
                shareContent.setImageUrl(shareUrl);
                break;
            case TYPE_COPY_LINK:
                String copyText = roomInfo.getRoom_name() + ' ' + roomInfo.getShare_link();
                // The combined name-and-link text is stored in the url field, not the content
                // field, for this target.
                shareContent.setUrl(copyText);
                break;
            default:
                break;
        }
        return shareContent;
    }

    @Override
    public ShareTarget[] getShareTypes() {
        // QQ is not in this list, so its branch above runs only if a caller passes that target
        // directly.
        return new ShareTarget[]{ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE, ShareTarget.TYPE_SINA, ShareTarget.TYPE_COPY_LINK};
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
