/*
 * Popup settings in one of two states: closed with empty URLs, or showing an image with a link.
 */
package cn.branonex.oilcardrecharg.popup;

/**
 * 弹窗配置
 */

public class PopupConfig {
    public String type = "type_close";
    public String imageUrl = "";
    public String linkUrl = "";

    public PopupConfig() {
        this.type = "type_close";
    }

    /**
     * The arguments are stored as given, so null URLs stay null and do not become empty strings.
     */
    public PopupConfig(String imageUrl, String linkUrl) {
        this.type = "type_show_img";
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }
}
