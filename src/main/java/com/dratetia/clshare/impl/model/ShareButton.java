package com.dratetia.clshare.impl.model;

import com.dratetia.clshare.impl.ShareTarget;

/** One button of a share panel: its icon, label and the channel or action it runs. */
public class ShareButton {
    private int iconRes;
    private String label;
    private ShareTarget shareType;

    public int getIconRes() { return iconRes; }

    public void setIconRes(int iconRes) { this.iconRes = iconRes; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public String getTitle() { return label; }

    public void setTitle(String title) { this.label = title; }

    public ShareTarget getShareType() { return shareType; }

    public void setShareType(ShareTarget shareType) { this.shareType = shareType; }
}
