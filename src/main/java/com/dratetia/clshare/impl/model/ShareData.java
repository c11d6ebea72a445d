package com.dratetia.clshare.impl.model;

/**
 * The share params under the name the community's screens give them, with the WeChat mini
 * program they may open and how the share is shown.
 */
public class ShareData extends ShareParams {
    private String miniProgramId;
    private String miniProgramPath;
    private int shareStyle;
    private int actionType;

    /** The image to share: a link or a file path. */
    public void setImagePath(String imagePath) { setImageUrl(imagePath); }

    public void setDescription(String description) { setText(description); }

    public void setMiniProgramId(String miniProgramId) { this.miniProgramId = miniProgramId; }

    public void setMiniProgramUserName(String userName) { this.miniProgramId = userName; }

    public void setMiniProgramPath(String miniProgramPath) { this.miniProgramPath = miniProgramPath; }

    public void setShareStyle(int shareStyle) { this.shareStyle = shareStyle; }

    public void setActionType(int actionType) { this.actionType = actionType; }
}
