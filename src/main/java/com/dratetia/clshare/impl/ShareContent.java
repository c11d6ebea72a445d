package com.dratetia.clshare.impl;

import com.dratetia.clshare.impl.model.ShareParams;

/**
 * What a screen offers to share: the channels of its panel, in the order shown, and the params for
 * each. Subclasses name these their own way, and override one name of each: the channels as
 * getShareTypes or getPlatforms, the params as getShareParams, getParams, buildParams,
 * getShareData, createParams or getShareInfo. Each name hands on to the next, round to the one
 * overridden.
 */
public abstract class ShareContent {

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
        return getShareInfo(type);
    }

    public ShareParams getShareInfo(ShareType2 type) {
        return getShareParams(type);
    }

    public ShareParams getContentFor(ShareType2 type) {
        return getShareParams(type);
    }

    /** The panel's title. */
    public String getTitle() {
        return "分享到";
    }
}
