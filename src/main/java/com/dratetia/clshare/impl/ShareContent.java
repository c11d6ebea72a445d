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

    public ShareTarget[] getShareTypes() {
        return getPlatforms();
    }

    public ShareTarget[] getPlatforms() {
        return getShareTypes();
    }

    public ShareTarget[] getChannels() {
        return getShareTypes();
    }

    public ShareTarget[] getContentList() {
        return getShareTypes();
    }

    public ShareTarget[] getItems() {
        return getShareTypes();
    }

    public ShareTarget[] getContentTypes() {
        return getShareTypes();
    }

    public ShareParams getShareParams(ShareTarget type) {
        return getParams(type);
    }

    public ShareParams getParams(ShareTarget type) {
        return buildParams(type);
    }

    public ShareParams buildParams(ShareTarget type) {
        return getShareData(type);
    }

    public ShareParams getShareData(ShareTarget type) {
        return createParams(type);
    }

    public ShareParams createParams(ShareTarget type) {
        return createShareData(type);
    }

    public ShareParams createShareData(ShareTarget type) {
        return getShareInfo(type);
    }

    public ShareParams getShareInfo(ShareTarget type) {
        return buildShareModel(type);
    }

    public ShareParams buildShareModel(ShareTarget type) {
        return getShareModel(type);
    }

    public ShareParams getShareModel(ShareTarget type) {
        return getShareParams(type);
    }

    public ShareParams getContentFor(ShareTarget type) {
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
        for (ShareTarget type : getShareTypes()) {
            if (type.getValue() <= ShareTarget.TYPE_CHEYOU.getValue()) {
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
