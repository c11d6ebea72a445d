/*
 * One entry of the share grid: an icon resource, a label, and the ShareType it stands for.
 * ShareGridAdapter shows the icon and label, and ShareDialogView reads the platform back when the
 * entry is tapped.
 */
package cn.branonex.violationqueryverycool.share.model;

import cn.branonex.violationqueryverycool.common.share.ShareType;

/**
 * 分享项的item
 */
public class ShareChannelItem {
    
    /**
     * Drawable resource id, which ShareGridAdapter applies as the icon view's background; it is 0
     * until set.
     */
    private int iconRes;

    private String label;

    /**
     * The channel passed to the listener when this entry is tapped.
     */
    private ShareType platform;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ShareType getPlatform() {
        return platform;
    }

    public void setPlatform(ShareType platform) {
        this.platform = platform;
    }
}
