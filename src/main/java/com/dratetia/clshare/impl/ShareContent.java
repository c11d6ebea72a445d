package com.dratetia.clshare.impl;

import com.dratetia.clshare.impl.model.ShareButton;
import com.dratetia.clshare.impl.model.ShareItem;
import com.dratetia.clshare.impl.model.ShareParams;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen offers to share: the channels of its panel, in the order shown, and the params for
 * each. Subclasses name these their own way, and override one name of each: the channels as
 * getShareTypes or getPlatforms, the params as getShareParams, getParams, buildParams,
 * getShareData, createParams, createShareData, getShareInfo, buildShareModel or getShareModel, the
 * buttons as getShareButtons or getButtonModels. Each name hands on to the next, round to the one
 * overridden.
 */
public abstract class ShareContent {

    /** The panel's buttons as a subclass builds them from getShareButtons. */
    protected List<ShareButton> btnModels = new ArrayList<>();

    public ShareType2[] getShareTypes() {
        return getPlatforms();
    }

    public ShareType2[] getPlatforms() {
        return getShareTypes();
    }

    public ShareType2[] getChannels() {
        return getShareTypes();
    }

    public ShareType2[] getContentList() {
        return getShareTypes();
    }

    public ShareType2[] getItems() {
        return getShareTypes();
    }

    public ShareType2[] getContentTypes() {
        return getShareTypes();
    }

    public ShareParams getShareParams(ShareType2 type) {
        return getParams(type);
    }

    public ShareParams getParams(ShareType2 type) {
        return buildParams(type);
    }

    public ShareParams buildParams(ShareType2 type) {
        return getShareData(type);
    }

    public ShareParams getShareData(ShareType2 type) {
        return createParams(type);
    }

    public ShareParams createParams(ShareType2 type) {
        return createShareData(type);
    }

    public ShareParams createShareData(ShareType2 type) {
        return getShareInfo(type);
    }

    public ShareParams getShareInfo(ShareType2 type) {
        return buildShareModel(type);
    }

    public ShareParams buildShareModel(ShareType2 type) {
        return getShareModel(type);
    }

    public ShareParams getShareModel(ShareType2 type) {
        return getShareParams(type);
    }

    public ShareParams getContentFor(ShareType2 type) {
        return getShareParams(type);
    }

    /** The panel's title. */
    public String getTitle() {
        return "分享到";
    }

    /** The panel's buttons for its share channels (up to TYPE_CHEYOU); a subclass adds its actions. */
    public List<ShareButton> getShareButtons() {
        return getButtonModels();
    }

    public List<ShareButton> getButtonModels() {
        List<ShareButton> buttons = new ArrayList<>();
        for (ShareType2 type : getShareTypes()) {
            if (type.getValue() <= ShareType2.TYPE_CHEYOU.getValue()) {
                ShareItem item = ShareItem.of(type);
                ShareButton button = new ShareButton();
                button.setIconRes(item.getImgRes());
                button.setLabel(item.getName());
                button.setShareType(type);
                buttons.add(button);
            }
        }
        return buttons;
    }
}
